/*
 * Declares the chainable builder for a progress-wheel list item. Each call returns the builder, so
 * a caller can set the id, layout, span size, lifecycle listeners and whether the wheel is shown
 * in one chain. The listener types are bound to ProgressWheelModel_ and ProgressWheelHolder.
 */
package com.lanvilin.gps_guidance.ui.device_connection.common;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public interface ProgressWheelModelBuilder {
    ProgressWheelModelBuilder id(long id);

    ProgressWheelModelBuilder id(long id, long id2);

    ProgressWheelModelBuilder id(CharSequence id);

    ProgressWheelModelBuilder id(CharSequence id, long id2);

    /**
     * Joins a first key with any further keys into one id.
     */
    ProgressWheelModelBuilder id(CharSequence id, CharSequence... idN);

    ProgressWheelModelBuilder id(Number... ids);

    ProgressWheelModelBuilder layout(int layoutRes);

    ProgressWheelModelBuilder onBind(
            OnModelBoundListener<ProgressWheelModel_, ProgressWheelHolder> listener);

    ProgressWheelModelBuilder onUnbind(OnModelUnboundListener<ProgressWheelModel_, ProgressWheelHolder> listener);

    ProgressWheelModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<ProgressWheelModel_, ProgressWheelHolder> listener);

    ProgressWheelModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<ProgressWheelModel_, ProgressWheelHolder> listener);

    /**
     * Sets whether the wheel should be displayed.
     */
    ProgressWheelModelBuilder showProgress(boolean showProgress);

    /**
     * Lets a grid layout give this item a span size other than the default.
     */
    ProgressWheelModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
