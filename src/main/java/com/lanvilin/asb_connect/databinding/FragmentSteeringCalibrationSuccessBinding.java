/*
 * Binds the layout shown after a successful steering calibration: a toolbar, a vehicle image, a
 * success text and two buttons. inflate creates the layout and passes its root to bind, which
 * requires all five views and typed the root as LinearLayoutCompat.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

public final class FragmentSteeringCalibrationSuccessBinding implements ViewBinding {

  /**
   * The root is typed as LinearLayoutCompat, so getRoot returns it without a cast at the call
   * site.
   */
  private final LinearLayoutCompat rootView;

  public final MaterialButton btnContinue;

  public final MaterialButton btnGetHelp;

  public final ImageView ivVehicle;

  public final MaterialToolbar toolbar;

  public final TextView tvSuccess;

  private FragmentSteeringCalibrationSuccessBinding(LinearLayoutCompat rootView,
      MaterialButton btnContinue, MaterialButton btnGetHelp,
      ImageView ivVehicle, MaterialToolbar toolbar, TextView tvSuccess) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.btnGetHelp = btnGetHelp;
    this.ivVehicle = ivVehicle;
    this.toolbar = toolbar;
    this.tvSuccess = tvSuccess;
  }

  @Override
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  public static FragmentSteeringCalibrationSuccessBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentSteeringCalibrationSuccessBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching is done separately so that bind
    // receives the inflated root.
    View view = inflater.inflate(R.layout.fragment_steering_calibration_success, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * The five ids are checked in alphabetical order, so if several are absent the error names the
   * first one in that order.
   */
  public static FragmentSteeringCalibrationSuccessBinding bind(View view) {
    int id;
    missingId: {
      id = R.id.btn_continue;
      MaterialButton btnContinue = ViewBindings.findChildViewById(view, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btn_get_help;
      MaterialButton btnGetHelp = ViewBindings.findChildViewById(view, id);
      if (btnGetHelp == null) {
        break missingId;
      }

      id = R.id.iv_vehicle;
      ImageView ivVehicle = ViewBindings.findChildViewById(view, id);
      if (ivVehicle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(view, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_success;
      TextView tvSuccess = ViewBindings.findChildViewById(view, id);
      if (tvSuccess == null) {
        break missingId;
      }

      // The cast happens only after all five lookups succeed; a root of any other type then fails
      // with a ClassCastException instead of the missing-view error.
      return new FragmentSteeringCalibrationSuccessBinding((LinearLayoutCompat) view, btnContinue,
          btnGetHelp, ivVehicle, toolbar, tvSuccess);
    }
    // The id left from the failed lookup is turned into a readable resource name for the exception
    // message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
