package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.lanvilin.asb_connect.presentation.common.view.StatusTextView;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for item_asb_dashboard_connection_component. btnNext and imNext may be null, so callers
 * must check them before use. All other fields are non-null once bind returns.
 */
public final class ItemAsbDashboardConnectionComponentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @Nullable
  public final MaterialButton btnNext;

  @NonNull
  public final ConstraintLayout clMainView;

  @Nullable
  public final AppCompatImageView imNext;

  @NonNull
  public final AppCompatImageView ivComponentIcon;

  @NonNull
  public final StatusTextView tvDeviceStatus;

  @NonNull
  public final TextView tvGpsStatus;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final AppCompatTextView tvRssiQuality;

  @NonNull
  public final TextView tvTitle;

  private ItemAsbDashboardConnectionComponentBinding(@NonNull final FrameLayout rootView,
      @Nullable final MaterialButton btnNext, @NonNull final ConstraintLayout clMainView,
      @Nullable final AppCompatImageView imNext,
      @NonNull final AppCompatImageView ivComponentIcon,
      @NonNull final StatusTextView tvDeviceStatus, @NonNull final TextView tvGpsStatus,
      @NonNull final TextView tvName, @NonNull final AppCompatTextView tvRssiQuality,
      @NonNull final TextView tvTitle) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.clMainView = clMainView;
    this.imNext = imNext;
    this.ivComponentIcon = ivComponentIcon;
    this.tvDeviceStatus = tvDeviceStatus;
    this.tvGpsStatus = tvGpsStatus;
    this.tvName = tvName;
    this.tvRssiQuality = tvRssiQuality;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAsbDashboardConnectionComponentBinding inflate(
      @NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAsbDashboardConnectionComponentBinding inflate(
      @NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent,
      final boolean attachToParent) {
    // With attach set to false the inflater returns the FrameLayout root rather than the parent.
    final View root = inflater.inflate(R.layout.item_asb_dashboard_connection_component, parent,
        false);
    // A true value needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAsbDashboardConnectionComponentBinding bind(@NonNull final View rootView) {
    // Leaves the block with the id of the first required view that is missing;
    // btn_next and im_next are optional.
    int id;
    missingId: {
      // This lookup is optional. id is not updated and no null check follows, so an absent
      // btn_next never reaches the error path.
      MaterialButton btnNext = ViewBindings.findChildViewById(rootView, R.id.btn_next);

      // The root here is a FrameLayout, so cl_main_view is looked up as a child rather than taken
      // from the root by a cast.
      id = R.id.cl_main_view;
      ConstraintLayout clMainView = ViewBindings.findChildViewById(rootView, id);
      if (clMainView == null) {
        break missingId;
      }

      // Optional like btn_next. A null result is stored as is.
      AppCompatImageView imNext = ViewBindings.findChildViewById(rootView, R.id.im_next);

      id = R.id.iv_component_icon;
      AppCompatImageView ivComponentIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivComponentIcon == null) {
        break missingId;
      }

      id = R.id.tv_device_status;
      StatusTextView tvDeviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceStatus == null) {
        break missingId;
      }

      id = R.id.tv_gps_status;
      TextView tvGpsStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvGpsStatus == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_rssi_quality;
      AppCompatTextView tvRssiQuality = ViewBindings.findChildViewById(rootView, id);
      if (tvRssiQuality == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes a FrameLayout root. The nullable views pass through unchanged.
      return new ItemAsbDashboardConnectionComponentBinding((FrameLayout) rootView, btnNext, clMainView, imNext, ivComponentIcon, tvDeviceStatus, tvGpsStatus, tvName, tvRssiQuality, tvTitle);
    }
    // id always holds a required view's id at this point, because the optional lookups never
    // assign it.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
