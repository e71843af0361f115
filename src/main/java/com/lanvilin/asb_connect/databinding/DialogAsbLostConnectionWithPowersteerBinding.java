/*
 * Gives typed access to the lost-connection dialog's icon, title, subtitle and two buttons.
 * inflate creates the tree from the layout, and bind looks each view up beneath the root in order.
 * bind returns a complete binding only when all five views exist; otherwise it throws, naming the
 * first missing one.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import com.lanvilin.asb_connect.R;

/**
 * Binding for dialog_asb_lost_connection_with_powersteer. The root must be a ConstraintLayout.
 */
public final class DialogAsbLostConnectionWithPowersteerBinding implements ViewBinding {
  /**
   * The inflated root, handed out by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivDialogIcon;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as MaterialTextView, unlike the title. A view with this id must be of that type, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MaterialTextView tvSubtitle;

  @NonNull
  public final MaterialButton btnGoToMyEquipment;

  @NonNull
  public final MaterialButton btnClose;

  /**
   * Private: bind is the only way to get an instance, and it has already checked each argument.
   */
  private DialogAsbLostConnectionWithPowersteerBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivDialogIcon, @NonNull TextView tvTitle, @NonNull MaterialTextView tvSubtitle, @NonNull MaterialButton btnGoToMyEquipment, @NonNull MaterialButton btnClose) {
    this.rootView = rootView;
    this.ivDialogIcon = ivDialogIcon;
    this.tvTitle = tvTitle;
    this.tvSubtitle = tvSubtitle;
    this.btnGoToMyEquipment = btnGoToMyEquipment;
    this.btnClose = btnClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAsbLostConnectionWithPowersteerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and without attaching it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAsbLostConnectionWithPowersteerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters here; addView below attaches the root and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_asb_lost_connection_with_powersteer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAsbLostConnectionWithPowersteerBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so on a break it holds the id that was not found.
    int id;
    missingId: {
      // The first lookup; when several views are missing, the earliest in this order is the one
      // reported.
      id = R.id.iv_dialog_icon;
      AppCompatImageView ivDialogIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogIcon == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      MaterialTextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.btn_go_to_my_equipment;
      MaterialButton btnGoToMyEquipment = ViewBindings.findChildViewById(rootView, id);
      if (btnGoToMyEquipment == null) {
        break missingId;
      }

      id = R.id.btn_close;
      MaterialButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new DialogAsbLostConnectionWithPowersteerBinding((ConstraintLayout) rootView, ivDialogIcon, tvTitle, tvSubtitle, btnGoToMyEquipment, btnClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout lacking btn_go_to_my_equipment breaks after three successful lookups,
    // the message names that id, and btn_close is never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
