/*
 * Binds the vehicle_popup_row layout to typed fields: a LinearLayout root with a description text,
 * an icon image and a name text. Instances come from bind, called directly or through inflate, and
 * exist only if all three children were found.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class VehiclePopupRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView vehicleDesc;

  @NonNull
  public final ImageView vehicleIcon;

  @NonNull
  public final TextView vehicleName;

  private VehiclePopupRowBinding(@NonNull LinearLayout rootView, @NonNull TextView vehicleDesc,
      @NonNull ImageView vehicleIcon, @NonNull TextView vehicleName) {
    this.rootView = rootView;
    this.vehicleDesc = vehicleDesc;
    this.vehicleIcon = vehicleIcon;
    this.vehicleName = vehicleName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VehiclePopupRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VehiclePopupRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the row root is returned. Attaching is a separate step, and a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.vehicle_popup_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehiclePopupRowBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so a break reports the right view. For example, with
    // vehicle_icon absent, vehicle_desc was already found and the message names vehicle_icon.
    missingId: {
      id = R.id.vehicle_desc;
      TextView vehicleDesc = ViewBindings.findChildViewById(rootView, id);
      if (vehicleDesc == null) {
        break missingId;
      }

      id = R.id.vehicle_icon;
      ImageView vehicleIcon = ViewBindings.findChildViewById(rootView, id);
      if (vehicleIcon == null) {
        break missingId;
      }

      id = R.id.vehicle_name;
      TextView vehicleName = ViewBindings.findChildViewById(rootView, id);
      if (vehicleName == null) {
        break missingId;
      }

      // The root cast is unchecked and runs only after all three children have been found.
      return new VehiclePopupRowBinding((LinearLayout) rootView, vehicleDesc, vehicleIcon,
          vehicleName);
    }
    // Reached only by a break; the resource name of the last id tried is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
