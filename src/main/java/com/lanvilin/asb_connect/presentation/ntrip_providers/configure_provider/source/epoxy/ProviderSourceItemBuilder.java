/*
 * Declares the chainable setters used to build one provider-source row for an Epoxy list: ids,
 * layout, lifecycle and visibility listeners, the ProviderSource shown, the selection flag, a
 * click handler and a grid span override. Each method returns the builder, so a caller can set
 * several properties in one expression, and ProviderSourceItem_ implements each by returning
 * itself.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.source.epoxy;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.domain.entity.ProviderSource;

public interface ProviderSourceItemBuilder {

    ProviderSourceItemBuilder id(long id);

    /**
     * The id overloads give the row a stable identity built from numbers, strings or a mix, so the
     * list can match it to the same row across rebuilds.
     */
    ProviderSourceItemBuilder id(@Nullable Number... ids);

    ProviderSourceItemBuilder id(long id, long id2);

    ProviderSourceItemBuilder id(@Nullable CharSequence key);

    ProviderSourceItemBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    ProviderSourceItemBuilder id(@Nullable CharSequence key, long id);

    ProviderSourceItemBuilder layout(@LayoutRes int layoutRes);

    /**
     * Lifecycle and visibility listeners are typed to the concrete model and its SourceHolder, so
     * callbacks get both without casting.
     */
    ProviderSourceItemBuilder onBind(OnModelBoundListener<ProviderSourceItem_, ProviderSourceItem.SourceHolder> listener);

    ProviderSourceItemBuilder onUnbind(OnModelUnboundListener<ProviderSourceItem_, ProviderSourceItem.SourceHolder> listener);

    ProviderSourceItemBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<ProviderSourceItem_, ProviderSourceItem.SourceHolder> listener);

    ProviderSourceItemBuilder onVisibilityChanged(OnModelVisibilityChangedListener<ProviderSourceItem_, ProviderSourceItem.SourceHolder> listener);

    ProviderSourceItemBuilder providerSource(ProviderSource source);

    ProviderSourceItemBuilder selected(boolean selected);

    /**
     * Either form sets the same click handler; a later call replaces an earlier one.
     */
    ProviderSourceItemBuilder onSourceClick(OnModelClickListener<ProviderSourceItem_, ProviderSourceItem.SourceHolder> listener);

    ProviderSourceItemBuilder onSourceClick(View.OnClickListener listener);

    ProviderSourceItemBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
