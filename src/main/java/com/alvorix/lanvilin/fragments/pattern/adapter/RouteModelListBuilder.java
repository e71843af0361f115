/*
 * Declares the chained setters for the list variant of the route cell model, with the same members
 * as the grid builder. Each call stores one value or listener and returns the builder. Click and
 * lifecycle listeners are typed to RouteModelList_ with RouteHolder, so callbacks receive that
 * model and its holder.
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
public interface RouteModelListBuilder {

    RouteModelListBuilder isFavorite(boolean isFavorite);

    RouteModelListBuilder isHaveInnerPattern(boolean isHaveInnerPattern);

    RouteModelListBuilder innerPatternName(String innerPatternName);

    RouteModelListBuilder routeName(String routeName);

    RouteModelListBuilder routeInfoDate(String routeInfoDate);

    RouteModelListBuilder routeId(int routeId);

    /**
     * This click overload receives the RouteModelList_ and its holder. The other overload takes a
     * plain View.OnClickListener.
     */
    RouteModelListBuilder routeClick(OnModelClickListener<RouteModelList_, RouteHolder> routeClick);

    RouteModelListBuilder routeClick(View.OnClickListener routeClick);

    RouteModelListBuilder onRouteMenuClick(OnRouteMenuClick onRouteMenuClick);

    RouteModelListBuilder trackLine(LineString trackLine);

    RouteModelListBuilder fieldPolygon(MultiPolygon fieldPolygon);

    RouteModelListBuilder tramlineThumbnail(String tramlineThumbnail);

    /**
     * These overloads build the Epoxy item id from a number, several numbers, or string keys.
     * Epoxy diffing matches rows across rebuilds by this id.
     */
    RouteModelListBuilder id(long id);

    RouteModelListBuilder id(Number... ids);

    RouteModelListBuilder id(long id1, long id2);

    RouteModelListBuilder id(CharSequence key);

    RouteModelListBuilder id(CharSequence key, CharSequence... otherKeys);

    RouteModelListBuilder id(CharSequence key, long id);

    /**
     * Sets the layout resource the model inflates instead of its default.
     */
    RouteModelListBuilder layout(int layoutRes);

    RouteModelListBuilder onBind(OnModelBoundListener<RouteModelList_, RouteHolder> listener);

    RouteModelListBuilder onUnbind(OnModelUnboundListener<RouteModelList_, RouteHolder> listener);

    RouteModelListBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<RouteModelList_, RouteHolder> listener);

    RouteModelListBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<RouteModelList_, RouteHolder> listener);

    /**
     * Lets the model choose how many spans it occupies when shown by a grid layout manager.
     */
    RouteModelListBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
