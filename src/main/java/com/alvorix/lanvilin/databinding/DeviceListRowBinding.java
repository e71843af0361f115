/*
 * Binds the device_list_row layout. inflate builds the row from the resource, and bind collects
 * two images and a text view by id, then builds the binding with the root. cvDeviceItem is the
 * root cast, not a searched child, so it is the same ConstraintLayout that getRoot returns. Any
 * missing child stops binding with a NullPointerException naming its id.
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

public final class DeviceListRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cvDeviceItem;

  @NonNull
  public final ImageView ivDeviceImage;

  @NonNull
  public final ImageView ivDeviceStatus;

  @NonNull
  public final TextView tvDeviceName;

  /**
   * Only bind reaches this constructor, after each lookup has returned non-null.
   */
  private DeviceListRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cvDeviceItem, @NonNull ImageView ivDeviceImage,
      @NonNull ImageView ivDeviceStatus, @NonNull TextView tvDeviceName) {
    this.rootView = rootView;
    this.cvDeviceItem = cvDeviceItem;
    this.ivDeviceImage = ivDeviceImage;
    this.ivDeviceStatus = ivDeviceStatus;
    this.tvDeviceName = tvDeviceName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceListRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the row gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind receives the row's own root view; attaching, if asked
    // for, happens on the next lines.
    View root = inflater.inflate(R.layout.device_list_row, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, or this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceListRowBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      // This cast runs before the lookups, so a wrong root type fails with ClassCastException
      // before any missing-id check.
      ConstraintLayout cvDeviceItem = (ConstraintLayout) rootView;

      // Lookups go image, status, name; for example, with only iv_device_status absent, id holds
      // R.id.iv_device_status at the break.
      id = R.id.iv_device_image;
      ImageView ivDeviceImage = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceImage == null) {
        break missingId;
      }

      id = R.id.iv_device_status;
      ImageView ivDeviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceStatus == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      return new DeviceListRowBinding((ConstraintLayout) rootView, cvDeviceItem, ivDeviceImage,
          ivDeviceStatus, tvDeviceName);
    }
    // Only reached through a break; the stored id becomes its package:id/name text for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
