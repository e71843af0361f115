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
 * A builder interface to be implemented by a concrete model builder for building the model that was
 * defined by the abstract class {@link SavedTrackModelGrid}.
 */
@SuppressWarnings("unchecked")
public interface SavedTrackModelGridBuilder {

  /**
   * Sets the id of this model.
   */
  SavedTrackModelGridBuilder id(long id);

  /**
   * Sets the id of this model from the combined hash of two ids.
   */
  SavedTrackModelGridBuilder id(long id1, long id2);

  /**
   * Uses a CharSequence as the id of the model.
   */
  SavedTrackModelGridBuilder id(CharSequence key);

  /**
   * Uses a CharSequence and a number to create the id of this model.
   */
  SavedTrackModelGridBuilder id(CharSequence key, long id);

  /**
   * Uses several CharSequences to create the id of this model.
   */
  SavedTrackModelGridBuilder id(CharSequence key, CharSequence... keys);

  /**
   * Sets the id of this model from the combined hash of the given numbers.
   */
  SavedTrackModelGridBuilder id(Number... ids);

  /**
   * Layout resource for the model
   */
  SavedTrackModelGridBuilder layout(int layoutRes);

  /**
   * Listener to be called when the model is bound
   */
  SavedTrackModelGridBuilder onBind(OnModelBoundListener<SavedTrackModelGrid_, Holder> listener);

  /**
   * Listener to be called when the model is unbound
   */
  SavedTrackModelGridBuilder onUnbind(OnModelUnboundListener<SavedTrackModelGrid_, Holder> listener);

  /**
   * Listener to be called when the model view is visible, or no longer visible
   */
  SavedTrackModelGridBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SavedTrackModelGrid_, Holder> listener);

  /**
   * Listener to be called when the model view visibility changes
   */
  SavedTrackModelGridBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<SavedTrackModelGrid_, Holder> listener);

  /**
   * Setters for the fields declared in SavedTrackModelGrid. Each returns the builder so calls can
   * chain.
   */
  SavedTrackModelGridBuilder trackId(int trackId);

  /**
   * In the generated model this writes the field directly instead of going through a setter.
   */
  SavedTrackModelGridBuilder isFavorite(boolean isFavorite);

  SavedTrackModelGridBuilder trackName(String trackName);

  SavedTrackModelGridBuilder trackInfoDate(String trackInfoDate);

  SavedTrackModelGridBuilder trackInfoHeight(String trackInfoHeight);

  SavedTrackModelGridBuilder mapUrl(String mapUrl);

  /**
   * Takes a plain view listener. The overload below takes an Epoxy listener that also receives the
   * model and the holder.
   */
  SavedTrackModelGridBuilder onItemClicked(View.OnClickListener onItemClicked);

  /**
   * A null listener clears the click handler instead of being wrapped.
   */
  SavedTrackModelGridBuilder onItemClicked(
      OnModelClickListener<SavedTrackModelGrid_, Holder> onItemClicked);

  SavedTrackModelGridBuilder onTrackMenuClick(SavedTrackController.OnTrackMenuClick onTrackMenuClick);

  /**
   * The bitmap takes part in equality through its own equals. The listeners count only as set or
   * unset.
   */
  SavedTrackModelGridBuilder previewBitmap(Bitmap previewBitmap);

  /**
   * Overrides the span size of this model.
   */
  SavedTrackModelGridBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback callback);
}
