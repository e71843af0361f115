/*
 * Declares the chained setters for a route list item model used with the Epoxy library, each
 * returning the builder. They cover the route's id, name, date, field polygon, preview image URL
 * and track line, plus layout, span size, lifecycle listeners and click handling.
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

public interface RouteModelBuilder {
    RouteModelBuilder onBind(OnModelBoundListener<RouteModel_, RouteHolder> listener);

    RouteModelBuilder onRouteMenuClick(OnRouteMenuClick onRouteMenuClick);

    RouteModelBuilder onUnbind(OnModelUnboundListener<RouteModel_, RouteHolder> listener);

    RouteModelBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<RouteModel_, RouteHolder> listener);

    RouteModelBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<RouteModel_, RouteHolder> listener);

    RouteModelBuilder routeId(int routeId);

    RouteModelBuilder routeName(String routeName);

    RouteModelBuilder roteDate(String routeDate);

    RouteModelBuilder fieldPolygon(MultiPolygon fieldPolygon);

    RouteModelBuilder routePreviewImageUrl(String routePreviewImageUrl);

    RouteModelBuilder trackLine(LineString trackLine);

    RouteModelBuilder layout(int layoutRes);

    RouteModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    /**
     * Of the two overloads, this one receives the model and holder along with the click, while the
     * next takes a plain view listener.
     */
    RouteModelBuilder routeClick(OnModelClickListener<RouteModel_, RouteHolder> listener);

    RouteModelBuilder routeClick(View.OnClickListener routeClick);


    /**
     * Set the model's id from numbers, character-sequence keys, or both; Epoxy uses the id to tell
     * models apart between list updates.
     */
    RouteModelBuilder id(long id);

    RouteModelBuilder id(long id1, long id2);

    RouteModelBuilder id(CharSequence key);

    RouteModelBuilder id(CharSequence key, long id);

    RouteModelBuilder id(CharSequence key, CharSequence... otherKeys);

    RouteModelBuilder id(Number... ids);
}
