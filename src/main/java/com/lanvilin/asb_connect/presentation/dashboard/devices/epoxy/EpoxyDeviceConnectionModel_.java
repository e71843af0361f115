/*
 * Extends the device-connection item model so it can be configured by chained setters, checked for
 * changes and driven through Epoxy's bind, unbind and visibility callbacks. Every data and
 * listener setter calls onMutation first, stores the value on this object or through the parent's
 * setters, and returns this. Adding the model to a controller records its state, and the pre-bind
 * and post-bind hooks check that state again, so a change made after adding or during binding is
 * reported. equals and hashCode decide whether an item counts as changed: data fields count by
 * value, and handlers count only by whether they are set.
 */
package com.lanvilin.asb_connect.presentation.dashboard.devices.epoxy;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.asb_connect.presentation.dashboard.devices.SelectedDeviceClickListener;
import com.lanvilin.asb_connect.presentation.dashboard.model.DeviceDashboardModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class EpoxyDeviceConnectionModel_ extends EpoxyDeviceConnectionModel
    implements GeneratedModel<EpoxyDeviceConnectionModel.DeviceItemHolder>, EpoxyDeviceConnectionModelBuilder {
  /**
   * This optional listener is invoked after each bind, and null means there is none. Like the
   * other three listener fields, equals and hashCode look only at whether it is set.
   */
  private OnModelBoundListener<EpoxyDeviceConnectionModel_, DeviceItemHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<EpoxyDeviceConnectionModel_, DeviceItemHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<EpoxyDeviceConnectionModel_, DeviceItemHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<EpoxyDeviceConnectionModel_, DeviceItemHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // super.addTo registers the model with the controller, and addWithDebugValidation then records
    // its state so that later binds can detect changes made after this point.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder_epoxyGeneratedModel,
      final EpoxyDeviceConnectionModel.DeviceItemHolder object, final int position) {
    // Runs before the holder is bound and reports, with this message and position, any field that
    // was altered since the model was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);

  }

  @Override
  public void handlePostBind(final DeviceItemHolder object, int position) {
    // The listener is told first, and then the state is checked again, so a listener that mutates
    // this model during the bind is caught.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public EpoxyDeviceConnectionModel_ onBind(
      OnModelBoundListener<EpoxyDeviceConnectionModel_, EpoxyDeviceConnectionModel.DeviceItemHolder> listener
      ) {
    // onMutation is called before each stored value changes, so the base model can check whether
    // this model may still be modified.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(DeviceItemHolder object) {
    // The parent's unbind runs before the listener is told, which is the reverse of the visibility
    // callbacks below.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public EpoxyDeviceConnectionModel_ onUnbind(
      OnModelUnboundListener<EpoxyDeviceConnectionModel_, EpoxyDeviceConnectionModel.DeviceItemHolder> listener
      ) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      final DeviceItemHolder object) {
    // The listener is told before the parent's handler receives the same state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public EpoxyDeviceConnectionModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EpoxyDeviceConnectionModel_, EpoxyDeviceConnectionModel.DeviceItemHolder> listener
      ) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, DeviceItemHolder object) {
    // The listener gets the visible fractions and pixel sizes first, and the parent then receives
    // the same four values.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public EpoxyDeviceConnectionModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<EpoxyDeviceConnectionModel_, EpoxyDeviceConnectionModel.DeviceItemHolder> listener
      ) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public EpoxyDeviceConnectionModel_ deviceDetails(DeviceDashboardModel deviceDetails) {
    onMutation();
    this.deviceDetails = deviceDetails;
    return this;
  }

  /**
   * This getter returns the stored value without calling onMutation, so reading a model that is
   * already added is allowed.
   */
  public DeviceDashboardModel deviceDetails() {
    return deviceDetails;
  }

  @Override
  public EpoxyDeviceConnectionModel_ onItemClick(
      Function1<? super DeviceDashboardModel, Unit> onItemClick) {
    onMutation();
    // The parent holds onItemClick, selectedDeviceClickListener and selected, and they are reached
    // through its setters and getters; deviceDetails and mode are assigned directly.
    super.setOnItemClick(onItemClick);
    return this;
  }

  public Function1<? super DeviceDashboardModel, Unit> onItemClick() {
    return super.getOnItemClick();
  }

  @Override
  public EpoxyDeviceConnectionModel_ selectedDeviceClickListener(
      SelectedDeviceClickListener selectedDeviceClickListener) {
    onMutation();
    super.setSelectedDeviceClickListener(selectedDeviceClickListener);
    return this;
  }

  public SelectedDeviceClickListener selectedDeviceClickListener() {
    return super.getSelectedDeviceClickListener();
  }

  @Override
  public EpoxyDeviceConnectionModel_ selected(boolean selected) {
    onMutation();
    super.setSelected(selected);
    return this;
  }

  public boolean selected() {
    return super.getSelected();
  }

  @Override
  public EpoxyDeviceConnectionModel_ mode(Mode mode) {
    onMutation();
    this.mode = mode;
    return this;
  }

  public Mode mode() {
    return mode;
  }

  @Override
  public EpoxyDeviceConnectionModel_ id(long id) {
    // The id, layout and span overloads delegate to the base model and only narrow the return
    // type, so chained calls keep access to this class's setters. None of them calls onMutation
    // here.
    super.id(id);
    return this;
  }

  @Override
  public EpoxyDeviceConnectionModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public EpoxyDeviceConnectionModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public EpoxyDeviceConnectionModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public EpoxyDeviceConnectionModel_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public EpoxyDeviceConnectionModel_ id(CharSequence key, long id1) {
    super.id(key, id1);
    return this;
  }

  @Override
  public EpoxyDeviceConnectionModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public EpoxyDeviceConnectionModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public EpoxyDeviceConnectionModel_ show() {
    // show, show(boolean) and hide also return this subclass type so chaining continues.
    super.show();
    return this;
  }

  @Override
  public EpoxyDeviceConnectionModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public EpoxyDeviceConnectionModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected DeviceItemHolder createNewHolder() {
    // Supplies a fresh DeviceItemHolder each time the base model needs a new holder to bind.
    return new DeviceItemHolder();
  }

  @Override
  public EpoxyDeviceConnectionModel_ reset() {
    // Puts every field back to its default (null, a no-op item click, or false for selected)
    // before the base reset clears its own state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    deviceDetails = null;
    // The click handler goes back to a function that does nothing rather than to null, so a reset
    // model still counts as having a click handler in equals and hashCode.
    super.setOnItemClick(device -> Unit.INSTANCE);
    super.setSelectedDeviceClickListener(null);
    super.setSelected(false);
    mode = null;
    // super.reset runs last, after this class has cleared its own fields, and clears the base
    // model's state.
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof EpoxyDeviceConnectionModel_)) return false;
    // The base model's state is compared first, and a mismatch there ends the check.
    if (!super.equals(o)) return false;
    EpoxyDeviceConnectionModel_ that = (EpoxyDeviceConnectionModel_) o;
    // Listeners count only by whether each is set, so replacing one non-null handler with another
    // keeps two models equal.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
    // deviceDetails and mode use their own equals, so a changed DeviceDashboardModel value makes
    // the models unequal.
    if (deviceDetails != null ? !deviceDetails.equals(that.deviceDetails) : that.deviceDetails != null) return false;
    if ((getOnItemClick() == null) != (that.getOnItemClick() == null)) return false;
    if ((getSelectedDeviceClickListener() == null) != (that.getSelectedDeviceClickListener() == null)) return false;
    if (getSelected() != that.getSelected()) return false;
    if (mode != null ? !mode.equals(that.mode) : that.mode != null) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals: each presence flag adds 0 or 1, and each value field adds its own hash, so
    // equal models hash alike. After reset, the no-op onItemClick step multiplies by 31 and adds
    // 1, and every other step only multiplies by 31.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (deviceDetails != null ? deviceDetails.hashCode() : 0);
    result = 31 * result + (getOnItemClick() != null ? 1 : 0);
    result = 31 * result + (getSelectedDeviceClickListener() != null ? 1 : 0);
    result = 31 * result + (getSelected() ? 1 : 0);
    result = 31 * result + (mode != null ? mode.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints the data fields and the selection listener but not the four lifecycle listeners or
    // the item click handler, then appends the parent's text.
    return "EpoxyDeviceConnectionModel_{"
        + "deviceDetails=" + deviceDetails
        + ", selectedDeviceClickListener=" + getSelectedDeviceClickListener()
        + ", selected=" + getSelected()
        + ", mode=" + mode
        + "}" + super.toString();
  }
}
