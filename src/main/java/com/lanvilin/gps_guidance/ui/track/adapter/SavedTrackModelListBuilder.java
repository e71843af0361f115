package com.lanvilin.gps_guidance.ui.track.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Builder interface for creating {@link SavedTrackModelList} models set by setting properties using
 * the chainable methods on this interface.
 * <p>
 * Call any of the {@code id} methods to give the model an id.
 *
 */
@SuppressWarnings("unused")
public interface SavedTrackModelListBuilder {

  /**
   * Add a model to the builder to be added to an EpoxyController
   */
  SavedTrackModelListBuilder id(long id);

  /**
   * Add a model to the builder to be added to an EpoxyController
   */
  SavedTrackModelListBuilder id(long id1, long id2);

  /**
   * Add a model to the builder to be added to an EpoxyController
   */
  SavedTrackModelListBuilder id(CharSequence key);

  /**
   * Add a model to the builder to be added to an EpoxyController
   */
  SavedTrackModelListBuilder id(CharSequence key1, long id2);

  /**
   * Add a model to the builder to be added to an EpoxyController
   */
  SavedTrackModelListBuilder id(CharSequence key1, CharSequence... keys2);

  /**
   * Add a model to the builder to be added to an EpoxyController
   */
  SavedTrackModelListBuilder id(Number... ids);

  /**
   * Set the track id
   *
   * @param trackId Argument for arg: track id
   */
  SavedTrackModelListBuilder trackId(int trackId);

  /**
   * Set whether the track is a favorite
   *
   * @param isFavorite Argument for arg: is favorite
   */
  SavedTrackModelListBuilder isFavorite(boolean isFavorite);

  /**
   * Set the track name
   *
   * @param trackName Argument for arg: track name
   */
  SavedTrackModelListBuilder trackName(String trackName);

  /**
   * Set the track information date
   *
   * @param trackInfoDate Argument for arg: track information date
   */
  SavedTrackModelListBuilder trackInfoDate(String trackInfoDate);

  /**
   * Set the track information height
   *
   * @param trackInfoHeight Argument for arg: track information height
   */
  SavedTrackModelListBuilder trackInfoHeight(String trackInfoHeight);

  /**
   * Set the track map image url
   *
   * @param mapUrl Argument for arg: map image url
   */
  SavedTrackModelListBuilder mapUrl(String mapUrl);

  /**
   * Set the on item click listener. Set it to {@code null} to remove this property.
   *
   * @param listener Argument for arg: on track item clicked listener
   */
  SavedTrackModelListBuilder onItemClicked(
      OnModelClickListener<SavedTrackModelList_, Holder> listener);

  /**
   * Set the on item click listener. Set it to {@code null} to remove this property.
   *
   * @param listener Argument for arg: on track item clicked listener
   */
  SavedTrackModelListBuilder onItemClicked(View.OnClickListener listener);

  /**
   * Set the on track item menu click listener. Set it to {@code null} to remove this property.
   *
   * @param onTrackMenuClick Argument for arg: on track item menu click listener
   */
  SavedTrackModelListBuilder onTrackMenuClick(SavedTrackController.OnTrackMenuClick onTrackMenuClick);

  /**
   * Set the preview bitmap for track
   *
   * @param previewBitmap Argument for arg: preview bitmap
   */
  SavedTrackModelListBuilder previewBitmap(Bitmap previewBitmap);

  /**
   * Set the layout as a resource argument.
   *
   * @param layoutRes Model layout id used to set model's content view
   */
  SavedTrackModelListBuilder layout(int layoutRes);

  /**
   * Set a OnModelBoundListener on this model.
   * <p>
   * The listener will be called each time the model is bound to a view in {@link Holder}
   *
   * @param listener called after the view is bound, so view-related actions can be done in it
   */
  SavedTrackModelListBuilder onBind(
      OnModelBoundListener<SavedTrackModelList_, Holder> listener);

  /**
   * Set a OnModelUnboundListener on this model.
   * <p>
   * The listener will be called each time the model is unbound from a view in
   * {@link Holder}
   *
   * @param listener called after the view is unbound, giving the opportunity to remove any
   *               listeners or logic tied to it
   */
  SavedTrackModelListBuilder onUnbind(
      OnModelUnboundListener<SavedTrackModelList_, Holder> listener);

  /**
   * Set a OnModelVisibilityStateChangedListener on this model.
   * <p>
   * The listener will be called each time this model's view's visibility state changes.
   *
   * @param listener the listener to set
   */
  SavedTrackModelListBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SavedTrackModelList_, Holder> listener);

  /**
   * Set a OnModelVisibilityChangedListener on this model.
   * <p>
   * The listener will be called each time this model's view's visibility changes.
   * <p>
   * This differs from {@link #onVisibilityStateChanged(OnModelVisibilityStateChangedListener)} by
   * receiving partial visibility events. Ie it will receive events if the view's height or width
   * changes, even if the view is already fully visible.
   *
   * @param listener the listener to set
   */
  SavedTrackModelListBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<SavedTrackModelList_, Holder> listener);

  /**
   * Set an OnSpanSizeOverrideCallback to determine how many columns a model will take up in a grid
   * row.
   */
  SavedTrackModelListBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
