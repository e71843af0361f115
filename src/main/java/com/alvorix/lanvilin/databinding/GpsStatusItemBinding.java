/*
 * Binds a single status row layout: a ConstraintLayout root with a refresh image, a ProgressWheel,
 * two text views and an icon image. It is used on its own through inflate and nested inside
 * GpsStatusFragmentBinding, which passes it the included view. bind resolves the children in a
 * fixed order and throws naming the first missing id; llGpsStatus is the root itself.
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
import com.pnikosis.materialishprogress.ProgressWheel;

public final class GpsStatusItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivRefresh;

  /**
   * Same object as rootView and the value of getRoot().
   */
  @NonNull
  public final ConstraintLayout llGpsStatus;

  @NonNull
  public final ProgressWheel pwGpsStatus;

  @NonNull
  public final TextView tvGpsStatusItemSubtext;

  @NonNull
  public final TextView tvGpsStatusText;

  @NonNull
  public final ImageView vaIcon;

  private GpsStatusItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivRefresh,
      @NonNull ConstraintLayout llGpsStatus, @NonNull ProgressWheel pwGpsStatus,
      @NonNull TextView tvGpsStatusItemSubtext, @NonNull TextView tvGpsStatusText,
      @NonNull ImageView vaIcon) {
    this.rootView = rootView;
    this.ivRefresh = ivRefresh;
    this.llGpsStatus = llGpsStatus;
    this.pwGpsStatus = pwGpsStatus;
    this.tvGpsStatusItemSubtext = tvGpsStatusItemSubtext;
    this.tvGpsStatusText = tvGpsStatusText;
    this.vaIcon = vaIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GpsStatusItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GpsStatusItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only; the row is added to it below only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.gps_status_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GpsStatusItemBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_refresh;
      // findChildViewById searches beneath rootView, not rootView itself, which is why the root's
      // own field is filled by a cast instead.
      ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      // The cast needs the root to be a ConstraintLayout; it sits between lookups, so a missing
      // iv_refresh is reported before a wrong root type is.
      ConstraintLayout llGpsStatus = (ConstraintLayout) rootView;

      id = R.id.pw_gps_status;
      ProgressWheel pwGpsStatus = ViewBindings.findChildViewById(rootView, id);
      if (pwGpsStatus == null) {
        break missingId;
      }

      id = R.id.tv_gps_status_item_subtext;
      TextView tvGpsStatusItemSubtext = ViewBindings.findChildViewById(rootView, id);
      if (tvGpsStatusItemSubtext == null) {
        break missingId;
      }

      id = R.id.tv_gps_status_text;
      TextView tvGpsStatusText = ViewBindings.findChildViewById(rootView, id);
      if (tvGpsStatusText == null) {
        break missingId;
      }

      id = R.id.va_icon;
      ImageView vaIcon = ViewBindings.findChildViewById(rootView, id);
      if (vaIcon == null) {
        break missingId;
      }

      // Reached only when all five lookups returned views; rootView and llGpsStatus are the same
      // instance.
      return new GpsStatusItemBinding((ConstraintLayout) rootView, ivRefresh, llGpsStatus,
          pwGpsStatus, tvGpsStatusItemSubtext, tvGpsStatusText, vaIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
