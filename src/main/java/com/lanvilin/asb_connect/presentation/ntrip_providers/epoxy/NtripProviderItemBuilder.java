/*
 * Declares the chainable configuration calls for one NTRIP provider row model. Each call returns
 * the builder, so a caller can set the data, click handlers, lifecycle listeners and identity in
 * one expression; NtripProviderItem_ implements it and returns itself from every call.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.epoxy;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.domain.entity.NtripProviderEntity;

public interface NtripProviderItemBuilder {
    NtripProviderItemBuilder onBind(OnModelBoundListener<NtripProviderItem_, NtripProviderItem.NtripProviderHolder> boundListener);

    NtripProviderItemBuilder onUnbind(OnModelUnboundListener<NtripProviderItem_, NtripProviderItem.NtripProviderHolder> unboundListener);

    NtripProviderItemBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<NtripProviderItem_, NtripProviderItem.NtripProviderHolder> visibilityStateChangedListener);

    NtripProviderItemBuilder onVisibilityChanged(OnModelVisibilityChangedListener<NtripProviderItem_, NtripProviderItem.NtripProviderHolder> visibilityChangedListener);

    /**
     * The provider entity is the row's main data, and its equals and hashCode take part in
     * deciding whether the row changed.
     */
    NtripProviderItemBuilder provider(NtripProviderEntity provider);

    /**
     * The selection flag is compared by value, so toggling it marks the row as changed.
     */
    NtripProviderItemBuilder selected(boolean selected);

    NtripProviderItemBuilder onProviderClick(OnModelClickListener<NtripProviderItem_, NtripProviderItem.NtripProviderHolder> onProviderClick);

    /**
     * Each click handler has two forms: a model-aware listener that receives the model and its
     * holder, or a plain view listener used as given.
     */
    NtripProviderItemBuilder onProviderClick(View.OnClickListener onProviderClick);

    NtripProviderItemBuilder onDeleteClick(OnModelClickListener<NtripProviderItem_, NtripProviderItem.NtripProviderHolder> onDeleteClick);

    NtripProviderItemBuilder onDeleteClick(View.OnClickListener onDeleteClick);

    NtripProviderItemBuilder onEditClick(OnModelClickListener<NtripProviderItem_, NtripProviderItem.NtripProviderHolder> onEditClick);

    NtripProviderItemBuilder onEditClick(View.OnClickListener onEditClick);

    /**
     * The id overloads fold numbers or strings into the single id that Epoxy uses to match this
     * model between builds.
     */
    NtripProviderItemBuilder id(long id);

    NtripProviderItemBuilder id(long id, long id2);

    NtripProviderItemBuilder id(CharSequence key);

    NtripProviderItemBuilder id(CharSequence key, long id2);

    NtripProviderItemBuilder id(CharSequence key, CharSequence... others);

    NtripProviderItemBuilder id(Number... others);

    /**
     * Overrides the layout resource used to inflate the row.
     */
    NtripProviderItemBuilder layout(int layoutRes);

    /**
     * Lets a grid layout give this row a custom span size.
     */
    NtripProviderItemBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
