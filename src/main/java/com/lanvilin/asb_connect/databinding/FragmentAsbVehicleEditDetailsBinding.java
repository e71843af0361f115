/*
 * Gives typed access to the views of the vehicle details form, a scrolling column of input fields
 * that each have a TextInputLayout counterpart. The inflate overloads create the view tree from
 * the layout resource and pass its root to bind. bind finds each view by id beneath that root and
 * throws on the first required one that is missing. The NestedScrollView root is stored twice, as
 * the private root and as clMainLayout, without a separate lookup. imMachinery, llComtainer and
 * llImplementAdvancedSettings may be null, and every other field is set whenever an instance
 * exists.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * All fields are final and set once by the private constructor, so a fresh inflation needs a fresh
 * binding.
 */
public final class FragmentAsbVehicleEditDetailsBinding implements ViewBinding {
  /**
   * Returned by getRoot and the same object as clMainLayout.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayoutCompat clMainContainer;

  /**
   * Not looked up by id: bind assigns the cast root itself, so this field and getRoot return one
   * and the same view.
   */
  @NonNull
  public final NestedScrollView clMainLayout;

  /**
   * The et fields use two types: MaterialAutoCompleteTextView, which can offer a suggestion list,
   * and TextInputEditText for plain text entry; code that fills or reads a field must use the API
   * of its declared type.
   */
  @NonNull
  public final MaterialAutoCompleteTextView etAcBrand;

  @NonNull
  public final MaterialAutoCompleteTextView etAcModel;

  @NonNull
  public final TextInputEditText etBrand;

  @NonNull
  public final MaterialAutoCompleteTextView etHitch;

  @NonNull
  public final TextInputEditText etImplementType;

  @NonNull
  public final MaterialAutoCompleteTextView etIsobus;

  @NonNull
  public final TextInputEditText etModel;

  @NonNull
  public final TextInputEditText etName;

  @NonNull
  public final MaterialAutoCompleteTextView etReverse;

  @NonNull
  public final MaterialAutoCompleteTextView etVehicleType;

  @NonNull
  public final MaterialAutoCompleteTextView etYear;

  /**
   * Null when the layout has no view with this id, since bind stores the lookup without a check;
   * the same holds for the two containers below.
   */
  @Nullable
  public final ImageView imMachinery;

  @Nullable
  public final LinearLayoutCompat llComtainer;

  @Nullable
  public final LinearLayoutCompat llImplementAdvancedSettings;

  /**
   * Every til field is required; bind throws if any one of them is absent.
   */
  @NonNull
  public final TextInputLayout tilAcBrand;

  @NonNull
  public final TextInputLayout tilAcModel;

  @NonNull
  public final TextInputLayout tilBrand;

  @NonNull
  public final TextInputLayout tilHitch;

  @NonNull
  public final TextInputLayout tilImplementType;

  @NonNull
  public final TextInputLayout tilIsobus;

  @NonNull
  public final TextInputLayout tilModel;

  @NonNull
  public final TextInputLayout tilName;

  @NonNull
  public final TextInputLayout tilReverse;

  @NonNull
  public final TextInputLayout tilVehicleType;

  @NonNull
  public final TextInputLayout tilYear;

