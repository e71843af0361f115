/*
 * Holds typed references to the views of the implement-sections editing layout, so callers can
 * reach them without repeated lookups. Callers get an instance from either inflate method, which
 * inflates R.layout.fragment_asb_implement_edit_sections and passes the result to bind, or by
 * calling bind on a view they already inflated. bind looks up each required view under the root
 * and stops with a NullPointerException naming the first one that is absent. llMainContainer is
 * the only lookup allowed to come back null. The six item_* views are wrapped in nested
 * ItemAsbVehicleEditBinding objects instead of being stored as plain views.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.lanvilin.asb_connect.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentAsbImplementEditSectionsBinding implements ViewBinding {
  /**
   * The root is kept private and handed out only through getRoot, which narrows the ViewBinding
   * return type to LinearLayoutCompat.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ScrollView clItemsLayout;

  @NonNull
  public final ConstraintLayout clSectionParameters;

  @NonNull
  public final EpoxyRecyclerView ervSections;

  @NonNull
  public final TextInputEditText etDisengageDistance;

  @NonNull
  public final TextInputEditText etDisengagePercatage;

  @NonNull
  public final TextInputEditText etNumberSections;

  @NonNull
  public final TextInputEditText etWidthAllSections;

  @NonNull
  public final AppCompatImageView imImplementSectionsPreview;

  /**
   * Unlike the other fields, the six item* fields hold nested binding objects, one per included
   * row, so a row's own child views are reached through these objects rather than through this
   * class.
   */
  @NonNull
  public final ItemAsbVehicleEditBinding itemDrivingDirection;

  @NonNull
  public final ItemAsbVehicleEditBinding itemInField;

  @NonNull
  public final ItemAsbVehicleEditBinding itemNumberOfSections;

  @NonNull
  public final ItemAsbVehicleEditBinding itemSectionOnOffParams;

  @NonNull
  public final ItemAsbVehicleEditBinding itemSectionsWidth;

  @NonNull
  public final ItemAsbVehicleEditBinding itemWorkWidth;

  /**
   * The only nullable field: bind stores whatever the lookup returns here without checking it, so
   * code that uses it must test for null first.
   */
  @Nullable
  public final LinearLayoutCompat llMainContainer;

  @NonNull
  public final LinearLayoutCompat llSectionsSettingsContainer;

  @NonNull
  public final TextInputLayout tilDisengageDistance;

  @NonNull
  public final TextInputLayout tilDisengagePercatage;

  @NonNull
  public final TextInputLayout tilNumberSections;

  @NonNull
  public final TextInputLayout tilWidthAllSections;

  @NonNull
  public final TextView tvHintRecycler;

  @NonNull
  public final TextView tvMeasurements;

  private FragmentAsbImplementEditSectionsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ScrollView clItemsLayout, @NonNull ConstraintLayout clSectionParameters,
      @NonNull EpoxyRecyclerView ervSections, @NonNull TextInputEditText etDisengageDistance,
      @NonNull TextInputEditText etDisengagePercatage, @NonNull TextInputEditText etNumberSections,
      @NonNull TextInputEditText etWidthAllSections,
      @NonNull AppCompatImageView imImplementSectionsPreview,
      @NonNull ItemAsbVehicleEditBinding itemDrivingDirection,
      @NonNull ItemAsbVehicleEditBinding itemInField,
      @NonNull ItemAsbVehicleEditBinding itemNumberOfSections,
      @NonNull ItemAsbVehicleEditBinding itemSectionOnOffParams,
      @NonNull ItemAsbVehicleEditBinding itemSectionsWidth,
      @NonNull ItemAsbVehicleEditBinding itemWorkWidth, @Nullable LinearLayoutCompat llMainContainer,
      @NonNull LinearLayoutCompat llSectionsSettingsContainer,
      @NonNull TextInputLayout tilDisengageDistance,
      @NonNull TextInputLayout tilDisengagePercatage, @NonNull TextInputLayout tilNumberSections,
      @NonNull TextInputLayout tilWidthAllSections, @NonNull TextView tvHintRecycler,
      @NonNull TextView tvMeasurements) {
    this.rootView = rootView;
    this.clItemsLayout = clItemsLayout;
    this.clSectionParameters = clSectionParameters;
    this.ervSections = ervSections;
    this.etDisengageDistance = etDisengageDistance;
    this.etDisengagePercatage = etDisengagePercatage;
    this.etNumberSections = etNumberSections;
    this.etWidthAllSections = etWidthAllSections;
    this.imImplementSectionsPreview = imImplementSectionsPreview;
    this.itemDrivingDirection = itemDrivingDirection;
    this.itemInField = itemInField;
    this.itemNumberOfSections = itemNumberOfSections;
    this.itemSectionOnOffParams = itemSectionOnOffParams;
    this.itemSectionsWidth = itemSectionsWidth;
    this.itemWorkWidth = itemWorkWidth;
    this.llMainContainer = llMainContainer;
    this.llSectionsSettingsContainer = llSectionsSettingsContainer;
    this.tilDisengageDistance = tilDisengageDistance;
    this.tilDisengagePercatage = tilDisengagePercatage;
    this.tilNumberSections = tilNumberSections;
    this.tilWidthAllSections = tilWidthAllSections;
    this.tvHintRecycler = tvHintRecycler;
    this.tvMeasurements = tvMeasurements;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument inflate with no parent and no attaching, so the inflater has
   * no parent against which to build the root's layout params.
   */
  @NonNull
  public static FragmentAsbImplementEditSectionsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbImplementEditSectionsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root from the parent's
    // type, but false stops the inflater from attaching it; attaching is done just below, and only
    // when attachToParent asks for it.
    View root = inflater.inflate(R.layout.fragment_asb_implement_edit_sections, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so the returned object wraps the same root that now sits
    // in parent.
    return bind(root);
  }

  /**
   * Resolves every child view by id and builds the binding. For example, if et_number_sections is
   * missing from the inflated tree, id holds R.id.et_number_sections when the break runs, every
   * later check is skipped, and the thrown message ends with that resource's name.
   */
  @NonNull
  public static FragmentAsbImplementEditSectionsBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the code after it can still read the last id tried;
    // every break follows an assignment, so id is always set by then.
    int id;
    // Breaking out of this labeled block is the only way to reach the exception below; passing
    // every check ends in the return inside the block.
    missingId: {
      id = R.id.cl_items_layout;
      // ViewBindings.findChildViewById searches the root's descendants for the id and returns null
      // when none matches, which is what each check below tests.
      ScrollView clItemsLayout = ViewBindings.findChildViewById(rootView, id);
      if (clItemsLayout == null) {
        break missingId;
      }

      id = R.id.cl_section_parameters;
      ConstraintLayout clSectionParameters = ViewBindings.findChildViewById(rootView, id);
      if (clSectionParameters == null) {
        break missingId;
      }

      id = R.id.erv_sections;
      EpoxyRecyclerView ervSections = ViewBindings.findChildViewById(rootView, id);
      if (ervSections == null) {
        break missingId;
      }

      id = R.id.et_disengage_distance;
      TextInputEditText etDisengageDistance = ViewBindings.findChildViewById(rootView, id);
      if (etDisengageDistance == null) {
        break missingId;
      }

      id = R.id.et_disengage_percatage;
      TextInputEditText etDisengagePercatage = ViewBindings.findChildViewById(rootView, id);
      if (etDisengagePercatage == null) {
        break missingId;
      }

      id = R.id.et_number_sections;
      TextInputEditText etNumberSections = ViewBindings.findChildViewById(rootView, id);
      if (etNumberSections == null) {
        break missingId;
      }

      id = R.id.et_width_all_sections;
      TextInputEditText etWidthAllSections = ViewBindings.findChildViewById(rootView, id);
      if (etWidthAllSections == null) {
        break missingId;
      }

      id = R.id.im_implement_sections_preview;
      AppCompatImageView imImplementSectionsPreview = ViewBindings.findChildViewById(rootView, id);
      if (imImplementSectionsPreview == null) {
        break missingId;
      }

      id = R.id.item_driving_direction;
      View itemDrivingDirection = ViewBindings.findChildViewById(rootView, id);
      if (itemDrivingDirection == null) {
        break missingId;
      }
      // The null check above runs first, so the nested bind always receives a real view; the
      // included row's children are then resolved by that binding.
      ItemAsbVehicleEditBinding binditemDrivingDirection = ItemAsbVehicleEditBinding.bind(itemDrivingDirection);

      id = R.id.item_in_field;
      View itemInField = ViewBindings.findChildViewById(rootView, id);
      if (itemInField == null) {
        break missingId;
      }
      ItemAsbVehicleEditBinding binditemInField = ItemAsbVehicleEditBinding.bind(itemInField);

      id = R.id.item_number_of_sections;
      View itemNumberOfSections = ViewBindings.findChildViewById(rootView, id);
      if (itemNumberOfSections == null) {
        break missingId;
      }
      ItemAsbVehicleEditBinding binditemNumberOfSections = ItemAsbVehicleEditBinding.bind(itemNumberOfSections);

      id = R.id.item_section_on_off_params;
      View itemSectionOnOffParams = ViewBindings.findChildViewById(rootView, id);
      if (itemSectionOnOffParams == null) {
        break missingId;
      }
      ItemAsbVehicleEditBinding binditemSectionOnOffParams = ItemAsbVehicleEditBinding.bind(itemSectionOnOffParams);

      id = R.id.item_sections_width;
      View itemSectionsWidth = ViewBindings.findChildViewById(rootView, id);
      if (itemSectionsWidth == null) {
        break missingId;
      }
      ItemAsbVehicleEditBinding binditemSectionsWidth = ItemAsbVehicleEditBinding.bind(itemSectionsWidth);

      id = R.id.item_work_width;
      View itemWorkWidth = ViewBindings.findChildViewById(rootView, id);
      if (itemWorkWidth == null) {
        break missingId;
      }
      ItemAsbVehicleEditBinding binditemWorkWidth = ItemAsbVehicleEditBinding.bind(itemWorkWidth);

      // Optional view: may be absent in some layout variants
      LinearLayoutCompat llMainContainer = ViewBindings.findChildViewById(rootView, R.id.ll_main_container);

      id = R.id.ll_sections_settings_container;
      LinearLayoutCompat llSectionsSettingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (llSectionsSettingsContainer == null) {
        break missingId;
      }

      id = R.id.til_disengage_distance;
      TextInputLayout tilDisengageDistance = ViewBindings.findChildViewById(rootView, id);
      if (tilDisengageDistance == null) {
        break missingId;
      }

      id = R.id.til_disengage_percatage;
      TextInputLayout tilDisengagePercatage = ViewBindings.findChildViewById(rootView, id);
      if (tilDisengagePercatage == null) {
        break missingId;
      }

      id = R.id.til_number_sections;
      TextInputLayout tilNumberSections = ViewBindings.findChildViewById(rootView, id);
      if (tilNumberSections == null) {
        break missingId;
      }

      id = R.id.til_width_all_sections;
      TextInputLayout tilWidthAllSections = ViewBindings.findChildViewById(rootView, id);
      if (tilWidthAllSections == null) {
        break missingId;
      }

      id = R.id.tv_hint_recycler;
      TextView tvHintRecycler = ViewBindings.findChildViewById(rootView, id);
      if (tvHintRecycler == null) {
        break missingId;
      }

      id = R.id.tv_measurements;
      TextView tvMeasurements = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasurements == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayoutCompat; a different root type
      // would fail here with a ClassCastException instead of the missing-view exception.
      return new FragmentAsbImplementEditSectionsBinding((LinearLayoutCompat) rootView,
          clItemsLayout, clSectionParameters, ervSections, etDisengageDistance,
          etDisengagePercatage, etNumberSections, etWidthAllSections, imImplementSectionsPreview,
          binditemDrivingDirection, binditemInField, binditemNumberOfSections,
          binditemSectionOnOffParams, binditemSectionsWidth, binditemWorkWidth, llMainContainer,
          llSectionsSettingsContainer, tilDisengageDistance, tilDisengagePercatage,
          tilNumberSections, tilWidthAllSections, tvHintRecycler, tvMeasurements);
    }
    // Turns the numeric id into its resource name so the message identifies the view, for example
    // a name ending in id/tv_measurements when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // An absent required view is treated as a broken layout, so no partial binding is ever
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
