/*
 * Declares a chainable configuration contract for a task row model in an Epoxy list. Every method
 * takes one property or listener and returns the builder, so the id, layout, task text, progress
 * values, flags and row callbacks can be set in one expression. Listeners typed with TaskModel_
 * and TaskRowHolder receive the model and its holder along with the event.
 */
package com.lanvilin.task_manager.tasks.task_list.view.adapter.models;

import android.view.View;
import android.widget.CompoundButton;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelCheckedChangeListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.task_manager.tasks.task_list.view.adapter.holder.TaskRowHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A builder interface for {@link TaskModel_}
 */
public interface TaskModelBuilder {
    TaskModelBuilder id(long id);

    /**
     * Several numbers are combined into a single model id, as the two-long, string and
     * string-plus-long overloads below also do.
     */
    TaskModelBuilder id(Number... ids);

    TaskModelBuilder id(long id1, long id2);

    TaskModelBuilder id(CharSequence key);

    TaskModelBuilder id(CharSequence key, CharSequence... otherKeys);

    TaskModelBuilder id(CharSequence key1, long key2);

    TaskModelBuilder layout(int layoutRes);

    TaskModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

    TaskModelBuilder taskName(String taskName);

    TaskModelBuilder plannedProgress(double plannedProgress);

    TaskModelBuilder actualProgress(double actualProgress);

    TaskModelBuilder taskProgress(String taskProgress);

    TaskModelBuilder actualProgressStr(String actualProgressStr);

    TaskModelBuilder taskOperationColor(int taskOperationColor);

    TaskModelBuilder taskOperationImageRes(int taskOperationImageRes);

    TaskModelBuilder onDeleteClicked(Function0<Unit> onDeleteClicked);

    TaskModelBuilder needToBlink(boolean needToBlink);

    TaskModelBuilder isSelected(boolean isSelected);

    /**
     * Plain Android listener, which gets only the button and its checked state.
     */
    TaskModelBuilder onTaskRowCheck(CompoundButton.OnCheckedChangeListener onTaskRowCheck);

    TaskModelBuilder isLast(boolean isLast);

    TaskModelBuilder fieldCount(int fieldCount);

    /**
     * The Epoxy variant also receives the model, the row holder and the adapter position, so a
     * handler can tell which task row changed.
     */
    TaskModelBuilder onTaskRowCheck(OnModelCheckedChangeListener<TaskModel_, TaskRowHolder> onTaskRowCheck);

    TaskModelBuilder isCheckMode(boolean isCheckMode);

    TaskModelBuilder onTaskRowClick(View.OnClickListener onTaskRowClick);

    /**
     * The Epoxy click variant likewise passes the model, holder and position.
     */
    TaskModelBuilder onTaskRowClick(OnModelClickListener<TaskModel_, TaskRowHolder> onTaskRowClick);

    /**
     * Runs after the model is bound to its holder, and the unbind listener below runs when that
     * holder is released.
     */
    TaskModelBuilder onBind(OnModelBoundListener<TaskModel_, TaskRowHolder> onModelBoundListener);

    TaskModelBuilder onUnbind(OnModelUnboundListener<TaskModel_, TaskRowHolder> onModelUnboundListener);

    TaskModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<TaskModel_, TaskRowHolder> onModelVisibilityStateChangedListener);

    TaskModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<TaskModel_, TaskRowHolder> onModelVisibilityChangedListener);
}
