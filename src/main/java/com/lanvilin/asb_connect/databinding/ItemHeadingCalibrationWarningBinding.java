/*
 * Wraps the item_heading_calibration_warning layout, whose root is one MaterialTextView exposed
 * through getRoot() and again as tvWarning. Text set through either reference therefore shows in
 * the same view.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanvilin.asb_connect.R;
import com.google.android.material.textview.MaterialTextView;

public final class ItemHeadingCalibrationWarningBinding implements ViewBinding {
  @NonNull
  private final MaterialTextView rootView;

  /**
   * This view is not looked up by id: bind casts the root itself, so this field and rootView are
   * the same object.
   */
  @NonNull
  public final MaterialTextView tvWarning;

  private ItemHeadingCalibrationWarningBinding(@NonNull MaterialTextView rootView,
      @NonNull MaterialTextView tvWarning) {
    this.rootView = rootView;
    this.tvWarning = tvWarning;
  }

  @Override
  @NonNull
  public MaterialTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHeadingCalibrationWarningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHeadingCalibrationWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params while attachToRoot stays false. The attach happens below, so
    // attachToParent true with a null parent throws a NullPointerException from addView.
    View root = inflater.inflate(R.layout.item_heading_calibration_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHeadingCalibrationWarningBinding bind(@NonNull View rootView) {
    // A null root stops here with the message "rootView". A root of another type fails at the cast
    // below with a ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    MaterialTextView tvWarning = (MaterialTextView) rootView;

    return new ItemHeadingCalibrationWarningBinding((MaterialTextView) rootView, tvWarning);
  }
}
