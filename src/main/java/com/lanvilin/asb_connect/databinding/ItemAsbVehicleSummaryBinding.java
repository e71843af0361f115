/*
 * Wraps an inflated item_asb_vehicle_summary row, with the same shape as the edit-row binding: a
 * LinearLayoutCompat root and three text views for name, position and value. Either inflate
 * overload ends in bind, which fills the binding only when all three text views are found under
 * the root.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;

public final class ItemAsbVehicleSummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Set from the root itself in bind, so it aliases getRoot rather than naming a separate
   * container.
   */
  @NonNull
  public final LinearLayoutCompat clMainView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPosition;

  @NonNull
  public final TextView tvValue;

  private ItemAsbVehicleSummaryBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat clMainView, @NonNull TextView tvName,
      @NonNull TextView tvPosition, @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.clMainView = clMainView;
    this.tvName = tvName;
    this.tvPosition = tvPosition;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAsbVehicleSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAsbVehicleSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false even when the caller asked to attach, then added by hand;
    // a true flag with a null parent fails at that addView call.
    View root = inflater.inflate(R.layout.item_asb_vehicle_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAsbVehicleSummaryBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported by name.
    int id;
    missingId: {
      LinearLayoutCompat clMainView = (LinearLayoutCompat) rootView;

      // Lookups go tv_name, tv_position, tv_value; the first absent id stays in id and is the only
      // one reported.
      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_position;
      TextView tvPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvPosition == null) {
        break missingId;
      }

      id = R.id.tv_value;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      // The root is cast twice, once above for clMainView and once here, so both fields reference
      // the same LinearLayoutCompat.
      return new ItemAsbVehicleSummaryBinding((LinearLayoutCompat) rootView, clMainView, tvName,
          tvPosition, tvValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
