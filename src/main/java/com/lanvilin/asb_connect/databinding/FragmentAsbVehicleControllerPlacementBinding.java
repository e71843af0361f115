/*
 * Gives typed access to the views of the fragment_asb_vehicle_controller_placement layout, whose
 * root is a LinearLayoutCompat. The inflate overloads inflate the layout and delegate to bind.
 * bind wraps the two required item views, item_bonnet and item_roof, each in its own
 * ItemAsbVehicleControllerPlacementBinding. btnLearnMore and tvTitle are left null when the layout
 * lacks them.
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
import com.google.android.material.button.MaterialButton;

public final class FragmentAsbVehicleControllerPlacementBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @Nullable
  public final MaterialButton btnLearnMore;

  /**
   * The same object as the root, cast rather than looked up, despite its name.
   */
  @NonNull
  public final LinearLayoutCompat clMainContainer;

  /**
   * itemBonnet and itemRoof share a binding type but wrap different included views.
   */
  @NonNull
  public final ItemAsbVehicleControllerPlacementBinding itemBonnet;

  @NonNull
  public final ItemAsbVehicleControllerPlacementBinding itemRoof;

  /**
   * Null when no tv_title view exists; callers must check it.
   */
  @Nullable
  public final TextView tvTitle;

  private FragmentAsbVehicleControllerPlacementBinding(@NonNull LinearLayoutCompat rootView,
      @Nullable MaterialButton btnLearnMore, @NonNull LinearLayoutCompat clMainContainer,
      @NonNull ItemAsbVehicleControllerPlacementBinding itemBonnet,
      @NonNull ItemAsbVehicleControllerPlacementBinding itemRoof, @Nullable TextView tvTitle) {
    this.rootView = rootView;
    this.btnLearnMore = btnLearnMore;
    this.clMainContainer = clMainContainer;
    this.itemBonnet = itemBonnet;
    this.itemRoof = itemRoof;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbVehicleControllerPlacementBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleControllerPlacementBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the layout root; the optional attach follows.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_controller_placement, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleControllerPlacementBinding bind(@NonNull View rootView) {
    // Required views jump to the error below when missing; optional ones stay null.
    int id;
    missingId: {
      id = R.id.btn_learn_more;
      MaterialButton btnLearnMore = ViewBindings.findChildViewById(rootView, id);

      // The cast runs before any required check, so a wrong root type fails with
      // ClassCastException even when both items exist.
      LinearLayoutCompat clMainContainer = (LinearLayoutCompat) rootView;

      id = R.id.item_bonnet;
      View itemBonnet = ViewBindings.findChildViewById(rootView, id);
      if (itemBonnet == null) {
        break missingId;
      }
      // Each item gets a separate nested binding built from its own view.
      ItemAsbVehicleControllerPlacementBinding binding_itemBonnet = ItemAsbVehicleControllerPlacementBinding.bind(itemBonnet);

      id = R.id.item_roof;
      View itemRoof = ViewBindings.findChildViewById(rootView, id);
      if (itemRoof == null) {
        break missingId;
      }
      ItemAsbVehicleControllerPlacementBinding binding_itemRoof = ItemAsbVehicleControllerPlacementBinding.bind(itemRoof);

      // tv_title is looked up last and no break follows, so the reported id can only be
      // item_bonnet or item_roof.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);

      return new FragmentAsbVehicleControllerPlacementBinding((LinearLayoutCompat) rootView,
          btnLearnMore, clMainContainer, binding_itemBonnet, binding_itemRoof, tvTitle);
    }
    // For a missing roof item, the message ends in id/item_roof, since getResourceName returns a
    // package:type/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
