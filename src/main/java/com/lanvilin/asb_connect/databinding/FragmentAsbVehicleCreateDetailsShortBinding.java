/*
 * Binds the fragment_asb_vehicle_create_details_short layout, whose top view is a
 * LinearLayoutCompat, to final fields for the name, brand, model and year inputs, their wrappers,
 * the two text views and a title. It follows the same path as the longer details binding: inflate,
 * then bind, which checks each id in turn and builds the instance only when all are present.
 * Unlike that binding, it has no FAQ item and treats tv_title as required, so a layout without it
 * makes bind throw.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentAsbVehicleCreateDetailsShortBinding implements ViewBinding {
  /**
   * Returned by getRoot, and produced by casting the view given to bind. clMainContainer comes
   * from a separate lookup beneath this view rather than from this view itself.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat clMainContainer;

  @NonNull
  public final MaterialAutoCompleteTextView etBrand;

  @NonNull
  public final MaterialAutoCompleteTextView etModel;

  @NonNull
  public final TextInputEditText etName;

  @NonNull
  public final MaterialAutoCompleteTextView etYear;

  @NonNull
  public final TextInputLayout tilBrand;

  @NonNull
  public final TextInputLayout tilModel;

  @NonNull
  public final TextInputLayout tilName;

  @NonNull
  public final TextInputLayout tilYear;

  @NonNull
  public final AppCompatTextView tvFullWd;

  @NonNull
  public final AppCompatTextView tvSingleWd;

  /**
   * Never null after bind, because a missing tv_title breaks out like every other required view.
   */
  @NonNull
  public final TextView tvTitle;

  private FragmentAsbVehicleCreateDetailsShortBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat clMainContainer, @NonNull MaterialAutoCompleteTextView etBrand,
      @NonNull MaterialAutoCompleteTextView etModel, @NonNull TextInputEditText etName,
      @NonNull MaterialAutoCompleteTextView etYear, @NonNull TextInputLayout tilBrand,
      @NonNull TextInputLayout tilModel, @NonNull TextInputLayout tilName,
      @NonNull TextInputLayout tilYear, @NonNull AppCompatTextView tvFullWd,
      @NonNull AppCompatTextView tvSingleWd, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clMainContainer = clMainContainer;
    this.etBrand = etBrand;
    this.etModel = etModel;
    this.etName = etName;
    this.etYear = etYear;
    this.tilBrand = tilBrand;
    this.tilModel = tilModel;
    this.tilName = tilName;
    this.tilYear = tilYear;
    this.tvFullWd = tvFullWd;
    this.tvSingleWd = tvSingleWd;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbVehicleCreateDetailsShortBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleCreateDetailsShortBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes attachToRoot false so that root is the layout's own top view. The manual addView
    // below does the attaching.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_create_details_short, parent, false);
    // attachToParent true requires a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleCreateDetailsShortBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from cl_main_container through tv_title, and only the first missing view is
    // reported. For example, if only tv_title is absent, all eleven earlier lookups succeed, id
    // ends as R.id.tv_title, and bind throws.
    missingId: {
      id = R.id.cl_main_container;
      LinearLayoutCompat clMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (clMainContainer == null) {
        break missingId;
      }

      id = R.id.et_brand;
      MaterialAutoCompleteTextView etBrand = ViewBindings.findChildViewById(rootView, id);
      if (etBrand == null) {
        break missingId;
      }

      id = R.id.et_model;
      MaterialAutoCompleteTextView etModel = ViewBindings.findChildViewById(rootView, id);
      if (etModel == null) {
        break missingId;
      }

      id = R.id.et_name;
      TextInputEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_year;
      MaterialAutoCompleteTextView etYear = ViewBindings.findChildViewById(rootView, id);
      if (etYear == null) {
        break missingId;
      }

      id = R.id.til_brand;
      TextInputLayout tilBrand = ViewBindings.findChildViewById(rootView, id);
      if (tilBrand == null) {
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

      id = R.id.til_year;
      TextInputLayout tilYear = ViewBindings.findChildViewById(rootView, id);
      if (tilYear == null) {
        break missingId;
      }

      id = R.id.tv_full_wd;
      AppCompatTextView tvFullWd = ViewBindings.findChildViewById(rootView, id);
      if (tvFullWd == null) {
        break missingId;
      }

      id = R.id.tv_single_wd;
      AppCompatTextView tvSingleWd = ViewBindings.findChildViewById(rootView, id);
      if (tvSingleWd == null) {
        break missingId;
      }

      // Unlike the longer details binding, tv_title is checked here, so a layout lacking it cannot
      // be bound.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayoutCompat, so a tree with a different top view type fails
      // here with a ClassCastException.
      return new FragmentAsbVehicleCreateDetailsShortBinding((LinearLayoutCompat) rootView,
          clMainContainer, etBrand, etModel, etName, etYear, tilBrand, tilModel, tilName, tilYear,
          tvFullWd, tvSingleWd, tvTitle);
    }
    // Converts the last id tried into a name such as one ending in id/tv_title before building the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
