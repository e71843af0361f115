/*
 * Wraps the decimal_input layout, whose root view is itself an EditTextDecimalAdjust, so the
 * binding has no child lookups: inflate builds the view and bind checks and casts the root.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanvilin.gps_guidance.view.custom.EditTextDecimalAdjust;
import com.alvorix.lanvilin.R;

public final class DecimalInputBinding implements ViewBinding {
  @NonNull
  private final EditTextDecimalAdjust rootView;

  @NonNull
  public final EditTextDecimalAdjust etDecimalValue;

  private DecimalInputBinding(@NonNull EditTextDecimalAdjust rootView,
      @NonNull EditTextDecimalAdjust etDecimalValue) {
    this.rootView = rootView;
    this.etDecimalValue = etDecimalValue;
  }

  @Override
  @NonNull
  public EditTextDecimalAdjust getRoot() {
    return rootView;
  }

  @NonNull
  public static DecimalInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DecimalInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.decimal_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DecimalInputBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at run time, so this check gives a named exception
    // for a null root instead of a binding holding null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // etDecimalValue and rootView end up as the same object; a root of any other type fails this
    // cast with ClassCastException.
    EditTextDecimalAdjust etDecimalValue = (EditTextDecimalAdjust) rootView;

    return new DecimalInputBinding((EditTextDecimalAdjust) rootView, etDecimalValue);
  }
}
