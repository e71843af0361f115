/*
 * Describes the chained setup of one selectable preset row in a list: its preset entity, click
 * handler, selected flag, identity, layout, and bind, unbind and visibility callbacks. Every
 * method returns the builder itself, so a caller can set all values in one expression.
 * NtripProviderPresetItem_ in this package implements it.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.local.epoxy;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.domain.entity.NtripProviderEntity;

public interface NtripProviderPresetItemBuilder {
    NtripProviderPresetItemBuilder preset(NtripProviderEntity preset);

    /**
     * This overload takes a listener that also receives the model and holder. The
     * View.OnClickListener overload below receives only the view.
     */
    NtripProviderPresetItemBuilder onPresetClick(OnModelClickListener<NtripProviderPresetItem_, NtripProviderPresetItem.Holder> listener);

    NtripProviderPresetItemBuilder onPresetClick(View.OnClickListener listener);

    NtripProviderPresetItemBuilder selected(boolean selected);

    NtripProviderPresetItemBuilder id(long id);

    /**
     * The id overloads build the row's identity from numbers, strings or a mix of both.
     */
    NtripProviderPresetItemBuilder id(long id1, long id2);

    NtripProviderPresetItemBuilder id(CharSequence key1);

    NtripProviderPresetItemBuilder id(CharSequence key1, long id2);

    NtripProviderPresetItemBuilder id(CharSequence key1, CharSequence... otherKeys);

    NtripProviderPresetItemBuilder id(Number... ids);

    NtripProviderPresetItemBuilder layout(int layoutRes);

    NtripProviderPresetItemBuilder onBind(OnModelBoundListener<NtripProviderPresetItem_, NtripProviderPresetItem.Holder> listener);

    NtripProviderPresetItemBuilder onUnbind(OnModelUnboundListener<NtripProviderPresetItem_, NtripProviderPresetItem.Holder> listener);

    NtripProviderPresetItemBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<NtripProviderPresetItem_, NtripProviderPresetItem.Holder> listener);

    NtripProviderPresetItemBuilder onVisibilityChanged(OnModelVisibilityChangedListener<NtripProviderPresetItem_, NtripProviderPresetItem.Holder> listener);

    NtripProviderPresetItemBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
