/*
 * Inflates or binds the button_action_contener layout, whose root is a LinearLayout; no child
 * views are looked up, so the binding holds only that root.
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

public final class ButtonActionContenerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ButtonActionContenerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonActionContenerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonActionContenerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.button_action_contener, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonActionContenerBinding bind(@NonNull View rootView) {
    // A null root throws NullPointerException with the message rootView here, before the cast is
    // attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast is unchecked, so a root that is not a LinearLayout throws ClassCastException.
    return new ButtonActionContenerBinding((LinearLayout) rootView);
  }
}
