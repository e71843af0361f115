/*
 * Binds the track_info_distance layout, holding its LinearLayout root both as rootView and as
 * llTrackInfo, plus the TextView with id track_params_distance. Both inflate forms end in bind.
 * bind throws a NullPointerException naming track_params_distance when that TextView is not found.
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

public final class TrackInfoDistanceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is an alias of the root: bind passes the same cast view for both this field and rootView.
   */
  @NonNull
  public final LinearLayout llTrackInfo;

  @NonNull
  public final TextView trackParamsDistance;

  private TrackInfoDistanceBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llTrackInfo, @NonNull TextView trackParamsDistance) {
    this.rootView = rootView;
    this.llTrackInfo = llTrackInfo;
    this.trackParamsDistance = trackParamsDistance;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackInfoDistanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackInfoDistanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only provides layout parameters. Attachment follows and requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.track_info_distance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackInfoDistanceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Casting the root first means a root that is not a LinearLayout raises ClassCastException
      // before the lookup runs.
      LinearLayout llTrackInfo = (LinearLayout) rootView;

      id = R.id.track_params_distance;
      TextView trackParamsDistance = ViewBindings.findChildViewById(rootView, id);
      if (trackParamsDistance == null) {
        break missingId;
      }

      return new TrackInfoDistanceBinding((LinearLayout) rootView, llTrackInfo,
          trackParamsDistance);
    }
    // Reached only when track_params_distance was missing, so the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
