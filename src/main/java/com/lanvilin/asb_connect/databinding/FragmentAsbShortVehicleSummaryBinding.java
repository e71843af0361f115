/*
 * Holds typed references to the views of the fragment_asb_short_vehicle_summary layout, rooted in
 * a LinearLayoutCompat. Five of its children are included rows, each wrapped in its own
 * ItemAsbVehicleSummaryBinding, so callers reach a row's views through that nested binding rather
 * than through this class. bind looks up every child by id, requires all of them, builds the
 * nested row bindings as it goes and then calls the private constructor. Both inflate overloads
 * end in bind, and no field here is optional.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;

public final class FragmentAsbShortVehicleSummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView imImplementParams;

  /**
   * Holds the nested binding made from the included row view, not that view itself; the same
   * applies to the other four item fields.
   */
  @NonNull
  public final ItemAsbVehicleSummaryBinding itemOffsetDrawbarPoint;

  @NonNull
  public final ItemAsbVehicleSummaryBinding itemOffsetThreeHitchPoint;

  @NonNull
  public final ItemAsbVehicleSummaryBinding itemWheelAngle;

  @NonNull
  public final ItemAsbVehicleSummaryBinding itemWheelBase;

  @NonNull
  public final ItemAsbVehicleSummaryBinding itemWidth;

  @NonNull
  public final TextView tvMeasurements;

  /**
   * Typed as plain View, so any view class under v_offset_drawbar_point_div satisfies the lookup;
   * like vOffsetThreeHitchPointDiv it is still required.
   */
  @NonNull
  public final View vOffsetDrawbarPointDiv;

  @NonNull
  public final View vOffsetThreeHitchPointDiv;

  /**
   * Private; receives the row bindings already built by bind, so it never binds anything itself.
   */
  private FragmentAsbShortVehicleSummaryBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView imImplementParams,
      @NonNull ItemAsbVehicleSummaryBinding itemOffsetDrawbarPoint,
      @NonNull ItemAsbVehicleSummaryBinding itemOffsetThreeHitchPoint,
      @NonNull ItemAsbVehicleSummaryBinding itemWheelAngle,
      @NonNull ItemAsbVehicleSummaryBinding itemWheelBase,
      @NonNull ItemAsbVehicleSummaryBinding itemWidth, @NonNull TextView tvMeasurements,
      @NonNull View vOffsetDrawbarPointDiv, @NonNull View vOffsetThreeHitchPointDiv) {
    this.rootView = rootView;
    this.imImplementParams = imImplementParams;
    this.itemOffsetDrawbarPoint = itemOffsetDrawbarPoint;
    this.itemOffsetThreeHitchPoint = itemOffsetThreeHitchPoint;
    this.itemWheelAngle = itemWheelAngle;
    this.itemWheelBase = itemWheelBase;
    this.itemWidth = itemWidth;
    this.tvMeasurements = tvMeasurements;
    this.vOffsetDrawbarPointDiv = vOffsetDrawbarPointDiv;
    this.vOffsetThreeHitchPointDiv = vOffsetThreeHitchPointDiv;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    // Returns the LinearLayoutCompat root given to bind.
    return rootView;
  }

  @NonNull
  public static FragmentAsbShortVehicleSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attach; the caller adds getRoot to its container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbShortVehicleSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attach is kept false so the inflater returns the
    // layout root, and addView below attaches it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_asb_short_vehicle_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbShortVehicleSummaryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    // id is set before each lookup so a break names the view that was missing; for example, if
    // item_wheel_angle is absent, the exception names item_wheel_angle and none of the rows after
    // it are bound.
    missingId: {
      id = R.id.im_implement_params;
      AppCompatImageView imImplementParams = ViewBindings.findChildViewById(rootView, id);
      if (imImplementParams == null) {
        break missingId;
      }

      id = R.id.item_offset_drawbar_point;
      // Looked up as a plain View because only the row's root is needed here; its own children are
      // handled by the nested bind call.
      View itemOffsetDrawbarPoint = ViewBindings.findChildViewById(rootView, id);
      if (itemOffsetDrawbarPoint == null) {
        break missingId;
      }
      // The row is bound right after its null check, so an earlier missing row stops binding
      // before any later row is wrapped.
      ItemAsbVehicleSummaryBinding binditemOffsetDrawbarPoint = ItemAsbVehicleSummaryBinding.bind(itemOffsetDrawbarPoint);

      id = R.id.item_offset_three_hitch_point;
      View itemOffsetThreeHitchPoint = ViewBindings.findChildViewById(rootView, id);
      if (itemOffsetThreeHitchPoint == null) {
        break missingId;
      }
      ItemAsbVehicleSummaryBinding binditemOffsetThreeHitchPoint = ItemAsbVehicleSummaryBinding.bind(itemOffsetThreeHitchPoint);

      id = R.id.item_wheel_angle;
      View itemWheelAngle = ViewBindings.findChildViewById(rootView, id);
      if (itemWheelAngle == null) {
        break missingId;
      }
      ItemAsbVehicleSummaryBinding binditemWheelAngle = ItemAsbVehicleSummaryBinding.bind(itemWheelAngle);

      id = R.id.item_wheel_base;
      View itemWheelBase = ViewBindings.findChildViewById(rootView, id);
      if (itemWheelBase == null) {
        break missingId;
      }
      ItemAsbVehicleSummaryBinding binditemWheelBase = ItemAsbVehicleSummaryBinding.bind(itemWheelBase);

      id = R.id.item_width;
      View itemWidth = ViewBindings.findChildViewById(rootView, id);
      if (itemWidth == null) {
        break missingId;
      }
      ItemAsbVehicleSummaryBinding binditemWidth = ItemAsbVehicleSummaryBinding.bind(itemWidth);

      id = R.id.tv_measurements;
      TextView tvMeasurements = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasurements == null) {
        break missingId;
      }

      id = R.id.v_offset_drawbar_point_div;
      View vOffsetDrawbarPointDiv = ViewBindings.findChildViewById(rootView, id);
      if (vOffsetDrawbarPointDiv == null) {
        break missingId;
      }

      id = R.id.v_offset_three_hitch_point_div;
      View vOffsetThreeHitchPointDiv = ViewBindings.findChildViewById(rootView, id);
      if (vOffsetThreeHitchPointDiv == null) {
        break missingId;
      }

      return new FragmentAsbShortVehicleSummaryBinding((LinearLayoutCompat) rootView,
          imImplementParams, binditemOffsetDrawbarPoint, binditemOffsetThreeHitchPoint,
          binditemWheelAngle, binditemWheelBase, binditemWidth, tvMeasurements,
          vOffsetDrawbarPointDiv, vOffsetThreeHitchPointDiv);
    }
    // Resolves the failing id to its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
