/*
 * Binds the track_info_area layout. The root LinearLayout is held twice, as rootView and as
 * llTrackInfo, next to the TextView with id track_params_area. bind fails with a
 * NullPointerException naming that id when the TextView is absent.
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

public final class TrackInfoAreaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This references the root itself, not a separate child, because bind assigns the same cast
   * object to this field and to rootView.
   */
  @NonNull
  public final LinearLayout llTrackInfo;

  @NonNull
  public final TextView trackParamsArea;

  private TrackInfoAreaBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llTrackInfo,
      @NonNull TextView trackParamsArea) {
    this.rootView = rootView;
    this.llTrackInfo = llTrackInfo;
    this.trackParamsArea = trackParamsArea;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackInfoAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackInfoAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout parameters only. When attachToParent is true it must be
    // non-null, because addView follows.
    View root = inflater.inflate(R.layout.track_info_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackInfoAreaBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A root of the wrong type throws ClassCastException here, ahead of the single lookup.
      LinearLayout llTrackInfo = (LinearLayout) rootView;

      id = R.id.track_params_area;
      TextView trackParamsArea = ViewBindings.findChildViewById(rootView, id);
      if (trackParamsArea == null) {
        break missingId;
      }

      return new TrackInfoAreaBinding((LinearLayout) rootView, llTrackInfo, trackParamsArea);
    }
    // id holds track_params_area whenever this line runs, since only one lookup can break out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
