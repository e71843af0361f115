/*
 * Binds the ten required children of the R.layout.dialog_load_documents card to public fields so
 * callers reach them without repeated lookups. Either inflate overload inflates that layout and
 * passes the root to bind, and bind can also wrap a view inflated elsewhere. bind searches the ids
 * in field order, stops at the first one absent and throws a NullPointerException carrying its
 * resource name. Only when all ten are present is the root cast to MaterialCardView and the
 * instance built.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textview.MaterialTextView;
import com.alvorix.lanvilin.R;

public final class DialogLoadDocumentsBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnChangeDate;

  @NonNull
  public final AppCompatImageView ivSync;

  @NonNull
  public final LinearLayout llLoading;

  /**
   * Typed LinearLayoutCompat, so the view with id rl_error must be that class; the typed
   * assignment in bind throws ClassCastException otherwise.
   */
  @NonNull
  public final LinearLayoutCompat rlError;

  @NonNull
  public final LinearProgressIndicator syncProgressbar;

  @NonNull
  public final MaterialTextView tvDownloadingPercent;

  @NonNull
  public final MaterialTextView tvErrMessage;

  /**
   * Declared as MaterialButton, not a text view; the view with id tv_retry must be a
   * MaterialButton or bind fails with ClassCastException.
   */
  @NonNull
  public final MaterialButton tvRetry;

  @NonNull
  public final MaterialTextView tvTitle;

  @NonNull
  public final MaterialTextView tvTitleFailed;

  /**
   * Private; bind is the only caller and supplies ten non-null children plus the cast root.
   */
  private DialogLoadDocumentsBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnChangeDate, @NonNull AppCompatImageView ivSync,
      @NonNull LinearLayout llLoading, @NonNull LinearLayoutCompat rlError,
      @NonNull LinearProgressIndicator syncProgressbar,
      @NonNull MaterialTextView tvDownloadingPercent, @NonNull MaterialTextView tvErrMessage,
      @NonNull MaterialButton tvRetry, @NonNull MaterialTextView tvTitle,
      @NonNull MaterialTextView tvTitleFailed) {
    this.rootView = rootView;
    this.btnChangeDate = btnChangeDate;
    this.ivSync = ivSync;
    this.llLoading = llLoading;
    this.rlError = rlError;
    this.syncProgressbar = syncProgressbar;
    this.tvDownloadingPercent = tvDownloadingPercent;
    this.tvErrMessage = tvErrMessage;
    this.tvRetry = tvRetry;
    this.tvTitle = tvTitle;
    this.tvTitleFailed = tvTitleFailed;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadDocumentsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater creates no layout params for the root, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadDocumentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false in every case; attachment, if requested, happens through addView below
    // and then requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_load_documents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadDocumentsBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out with its id for the error message.
    int id;
    // Because id is assigned before each lookup, its value at a break is exactly the lookup that
    // returned null.
    missingId: {
      id = R.id.btn_change_date;
      MaterialButton btnChangeDate = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeDate == null) {
        break missingId;
      }

      id = R.id.iv_sync;
      AppCompatImageView ivSync = ViewBindings.findChildViewById(rootView, id);
      if (ivSync == null) {
        break missingId;
      }

      id = R.id.ll_loading;
      LinearLayout llLoading = ViewBindings.findChildViewById(rootView, id);
      if (llLoading == null) {
        break missingId;
      }

      id = R.id.rl_error;
      LinearLayoutCompat rlError = ViewBindings.findChildViewById(rootView, id);
      if (rlError == null) {
        break missingId;
      }

      id = R.id.sync_progressbar;
      LinearProgressIndicator syncProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (syncProgressbar == null) {
        break missingId;
      }

      id = R.id.tv_downloading_percent;
      MaterialTextView tvDownloadingPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadingPercent == null) {
        break missingId;
      }

      id = R.id.tv_err_message;
      MaterialTextView tvErrMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvErrMessage == null) {
        break missingId;
      }

      id = R.id.tv_retry;
      MaterialButton tvRetry = ViewBindings.findChildViewById(rootView, id);
      if (tvRetry == null) {
        break missingId;
      }

      // tv_title is also looked up by other dialog bindings; the search covers only this root's
      // subtree, so the match is this dialog's view.
      id = R.id.tv_title;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_failed;
      MaterialTextView tvTitleFailed = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleFailed == null) {
        break missingId;
      }

      // The cast runs last, so a root that is not a MaterialCardView fails with ClassCastException
      // only after all ten ids were found.
      return new DialogLoadDocumentsBinding((MaterialCardView) rootView, btnChangeDate, ivSync,
          llLoading, rlError, syncProgressbar, tvDownloadingPercent, tvErrMessage, tvRetry, tvTitle,
          tvTitleFailed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown at bind time, so a layout lacking any of the ten ids fails before any field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
