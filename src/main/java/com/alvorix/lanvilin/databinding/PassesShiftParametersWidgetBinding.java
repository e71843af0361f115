/*
 * Binds the passes_shift_parameters_widget layout, whose root is a CardView holding three buttons
 * and an EditTextDecimalAdjustSimple, into typed fields. inflate builds the view tree and passes
 * its root to bind. bind looks the four children up by id in a fixed order and creates the binding
 * only when all are found, otherwise throwing with the first missing id's resource name.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.gps_guidance.view.custom.EditTextDecimalAdjustSimple;
import com.alvorix.lanvilin.R;

public final class PassesShiftParametersWidgetBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button btnPsdwReset;

  @NonNull
  public final Button btnPsdwSideLeft;

  @NonNull
  public final Button btnPsdwSideRight;

  @NonNull
  public final EditTextDecimalAdjustSimple etdasPsdwDistance;

  private PassesShiftParametersWidgetBinding(@NonNull CardView rootView,
      @NonNull Button btnPsdwReset, @NonNull Button btnPsdwSideLeft,
      @NonNull Button btnPsdwSideRight,
      @NonNull EditTextDecimalAdjustSimple etdasPsdwDistance) {
    this.rootView = rootView;
    this.btnPsdwReset = btnPsdwReset;
    this.btnPsdwSideLeft = btnPsdwSideLeft;
    this.btnPsdwSideRight = btnPsdwSideRight;
    this.etdasPsdwDistance = etdasPsdwDistance;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PassesShiftParametersWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PassesShiftParametersWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by hand, so bind always receives the CardView;
    // attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.passes_shift_parameters_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PassesShiftParametersWidgetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_psdw_reset;
      Button btnPsdwReset = ViewBindings.findChildViewById(rootView, id);
      if (btnPsdwReset == null) {
        break missingId;
      }

      id = R.id.btn_psdw_side_left;
      Button btnPsdwSideLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnPsdwSideLeft == null) {
        break missingId;
      }

      id = R.id.btn_psdw_side_right;
      Button btnPsdwSideRight = ViewBindings.findChildViewById(rootView, id);
      if (btnPsdwSideRight == null) {
        break missingId;
      }

      id = R.id.etdas_psdw_distance;
      EditTextDecimalAdjustSimple etdasPsdwDistance = ViewBindings.findChildViewById(rootView, id);
      if (etdasPsdwDistance == null) {
        break missingId;
      }

      // Reached only after all four lookups; the CardView cast fails if the root has another type.
      return new PassesShiftParametersWidgetBinding((CardView) rootView, btnPsdwReset,
          btnPsdwSideLeft, btnPsdwSideRight, etdasPsdwDistance);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
