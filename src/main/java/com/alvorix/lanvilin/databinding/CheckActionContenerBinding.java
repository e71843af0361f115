/*
 * Inflates or binds the check_action_contener layout; the binding holds just its LinearLayout root
 * because bind looks up no children.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alvorix.lanvilin.R;

public final class CheckActionContenerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private CheckActionContenerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckActionContenerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater supplies no layout params for the root, and the caller must
    // attach it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckActionContenerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.check_action_contener, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckActionContenerBinding bind(@NonNull View rootView) {
    // The explicit check gives a NullPointerException with message rootView; past it the root is
    // cast to LinearLayout, throwing ClassCastException for any other root type.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CheckActionContenerBinding((LinearLayout) rootView);
  }
}
