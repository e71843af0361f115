/*
 * Binds the dialog_update_sync_date layout, a MaterialCardView root, to two MaterialButtons and
 * eight MaterialTextViews. Some text views come as a value and a title held in separate fields,
 * such as tvDateFrom and tvDateFromTitle, each with its own ID. Both inflate overloads create the
 * tree and pass its root to bind; bind finds each child once in a fixed order and throws at the
 * first that is missing, so every field of a returned binding is set.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.alvorix.lanvilin.R;

public final class DialogUpdateSyncDateBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnAction;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialTextView tvAvailableDate;

  @NonNull
  public final MaterialTextView tvAvailableDateTitle;

  @NonNull
  public final MaterialTextView tvDateFrom;

  @NonNull
  public final MaterialTextView tvDateFromTitle;

  @NonNull
  public final MaterialTextView tvSubtitle;

  @NonNull
  public final MaterialTextView tvTitle;

  /**
   * tvWarningMsg and tvWarningMsgUnsyncData are two separate required views; bind fails if either
   * one is absent from the layout.
   */
  @NonNull
  public final MaterialTextView tvWarningMsg;

  @NonNull
  public final MaterialTextView tvWarningMsgUnsyncData;

  /**
   * Eight MaterialTextView parameters in a row mean that a swapped argument at the call in bind
   * would still compile and place a view in the wrong field, so both lists must keep the same
   * order.
   */
  private DialogUpdateSyncDateBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnAction, @NonNull MaterialButton btnCancel,
      @NonNull MaterialTextView tvAvailableDate, @NonNull MaterialTextView tvAvailableDateTitle,
      @NonNull MaterialTextView tvDateFrom, @NonNull MaterialTextView tvDateFromTitle,
      @NonNull MaterialTextView tvSubtitle, @NonNull MaterialTextView tvTitle,
      @NonNull MaterialTextView tvWarningMsg,
      @NonNull MaterialTextView tvWarningMsgUnsyncData) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.btnCancel = btnCancel;
    this.tvAvailableDate = tvAvailableDate;
    this.tvAvailableDateTitle = tvAvailableDateTitle;
    this.tvDateFrom = tvDateFrom;
    this.tvDateFromTitle = tvDateFromTitle;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.tvWarningMsg = tvWarningMsg;
    this.tvWarningMsgUnsyncData = tvWarningMsgUnsyncData;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateSyncDateBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation, so no layout params come from a container; the three-argument form
    // below does the work.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateSyncDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to produce matching layout params; addView below attaches the root
    // when attachToParent is true, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_update_sync_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateSyncDateBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      // Because the checks run in this order, the error names the earliest missing view; with
      // tv_title and tv_warning_msg both absent, tv_title is reported.
      id = R.id.btn_action;
      MaterialButton btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.tv_available_date;
      MaterialTextView tvAvailableDate = ViewBindings.findChildViewById(rootView, id);
      if (tvAvailableDate == null) {
        break missingId;
      }

      id = R.id.tv_available_date_title;
      MaterialTextView tvAvailableDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAvailableDateTitle == null) {
        break missingId;
      }

      id = R.id.tv_date_from;
      MaterialTextView tvDateFrom = ViewBindings.findChildViewById(rootView, id);
      if (tvDateFrom == null) {
        break missingId;
      }

      id = R.id.tv_date_from_title;
      MaterialTextView tvDateFromTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDateFromTitle == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      MaterialTextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_warning_msg;
      MaterialTextView tvWarningMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvWarningMsg == null) {
        break missingId;
      }

      id = R.id.tv_warning_msg_unsync_data;
      MaterialTextView tvWarningMsgUnsyncData = ViewBindings.findChildViewById(rootView, id);
      if (tvWarningMsgUnsyncData == null) {
        break missingId;
      }

      // Every lookup succeeded; the cast needs the layout root to be a MaterialCardView or it
      // throws ClassCastException.
      return new DialogUpdateSyncDateBinding((MaterialCardView) rootView, btnAction, btnCancel,
          tvAvailableDate, tvAvailableDateTitle, tvDateFrom, tvDateFromTitle, tvSubtitle, tvTitle,
          tvWarningMsg, tvWarningMsgUnsyncData);
    }
    // id keeps the failed ID; for example, if tv_warning_msg_unsync_data alone is missing, control
    // leaves the block with id set to it and the message shows its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
