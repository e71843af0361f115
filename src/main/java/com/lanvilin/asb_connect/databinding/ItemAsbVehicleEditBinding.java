/*
 * Gives typed access to an inflated item_asb_vehicle_edit row: its LinearLayoutCompat root plus
 * three text views for name, position and value. Inflation always passes through bind, which
 * checks the three children in order and throws on the first one absent, so a returned binding has
 * every field set.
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

public final class ItemAsbVehicleEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Not a separate child: bind fills it with the root view itself, so it and getRoot return the
   * same object.
   */
  @NonNull
  public final LinearLayoutCompat clMainView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPosition;

  @NonNull
  public final TextView tvValue;

  private ItemAsbVehicleEditBinding(@NonNull LinearLayoutCompat rootView,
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
  public static ItemAsbVehicleEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAsbVehicleEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by hand after inflation, so a null parent is accepted only when
    // attachToParent is false.
    View root = inflater.inflate(R.layout.item_asb_vehicle_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAsbVehicleEditBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported by name.
    int id;
    missingId: {
      // Needs no lookup and cannot be missing; the cast fails with ClassCastException if the
      // layout root is not a LinearLayoutCompat.
      LinearLayoutCompat clMainView = (LinearLayoutCompat) rootView;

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

      return new ItemAsbVehicleEditBinding((LinearLayoutCompat) rootView, clMainView, tvName,
          tvPosition, tvValue);
    }
    // getResourceName turns the int id into its package:type/entry name, for example one ending in
    // id/tv_position when tv_name was found but tv_position was not, so the NullPointerException
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
