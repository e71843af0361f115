/*
 * Binds fragment_asb_vehicle_create_type, a LinearLayoutCompat that holds a title and two vehicle
 * type items found by the ids item_combine and item_tractor. Each item view is wrapped in its own
 * ItemAsbVehicleTypeBinding, so callers reach an item's inner views through that nested binding.
 * bind resolves the items and the title in order and throws for the first one missing.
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

public final class FragmentAsbVehicleCreateTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat clMainContainer;

  /**
   * A nested binding, not a raw view; the item's own views are reached through its fields.
   */
  @NonNull
  public final ItemAsbVehicleTypeBinding itemCombine;

  @NonNull
  public final ItemAsbVehicleTypeBinding itemTractor;

  @NonNull
  public final TextView tvTitle;

  private FragmentAsbVehicleCreateTypeBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat clMainContainer, @NonNull ItemAsbVehicleTypeBinding itemCombine,
      @NonNull ItemAsbVehicleTypeBinding itemTractor, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clMainContainer = clMainContainer;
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
  public static FragmentAsbVehicleCreateTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleCreateTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root is the layout's top view; attaching is done by hand
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_create_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleCreateTypeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself is cast and used as the container instead of being looked up.
      // clMainContainer and rootView are therefore the same object, and no missing-id error can
      // name the container.
      LinearLayoutCompat clMainContainer = (LinearLayoutCompat) rootView;

      id = R.id.item_combine;
      View itemCombine = ViewBindings.findChildViewById(rootView, id);
      if (itemCombine == null) {
        break missingId;
      }
      // Wrapped straight after its null check, so ItemAsbVehicleTypeBinding.bind never receives
      // null here.
      ItemAsbVehicleTypeBinding binditemCombine = ItemAsbVehicleTypeBinding.bind(itemCombine);

      id = R.id.item_tractor;
      View itemTractor = ViewBindings.findChildViewById(rootView, id);
      if (itemTractor == null) {
        break missingId;
      }
      ItemAsbVehicleTypeBinding binditemTractor = ItemAsbVehicleTypeBinding.bind(itemTractor);

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The same view is passed twice, once as the root returned by getRoot and once as the public
      // clMainContainer field.
      return new FragmentAsbVehicleCreateTypeBinding(clMainContainer, clMainContainer,
          binditemCombine, binditemTractor, tvTitle);
    }
    // For example, if item_tractor is missing, id still holds R.id.item_tractor and the message
    // names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
