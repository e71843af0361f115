/*
 * Wraps one inflated item_asb_dashboard_other_params layout and keeps direct references to its
 * child views, so callers avoid repeated lookups. Either inflate overload builds the view tree and
 * hands its root to bind. bind finds each view by id, checks that the required ones exist and
 * builds the instance through the private constructor. The next button and the next image may be
 * absent and then stay null. Every other reference is non-null once an instance exists, because
 * only bind calls the constructor and it does so after all the checks pass.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.lanvilin.asb_connect.presentation.common.view.StatusTextView;
import com.google.android.material.button.MaterialButton;

public final class ItemAsbDashboardOtherParamsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Null when the layout has no btn_next view, so callers must check it before use; imNext follows
   * the same rule.
   */
  @Nullable
  public final MaterialButton btnNext;

  @NonNull
  public final ConstraintLayout clMainView;

  @Nullable
  public final AppCompatImageView imNext;

  @NonNull
  public final AppCompatImageView ivItemIcon;

  @NonNull
  public final StatusTextView stvItemStatus;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTitle;

  private ItemAsbDashboardOtherParamsBinding(@NonNull FrameLayout rootView,
      @Nullable MaterialButton btnNext, @NonNull ConstraintLayout clMainView,
      @Nullable AppCompatImageView imNext, @NonNull AppCompatImageView ivItemIcon,
      @NonNull StatusTextView stvItemStatus, @NonNull TextView tvName, @NonNull TextView tvStatus,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.clMainView = clMainView;
    this.imNext = imNext;
    this.ivItemIcon = ivItemIcon;
    this.stvItemStatus = stvItemStatus;
    this.tvName = tvName;
    this.tvStatus = tvStatus;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attach, so the root gets no layout params from a container and the
   * caller must add it to a parent itself.
   */
  @NonNull
  public static ItemAsbDashboardOtherParamsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAsbDashboardOtherParamsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attachToParent is true, so the inflater returns the item root
    // rather than the parent. Attaching then happens through addView, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_asb_dashboard_other_params, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAsbDashboardOtherParamsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed required lookup jump straight to the exception while id
    // still holds the last id tried. For example, a missing tv_status leaves id equal to
    // R.id.tv_status, so the message names that view.
    missingId: {
      // btn_next and im_next are optional in this layout
      MaterialButton btnNext = ViewBindings.findChildViewById(rootView, R.id.btn_next);

      id = R.id.cl_main_view;
      ConstraintLayout clMainView = ViewBindings.findChildViewById(rootView, id);
      if (clMainView == null) {
        break missingId;
      }

      AppCompatImageView imNext = ViewBindings.findChildViewById(rootView, R.id.im_next);

      id = R.id.iv_item_icon;
      AppCompatImageView ivItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivItemIcon == null) {
        break missingId;
      }

      id = R.id.stv_item_status;
      StatusTextView stvItemStatus = ViewBindings.findChildViewById(rootView, id);
      if (stvItemStatus == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting the root to FrameLayout throws ClassCastException if bind is given a view of
      // another type, even after every lookup succeeded.
      return new ItemAsbDashboardOtherParamsBinding((FrameLayout) rootView, btnNext, clMainView,
          imNext, ivItemIcon, stvItemStatus, tvName, tvStatus, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
