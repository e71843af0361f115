/*
 * Gives typed access to the four views of the calibration success layout. inflate loads
 * R.layout.fragment_bearing_calibration_success, and bind looks up btn_continue, btn_get_help,
 * toolbar and tv_success, all of them required. bind then casts the root to LinearLayoutCompat for
 * the constructor. A missing view ends in a NullPointerException that names it.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

public final class FragmentBearingCalibrationSuccessBinding implements ViewBinding {
  /**
   * Typed as LinearLayoutCompat, so getRoot returns that type without a cast at the call site.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialButton btnContinue;

  @NonNull
  public final MaterialButton btnGetHelp;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvSuccess;

  private FragmentBearingCalibrationSuccessBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialButton btnContinue, @NonNull MaterialButton btnGetHelp,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvSuccess) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.btnGetHelp = btnGetHelp;
    this.toolbar = toolbar;
    this.tvSuccess = tvSuccess;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBearingCalibrationSuccessBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBearingCalibrationSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching is done by hand so that bind
    // receives the layout root.
    View root = inflater.inflate(R.layout.fragment_bearing_calibration_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBearingCalibrationSuccessBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Views are checked in the order btn_continue, btn_get_help, toolbar, tv_success; if both
    // toolbar and tv_success are absent, the error names toolbar.
    missingId: {
      id = R.id.btn_continue;
      MaterialButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btn_get_help;
      MaterialButton btnGetHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnGetHelp == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_success;
      TextView tvSuccess = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccess == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed, so a missing view is reported before
      // a wrong root type would raise ClassCastException.
      return new FragmentBearingCalibrationSuccessBinding((LinearLayoutCompat) rootView, btnContinue,
          btnGetHelp, toolbar, tvSuccess);
    }
    // Reached only through a break, with id holding the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
