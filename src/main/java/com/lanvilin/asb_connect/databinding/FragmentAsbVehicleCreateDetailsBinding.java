/*
 * Holds typed references to the views of the fragment_asb_vehicle_create_details layout, so
 * callers reach the name, brand, model and year inputs, their TextInputLayout wrappers, the two
 * text views and the FAQ item without repeated id lookups. Both inflate overloads end in bind.
 * bind resolves every view by id, throws on the first required one that is absent, and only then
 * calls the private constructor. The fields are final, so one instance matches exactly one
 * inflated tree.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.lanvilin.asb_connect.presentation.common.view.FAQItemView;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentAsbVehicleCreateDetailsBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot. bind casts the view it receives to ScrollView,
   * so binding a tree whose top view has another type fails with a ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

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
  public final FAQItemView faqFirst;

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
   * The only nullable field. bind stores whatever the tv_title lookup returns without checking it,
   * so callers must test for null before using it.
   */
  @Nullable
  public final TextView tvTitle;

  private FragmentAsbVehicleCreateDetailsBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayoutCompat clMainContainer, @NonNull MaterialAutoCompleteTextView etBrand,
      @NonNull MaterialAutoCompleteTextView etModel, @NonNull TextInputEditText etName,
      @NonNull MaterialAutoCompleteTextView etYear, @NonNull FAQItemView faqFirst,
      @NonNull TextInputLayout tilBrand, @NonNull TextInputLayout tilModel,
      @NonNull TextInputLayout tilName, @NonNull TextInputLayout tilYear,
      @NonNull AppCompatTextView tvFullWd, @NonNull AppCompatTextView tvSingleWd,
      @Nullable TextView tvTitle) {
    this.rootView = rootView;
    this.clMainContainer = clMainContainer;
    this.etBrand = etBrand;
    this.etModel = etModel;
    this.etName = etName;
    this.etYear = etYear;
    this.faqFirst = faqFirst;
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
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbVehicleCreateDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleCreateDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes attachToRoot false and adds the view by hand below, so root stays the layout's
    // own top view rather than the parent. A non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_create_details, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleCreateDetailsBinding bind(@NonNull View rootView) {
    // Records the id currently being resolved, so that after a break out of the labeled block the
    // error names exactly the view that was missing.
    int id;
    // Required lookups run in the order written, and the first null result breaks out. For
    // example, if cl_main_container is found but et_brand is not, id still holds R.id.et_brand and
    // none of the later lookups run.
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

      id = R.id.faq_first;
      FAQItemView faqFirst = ViewBindings.findChildViewById(rootView, id);
      if (faqFirst == null) {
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

      // The title is optional in this layout and may be absent.
      TextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tv_title);

      // Reached only when all twelve required views were found. Arguments pair with constructor
      // parameters by position, so adding a view means keeping both lists in the same order.
      return new FragmentAsbVehicleCreateDetailsBinding((ScrollView) rootView, clMainContainer,
          etBrand, etModel, etName, etYear, faqFirst, tilBrand, tilModel, tilName, tilYear, tvFullWd,
          tvSingleWd, tvTitle);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry, for
    // example one ending in id/et_brand.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate never get a partly
    // bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
