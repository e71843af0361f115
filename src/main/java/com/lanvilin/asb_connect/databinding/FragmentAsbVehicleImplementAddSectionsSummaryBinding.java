/*
 * Binds a LinearLayoutCompat-rooted layout that shows an implement image, a measurements heading
 * and six summary rows, each row wrapped in its own ItemAsbVehicleSummaryBinding. inflate builds
 * the view tree from the fragment_asb_vehicle_implement_add_sections_summary layout and hands its
 * root to bind. bind looks up every child by id once and stores the results in final public
 * fields. The binding keeps no other state, so its fields refer to whatever views that one
 * inflation produced. A @NonNull view that bind cannot find stops construction with an exception
 * naming its id, while a @Nullable view is stored as null.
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
import com.lanvilin.asb_connect.presentation.common.view.FAQItemView;
import com.google.android.material.button.MaterialButton;

public final class FragmentAsbVehicleImplementAddSectionsSummaryBinding implements ViewBinding {
  /**
   * Held only for getRoot; bind casts the root it is given to this type before storing it.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Null when the inflated layout has no btn_learn_more view, so callers must check before use;
   * faqItem and vSeparator follow the same rule.
   */
  @Nullable
  public final MaterialButton btnLearnMore;

  @Nullable
  public final FAQItemView faqItem;

  @NonNull
  public final AppCompatImageView imImplementParams;

  /**
   * Each row field holds a nested binding rather than the raw view, so callers reach the row's own
   * children through it; all six rows share the ItemAsbVehicleSummaryBinding type.
   */
  @NonNull
  public final ItemAsbVehicleSummaryBinding itemDistance;

  @NonNull
  public final ItemAsbVehicleSummaryBinding itemHitchType;

  @NonNull
  public final ItemAsbVehicleSummaryBinding itemNumberOfSections;

  @NonNull
  public final ItemAsbVehicleSummaryBinding itemOffset;

  @NonNull
  public final ItemAsbVehicleSummaryBinding itemPathWidth;

  @NonNull
  public final ItemAsbVehicleSummaryBinding itemWidth;

  @NonNull
  public final TextView tvMeasurements;

  @Nullable
  public final View vSeparator;

  private FragmentAsbVehicleImplementAddSectionsSummaryBinding(
      @NonNull LinearLayoutCompat rootView, @Nullable MaterialButton btnLearnMore,
      @Nullable FAQItemView faqItem, @NonNull AppCompatImageView imImplementParams,
      @NonNull ItemAsbVehicleSummaryBinding itemDistance,
      @NonNull ItemAsbVehicleSummaryBinding itemHitchType,
      @NonNull ItemAsbVehicleSummaryBinding itemNumberOfSections,
      @NonNull ItemAsbVehicleSummaryBinding itemOffset,
      @NonNull ItemAsbVehicleSummaryBinding itemPathWidth,
      @NonNull ItemAsbVehicleSummaryBinding itemWidth, @NonNull TextView tvMeasurements,
      @Nullable View vSeparator) {
    this.rootView = rootView;
    this.btnLearnMore = btnLearnMore;
    this.faqItem = faqItem;
    this.imImplementParams = imImplementParams;
    this.itemDistance = itemDistance;
    this.itemHitchType = itemHitchType;
    this.itemNumberOfSections = itemNumberOfSections;
    this.itemOffset = itemOffset;
    this.itemPathWidth = itemPathWidth;
    this.itemWidth = itemWidth;
    this.tvMeasurements = tvMeasurements;
    this.vSeparator = vSeparator;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbVehicleImplementAddSectionsSummaryBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container until some caller
    // adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleImplementAddSectionsSummaryBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout attributes resolve against it, but attachToRoot
    // stays false and nothing is attached here; attachToParent true needs a non-null parent
    // because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_implement_add_sections_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind either returns a binding or throws, and it never returns null, so this result needs no
    // null check.
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleImplementAddSectionsSummaryBinding bind(@NonNull View rootView) {
    // Optional views may be null; a missing required view aborts binding.
    int id;
    // The labeled block lets any failed required lookup jump straight to the throw below; id is
    // reassigned before every lookup so that after a break it still holds the id that was not
    // found.
    missingId: {
      id = R.id.btn_learn_more;
      // findChildViewById searches beneath rootView; no null check follows here or for faqItem
      // because both fields are @Nullable.
      MaterialButton btnLearnMore = ViewBindings.findChildViewById(rootView, id);

      id = R.id.faq_item;
      FAQItemView faqItem = ViewBindings.findChildViewById(rootView, id);

      id = R.id.im_implement_params;
      AppCompatImageView imImplementParams = ViewBindings.findChildViewById(rootView, id);
      // First required view. Example: if im_implement_params is found but item_distance is not, id
      // is R.id.item_distance at the break, the later ids are never looked up and the views found
      // so far are dropped.
      if (imImplementParams == null) {
        break missingId;
      }

      id = R.id.item_distance;
      View itemDistance = ViewBindings.findChildViewById(rootView, id);
      if (itemDistance == null) {
        break missingId;
      }
      // The row view is only checked for presence here; building its nested binding is left to
      // ItemAsbVehicleSummaryBinding.bind.
      ItemAsbVehicleSummaryBinding binditemDistance = ItemAsbVehicleSummaryBinding.bind(itemDistance);

      id = R.id.item_hitch_type;
      View itemHitchType = ViewBindings.findChildViewById(rootView, id);
      if (itemHitchType == null) {
        break missingId;
      }
      ItemAsbVehicleSummaryBinding binditemHitchType = ItemAsbVehicleSummaryBinding.bind(itemHitchType);

      id = R.id.item_number_of_sections;
      View itemNumberOfSections = ViewBindings.findChildViewById(rootView, id);
      if (itemNumberOfSections == null) {
        break missingId;
      }
      ItemAsbVehicleSummaryBinding binditemNumberOfSections = ItemAsbVehicleSummaryBinding.bind(itemNumberOfSections);

      id = R.id.item_offset;
      View itemOffset = ViewBindings.findChildViewById(rootView, id);
      if (itemOffset == null) {
        break missingId;
      }
      ItemAsbVehicleSummaryBinding binditemOffset = ItemAsbVehicleSummaryBinding.bind(itemOffset);

      id = R.id.item_path_width;
      View itemPathWidth = ViewBindings.findChildViewById(rootView, id);
      if (itemPathWidth == null) {
        break missingId;
      }
      ItemAsbVehicleSummaryBinding binditemPathWidth = ItemAsbVehicleSummaryBinding.bind(itemPathWidth);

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

      id = R.id.v_separator;
      // Like btnLearnMore, a missing v_separator is stored as null rather than aborting the bind.
      View vSeparator = ViewBindings.findChildViewById(rootView, id);

      // The cast assumes the root view is a LinearLayoutCompat; a root of another class fails here
      // with ClassCastException.
      return new FragmentAsbVehicleImplementAddSectionsSummaryBinding((LinearLayoutCompat) rootView,
          btnLearnMore, faqItem, imImplementParams, binditemDistance, binditemHitchType,
          binditemNumberOfSections, binditemOffset, binditemPathWidth, binditemWidth, tvMeasurements,
          vSeparator);
    }
    // Reached only by a break. getResourceName gives the package:type/entry form, e.g.
    // com.lanvilin.asb_connect:id/item_width.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException, so callers of bind and inflate get
    // this exception instead of a binding with a null required field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
