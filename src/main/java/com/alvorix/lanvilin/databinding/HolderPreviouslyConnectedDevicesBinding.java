/*
 * Binds holder_previously_connected_devices, a LinearLayout whose one required child is
 * tv_device_number. bind casts the root first, then looks up the text view, throwing a
 * NullPointerException with that id's name if it is absent. llRoot and the private root are the
 * same view.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class HolderPreviouslyConnectedDevicesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not a looked-up child: bind assigns it the cast root, so it is identical to what getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final TextView tvDeviceNumber;

  private HolderPreviouslyConnectedDevicesBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llRoot, @NonNull TextView tvDeviceNumber) {
    this.rootView = rootView;
    this.llRoot = llRoot;
    this.tvDeviceNumber = tvDeviceNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderPreviouslyConnectedDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the view is returned detached and the root's layout_ attributes are not resolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderPreviouslyConnectedDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; the addView below is the sole attach path and needs
    // parent non-null.
    View root = inflater.inflate(R.layout.holder_previously_connected_devices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderPreviouslyConnectedDevicesBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of the wrong type throws ClassCastException
      // even when tv_device_number exists.
      LinearLayout llRoot = (LinearLayout) rootView;

      id = R.id.tv_device_number;
      TextView tvDeviceNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceNumber == null) {
        break missingId;
      }

      return new HolderPreviouslyConnectedDevicesBinding((LinearLayout) rootView, llRoot,
          tvDeviceNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
