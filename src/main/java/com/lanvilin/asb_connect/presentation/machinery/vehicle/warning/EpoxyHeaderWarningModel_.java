/*
 * Builds the warning header row model, which has no attributes, so its own state is just four
 * optional listeners. Listener setters call onMutation() before writing, and addTo records the
 * model for debug validation. The bind hooks then check that nothing changed between adding and
 * binding, or during the bind. equals and hashCode compare only the base model's state and whether
 * each listener is set.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.warning;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Generated Epoxy model for {@link EpoxyHeaderWarningModel}. Test-drive warning header: fixed texts, no attributes.
 * Every setter calls onMutation() before it writes, so a model already added to a controller
 * cannot change; listeners count in equals and hashCode only as set or not set.
 */
public class EpoxyHeaderWarningModel_ extends EpoxyHeaderWarningModel implements GeneratedModel<EpoxyHeaderWarningModel.ItemHolder>, EpoxyHeaderWarningModelBuilder {
  /**
   * Optional callback run after each bind; null means none.
   */
  private OnModelBoundListener<EpoxyHeaderWarningModel_, EpoxyHeaderWarningModel.ItemHolder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Optional callback run after the base unbind; null means none.
   */
  private OnModelUnboundListener<EpoxyHeaderWarningModel_, EpoxyHeaderWarningModel.ItemHolder> onModelUnboundListener_epoxyGeneratedModel;

  /**
   * Optional callback for visibility state changes; null means none.
   */
  private OnModelVisibilityStateChangedListener<EpoxyHeaderWarningModel_, EpoxyHeaderWarningModel.ItemHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  /**
   * Optional callback for visible-size changes; null means none.
   */
  private OnModelVisibilityChangedListener<EpoxyHeaderWarningModel_, EpoxyHeaderWarningModel.ItemHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Called after super.addTo. It records the hashCode used by the two bind checks when the
    // controller validates.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final EpoxyHeaderWarningModel.ItemHolder object,
      final int position) {
    // With no attributes, only setting or clearing a listener after adding can make this check
    // fail.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final EpoxyHeaderWarningModel.ItemHolder object, int position) {
    // The bound listener runs before the post-bind check, so changes it makes are caught.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public EpoxyHeaderWarningModel_ onBind(OnModelBoundListener<EpoxyHeaderWarningModel_, EpoxyHeaderWarningModel.ItemHolder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(EpoxyHeaderWarningModel.ItemHolder object) {
    // The base unbind runs first, then the listener.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public EpoxyHeaderWarningModel_ onUnbind(OnModelUnboundListener<EpoxyHeaderWarningModel_, EpoxyHeaderWarningModel.ItemHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final EpoxyHeaderWarningModel.ItemHolder object) {
    // The listener is told first, then the base class with the same value.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public EpoxyHeaderWarningModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EpoxyHeaderWarningModel_, EpoxyHeaderWarningModel.ItemHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, final EpoxyHeaderWarningModel.ItemHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public EpoxyHeaderWarningModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<EpoxyHeaderWarningModel_, EpoxyHeaderWarningModel.ItemHolder> listener) {
    // Throws if the model is already in a controller; otherwise the listener is stored.
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public EpoxyHeaderWarningModel_ id(long id) {
    // Hands the id to the base model and returns this, so the chain keeps the generated type.
    super.id(id);
    return this;
  }

  @Override
  public EpoxyHeaderWarningModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public EpoxyHeaderWarningModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public EpoxyHeaderWarningModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public EpoxyHeaderWarningModel_ id(CharSequence key1, CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }

  @Override
  public EpoxyHeaderWarningModel_ id(CharSequence key1, long id2) {
    super.id(key1, id2);
    return this;
  }

  @Override
  public EpoxyHeaderWarningModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public EpoxyHeaderWarningModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public EpoxyHeaderWarningModel_ show() {
    super.show();
    return this;
  }

  @Override
  public EpoxyHeaderWarningModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public EpoxyHeaderWarningModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected EpoxyHeaderWarningModel.ItemHolder createNewHolder() {
    // Always creates a new empty holder.
    return new EpoxyHeaderWarningModel.ItemHolder();
  }

  @Override
  public EpoxyHeaderWarningModel_ reset() {
    // Clearing the listeners is all the reset this model needs before the base reset, because it
    // has no attributes.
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
    if (!(o instanceof EpoxyHeaderWarningModel_)) {
      return false;
    }
    // Beyond this base comparison, only listener presence can make two headers differ.
    if (!super.equals(o)) {
      return false;
    }
    EpoxyHeaderWarningModel_ that = (EpoxyHeaderWarningModel_) o;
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
    // Example: base hash h with no listeners gives h·31^4; with only the visible-size listener set
    // it gives h·31^4 + 1.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // The braces stay empty because there are no attributes to print.
    return "EpoxyHeaderWarningModel_{"
        + "}" + super.toString();
  }
}