  /**
   * Private, reached only from bind once all required lookups succeed; the three nullable
   * arguments may arrive as null.
   */
  private FragmentAsbVehicleEditDetailsBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayoutCompat clMainContainer, @NonNull NestedScrollView clMainLayout,
      @NonNull MaterialAutoCompleteTextView etAcBrand,
      @NonNull MaterialAutoCompleteTextView etAcModel, @NonNull TextInputEditText etBrand,
      @NonNull MaterialAutoCompleteTextView etHitch,
      @NonNull TextInputEditText etImplementType, @NonNull MaterialAutoCompleteTextView etIsobus,
      @NonNull TextInputEditText etModel, @NonNull TextInputEditText etName,
      @NonNull MaterialAutoCompleteTextView etReverse,
      @NonNull MaterialAutoCompleteTextView etVehicleType,
      @NonNull MaterialAutoCompleteTextView etYear, @Nullable ImageView imMachinery,
      @Nullable LinearLayoutCompat llComtainer,
      @Nullable LinearLayoutCompat llImplementAdvancedSettings,
      @NonNull TextInputLayout tilAcBrand, @NonNull TextInputLayout tilAcModel,
      @NonNull TextInputLayout tilBrand, @NonNull TextInputLayout tilHitch,
      @NonNull TextInputLayout tilImplementType, @NonNull TextInputLayout tilIsobus,
      @NonNull TextInputLayout tilModel, @NonNull TextInputLayout tilName,
      @NonNull TextInputLayout tilReverse, @NonNull TextInputLayout tilVehicleType,
      @NonNull TextInputLayout tilYear) {
    this.rootView = rootView;
    this.clMainContainer = clMainContainer;
    this.clMainLayout = clMainLayout;
    this.etAcBrand = etAcBrand;
    this.etAcModel = etAcModel;
    this.etBrand = etBrand;
    this.etHitch = etHitch;
    this.etImplementType = etImplementType;
    this.etIsobus = etIsobus;
    this.etModel = etModel;
    this.etName = etName;
    this.etReverse = etReverse;
    this.etVehicleType = etVehicleType;
    this.etYear = etYear;
    this.imMachinery = imMachinery;
    this.llComtainer = llComtainer;
    this.llImplementAdvancedSettings = llImplementAdvancedSettings;
    this.tilAcBrand = tilAcBrand;
    this.tilAcModel = tilAcModel;
    this.tilBrand = tilBrand;
    this.tilHitch = tilHitch;
    this.tilImplementType = tilImplementType;
    this.tilIsobus = tilIsobus;
    this.tilModel = tilModel;
    this.tilName = tilName;
    this.tilReverse = tilReverse;
    this.tilVehicleType = tilVehicleType;
    this.tilYear = tilYear;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root is not attached and gets no container-derived layout
   * params.
   */
  @NonNull
  public static FragmentAsbVehicleEditDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleEditDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attachToRoot
    // stays false so the returned view is the layout root, which bind expects.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_edit_details, parent, false);
    // Requires a non-null parent when attachToParent is true; otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleEditDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    // Lookup order sets which id is named when several views are missing; it follows field order,
    // except that clMainLayout needs no lookup.
    missingId: {
      id = R.id.cl_main_container;
      LinearLayoutCompat clMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (clMainContainer == null) {
        break missingId;
      }

      // The cast runs once only cl_main_container has been found, so a root that is not a
      // NestedScrollView throws ClassCastException here instead of the missing-view error, even if
      // later required views are absent too.
      NestedScrollView clMainLayout = (NestedScrollView) rootView;

      id = R.id.et_ac_brand;
      MaterialAutoCompleteTextView etAcBrand = ViewBindings.findChildViewById(rootView, id);
      if (etAcBrand == null) {
        break missingId;
      }

      id = R.id.et_ac_model;
      MaterialAutoCompleteTextView etAcModel = ViewBindings.findChildViewById(rootView, id);
      if (etAcModel == null) {
        break missingId;
      }

      id = R.id.et_brand;
      TextInputEditText etBrand = ViewBindings.findChildViewById(rootView, id);
      if (etBrand == null) {
        break missingId;
      }

      id = R.id.et_hitch;
      MaterialAutoCompleteTextView etHitch = ViewBindings.findChildViewById(rootView, id);
      if (etHitch == null) {
        break missingId;
      }

      id = R.id.et_implement_type;
      TextInputEditText etImplementType = ViewBindings.findChildViewById(rootView, id);
      if (etImplementType == null) {
        break missingId;
      }

      id = R.id.et_isobus;
      MaterialAutoCompleteTextView etIsobus = ViewBindings.findChildViewById(rootView, id);
      if (etIsobus == null) {
        break missingId;
      }

      id = R.id.et_model;
      TextInputEditText etModel = ViewBindings.findChildViewById(rootView, id);
      if (etModel == null) {
        break missingId;
      }

      id = R.id.et_name;
      TextInputEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_reverse;
      MaterialAutoCompleteTextView etReverse = ViewBindings.findChildViewById(rootView, id);
      if (etReverse == null) {
        break missingId;
      }

      id = R.id.et_vehicle_type;
      MaterialAutoCompleteTextView etVehicleType = ViewBindings.findChildViewById(rootView, id);
      if (etVehicleType == null) {
        break missingId;
      }

      id = R.id.et_year;
      MaterialAutoCompleteTextView etYear = ViewBindings.findChildViewById(rootView, id);
      if (etYear == null) {
        break missingId;
      }

      // Three optional lookups: results are kept as found, null included, and id is overwritten by
      // the next step, so none of them can appear in the error message.
      id = R.id.im_machinery;
      ImageView imMachinery = ViewBindings.findChildViewById(rootView, id);

      id = R.id.ll_comtainer;
      LinearLayoutCompat llComtainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.ll_implement_advanced_settings;
      LinearLayoutCompat llImplementAdvancedSettings = ViewBindings.findChildViewById(rootView, id);

      // Required lookups resume, checking the til fields in the same order as they are declared.
      id = R.id.til_ac_brand;
      TextInputLayout tilAcBrand = ViewBindings.findChildViewById(rootView, id);
      if (tilAcBrand == null) {
        break missingId;
      }

      id = R.id.til_ac_model;
      TextInputLayout tilAcModel = ViewBindings.findChildViewById(rootView, id);
      if (tilAcModel == null) {
        break missingId;
      }

      id = R.id.til_brand;
      TextInputLayout tilBrand = ViewBindings.findChildViewById(rootView, id);
      if (tilBrand == null) {
        break missingId;
      }

      id = R.id.til_hitch;
      TextInputLayout tilHitch = ViewBindings.findChildViewById(rootView, id);
      if (tilHitch == null) {
        break missingId;
      }

      id = R.id.til_implement_type;
      TextInputLayout tilImplementType = ViewBindings.findChildViewById(rootView, id);
      if (tilImplementType == null) {
        break missingId;
      }

      id = R.id.til_isobus;
      TextInputLayout tilIsobus = ViewBindings.findChildViewById(rootView, id);
      if (tilIsobus == null) {
        break missingId;
      }

      id = R.id.til_model;
      TextInputLayout tilModel = ViewBindings.findChildViewById(rootView, id);
      if (tilModel == null) {
        break missingId;
      }

      id = R.id.til_name;
      TextInputLayout tilName = ViewBindings.findChildViewById(rootView, id);
      if (tilName == null) {
        break missingId;
      }

      id = R.id.til_reverse;
      TextInputLayout tilReverse = ViewBindings.findChildViewById(rootView, id);
      if (tilReverse == null) {
        break missingId;
      }

      id = R.id.til_vehicle_type;
      TextInputLayout tilVehicleType = ViewBindings.findChildViewById(rootView, id);
      if (tilVehicleType == null) {
        break missingId;
      }

      id = R.id.til_year;
      TextInputLayout tilYear = ViewBindings.findChildViewById(rootView, id);
      if (tilYear == null) {
        break missingId;
      }

      // This second cast of rootView cannot fail, because the same cast already succeeded when
      // clMainLayout was set.
      return new FragmentAsbVehicleEditDetailsBinding((NestedScrollView) rootView, clMainContainer,
          clMainLayout, etAcBrand, etAcModel, etBrand, etHitch, etImplementType, etIsobus, etModel,
          etName, etReverse, etVehicleType, etYear, imMachinery, llComtainer,
          llImplementAdvancedSettings, tilAcBrand, tilAcModel, tilBrand, tilHitch,
          tilImplementType, tilIsobus, tilModel, tilName, tilReverse, tilVehicleType, tilYear);
    }
    // Reached only by break, with id still holding the missing view's id; for example, a layout
    // without til_year yields a message ending in com.lanvilin.asb_connect:id/til_year.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
