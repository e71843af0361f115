package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder.TaskHeaderHolder;
import com.lanvilin.task_manager.tasks.task_edit.widget.OnTaskChange;
import com.lanvilin.task_manager.tasks.task_edit.widget.SelectTaskOperationCallback;

/**
 * A builder interface for creating {@link com.lanvilin.task_manager.tasks.task_edit.view.adapter.models.TaskHeaderModel}.
 */
public interface TaskHeaderModelBuilder {

  /**
   * Sets the listener called when the model is bound.
   */
  TaskHeaderModelBuilder onBind(
      OnModelBoundListener<TaskHeaderModel_, TaskHeaderHolder> listener
  );
  /**
   * Sets the listener called when the model is unbound.
   */
  TaskHeaderModelBuilder onUnbind(
      OnModelUnboundListener<TaskHeaderModel_, TaskHeaderHolder> listener
  );
  /**
   * Sets the listener called when the visibility state of the model's view changes.
   */
  TaskHeaderModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TaskHeaderModel_, TaskHeaderHolder>
          listener
  );
  /**
   * Sets the listener called when the visible part of the model's view changes.
   */
  TaskHeaderModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<TaskHeaderModel_, TaskHeaderHolder>
          listener
  );
  /**
   * Records the id of a task
   */
  TaskHeaderModelBuilder taskId(int taskId);

  /**
   * Records the name of a task
   */
  TaskHeaderModelBuilder taskName(String taskName);

  /**
   * Records the status of task
   */
  TaskHeaderModelBuilder taskStatusId(int taskStatusId);

  /**
   * Records the operation type of a task
   */
  TaskHeaderModelBuilder taskOperationTypeId(int taskOperationTypeId);

  /**
   * Records the date of a task
   */
  TaskHeaderModelBuilder taskDate(String taskDate);

  /**
   * Callback that receives information about changes of the task
   */
  TaskHeaderModelBuilder onTaskChange(OnTaskChange onTaskChange);

  /**
   * Callback used for selecting the task operation
   */
  TaskHeaderModelBuilder selectTaskOperationCallback(SelectTaskOperationCallback selectTaskOperationCallback);

  /**
   * Sets the date click handler with an Epoxy listener that receives this model, its holder and
   * the clicked view, so the handler can read the task fields without capturing them separately.
   * The listener is typed to TaskHeaderModel_ and TaskHeaderHolder.
   */
  TaskHeaderModelBuilder onDateClick(
      OnModelClickListener<TaskHeaderModel_, TaskHeaderHolder>
          onDateClick
  );
  /**
   * Sets the date click handler from a plain View.OnClickListener, which receives only the clicked
   * view. Use this overload when the handler needs no model or holder, for example when the task
   * date is already captured by the caller.
   */
  TaskHeaderModelBuilder onDateClick(
      View.OnClickListener onDateClick
  );
  /**
   * Sets an id that identifies this model.
   */
  TaskHeaderModelBuilder id(CharSequence hash);
  /**
   * Sets an id that identifies this model.
   */
  TaskHeaderModelBuilder id(CharSequence hash1, CharSequence... hash2);
  /**
   * Sets an id that identifies this model.
   */
  TaskHeaderModelBuilder id(CharSequence hash1, long hash2);
  /**
   * Sets an id that identifies this model.
   */
  TaskHeaderModelBuilder id(long hash1);
  /**
   * Sets an id that identifies this model.
   */
  TaskHeaderModelBuilder id(long hash1, long hash2);
  /**
   * Sets an id that identifies this model.
   */
  TaskHeaderModelBuilder id(Number... hashes);
  /**
   * Sets the layout resource of the model.
   */
  TaskHeaderModelBuilder layout(int layoutRes);
  /**
   * Sets the span size override callback of the model.
   */
  TaskHeaderModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
