/*
 * Declares the chainable setters for the add-crop-history row model. Each method returns the
 * builder so calls can be strung together, and AddCropHistoryModel_ implements every one by
 * returning itself.
 */
package com.lanvilin.task_manager.fields.field_info.view.adapter.model;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.task_manager.fields.field_info.view.adapter.holder.AddCropHistoryHolder;

public interface AddCropHistoryModelBuilder {
    AddCropHistoryModelBuilder id(long id);

    AddCropHistoryModelBuilder id(long id1, long id2);

    AddCropHistoryModelBuilder id(CharSequence key);

    AddCropHistoryModelBuilder id(CharSequence key, long id);

    AddCropHistoryModelBuilder id(CharSequence key, CharSequence... otherKeys);

    AddCropHistoryModelBuilder id(Number... ids);

    AddCropHistoryModelBuilder layout(int layoutRes);

    /**
     * Listeners are typed with the concrete model and AddCropHistoryHolder, so callbacks receive
     * this model and its holder without casts.
     */
    AddCropHistoryModelBuilder onBind(OnModelBoundListener<AddCropHistoryModel_, AddCropHistoryHolder> listener);

    AddCropHistoryModelBuilder onUnbind(OnModelUnboundListener<AddCropHistoryModel_, AddCropHistoryHolder> listener);

    AddCropHistoryModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<AddCropHistoryModel_, AddCropHistoryHolder> listener
    );

    AddCropHistoryModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<AddCropHistoryModel_, AddCropHistoryHolder> listener);

    /**
     * Two overloads set the same row click: one takes a model-aware listener, the other a plain
     * view listener.
     */
    AddCropHistoryModelBuilder onRowClick(OnModelClickListener<AddCropHistoryModel_, AddCropHistoryHolder> onRowClick);

    AddCropHistoryModelBuilder onRowClick(android.view.View.OnClickListener onRowClick);

    AddCropHistoryModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
