/*
 * Adds Epoxy's model plumbing to BipModel: chained setters for the row's icon, name, value and
 * check-change listener, storage for bind, unbind and visibility listeners, a holder factory, a
 * default layout, and equals and hashCode over all state. Each property setter calls onMutation
 * before changing state. A controller runs addTo, later handlePreBind, bind and handlePostBind,
 * and finally unbind. The id, layout, span and show methods only narrow the return type so chains
 * keep BipModel_.
 */
package com.lanvilin.gps_guidance.ui.dialog.safety.adapter;

import android.widget.CompoundButton;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelCheckedChangeListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.WrappedEpoxyModelCheckedChangeListener;
import com.alvorix.lanvilin.R;

public class BipModel_ extends BipModel implements GeneratedModel<BipHolder>, BipModelBuilder {
  /**
   * These listeners are run by handlePostBind, unbind and the visibility callbacks; reset clears
   * them.
   */
  private OnModelBoundListener<BipModel_, BipHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<BipModel_, BipHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<BipModel_, BipHolder>
      onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<BipModel_, BipHolder>
      onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the hash at add time, when the controller has debug validation on, so later checks
    // can tell whether the model changed.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final BipHolder object,
      final int position) {
    // Throws if the hash differs from the one recorded in addTo, for example after a setter ran on
    // an added model.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final BipHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // The bound listener runs first so the check below also catches changes it makes to the
      // model.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public BipModel_ onBind(
      OnModelBoundListener<BipModel_, BipHolder> onModelBoundListener) {
    // Setting a listener counts as a mutation, and whether one is set is part of equals and
    // hashCode.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  public void unbind(BipHolder object) {
    // Here the superclass unbinds before the listener runs, the reverse of the visibility
    // callbacks.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public BipModel_ onUnbind(
      OnModelUnboundListener<BipModel_, BipHolder> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, BipHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      // The visibility listener sees the new state before the superclass handles it.
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public BipModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<BipModel_, BipHolder> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, BipHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public BipModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<BipModel_, BipHolder> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
    return this;
  }

  @Override
  public BipModel_ bipIcon(int bipIcon) {
    onMutation();
    super.setBipIcon(bipIcon);
    return this;
  }

  /**
   * Getters read the superclass fields directly and call no onMutation, so reading never counts as
   * a change.
   */
  public int bipIcon() {
    return super.getBipIcon();
  }

  @Override
  public BipModel_ bipName(int bipName) {
    onMutation();
    super.setBipName(bipName);
    return this;
  }

  public int bipName() {
    return super.getBipName();
  }

  @Override
  public BipModel_ value(boolean value) {
    onMutation();
    super.setValue(value);
    return this;
  }

  public boolean value() {
    return super.getValue();
  }

  @Override
  public BipModel_ onMoreLessClick(
      OnModelCheckedChangeListener<BipModel_, BipHolder> onMoreLessClick) {
    onMutation();
    // Null clears the listener; otherwise the Epoxy listener is wrapped into a CompoundButton
    // listener, so onMoreLessClick() later returns the wrapper, not the object passed here.
    if (onMoreLessClick == null) {
      super.setOnMoreLessClick(null);
    } else {
      super.setOnMoreLessClick(new WrappedEpoxyModelCheckedChangeListener<BipModel_, BipHolder>(onMoreLessClick));
    }
    return this;
  }

  @Override
  public BipModel_ onMoreLessClick(
      CompoundButton.OnCheckedChangeListener onMoreLessClick) {
    onMutation();
    // Stored as given, replacing any listener set through the Epoxy overload.
    super.setOnMoreLessClick(onMoreLessClick);
    return this;
  }

  public CompoundButton.OnCheckedChangeListener onMoreLessClick() {
    return super.getOnMoreLessClick();
  }

  @Override
  public BipModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public BipModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public BipModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public BipModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public BipModel_ id(CharSequence key1, CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }

  @Override
  public BipModel_ id(CharSequence key, long id2) {
    super.id(key, id2);
    return this;
  }

  @Override
  public BipModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public BipModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public BipModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public BipModel_ show() {
    super.show();
    return this;
  }

  @Override
  public BipModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected BipHolder createNewHolder() {
    // A new holder for each view Epoxy creates for this model.
    return new BipHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // Layout used when layout() was never called on this model.
    return R.layout.bip_sound_alert_row;
  }

  @Override
  public BipModel_ reset() {
    // Returns the model to its initial state: listeners null, icon and name 0, value false, no
    // click listener, then the superclass resets its own fields.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setBipIcon(0);
    super.setBipName(0);
    super.setValue(false);
    super.setOnMoreLessClick(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof BipModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    BipModel_ that = (BipModel_) o;
    // Listeners are compared only by whether they are null, so two models that differ only in
    // listener instances are equal; rebuilding a lambda on each pass does not by itself count as a
    // change.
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
    if (getBipIcon() != that.getBipIcon()) {
      return false;
    }
    if (getBipName() != that.getBipName()) {
      return false;
    }
    if (getValue() != that.getValue()) {
      return false;
    }
    if ((getOnMoreLessClick() == null) != (that.getOnMoreLessClick() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals, with each listener adding 1 or 0. Take the superclass hash h, null
    // listeners, bipIcon 2, bipName 3, value true and no click listener: the result is
    // ((((h·31⁴)·31+2)·31+3)·31+1)·31, in wrapping int arithmetic.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + getBipIcon();
    result = 31 * result + getBipName();
    result = 31 * result + (getValue() ? 1 : 0);
    result = 31 * result + (getOnMoreLessClick() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists the four row properties but not the lifecycle listeners, then appends the superclass
    // text.
    return "BipModel_{" +
        "bipIcon=" + getBipIcon() +
        ", bipName=" + getBipName() +
        ", value=" + getValue() +
        ", onMoreLessClick=" + getOnMoreLessClick() +
        "}" + super.toString();
  }
}
