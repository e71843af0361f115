/*
 * Binds a scrolling summary screen made of eight included rows, each wrapped in an
 * ItemAsbVehicleSummaryBinding, a measurements TextView and two plain Views. A caller uses
 * inflate, which inflates the layout, attaches it to a parent only on request and then calls bind,
 * or calls bind on an existing root. bind checks all eleven required views in a fixed order and
 * throws a NullPointerException naming the first missing ID. No view is optional, so every field
 * is non-null once an instance exists.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;

/**
 * Instances are immutable holders of view references; their field values are fixed at bind time.
 */
public final class FragmentAsbVehicleHintSummaryBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Nested binding for an included row, not the row view; the same applies to the seven item
   * fields below.
   */
  @NonNull
  public final ItemAsbVehicleSummaryBinding itemCoverageWidth;

  @NonNull
  public final ItemAsbVehicleSummaryBinding itemFrontBackOffset;

  @NonNull
  public final ItemAsbVehicleSummaryBinding itemLeftRightOffset;

  @NonNull
  public final ItemAsbVehicleSummaryBinding itemOffsetDrawbarPoint;

  @NonNull
  public final ItemAsbVehicleSummaryBinding itemOffsetThreeHitchPoint;

  @NonNull
  public final ItemAsbVehicleSummaryBinding itemPositionHeight;

  @NonNull
  public final ItemAsbVehicleSummaryBinding itemWheelAngle;

  @NonNull
  public final ItemAsbVehicleSummaryBinding itemWheelBase;

  @NonNull
  public final TextView tvMeasurements;

  /**
   * Typed only as View, so it gives access to generic View methods such as setVisibility without a
   * cast.
   */
  @NonNull
  public final View vOffsetDrawbarPointDiv;

  @NonNull
  public final View vOffsetThreeHitchPointDiv;

  /**
   * Private; only bind calls it, after every lookup has succeeded.
   */
  private FragmentAsbVehicleHintSummaryBinding(@NonNull ScrollView rootView,
      @NonNull ItemAsbVehicleSummaryBinding itemCoverageWidth,
      @NonNull ItemAsbVehicleSummaryBinding itemFrontBackOffset,
      @NonNull ItemAsbVehicleSummaryBinding itemLeftRightOffset,
      @NonNull ItemAsbVehicleSummaryBinding itemOffsetDrawbarPoint,
      @NonNull ItemAsbVehicleSummaryBinding itemOffsetThreeHitchPoint,
      @NonNull ItemAsbVehicleSummaryBinding itemPositionHeight,
      @NonNull ItemAsbVehicleSummaryBinding itemWheelAngle,
      @NonNull ItemAsbVehicleSummaryBinding itemWheelBase, @NonNull TextView tvMeasurements,
      @NonNull View vOffsetDrawbarPointDiv, @NonNull View vOffsetThreeHitchPointDiv) {
    this.rootView = rootView;
    this.itemCoverageWidth = itemCoverageWidth;
    this.itemFrontBackOffset = itemFrontBackOffset;
    this.itemLeftRightOffset = itemLeftRightOffset;
    this.itemOffsetDrawbarPoint = itemOffsetDrawbarPoint;
    this.itemOffsetThreeHitchPoint = itemOffsetThreeHitchPoint;
    this.itemPositionHeight = itemPositionHeight;
    this.itemWheelAngle = itemWheelAngle;
    this.itemWheelBase = itemWheelBase;
    this.tvMeasurements = tvMeasurements;
    this.vOffsetDrawbarPointDiv = vOffsetDrawbarPointDiv;
    this.vOffsetThreeHitchPointDiv = vOffsetThreeHitchPointDiv;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root's XML layout_ attributes produce no LayoutParams until it is
   * added to a container.
   */
  @NonNull
  public static FragmentAsbVehicleHintSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleHintSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the result as the ScrollView root rather than the parent; when
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_hint_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Order matters for errors: if both item_wheel_base and tv_measurements were missing, id would
   * still hold item_wheel_base when the block is left, so only that one is reported.
   */
  @NonNull
  public static FragmentAsbVehicleHintSummaryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The row is looked up as a plain View first; it reaches the nested bind only after the null
      // check, so a missing row ends the lookup instead of being passed on.
      id = R.id.item_coverage_width;
      View itemCoverageWidth = ViewBindings.findChildViewById(rootView, id);
      if (itemCoverageWidth == null) {
        break missingId;
      }
      ItemAsbVehicleSummaryBinding binditemCoverageWidth = ItemAsbVehicleSummaryBinding.bind(itemCoverageWidth);

      id = R.id.item_front_back_offset;
      View itemFrontBackOffset = ViewBindings.findChildViewById(rootView, id);
      if (itemFrontBackOffset == null) {
        break missingId;
      }
      ItemAsbVehicleSummaryBinding binditemFrontBackOffset = ItemAsbVehicleSummaryBinding.bind(itemFrontBackOffset);

      id = R.id.item_left_right_offset;
      View itemLeftRightOffset = ViewBindings.findChildViewById(rootView, id);
      if (itemLeftRightOffset == null) {
        break missingId;
      }
      ItemAsbVehicleSummaryBinding binditemLeftRightOffset = ItemAsbVehicleSummaryBinding.bind(itemLeftRightOffset);

      id = R.id.item_offset_drawbar_point;
      View itemOffsetDrawbarPoint = ViewBindings.findChildViewById(rootView, id);
      if (itemOffsetDrawbarPoint == null) {
        break missingId;
      }
      ItemAsbVehicleSummaryBinding binditemOffsetDrawbarPoint = ItemAsbVehicleSummaryBinding.bind(itemOffsetDrawbarPoint);

      id = R.id.item_offset_three_hitch_point;
      View itemOffsetThreeHitchPoint = ViewBindings.findChildViewById(rootView, id);
      if (itemOffsetThreeHitchPoint == null) {
        break missingId;
      }
      ItemAsbVehicleSummaryBinding binditemOffsetThreeHitchPoint = ItemAsbVehicleSummaryBinding.bind(itemOffsetThreeHitchPoint);

      id = R.id.item_position_height;
      View itemPositionHeight = ViewBindings.findChildViewById(rootView, id);
      if (itemPositionHeight == null) {
        break missingId;
      }
      ItemAsbVehicleSummaryBinding binditemPositionHeight = ItemAsbVehicleSummaryBinding.bind(itemPositionHeight);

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

      id = R.id.tv_measurements;
      TextView tvMeasurements = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasurements == null) {
        break missingId;
      }

      // The two plain views are required like the rows, so a layout that drops either one fails
      // here.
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

      // A root that is not a ScrollView throws ClassCastException at this cast.
      return new FragmentAsbVehicleHintSummaryBinding((ScrollView) rootView, binditemCoverageWidth,
          binditemFrontBackOffset, binditemLeftRightOffset, binditemOffsetDrawbarPoint,
          binditemOffsetThreeHitchPoint, binditemPositionHeight, binditemWheelAngle,
          binditemWheelBase, tvMeasurements, vOffsetDrawbarPointDiv, vOffsetThreeHitchPointDiv);
    }
    // For example, a missing tv_measurements yields a message ending in id/tv_measurements, since
    // getResourceName returns the full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
