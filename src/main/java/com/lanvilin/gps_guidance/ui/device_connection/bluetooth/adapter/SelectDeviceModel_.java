/*
 * Adds change tracking, chainable setters and optional bind, unbind and visibility listeners to a
 * device-list row. Every property setter calls onMutation before writing, so the base model can
 * reject changes once the model belongs to a controller. addTo records the model's state, and both
 * bind hooks check it again. equals and hashCode use the row's data and only whether each listener
 * is set. The holder comes from createNewHolder, and the layout defaults to device_list_row.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.adapter;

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

/**
 * Epoxy model for {@link SelectDeviceModel} with builder setters and bind/visibility listeners.
 */
public class SelectDeviceModel_ extends SelectDeviceModel implements GeneratedModel<SelectDeviceHolder>, SelectDeviceModelBuilder {
  /**
   * Optional listeners set through the builder. They are cleared by reset, and equals and hashCode
   * see only whether each is null.
   */
  private OnModelBoundListener<SelectDeviceModel_, SelectDeviceHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<SelectDeviceModel_, SelectDeviceHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<SelectDeviceModel_, SelectDeviceHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<SelectDeviceModel_, SelectDeviceHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Recording happens after super.addTo so that the bind hooks can later detect edits made after
    // adding.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final SelectDeviceHolder dataBindingHolder,
      final int position) {
    // Throws if any property changed between adding the model and binding it.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final SelectDeviceHolder holder, final int position) {
    // The bound listener runs after the base bind. The check that follows then catches a listener
    // that edits the model during bind.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public SelectDeviceModel_ onBind(
      OnModelBoundListener<SelectDeviceModel_, SelectDeviceHolder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(SelectDeviceHolder holder) {
    // The base unbind runs before the listener is told.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public SelectDeviceModel_ onUnbind(
      OnModelUnboundListener<SelectDeviceModel_, SelectDeviceHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(
      int visibilityState, SelectDeviceHolder holder) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      // The listener is notified before the base handling, and the same order holds in
      // onVisibilityChanged.
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public SelectDeviceModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SelectDeviceModel_, SelectDeviceHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, SelectDeviceHolder holder) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public SelectDeviceModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<SelectDeviceModel_, SelectDeviceHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public SelectDeviceModel_ deviceName(String deviceName) {
    onMutation();
    super.setDeviceName(deviceName);
    return this;
  }

  public String deviceName() {
    return super.getDeviceName();
  }

  @Override
  public SelectDeviceModel_ deviceIcon(int deviceIcon) {
    onMutation();
    super.setDeviceIcon(deviceIcon);
    return this;
  }

  public int deviceIcon() {
    return super.getDeviceIcon();
  }

  @Override
  public SelectDeviceModel_ isSelected(boolean isSelected) {
    onMutation();
    // Unlike the name and icon, this writes the inherited field directly, but it still calls
    // onMutation first.
    this.isSelected = isSelected;
    return this;
  }

  public boolean isSelected() {
    return isSelected;
  }

  @Override
  public SelectDeviceModel_ onItemClick(
      OnModelClickListener<SelectDeviceModel_, SelectDeviceHolder> listener) {
    onMutation();
    // Null clears the handler instead of wrapping null. Otherwise the model-aware listener is
    // adapted to a plain View.OnClickListener.
    if (listener == null) {
      super.setOnItemClick(null);
    } else {
      super.setOnItemClick(new WrappedEpoxyModelClickListener<>(listener));
    }
    return this;
  }

  @Override
  public SelectDeviceModel_ onItemClick(View.OnClickListener listener) {
    onMutation();
    super.setOnItemClick(listener);
    return this;
  }

  public View.OnClickListener onItemClick() {
    return super.getOnItemClick();
  }

  @Override
  public SelectDeviceModel_ id(long id) {
    // The id, layout, spanSizeOverride, show and hide overrides only delegate to the base method
    // and narrow the return type for chaining.
    super.id(id);
    return this;
  }

  @Override
  public SelectDeviceModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SelectDeviceModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public SelectDeviceModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SelectDeviceModel_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public SelectDeviceModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public SelectDeviceModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public SelectDeviceModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public SelectDeviceModel_ show() {
    super.show();
    return this;
  }

  @Override
  public SelectDeviceModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SelectDeviceModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected SelectDeviceHolder createNewHolder() {
    return new SelectDeviceHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // Used only when layout(int) has not set another resource.
    return R.layout.device_list_row;
  }

  @Override
  public SelectDeviceModel_ reset() {
    // Restores every property to its default: null listeners and name, icon 0, not selected and no
    // click handler. It then lets the base model reset its own state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setDeviceName(null);
    super.setDeviceIcon(0);
    isSelected = false;
    super.setOnItemClick(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof SelectDeviceModel_)) return false;
    if (!super.equals(o)) return false;
    SelectDeviceModel_ that = (SelectDeviceModel_) o;
    // Listeners are compared only by whether they are set. Two rows with different non-null click
    // handlers are therefore equal, so replacing a handler alone is not seen as a change.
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
    // Null-safe comparison: two null names count as equal.
    if (getDeviceName() != null ? !getDeviceName().equals(that.getDeviceName()) : that.getDeviceName() != null) {
      return false;
    }
    if (getDeviceIcon() != that.getDeviceIcon()) {
      return false;
    }
    if (isSelected != that.isSelected) {
      return false;
    }
    if ((getOnItemClick() == null) != (that.getOnItemClick() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals field by field, so equal models hash alike. For example, a set click handler
    // adds 1 and a missing one adds 0, whatever the handler is.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getDeviceName() != null ? getDeviceName().hashCode() : 0);
    result = 31 * result + getDeviceIcon();
    result = 31 * result + (isSelected ? 1 : 0);
    result = 31 * result + (getOnItemClick() == null ? 0 : 1);
    return result;
  }

  @Override
  public String toString() {
    // Shows this model's own fields first and then appends the base description.
    return "SelectDeviceModel_{"
        + "deviceName=" + getDeviceName()
        + ", deviceIcon=" + getDeviceIcon()
        + ", isSelected=" + isSelected
        + ", onItemClick=" + getOnItemClick()
        + "}"
        + super.toString();
  }
}
