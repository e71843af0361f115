/*
 * Binds a LinearLayout-rooted layout holding a share control, two icons, an inner LinearLayout, a
 * progress wheel, two labels and two plain views. inflate builds the view tree and passes its root
 * to bind. bind resolves nine ids in order and returns a binding only if all are found; otherwise
 * it throws, naming the first missing id. The binding holds references only, and callers read and
 * update the views through its public fields.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public final class CojailSyncViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as a ConstraintLayout, so the element with this id may be any ConstraintLayout rather
   * than a button widget.
   */
  @NonNull
  public final ConstraintLayout btnCojailShareData;

  @NonNull
  public final ImageView ivCojailIcon;

  @NonNull
  public final ImageView ivCojailSynced;

  /**
   * Distinct from rootView: bind searches only the root's descendants, so this id must sit on a
   * child view, and the root carrying it would not satisfy the lookup.
   */
  @NonNull
  public final LinearLayout llCojailRootView;

  @NonNull
  public final ProgressWheel pwCojailProgress;

  @NonNull
  public final TextView tvCojailLabel;

  @NonNull
  public final TextView tvCojailShare;

  /**
   * Both this field and view1 are typed as plain View, so any widget carrying their ids passes the
   * lookup with no narrower type check.
   */
  @NonNull
  public final View view;

  @NonNull
  public final View view1;

  private CojailSyncViewBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout btnCojailShareData, @NonNull ImageView ivCojailIcon,
      @NonNull ImageView ivCojailSynced, @NonNull LinearLayout llCojailRootView,
      @NonNull ProgressWheel pwCojailProgress, @NonNull TextView tvCojailLabel,
      @NonNull TextView tvCojailShare, @NonNull View view, @NonNull View view1) {
    this.rootView = rootView;
    this.btnCojailShareData = btnCojailShareData;
    this.ivCojailIcon = ivCojailIcon;
    this.ivCojailSynced = ivCojailSynced;
    this.llCojailRootView = llCojailRootView;
    this.pwCojailProgress = pwCojailProgress;
    this.tvCojailLabel = tvCojailLabel;
    this.tvCojailShare = tvCojailShare;
    this.view = view;
    this.view1 = view1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CojailSyncViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CojailSyncViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached. A parent, when given, only supplies layout params, and the root is added
    // to it below so that this method can return the root itself.
    View root = inflater.inflate(R.layout.cojail_sync_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CojailSyncViewBinding bind(@NonNull View rootView) {
    // Leaves the labelled block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_cojail_share_data;
      ConstraintLayout btnCojailShareData = ViewBindings.findChildViewById(rootView, id);
      if (btnCojailShareData == null) {
        break missingId;
      }

      id = R.id.iv_cojail_icon;
      ImageView ivCojailIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCojailIcon == null) {
        break missingId;
      }

      id = R.id.iv_cojail_synced;
      ImageView ivCojailSynced = ViewBindings.findChildViewById(rootView, id);
      if (ivCojailSynced == null) {
        break missingId;
      }

      id = R.id.ll_cojail_root_view;
      LinearLayout llCojailRootView = ViewBindings.findChildViewById(rootView, id);
      if (llCojailRootView == null) {
        break missingId;
      }

      id = R.id.pw_cojail_progress;
      // As with the other lookups, a view of a class other than ProgressWheel under this id throws
      // a ClassCastException at this assignment.
      ProgressWheel pwCojailProgress = ViewBindings.findChildViewById(rootView, id);
      if (pwCojailProgress == null) {
        break missingId;
      }

      id = R.id.tv_cojail_label;
      TextView tvCojailLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCojailLabel == null) {
        break missingId;
      }

      id = R.id.tv_cojail_share;
      TextView tvCojailShare = ViewBindings.findChildViewById(rootView, id);
      if (tvCojailShare == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      // All nine lookups have succeeded by this point; the root cast then throws a
      // ClassCastException if the root is not a LinearLayout.
      return new CojailSyncViewBinding((LinearLayout) rootView, btnCojailShareData, ivCojailIcon,
          ivCojailSynced, llCojailRootView, pwCojailProgress, tvCojailLabel, tvCojailShare, view,
          view1);
    }
    // Yields names such as "com.alvorix.lanvilin:id/view1" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
