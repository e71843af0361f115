/*
 * Binds the poi_edit_fragment layout to typed references, including two nested row bindings.
 * inflate loads the layout and defers to bind. bind resolves each required child in a fixed order,
 * builds PoiCategoryRowBinding instances for the v_category and v_field views, and passes
 * everything to the private constructor. Any absent child ends binding with an exception naming
 * its resource, so a returned instance has no null field.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class PoiEditFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbObstacle;

  @NonNull
  public final EditText etDesc;

  @NonNull
  public final EditText etName;

  @NonNull
  public final LinearLayout llRadius;

  @NonNull
  public final RelativeLayout rlCategory;

  @NonNull
  public final RelativeLayout rlField;

  @NonNull
  public final TextView tvPoiDate;

  @NonNull
  public final TextView tvPoiRadius;

  /**
   * vCategory and vField hold nested bindings rather than raw views; both are built by
   * PoiCategoryRowBinding.bind, one from each of the v_category and v_field views.
   */
  @NonNull
  public final PoiCategoryRowBinding vCategory;

  @NonNull
  public final PoiCategoryRowBinding vField;

  private PoiEditFragmentBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbObstacle,
      @NonNull EditText etDesc, @NonNull EditText etName, @NonNull LinearLayout llRadius,
      @NonNull RelativeLayout rlCategory, @NonNull RelativeLayout rlField,
      @NonNull TextView tvPoiDate, @NonNull TextView tvPoiRadius,
      @NonNull PoiCategoryRowBinding vCategory, @NonNull PoiCategoryRowBinding vField) {
    this.rootView = rootView;
    this.cbObstacle = cbObstacle;
    this.etDesc = etDesc;
    this.etName = etName;
    this.llRadius = llRadius;
    this.rlCategory = rlCategory;
    this.rlField = rlField;
    this.tvPoiDate = tvPoiDate;
    this.tvPoiRadius = tvPoiRadius;
    this.vCategory = vCategory;
    this.vField = vField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PoiEditFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PoiEditFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and attaching below lets parent supply layout parameters without being
    // modified unless asked. When attachToParent is true, parent must be non-null, since addView
    // is then called on it.
    View root = inflater.inflate(R.layout.poi_edit_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PoiEditFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every lookup so that a break leaves it naming the unresolved view. For
    // example, if cb_obstacle and et_desc are found but et_name is absent, id holds R.id.et_name
    // and the message names it.
    missingId: {
      id = R.id.cb_obstacle;
      CheckBox cbObstacle = ViewBindings.findChildViewById(rootView, id);
      if (cbObstacle == null) {
        break missingId;
      }

      id = R.id.et_desc;
      EditText etDesc = ViewBindings.findChildViewById(rootView, id);
      if (etDesc == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.ll_radius;
      LinearLayout llRadius = ViewBindings.findChildViewById(rootView, id);
      if (llRadius == null) {
        break missingId;
      }

      id = R.id.rl_category;
      RelativeLayout rlCategory = ViewBindings.findChildViewById(rootView, id);
      if (rlCategory == null) {
        break missingId;
      }

      id = R.id.rl_field;
      RelativeLayout rlField = ViewBindings.findChildViewById(rootView, id);
      if (rlField == null) {
        break missingId;
      }

      id = R.id.tv_poi_date;
      TextView tvPoiDate = ViewBindings.findChildViewById(rootView, id);
      if (tvPoiDate == null) {
        break missingId;
      }

      id = R.id.tv_poi_radius;
      TextView tvPoiRadius = ViewBindings.findChildViewById(rootView, id);
      if (tvPoiRadius == null) {
        break missingId;
      }

      id = R.id.v_category;
      // Looked up as a plain View and bound only after the null check passes, so the nested bind
      // never receives null. Any exception thrown by that nested bind is not caught here and
      // propagates out of this method.
      View vCategory = ViewBindings.findChildViewById(rootView, id);
      if (vCategory == null) {
        break missingId;
      }
      PoiCategoryRowBinding binding_vCategory = PoiCategoryRowBinding.bind(vCategory);

      id = R.id.v_field;
      View vField = ViewBindings.findChildViewById(rootView, id);
      if (vField == null) {
        break missingId;
      }
      PoiCategoryRowBinding binding_vField = PoiCategoryRowBinding.bind(vField);

      // Requires a LinearLayout root; any other root type throws ClassCastException here.
      return new PoiEditFragmentBinding((LinearLayout) rootView, cbObstacle, etDesc, etName,
          llRadius, rlCategory, rlField, tvPoiDate, tvPoiRadius, binding_vCategory,
          binding_vField);
    }
    // getResourceName gives the full resource name, so the message identifies the missing view
    // instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
