/*
 * Maps the task_tarck_row layout onto typed fields. Under its LinearLayout root are a preview
 * image, a RelativeLayout, an inner LinearLayout and two text views. Both inflate overloads end in
 * bind. bind finds each child by ID, in the order the fields are declared, and throws at the first
 * one that is absent. The private constructor runs only after all five are present, so every
 * public field is non-null.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class TaskTarckRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivTrackPreview;

  /**
   * A RelativeLayout despite its ll prefix. The lookup in bind assigns it as RelativeLayout, so a
   * different view type under that ID throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout llTrackAddRow;

  @NonNull
  public final LinearLayout llTrackRow;

  @NonNull
  public final TextView tvAddTrack;

  @NonNull
  public final TextView tvAllTracks;

  /**
   * Private, so bind is the only caller and every argument has passed its null check.
   */
  private TaskTarckRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivTrackPreview,
      @NonNull RelativeLayout llTrackAddRow, @NonNull LinearLayout llTrackRow,
      @NonNull TextView tvAddTrack, @NonNull TextView tvAllTracks) {
    this.rootView = rootView;
    this.ivTrackPreview = ivTrackPreview;
    this.llTrackAddRow = llTrackAddRow;
    this.llTrackRow = llTrackRow;
    this.tvAddTrack = tvAddTrack;
    this.tvAllTracks = tvAllTracks;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskTarckRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskTarckRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives correct layout params while keeping
    // the row's own root. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.task_tarck_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskTarckRowBinding bind(@NonNull View rootView) {
    // Records which lookup is in progress, so a break leaves the offending ID here.
    int id;
    missingId: {
      id = R.id.iv_track_preview;
      // findChildViewById looks only below rootView. The root itself is never matched.
      ImageView ivTrackPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivTrackPreview == null) {
        break missingId;
      }

      id = R.id.ll_track_add_row;
      RelativeLayout llTrackAddRow = ViewBindings.findChildViewById(rootView, id);
      if (llTrackAddRow == null) {
        break missingId;
      }

      id = R.id.ll_track_row;
      LinearLayout llTrackRow = ViewBindings.findChildViewById(rootView, id);
      if (llTrackRow == null) {
        break missingId;
      }

      id = R.id.tv_add_track;
      TextView tvAddTrack = ViewBindings.findChildViewById(rootView, id);
      if (tvAddTrack == null) {
        break missingId;
      }

      id = R.id.tv_all_tracks;
      TextView tvAllTracks = ViewBindings.findChildViewById(rootView, id);
      if (tvAllTracks == null) {
        break missingId;
      }

      // The row root must be a LinearLayout, or this cast throws ClassCastException.
      return new TaskTarckRowBinding((LinearLayout) rootView, ivTrackPreview, llTrackAddRow,
          llTrackRow, tvAddTrack, tvAllTracks);
    }
    // For example, if only tv_all_tracks is absent, the first four lookups succeed and its name
    // appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
