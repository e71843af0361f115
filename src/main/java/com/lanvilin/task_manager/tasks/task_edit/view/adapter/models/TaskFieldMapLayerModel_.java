/*
 * An Epoxy model for one field map layer row that adds listener slots, fluent setters and
 * value-based equality to TaskFieldMapLayerModel. Every setter calls onMutation before storing its
 * value, so a change made after the model was added to a controller is caught; handlePreBind and
 * handlePostBind check for such changes around binding. The four lifecycle listeners live in
 * private fields and fire on bind, unbind and visibility changes, while item, onItemClick and
 * menuClick are stored through the superclass. equals and hashCode compare item by value but
 * listeners and callbacks only by whether they are set.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models;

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
import com.lanvilin.domain.entity.layer.FieldMapLayerEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class TaskFieldMapLayerModel_ extends TaskFieldMapLayerModel
    implements GeneratedModel<TaskFieldMapLayerModel.EpoxyFieldMapLayerHolder>, TaskFieldMapLayerModelBuilder {
  /**
   * Optional listener slots where null means no callback; only whether each is set, never which
   * instance, takes part in equals and hashCode.
   */
  private OnModelBoundListener<TaskFieldMapLayerModel_, EpoxyFieldMapLayerHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<TaskFieldMapLayerModel_, EpoxyFieldMapLayerHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<TaskFieldMapLayerModel_, EpoxyFieldMapLayerHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<TaskFieldMapLayerModel_, EpoxyFieldMapLayerHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @SuppressWarnings("unchecked")
  @Override
  public void addTo(EpoxyController controller) {
    // The superclass registers the model first, and addWithDebugValidation then enables the change
    // checks that validateStateHasNotChangedSinceAdded performs during binding.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final EpoxyFieldMapLayerHolder object, final int position) {
    // Runs before the view is bound and reports the given message if a setter changed the model
    // after it was added to the controller.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void handlePostBind(final EpoxyFieldMapLayerHolder object, int position) {
    // The bound listener fires before the second check, so a listener that mutates the model
    // during bind is reported by that check.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public TaskFieldMapLayerModel_ onBind(
      OnModelBoundListener<TaskFieldMapLayerModel_, EpoxyFieldMapLayerHolder> listener) {
    // onMutation comes before the assignment, so a change to an already added model is flagged
    // before the field is overwritten.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @SuppressWarnings({ "unchecked", "rawtypes" })
  @Override
  public void unbind(EpoxyFieldMapLayerHolder object) {
    // The superclass unbind runs before the listener, so the listener sees the holder after the
    // base model has released it.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public TaskFieldMapLayerModel_ onUnbind(
      OnModelUnboundListener<TaskFieldMapLayerModel_, EpoxyFieldMapLayerHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, EpoxyFieldMapLayerHolder object) {
    // Here the listener fires before the superclass handler, which is the reverse of the order
    // used in unbind.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public TaskFieldMapLayerModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TaskFieldMapLayerModel_, EpoxyFieldMapLayerHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, EpoxyFieldMapLayerHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public TaskFieldMapLayerModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<TaskFieldMapLayerModel_, EpoxyFieldMapLayerHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public TaskFieldMapLayerModel_ item(FieldMapLayerEntity item) {
    // item is the row's entity; it is the only field that equals and hashCode compare by value.
    onMutation();
    this.item = item;
    return this;
  }

  /**
   * The getters below only read state, so they do not call onMutation.
   */
  public FieldMapLayerEntity item() {
    return item;
  }

  @Override
  public TaskFieldMapLayerModel_ onItemClick(
      Function1<? super FieldMapLayerEntity, Unit> onItemClick) {
    onMutation();
    // Stored through the superclass setter; reset replaces it with a no-op rather than null.
    super.setOnItemClick(onItemClick);
    return this;
  }

  public Function1<? super FieldMapLayerEntity, Unit> onItemClick() {
    return super.getOnItemClick();
  }

  @Override
  public TaskFieldMapLayerModel_ menuClick(
      OnModelClickListener<TaskFieldMapLayerModel_, EpoxyFieldMapLayerHolder> menuClick) {
    onMutation();
    // Null clears the menu click; otherwise the typed model listener is wrapped, so the superclass
    // only ever holds a View.OnClickListener.
    if (menuClick == null) {
      super.setMenuClick(null);
    } else {
      super.setMenuClick(new WrappedEpoxyModelClickListener<>(menuClick));
    }
    return this;
  }

  @Override
  public TaskFieldMapLayerModel_ menuClick(View.OnClickListener menuClick) {
    onMutation();
    super.setMenuClick(menuClick);
    return this;
  }

  public View.OnClickListener menuClick() {
    return super.getMenuClick();
  }

  @Override
  public TaskFieldMapLayerModel_ id(long id) {
    // Each id and display overload delegates to EpoxyModel and returns this as the generated type,
    // so a builder chain keeps access to the setters above.
    super.id(id);
    return this;
  }

  @Override
  public TaskFieldMapLayerModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public TaskFieldMapLayerModel_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public TaskFieldMapLayerModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TaskFieldMapLayerModel_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public TaskFieldMapLayerModel_ id(CharSequence key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public TaskFieldMapLayerModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public TaskFieldMapLayerModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public TaskFieldMapLayerModel_ show() {
    super.show();
    return this;
  }

  @Override
  public TaskFieldMapLayerModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public TaskFieldMapLayerModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected EpoxyFieldMapLayerHolder createNewHolder() {
    // Each view holder gets its own new EpoxyFieldMapLayerHolder instance.
    return new EpoxyFieldMapLayerHolder();
  }

  @Override
  public TaskFieldMapLayerModel_ reset() {
    // Clears all listeners and the item so the model can be reused with default state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    item = null;
    // After reset, onItemClick is a non-null no-op that ignores its entity and returns Unit, while
    // menuClick is null.
    super.setOnItemClick(fieldMapLayer -> Unit.INSTANCE);
    super.setMenuClick(null);
    // The base model's own state is reset last, after this model's fields.
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof TaskFieldMapLayerModel_)) {
      return false;
    }
    // Delegating to super first means that ids, layouts or other base fields that differ make the
    // models unequal before the fields here are checked.
    if (!super.equals(o)) {
      return false;
    }
    TaskFieldMapLayerModel_ that = (TaskFieldMapLayerModel_) o;
    // Listeners match on presence only: two models that each set a different bound listener still
    // pass this check, but one set and one null do not.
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
    // item uses its own equals, and a null item matches only another null item.
    if (item != null ? !item.equals(that.item) : that.item != null) {
      return false;
    }
    // Callbacks match on null-ness only, so swapping one lambda for another does not make the
    // model count as changed.
    if ((getOnItemClick() == null) != (that.getOnItemClick() == null)) {
      return false;
    }
    if ((getMenuClick() == null) != (that.getMenuClick() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds 1 or 0 to mirror the presence test in equals; for example, with
    // super.hashCode() equal to h and only a bound listener set, result becomes 31h+1 after this
    // step.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (item != null ? item.hashCode() : 0);
    result = 31 * result + (getOnItemClick() != null ? 1 : 0);
    result = 31 * result + (getMenuClick() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints the item and the menu click followed by the superclass string; the other listeners
    // and onItemClick are left out.
    return "TaskFieldMapLayerModel_{" +
        "item=" + item +
        ", menuClick=" + getMenuClick() +
        "}" + super.toString();
  }
}
