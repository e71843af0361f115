/*
 * Binds the item_asb_device layout, whose ConstraintLayout root holds an image, two text views and
 * a checked marker view. inflate creates the view tree and passes its root to bind. bind looks up
 * each required child by id and throws with the resource name of the first one missing. The result
 * exposes the root both through getRoot and through clMainView, and the two are the same object.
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

import com.lanvilin.asb_connect.R;

public final class ItemAsbDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clMainView;

  @NonNull
  public final AppCompatImageView imImage;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final View viewChecked;

  private ItemAsbDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMainView, @NonNull AppCompatImageView imImage,
      @NonNull TextView tvAppName, @NonNull TextView tvDeviceName, @NonNull View viewChecked) {
    this.rootView = rootView;
    this.clMainView = clMainView;
    this.imImage = imImage;
    this.tvAppName = tvAppName;
    this.tvDeviceName = tvDeviceName;
    this.viewChecked = viewChecked;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAsbDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAsbDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the inflater use parent for layout params while
    // still returning the item root. When attachToParent is true and parent is null, addView
    // throws.
    View root = inflater.inflate(R.layout.item_asb_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAsbDeviceBinding bind(@NonNull View rootView) {
    // The root view doubles as cl_main_view.
    int id;
    missingId: {
      // This cast happens before any id is assigned, so a root that is not a ConstraintLayout
      // raises ClassCastException rather than the missing-view exception.
      ConstraintLayout clMainView = (ConstraintLayout) rootView;

      id = R.id.im_image;
      AppCompatImageView imImage = ViewBindings.findChildViewById(rootView, id);
      if (imImage == null) {
        break missingId;
      }

      id = R.id.tv_app_name;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.view_checked;
      View viewChecked = ViewBindings.findChildViewById(rootView, id);
      if (viewChecked == null) {
        break missingId;
      }

      return new ItemAsbDeviceBinding((ConstraintLayout) rootView, clMainView, imImage, tvAppName,
          tvDeviceName, viewChecked);
    }
    // Reached only through a break, which always comes after id is set to the view that was not
    // found, so the message names that view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
