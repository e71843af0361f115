/*
 * Holds typed references to a ScrollView-rooted form: two EditTexts, two Spinners, three
 * TextViews, two LinearLayouts and a plain View. Callers reach it through inflate, which inflates
 * the view hierarchy and forwards to bind, or through bind directly on an existing root. bind
 * checks ten children in a fixed order and throws on the first missing one. Because of this, a
 * returned binding never has a null child reference.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class FieldInfoDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Typed as plain View, so bind accepts any view class that carries this id.
   */
  @NonNull
  public final View cropColor;

  @NonNull
  public final EditText description;

  @NonNull
  public final EditText etName;

  @NonNull
  public final LinearLayout llAreaInfo;

  @NonNull
  public final LinearLayout llColor;

  @NonNull
  public final Spinner sCrop;

  @NonNull
  public final Spinner sGroup;

  @NonNull
  public final TextView tvArea;

  @NonNull
  public final TextView tvCrop;

  @NonNull
  public final TextView tvGroup;

  private FieldInfoDialogFragmentBinding(@NonNull ScrollView rootView, @NonNull View cropColor,
      @NonNull EditText description, @NonNull EditText etName, @NonNull LinearLayout llAreaInfo,
      @NonNull LinearLayout llColor, @NonNull Spinner sCrop, @NonNull Spinner sGroup,
      @NonNull TextView tvArea, @NonNull TextView tvCrop, @NonNull TextView tvGroup) {
    this.rootView = rootView;
    this.cropColor = cropColor;
    this.description = description;
    this.etName = etName;
    this.llAreaInfo = llAreaInfo;
    this.llColor = llColor;
    this.sCrop = sCrop;
    this.sGroup = sGroup;
    this.tvArea = tvArea;
    this.tvCrop = tvCrop;
    this.tvGroup = tvGroup;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FieldInfoDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, giving the root no container layout params and leaving it detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FieldInfoDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent with attach forced to false gives the root layout params for that parent's
    // type. The call still returns the ScrollView root rather than the parent.
    View root = inflater.inflate(R.layout.field_info_dialog_fragment, parent, false);
    // parent may be null only when attachToParent is false, since addView is called on it
    // unguarded.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a failed lookup leaves the view already added to the parent.
    return bind(root);
  }

  @NonNull
  public static FieldInfoDialogFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Ten lookups run from crop_color to tv_group in field order. For example, if both s_crop
      // and tv_area are absent, only s_crop is reported.
      id = R.id.crop_color;
      View cropColor = ViewBindings.findChildViewById(rootView, id);
      if (cropColor == null) {
        break missingId;
      }

      id = R.id.description;
      EditText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.ll_area_info;
      LinearLayout llAreaInfo = ViewBindings.findChildViewById(rootView, id);
      if (llAreaInfo == null) {
        break missingId;
      }

      id = R.id.ll_color;
      LinearLayout llColor = ViewBindings.findChildViewById(rootView, id);
      if (llColor == null) {
        break missingId;
      }

      id = R.id.s_crop;
      Spinner sCrop = ViewBindings.findChildViewById(rootView, id);
      if (sCrop == null) {
        break missingId;
      }

      id = R.id.s_group;
      Spinner sGroup = ViewBindings.findChildViewById(rootView, id);
      if (sGroup == null) {
        break missingId;
      }

      id = R.id.tv_area;
      TextView tvArea = ViewBindings.findChildViewById(rootView, id);
      if (tvArea == null) {
        break missingId;
      }

      id = R.id.tv_crop;
      TextView tvCrop = ViewBindings.findChildViewById(rootView, id);
      if (tvCrop == null) {
        break missingId;
      }

      id = R.id.tv_group;
      TextView tvGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvGroup == null) {
        break missingId;
      }

      // The ScrollView cast happens only after every lookup passes. A root of a different type
      // throws ClassCastException here, not the missing-view exception.
      return new FieldInfoDialogFragmentBinding((ScrollView) rootView, cropColor, description,
          etName, llAreaInfo, llColor, sCrop, sGroup, tvArea, tvCrop, tvGroup);
    }
    // Reached only by a break, with id left at the last value assigned before the failed lookup.
    // That id is converted to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
