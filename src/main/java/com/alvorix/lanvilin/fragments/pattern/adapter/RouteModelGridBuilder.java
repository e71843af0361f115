/*
 * Declares the chained setters for a route grid cell model. Each call stores one value or listener
 * and returns the builder, so a caller can set route data, click handling, geometry, id, layout,
 * lifecycle listeners and span size in one expression. RouteModelGrid_ implements this interface
 * and narrows every return type to itself.
 */
package com.alvorix.lanvilin.fragments.pattern.adapter;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.alvorix.lanvilin.fragments.pattern.OnRouteMenuClick;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiPolygon;

/**
 * Epoxy model builder interface.
 */
public interface RouteModelGridBuilder {

    RouteModelGridBuilder isFavorite(boolean isFavorite);

    RouteModelGridBuilder isHaveInnerPattern(boolean isHaveInnerPattern);

    RouteModelGridBuilder innerPatternName(String innerPatternName);

    RouteModelGridBuilder routeName(String routeName);

    RouteModelGridBuilder routeInfoDate(String routeInfoDate);

    RouteModelGridBuilder routeId(int routeId);

    /**
     * This click overload passes the model and holder to the listener on click. RouteModelGrid_
     * wraps it into a View.OnClickListener, and passing null clears the click.
     */
    RouteModelGridBuilder routeClick(OnModelClickListener<RouteModelGrid_, RouteHolder> routeClick);

    /**
     * Stores a plain view listener directly. It replaces whatever either click overload set
     * before.
     */
    RouteModelGridBuilder routeClick(View.OnClickListener routeClick);

    RouteModelGridBuilder onRouteMenuClick(OnRouteMenuClick onRouteMenuClick);

    RouteModelGridBuilder trackLine(LineString trackLine);

    RouteModelGridBuilder fieldPolygon(MultiPolygon fieldPolygon);

    RouteModelGridBuilder tramlineThumbnail(String tramlineThumbnail);

    /**
     * These overloads build the Epoxy item id from a number, several numbers, or string keys.
     * Epoxy diffing matches rows across rebuilds by this id.
     */
    RouteModelGridBuilder id(long id);

    RouteModelGridBuilder id(Number... ids);

    RouteModelGridBuilder id(long id1, long id2);

    RouteModelGridBuilder id(CharSequence key);

    RouteModelGridBuilder id(CharSequence key, CharSequence... otherKeys);

    RouteModelGridBuilder id(CharSequence key, long id);

    /**
     * Overrides the default layout resource. In RouteModelGrid_ the default is recent_routes_grid.
     */
    RouteModelGridBuilder layout(int layoutRes);

    RouteModelGridBuilder onBind(OnModelBoundListener<RouteModelGrid_, RouteHolder> listener);

    RouteModelGridBuilder onUnbind(OnModelUnboundListener<RouteModelGrid_, RouteHolder> listener);

    RouteModelGridBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<RouteModelGrid_, RouteHolder> listener);

    RouteModelGridBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<RouteModelGrid_, RouteHolder> listener);

    /**
     * Lets the model choose how many spans it occupies when shown by a grid layout manager.
     */
    RouteModelGridBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
