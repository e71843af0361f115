/*
 * Binds the assignees_worker_row layout to typed references for its RelativeLayout root and seven
 * required child views. A caller either inflates the layout through an inflate overload or passes
 * an already inflated view to bind. Both routes end in bind, which looks up each child by id in a
 * fixed order and builds the holder only when every one is present. The instance holds nothing
 * else, and its final fields point into the same tree that getRoot returns.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.helper.RoundedLayout;

public final class AssigneesWorkerRowBinding implements ViewBinding {
  /**
   * Exposed through getRoot with the RelativeLayout type rather than plain View, so callers need
   * no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivDeleteWorker;

  @NonNull
  public final AppCompatImageView ivLogoPreview;

  @NonNull
  public final LinearLayout linearLayout3;

  /**
   * If the view found at rl_holder is not a RoundedLayout, the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final RoundedLayout rlHolder;

  @NonNull
  public final TextView tvPreviewText;

  @NonNull
  public final TextView tvWorkerName;

  @NonNull
  public final TextView tvWorkerStatus;

  private AssigneesWorkerRowBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivDeleteWorker, @NonNull AppCompatImageView ivLogoPreview,
      @NonNull LinearLayout linearLayout3, @NonNull RoundedLayout rlHolder,
      @NonNull TextView tvPreviewText, @NonNull TextView tvWorkerName,
      @NonNull TextView tvWorkerStatus) {
    this.rootView = rootView;
    this.ivDeleteWorker = ivDeleteWorker;
    this.ivLogoPreview = ivLogoPreview;
    this.linearLayout3 = linearLayout3;
    this.rlHolder = rlHolder;
    this.tvPreviewText = tvPreviewText;
    this.tvWorkerName = tvWorkerName;
    this.tvWorkerStatus = tvWorkerStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssigneesWorkerRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout parameters and stays detached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so parent only lends layout parameters, then attaches by
   * addView; a true flag with a null parent fails there with NullPointerException.
   */
  @NonNull
  public static AssigneesWorkerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.assignees_worker_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing child throws only after the root has already joined
    // parent.
    return bind(root);
  }

  @NonNull
  public static AssigneesWorkerRowBinding bind(@NonNull View rootView) {
    // A missing required child leaves the block with its id set for the error message.
    int id;
    // Lookups run in field order: if tv_preview_text and tv_worker_name are both absent, the block
    // exits at tv_preview_text and only that name is reported.
    missingId: {
      id = R.id.iv_delete_worker;
      ImageView ivDeleteWorker = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteWorker == null) {
        break missingId;
      }

      id = R.id.iv_logo_preview;
      AppCompatImageView ivLogoPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivLogoPreview == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.rl_holder;
      RoundedLayout rlHolder = ViewBindings.findChildViewById(rootView, id);
      if (rlHolder == null) {
        break missingId;
      }

      id = R.id.tv_preview_text;
      TextView tvPreviewText = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewText == null) {
        break missingId;
      }

      id = R.id.tv_worker_name;
      TextView tvWorkerName = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkerName == null) {
        break missingId;
      }

      id = R.id.tv_worker_status;
      TextView tvWorkerStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkerStatus == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a RelativeLayout; any other root class throws
      // ClassCastException here even when every child was found.
      return new AssigneesWorkerRowBinding((RelativeLayout) rootView, ivDeleteWorker, ivLogoPreview,
          linearLayout3, rlHolder, tvPreviewText, tvWorkerName, tvWorkerStatus);
    }
    // getResourceName turns the int id into its package:id/entry form, ending in
    // id/iv_delete_worker when the first lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
