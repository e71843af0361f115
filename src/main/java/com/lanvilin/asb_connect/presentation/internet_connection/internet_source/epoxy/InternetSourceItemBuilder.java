/*
 * Defines the chainable setters a list controller uses to configure one internet-source row before
 * adding it. Each method returns the builder, so a row can be set up in a single chained
 * expression. InternetSourceItem_ implements this interface and narrows every return type to
 * itself.
 */
package com.lanvilin.asb_connect.presentation.internet_connection.internet_source.epoxy;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.domain.entity.InternetSource;

/**
 * Builder for the generated Epoxy model InternetSourceItem_
 */
public interface InternetSourceItemBuilder {

    /**
     * Sets the domain entity the row displays; the implementation compares it with equals, so a
     * different entity marks the row as changed.
     */
    InternetSourceItemBuilder internetSource(InternetSource internetSource);

    InternetSourceItemBuilder selected(boolean selected);

    /**
     * Click listener that also receives the model, its holder and the position
     */
    InternetSourceItemBuilder onSourceClick(
            OnModelClickListener<InternetSourceItem_, InternetSourceItem.InternetSourceHolder> listener);

    /**
     * Plain view click listener; it writes the same field as the model-aware overload, so
     * whichever is called last wins.
     */
    InternetSourceItemBuilder onSourceClick(View.OnClickListener listener);

    /**
     * Epoxy needs a stable id that is unique within a controller; these overloads derive that id
     * from numbers, strings or a mix of both.
     */
    InternetSourceItemBuilder id(long id);

    InternetSourceItemBuilder id(long id1, long id2);

    InternetSourceItemBuilder id(CharSequence key);

    InternetSourceItemBuilder id(CharSequence key, long id);

    InternetSourceItemBuilder id(CharSequence key, CharSequence... key2);

    InternetSourceItemBuilder id(Number... ids);

    /**
     * Overrides the layout resource inflated for this row.
     */
    InternetSourceItemBuilder layout(int layoutRes);

    InternetSourceItemBuilder onBind(
            OnModelBoundListener<InternetSourceItem_, InternetSourceItem.InternetSourceHolder> listener);

    InternetSourceItemBuilder onUnbind(
            OnModelUnboundListener<InternetSourceItem_, InternetSourceItem.InternetSourceHolder> listener);

    InternetSourceItemBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<InternetSourceItem_, InternetSourceItem.InternetSourceHolder> listener);

    InternetSourceItemBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<InternetSourceItem_, InternetSourceItem.InternetSourceHolder> listener);

    /**
     * Configure how many spans the item should take over. Ie a whole row or grid section, or a single
     * grid cell
     */
    InternetSourceItemBuilder spanSizeOverride(
            EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback);
}
