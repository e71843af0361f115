/*
 * Declares the chainable setters that configure one saved-route row: the SavedRoute it shows, a
 * Kotlin click callback, a menu click handler, a selected flag, and the identity, layout, span and
 * lifecycle hooks. Each method returns the builder, and EpoxySavedRouteModel_ is the type its
 * listener signatures bind to.
 */
package com.lanvilin.gps_guidance.ui.route_planning.pattern.epoxy;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.task_manager.routes.model.SavedRoute;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface EpoxySavedRouteModelBuilder {

    EpoxySavedRouteModelBuilder item(SavedRoute item);

    /**
     * Returns Unit, so a Java lambda passed here must return Unit.INSTANCE.
     */
    EpoxySavedRouteModelBuilder onItemClick(Function1<? super SavedRoute, Unit> onItemClick);

    /**
     * This overload takes Epoxy's OnModelClickListener, which receives the model and its
     * EpoxySavedRouteHolder along with the clicked view, unlike the plain View.OnClickListener
     * form below.
     */
    EpoxySavedRouteModelBuilder menuClick(OnModelClickListener<EpoxySavedRouteModel_, EpoxySavedRouteModel.EpoxySavedRouteHolder> menuClickListener);

    EpoxySavedRouteModelBuilder menuClick(View.OnClickListener menuClick);

    /**
     * Only a selected flag is offered here, with no enabled or availability flags as on pattern
     * rows.
     */
    EpoxySavedRouteModelBuilder isSelected(boolean isSelected);

    EpoxySavedRouteModelBuilder id(long id);

    EpoxySavedRouteModelBuilder id(Number... ids);

    EpoxySavedRouteModelBuilder id(long id1, long id2);

    EpoxySavedRouteModelBuilder id(CharSequence key);

    EpoxySavedRouteModelBuilder id(CharSequence key, CharSequence... otherKeys);

    EpoxySavedRouteModelBuilder id(CharSequence key, long id);

    EpoxySavedRouteModelBuilder layout(int layoutRes);

    EpoxySavedRouteModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

    EpoxySavedRouteModelBuilder onBind(OnModelBoundListener<EpoxySavedRouteModel_, EpoxySavedRouteModel.EpoxySavedRouteHolder> onModelBoundListener);

    EpoxySavedRouteModelBuilder onUnbind(OnModelUnboundListener<EpoxySavedRouteModel_, EpoxySavedRouteModel.EpoxySavedRouteHolder> onModelUnboundListener);

    EpoxySavedRouteModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<EpoxySavedRouteModel_, EpoxySavedRouteModel.EpoxySavedRouteHolder> onModelVisibilityStateChangedListener);

    EpoxySavedRouteModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<EpoxySavedRouteModel_, EpoxySavedRouteModel.EpoxySavedRouteHolder> onModelVisibilityChangedListener);
}
