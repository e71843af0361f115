/*
 * Declares chainable setters for ConnectionItemsEpoxyModel_, and each returns the builder so calls
 * chain. The lifecycle listeners are typed to that model and to its nested
 * ConnectionItemsItemHolder. There are three click callbacks: the Ntrip and CanCommunication
 * subtypes of ConnectionElement each get their own typed handler, while the error handler accepts
 * any ConnectionElement. The row's data is a ConnectionElement plus an enabled flag, and the id,
 * layout and span setters match those of EpoxyModel.
 */
package com.lanvilin.asb_connect.presentation.dashboard.details.epoxy;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionElement;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface ConnectionItemsEpoxyModelBuilder {

    ConnectionItemsEpoxyModelBuilder onBind(OnModelBoundListener<ConnectionItemsEpoxyModel_, ConnectionItemsEpoxyModel.ConnectionItemsItemHolder> listener);

    ConnectionItemsEpoxyModelBuilder onUnbind(OnModelUnboundListener<ConnectionItemsEpoxyModel_, ConnectionItemsEpoxyModel.ConnectionItemsItemHolder> listener);

    ConnectionItemsEpoxyModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<ConnectionItemsEpoxyModel_, ConnectionItemsEpoxyModel.ConnectionItemsItemHolder> listener);

    ConnectionItemsEpoxyModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<ConnectionItemsEpoxyModel_, ConnectionItemsEpoxyModel.ConnectionItemsItemHolder> listener);

    /**
     * The handler receives the element already narrowed to ConnectionElement.Ntrip.
     */
    ConnectionItemsEpoxyModelBuilder onNtripItemClick(Function1<? super ConnectionElement.Ntrip, Unit> onNtripItemClick);

    ConnectionItemsEpoxyModelBuilder onCanCommunicationItemClick(Function1<? super ConnectionElement.CanCommunication, Unit> onCanCommunicationItemClick);

    /**
     * Unlike the two typed handlers, this one takes the base ConnectionElement, so it can receive
     * an element of any subtype.
     */
    ConnectionItemsEpoxyModelBuilder onErrorItemClick(Function1<? super ConnectionElement, Unit> onErrorItemClick);

    /**
     * Sets the element the row displays, and the click handlers above receive this element or its
     * narrowed subtype.
     */
    ConnectionItemsEpoxyModelBuilder connectionItem(ConnectionElement connectionItem);

    ConnectionItemsEpoxyModelBuilder enabled(boolean enabled);

    /**
     * The id overloads form the key the controller uses to match this row across rebuilds, so the
     * key must be unique within one build.
     */
    ConnectionItemsEpoxyModelBuilder id(long id);

    ConnectionItemsEpoxyModelBuilder id(Number... ids);

    ConnectionItemsEpoxyModelBuilder id(long id1, long id2);

    ConnectionItemsEpoxyModelBuilder id(CharSequence key);

    ConnectionItemsEpoxyModelBuilder id(CharSequence key, CharSequence... otherKeys);

    ConnectionItemsEpoxyModelBuilder id(CharSequence key, long firstSubKey);

    /**
     * Replaces the model's default layout resource.
     */
    ConnectionItemsEpoxyModelBuilder layout(int layoutRes);

    ConnectionItemsEpoxyModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
