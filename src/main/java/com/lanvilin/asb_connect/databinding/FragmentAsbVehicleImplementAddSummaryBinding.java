/*
 * Binds the LinearLayoutCompat-rooted fragment_asb_vehicle_implement_add_summary layout, which
 * holds an implement image, a measurements heading and seven summary rows, each wrapped in an
 * ItemAsbVehicleSummaryBinding. Compared with the sections-summary binding it has no
 * number-of-sections row and adds overlap-offset and reversible rows. inflate creates the tree and
 * passes its root to bind. bind resolves each id once into final public fields and either returns
 * a complete binding or throws, naming the first required id it could not find. Views marked
 * @Nullable may be absent and come back as null.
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

public final class FragmentAsbVehicleImplementAddSummaryBinding implements ViewBinding {
  /**
   * Exposed through getRoot; bind fills it by casting the view it receives.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Null when the layout lacks btn_learn_more, so check it before attaching listeners; faqItem and
   * vSeparator follow the same rule.
   */
  @Nullable
  public final MaterialButton btnLearnMore;

  @Nullable
  public final FAQItemView faqItem;

  @NonNull
  public final AppCompatImageView imImplementParams;

  @NonNull
  public final ItemAsbVehicleSummaryBinding itemDistance;

  @NonNull
  public final ItemAsbVehicleSummaryBinding itemHitchType;

  @NonNull
  public final ItemAsbVehicleSummaryBinding itemOffset;

  /**
   * All seven row fields share one binding type, so code that fills one row works for any of them.
   */
  @NonNull
  public final ItemAsbVehicleSummaryBinding itemOverlapOffset;

  @NonNull
  public final ItemAsbVehicleSummaryBinding itemPathWidth;

  @NonNull
  public final ItemAsbVehicleSummaryBinding itemReversible;

  @NonNull
  public final ItemAsbVehicleSummaryBinding itemWidth;

  @NonNull
  public final TextView tvMeasurements;

  @Nullable
  public final View vSeparator;

  private FragmentAsbVehicleImplementAddSummaryBinding(@NonNull LinearLayoutCompat rootView,
      @Nullable MaterialButton btnLearnMore, @Nullable FAQItemView faqItem,
      @NonNull AppCompatImageView imImplementParams,
      @NonNull ItemAsbVehicleSummaryBinding itemDistance,
      @NonNull ItemAsbVehicleSummaryBinding itemHitchType,
      @NonNull ItemAsbVehicleSummaryBinding itemOffset,
      @NonNull ItemAsbVehicleSummaryBinding itemOverlapOffset,
      @NonNull ItemAsbVehicleSummaryBinding itemPathWidth,
      @NonNull ItemAsbVehicleSummaryBinding itemReversible,
      @NonNull ItemAsbVehicleSummaryBinding itemWidth, @NonNull TextView tvMeasurements,
      @Nullable View vSeparator) {
    this.rootView = rootView;
    this.btnLearnMore = btnLearnMore;
    this.faqItem = faqItem;
    this.imImplementParams = imImplementParams;
    this.itemDistance = itemDistance;
    this.itemHitchType = itemHitchType;
    this.itemOffset = itemOffset;
    this.itemOverlapOffset = itemOverlapOffset;
    this.itemPathWidth = itemPathWidth;
    this.itemReversible = itemReversible;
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
  public static FragmentAsbVehicleImplementAddSummaryBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as calling the three-argument inflate with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleImplementAddSummaryBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true; the view is added separately below,
    // and bind then runs on the same root either way.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_implement_add_summary, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleImplementAddSummaryBinding bind(@NonNull View rootView) {
    // Optional views may be null; a missing required view aborts binding.
    int id;
    // id tracks the current lookup so the throw after the block can name the failing view;
    // optional lookups also update it but never lead to the break.
    missingId: {
      id = R.id.btn_learn_more;
      MaterialButton btnLearnMore = ViewBindings.findChildViewById(rootView, id);

      id = R.id.faq_item;
      FAQItemView faqItem = ViewBindings.findChildViewById(rootView, id);

      id = R.id.im_implement_params;
      AppCompatImageView imImplementParams = ViewBindings.findChildViewById(rootView, id);
      // Lookups run in a fixed order, so when several required views are absent only the first is
      // reported: with both item_offset and item_width missing, the break happens at item_offset.
      if (imImplementParams == null) {
        break missingId;
      }

      id = R.id.item_distance;
      View itemDistance = ViewBindings.findChildViewById(rootView, id);
      if (itemDistance == null) {
        break missingId;
      }
      ItemAsbVehicleSummaryBinding binditemDistance = ItemAsbVehicleSummaryBinding.bind(itemDistance);

      id = R.id.item_hitch_type;
      View itemHitchType = ViewBindings.findChildViewById(rootView, id);
      if (itemHitchType == null) {
        break missingId;
      }
      ItemAsbVehicleSummaryBinding binditemHitchType = ItemAsbVehicleSummaryBinding.bind(itemHitchType);

      id = R.id.item_offset;
      View itemOffset = ViewBindings.findChildViewById(rootView, id);
      if (itemOffset == null) {
        break missingId;
      }
      ItemAsbVehicleSummaryBinding binditemOffset = ItemAsbVehicleSummaryBinding.bind(itemOffset);

      id = R.id.item_overlap_offset;
      View itemOverlapOffset = ViewBindings.findChildViewById(rootView, id);
      if (itemOverlapOffset == null) {
        break missingId;
      }
      // Each required row is null-checked before its nested binding is built, so the nested bind
      // never receives null.
      ItemAsbVehicleSummaryBinding binditemOverlapOffset = ItemAsbVehicleSummaryBinding.bind(itemOverlapOffset);

      id = R.id.item_path_width;
      View itemPathWidth = ViewBindings.findChildViewById(rootView, id);
      if (itemPathWidth == null) {
        break missingId;
      }
      ItemAsbVehicleSummaryBinding binditemPathWidth = ItemAsbVehicleSummaryBinding.bind(itemPathWidth);

      id = R.id.item_reversible;
      View itemReversible = ViewBindings.findChildViewById(rootView, id);
      if (itemReversible == null) {
        break missingId;
      }
      ItemAsbVehicleSummaryBinding binditemReversible = ItemAsbVehicleSummaryBinding.bind(itemReversible);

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
      // Optional; a missing v_separator leaves vSeparator null with no break.
      View vSeparator = ViewBindings.findChildViewById(rootView, id);

      // Argument order must match the constructor's parameters, which place offset before overlap
      // offset and reversible before width.
      return new FragmentAsbVehicleImplementAddSummaryBinding((LinearLayoutCompat) rootView,
          btnLearnMore, faqItem, imImplementParams, binditemDistance, binditemHitchType,
          binditemOffset, binditemOverlapOffset, binditemPathWidth, binditemReversible, binditemWidth,
          tvMeasurements, vSeparator);
    }
    // Reached only after a break, with id naming the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
