/*
 * Describes one text row for the Epoxy RecyclerView library whose only property, infoText, lives
 * in the InfoModel base and is set through a chainable method that returns this. Setters call
 * onMutation before storing, so Epoxy can refuse changes to a model already added to a controller.
 * addTo records the state, and the pre-bind and post-bind hooks check that it is unchanged. equals
 * and hashCode drive Epoxy's diffing, and the row inflates info_row into an InfoHolder by default.
 */
package com.lanvilin.gps_guidance.ui.device_connection.common;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.alvorix.lanvilin.R;

public class InfoModel_ extends InfoModel
    implements GeneratedModel<InfoHolder>, InfoModelBuilder {
  /**
   * Optional lifecycle listeners, each null until set and cleared by reset. They count in equals
   * and hashCode only by whether they are set.
   */
  private OnModelBoundListener<InfoModel_, InfoHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<InfoModel_, InfoHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<InfoModel_, InfoHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<InfoModel_, InfoHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The state is recorded after the base has added the model, and later binds check against it.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final InfoHolder dataBindingHolder, final int position) {
    // Fails with this message when the state differs from what addTo recorded, meaning a setter
    // ran after the model was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final InfoHolder object, int position) {
    // The listener sees the holder after the base has bound it.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    // Checked after the listener so that changes made by the listener or the bind code are caught
    // too.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public InfoModel_ onBind(
      OnModelBoundListener<InfoModel_, InfoHolder> onModelBoundListener_epoxyGeneratedModel) {
    // onMutation runs first, so a refused change leaves the field untouched.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void unbind(InfoHolder object) {
    // The base releases the holder before the unbound listener is called.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public InfoModel_ onUnbind(
      OnModelUnboundListener<InfoModel_, InfoHolder> onModelUnboundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, InfoHolder object) {
    // The listener is notified before the base class handles the new state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public InfoModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<InfoModel_, InfoHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, InfoHolder object) {
    // Same order here: the listener first, then the base.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public InfoModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<InfoModel_, InfoHolder> onModelVisibilityChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public InfoModel_ infoText(String infoText) {
    // The value is stored in the base; null is accepted and compares equal only to another null.
    onMutation();
    super.setInfoText(infoText);
    return this;
  }

  public String infoText() {
    return super.getInfoText();
  }

  @Override
  public InfoModel_ id(long id) {
    // The id, layout, spanSizeOverride, show and hide overrides only forward to EpoxyModel and
    // return this typed as InfoModel_ for chaining.
    super.id(id);
    return this;
  }

  @Override
  public InfoModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public InfoModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public InfoModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public InfoModel_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public InfoModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public InfoModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public InfoModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public InfoModel_ show() {
    super.show();
    return this;
  }

  @Override
  public InfoModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public InfoModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected InfoHolder createNewHolder() {
    // Called when Epoxy needs a holder for a newly created view.
    return new InfoHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // The layout used unless layout() picked another.
    return R.layout.info_row;
  }

  @Override
  public InfoModel_ reset() {
    // Clears all listeners, and then sets infoText to an empty string rather than null before
    // resetting the base.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setInfoText("");
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Only another InfoModel_ can be equal, and the base fields must match first.
    if (!(o instanceof InfoModel_)) return false;
    if (!super.equals(o)) return false;
    InfoModel_ that = (InfoModel_) o;
    // Listeners compare by null-ness only, so a new listener object on each build does not make
    // the models differ.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // The text compares by value, with two nulls counting as equal.
    if (getInfoText() != null ? !getInfoText().equals(that.getInfoText()) : that.getInfoText() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals: each listener adds 1 if set and 0 if not. Example: with base hash h and no
    // listeners set, the result is h*31^4 plus the text term.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    // The last step is 31 times the running result plus the text's hash, or plus 0 when the text
    // is null.
    result = 31 * result + (getInfoText() != null ? getInfoText().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints only the text, followed by the base's own description; the listeners are left out.
    return "InfoModel_{" +
        "infoText=" + getInfoText() +
        "}" + super.toString();
  }
}
