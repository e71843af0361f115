/*
 * Extends the loading item for Epoxy, adding optional bound, unbound and visibility listeners
 * around the base item's own handling. Adding through addTo records the model's state, and the
 * pre-bind and post-bind hooks compare against it, so the model must stay as it was added through
 * the whole bind. With no attributes of its own, its identity for diffing is the base model's
 * state plus which listeners are set.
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
 * Generated Epoxy model for {@link NtripPresetProgressItem}. Loading row of the presets list; no attributes.
 * Every setter calls onMutation() before it writes, so a model already added to a controller
 * cannot change; listeners count in equals and hashCode only as set or not set.
 */
public class NtripPresetProgressItem_ extends NtripPresetProgressItem implements GeneratedModel<NtripPresetProgressItem.Holder>, NtripPresetProgressItemBuilder {
  private OnModelBoundListener<NtripPresetProgressItem_, NtripPresetProgressItem.Holder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<NtripPresetProgressItem_, NtripPresetProgressItem.Holder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<NtripPresetProgressItem_, NtripPresetProgressItem.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<NtripPresetProgressItem_, NtripPresetProgressItem.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // It comes after super.addTo, so the state recorded is that of the added model.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final NtripPresetProgressItem.Holder object,
      final int position) {
    // Fails with this message if anything changed between addTo and this bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final NtripPresetProgressItem.Holder object, int position) {
    // Listener first, check second: a bound listener that changes the model makes the check below
    // fail.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public NtripPresetProgressItem_ onBind(OnModelBoundListener<NtripPresetProgressItem_, NtripPresetProgressItem.Holder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(NtripPresetProgressItem.Holder object) {
    // The base unbind finishes before the unbound listener is told.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public NtripPresetProgressItem_ onUnbind(OnModelUnboundListener<NtripPresetProgressItem_, NtripPresetProgressItem.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final NtripPresetProgressItem.Holder object) {
    // The visibility listeners fire before the base handlers, the opposite of unbind, where the
    // base goes first.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public NtripPresetProgressItem_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<NtripPresetProgressItem_, NtripPresetProgressItem.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, final NtripPresetProgressItem.Holder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  /**
   * Setting a listener goes through onMutation like any attribute, because listener presence is
   * part of equals.
   */
  @Override
  public NtripPresetProgressItem_ onVisibilityChanged(
      OnModelVisibilityChangedListener<NtripPresetProgressItem_, NtripPresetProgressItem.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * These overrides forward to EpoxyModel and return this typed as NtripPresetProgressItem_, so a
   * chain can continue with listener setters that need the concrete type.
   */
  @Override
  public NtripPresetProgressItem_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public NtripPresetProgressItem_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public NtripPresetProgressItem_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public NtripPresetProgressItem_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public NtripPresetProgressItem_ id(CharSequence key1, CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }

  @Override
  public NtripPresetProgressItem_ id(CharSequence key1, long id2) {
    super.id(key1, id2);
    return this;
  }

  @Override
  public NtripPresetProgressItem_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public NtripPresetProgressItem_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public NtripPresetProgressItem_ show() {
    super.show();
    return this;
  }

  @Override
  public NtripPresetProgressItem_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public NtripPresetProgressItem_ hide() {
    super.hide();
    return this;
  }

  /**
   * A fresh Holder for each created view, so nothing is shared between rows.
   */
  @Override
  protected NtripPresetProgressItem.Holder createNewHolder() {
    return new NtripPresetProgressItem.Holder();
  }

  @Override
  public NtripPresetProgressItem_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof NtripPresetProgressItem_)) {
      return false;
    }
    // Base equality decides first. After that, only whether each listener is set matters, so two
    // loading rows with equal base state and the same listeners set are equal whatever those
    // listeners do.
    if (!super.equals(o)) {
      return false;
    }
    NtripPresetProgressItem_ that = (NtripPresetProgressItem_) o;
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
    return true;
  }

  @Override
  public int hashCode() {
    // With base hash h, each listener folds in as 31·result plus 1 if set or 0 if not. With none
    // set the result is 923521·h, and with only a bound listener it is 923521·h + 29791.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Nothing of this class is printed between the braces; the base toString follows.
    return "NtripPresetProgressItem_{"
        + "}" + super.toString();
  }
}
