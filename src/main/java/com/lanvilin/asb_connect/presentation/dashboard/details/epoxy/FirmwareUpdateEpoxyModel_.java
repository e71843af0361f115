/*
 * Wraps the firmware-update row model for an Epoxy list, adding chainable setters and optional
 * bind, unbind and visibility listeners. A controller adds the model through addTo, which also
 * calls addWithDebugValidation so later changes can be detected. During binding, handlePreBind and
 * handlePostBind repeat that check around the optional bound listener. Every setter calls
 * onMutation before storing its value, so changing a model that is already added is reported. In
 * equals and hashCode, listeners and the click handler count only by whether they are set, while
 * the entity is compared by value.
 */
package com.lanvilin.asb_connect.presentation.dashboard.details.epoxy;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.domain.entity.firmware.EspFirmwareEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class FirmwareUpdateEpoxyModel_ extends FirmwareUpdateEpoxyModel implements GeneratedModel<FirmwareUpdateEpoxyModel.HeaderItemHolder>, FirmwareUpdateEpoxyModelBuilder {
  /**
   * Set through onBind and called after each bind; null means no callback is made.
   */
  private OnModelBoundListener<FirmwareUpdateEpoxyModel_, HeaderItemHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<FirmwareUpdateEpoxyModel_, HeaderItemHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<FirmwareUpdateEpoxyModel_, HeaderItemHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<FirmwareUpdateEpoxyModel_, HeaderItemHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after super.addTo, so the state recorded when the model was added is what the later
    // validateStateHasNotChangedSinceAdded calls compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, HeaderItemHolder object, final int position) {
    // Runs before the view is bound; the position goes into the error if the model changed after
    // it was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(HeaderItemHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    // Checked after the listener runs, so a listener that changes the model during binding is also
    // caught.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public FirmwareUpdateEpoxyModel_ onBind(
      OnModelBoundListener<FirmwareUpdateEpoxyModel_, HeaderItemHolder> listener) {
    // onMutation comes before the assignment, so changing a model that is already in a controller
    // is reported instead of being applied silently.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(HeaderItemHolder object) {
    // The parent unbinds first, so the listener sees the holder after the parent's own cleanup.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public FirmwareUpdateEpoxyModel_ onUnbind(
      OnModelUnboundListener<FirmwareUpdateEpoxyModel_, HeaderItemHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      HeaderItemHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    // Here the listener runs before the parent, unlike unbind.
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public FirmwareUpdateEpoxyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<FirmwareUpdateEpoxyModel_, HeaderItemHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, HeaderItemHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public FirmwareUpdateEpoxyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<FirmwareUpdateEpoxyModel_, HeaderItemHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public FirmwareUpdateEpoxyModel_ powerSteerVersionEntity(
      final EspFirmwareEntity.EspFirmwareUpdateEntity powerSteerVersionEntity) {
    onMutation();
    // The entity is stored in the parent's field and compared by value in equals, hashCode and
    // toString, so a different entity makes the row count as changed.
    this.powerSteerVersionEntity = powerSteerVersionEntity;
    return this;
  }

  public EspFirmwareEntity.EspFirmwareUpdateEntity powerSteerVersionEntity() {
    return powerSteerVersionEntity;
  }

  @Override
  public FirmwareUpdateEpoxyModel_ onItemClick(final Function1<? super EspFirmwareEntity.EspFirmwareUpdateEntity, Unit> onItemClick) {
    onMutation();
    // The handler is kept in the parent through its setter; equals only tracks whether one is set,
    // so replacing one handler with another does not count as a change.
    super.setOnItemClick(onItemClick);
    return this;
  }

  public Function1<? super EspFirmwareEntity.EspFirmwareUpdateEntity, Unit> onItemClick() {
    return super.getOnItemClick();
  }

  @Override
  public FirmwareUpdateEpoxyModel_ id(long id) {
    // Each id overload forwards to EpoxyModel and returns this type, so a chain can continue with
    // this model's own setters.
    super.id(id);
    return this;
  }

  @Override
  public FirmwareUpdateEpoxyModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public FirmwareUpdateEpoxyModel_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public FirmwareUpdateEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public FirmwareUpdateEpoxyModel_ id(CharSequence key1, CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public FirmwareUpdateEpoxyModel_ id(CharSequence key, long id) {
    super.id(key,id);
    return this;
  }

  @Override
  public FirmwareUpdateEpoxyModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public FirmwareUpdateEpoxyModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public FirmwareUpdateEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public FirmwareUpdateEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public FirmwareUpdateEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected HeaderItemHolder createNewHolder() {
    // Gives each new view a fresh HeaderItemHolder.
    return new HeaderItemHolder();
  }

  @Override
  public FirmwareUpdateEpoxyModel_ reset() {
    // Clears every listener and the entity, and puts back the no-op click handler, before the
    // parent resets its own state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    powerSteerVersionEntity = null;
    // The handler is a lambda that does nothing, not null, so getOnItemClick stays non-null after
    // reset and equals still treats a handler as set.
    super.setOnItemClick(entity -> Unit.INSTANCE);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof FirmwareUpdateEpoxyModel_)) return false;
    if (!super.equals(o)) return false;
    FirmwareUpdateEpoxyModel_ that = (FirmwareUpdateEpoxyModel_) o;
    // Listeners are compared only by presence: two models whose listeners are different instances
    // but set in the same pattern are equal, so fresh lambdas on every rebuild do not mark the row
    // as changed.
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
    // The entity check is null-safe: it passes when both entities are null, and fails when only
    // one is null.
    if (powerSteerVersionEntity != null ? !powerSteerVersionEntity.equals(that.powerSteerVersionEntity) : that.powerSteerVersionEntity != null) {
      return false;
    }
    if ((getOnItemClick() == null) != (that.getOnItemClick() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals, so each listener adds only 1 or 0; for example, with only the bound listener
    // set, this step gives 31 * parentHash + 1.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (powerSteerVersionEntity != null ? powerSteerVersionEntity.hashCode() : 0);
    result = 31 * result + (getOnItemClick() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Shows only the entity, then the parent's description; listeners and the click handler are
    // left out.
    return "FirmwareUpdateEpoxyModel_{" +
        "powerSteerVersionEntity=" + powerSteerVersionEntity +
        "}" + super.toString();
  }
}
