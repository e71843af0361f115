/*
 * Builds on AdvancesParametersEpoxyModel by adding four optional lifecycle listeners and fluent
 * setters for the click callback, the element and the availability flag. Each of these setters
 * calls onMutation() before it writes. addTo registers the model and then records its state, and
 * handlePreBind and handlePostBind check that this state has not changed since the model was added
 * or during binding. Bind, unbind and visibility events go to whichever listeners are set. equals
 * and hashCode compare the listeners and the click callback only by whether they are present, but
 * compare the element and the availability flag by value.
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
import com.lanvilin.asb_connect.presentation.dashboard.model.AdvancesElement;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class AdvancesParametersEpoxyModel_ extends AdvancesParametersEpoxyModel implements GeneratedModel<AdditionalItemItemHolder>, AdvancesParametersEpoxyModelBuilder {
  /**
   * Each listener starts as null, is set only through its builder method, and is called only when
   * it is non-null.
   */
  private OnModelBoundListener<AdvancesParametersEpoxyModel_, AdditionalItemItemHolder> onBoundListener_Epoxy_GeneratedModel;
  private OnModelUnboundListener<AdvancesParametersEpoxyModel_, AdditionalItemItemHolder> onUnboundListener_Epoxy_GeneratedModel;
  private OnModelVisibilityStateChangedListener<AdvancesParametersEpoxyModel_, AdditionalItemItemHolder> onVisibilityStateChangedListener_Epoxy_GeneratedModel;
  private OnModelVisibilityChangedListener<AdvancesParametersEpoxyModel_, AdditionalItemItemHolder> onVisibilityChangedListener_Epoxy_GeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // This comes after super.addTo, so the state it captures belongs to the registered model, and
    // the later validateStateHasNotChangedSinceAdded calls compare against that state.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final AdditionalItemItemHolder object,
      final int position) {
    // This fails with the message above if state changed between addTo and binding, for example if
    // available(true) was called on a model the controller already holds.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final AdditionalItemItemHolder object, final int position) {
    // The bound listener runs before the second validation, so a listener that changes the model
    // during bind is caught by it.
    if (onBoundListener_Epoxy_GeneratedModel != null) {
      onBoundListener_Epoxy_GeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public AdvancesParametersEpoxyModel_ onBind(
      OnModelBoundListener<AdvancesParametersEpoxyModel_, AdditionalItemItemHolder> listener) {
    // onMutation guards against changing a model that a controller already holds, and each data
    // and listener setter calls it before assigning.
    onMutation();
    this.onBoundListener_Epoxy_GeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(AdditionalItemItemHolder object) {
    // The parent's unbind runs first, and the listener is told afterwards.
    super.unbind(object);
    if (onUnboundListener_Epoxy_GeneratedModel != null) {
      onUnboundListener_Epoxy_GeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public AdvancesParametersEpoxyModel_ onUnbind(
      OnModelUnboundListener<AdvancesParametersEpoxyModel_, AdditionalItemItemHolder> listener) {
    onMutation();
    this.onUnboundListener_Epoxy_GeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, AdditionalItemItemHolder object) {
    // The listener is notified before the parent handles the event, which is the reverse of the
    // order used in unbind.
    if (onVisibilityStateChangedListener_Epoxy_GeneratedModel != null) {
      onVisibilityStateChangedListener_Epoxy_GeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public AdvancesParametersEpoxyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<AdvancesParametersEpoxyModel_, AdditionalItemItemHolder> listener) {
    onMutation();
    this.onVisibilityStateChangedListener_Epoxy_GeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, AdditionalItemItemHolder object) {
    if (onVisibilityChangedListener_Epoxy_GeneratedModel != null) {
      onVisibilityChangedListener_Epoxy_GeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public AdvancesParametersEpoxyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<AdvancesParametersEpoxyModel_, AdditionalItemItemHolder> listener) {
    onMutation();
    this.onVisibilityChangedListener_Epoxy_GeneratedModel = listener;
    return this;
  }

  @Override
  public AdvancesParametersEpoxyModel_ onItemClick(Function1<? super AdvancesElement, Unit> onItemClick) {
    onMutation();
    // The callback lives in the parent and is written through its setter, not through a field
    // declared here.
    super.setOnItemClick(onItemClick);
    return this;
  }

  public Function1<? super AdvancesElement, Unit> onItemClick() {
    return super.getOnItemClick();
  }

  @Override
  public AdvancesParametersEpoxyModel_ advancesElement(AdvancesElement advancesElement) {
    onMutation();
    // The element is written directly to the inherited field. Null is accepted, and equals and
    // hashCode both handle it.
    this.advancesElement = advancesElement;
    return this;
  }

  public AdvancesElement advancesElement() {
    return advancesElement;
  }

  @Override
  public AdvancesParametersEpoxyModel_ available(boolean available) {
    onMutation();
    super.setAvailable(available);
    return this;
  }

  public boolean available() {
    return super.getAvailable();
  }

  @Override
  public AdvancesParametersEpoxyModel_ id(long id) {
    // The id, layout, span and show/hide overrides delegate to EpoxyModel and skip onMutation
    // here. They return this so the chain keeps this subclass type instead of the base type.
    super.id(id);
    return this;
  }

  @Override
  public AdvancesParametersEpoxyModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public AdvancesParametersEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public AdvancesParametersEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public AdvancesParametersEpoxyModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public AdvancesParametersEpoxyModel_ id(CharSequence key, long firstSubKey) {
    super.id(key, firstSubKey);
    return this;
  }

  @Override
  public AdvancesParametersEpoxyModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public AdvancesParametersEpoxyModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public AdvancesParametersEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public AdvancesParametersEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public AdvancesParametersEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected AdditionalItemItemHolder createNewHolder() {
    // A new, empty holder is created whenever Epoxy needs one for a fresh view.
    return new AdditionalItemItemHolder();
  }

  @Override
  public AdvancesParametersEpoxyModel_ reset() {
    // This restores the defaults: all four listeners become null, the click callback becomes a
    // no-op that returns Unit.INSTANCE, there is no element, and available is false. EpoxyModel's
    // own reset runs last. Because the default callback is non-null, a reset model counts as
    // having a click callback in equals.
    onBoundListener_Epoxy_GeneratedModel = null;
    onUnboundListener_Epoxy_GeneratedModel = null;
    onVisibilityStateChangedListener_Epoxy_GeneratedModel = null;
    onVisibilityChangedListener_Epoxy_GeneratedModel = null;
    super.setOnItemClick(element -> Unit.INSTANCE);
    this.advancesElement = null;
    super.setAvailable(false);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof AdvancesParametersEpoxyModel_)) return false;
    if (!super.equals(o)) return false;
    AdvancesParametersEpoxyModel_ that = (AdvancesParametersEpoxyModel_) o;
    // Listeners and the click callback are compared only by presence, so two models with different
    // non-null click functions are still equal when their element and availability match.
    if ((onBoundListener_Epoxy_GeneratedModel == null) != (that.onBoundListener_Epoxy_GeneratedModel == null)) {
      return false;
    }
    if ((onUnboundListener_Epoxy_GeneratedModel == null) != (that.onUnboundListener_Epoxy_GeneratedModel == null)) {
      return false;
    }
    if ((onVisibilityStateChangedListener_Epoxy_GeneratedModel == null) != (that.onVisibilityStateChangedListener_Epoxy_GeneratedModel == null)) {
      return false;
    }
    if ((onVisibilityChangedListener_Epoxy_GeneratedModel == null) != (that.onVisibilityChangedListener_Epoxy_GeneratedModel == null)) {
      return false;
    }
    if ((getOnItemClick() == null) != (that.getOnItemClick() == null)) {
      return false;
    }
    // The element is compared with its own equals, and two nulls count as equal.
    if (advancesElement != null ? !advancesElement.equals(that.advancesElement) : that.advancesElement != null) {
      return false;
    }
    if (getAvailable() != that.getAvailable()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // This mirrors equals so that equal models hash alike. Each presence flag adds 1 or 0 before
    // the next multiply by 31, and the element adds its hashCode, or 0 when it is null.
    result = 31 * result + (onBoundListener_Epoxy_GeneratedModel != null ? 1 : 0);
    result = 31 * result + (onUnboundListener_Epoxy_GeneratedModel != null ? 1 : 0);
    result = 31 * result + (onVisibilityStateChangedListener_Epoxy_GeneratedModel != null ? 1 : 0);
    result = 31 * result + (onVisibilityChangedListener_Epoxy_GeneratedModel != null ? 1 : 0);
    result = 31 * result + (getOnItemClick() != null ? 1 : 0);
    result = 31 * result + (advancesElement != null ? advancesElement.hashCode() : 0);
    result = 31 * result + (getAvailable() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // The text leaves out the listeners and the click callback, and the parent's string is
    // appended after the closing brace.
    return "AdvancesParametersEpoxyModel_{" +
        "advancesElement=" + advancesElement +
        ", available=" + getAvailable() +
        "}" + super.toString();
  }
}
