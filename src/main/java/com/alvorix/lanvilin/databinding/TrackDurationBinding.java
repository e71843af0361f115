/*
 * Binds the track_duration layout, whose root LinearLayout also serves as llTrackInfo, together
 * with the TextView found by track_params_duration beneath it. Inflation passes the new root to
 * bind. A missing TextView ends binding with a NullPointerException that names that id.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class TrackDurationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView, because bind assigns the cast root to both fields.
   */
  @NonNull
  public final LinearLayout llTrackInfo;

  @NonNull
  public final TextView trackParamsDuration;

  private TrackDurationBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llTrackInfo,
      @NonNull TextView trackParamsDuration) {
    this.rootView = rootView;
    this.llTrackInfo = llTrackInfo;
    this.trackParamsDuration = trackParamsDuration;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackDurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackDurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.track_duration, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackDurationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before the lookup, so a root that is not a LinearLayout fails with
      // ClassCastException before any id is searched.
      LinearLayout llTrackInfo = (LinearLayout) rootView;

      id = R.id.track_params_duration;
      TextView trackParamsDuration = ViewBindings.findChildViewById(rootView, id);
      if (trackParamsDuration == null) {
        break missingId;
      }

      return new TrackDurationBinding((LinearLayout) rootView, llTrackInfo, trackParamsDuration);
    }
    // The only lookup in the block uses track_params_duration, so that is the only id the message
    // can name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
