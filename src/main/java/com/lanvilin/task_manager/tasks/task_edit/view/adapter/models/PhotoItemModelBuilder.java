package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder.PhotoHolder;

/**
 * Builder for {@link PhotoItemModel_} instances.
 */
public interface PhotoItemModelBuilder {
    /**
     * Sets the id used for diffing models.
     */
    PhotoItemModelBuilder id(long id);

    /**
     * Sets the id used for diffing models, built from two values.
     */
    PhotoItemModelBuilder id(long id1, long id2);

    /**
     * Sets the id used for diffing models, built from a key.
     */
    PhotoItemModelBuilder id(CharSequence key);

    /**
     * Sets the id used for diffing models, built from several keys.
     */
    PhotoItemModelBuilder id(CharSequence key1, CharSequence... key2);

    /**
     * Sets the id used for diffing models, built from a key and a number.
     */
    PhotoItemModelBuilder id(CharSequence key, long id);

    /**
     * Sets the id used for diffing models, built from several numbers.
     */
    PhotoItemModelBuilder id(Number... ids);

    /**
     * Sets the image url.
     */
    PhotoItemModelBuilder imageUrl(String imageUrl);

    /**
     * Sets the image name.
     */
    PhotoItemModelBuilder imageName(String imageName);

    /**
     * Sets whether the item is a GeoJson.
     */
    PhotoItemModelBuilder isGeoJson(boolean isGeoJson);

    /**
     * Sets the photo click listener; the model click listener is wrapped in a view click listener.
     */
    PhotoItemModelBuilder onPhotoClick(
            OnModelClickListener<PhotoItemModel_, PhotoHolder> listener);

    /**
     * Sets the photo click listener.
     */
    PhotoItemModelBuilder onPhotoClick(View.OnClickListener listener);

    /**
     * Sets the layout resource used for this model.
     */
    PhotoItemModelBuilder layout(int layoutRes);

    /**
     * Sets a callback that overrides the span size of this model.
     */
    PhotoItemModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeLookup);

    /**
     * Sets a callback called after this model is bound to a holder.
     */
    PhotoItemModelBuilder onBind(OnModelBoundListener<PhotoItemModel_, PhotoHolder> callback);

    /**
     * Sets a callback called after this model is unbound from a holder.
     */
    PhotoItemModelBuilder onUnbind(
            OnModelUnboundListener<PhotoItemModel_, PhotoHolder> callback);

    /**
     * Sets a callback called when the visibility state of this model's view changes.
     */
    PhotoItemModelBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<PhotoItemModel_, PhotoHolder> callback);

    /**
     * Sets a callback called when the visible size of this model's view changes.
     */
    PhotoItemModelBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<PhotoItemModel_, PhotoHolder> callback);
}
