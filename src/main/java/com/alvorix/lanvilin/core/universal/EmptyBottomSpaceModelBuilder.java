/*
 * Declares the chainable configuration calls for the empty bottom space list model, which
 * EmptyBottomSpaceModel_ implements; every method returns the builder, so id, layout, lifecycle
 * listeners, the splitter flag and the span size can be set in one chained expression.
 */
package com.alvorix.lanvilin.core.universal;

import androidx.annotation.LayoutRes;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public interface EmptyBottomSpaceModelBuilder {
    /**
     * The id overloads differ only in how the key is given; the implementing class passes each one
     * straight to the matching EpoxyModel id method.
     */
    EmptyBottomSpaceModelBuilder id(CharSequence key, CharSequence... otherKeys);

    EmptyBottomSpaceModelBuilder id(CharSequence key);

    EmptyBottomSpaceModelBuilder id(CharSequence key, long id);

    EmptyBottomSpaceModelBuilder id(long id);

    EmptyBottomSpaceModelBuilder id(long id, long otherID);

    EmptyBottomSpaceModelBuilder id(Number... ids);

    EmptyBottomSpaceModelBuilder layout(@LayoutRes int layoutRes);

    /**
     * The listener types are bound to EmptyBottomSpaceModel_ and EmptyBottomSpaceHolder, so
     * callbacks receive the concrete model and holder.
     */
    EmptyBottomSpaceModelBuilder onBind(
            OnModelBoundListener<EmptyBottomSpaceModel_, EmptyBottomSpaceHolder> listener);

    EmptyBottomSpaceModelBuilder onUnbind(
            OnModelUnboundListener<EmptyBottomSpaceModel_, EmptyBottomSpaceHolder> listener);

    EmptyBottomSpaceModelBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<EmptyBottomSpaceModel_, EmptyBottomSpaceHolder> listener);

    EmptyBottomSpaceModelBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<EmptyBottomSpaceModel_, EmptyBottomSpaceHolder> listener);

    EmptyBottomSpaceModelBuilder showSplitter(boolean showSplitter);

    EmptyBottomSpaceModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
