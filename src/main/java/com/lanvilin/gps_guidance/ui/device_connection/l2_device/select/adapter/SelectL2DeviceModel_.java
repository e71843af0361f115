/*
 * Epoxy model for one row of the L2 device list, which inflates R.layout.l2_device_row into a
 * SelectL2DeviceHolder. Chainable setters store the device type, id, IP and a row click listener
 * in the parent class, and each one calls onMutation before writing. Epoxy calls handlePreBind,
 * then the parent bind, then handlePostBind, and both handlers check that the model is unchanged
 * since it was added to a controller. The optional bound, unbound and visibility listeners live in
 * fields here and are fired around the parent callbacks. equals and hashCode compare the strings
 * by value but the listeners only by presence, and Epoxy's diffing relies on that.
 */
package com.lanvilin.gps_guidance.ui.device_connection.l2_device.select.adapter;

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
import com.alvorix.lanvilin.R;

public class SelectL2DeviceModel_ extends SelectL2DeviceModel
    implements GeneratedModel<SelectL2DeviceHolder>, SelectL2DeviceModelBuilder {
  /**
   * Each of the four optional lifecycle listeners is null until its matching setter runs, and
   * reset() sets them back to null.
   */
  private OnModelBoundListener<SelectL2DeviceModel_, SelectL2DeviceHolder>
      onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<SelectL2DeviceModel_, SelectL2DeviceHolder>
      onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<SelectL2DeviceModel_, SelectL2DeviceHolder>
      onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<SelectL2DeviceModel_, SelectL2DeviceHolder>
      onModelVisibilityChangedListener_epoxyGeneratedModel;

  public SelectL2DeviceModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Lets Epoxy record the model's state at the moment it is added, which gives the later
    // validateStateHasNotChangedSinceAdded calls a baseline to compare against.
    addWithDebugValidation(controller);
  }

  /**
   * This is called immediately prior to {@link #bind(Object)}. It should set the state of your view
   * based on what is currently in this model.
   */
  @Override
  public void handlePreBind(EpoxyViewHolder epoxyHolder_,
      final SelectL2DeviceHolder object_, final int position) {
    // The message names the phase, so a failure here means a setter ran after addTo and before
    // binding.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * This is called immediately after {@link #bind(Object)}. It notifies the bound listener and
   * checks that the model was not changed during binding.
   */
  @Override
  public void handlePostBind(final SelectL2DeviceHolder object_, final int position) {
    // The listener runs before the second validation, so a listener that edits this model is
    // reported as a change made during the bind call.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object_, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public SelectL2DeviceModel_ onBind(
      OnModelBoundListener<SelectL2DeviceModel_, SelectL2DeviceHolder> listener) {
    // onMutation runs before the assignment, so Epoxy's check against editing an already-added
    // model happens before the field changes.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(SelectL2DeviceHolder object) {
    // The parent unbind finishes first, and only then is the optional listener told.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public SelectL2DeviceModel_ onUnbind(
      OnModelUnboundListener<SelectL2DeviceModel_, SelectL2DeviceHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, SelectL2DeviceHolder object) {
    // The listener is notified before the parent handles the new state, which is the reverse of
    // the order used in unbind.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public SelectL2DeviceModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SelectL2DeviceModel_, SelectL2DeviceHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, SelectL2DeviceHolder object) {
    // Same order as the state callback: the listener first, then the parent with the same four
    // measurements.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public SelectL2DeviceModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<SelectL2DeviceModel_, SelectL2DeviceHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public SelectL2DeviceModel_ deviceType(String deviceType) {
    // Every property setter follows this pattern: onMutation, write through the parent setter,
    // return this for chaining. The overload with no arguments reads the value back.
    onMutation();
    super.setDeviceType(deviceType);
    return this;
  }

  public String deviceType() {
    return super.getDeviceType();
  }

  @Override
  public SelectL2DeviceModel_ deviceId(String deviceId) {
    onMutation();
    super.setDeviceId(deviceId);
    return this;
  }

  public String deviceId() {
    return super.getDeviceId();
  }

  @Override
  public SelectL2DeviceModel_ deviceIp(String deviceIp) {
    onMutation();
    super.setDeviceIp(deviceIp);
    return this;
  }

  public String deviceIp() {
    return super.getDeviceIp();
  }

  @Override
  public SelectL2DeviceModel_ onRowClick(
      OnModelClickListener<SelectL2DeviceModel_, SelectL2DeviceHolder> onRowClick) {
    onMutation();
    // Passing null clears the click handler. Otherwise the model-aware listener is wrapped so it
    // fits the same View.OnClickListener field that the other overload writes.
    if (onRowClick == null) {
      super.setOnRowClick(null);
    } else {
      super.setOnRowClick(new WrappedEpoxyModelClickListener<>(onRowClick));
    }
    return this;
  }

  @Override
  public SelectL2DeviceModel_ onRowClick(View.OnClickListener onRowClick) {
    // Both onRowClick overloads overwrite the same field, so whichever runs last wins.
    onMutation();
    super.setOnRowClick(onRowClick);
    return this;
  }

  public View.OnClickListener onRowClick() {
    return super.getOnRowClick();
  }

  @Override
  public SelectL2DeviceModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public SelectL2DeviceModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SelectL2DeviceModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public SelectL2DeviceModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SelectL2DeviceModel_ id(CharSequence key1, CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public SelectL2DeviceModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public SelectL2DeviceModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public SelectL2DeviceModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public SelectL2DeviceModel_ show() {
    super.show();
    return this;
  }

  @Override
  public SelectL2DeviceModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SelectL2DeviceModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected SelectL2DeviceHolder createNewHolder() {
    return new SelectL2DeviceHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // Used when layout(int) has not supplied a layout.
    return R.layout.l2_device_row;
  }

  @Override
  public SelectL2DeviceModel_ reset() {
    // Clears every listener and property to null before the parent reset, so the model returns to
    // its unset state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setDeviceType(null);
    super.setDeviceId(null);
    super.setDeviceIp(null);
    super.setOnRowClick(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof SelectL2DeviceModel_)) return false;
    if (!super.equals(o)) return false;
    SelectL2DeviceModel_ that = (SelectL2DeviceModel_) o;
    // Listeners match only on whether both are set or both are null. Replacing one click lambda
    // with another therefore leaves two models equal, and Epoxy does not rebind for that change
    // alone.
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
    // The strings are compared by value with null checks: two null IPs match, while null against a
    // set IP does not.
    if (getDeviceType() != null ? !getDeviceType().equals(that.getDeviceType()) : that.getDeviceType() != null) {
      return false;
    }
    if (getDeviceId() != null ? !getDeviceId().equals(that.getDeviceId()) : that.getDeviceId() != null) {
      return false;
    }
    if (getDeviceIp() != null ? !getDeviceIp().equals(that.getDeviceIp()) : that.getDeviceIp() != null) {
      return false;
    }
    if ((getOnRowClick() == null) != (that.getOnRowClick() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals: each string adds its hash, and each listener adds 1 if set or 0 if not,
    // folded with the usual multiplier 31. For example, with every field null and a parent hash h,
    // the result is h times 31 to the 8th, wrapping on int overflow.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getDeviceType() != null ? getDeviceType().hashCode() : 0);
    result = 31 * result + (getDeviceId() != null ? getDeviceId().hashCode() : 0);
    result = 31 * result + (getDeviceIp() != null ? getDeviceIp().hashCode() : 0);
    result = 31 * result + (getOnRowClick() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only onRowClick is printed among the listeners, and the parent's string is appended after
    // the closing brace.
    return "SelectL2DeviceModel_{"
        + "deviceType=" + getDeviceType()
        + ", deviceId=" + getDeviceId()
        + ", deviceIp=" + getDeviceIp()
        + ", onRowClick=" + getOnRowClick()
        + "}"
        + super.toString();
  }
}
