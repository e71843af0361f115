/*
 * Declares the chained setter contract for a saved-route grid model, with every method returning
 * the builder so calls can be strung together before the model goes to an Epoxy controller. It
 * covers route text and flags, track and field geometry, thumbnail details, display width, click
 * handlers, lifecycle listeners and the Epoxy id, layout and span options. SavedRouteModelGrid_ in
 * this document implements it by storing each value and returning itself.
 */
package com.alvorix.lanvilin.fragments.pattern.adapter.saved;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiPolygon;

public interface SavedRouteModelGridBuilder {
    SavedRouteModelGridBuilder displayWidth(Double displayWidth);

    SavedRouteModelGridBuilder fieldPolygon(MultiPolygon fieldPolygon);

    /**
     * The id overloads hand their arguments to Epoxy's id handling, which turns numbers or
     * character keys into the single id that Epoxy uses to match this model across rebuilds.
     */
    SavedRouteModelGridBuilder id(long id);

    SavedRouteModelGridBuilder id(long id, long id2);

    SavedRouteModelGridBuilder id(CharSequence key);

    SavedRouteModelGridBuilder id(CharSequence key, long id);

    SavedRouteModelGridBuilder id(CharSequence key, CharSequence... keys);

    SavedRouteModelGridBuilder id(Number... ids);

    SavedRouteModelGridBuilder isFavorite(boolean isFavorite);

    SavedRouteModelGridBuilder isImported(boolean isImported);

    SavedRouteModelGridBuilder isNewlyAdded(boolean isNewlyAdded);

    SavedRouteModelGridBuilder isShifted(boolean isShifted);

    SavedRouteModelGridBuilder layout(int layoutRes);

    SavedRouteModelGridBuilder menuClick(View.OnClickListener menuClick);

    /**
     * This form gets the model and holder along with the view; SavedRouteModelGrid_ wraps it as a
     * plain View.OnClickListener, and a null argument clears the handler.
     */
    SavedRouteModelGridBuilder menuClick(OnModelClickListener<SavedRouteModelGrid_, SavedRouteHolder> menuClick);

    /**
     * The bound listener is called after each bind, with the model, its holder and the adapter
     * position.
     */
    SavedRouteModelGridBuilder onBind(OnModelBoundListener<SavedRouteModelGrid_, SavedRouteHolder> listener);

    SavedRouteModelGridBuilder onUnbind(OnModelUnboundListener<SavedRouteModelGrid_, SavedRouteHolder> listener);

    SavedRouteModelGridBuilder onVisibilityChanged(OnModelVisibilityChangedListener<SavedRouteModelGrid_, SavedRouteHolder> listener);

    SavedRouteModelGridBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SavedRouteModelGrid_, SavedRouteHolder> listener);

    SavedRouteModelGridBuilder routeClick(View.OnClickListener routeClick);

    SavedRouteModelGridBuilder routeClick(OnModelClickListener<SavedRouteModelGrid_, SavedRouteHolder> routeClick);

    SavedRouteModelGridBuilder routeId(int routeId);

    SavedRouteModelGridBuilder routeInfoDate(String routeInfoDate);

    SavedRouteModelGridBuilder routeInfoField(String routeInfoField);

    SavedRouteModelGridBuilder routeName(String routeName);

    /**
     * Lets the caller decide how many grid columns this item takes instead of Epoxy's default
     * span.
     */
    SavedRouteModelGridBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    SavedRouteModelGridBuilder trackLine(LineString trackLine);

    SavedRouteModelGridBuilder tramLineThumbnailName(String tramLineThumbnailName);

    SavedRouteModelGridBuilder tramLineThumbnailUri(String tramLineThumbnailUri);
}
