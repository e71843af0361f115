/*
 * Gives typed access to the views of the task_track_row_n layout: two images, two text views, an
 * inner LinearLayout and a separator view. It also exposes the root a second time as cvTrackRow.
 * inflate builds the row and passes its root to bind. bind checks the six children in declaration
 * order and throws at the first one that is missing. It then passes the root in both the rootView
 * and cvTrackRow positions of the private constructor, so those two fields always refer to the
 * same object.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class TaskTrackRowNBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView. Changes made through either field affect the one row container.
   */
  @NonNull
  public final LinearLayout cvTrackRow;

  @NonNull
  public final ImageView ivTaskTrackMenu;

  @NonNull
  public final ImageView ivTaskTrackPreview;

  @NonNull
  public final LinearLayout linearLayout7;

  @NonNull
  public final TextView tvTaskTrackInfo;

  @NonNull
  public final TextView tvTaskTrackName;

  /**
   * Kept as a plain View, so any view type under v_splitter satisfies bind.
   */
  @NonNull
  public final View vSplitter;

  /**
   * Private, so every instance comes from bind, with all lookups already checked for null.
   */
  private TaskTrackRowNBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cvTrackRow,
      @NonNull ImageView ivTaskTrackMenu, @NonNull ImageView ivTaskTrackPreview,
      @NonNull LinearLayout linearLayout7, @NonNull TextView tvTaskTrackInfo,
      @NonNull TextView tvTaskTrackName, @NonNull View vSplitter) {
    this.rootView = rootView;
    this.cvTrackRow = cvTrackRow;
    this.ivTaskTrackMenu = ivTaskTrackMenu;
    this.ivTaskTrackPreview = ivTaskTrackPreview;
    this.linearLayout7 = linearLayout7;
    this.tvTaskTrackInfo = tvTaskTrackInfo;
    this.tvTaskTrackName = tvTaskTrackName;
    this.vSplitter = vSplitter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskTrackRowNBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskTrackRowNBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the row's root as the value passed to bind. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.task_track_row_n, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskTrackRowNBinding bind(@NonNull View rootView) {
    // Holds the ID of the latest lookup so the exception can name it after a break.
    int id;
    missingId: {
      id = R.id.iv_task_track_menu;
      // findChildViewById searches only below rootView, so it cannot find the root. That is why
      // cvTrackRow is not looked up here.
      ImageView ivTaskTrackMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivTaskTrackMenu == null) {
        break missingId;
      }

      id = R.id.iv_task_track_preview;
      ImageView ivTaskTrackPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivTaskTrackPreview == null) {
        break missingId;
      }

      id = R.id.linearLayout7;
      LinearLayout linearLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout7 == null) {
        break missingId;
      }

      id = R.id.tv_task_track_info;
      TextView tvTaskTrackInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskTrackInfo == null) {
        break missingId;
      }

      id = R.id.tv_task_track_name;
      TextView tvTaskTrackName = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskTrackName == null) {
        break missingId;
      }

      id = R.id.v_splitter;
      View vSplitter = ViewBindings.findChildViewById(rootView, id);
      if (vSplitter == null) {
        break missingId;
      }

      // The root view itself is the track row container.
      View view_cvTrackRow = rootView;
      // rootView is cast to LinearLayout twice, once for each field. A root of another type throws
      // ClassCastException.
      return new TaskTrackRowNBinding((LinearLayout) rootView, (LinearLayout) view_cvTrackRow,
          ivTaskTrackMenu, ivTaskTrackPreview, linearLayout7, tvTaskTrackInfo, tvTaskTrackName,
          vSplitter);
    }
    // For example, if only v_splitter is absent, the other five lookups succeed and its name alone
    // appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
