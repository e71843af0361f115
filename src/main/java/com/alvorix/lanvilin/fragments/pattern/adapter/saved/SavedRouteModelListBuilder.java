/*
 * Declares the chained setter contract for a saved-route list model, with every method returning
 * the builder so calls can be strung together before the model goes to an Epoxy controller. Its
 * methods match the grid builder one for one, with SavedRouteModelList_ in place of the grid model
 * in the listener types.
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

public interface SavedRouteModelListBuilder {
    SavedRouteModelListBuilder displayWidth(Double displayWidth);

    SavedRouteModelListBuilder fieldPolygon(MultiPolygon fieldPolygon);

    /**
     * The id overloads hand their arguments to Epoxy's id handling, which turns numbers or
     * character keys into the single id that Epoxy uses to match this model across rebuilds.
     */
    SavedRouteModelListBuilder id(long id);

    SavedRouteModelListBuilder id(long id, long id2);

    SavedRouteModelListBuilder id(CharSequence key);

    SavedRouteModelListBuilder id(CharSequence key, long id);

    SavedRouteModelListBuilder id(CharSequence key, CharSequence... keys);

    SavedRouteModelListBuilder id(Number... ids);

    SavedRouteModelListBuilder isFavorite(boolean isFavorite);

    SavedRouteModelListBuilder isImported(boolean isImported);

    SavedRouteModelListBuilder isNewlyAdded(boolean isNewlyAdded);

    SavedRouteModelListBuilder isShifted(boolean isShifted);

    SavedRouteModelListBuilder layout(int layoutRes);

    SavedRouteModelListBuilder menuClick(View.OnClickListener menuClick);

    /**
     * The listener form gets the model and holder along with the clicked view; the
     * View.OnClickListener form gets only the view.
     */
    SavedRouteModelListBuilder menuClick(OnModelClickListener<SavedRouteModelList_, SavedRouteHolder> menuClick);

    /**
     * The bound listener is called with the model, its holder and the adapter position.
     */
    SavedRouteModelListBuilder onBind(OnModelBoundListener<SavedRouteModelList_, SavedRouteHolder> listener);

    SavedRouteModelListBuilder onUnbind(OnModelUnboundListener<SavedRouteModelList_, SavedRouteHolder> listener);

    SavedRouteModelListBuilder onVisibilityChanged(OnModelVisibilityChangedListener<SavedRouteModelList_, SavedRouteHolder> listener);

    SavedRouteModelListBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SavedRouteModelList_, SavedRouteHolder> listener);

    SavedRouteModelListBuilder routeClick(View.OnClickListener routeClick);

    SavedRouteModelListBuilder routeClick(OnModelClickListener<SavedRouteModelList_, SavedRouteHolder> routeClick);

    SavedRouteModelListBuilder routeId(int routeId);

    SavedRouteModelListBuilder routeInfoDate(String routeInfoDate);

    SavedRouteModelListBuilder routeInfoField(String routeInfoField);

    SavedRouteModelListBuilder routeName(String routeName);

    /**
     * Lets the caller set the span this item takes when the list is shown in a grid.
     */
    SavedRouteModelListBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    SavedRouteModelListBuilder trackLine(LineString trackLine);

    SavedRouteModelListBuilder tramLineThumbnailName(String tramLineThumbnailName);

    /**
     * Sets the thumbnail URI string; tramLineThumbnailName sets the name separately.
     */
    SavedRouteModelListBuilder tramLineThumbnailUri(String tramLineThumbnailUri);
}
