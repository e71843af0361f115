/*
 * Binds holder_enable_scan, a ConstraintLayout holding an image view and three text views. inflate
 * builds the tree and passes it to bind, which finds the four children in declaration order and,
 * at the first absent one, throws a NullPointerException carrying that id's resource name. The
 * root is cast only once all four are found.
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

public final class HolderEnableScanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivFailed;

  @NonNull
  public final TextView tvBlackButton;

  @NonNull
  public final TextView tvFailedMessage;

  @NonNull
  public final TextView tvYellowButton;

  private HolderEnableScanBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivFailed,
      @NonNull TextView tvBlackButton, @NonNull TextView tvFailedMessage,
      @NonNull TextView tvYellowButton) {
    this.rootView = rootView;
    this.ivFailed = ivFailed;
    this.tvBlackButton = tvBlackButton;
    this.tvFailedMessage = tvFailedMessage;
    this.tvYellowButton = tvYellowButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderEnableScanBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes have no container to resolve against, and
    // the view comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderEnableScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false yields parent-derived layout params; the
    // addView below requires a non-null parent.
    View root = inflater.inflate(R.layout.holder_enable_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderEnableScanBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Example: if tv_black_button is absent, id is left at R.id.tv_black_button, control jumps
      // past the return, and tv_failed_message and tv_yellow_button are never looked up.
      id = R.id.iv_failed;
      ImageView ivFailed = ViewBindings.findChildViewById(rootView, id);
      if (ivFailed == null) {
        break missingId;
      }

      id = R.id.tv_black_button;
      TextView tvBlackButton = ViewBindings.findChildViewById(rootView, id);
      if (tvBlackButton == null) {
        break missingId;
      }

      id = R.id.tv_failed_message;
      TextView tvFailedMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvFailedMessage == null) {
        break missingId;
      }

      id = R.id.tv_yellow_button;
      TextView tvYellowButton = ViewBindings.findChildViewById(rootView, id);
      if (tvYellowButton == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, not the missing-view
      // exception.
      return new HolderEnableScanBinding((ConstraintLayout) rootView, ivFailed, tvBlackButton,
          tvFailedMessage, tvYellowButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
