/*
 * Holds typed references to the icon, title, value and description views of
 * view_device_status_indicator under a LinearLayout root. Both inflate overloads lead to bind,
 * which finds the four views by id in order and constructs the holder only when all are present.
 * The first missing id ends the search and is reported by its resource name in a
 * NullPointerException.
 */
package com.selrivel.core.ui.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrivel.core.ui.view.R;

/**
 * Binding for view_device_status_indicator. The root must be a LinearLayout.
 */
public final class ViewDeviceStatusIndicatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivStatusIcon;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvStatusValue;

  @NonNull
  public final TextView tvStatusDescription;

  /**
   * Private: only bind creates instances, with every view already checked non-null.
   */
  private ViewDeviceStatusIndicatorBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivStatusIcon, @NonNull TextView tvTitle, @NonNull TextView tvStatusValue, @NonNull TextView tvStatusDescription) {
    this.rootView = rootView;
    this.ivStatusIcon = ivStatusIcon;
    this.tvTitle = tvTitle;
    this.tvStatusValue = tvStatusValue;
    this.tvStatusDescription = tvStatusDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDeviceStatusIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDeviceStatusIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; attaching happens below when attachToParent
    // is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_device_status_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDeviceStatusIndicatorBinding bind(@NonNull View rootView) {
    // Left at the last id tried, so after a break it names the missing view; if tv_status_value is
    // absent, the message names tv_status_value and not the two ids found before it.
    int id;
    missingId: {
      id = R.id.iv_status_icon;
      ImageView ivStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivStatusIcon == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_status_value;
      TextView tvStatusValue = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusValue == null) {
        break missingId;
      }

      id = R.id.tv_status_description;
      TextView tvStatusDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusDescription == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout.
      return new ViewDeviceStatusIndicatorBinding((LinearLayout) rootView, ivStatusIcon, tvTitle, tvStatusValue, tvStatusDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
