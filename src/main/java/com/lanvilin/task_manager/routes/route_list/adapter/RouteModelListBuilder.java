/*
 * Declares the chainable setters a caller uses to configure one list route row before giving it to
 * an Epoxy controller. It has the same setters as RouteModelGridBuilder, but each returns
 * RouteModelListBuilder and the lifecycle and model-click listeners are typed to RouteModelList_
 * and RouteHolder. A chain therefore keeps the list type, and its callbacks receive the list model
 * together with its holder.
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

public interface RouteModelListBuilder {
    RouteModelListBuilder onBind(OnModelBoundListener<RouteModelList_, RouteHolder> onModelBoundListener);

    RouteModelListBuilder onUnbind(OnModelUnboundListener<RouteModelList_, RouteHolder> onModelUnboundListener);

    RouteModelListBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<RouteModelList_, RouteHolder> onModelVisibilityStateChangedListener);

    RouteModelListBuilder onVisibilityChanged(OnModelVisibilityChangedListener<RouteModelList_, RouteHolder> onModelVisibilityChangedListener);

    RouteModelListBuilder routeId(int routeId);

    RouteModelListBuilder isFavorite(boolean isFavorite);

    RouteModelListBuilder routeName(String routeName);

    RouteModelListBuilder routeInfoDate(String routeInfoDate);

    RouteModelListBuilder routeInfoField(String routeInfoField);

    /**
     * This overload takes a model-aware click listener, while the next takes a plain
     * View.OnClickListener; both set the same routeClick value.
     */
    RouteModelListBuilder routeClick(OnModelClickListener<RouteModelList_, RouteHolder> onModelClickListener);

    RouteModelListBuilder routeClick(View.OnClickListener routeClick);

    RouteModelListBuilder onPatterMenuClick(Function4<? super View, ? super Integer, ? super String, ? super Boolean, Unit> onPatterMenuClick);

    RouteModelListBuilder trackLine(LineString trackLine);

    RouteModelListBuilder displayWidth(Double displayWidth);

    /**
     * The id overloads set the identity Epoxy uses to match this row across rebuilds; multi-key
     * forms are combined into one id by the Epoxy base model.
     */
    RouteModelListBuilder id(long id);

    RouteModelListBuilder id(Number... ids);

    RouteModelListBuilder id(long id1, long id2);

    RouteModelListBuilder id(CharSequence key);

    RouteModelListBuilder id(CharSequence key, CharSequence... otherKeys);

    RouteModelListBuilder id(CharSequence key, long id);

    RouteModelListBuilder layout(int layoutRes);

    RouteModelListBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
