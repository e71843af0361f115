/*
 * Binds the demonstration_track_row layout. inflate builds it from the resource, and bind looks up
 * two images and two text views by id, then passes them with the root to the private constructor.
 * clRoot is the root itself, cast rather than searched, so clRoot and getRoot return the same
 * ConstraintLayout. Binding stops with a NullPointerException that names the first child id it
 * cannot find.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class DemonstrationTrackRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ImageView ivSelected;

  @NonNull
  public final ImageView ivTrackPreview;

  @NonNull
  public final TextView tvAccuracy;

  @NonNull
  public final TextView tvPattern;

  /**
   * Only bind calls this, after all four lookups have succeeded.
   */
  private DemonstrationTrackRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull ImageView ivSelected,
      @NonNull ImageView ivTrackPreview, @NonNull TextView tvAccuracy, @NonNull TextView tvPattern) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.ivSelected = ivSelected;
    this.ivTrackPreview = ivTrackPreview;
    this.tvAccuracy = tvAccuracy;
    this.tvPattern = tvPattern;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DemonstrationTrackRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DemonstrationTrackRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is the row's own root; a non-null parent
    // still provides layout params.
    View root = inflater.inflate(R.layout.demonstration_track_row, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, or this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DemonstrationTrackRowBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // The lookups run in a fixed order and each stores its id first; if both tv_accuracy and
    // tv_pattern are missing, the break happens at tv_accuracy and only that id is reported.
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException even when every child is present.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.iv_selected;
      ImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivSelected == null) {
        break missingId;
      }

      id = R.id.iv_track_preview;
      ImageView ivTrackPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivTrackPreview == null) {
        break missingId;
      }

      id = R.id.tv_accuracy;
      TextView tvAccuracy = ViewBindings.findChildViewById(rootView, id);
      if (tvAccuracy == null) {
        break missingId;
      }

      id = R.id.tv_pattern;
      TextView tvPattern = ViewBindings.findChildViewById(rootView, id);
      if (tvPattern == null) {
        break missingId;
      }

      return new DemonstrationTrackRowBinding((ConstraintLayout) rootView, clRoot, ivSelected,
          ivTrackPreview, tvAccuracy, tvPattern);
    }
    // Only a break reaches here; the package:id/name form from getResourceName makes the message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
