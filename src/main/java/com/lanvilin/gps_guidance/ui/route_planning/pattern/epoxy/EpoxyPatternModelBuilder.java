/*
 * Declares the chainable setters a controller uses to configure one pattern row. These cover the
 * NavPattern it shows, three Kotlin callbacks that receive that pattern, icon and name resources,
 * a name, three flags, and the identity, layout, span and lifecycle hooks. Each method returns the
 * builder so calls can be chained, and EpoxyPatternModel_ implements it by returning itself.
 */
package com.lanvilin.gps_guidance.ui.route_planning.pattern.epoxy;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.gps_guidance.nav.NavPattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface EpoxyPatternModelBuilder {

    EpoxyPatternModelBuilder item(NavPattern item);

    /**
     * The click callbacks are Kotlin Function1 values returning Unit, so a Java lambda passed here
     * must return Unit.INSTANCE, as the defaults in EpoxyPatternModel_.reset do.
     */
    EpoxyPatternModelBuilder onItemClick(Function1<? super NavPattern, Unit> onItemClick);

    EpoxyPatternModelBuilder onUnAvailablePatternClick(Function1<? super NavPattern, Unit> onUnAvailablePatternClick);

    EpoxyPatternModelBuilder onItemInfoClick(Function1<? super NavPattern, Unit> onItemInfoClick);

    /**
     * The resource ids are boxed Integers so a row can carry no resource at all; null is the reset
     * default.
     */
    EpoxyPatternModelBuilder iconResId(Integer iconResId);

    EpoxyPatternModelBuilder nameResId(Integer nameResId);

    EpoxyPatternModelBuilder patternName(String patternName);

    EpoxyPatternModelBuilder canNavigateWithPattern(boolean canNavigateWithPattern);

    EpoxyPatternModelBuilder isEnabled(boolean isEnabled);

    EpoxyPatternModelBuilder isSelected(boolean isSelected);

    /**
     * Every id overload sets the identity Epoxy uses to match this row across rebuilds, whether
     * from numbers, strings or a mix.
     */
    EpoxyPatternModelBuilder id(long id);

    EpoxyPatternModelBuilder id(Number... ids);

    EpoxyPatternModelBuilder id(long id1, long id2);

    EpoxyPatternModelBuilder id(CharSequence key);

    EpoxyPatternModelBuilder id(CharSequence key, CharSequence... otherKeys);

    EpoxyPatternModelBuilder id(CharSequence key, long id);

    EpoxyPatternModelBuilder layout(int layoutRes);

    EpoxyPatternModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

    EpoxyPatternModelBuilder onBind(OnModelBoundListener<EpoxyPatternModel_, EpoxyPatternModel.EpoxyPatternSelection> onModelBoundListener);

    EpoxyPatternModelBuilder onUnbind(OnModelUnboundListener<EpoxyPatternModel_, EpoxyPatternModel.EpoxyPatternSelection> onModelUnboundListener);

    EpoxyPatternModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<EpoxyPatternModel_, EpoxyPatternModel.EpoxyPatternSelection> onModelVisibilityStateChangedListener);

    EpoxyPatternModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<EpoxyPatternModel_, EpoxyPatternModel.EpoxyPatternSelection> onModelVisibilityChangedListener);
}
