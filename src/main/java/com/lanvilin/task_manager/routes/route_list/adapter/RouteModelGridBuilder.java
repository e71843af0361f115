/*
 * Declares the chainable setters a caller uses to configure one grid route row before giving it to
 * an Epoxy controller. Each method returns the builder, so calls can be strung together, and
 * RouteModelGrid_ implements each one by returning its own instance. The lifecycle listeners and
 * the model-aware click listener are typed to RouteModelGrid_ and RouteHolder, so those callbacks
 * receive the concrete model and its holder.
 */
package com.lanvilin.task_manager.routes.route_list.adapter;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.vividsolutions.jts.geom.LineString;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

public interface RouteModelGridBuilder {
    RouteModelGridBuilder onBind(OnModelBoundListener<RouteModelGrid_, RouteHolder> onModelBoundListener);

    RouteModelGridBuilder onUnbind(OnModelUnboundListener<RouteModelGrid_, RouteHolder> onModelUnboundListener);

    RouteModelGridBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<RouteModelGrid_, RouteHolder> onModelVisibilityStateChangedListener);

    RouteModelGridBuilder onVisibilityChanged(OnModelVisibilityChangedListener<RouteModelGrid_, RouteHolder> onModelVisibilityChangedListener);

    RouteModelGridBuilder routeId(int routeId);

    RouteModelGridBuilder isFavorite(boolean isFavorite);

    RouteModelGridBuilder routeName(String routeName);

    RouteModelGridBuilder routeInfoDate(String routeInfoDate);

    RouteModelGridBuilder routeInfoField(String routeInfoField);

    RouteModelGridBuilder routeClick(OnModelClickListener<RouteModelGrid_, RouteHolder> onModelClickListener);

    /**
     * The two routeClick overloads differ in what the callback receives: this one stores a plain
     * view listener, while RouteModelGrid_ wraps the OnModelClickListener form so its callback
     * also gets the model and holder.
     */
    RouteModelGridBuilder routeClick(View.OnClickListener routeClick);

    RouteModelGridBuilder onPatterMenuClick(Function4<? super View, ? super Integer, ? super String, ? super Boolean, Unit> onPatterMenuClick);

    RouteModelGridBuilder trackLine(LineString trackLine);

    RouteModelGridBuilder displayWidth(Double displayWidth);

    /**
     * The id overloads set the identity Epoxy uses to match this row across rebuilds; multi-key
     * forms are combined into one id by the Epoxy base model.
     */
    RouteModelGridBuilder id(long id);

    RouteModelGridBuilder id(Number... ids);

    RouteModelGridBuilder id(long id1, long id2);

    RouteModelGridBuilder id(CharSequence key);

    RouteModelGridBuilder id(CharSequence key, CharSequence... otherKeys);

    RouteModelGridBuilder id(CharSequence key, long id);

    RouteModelGridBuilder layout(int layoutRes);

    RouteModelGridBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
