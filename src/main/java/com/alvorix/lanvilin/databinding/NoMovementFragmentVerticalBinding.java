/*
 * Binds the no_movement_fragment_vertical layout, which exposes no child views, only its
 * LinearLayout root. inflate and bind behave as in the other bindings, except that bind performs
 * no lookups and so never reports a missing id.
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

public final class NoMovementFragmentVerticalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private NoMovementFragmentVerticalBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoMovementFragmentVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoMovementFragmentVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.no_movement_fragment_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoMovementFragmentVerticalBinding bind(@NonNull View rootView) {
    // The only check is on rootView itself. A null throws NullPointerException with the message
    // rootView rather than a missing-id message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any non-null view is accepted as long as it casts to LinearLayout.
    return new NoMovementFragmentVerticalBinding((LinearLayout) rootView);
  }
}
