/*
 * Declares the chainable setters that configure one steering-adjustment list row: identity through
 * the id overloads, layout, bind and visibility listeners, parameter name, selection flag, click
 * handler and span size. Each returns the builder so calls can be chained, and SteerAdjustModel_
 * implements it with a narrower return type.
 */
package com.lanvilin.gps_guidance.ui.dialog.steeradjust.view.adapter;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public interface SteerAdjustModelBuilder {
    SteerAdjustModelBuilder id(long p0);

    SteerAdjustModelBuilder id(long p0, long p1);

    SteerAdjustModelBuilder id(CharSequence p0);

    SteerAdjustModelBuilder id(CharSequence p0, long p1);

    SteerAdjustModelBuilder id(CharSequence p0, CharSequence... p1);

    SteerAdjustModelBuilder id(Number... p0);

    SteerAdjustModelBuilder layout(int p0);

    SteerAdjustModelBuilder onBind(OnModelBoundListener<SteerAdjustModel_, SteerAdjustHolder> p0);

    SteerAdjustModelBuilder onUnbind(OnModelUnboundListener<SteerAdjustModel_, SteerAdjustHolder> p0);

    SteerAdjustModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SteerAdjustModel_, SteerAdjustHolder> p0);

    SteerAdjustModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<SteerAdjustModel_, SteerAdjustHolder> p0);

    SteerAdjustModelBuilder paramName(String p0);

    SteerAdjustModelBuilder isSelected(boolean p0);

    /**
     * Two forms of the click handler: this one receives the typed model and holder, the next a
     * plain View.OnClickListener.
     */
    SteerAdjustModelBuilder onParamClick(OnModelClickListener<SteerAdjustModel_, SteerAdjustHolder> p0);

    SteerAdjustModelBuilder onParamClick(View.OnClickListener p0);

    SteerAdjustModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback p0);
}
