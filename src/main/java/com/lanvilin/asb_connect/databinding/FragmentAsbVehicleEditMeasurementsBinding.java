/*
 * Binds the views of the vehicle measurements edit screen into one object of typed, final
 * references. A caller gets an instance in one of two ways: from inflate, which inflates the
 * layout, adds it to a parent if asked and then calls bind, or from bind directly on a root that
 * is already inflated. bind looks up each view by ID below the root and wraps each included item
 * view in an ItemAsbVehicleEditBinding. It throws a NullPointerException naming the first required
 * ID it cannot find. Two views are optional and stay null when absent; the rest are non-null once
 * construction succeeds.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.lanvilin.asb_connect.presentation.common.view.input.MeasurementsInputView;

/**
 * Holds typed references to the screen's views so callers avoid repeated lookups; every field is
 * final and set once, so an instance reflects the view tree as it was at bind time.
 */
public final class FragmentAsbVehicleEditMeasurementsBinding implements ViewBinding {
  /**
   * Root of the layout, kept private and exposed only through getRoot with its concrete
   * LinearLayoutCompat type.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ScrollView clItemsLayout;

  /**
   * Nullable because bind does not require this view; code using it must check for null first.
   */
  @Nullable
  public final LinearLayoutCompat clMainLayout;

  @NonNull
  public final AppCompatImageView imCenter;

  @NonNull
  public final AppCompatImageView imVehicleParams;

  /**
   * Holds the nested binding of an included item row rather than the row view itself; the same
   * holds for the nine item fields that follow.
   */
  @NonNull
  public final ItemAsbVehicleEditBinding itemDistance;

  @NonNull
  public final ItemAsbVehicleEditBinding itemNumberOfSections;

  @NonNull
  public final ItemAsbVehicleEditBinding itemOffset;

  @NonNull
  public final ItemAsbVehicleEditBinding itemOffsetDrawbarPoint;

  @NonNull
  public final ItemAsbVehicleEditBinding itemOffsetThreeHitchPoint;

  @NonNull
  public final ItemAsbVehicleEditBinding itemOverlapOffset;

  @NonNull
  public final ItemAsbVehicleEditBinding itemPassWidth;

  @NonNull
  public final ItemAsbVehicleEditBinding itemWheelAngle;

  @NonNull
  public final ItemAsbVehicleEditBinding itemWheelBase;

  @NonNull
  public final ItemAsbVehicleEditBinding itemWorkWidth;

  /**
   * Nullable like clMainLayout: bind leaves it null when the layout has no such view.
   */
  @Nullable
  public final MeasurementsInputView mivMeasurementsKeyboard;

  @NonNull
  public final AppCompatTextView tvLeft;

  @NonNull
  public final TextView tvMeasurements;

