/*
 * Binds the synchronize_status_dialog layout. The inflate overloads build the tree and hand it to
 * bind, which fetches two buttons, a progress bar and two text views by id and returns them as
 * final fields. All five are required, and the first one that is absent stops binding with a
 * NullPointerException naming it. The root must be a ConstraintLayout, or the cast in bind fails.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class SynchronizeStatusDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSync;

  @NonNull
  public final Button btnSyncCancel;

  @NonNull
  public final ProgressBar pbSyncLoad;

  @NonNull
  public final TextView tvSyncDialogHeader;

  @NonNull
  public final TextView tvSyncDialogMessage;

  /**
   * Private, so every instance comes from bind and all five fields are non-null.
   */
  private SynchronizeStatusDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSync, @NonNull Button btnSyncCancel, @NonNull ProgressBar pbSyncLoad,
      @NonNull TextView tvSyncDialogHeader, @NonNull TextView tvSyncDialogMessage) {
    this.rootView = rootView;
    this.btnSync = btnSync;
    this.btnSyncCancel = btnSyncCancel;
    this.pbSyncLoad = pbSyncLoad;
    this.tvSyncDialogHeader = tvSyncDialogHeader;
    this.tvSyncDialogMessage = tvSyncDialogMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SynchronizeStatusDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without a parent, so its layout_ attributes are not turned
    // into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SynchronizeStatusDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives LayoutParams that fit the parent while still
    // returning the inflated root itself; attaching happens below only when asked for.
    View root = inflater.inflate(R.layout.synchronize_status_dialog, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SynchronizeStatusDialogBinding bind(@NonNull View rootView) {
    // id holds the last required view looked up, so a missing one can be reported by name.
    int id;
    // Lookups run in field order, btn_sync first; a break skips the return and falls through to
    // the error path.
    missingId: {
      id = R.id.btn_sync;
      Button btnSync = ViewBindings.findChildViewById(rootView, id);
      if (btnSync == null) {
        break missingId;
      }

      id = R.id.btn_sync_cancel;
      Button btnSyncCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnSyncCancel == null) {
        break missingId;
      }

      id = R.id.pb_sync_load;
      ProgressBar pbSyncLoad = ViewBindings.findChildViewById(rootView, id);
      if (pbSyncLoad == null) {
        break missingId;
      }

      id = R.id.tv_sync_dialog_header;
      TextView tvSyncDialogHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvSyncDialogHeader == null) {
        break missingId;
      }

      id = R.id.tv_sync_dialog_message;
      TextView tvSyncDialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvSyncDialogMessage == null) {
        break missingId;
      }

      return new SynchronizeStatusDialogBinding((ConstraintLayout) rootView, btnSync, btnSyncCancel,
          pbSyncLoad, tvSyncDialogHeader, tvSyncDialogMessage);
    }
    // For example, with btn_sync present and btn_sync_cancel missing, id is R.id.btn_sync_cancel,
    // and pb_sync_load and the text views are not looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
