/*
 * Binds the vehicle_width layout to typed references. inflate builds the view tree and hands its
 * root to bind. bind looks up the button, the EditTextDecimalAdjust field and the LinearLayout
 * panel by id, then wraps them together with the root. bind also accepts a tree inflated
 * elsewhere, provided its root is a LinearLayout and all three ids are present under it; otherwise
 * it throws.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.gps_guidance.view.custom.EditTextDecimalAdjust;
import com.alvorix.lanvilin.R;

public final class VehicleWidthBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btSetWidth;

  @NonNull
  public final EditTextDecimalAdjust etWidth;

  @NonNull
  public final LinearLayout etWidthPnl;

  private VehicleWidthBinding(@NonNull LinearLayout rootView, @NonNull Button btSetWidth,
      @NonNull EditTextDecimalAdjust etWidth, @NonNull LinearLayout etWidthPnl) {
    this.rootView = rootView;
    this.btSetWidth = btSetWidth;
    this.etWidth = etWidth;
    this.etWidthPnl = etWidthPnl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VehicleWidthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VehicleWidthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root, which bind needs, while the
    // parent still supplies layout params; attaching is then done by hand.
    View root = inflater.inflate(R.layout.vehicle_width, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehicleWidthBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block, skipping the return and reaching the throw, with
    // id still holding that lookup's resource id.
    missingId: {
      id = R.id.bt_set_width;
      Button btSetWidth = ViewBindings.findChildViewById(rootView, id);
      if (btSetWidth == null) {
        break missingId;
      }

      id = R.id.et_width;
      EditTextDecimalAdjust etWidth = ViewBindings.findChildViewById(rootView, id);
      if (etWidth == null) {
        break missingId;
      }

      id = R.id.et_width_pnl;
      LinearLayout etWidthPnl = ViewBindings.findChildViewById(rootView, id);
      if (etWidthPnl == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new VehicleWidthBinding((LinearLayout) rootView, btSetWidth, etWidth, etWidthPnl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
