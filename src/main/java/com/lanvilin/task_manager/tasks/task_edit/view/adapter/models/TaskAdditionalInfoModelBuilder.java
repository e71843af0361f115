package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder.TaskAdditionalInfoHolder;
import com.lanvilin.task_manager.tasks.task_edit.widget.OnTaskChange;

/**
 * Builder for {@link TaskAdditionalInfoModel_} instances.
 */
public interface TaskAdditionalInfoModelBuilder {
    /**
     * Sets the id used for diffing models.
     */
    TaskAdditionalInfoModelBuilder id(long id);

    /**
     * Sets the id used for diffing models, built from two values.
     */
    TaskAdditionalInfoModelBuilder id(long id1, long id2);

    /**
     * Sets the id used for diffing models, built from a key.
     */
    TaskAdditionalInfoModelBuilder id(CharSequence key);

    /**
     * Sets the id used for diffing models, built from several keys.
     */
    TaskAdditionalInfoModelBuilder id(CharSequence key1, CharSequence... key2);

    /**
     * Sets the id used for diffing models, built from a key and a number.
     */
    TaskAdditionalInfoModelBuilder id(CharSequence key, long id);

    /**
     * Sets the id used for diffing models, built from several numbers.
     */
    TaskAdditionalInfoModelBuilder id(Number... ids);

    /**
     * Sets the task change callback.
     */
    TaskAdditionalInfoModelBuilder onTaskChange(OnTaskChange onTaskChange);

    /**
     * Sets the task info text.
     */
    TaskAdditionalInfoModelBuilder taskInfo(String taskInfo);

    /**
     * Sets the layout resource used for this model.
     */
    TaskAdditionalInfoModelBuilder layout(int layoutRes);

    /**
     * Sets a callback that overrides the span size of this model.
     */
    TaskAdditionalInfoModelBuilder spanSizeOverride(
            EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    /**
     * Sets a callback called after this model is bound to a holder.
     */
    TaskAdditionalInfoModelBuilder onBind(
            OnModelBoundListener<TaskAdditionalInfoModel_, TaskAdditionalInfoHolder> callback);

    /**
     * Sets a callback called after this model is unbound from a holder.
     */
    TaskAdditionalInfoModelBuilder onUnbind(
            OnModelUnboundListener<TaskAdditionalInfoModel_, TaskAdditionalInfoHolder> callback);

    /**
     * Sets a callback called when the visibility state of this model's view changes.
     */
    TaskAdditionalInfoModelBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<TaskAdditionalInfoModel_, TaskAdditionalInfoHolder> callback);

    /**
     * Sets a callback called when the visible size of this model's view changes.
     */
    TaskAdditionalInfoModelBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<TaskAdditionalInfoModel_, TaskAdditionalInfoHolder> callback);
}
