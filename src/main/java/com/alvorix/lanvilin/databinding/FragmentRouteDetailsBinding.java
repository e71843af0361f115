/*
 * Binds the route details layout: a toolbar inside an app bar, name and field inputs, a save
 * button, a map container and a guideline. inflate builds the tree from
 * R.layout.fragment_route_details, and bind resolves the views in field order. Eight of the nine
 * views are required and make bind throw when absent. guideline is the exception, so it is the
 * only field that may be null on a returned instance. The root is stored as a plain View, with no
 * cast.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.alvorix.lanvilin.R;

public final class FragmentRouteDetailsBinding implements ViewBinding {
  private final View rootView;

  public final AutoCompleteTextView actvField;

  public final AppBarLayout appbarLayout;

  public final MaterialButton btnSave;

  public final FragmentContainerView fragmentMap;

  /**
   * This field may be null, because bind looks it up without a check. Code that uses it must test
   * for null first.
   */
  public final Guideline guideline;

  public final TextInputLayout tilField;

  public final TextInputLayout tilName;

  public final Toolbar toolbar;

  public final TextView tvNoField;

  private FragmentRouteDetailsBinding(View rootView, AutoCompleteTextView actvField,
      AppBarLayout appbarLayout, MaterialButton btnSave, FragmentContainerView fragmentMap,
      Guideline guideline, TextInputLayout tilField, TextInputLayout tilName, Toolbar toolbar,
      TextView tvNoField) {
    this.rootView = rootView;
    this.actvField = actvField;
    this.appbarLayout = appbarLayout;
    this.btnSave = btnSave;
    this.fragmentMap = fragmentMap;
    this.guideline = guideline;
    this.tilField = tilField;
    this.tilName = tilName;
    this.toolbar = toolbar;
    this.tvNoField = tvNoField;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static FragmentRouteDetailsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentRouteDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflation always uses attach false so that the result is the layout root, not parent. When
    // attachToParent is true the view is added below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_route_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentRouteDetailsBinding bind(View rootView) {
    // A missing required view breaks out of the block with its id kept for the error message.
    int id;
    // The order of the required checks is actv_field, appbar_layout, btn_save, fragment_map,
    // til_field, til_name, toolbar, then tv_no_field.
    missingId: {
      id = R.id.actv_field;
      AutoCompleteTextView actvField = ViewBindings.findChildViewById(rootView, id);
      if (actvField == null) {
        break missingId;
      }

      id = R.id.appbar_layout;
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.btn_save;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.fragment_map;
      FragmentContainerView fragmentMap = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMap == null) {
        break missingId;
      }

      // Unlike the other lookups, this one neither updates id nor breaks. A missing guideline
      // therefore never stops binding and never appears in the error message; if a later view is
      // missing, that later id is the one reported.
      Guideline guideline = ViewBindings.findChildViewById(rootView, R.id.guideline);

      id = R.id.til_field;
      TextInputLayout tilField = ViewBindings.findChildViewById(rootView, id);
      if (tilField == null) {
        break missingId;
      }

      id = R.id.til_name;
      TextInputLayout tilName = ViewBindings.findChildViewById(rootView, id);
      if (tilName == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_no_field;
      TextView tvNoField = ViewBindings.findChildViewById(rootView, id);
      if (tvNoField == null) {
        break missingId;
      }

      // guideline may be null at this point, while the other eight view arguments are non-null.
      return new FragmentRouteDetailsBinding(rootView, actvField, appbarLayout, btnSave,
          fragmentMap, guideline, tilField, tilName, toolbar, tvNoField);
    }
    // If actv_field is present but appbar_layout is absent, id holds R.id.appbar_layout when the
    // block breaks, so that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
