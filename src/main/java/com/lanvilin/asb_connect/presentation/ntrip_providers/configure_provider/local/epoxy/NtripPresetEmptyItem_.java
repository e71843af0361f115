/*
 * Extends the empty-state item for Epoxy and adds optional bound, unbound and visibility
 * listeners. A controller adds the model through addTo, which also records its state. Binding then
 * runs handlePreBind, the base bind and handlePostBind, and both handle calls check that state
 * again, so the model must not change from being added until it is bound. Unbind and visibility
 * events reach the base item as well as any set listener. reset returns the listeners and the
 * message resource to their starting values so the model can be reused.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.local.epoxy;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Generated Epoxy model for {@link NtripPresetEmptyItem}. One line of text for the error and the no-presets states.
 * Every setter calls onMutation() before it writes, so a model already added to a controller
 * cannot change; listeners count in equals and hashCode only as set or not set.
 */
public class NtripPresetEmptyItem_ extends NtripPresetEmptyItem implements GeneratedModel<NtripPresetEmptyItem.Holder>, NtripPresetEmptyItemBuilder {
  private OnModelBoundListener<NtripPresetEmptyItem_, NtripPresetEmptyItem.Holder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<NtripPresetEmptyItem_, NtripPresetEmptyItem.Holder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<NtripPresetEmptyItem_, NtripPresetEmptyItem.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<NtripPresetEmptyItem_, NtripPresetEmptyItem.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Recorded after super.addTo, so validateStateHasNotChangedSinceAdded later has the added
    // state to compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final NtripPresetEmptyItem.Holder object,
      final int position) {
    // Fails with this message if the model's state differs from what was recorded in addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final NtripPresetEmptyItem.Holder object, int position) {
    // The bound listener runs after the base bind, and the check below runs after the listener, so
    // a listener that edits the model during bind is caught too.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public NtripPresetEmptyItem_ onBind(OnModelBoundListener<NtripPresetEmptyItem_, NtripPresetEmptyItem.Holder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(NtripPresetEmptyItem.Holder object) {
    // The base unbind comes first, so the unbound listener sees the holder after the item's own
    // unbind work.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public NtripPresetEmptyItem_ onUnbind(OnModelUnboundListener<NtripPresetEmptyItem_, NtripPresetEmptyItem.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final NtripPresetEmptyItem.Holder object) {
    // Here the listener runs before the base handler, the reverse of the unbind order.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public NtripPresetEmptyItem_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<NtripPresetEmptyItem_, NtripPresetEmptyItem.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, final NtripPresetEmptyItem.Holder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public NtripPresetEmptyItem_ onVisibilityChanged(
      OnModelVisibilityChangedListener<NtripPresetEmptyItem_, NtripPresetEmptyItem.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public NtripPresetEmptyItem_ messageRes(int messageRes) {
    // Written through the base setter; the chained return keeps the NtripPresetEmptyItem_ type for
    // the next call.
    onMutation();
    super.setMessageRes(messageRes);
    return this;
  }

  /**
   * Reading goes straight to the base getter with no mutation check, so it works at any time,
   * including during bind.
   */
  public int messageRes() {
    return super.getMessageRes();
  }

  /**
   * The id, layout, span and visibility overrides only forward to the base class and narrow the
   * return type, so chains keep the concrete model.
   */
  @Override
  public NtripPresetEmptyItem_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public NtripPresetEmptyItem_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public NtripPresetEmptyItem_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public NtripPresetEmptyItem_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public NtripPresetEmptyItem_ id(CharSequence key1, CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }

  @Override
  public NtripPresetEmptyItem_ id(CharSequence key1, long id2) {
    super.id(key1, id2);
    return this;
  }

  @Override
  public NtripPresetEmptyItem_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public NtripPresetEmptyItem_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public NtripPresetEmptyItem_ show() {
    super.show();
    return this;
  }

  @Override
  public NtripPresetEmptyItem_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public NtripPresetEmptyItem_ hide() {
    super.hide();
    return this;
  }

  /**
   * Gives each new view its own Holder.
   */
  @Override
  protected NtripPresetEmptyItem.Holder createNewHolder() {
    return new NtripPresetEmptyItem.Holder();
  }

  @Override
  public NtripPresetEmptyItem_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    // After reset, two models with the same base state compare equal, since every field that
    // equals checks is back at its start value.
    super.setMessageRes(-1);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof NtripPresetEmptyItem_)) {
      return false;
    }
    // Base equality is checked before any field of this class, so differing base state decides
    // first.
    if (!super.equals(o)) {
      return false;
    }
    NtripPresetEmptyItem_ that = (NtripPresetEmptyItem_) o;
    // Two models that each hold a different bound listener pass this check. Only one set and one
    // missing fails it.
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
    if (getMessageRes() != that.getMessageRes()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Each listener adds 1 if set and 0 if not, and messageRes comes last. With no listeners, base
    // hash h and message m, the result is 28629151·h + m, wrapping on int overflow.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + getMessageRes();
    return result;
  }

  @Override
  public String toString() {
    // Prints only messageRes from this class and then appends the base toString.
    return "NtripPresetEmptyItem_{"
        + "messageRes=" + getMessageRes()
        + "}" + super.toString();
  }
}
