/*
 * Binds the choose_worker_row layout: a RelativeLayout root, also exposed as llChooseWorker,
 * holding an image preview, a RoundedLayout holder, an inner LinearLayout and three TextViews.
 * bind checks six child IDs in a fixed order and reuses the root for the remaining field. Both
 * inflate overloads end in bind, so any caller gets either a fully populated binding or a
 * NullPointerException that names the first absent ID.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ChooseWorkerRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView ivLogoPreview;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final RelativeLayout llChooseWorker;

  @NonNull
  public final RoundedLayout rlHolder;

  @NonNull
  public final TextView tvPreviewText;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvWorkerPost;

  /**
   * Every argument has been null-checked by bind, and rootView and llChooseWorker are the same
   * object.
   */
  private ChooseWorkerRowBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView ivLogoPreview, @NonNull LinearLayout linearLayout4,
      @NonNull RelativeLayout llChooseWorker, @NonNull RoundedLayout rlHolder,
      @NonNull TextView tvPreviewText, @NonNull TextView tvUserName, @NonNull TextView tvWorkerPost) {
    this.rootView = rootView;
    this.ivLogoPreview = ivLogoPreview;
    this.linearLayout4 = linearLayout4;
    this.llChooseWorker = llChooseWorker;
    this.rlHolder = rlHolder;
    this.tvPreviewText = tvPreviewText;
    this.tvUserName = tvUserName;
    this.tvWorkerPost = tvWorkerPost;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseWorkerRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseWorkerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; attaching is done afterward, and
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.choose_worker_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseWorkerRowBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow the order below, and each one sets id first so that a break reports exactly
    // the view that is missing.
    missingId: {
      id = R.id.iv_logo_preview;
      AppCompatImageView ivLogoPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivLogoPreview == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      // llChooseWorker is the root itself, cast here with no lookup. id is not changed at this
      // step, so a later missing view is still reported under its own ID.
      RelativeLayout llChooseWorker = (RelativeLayout) rootView;

      id = R.id.rl_holder;
      // The lookup result is cast to the declared type on assignment, so a view with this ID that
      // is not a RoundedLayout fails with ClassCastException rather than returning null.
      RoundedLayout rlHolder = ViewBindings.findChildViewById(rootView, id);
      if (rlHolder == null) {
        break missingId;
      }

      id = R.id.tv_preview_text;
      TextView tvPreviewText = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewText == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tv_worker_post;
      TextView tvWorkerPost = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkerPost == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout a second time; the earlier llChooseWorker cast has
      // already proved it succeeds.
      return new ChooseWorkerRowBinding((RelativeLayout) rootView, ivLogoPreview, linearLayout4,
          llChooseWorker, rlHolder, tvPreviewText, tvUserName, tvWorkerPost);
    }
    // If, say, tv_user_name and tv_worker_post are both absent, the message names tv_user_name,
    // because the block exits before tv_worker_post is searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
