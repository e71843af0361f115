/*
 * Declares the chainable setters for the field crop history row model. It offers the same id,
 * layout, lifecycle and span setters as the add-crop-history builder, plus crop name, year and
 * short text, a splitter flag, a color and a click listener. Each setter returns the builder so
 * calls can be chained.
 */
package com.lanvilin.task_manager.fields.field_info.view.adapter.model;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.task_manager.fields.field_info.view.adapter.holder.FieldCropHistoryHolder;

public interface FieldCropHistoryModelBuilder {
    FieldCropHistoryModelBuilder id(long id);

    FieldCropHistoryModelBuilder id(long id1, long id2);

    FieldCropHistoryModelBuilder id(CharSequence key);

    FieldCropHistoryModelBuilder id(CharSequence key, long id);

    FieldCropHistoryModelBuilder id(CharSequence key, CharSequence... otherKeys);

    FieldCropHistoryModelBuilder id(Number... ids);

    FieldCropHistoryModelBuilder layout(int layoutRes);

    FieldCropHistoryModelBuilder onBind(OnModelBoundListener<FieldCropHistoryModel_, FieldCropHistoryHolder> listener);

    FieldCropHistoryModelBuilder onUnbind(OnModelUnboundListener<FieldCropHistoryModel_, FieldCropHistoryHolder> listener);

    FieldCropHistoryModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<FieldCropHistoryModel_, FieldCropHistoryHolder> listener
    );

    FieldCropHistoryModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<FieldCropHistoryModel_, FieldCropHistoryHolder> listener);

    FieldCropHistoryModelBuilder cropName(String cropName);

    /**
     * The crop year is taken as a String, so callers pass text rather than a numeric year.
     */
    FieldCropHistoryModelBuilder cropYear(String cropYear);

    FieldCropHistoryModelBuilder shortText(String shortText);

    FieldCropHistoryModelBuilder showSplitter(boolean showSplitter);

    /**
     * The color also arrives as a String, so any conversion happens in the implementing model.
     */
    FieldCropHistoryModelBuilder color(String color);

    /**
     * As with the add-crop-history row, the click can be set from a model-aware listener or a
     * plain view listener.
     */
    FieldCropHistoryModelBuilder onClick(OnModelClickListener<FieldCropHistoryModel_, FieldCropHistoryHolder> onClick);

    FieldCropHistoryModelBuilder onClick(android.view.View.OnClickListener onClick);

    FieldCropHistoryModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
