/*
 * Declares the chained setter interface for the field list item model: each call stores one value
 * and returns the builder so a row can be configured in one expression. Besides the shared Epoxy
 * id, layout, span and lifecycle-listener hooks, it takes a field's display data, its geometry as
 * a MultiPolygon, a colour and selection and deletion flags, plus click callbacks.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder.FieldItemHolder;
import com.lanvilin.task_manager.tasks.task_edit.widget.OnFieldActionClick;
import com.vividsolutions.jts.geom.MultiPolygon;

/**
 * Builder for class {@link FieldItemModel}.
 */
public interface FieldItemModelBuilder {
    /**
     * The id overloads accept numbers, strings or a mix, so a row can be keyed by whatever
     * identifies a field, such as its numeric fieldId.
     */
    FieldItemModelBuilder id(long id);

    FieldItemModelBuilder id(long id1, long id2);

    FieldItemModelBuilder id(CharSequence key);

    FieldItemModelBuilder id(CharSequence key, long id2);

    FieldItemModelBuilder id(CharSequence key1, CharSequence... key2);

    FieldItemModelBuilder id(Number... keys);

    /**
     * @param layoutRes Layout resource
     */
    FieldItemModelBuilder layout(int layoutRes);

    /**
     * @param spanSizeCallback The lambda to invoke when this model is asked for its span size.
     */
    FieldItemModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

    /**
     * Selection and deletion flags are independent booleans, so a row can carry both at once.
     */
    FieldItemModelBuilder isSelected(boolean isSelected);

    FieldItemModelBuilder fieldName(String fieldName);

    /**
     * @param onModelBoundListener A hook to listen for when this model is bound to a view.
     */
    FieldItemModelBuilder onBind(OnModelBoundListener<FieldItemModel_, FieldItemHolder> onModelBoundListener);

    FieldItemModelBuilder onUnbind(OnModelUnboundListener<FieldItemModel_, FieldItemHolder> onModelUnboundListener);

    FieldItemModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<FieldItemModel_, FieldItemHolder> onModelVisibilityStateChangedListener);

    FieldItemModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<FieldItemModel_, FieldItemHolder> onModelVisibilityChangedListener);

    /**
     * Area and progress are doubles, and any unit or range is left to the implementing model.
     */
    FieldItemModelBuilder fieldArea(double fieldArea);

    FieldItemModelBuilder fieldProgress(double fieldProgress);

    FieldItemModelBuilder fieldPreviewUrl(String fieldPreviewUrl);

    FieldItemModelBuilder fieldId(int fieldId);

    FieldItemModelBuilder color(int color);

    FieldItemModelBuilder fieldPolygon(MultiPolygon fieldPolygon);

    FieldItemModelBuilder isDeleted(boolean isDeleted);

    /**
     * Two overloads accept either a listener that receives the model and holder, or a plain
     * View.OnClickListener.
     */
    FieldItemModelBuilder onFieldClick(OnModelClickListener<FieldItemModel_, FieldItemHolder> onFieldClick);

    FieldItemModelBuilder onFieldClick(View.OnClickListener onFieldClick);

    /**
     * Separate from the row click, this callback takes the widget's OnFieldActionClick type for
     * actions on a field.
     */
    FieldItemModelBuilder onFieldActionClick(OnFieldActionClick onFieldActionClick);
}
