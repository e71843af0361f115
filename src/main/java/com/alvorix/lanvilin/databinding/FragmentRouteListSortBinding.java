/*
 * Binds the route list sort layout, a LinearLayout holding three MaterialRadioButton views for
 * date, field and name. inflate builds it from R.layout.fragment_route_list_sort and calls bind.
 * bind requires all three buttons and throws naming the first one that is absent.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.alvorix.lanvilin.R;

public final class FragmentRouteListSortBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * All three fields are MaterialRadioButton despite the chip prefix, so Chip-specific methods are
   * not available on them.
   */
  public final MaterialRadioButton chipDate;

  public final MaterialRadioButton chipField;

  public final MaterialRadioButton chipName;

  private FragmentRouteListSortBinding(LinearLayout rootView, MaterialRadioButton chipDate,
      MaterialRadioButton chipField, MaterialRadioButton chipName) {
    this.rootView = rootView;
    this.chipDate = chipDate;
    this.chipField = chipField;
    this.chipName = chipName;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentRouteListSortBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentRouteListSortBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating detached and then calling addView returns the inflated root rather than parent. A
    // null parent together with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.fragment_route_list_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentRouteListSortBinding bind(View rootView) {
    // A missing required view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // chip_date is checked first, so a tree missing all three buttons reports chip_date.
      id = R.id.chip_date;
      MaterialRadioButton chipDate = ViewBindings.findChildViewById(rootView, id);
      if (chipDate == null) {
        break missingId;
      }

      id = R.id.chip_field;
      MaterialRadioButton chipField = ViewBindings.findChildViewById(rootView, id);
      if (chipField == null) {
        break missingId;
      }

      id = R.id.chip_name;
      MaterialRadioButton chipName = ViewBindings.findChildViewById(rootView, id);
      if (chipName == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; any other root type raises ClassCastException after
      // all three lookups have succeeded.
      return new FragmentRouteListSortBinding((LinearLayout) rootView, chipDate, chipField,
          chipName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
