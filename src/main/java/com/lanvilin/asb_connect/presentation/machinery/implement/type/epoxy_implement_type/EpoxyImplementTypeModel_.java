/*
 * Implements the row builder on top of EpoxyImplementTypeModel, keeping four optional lifecycle
 * and visibility listeners beside the inherited item, selected flag and click callback. Each state
 * setter calls onMutation before it writes and then returns this, so a controller can chain calls
 * while the base model can refuse changes once the model has been added. addTo registers the model
 * with debug validation, and the pre-bind and post-bind hooks check that its state still matches
 * what was recorded then. Equality and hashing compare item and selected by value, but the
 * listeners and the click callback only by whether they are set.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.type.epoxy_implement_type;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.domain.entity.implement.ImplementType;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class EpoxyImplementTypeModel_ extends EpoxyImplementTypeModel implements GeneratedModel<EpoxyImplementTypeModel.EpoxyImplementTypeHolder>, EpoxyImplementTypeModelBuilder {
  /**
   * The listener fields stay null until set, and each hook below checks for null, so an unset
   * listener is simply skipped.
   */
  private OnModelBoundListener<EpoxyImplementTypeModel_, EpoxyImplementTypeModel.EpoxyImplementTypeHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<EpoxyImplementTypeModel_, EpoxyImplementTypeModel.EpoxyImplementTypeHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<EpoxyImplementTypeModel_, EpoxyImplementTypeModel.EpoxyImplementTypeHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<EpoxyImplementTypeModel_, EpoxyImplementTypeModel.EpoxyImplementTypeHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after super.addTo, so the state recorded here is the state the model had when it was
    // added; handlePreBind and handlePostBind compare against it.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, EpoxyImplementTypeModel.EpoxyImplementTypeHolder object, int position) {
    // Catches a change made after addTo but before binding, such as a setter called on a model the
    // controller already holds; position identifies the row in the failure.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(EpoxyImplementTypeModel.EpoxyImplementTypeHolder object, int position) {
    // The bound listener runs before the second check, so a listener that changes the model during
    // bind is also reported.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public EpoxyImplementTypeModel_ onBind(
      OnModelBoundListener<EpoxyImplementTypeModel_, EpoxyImplementTypeModel.EpoxyImplementTypeHolder> onModelBoundListener) {
    // onMutation runs before the field is written, so the base model can reject the change before
    // any state moves. The other state setters below follow the same order.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  public void unbind(EpoxyImplementTypeModel.EpoxyImplementTypeHolder object) {
    // The base unbind runs first and the listener second. The visibility hooks below use the
    // reverse order and call their listener before super.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public EpoxyImplementTypeModel_ onUnbind(
      OnModelUnboundListener<EpoxyImplementTypeModel_, EpoxyImplementTypeModel.EpoxyImplementTypeHolder> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, EpoxyImplementTypeModel.EpoxyImplementTypeHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public EpoxyImplementTypeModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EpoxyImplementTypeModel_, EpoxyImplementTypeModel.EpoxyImplementTypeHolder> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, EpoxyImplementTypeModel.EpoxyImplementTypeHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public EpoxyImplementTypeModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<EpoxyImplementTypeModel_, EpoxyImplementTypeModel.EpoxyImplementTypeHolder> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
    return this;
  }

  @Override
  public EpoxyImplementTypeModel_ item(ImplementType item) {
    onMutation();
    this.item = item;
    return this;
  }

  /**
   * A plain read without onMutation, so it can be called at any time, even after the model has
   * been added.
   */
  public ImplementType item() {
    return item;
  }

  @Override
  public EpoxyImplementTypeModel_ selected(boolean selected) {
    onMutation();
    this.selected = selected;
    return this;
  }

  public boolean selected() {
    return selected;
  }

  @Override
  public EpoxyImplementTypeModel_ onItemClick(
      Function1<? super ImplementType, Unit> onItemClick) {
    onMutation();
    // The callback is stored in the base class, so it is written through setOnItemClick instead of
    // a field declared here.
    super.setOnItemClick(onItemClick);
    return this;
  }

  public Function1<? super ImplementType, Unit>  onItemClick() {
    return super.getOnItemClick();
  }

  @Override
  public EpoxyImplementTypeModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public EpoxyImplementTypeModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public EpoxyImplementTypeModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public EpoxyImplementTypeModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public EpoxyImplementTypeModel_ id(CharSequence key1, CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }

  @Override
  public EpoxyImplementTypeModel_ id(CharSequence key1, long id2) {
    super.id(key1, id2);
    return this;
  }

  @Override
  public EpoxyImplementTypeModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public EpoxyImplementTypeModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public EpoxyImplementTypeModel_ show() {
    super.show();
    return this;
  }

  @Override
  public EpoxyImplementTypeModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public EpoxyImplementTypeModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected EpoxyImplementTypeModel.EpoxyImplementTypeHolder createNewHolder() {
    // Returns a new, empty holder on each call; this model never reuses a holder instance.
    return new EpoxyImplementTypeModel.EpoxyImplementTypeHolder();
  }

  @Override
  public EpoxyImplementTypeModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    item = null;
    selected = false;
    // The click callback becomes a no-op lambda, not null, so getOnItemClick() stays non-null
    // after reset and equals and hashCode count it as set.
    super.setOnItemClick(type -> Unit.INSTANCE);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof EpoxyImplementTypeModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    EpoxyImplementTypeModel_ that = (EpoxyImplementTypeModel_) o;
    // Listeners are compared by presence only. Two models that each have a different onBind
    // instance are still equal, so a controller that builds new lambdas on every pass does not
    // make every row look changed.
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
    // Item is compared with its own equals and handles null: two null items match, while a null
    // and a non-null item do not.
    if (item != null ? !item.equals(that.item) : that.item != null) {
      return false;
    }
    if (selected != that.selected) {
      return false;
    }
    // The click callback follows the same presence-only rule. A freshly reset model, which holds
    // the no-op, compares equal to one given a real handler, as long as all other fields match.
    if ((getOnItemClick() == null) != (that.getOnItemClick() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals field by field so that equal models hash alike; each listener and the click
    // callback add only 1 or 0. Example: with only onBind set, item null, selected false and the
    // callback set, the steps fold in 1, 0, 0, 0, 0, 0, 1 after the base hash.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (item != null ? item.hashCode() : 0);
    result = 31 * result + (selected ? 1 : 0);
    result = 31 * result + (getOnItemClick() == null ? 0 : 1);
    return result;
  }

  @Override
  public String toString() {
    // Shows only item and selected before the base string; the listeners and the click callback
    // are left out.
    return "EpoxyImplementTypeModel_{"
        + "item=" + item
        + ", selected=" + selected
        + "}"
        + super.toString();
  }
}
