/*
 * Describes and binds one safety row for an Epoxy RecyclerView. Each fluent setter stores a value
 * on the SafetyModel base and returns this, so calls chain until addTo hands the model to an
 * EpoxyController. Every setter and listener setter calls onMutation before changing anything, and
 * handlePreBind and handlePostBind check that nothing changed after the model was added. Bind,
 * unbind and visibility events are passed to optional listeners kept here. equals and hashCode
 * compare the displayed values but only whether each listener is present, and Epoxy diffing relies
 * on them.
 */
package com.lanvilin.gps_guidance.ui.dialog.safety.adapter;

import android.view.View;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.lanvilin.gps_guidance.ui.dialog.safety.SafetyType;
import com.alvorix.lanvilin.R;

public class SafetyModel_ extends SafetyModel implements GeneratedModel<SafetyHolder>, SafetyModelBuilder {
  /**
   * Four optional callbacks are set through onBind, onUnbind and the two onVisibility setters;
   * null means no callback, and reset sets all four back to null.
   */
  private OnModelBoundListener<SafetyModel_, SafetyHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<SafetyModel_, SafetyHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<SafetyModel_, SafetyHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<SafetyModel_, SafetyHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The base call adds the model to the controller first, then the debug step records its state
    // so later validation can detect edits made after adding.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder epoxyHolder, SafetyHolder holder, int position) {
    // Compares the current state with what was recorded at add time, reporting the given message
    // and position if they differ.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(SafetyHolder holder, int position) {
    // The bound listener runs before the second check, so a listener that edits the model during
    // binding is caught as well.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public SafetyModel_ onBind(
      OnModelBoundListener<SafetyModel_, SafetyHolder> onModelBoundListener) {
    // onMutation runs before the field is written, so a change to a model that is already added is
    // reported before any state moves.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  public void unbind(SafetyHolder holder) {
    // The base unbind runs first, and the listener is then handed the same holder.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public SafetyModel_ onUnbind(
      OnModelUnboundListener<SafetyModel_, SafetyHolder> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, SafetyHolder holder) {
    // The listener is told before the base class handles the visibility state, and the same order
    // holds for onVisibilityChanged below.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public SafetyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SafetyModel_, SafetyHolder> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, SafetyHolder holder) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public SafetyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<SafetyModel_, SafetyHolder> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
    return this;
  }

  @Override
  public SafetyModel_ safetyType(SafetyType safetyType) {
    // Each value setter follows one pattern: report the mutation, write through to the base
    // setter, and return this for chaining.
    onMutation();
    super.setSafetyType(safetyType);
    return this;
  }

  /**
   * Getters read straight from the base and skip onMutation because they change nothing.
   */
  public SafetyType safetyType() {
    return super.getSafetyType();
  }

  @Override
  public SafetyModel_ safetyNumber(int safetyNumber) {
    onMutation();
    super.setSafetyNumber(safetyNumber);
    return this;
  }

  public int safetyNumber() {
    return super.getSafetyNumber();
  }

  @Override
  public SafetyModel_ safetyIcon(int safetyIcon) {
    onMutation();
    super.setSafetyIcon(safetyIcon);
    return this;
  }

  public int safetyIcon() {
    return super.getSafetyIcon();
  }

  @Override
  public SafetyModel_ safetyTextShort(int safetyTextShort) {
    onMutation();
    super.setSafetyTextShort(safetyTextShort);
    return this;
  }

  public int safetyTextShort() {
    return super.getSafetyTextShort();
  }

  @Override
  public SafetyModel_ safetyTextLong(int safetyTextLong) {
    onMutation();
    super.setSafetyTextLong(safetyTextLong);
    return this;
  }

  public int safetyTextLong() {
    return super.getSafetyTextLong();
  }

  @Override
  public SafetyModel_ showLong(boolean showLong) {
    onMutation();
    super.setShowLong(showLong);
    return this;
  }

  public boolean showLong() {
    return super.getShowLong();
  }

  @Override
  public SafetyModel_ onMoreLessClick(OnModelClickListener<SafetyModel_, SafetyHolder> listener) {
    onMutation();
    // Null clears the click handler; otherwise the model-aware listener is wrapped as a
    // View.OnClickListener, so the base always stores one listener type.
    if (listener == null) {
      super.setOnMoreLessClick(null);
    } else {
      super.setOnMoreLessClick(new WrappedEpoxyModelClickListener<>(listener));
    }
    return this;
  }

  @Override
  public SafetyModel_ onMoreLessClick(View.OnClickListener onMoreLessClick) {
    onMutation();
    // A plain View.OnClickListener is stored as given, with no wrapping.
    super.setOnMoreLessClick(onMoreLessClick);
    return this;
  }

  public View.OnClickListener onMoreLessClick() {
    return super.getOnMoreLessClick();
  }

  @Override
  public SafetyModel_ id(long id) {
    // The id overloads only narrow the return type to SafetyModel_, so a chain that starts with id
    // can still reach the safety setters.
    super.id(id);
    return this;
  }

  @Override
  public SafetyModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SafetyModel_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public SafetyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SafetyModel_ id(CharSequence key1, CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }

  @Override
  public SafetyModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public SafetyModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public SafetyModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  /**
   * show and hide, like layout and spanSizeOverride above, delegate to the base and only keep the
   * chain typed as this class.
   */
  @Override
  public SafetyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public SafetyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SafetyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    // Used when layout was never set on this model.
    return R.layout.safety_row;
  }

  @Override
  protected SafetyHolder createNewHolder() {
    // Returns a fresh holder each time instead of reusing one.
    return new SafetyHolder();
  }

  @Override
  public SafetyModel_ reset() {
    // Every field goes back to its default: listeners and safetyType to null, the int values to 0
    // and showLong to false. The base reset runs last so its own fields are cleared too.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setSafetyType(null);
    super.setSafetyNumber(0);
    super.setSafetyIcon(0);
    super.setSafetyTextShort(0);
    super.setSafetyTextLong(0);
    super.setShowLong(false);
    super.setOnMoreLessClick(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof SafetyModel_)) {
      return false;
    }
    // The base comparison runs before any field here, so models the base already treats as unequal
    // return early.
    if (!super.equals(o)) {
      return false;
    }
    SafetyModel_ that = (SafetyModel_) o;
    // Listeners are compared only by presence, so swapping one non-null listener for another
    // leaves the models equal and does not alone make the diff rebind the row.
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
    // A null-safe check: two null safety types match, while null against a value does not.
    if (getSafetyType() != null ? !getSafetyType().equals(that.getSafetyType()) : that.getSafetyType() != null) {
      return false;
    }
    if (getSafetyNumber() != that.getSafetyNumber()) {
      return false;
    }
    if (getSafetyIcon() != that.getSafetyIcon()) {
      return false;
    }
    if (getSafetyTextShort() != that.getSafetyTextShort()) {
      return false;
    }
    if (getSafetyTextLong() != that.getSafetyTextLong()) {
      return false;
    }
    if (getShowLong() != that.getShowLong()) {
      return false;
    }
    // The click handler follows the same presence-only rule as the listeners above.
    if ((getOnMoreLessClick() == null) != (that.getOnMoreLessClick() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mixes the same fields in the same order as equals. For example, two models that differ only
    // in safetyNumber, 3 against 4, end with results that differ by 31^5 = 28629151, since five
    // more fields are multiplied in after it, with int overflow wrapping the sum.
    int _result = super.hashCode();
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (getSafetyType() != null ? getSafetyType().hashCode() : 0);
    _result = 31 * _result + getSafetyNumber();
    _result = 31 * _result + getSafetyIcon();
    _result = 31 * _result + getSafetyTextShort();
    _result = 31 * _result + getSafetyTextLong();
    _result = 31 * _result + (getShowLong() ? 1 : 0);
    _result = 31 * _result + (getOnMoreLessClick() != null ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    // Prints the displayed values and the click handler through its own toString, leaves out the
    // four listeners, and appends the base class string at the end.
    return "SafetyModel_{"
        + "safetyType=" + getSafetyType()
        + ", safetyNumber=" + getSafetyNumber()
        + ", safetyIcon=" + getSafetyIcon()
        + ", safetyTextShort=" + getSafetyTextShort()
        + ", safetyTextLong=" + getSafetyTextLong()
        + ", showLong=" + getShowLong()
        + ", onMoreLessClick=" + getOnMoreLessClick()
        + "}"
        + super.toString();
  }
}
