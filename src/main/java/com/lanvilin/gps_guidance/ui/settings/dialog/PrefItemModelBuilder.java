/*
 * Declares the chainable setters for one selectable row in a preference choice list. Each call
 * returns the builder, so the id, lifecycle listeners, label, selected flag and click handler can
 * all be set in one expression. PrefItemModel_ implements it and narrows each return type to
 * itself.
 */
package com.lanvilin.gps_guidance.ui.settings.dialog;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public interface PrefItemModelBuilder {
    PrefItemModelBuilder id(CharSequence key);

    /**
     * The first key and the extra keys together form one model id, so a row can be keyed by
     * several values at once.
     */
    PrefItemModelBuilder id(CharSequence key, CharSequence... otherKeys);

    PrefItemModelBuilder id(long id);

    PrefItemModelBuilder id(long id1, long id2);

    PrefItemModelBuilder id(CharSequence key, long secondaryKey);

    PrefItemModelBuilder id(Number... ids);

    /**
     * The listener types name the concrete model and PrefItemHolder, so callbacks receive both
     * without casts.
     */
    PrefItemModelBuilder onBind(OnModelBoundListener<PrefItemModel_, PrefItemHolder> onModelBoundListener);

    PrefItemModelBuilder onUnbind(OnModelUnboundListener<PrefItemModel_, PrefItemHolder> onModelUnboundListener);

    PrefItemModelBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<PrefItemModel_, PrefItemHolder> onModelVisibilityStateChangedListener);

    PrefItemModelBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<PrefItemModel_, PrefItemHolder> onModelVisibilityChangedListener);

    PrefItemModelBuilder layout(int layoutRes);

    PrefItemModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

    PrefItemModelBuilder entryName(String entryName);

    PrefItemModelBuilder isSelected(boolean isSelected);

    /**
     * This overload takes a model-aware click listener, and the next one takes a plain view
     * listener. In PrefItemModel_ both end up as the same stored click handler.
     */
    PrefItemModelBuilder onItemCLick(
            OnModelClickListener<PrefItemModel_, PrefItemHolder> onItemCLick);

    PrefItemModelBuilder onItemCLick(View.OnClickListener onItemCLick);
}
