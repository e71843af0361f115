/*
 * Declares the chainable builder for the previously-connected-devices list item, and
 * PreviouslyConnectedDevicesModel_ implements it. Each call returns the builder, so a caller can
 * set the item's id, layout, lifecycle listeners, device count and click handler in one chain.
 */
package com.lanvilin.gps_guidance.ui.device_connection.common;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface PreviouslyConnectedDevicesModelBuilder {
    PreviouslyConnectedDevicesModelBuilder id(long id);

    PreviouslyConnectedDevicesModelBuilder id(long id, long id2);

    PreviouslyConnectedDevicesModelBuilder id(CharSequence id);

    PreviouslyConnectedDevicesModelBuilder id(CharSequence id, long id2);

    /**
     * Combines a key with any number of further keys into one id, so items that share the first
     * key can still be told apart.
     */
    PreviouslyConnectedDevicesModelBuilder id(CharSequence id, CharSequence... idN);

    PreviouslyConnectedDevicesModelBuilder id(Number... ids);

    PreviouslyConnectedDevicesModelBuilder layout(int layoutRes);

    PreviouslyConnectedDevicesModelBuilder onBind(
            OnModelBoundListener<PreviouslyConnectedDevicesModel_, PreviouslyConnectedDevicesHolder> listener);

    PreviouslyConnectedDevicesModelBuilder onUnbind(OnModelUnboundListener<PreviouslyConnectedDevicesModel_, PreviouslyConnectedDevicesHolder> listener);

    PreviouslyConnectedDevicesModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<PreviouslyConnectedDevicesModel_, PreviouslyConnectedDevicesHolder> listener);

    PreviouslyConnectedDevicesModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<PreviouslyConnectedDevicesModel_, PreviouslyConnectedDevicesHolder> listener);

    /**
     * Takes the number of devices to show; the parameter is named amount here but deviceNumber in
     * the implementing class.
     */
    PreviouslyConnectedDevicesModelBuilder deviceNumber(Integer amount);

    /**
     * Receives the clicked View and returns Unit, which matches a Kotlin lambda of type (View) ->
     * Unit.
     */
    PreviouslyConnectedDevicesModelBuilder onPreviouslyConnectedClick(Function1<? super View, Unit> onPreviouslyConnectedClick);

    PreviouslyConnectedDevicesModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
