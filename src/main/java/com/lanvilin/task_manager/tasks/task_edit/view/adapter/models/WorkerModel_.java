/*
 * Builds an Epoxy list row for a worker entry on top of WorkerModel. The fluent setters store a
 * full name, a short name and the split flag, and four private fields hold optional bind, unbind
 * and visibility callbacks. addTo records the model's state, and both bind hooks compare hashCode
 * against that record, so the model must be fully set up before it is added. equals and hashCode
 * cover each property but treat listeners only as set or unset, so diffing sees a change in data
 * or in which listeners exist, not a swap of one listener for another.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder.WorkerHolder;
import com.alvorix.lanvilin.R;

public class WorkerModel_ extends WorkerModel
    implements GeneratedModel<WorkerHolder>, WorkerModelBuilder {
  /**
   * Run from handlePostBind after each bind; null means no callback.
   */
  private OnModelBoundListener<WorkerModel_, WorkerHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<WorkerModel_, WorkerHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<WorkerModel_, WorkerHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<WorkerModel_, WorkerHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the state as added to the controller, which validateStateHasNotChangedSinceAdded
    // checks during binding.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder epoxyHolder, WorkerHolder holder,
      final int position) {
    // Fails when a setter ran between addTo and this bind, because hashCode no longer matches the
    // recorded value.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final WorkerHolder object, int position) {
    // The listener runs after the holder is bound; the check after it throws if the bind or the
    // listener changed the model.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Register a listener that will be called when this model is bound to a view.
   * <p>
   * This may be <b>null</b> to remove the current listener.
   */
  @Override
  public WorkerModel_ onBind(
      OnModelBoundListener<WorkerModel_, WorkerHolder> onModelBoundListener) {
    // onMutation lets the base class detect a change made after the model was added to a
    // controller; each setter then returns this for chaining.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  public void unbind(WorkerHolder holder) {
    // The superclass's unbind work runs first, then the listener receives the same holder.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  /**
   * Register a listener that will be called when this model is unbound from a view.
   * <p>
   * This may be <b>null</b> to remove the current listener.
   */
  @Override
  public WorkerModel_ onUnbind(
      OnModelUnboundListener<WorkerModel_, WorkerHolder> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, WorkerHolder holder) {
    // The listener is told before the superclass handles the new state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  /**
   * Register a listener that will be called when the visibility state of this model changes.
   * <p>
   * This may be <b>null</b> to remove the current listener.
   */
  @Override
  public WorkerModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<WorkerModel_, WorkerHolder> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, WorkerHolder holder) {
    // The listener sees the visible sizes and percentages before the superclass handler runs.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  /**
   * Register a listener that will be called when the visibility of this model changes.
   * <p>
   * This may be <b>null</b> to remove the current listener.
   */
  @Override
  public WorkerModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<WorkerModel_, WorkerHolder> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
    return this;
  }

  @Override
  public WorkerModel_ workerName(String workerName) {
    onMutation();
    // Null is stored as an empty name, since the property does not hold null.
    super.setWorkerName(workerName != null ? workerName : "");
    return this;
  }

  public String workerName() {
    return super.getWorkerName();
  }

  @Override
  public WorkerModel_ workerShortName(String workerShortName) {
    onMutation();
    // Unlike workerName, a null short name is stored as given, which is why equals and hashCode
    // below handle null.
    super.setWorkerShortName(workerShortName);
    return this;
  }

  public String workerShortName() {
    return super.getWorkerShortName();
  }

  @Override
  public WorkerModel_ showSplit(boolean showSplit) {
    onMutation();
    // The inherited field is written directly, with no superclass setter.
    this.showSplit = showSplit;
    return this;
  }

  public boolean showSplit() {
    return showSplit;
  }

  @Override
  public WorkerModel_ id(long id) {
    // The id overloads only delegate and narrow the return type so chained calls stay on this
    // class.
    super.id(id);
    return this;
  }

  @Override
  public WorkerModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public WorkerModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public WorkerModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public WorkerModel_ id(CharSequence key1, CharSequence... keys2) {
    super.id(key1, keys2);
    return this;
  }

  @Override
  public WorkerModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public WorkerModel_ layout(int layoutRes) {
    // Overrides, for this model alone, the layout that getDefaultLayout would give.
    super.layout(layoutRes);
    return this;
  }

  @Override
  public WorkerModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public WorkerModel_ show() {
    super.show();
    return this;
  }

  @Override
  public WorkerModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public WorkerModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected WorkerHolder createNewHolder() {
    // Created by the library whenever a new view for this row needs a holder.
    return new WorkerHolder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.task_workers_row_n;
  }

  @Override
  public WorkerModel_ reset() {
    // Listener fields are cleared directly rather than through the onBind-style setters, which
    // would call onMutation.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    // Both names go back to empty and showSplit to false. super.reset()
    // then clears the superclass state.
    super.setWorkerName("");
    super.setWorkerShortName("");
    showSplit = false;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof WorkerModel_)) return false;
    if (!super.equals(o)) return false;
    WorkerModel_ that = (WorkerModel_) o;
    // Listeners are compared only as set or unset, so replacing one non-null listener with another
    // keeps the models equal.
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
    // Names use null-safe comparison; the workerName setter never passes null, but workerShortName
    // may be null.
    if ((getWorkerName() != null ? !getWorkerName().equals(that.getWorkerName()) : that.getWorkerName() != null)) {
      return false;
    }
    if ((getWorkerShortName() != null ? !getWorkerShortName().equals(that.getWorkerShortName()) : that.getWorkerShortName() != null)) {
      return false;
    }
    if (showSplit != that.showSplit) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each term is added after multiplying the running result by 31; with a super hash of 1, the
    // bound listener set and the other three unset, the steps give 31*1+1 = 32, then 992, 30752
    // and 953312.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getWorkerName() != null ? getWorkerName().hashCode() : 0);
    result = 31 * result + (getWorkerShortName() != null ? getWorkerShortName().hashCode() : 0);
    result = 31 * result + (showSplit ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Listener fields are left out of the text; only the two names and the split flag appear
    // before the superclass output.
    return "WorkerModel_{" +
        "workerName=" + getWorkerName() +
        ", workerShortName=" + getWorkerShortName() +
        ", showSplit=" + showSplit +
        "}" + super.toString();
  }
}
