/*
 * Declares the chainable setters for the empty-task-list model. Every method returns the builder
 * itself, so calls can be chained, as in id(-1).emptyListMessage(text). Besides the row's message,
 * the builder covers layout, identity, grid span, and bind, unbind and visibility listeners typed
 * to EmptyTasksListModel_ and EmptyTasksListHolder.
 */
package com.lanvilin.task_manager.tasks.task_list.view.adapter.models;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.task_manager.tasks.task_list.view.adapter.holder.EmptyTasksListHolder;

/**
 * Builds models with a builder pattern using a fluent interface.
 */

public interface EmptyTasksListModelBuilder {
    EmptyTasksListModelBuilder layout(int layoutRes);

    EmptyTasksListModelBuilder id(long id);

    /**
     * These id overloads let the id come from numbers, strings or a mix of both.
     */
    EmptyTasksListModelBuilder id(long id1, long id2);

    EmptyTasksListModelBuilder id(CharSequence key);

    EmptyTasksListModelBuilder id(CharSequence key1, long id2);

    EmptyTasksListModelBuilder id(CharSequence key, CharSequence... otherKeys);

    EmptyTasksListModelBuilder id(Number... ids);

    EmptyTasksListModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    /**
     * The one row-specific value: the text the empty list shows.
     */
    EmptyTasksListModelBuilder emptyListMessage(String emptyListMessage);

    EmptyTasksListModelBuilder onBind(OnModelBoundListener<EmptyTasksListModel_, EmptyTasksListHolder> onModelBoundListener);

    EmptyTasksListModelBuilder onUnbind(OnModelUnboundListener<EmptyTasksListModel_, EmptyTasksListHolder> onModelUnboundListener);

    EmptyTasksListModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<EmptyTasksListModel_, EmptyTasksListHolder> onModelVisibilityStateChangedListener);

    EmptyTasksListModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<EmptyTasksListModel_, EmptyTasksListHolder> onModelVisibilityChangedListener);
}
