/*
 * Builder model behind one saved-route row. Its setters fill in the route, the selected flag, the
 * two click handlers kept in the parent model and four optional lifecycle listeners kept here,
 * each returning this for chaining. Around binding, the model checks before and after the bind
 * that its state still matches what it had when added, and the bound listener fires between bind
 * and that second check. equals and hashCode decide which state counts: the route and the selected
 * flag by value, listeners and handlers only by whether they are set. reset returns every property
 * to its default.
 */
package com.lanvilin.gps_guidance.ui.route_planning.pattern.epoxy;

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
import com.lanvilin.task_manager.routes.model.SavedRoute;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * List-item model for one SavedRoute. Every setter that changes bound state calls onMutation()
 * first, so a change made after the model was added to a controller is rejected.
 */
public class EpoxySavedRouteModel_ extends EpoxySavedRouteModel implements GeneratedModel<EpoxySavedRouteModel.EpoxySavedRouteHolder>, EpoxySavedRouteModelBuilder {
  /**
   * Each of the four listener fields is null until its setter is called, and each callback below
   * runs only when the field is non-null.
   */
  private OnModelBoundListener<EpoxySavedRouteModel_, EpoxySavedRouteHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<EpoxySavedRouteModel_, EpoxySavedRouteHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<EpoxySavedRouteModel_, EpoxySavedRouteHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<EpoxySavedRouteModel_, EpoxySavedRouteHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Registers with the controller first, then records the model's state for the checks in
    // handlePreBind and handlePostBind.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder viewHolder, EpoxySavedRouteHolder object,
      final int position) {
    // The check compares hashCode with the value taken when added. Changing the route or the
    // selected flag after adding is caught, while swapping one non-null listener for another is
    // not.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final EpoxySavedRouteHolder object, int position) {
    // The bound listener runs after the view is bound, and the check that follows catches a
    // listener or bind code that changed the model.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public EpoxySavedRouteModel_ onBind(
      OnModelBoundListener<EpoxySavedRouteModel_, EpoxySavedRouteHolder> onModelBoundListener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  public void unbind(EpoxySavedRouteHolder object) {
    // Parent unbind runs first, so the unbound listener sees the holder after the parent's
    // cleanup.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public EpoxySavedRouteModel_ onUnbind(
      OnModelUnboundListener<EpoxySavedRouteModel_, EpoxySavedRouteHolder> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, EpoxySavedRouteHolder object) {
    // Here the order is reversed: the listener gets the new visibility state before the parent
    // handles it.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public EpoxySavedRouteModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EpoxySavedRouteModel_, EpoxySavedRouteHolder> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, EpoxySavedRouteHolder object) {
    // Same order as the state callback: the listener first, with both percentages and pixel sizes,
    // then the parent.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public EpoxySavedRouteModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<EpoxySavedRouteModel_, EpoxySavedRouteHolder> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
    return this;
  }

  @Override
  public EpoxySavedRouteModel_ item(SavedRoute item) {
    onMutation();
    this.item = item;
    return this;
  }

  public SavedRoute item() {
    return item;
  }

  @Override
  public EpoxySavedRouteModel_ onItemClick(Function1<? super SavedRoute, Unit> onItemClick) {
    onMutation();
    // The callback lives in the parent through setOnItemClick. Only its presence counts in equals
    // and hashCode, so replacing one lambda with another is not seen as a change.
    super.setOnItemClick(onItemClick);
    return this;
  }

  public Function1<? super SavedRoute, Unit> onItemClick() {
    return super.getOnItemClick();
  }

  /**
   * The model-aware listener is wrapped into a plain View.OnClickListener, the type the parent
   * stores; null clears the handler.
   */
  @Override
  public EpoxySavedRouteModel_ menuClick(
      OnModelClickListener<EpoxySavedRouteModel_, EpoxySavedRouteHolder> menuClickListener) {
    onMutation();
    if (menuClickListener == null) {
      super.setMenuClick(null);
    } else {
      super.setMenuClick(new WrappedEpoxyModelClickListener<>(menuClickListener));
    }
    return this;
  }

  @Override
  public EpoxySavedRouteModel_ menuClick(View.OnClickListener menuClick) {
    onMutation();
    super.setMenuClick(menuClick);
    return this;
  }

  public View.OnClickListener menuClick() {
    return super.getMenuClick();
  }

  @Override
  public EpoxySavedRouteModel_ isSelected(boolean isSelected) {
    onMutation();
    this.isSelected = isSelected;
    return this;
  }

  public boolean isSelected() {
    return isSelected;
  }

  @Override
  public EpoxySavedRouteModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public EpoxySavedRouteModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public EpoxySavedRouteModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public EpoxySavedRouteModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public EpoxySavedRouteModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public EpoxySavedRouteModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public EpoxySavedRouteModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public EpoxySavedRouteModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public EpoxySavedRouteModel_ show() {
    super.show();
    return this;
  }

  @Override
  public EpoxySavedRouteModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public EpoxySavedRouteModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected EpoxySavedRouteHolder createNewHolder() {
    return new EpoxySavedRouteHolder();
  }

  /**
   * Restores every property to its default; onItemClick goes back to a callback that does
   * nothing, as the model declares it.
   */
  @Override
  public EpoxySavedRouteModel_ reset() {
    // The four listeners, the route and menuClick become null and isSelected false; the parent's
    // reset runs last, after this class's fields are cleared.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.item = null;
    super.setOnItemClick(route -> Unit.INSTANCE);
    super.setMenuClick(null);
    this.isSelected = false;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    // Identity first, then type and the parent's fields, before this class's own members.
    if (this == o) {
      return true;
    }
    if (!(o instanceof EpoxySavedRouteModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    EpoxySavedRouteModel_ that = (EpoxySavedRouteModel_) o;
    // Listeners and callbacks are compared only by presence.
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
    // Null-safe route comparison: two null routes are equal, while a null and a non-null one are
    // not.
    if (item != null ? !item.equals(that.item) : that.item != null) {
      return false;
    }
    if ((getOnItemClick() == null) != (that.getOnItemClick() == null)) {
      return false;
    }
    if ((getMenuClick() == null) != (that.getMenuClick() == null)) {
      return false;
    }
    if (isSelected != that.isSelected) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Must stay in step with equals(): presence-only members add 1 when set and 0 when null.
    int result = super.hashCode();
    // Example: a reset model with isSelected(true) and a parent hash of 0 stays 0 through the four
    // listeners and the null route. It becomes 1 for the set onItemClick, 31 for the null
    // menuClick, and 31 × 31 + 1 = 962 for isSelected.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (item != null ? item.hashCode() : 0);
    result = 31 * result + (getOnItemClick() != null ? 1 : 0);
    result = 31 * result + (getMenuClick() != null ? 1 : 0);
    result = 31 * result + (isSelected ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists only the route, menu handler and selected flag, then appends the parent's text;
    // listeners and onItemClick are left out.
    return "EpoxySavedRouteModel_{"
        + "item=" + item
        + ", menuClick=" + getMenuClick()
        + ", isSelected=" + isSelected
        + "}"
        + super.toString();
  }
}
