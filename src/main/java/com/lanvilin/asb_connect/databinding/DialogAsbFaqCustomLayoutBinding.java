/*
 * Gives typed access to the FAQ dialog's inner container, icon, title, frame container and close
 * button. inflate builds the tree from the layout and hands it to bind. bind finds all five views
 * beneath the root or throws, naming the first one it cannot find.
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
import com.google.android.material.button.MaterialButton;

import com.lanvilin.asb_connect.R;

/**
 * Binding for dialog_asb_faq_custom_layout. The root must be a ConstraintLayout.
 */
public final class DialogAsbFaqCustomLayoutBinding implements ViewBinding {
  /**
   * The tree's own root, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by id beneath the root, so it is a separate ConstraintLayout from rootView.
   */
  @NonNull
  public final ConstraintLayout vgRoot;

  @NonNull
  public final AppCompatImageView ivFaqIcon;

  @NonNull
  public final TextView tvTitle;

  /**
   * A FrameLayout held empty-handed here; this binding adds nothing to it.
   */
  @NonNull
  public final FrameLayout flLayout;

  @NonNull
  public final MaterialButton btnClose;

  /**
   * Only bind constructs instances, after every lookup has succeeded.
   */
  private DialogAsbFaqCustomLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout vgRoot, @NonNull AppCompatImageView ivFaqIcon, @NonNull TextView tvTitle, @NonNull FrameLayout flLayout, @NonNull MaterialButton btnClose) {
    this.rootView = rootView;
    this.vgRoot = vgRoot;
    this.ivFaqIcon = ivFaqIcon;
    this.tvTitle = tvTitle;
    this.flLayout = flLayout;
    this.btnClose = btnClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAsbFaqCustomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attach, so no parent layout parameters apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAsbFaqCustomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout parameters only. Attaching comes next and throws if it is requested
    // with a null parent.
    View root = inflater.inflate(R.layout.dialog_asb_faq_custom_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAsbFaqCustomLayoutBinding bind(@NonNull View rootView) {
    // Set before each lookup so the failure path knows which id was missing.
    int id;
    missingId: {
      id = R.id.vg_root;
      ConstraintLayout vgRoot = ViewBindings.findChildViewById(rootView, id);
      if (vgRoot == null) {
        break missingId;
      }

      id = R.id.iv_faq_icon;
      AppCompatImageView ivFaqIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFaqIcon == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.fl_layout;
      FrameLayout flLayout = ViewBindings.findChildViewById(rootView, id);
      if (flLayout == null) {
        break missingId;
      }

      id = R.id.btn_close;
      MaterialButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // Assumes the inflated root is a ConstraintLayout; any other root throws ClassCastException.
      return new DialogAsbFaqCustomLayoutBinding((ConstraintLayout) rootView, vgRoot, ivFaqIcon, tvTitle, flLayout, btnClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if fl_layout is absent, vg_root, iv_faq_icon and tv_title are found, the block
    // breaks at fl_layout, and btn_close is never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
