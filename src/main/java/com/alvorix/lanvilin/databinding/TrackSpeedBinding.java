/*
 * Binds the track_speed layout, holding its LinearLayout root both as rootView and as llTrackInfo,
 * plus the TextView with id track_params_speed below it. Inflation hands the root to bind. A
 * missing TextView ends binding with a NullPointerException that names track_params_speed.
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

public final class TrackSpeedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the root itself: bind stores the same cast view in this field and in rootView.
   */
  @NonNull
  public final LinearLayout llTrackInfo;

  @NonNull
  public final TextView trackParamsSpeed;

  private TrackSpeedBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llTrackInfo,
      @NonNull TextView trackParamsSpeed) {
    this.rootView = rootView;
    this.llTrackInfo = llTrackInfo;
    this.trackParamsSpeed = trackParamsSpeed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Any parent gives layout parameters only. When attachToParent is true it must be non-null,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.track_speed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackSpeedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before the lookup, so a non-LinearLayout root throws ClassCastException
      // first.
      LinearLayout llTrackInfo = (LinearLayout) rootView;

      id = R.id.track_params_speed;
      TextView trackParamsSpeed = ViewBindings.findChildViewById(rootView, id);
      if (trackParamsSpeed == null) {
        break missingId;
      }

      return new TrackSpeedBinding((LinearLayout) rootView, llTrackInfo, trackParamsSpeed);
    }
    // Only track_params_speed can be in id here, since it is the single lookup that can break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