  @NonNull
  public final AppCompatTextView tvRight;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private so that instances come only from bind, which passes non-null values for every required
   * view.
   */
  private FragmentAsbVehicleEditMeasurementsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ScrollView clItemsLayout, @Nullable LinearLayoutCompat clMainLayout,
      @NonNull AppCompatImageView imCenter, @NonNull AppCompatImageView imVehicleParams,
      @NonNull ItemAsbVehicleEditBinding itemDistance,
      @NonNull ItemAsbVehicleEditBinding itemNumberOfSections,
      @NonNull ItemAsbVehicleEditBinding itemOffset,
      @NonNull ItemAsbVehicleEditBinding itemOffsetDrawbarPoint,
      @NonNull ItemAsbVehicleEditBinding itemOffsetThreeHitchPoint,
      @NonNull ItemAsbVehicleEditBinding itemOverlapOffset,
      @NonNull ItemAsbVehicleEditBinding itemPassWidth,
      @NonNull ItemAsbVehicleEditBinding itemWheelAngle,
      @NonNull ItemAsbVehicleEditBinding itemWheelBase,
      @NonNull ItemAsbVehicleEditBinding itemWorkWidth,
      @Nullable MeasurementsInputView mivMeasurementsKeyboard, @NonNull AppCompatTextView tvLeft,
      @NonNull TextView tvMeasurements, @NonNull AppCompatTextView tvRight,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.clItemsLayout = clItemsLayout;
    this.clMainLayout = clMainLayout;
    this.imCenter = imCenter;
    this.imVehicleParams = imVehicleParams;
    this.itemDistance = itemDistance;
    this.itemNumberOfSections = itemNumberOfSections;
    this.itemOffset = itemOffset;
    this.itemOffsetDrawbarPoint = itemOffsetDrawbarPoint;
    this.itemOffsetThreeHitchPoint = itemOffsetThreeHitchPoint;
    this.itemOverlapOffset = itemOverlapOffset;
    this.itemPassWidth = itemPassWidth;
    this.itemWheelAngle = itemWheelAngle;
    this.itemWheelBase = itemWheelBase;
    this.itemWorkWidth = itemWorkWidth;
    this.mivMeasurementsKeyboard = mivMeasurementsKeyboard;
    this.tvLeft = tvLeft;
    this.tvMeasurements = tvMeasurements;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root's layout_ attributes in the XML are not
   * turned into LayoutParams until the caller adds the root to a container.
   */
  @NonNull
  public static FragmentAsbVehicleEditMeasurementsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since it is then used to add the root.
   */
  @NonNull
  public static FragmentAsbVehicleEditMeasurementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, so the parent only supplies LayoutParams for the root; attaching
    // is done by the explicit addView below, so that bind receives the layout's own root rather
    // than the parent.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_edit_measurements, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Builds the binding from an already inflated root, checking required views in a fixed order:
   * the first one missing ends the lookup and is the one reported, even if later ones are missing
   * too.
   */
  @NonNull
  public static FragmentAsbVehicleEditMeasurementsBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up; it is set before each required lookup so that, after a break,
    // it still names the view that was not found.
    int id;
    // Labeled block used as a jump target: break skips the constructor call and lands on the error
    // path after the block, and the normal path leaves only by return.
    missingId: {
      id = R.id.cl_items_layout;
      // findChildViewById searches the root's descendants, not the root itself.
      ScrollView clItemsLayout = ViewBindings.findChildViewById(rootView, id);
      if (clItemsLayout == null) {
        break missingId;
      }

      // Optional view, may be absent in some layout variants
      LinearLayoutCompat clMainLayout = ViewBindings.findChildViewById(rootView, R.id.cl_main_layout);

      // Optional lookups, like the one above, neither assign id nor break, so their absence never
      // reaches the error path.
      id = R.id.im_center;
      AppCompatImageView imCenter = ViewBindings.findChildViewById(rootView, id);
      if (imCenter == null) {
        break missingId;
      }

      id = R.id.im_vehicle_params;
      AppCompatImageView imVehicleParams = ViewBindings.findChildViewById(rootView, id);
      if (imVehicleParams == null) {
        break missingId;
      }

      id = R.id.item_distance;
      // The included item is fetched as a plain View and only then handed to the nested binding's
      // bind method.
      View itemDistance = ViewBindings.findChildViewById(rootView, id);
      if (itemDistance == null) {
        break missingId;
      }
      ItemAsbVehicleEditBinding binditemDistance = ItemAsbVehicleEditBinding.bind(itemDistance);

      id = R.id.item_number_of_sections;
      View itemNumberOfSections = ViewBindings.findChildViewById(rootView, id);
      if (itemNumberOfSections == null) {
        break missingId;
      }
      ItemAsbVehicleEditBinding binditemNumberOfSections = ItemAsbVehicleEditBinding.bind(itemNumberOfSections);

      id = R.id.item_offset;
      View itemOffset = ViewBindings.findChildViewById(rootView, id);
      if (itemOffset == null) {
        break missingId;
      }
      ItemAsbVehicleEditBinding binditemOffset = ItemAsbVehicleEditBinding.bind(itemOffset);

      id = R.id.item_offset_drawbar_point;
      View itemOffsetDrawbarPoint = ViewBindings.findChildViewById(rootView, id);
      if (itemOffsetDrawbarPoint == null) {
        break missingId;
      }
      ItemAsbVehicleEditBinding binditemOffsetDrawbarPoint = ItemAsbVehicleEditBinding.bind(itemOffsetDrawbarPoint);

      id = R.id.item_offset_three_hitch_point;
      View itemOffsetThreeHitchPoint = ViewBindings.findChildViewById(rootView, id);
      if (itemOffsetThreeHitchPoint == null) {
        break missingId;
      }
      ItemAsbVehicleEditBinding binditemOffsetThreeHitchPoint = ItemAsbVehicleEditBinding.bind(itemOffsetThreeHitchPoint);

      id = R.id.item_overlap_offset;
      View itemOverlapOffset = ViewBindings.findChildViewById(rootView, id);
      if (itemOverlapOffset == null) {
        break missingId;
      }
      ItemAsbVehicleEditBinding binditemOverlapOffset = ItemAsbVehicleEditBinding.bind(itemOverlapOffset);

      id = R.id.item_pass_width;
      View itemPassWidth = ViewBindings.findChildViewById(rootView, id);
      if (itemPassWidth == null) {
        break missingId;
      }
      ItemAsbVehicleEditBinding binditemPassWidth = ItemAsbVehicleEditBinding.bind(itemPassWidth);

      id = R.id.item_wheel_angle;
      View itemWheelAngle = ViewBindings.findChildViewById(rootView, id);
      if (itemWheelAngle == null) {
        break missingId;
      }
      ItemAsbVehicleEditBinding binditemWheelAngle = ItemAsbVehicleEditBinding.bind(itemWheelAngle);

      id = R.id.item_wheel_base;
      View itemWheelBase = ViewBindings.findChildViewById(rootView, id);
      if (itemWheelBase == null) {
        break missingId;
      }
      ItemAsbVehicleEditBinding binditemWheelBase = ItemAsbVehicleEditBinding.bind(itemWheelBase);

      id = R.id.item_work_width;
      View itemWorkWidth = ViewBindings.findChildViewById(rootView, id);
      if (itemWorkWidth == null) {
        break missingId;
      }
      ItemAsbVehicleEditBinding binditemWorkWidth = ItemAsbVehicleEditBinding.bind(itemWorkWidth);

      // Optional view, may be absent in some layout variants
      MeasurementsInputView mivMeasurementsKeyboard = ViewBindings.findChildViewById(rootView,
          R.id.miv_measurements_keyboard);

      id = R.id.tv_left;
      AppCompatTextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_measurements;
      TextView tvMeasurements = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasurements == null) {
        break missingId;
      }

      id = R.id.tv_right;
      AppCompatTextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a LinearLayoutCompat.
      return new FragmentAsbVehicleEditMeasurementsBinding((LinearLayoutCompat) rootView,
          clItemsLayout, clMainLayout, imCenter, imVehicleParams, binditemDistance,
          binditemNumberOfSections, binditemOffset, binditemOffsetDrawbarPoint,
          binditemOffsetThreeHitchPoint, binditemOverlapOffset, binditemPassWidth,
          binditemWheelAngle, binditemWheelBase, binditemWorkWidth, mivMeasurementsKeyboard, tvLeft,
          tvMeasurements, tvRight, tvTitle);
    }
    // Converts the numeric ID into its full resource name, for example package:id/tv_title when
    // tv_title was the missing view, so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
