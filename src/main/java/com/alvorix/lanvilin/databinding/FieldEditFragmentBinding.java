/*
 * Binds the field_edit_fragment layout, a ScrollView root holding a field form. The form has name,
 * area and info text fields, each with its own TextInputLayout, plus a unit label, a
 * geometry-warning view, two RelativeLayouts and two included rows. bind looks up twelve ids in a
 * fixed order. For the two included rows it wraps the found view in a nested CropRowBinding, so
 * callers reach those rows through vCrop and vGroup. Any missing id stops binding and throws with
 * that id's resource name.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.gps_guidance.ui.dialog.field.InvalidFieldGeometryWarningView;
import com.google.android.material.textfield.TextInputLayout;
import com.alvorix.lanvilin.R;

/**
 * The etField and tilField pairs are bound as separate fields, so text is read from the EditText
 * while the TextInputLayout is a distinct object.
 */
public final class FieldEditFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText etFieldArea;

  @NonNull
  public final EditText etFieldInfo;

  @NonNull
  public final EditText etFieldName;

  @NonNull
  public final InvalidFieldGeometryWarningView invalidGeometryWarning;

  @NonNull
  public final RelativeLayout rlFieldCrop;

  @NonNull
  public final RelativeLayout rlFieldGroup;

  @NonNull
  public final TextInputLayout tilFieldArea;

  @NonNull
  public final TextInputLayout tilFieldInfo;

  @NonNull
  public final TextInputLayout tilFieldName;

  @NonNull
  public final TextView tvFieldUnit;

  /**
   * Holds a CropRowBinding, not a View; the row's root view is reached through that binding's
   * getRoot.
   */
  @NonNull
  public final CropRowBinding vCrop;

  /**
   * Built from the same CropRowBinding class as vCrop but bound to the v_group view, so the two
   * are separate instances over different roots.
   */
  @NonNull
  public final CropRowBinding vGroup;

  /**
   * The last two arguments are nested bindings already produced by bind, not raw views.
   */
  private FieldEditFragmentBinding(@NonNull ScrollView rootView, @NonNull EditText etFieldArea,
      @NonNull EditText etFieldInfo, @NonNull EditText etFieldName,
      @NonNull InvalidFieldGeometryWarningView invalidGeometryWarning,
      @NonNull RelativeLayout rlFieldCrop, @NonNull RelativeLayout rlFieldGroup,
      @NonNull TextInputLayout tilFieldArea, @NonNull TextInputLayout tilFieldInfo,
      @NonNull TextInputLayout tilFieldName, @NonNull TextView tvFieldUnit,
      @NonNull CropRowBinding vCrop, @NonNull CropRowBinding vGroup) {
    this.rootView = rootView;
    this.etFieldArea = etFieldArea;
    this.etFieldInfo = etFieldInfo;
    this.etFieldName = etFieldName;
    this.invalidGeometryWarning = invalidGeometryWarning;
    this.rlFieldCrop = rlFieldCrop;
    this.rlFieldGroup = rlFieldGroup;
    this.tilFieldArea = tilFieldArea;
    this.tilFieldInfo = tilFieldInfo;
    this.tilFieldName = tilFieldName;
    this.tvFieldUnit = tvFieldUnit;
    this.vCrop = vCrop;
    this.vGroup = vGroup;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FieldEditFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FieldEditFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the ScrollView root itself rather than the parent.
    View root = inflater.inflate(R.layout.field_edit_fragment, parent, false);
    if (attachToParent) {
      // A null parent here, with attachToParent true, throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order fixes which id gets reported. If, say, et_field_name and til_field_info are
   * both missing, the block breaks at et_field_name first.
   */
  @NonNull
  public static FieldEditFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.et_field_area;
      EditText etFieldArea = ViewBindings.findChildViewById(rootView, id);
      if (etFieldArea == null) {
        break missingId;
      }

      id = R.id.et_field_info;
      EditText etFieldInfo = ViewBindings.findChildViewById(rootView, id);
      if (etFieldInfo == null) {
        break missingId;
      }

      id = R.id.et_field_name;
      EditText etFieldName = ViewBindings.findChildViewById(rootView, id);
      if (etFieldName == null) {
        break missingId;
      }

      id = R.id.invalid_geometry_warning;
      // The generic lookup result is cast to InvalidFieldGeometryWarningView on assignment, so a
      // different view class with this id throws ClassCastException here.
      InvalidFieldGeometryWarningView invalidGeometryWarning = ViewBindings.findChildViewById(rootView, id);
      if (invalidGeometryWarning == null) {
        break missingId;
      }

      id = R.id.rl_field_crop;
      RelativeLayout rlFieldCrop = ViewBindings.findChildViewById(rootView, id);
      if (rlFieldCrop == null) {
        break missingId;
      }

      id = R.id.rl_field_group;
      RelativeLayout rlFieldGroup = ViewBindings.findChildViewById(rootView, id);
      if (rlFieldGroup == null) {
        break missingId;
      }

      id = R.id.til_field_area;
      TextInputLayout tilFieldArea = ViewBindings.findChildViewById(rootView, id);
      if (tilFieldArea == null) {
        break missingId;
      }

      id = R.id.til_field_info;
      TextInputLayout tilFieldInfo = ViewBindings.findChildViewById(rootView, id);
      if (tilFieldInfo == null) {
        break missingId;
      }

      id = R.id.til_field_name;
      TextInputLayout tilFieldName = ViewBindings.findChildViewById(rootView, id);
      if (tilFieldName == null) {
        break missingId;
      }

      id = R.id.tv_field_unit;
      TextView tvFieldUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldUnit == null) {
        break missingId;
      }

      id = R.id.v_crop;
      // The included row is first found as a plain View so it can be checked for null before it is
      // handed to the nested bind.
      View vCrop = ViewBindings.findChildViewById(rootView, id);
      if (vCrop == null) {
        break missingId;
      }
      // The v_crop view becomes the root of this nested binding. This happens before v_group is
      // looked up, so vCrop is bound even when the later lookup breaks out.
      CropRowBinding binding_vCrop = CropRowBinding.bind(vCrop);

      id = R.id.v_group;
      // Like v_crop, v_group is searched under rootView as a whole, so it may sit at any depth
      // inside the ScrollView.
      View vGroup = ViewBindings.findChildViewById(rootView, id);
      if (vGroup == null) {
        break missingId;
      }
      CropRowBinding binding_vGroup = CropRowBinding.bind(vGroup);

      // The ScrollView cast requires the layout's root to be a ScrollView. The nested bindings,
      // not the raw row views, are stored as vCrop and vGroup.
      return new FieldEditFragmentBinding((ScrollView) rootView, etFieldArea, etFieldInfo,
          etFieldName, invalidGeometryWarning, rlFieldCrop, rlFieldGroup, tilFieldArea,
          tilFieldInfo, tilFieldName, tvFieldUnit, binding_vCrop, binding_vGroup);
    }
    // id holds the last id set before the break, so the message names exactly the lookup that
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
