/*
 * Binds the task_track_fragment layout to typed fields. Under its LinearLayout root are a MapView,
 * a fullscreen button, a progress bar with its text, a RecyclerView, two containers and an
 * included layout. The included layout is wrapped in its own NoInternetMapBinding. inflate creates
 * the view tree and passes the root to bind. bind checks the eight children in declaration order,
 * builds the nested binding as soon as its view is found, and throws at the first missing ID. Only
 * when every lookup succeeds does the private constructor store the references.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.alvorix.lanvilin.R;

public final class TaskTrackFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton ibFullscreen;

  @NonNull
  public final LinearLayout llTracksInfo;

  @NonNull
  public final MapView map;

  /**
   * A nested binding, not a view. Its views are reached through this object rather than through
   * fields here.
   */
  @NonNull
  public final NoInternetMapBinding mapMessage;

  @NonNull
  public final ProgressBar pbField;

  @NonNull
  public final RecyclerView rvTracks;

  @NonNull
  public final FrameLayout trackInfo;

  @NonNull
  public final TextView tvTaskFieldProgress;

  /**
   * Private, so bind is the only caller. The mapMessage argument is already a finished nested
   * binding.
   */
  private TaskTrackFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton ibFullscreen, @NonNull LinearLayout llTracksInfo, @NonNull MapView map,
      @NonNull NoInternetMapBinding mapMessage, @NonNull ProgressBar pbField,
      @NonNull RecyclerView rvTracks, @NonNull FrameLayout trackInfo,
      @NonNull TextView tvTaskFieldProgress) {
    this.rootView = rootView;
    this.ibFullscreen = ibFullscreen;
    this.llTracksInfo = llTracksInfo;
    this.map = map;
    this.mapMessage = mapMessage;
    this.pbField = pbField;
    this.rvTracks = rvTracks;
    this.trackInfo = trackInfo;
    this.tvTaskFieldProgress = tvTaskFieldProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskTrackFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskTrackFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, and attaching is done separately so that bind
    // receives this layout's root. attachToParent set to true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.task_track_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskTrackFragmentBinding bind(@NonNull View rootView) {
    // Updated before every lookup so the exception can name the view that stopped the chain.
    int id;
    missingId: {
      id = R.id.ib_fullscreen;
      ImageButton ibFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (ibFullscreen == null) {
        break missingId;
      }

      id = R.id.ll_tracks_info;
      LinearLayout llTracksInfo = ViewBindings.findChildViewById(rootView, id);
      if (llTracksInfo == null) {
        break missingId;
      }

      id = R.id.map;
      // Resolved as MapView on assignment, so a different view type under this ID throws
      // ClassCastException here.
      MapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.map_message;
      // Found as a plain View, because only the included layout's root is needed to build the
      // nested binding.
      View mapMessage = ViewBindings.findChildViewById(rootView, id);
      if (mapMessage == null) {
        break missingId;
      }
      // Runs only after map_message is found, and before pb_field is looked up. The nested binding
      // is what gets stored, and the raw view is discarded.
      NoInternetMapBinding binding_mapMessage = NoInternetMapBinding.bind(mapMessage);

      id = R.id.pb_field;
      ProgressBar pbField = ViewBindings.findChildViewById(rootView, id);
      if (pbField == null) {
        break missingId;
      }

      id = R.id.rv_tracks;
      RecyclerView rvTracks = ViewBindings.findChildViewById(rootView, id);
      if (rvTracks == null) {
        break missingId;
      }

      id = R.id.track_info;
      FrameLayout trackInfo = ViewBindings.findChildViewById(rootView, id);
      if (trackInfo == null) {
        break missingId;
      }

      id = R.id.tv_task_field_progress;
      TextView tvTaskFieldProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskFieldProgress == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new TaskTrackFragmentBinding((LinearLayout) rootView, ibFullscreen, llTracksInfo, map,
          binding_mapMessage, pbField, rvTracks, trackInfo, tvTaskFieldProgress);
    }
    // getResourceName expands the numeric ID into its full name. A missing rv_tracks, for
    // instance, is reported by that name even though the nested binding was already built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
