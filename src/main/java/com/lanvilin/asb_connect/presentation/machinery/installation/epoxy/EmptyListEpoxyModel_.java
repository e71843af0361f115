/*
 * Builds the empty-list row model and keeps it fixed once a controller holds it. Its one
 * attribute, the message resource id, is written through the base setter after onMutation(). Its
 * four listener slots are stored here. addTo records the model for debug validation, and the
 * pre-bind and post-bind hooks compare the current state against that record. equals, hashCode,
 * reset and toString each take titleRes into account together with whether each listener is set.
 */
package com.lanvilin.asb_connect.presentation.machinery.installation.epoxy;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Generated Epoxy model for {@link EmptyListEpoxyModel}. Empty-list row: one message text, set by its string resource.
 * Every setter calls onMutation() before it writes, so a model already added to a controller
 * cannot change; listeners count in equals and hashCode only as set or not set.
 */
public class EmptyListEpoxyModel_ extends EmptyListEpoxyModel implements GeneratedModel<EmptyListEpoxyModel.Holder>, EmptyListEpoxyModelBuilder {
  /**
   * Optional callback run after each bind; null means none, and only its presence affects
   * equality.
   */
  private OnModelBoundListener<EmptyListEpoxyModel_, EmptyListEpoxyModel.Holder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Optional callback run after the base unbind; null means none.
   */
  private OnModelUnboundListener<EmptyListEpoxyModel_, EmptyListEpoxyModel.Holder> onModelUnboundListener_epoxyGeneratedModel;

  /**
   * Optional callback for visibility state changes, called ahead of the base handler.
   */
  private OnModelVisibilityStateChangedListener<EmptyListEpoxyModel_, EmptyListEpoxyModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  /**
   * Optional callback for visible-size changes, called ahead of the base handler.
   */
  private OnModelVisibilityChangedListener<EmptyListEpoxyModel_, EmptyListEpoxyModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after super.addTo. When the controller validates, it records the hashCode that the two
    // bind checks later compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final EmptyListEpoxyModel.Holder object,
      final int position) {
    // Throws before binding if titleRes or listener presence changed after the model was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final EmptyListEpoxyModel.Holder object, int position) {
    // The bound listener runs before the post-bind check, so a change it makes is still reported.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public EmptyListEpoxyModel_ onBind(OnModelBoundListener<EmptyListEpoxyModel_, EmptyListEpoxyModel.Holder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(EmptyListEpoxyModel.Holder object) {
    // The base unbind runs first, and only then is the listener told.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public EmptyListEpoxyModel_ onUnbind(OnModelUnboundListener<EmptyListEpoxyModel_, EmptyListEpoxyModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final EmptyListEpoxyModel.Holder object) {
    // The listener is called first, then the base class with the same state value.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public EmptyListEpoxyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EmptyListEpoxyModel_, EmptyListEpoxyModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, final EmptyListEpoxyModel.Holder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public EmptyListEpoxyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<EmptyListEpoxyModel_, EmptyListEpoxyModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public EmptyListEpoxyModel_ titleRes(int titleRes) {
    // Throws once the model is in a controller; otherwise the value goes to the base property.
    onMutation();
    super.setTitleRes(titleRes);
    return this;
  }

  public int titleRes() {
    // Reads the value back through the base getter.
    return super.getTitleRes();
  }

  @Override
  public EmptyListEpoxyModel_ id(long id) {
    // Hands the id to the base model; returning this keeps titleRes reachable in the same chain.
    super.id(id);
    return this;
  }

  @Override
  public EmptyListEpoxyModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public EmptyListEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public EmptyListEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public EmptyListEpoxyModel_ id(CharSequence key1, CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }

  @Override
  public EmptyListEpoxyModel_ id(CharSequence key1, long id2) {
    super.id(key1, id2);
    return this;
  }

  @Override
  public EmptyListEpoxyModel_ layout(int layoutRes) {
    // Same delegation as the id overloads; the layout resource itself is kept by the base model.
    super.layout(layoutRes);
    return this;
  }

  @Override
  public EmptyListEpoxyModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public EmptyListEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public EmptyListEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public EmptyListEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected EmptyListEpoxyModel.Holder createNewHolder() {
    // Always creates a new empty holder for the framework to fill.
    return new EmptyListEpoxyModel.Holder();
  }

  @Override
  public EmptyListEpoxyModel_ reset() {
    // All four listener slots are cleared, so a reused model no longer calls the old callbacks.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    // 0 is the int default, so after reset the model compares equal to a new one on this
    // attribute.
    super.setTitleRes(0);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof EmptyListEpoxyModel_)) {
      return false;
    }
    // super.equals compares the base model's own state before the fields below are checked.
    if (!super.equals(o)) {
      return false;
    }
    EmptyListEpoxyModel_ that = (EmptyListEpoxyModel_) o;
    // Listeners are compared only as null or non-null.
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
    // titleRes is compared by value, so two rows with different messages are never equal.
    if (getTitleRes() != that.getTitleRes()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Example: base hash h, no listeners and titleRes R give h·31^5 + R, because each unset
    // listener only multiplies by 31; int overflow wraps.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + getTitleRes();
    return result;
  }

  @Override
  public String toString() {
    // Prints titleRes as the raw int, followed by the base model's text.
    return "EmptyListEpoxyModel_{"
        + "titleRes=" + getTitleRes()
        + "}" + super.toString();
  }
}
