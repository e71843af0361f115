/*
 * Models one header row of an Epoxy list that holds only a title string resource id, and adds
 * chainable setters that return this concrete type. Its four listener fields are called from the
 * bind, unbind and visibility hooks, and the setters for listeners and title call onMutation
 * before changing a field. The debug checks in addTo and the bind hooks flag a model that changes
 * after it has been handed to a controller. equals and hashCode, which the controller uses when
 * diffing models, compare the title and only whether each listener is set.
 */
package com.lanvilin.asb_connect.presentation.machinery.epoxy;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public class MachineryTypeHeaderEpoxyModel_ extends MachineryTypeHeaderEpoxyModel
    implements GeneratedModel<MachineryTypeHeaderEpoxyModel.Holder>,
        MachineryTypeHeaderEpoxyModelBuilder {
  /**
   * Called from handlePostBind after each bind and set through onBind; it stays null until a
   * listener is given.
   */
  private OnModelBoundListener<MachineryTypeHeaderEpoxyModel_, MachineryTypeHeaderEpoxyModel.Holder> boundListener;

  private OnModelUnboundListener<MachineryTypeHeaderEpoxyModel_, MachineryTypeHeaderEpoxyModel.Holder> unboundListener;

  private OnModelVisibilityStateChangedListener<MachineryTypeHeaderEpoxyModel_, MachineryTypeHeaderEpoxyModel.Holder> visibilityStateChangedListener;

  private OnModelVisibilityChangedListener<MachineryTypeHeaderEpoxyModel_, MachineryTypeHeaderEpoxyModel.Holder> visibilityChangedListener;

  public MachineryTypeHeaderEpoxyModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController epoxyController) {
    super.addTo(epoxyController);
    // Registers the model for debug validation, which the validateStateHasNotChangedSinceAdded
    // checks in handlePreBind and handlePostBind compare against.
    addWithDebugValidation(epoxyController);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final MachineryTypeHeaderEpoxyModel.Holder object, final int position) {
    // Runs before the holder is filled, so a change made after addTo and before binding is
    // reported here rather than shown on screen.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final MachineryTypeHeaderEpoxyModel.Holder object, final int position) {
    // The listener runs before the post-bind check, so a listener that changes this model while it
    // is bound is caught by that check.
    if (boundListener != null) {
      boundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public MachineryTypeHeaderEpoxyModel_ onBind(
      OnModelBoundListener<MachineryTypeHeaderEpoxyModel_, MachineryTypeHeaderEpoxyModel.Holder> listener) {
    // onMutation runs before the field is assigned, so a change to a model that is already added
    // is caught before its state is altered.
    onMutation();
    this.boundListener = listener;
    return this;
  }

  @Override
  public void unbind(MachineryTypeHeaderEpoxyModel.Holder object) {
    // Base cleanup runs first, so the listener sees the holder after the superclass has released
    // it.
    super.unbind(object);
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, object);
    }
  }

  @Override
  public MachineryTypeHeaderEpoxyModel_ onUnbind(
      OnModelUnboundListener<MachineryTypeHeaderEpoxyModel_, MachineryTypeHeaderEpoxyModel.Holder> listener) {
    onMutation();
    this.unboundListener = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      MachineryTypeHeaderEpoxyModel.Holder object) {
    // The listener is notified before the superclass handles the new state, and it receives this
    // model together with the holder.
    if (visibilityStateChangedListener != null) {
      visibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public MachineryTypeHeaderEpoxyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<MachineryTypeHeaderEpoxyModel_, MachineryTypeHeaderEpoxyModel.Holder> listener) {
    onMutation();
    this.visibilityStateChangedListener = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, MachineryTypeHeaderEpoxyModel.Holder object) {
    // The four visible sizes are passed straight through, with heights listed before widths and
    // percentages before pixel counts.
    if (visibilityChangedListener != null) {
      visibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public MachineryTypeHeaderEpoxyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<MachineryTypeHeaderEpoxyModel_, MachineryTypeHeaderEpoxyModel.Holder> listener) {
    onMutation();
    this.visibilityChangedListener = listener;
    return this;
  }

  @Override
  public MachineryTypeHeaderEpoxyModel_ titleRes(int titleRes) {
    // The title feeds equals and hashCode, so it is guarded by onMutation like the listener
    // setters.
    onMutation();
    super.setTitleRes(titleRes);
    return this;
  }

  /**
   * Getter overload with no parameter, kept beside the setter of the same name, so both the
   * builder style and the getter style read the same field.
   */
  public int titleRes() {
    return super.getTitleRes();
  }

  @Override
  public MachineryTypeHeaderEpoxyModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public MachineryTypeHeaderEpoxyModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public MachineryTypeHeaderEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public MachineryTypeHeaderEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public MachineryTypeHeaderEpoxyModel_ id(CharSequence key1, CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public MachineryTypeHeaderEpoxyModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public MachineryTypeHeaderEpoxyModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public MachineryTypeHeaderEpoxyModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public MachineryTypeHeaderEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public MachineryTypeHeaderEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public MachineryTypeHeaderEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected MachineryTypeHeaderEpoxyModel.Holder createNewHolder() {
    // A new empty holder is made for each view; its views are only available once the holder is
    // attached to a view.
    return new MachineryTypeHeaderEpoxyModel.Holder();
  }

  @Override
  public MachineryTypeHeaderEpoxyModel_ reset() {
    boundListener = null;
    unboundListener = null;
    visibilityStateChangedListener = null;
    visibilityChangedListener = null;
    // Title falls back to 0, the int default, before the superclass resets its own state, so a
    // reset model compares equal to a freshly constructed one.
    super.setTitleRes(0);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof MachineryTypeHeaderEpoxyModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    MachineryTypeHeaderEpoxyModel_ that = (MachineryTypeHeaderEpoxyModel_) o;
    // Only presence is compared, so two models with different non-null lambdas are equal, and a
    // listener swap alone does not make the diff rebind the row.
    if ((boundListener == null) != (that.boundListener == null)) {
      return false;
    }
    if ((unboundListener == null) != (that.unboundListener == null)) {
      return false;
    }
    if ((visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null)) {
      return false;
    }
    if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) {
      return false;
    }
    if (getTitleRes() != that.getTitleRes()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    // Worked example: with all four listeners null and a title of 5, the result is 28629151 times
    // the super hash, plus 5.
    result = 31 * result + getTitleRes();
    return result;
  }

  @Override
  public String toString() {
    // Shows only the title, followed by the superclass text.
    return "MachineryTypeHeaderEpoxyModel_{"
        + "titleRes=" + getTitleRes()
        + "}" + super.toString();
  }
}
