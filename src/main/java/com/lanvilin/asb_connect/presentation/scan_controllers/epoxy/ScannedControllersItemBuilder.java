/*
 * Declares the chainable setter contract for one row of the scanned-controllers list. Every method
 * returns the builder so calls can be strung together, covering row identity, layout, span size,
 * bind and visibility listeners, the row's controller entity, its selected flag and its click
 * handler.
 */
package com.lanvilin.asb_connect.presentation.scan_controllers.epoxy;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.domain.entity.device.ControllerEntity;

public interface ScannedControllersItemBuilder {

    ScannedControllersItemBuilder id(@org.jetbrains.annotations.Nullable CharSequence arg1);

    ScannedControllersItemBuilder id(long arg1);

    ScannedControllersItemBuilder id(@org.jetbrains.annotations.Nullable CharSequence arg1, long arg2);

    ScannedControllersItemBuilder id(@org.jetbrains.annotations.Nullable CharSequence arg1, @org.jetbrains.annotations.Nullable CharSequence... arg2);

    ScannedControllersItemBuilder id(@org.jetbrains.annotations.Nullable Number... arg1);

    ScannedControllersItemBuilder id(long arg1, long arg2);

    ScannedControllersItemBuilder layout(int arg1);

    ScannedControllersItemBuilder spanSizeOverride(@org.jetbrains.annotations.Nullable EpoxyModel.SpanSizeOverrideCallback arg1);

    ScannedControllersItemBuilder onBind(OnModelBoundListener<ScannedControllersItem_,ScannedControllersItem.ScannedControllerHolder> arg1);

    ScannedControllersItemBuilder onUnbind(OnModelUnboundListener<ScannedControllersItem_,ScannedControllersItem.ScannedControllerHolder> arg1);

    ScannedControllersItemBuilder onVisibilityChanged(OnModelVisibilityChangedListener<ScannedControllersItem_,ScannedControllersItem.ScannedControllerHolder> arg1);

    ScannedControllersItemBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<ScannedControllersItem_,ScannedControllersItem.ScannedControllerHolder> arg1);

    /**
     * The entity shown in the row; the implementing model compares it with its own equals, so two
     * rows holding equal entities count as unchanged.
     */
    ScannedControllersItemBuilder scannedReceiver(ControllerEntity scannedReceiver);

    ScannedControllersItemBuilder selected(boolean selected);

    /**
     * Both overloads set the same click handler: this one hands the callback the model and holder,
     * the View overload only the clicked view; a later call of either replaces the earlier one,
     * and null clears it.
     */
    ScannedControllersItemBuilder onReceiverClick(@org.jetbrains.annotations.Nullable OnModelClickListener<ScannedControllersItem_,ScannedControllersItem.ScannedControllerHolder> arg1);

    ScannedControllersItemBuilder onReceiverClick(@org.jetbrains.annotations.Nullable View.OnClickListener arg1);

}
