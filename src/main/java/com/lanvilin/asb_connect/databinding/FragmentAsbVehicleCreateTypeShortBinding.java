/*
 * Binds fragment_asb_vehicle_create_type_short, whose LinearLayoutCompat top view holds a title
 * and two vehicle type items. It works like the longer type binding: inflate calls bind, each item
 * view is wrapped in an ItemAsbVehicleTypeBinding, and the first missing id is reported. It has no
 * clMainContainer field, so the root is reached only through getRoot.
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

public final class FragmentAsbVehicleCreateTypeShortBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ItemAsbVehicleTypeBinding itemCombine;

  @NonNull
  public final ItemAsbVehicleTypeBinding itemTractor;

  @NonNull
  public final TextView tvTitle;

  private FragmentAsbVehicleCreateTypeShortBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ItemAsbVehicleTypeBinding itemCombine,
      @NonNull ItemAsbVehicleTypeBinding itemTractor, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.itemCombine = itemCombine;
    this.itemTractor = itemTractor;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbVehicleCreateTypeShortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleCreateTypeShortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes attachToRoot false so that root is the layout's top view; with attachToParent true,
    // the parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_create_type_short, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleCreateTypeShortBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order is combine, tractor, title. The first of these found missing decides which id
      // the error names, and the later lookups do not run.
      id = R.id.item_combine;
      View itemCombine = ViewBindings.findChildViewById(rootView, id);
      if (itemCombine == null) {
        break missingId;
      }
      ItemAsbVehicleTypeBinding binditemCombine = ItemAsbVehicleTypeBinding.bind(itemCombine);

      id = R.id.item_tractor;
      View itemTractor = ViewBindings.findChildViewById(rootView, id);
      if (itemTractor == null) {
        break missingId;
      }
      // Each item is bound separately, so the two nested bindings hold distinct views even though
      // they share a type.
      ItemAsbVehicleTypeBinding binditemTractor = ItemAsbVehicleTypeBinding.bind(itemTractor);

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast needs the view given to bind to be a LinearLayoutCompat; otherwise a
      // ClassCastException is thrown after all lookups have succeeded.
      return new FragmentAsbVehicleCreateTypeShortBinding((LinearLayoutCompat) rootView,
          binditemCombine, binditemTractor, tvTitle);
    }
    // Builds the message from the resource name of the last id tried, for example one ending in
    // id/item_combine when the first lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
