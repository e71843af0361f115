/*
 * Binds the task process row: a LinearLayout root holding a logo image, a progress bar with its
 * text, a RoundedLayout holder, an edit image, a preview text and a worker name text. inflate
 * creates the views from R.layout.task_process_row and passes the root to bind. bind looks up all
 * seven children in field order and throws on the first one missing. Every field is final and
 * assigned once in the private constructor, so a binding always refers to the views it was built
 * with.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.helper.RoundedLayout;

public final class TaskProcessRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivLogoPreview;

  @NonNull
  public final ProgressBar pbProgress;

  @NonNull
  public final RoundedLayout rlHolder;

  @NonNull
  public final AppCompatImageView tivEditCoveredArea;

  @NonNull
  public final TextView tvPreviewText;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvWorkerName;

  private TaskProcessRowBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivLogoPreview, @NonNull ProgressBar pbProgress,
      @NonNull RoundedLayout rlHolder, @NonNull AppCompatImageView tivEditCoveredArea,
      @NonNull TextView tvPreviewText, @NonNull TextView tvProgress,
      @NonNull TextView tvWorkerName) {
    this.rootView = rootView;
    this.ivLogoPreview = ivLogoPreview;
    this.pbProgress = pbProgress;
    this.rlHolder = rlHolder;
    this.tivEditCoveredArea = tivEditCoveredArea;
    this.tvPreviewText = tvPreviewText;
    this.tvProgress = tvProgress;
    this.tvWorkerName = tvWorkerName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskProcessRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskProcessRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false defers attaching to the addView below; a true attachToParent with a null
    // parent throws there.
    View root = inflater.inflate(R.layout.task_process_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskProcessRowBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds its resource id for the error message.
    int id;
    // Example: if only tv_progress is absent, the first five lookups succeed, id becomes
    // R.id.tv_progress, tv_worker_name is skipped, and the message ends with that resource's full
    // name.
    missingId: {
      AppCompatImageView ivLogoPreview = ViewBindings.findChildViewById(rootView, R.id.iv_logo_preview);
      if (ivLogoPreview == null) {
        id = R.id.iv_logo_preview;
        break missingId;
      }

      ProgressBar pbProgress = ViewBindings.findChildViewById(rootView, R.id.pb_progress);
      if (pbProgress == null) {
        id = R.id.pb_progress;
        break missingId;
      }

      // The holder is assigned as a RoundedLayout, so the view with this id must be that class or
      // a subclass, or the assignment throws ClassCastException.
      RoundedLayout rlHolder = ViewBindings.findChildViewById(rootView, R.id.rl_holder);
      if (rlHolder == null) {
        id = R.id.rl_holder;
        break missingId;
      }

      AppCompatImageView tivEditCoveredArea = ViewBindings.findChildViewById(rootView, R.id.tiv_edit_covered_area);
      if (tivEditCoveredArea == null) {
        id = R.id.tiv_edit_covered_area;
        break missingId;
      }

      TextView tvPreviewText = ViewBindings.findChildViewById(rootView, R.id.tv_preview_text);
      if (tvPreviewText == null) {
        id = R.id.tv_preview_text;
        break missingId;
      }

      TextView tvProgress = ViewBindings.findChildViewById(rootView, R.id.tv_progress);
      if (tvProgress == null) {
        id = R.id.tv_progress;
        break missingId;
      }

      TextView tvWorkerName = ViewBindings.findChildViewById(rootView, R.id.tv_worker_name);
      if (tvWorkerName == null) {
        id = R.id.tv_worker_name;
        break missingId;
      }

      return new TaskProcessRowBinding((LinearLayout) rootView, ivLogoPreview, pbProgress,
          rlHolder, tivEditCoveredArea, tvPreviewText, tvProgress, tvWorkerName);
    }
    // getResourceName gives the full resource name, so the message identifies the view by name
    // rather than number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
