/*
 * Binds the units_seting_dialog layout, a LinearLayout root with five Spinner children, to typed
 * fields. inflate builds the view tree and delegates to bind. bind checks every spinner before the
 * private constructor runs, so a returned instance never holds a missing spinner.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class UnitsSetingDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner sUnitArea;

  @NonNull
  public final Spinner sUnitLength;

  @NonNull
  public final Spinner sUnitSpeed;

  @NonNull
  public final Spinner sUnitVolume;

  @NonNull
  public final Spinner sUnitWeigh;

  /**
   * Private, so the only way to get an instance is through bind, which has already null-checked
   * each argument.
   */
  private UnitsSetingDialogBinding(@NonNull LinearLayout rootView, @NonNull Spinner sUnitArea,
      @NonNull Spinner sUnitLength, @NonNull Spinner sUnitSpeed, @NonNull Spinner sUnitVolume,
      @NonNull Spinner sUnitWeigh) {
    this.rootView = rootView;
    this.sUnitArea = sUnitArea;
    this.sUnitLength = sUnitLength;
    this.sUnitSpeed = sUnitSpeed;
    this.sUnitVolume = sUnitVolume;
    this.sUnitWeigh = sUnitWeigh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnitsSetingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnitsSetingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the inflated root itself. When
    // attachToParent is true, the root is added to parent afterwards, which requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.units_seting_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnitsSetingDialogBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any lookup jump straight to the error path. id holds the id of the
    // lookup just attempted, so if s_unit_speed is missing, the exception names s_unit_speed even
    // though area and length already succeeded.
    missingId: {
      id = R.id.s_unit_area;
      Spinner sUnitArea = ViewBindings.findChildViewById(rootView, id);
      if (sUnitArea == null) {
        break missingId;
      }

      id = R.id.s_unit_length;
      Spinner sUnitLength = ViewBindings.findChildViewById(rootView, id);
      if (sUnitLength == null) {
        break missingId;
      }

      id = R.id.s_unit_speed;
      Spinner sUnitSpeed = ViewBindings.findChildViewById(rootView, id);
      if (sUnitSpeed == null) {
        break missingId;
      }

      id = R.id.s_unit_volume;
      Spinner sUnitVolume = ViewBindings.findChildViewById(rootView, id);
      if (sUnitVolume == null) {
        break missingId;
      }

      id = R.id.s_unit_weigh;
      Spinner sUnitWeigh = ViewBindings.findChildViewById(rootView, id);
      if (sUnitWeigh == null) {
        break missingId;
      }

      return new UnitsSetingDialogBinding((LinearLayout) rootView, sUnitArea, sUnitLength,
          sUnitSpeed, sUnitVolume, sUnitWeigh);
    }
    // Reached only through a break, with the resource name pointing to the layout entry that lacks
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
