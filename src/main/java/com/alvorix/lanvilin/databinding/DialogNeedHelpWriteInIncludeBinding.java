/*
 * Binds the dialog_need_help_write_in_include layout to final references: a ConstraintLayout root,
 * three FloatingActionButtons and four TextViews. Callers either use an inflate overload, which
 * inflates the layout and hands the new root to bind, or call bind directly on a view tree they
 * inflated themselves. bind resolves all seven children by id before the private constructor runs,
 * so a binding exists only once every view was found. After that the fields never change, and
 * getRoot returns the same root on each call.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alvorix.lanvilin.R;

public final class DialogNeedHelpWriteInIncludeBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton fabDialogNeedHelpEmail;

  @NonNull
  public final FloatingActionButton fabDialogNeedHelpFbMessenger;

  @NonNull
  public final FloatingActionButton fabDialogNeedHelpWhatsApp;

  @NonNull
  public final TextView tvDialogNeedHelpEmailFabLabel;

  @NonNull
  public final TextView tvDialogNeedHelpFbMessengerFabLabel;

  @NonNull
  public final TextView tvDialogNeedHelpOrWriteIn;

  @NonNull
  public final TextView tvDialogNeedHelpWhatsAppFabLabel;

  private DialogNeedHelpWriteInIncludeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton fabDialogNeedHelpEmail,
      @NonNull FloatingActionButton fabDialogNeedHelpFbMessenger,
      @NonNull FloatingActionButton fabDialogNeedHelpWhatsApp,
      @NonNull TextView tvDialogNeedHelpEmailFabLabel,
      @NonNull TextView tvDialogNeedHelpFbMessengerFabLabel,
      @NonNull TextView tvDialogNeedHelpOrWriteIn,
      @NonNull TextView tvDialogNeedHelpWhatsAppFabLabel) {
    this.rootView = rootView;
    this.fabDialogNeedHelpEmail = fabDialogNeedHelpEmail;
    this.fabDialogNeedHelpFbMessenger = fabDialogNeedHelpFbMessenger;
    this.fabDialogNeedHelpWhatsApp = fabDialogNeedHelpWhatsApp;
    this.tvDialogNeedHelpEmailFabLabel = tvDialogNeedHelpEmailFabLabel;
    this.tvDialogNeedHelpFbMessengerFabLabel = tvDialogNeedHelpFbMessengerFabLabel;
    this.tvDialogNeedHelpOrWriteIn = tvDialogNeedHelpOrWriteIn;
    this.tvDialogNeedHelpWhatsAppFabLabel = tvDialogNeedHelpWhatsAppFabLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNeedHelpWriteInIncludeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root's layout_ attributes have no parent to build
    // LayoutParams from, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNeedHelpWriteInIncludeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; parent, when given, only supplies LayoutParams for the root.
    // Attaching happens afterwards with addView, so attachToParent set to true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_need_help_write_in_include, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNeedHelpWriteInIncludeBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and is reported by its resource name.
    int id;
    // id always holds the id of the lookup in progress, so a break names the first view in this
    // order that was not found. For example, if the email FAB exists but
    // fab_dialog_need_help_fb_messenger does not, id stops at that second id and the remaining
    // five lookups never run.
    missingId: {
      id = R.id.fab_dialog_need_help_email;
      // findChildViewById searches the root's children and their descendants, not the root itself.
      // The generic result is cast on assignment, so a view with this id but of another class
      // throws ClassCastException rather than yielding null.
      FloatingActionButton fabDialogNeedHelpEmail = ViewBindings.findChildViewById(rootView, id);
      if (fabDialogNeedHelpEmail == null) {
        break missingId;
      }

      id = R.id.fab_dialog_need_help_fb_messenger;
      FloatingActionButton fabDialogNeedHelpFbMessenger = ViewBindings.findChildViewById(rootView, id);
      if (fabDialogNeedHelpFbMessenger == null) {
        break missingId;
      }

      id = R.id.fab_dialog_need_help_whats_app;
      FloatingActionButton fabDialogNeedHelpWhatsApp = ViewBindings.findChildViewById(rootView, id);
      if (fabDialogNeedHelpWhatsApp == null) {
        break missingId;
      }

      id = R.id.tv_dialog_need_help_email_fab_label;
      TextView tvDialogNeedHelpEmailFabLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogNeedHelpEmailFabLabel == null) {
        break missingId;
      }

      id = R.id.tv_dialog_need_help_fb_messenger_fab_label;
      TextView tvDialogNeedHelpFbMessengerFabLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogNeedHelpFbMessengerFabLabel == null) {
        break missingId;
      }

      id = R.id.tv_dialog_need_help_or_write_in;
      TextView tvDialogNeedHelpOrWriteIn = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogNeedHelpOrWriteIn == null) {
        break missingId;
      }

      id = R.id.tv_dialog_need_help_whats_app_fab_label;
      TextView tvDialogNeedHelpWhatsAppFabLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogNeedHelpWhatsAppFabLabel == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; a root of any other class fails here with
      // ClassCastException, even after all child lookups passed.
      return new DialogNeedHelpWriteInIncludeBinding((ConstraintLayout) rootView,
          fabDialogNeedHelpEmail, fabDialogNeedHelpFbMessenger, fabDialogNeedHelpWhatsApp,
          tvDialogNeedHelpEmailFabLabel, tvDialogNeedHelpFbMessengerFabLabel,
          tvDialogNeedHelpOrWriteIn, tvDialogNeedHelpWhatsAppFabLabel);
    }
    // getResourceName gives the id in package:type/entry form, so a missing
    // tv_dialog_need_help_or_write_in yields a message ending in
    // :id/tv_dialog_need_help_or_write_in.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
