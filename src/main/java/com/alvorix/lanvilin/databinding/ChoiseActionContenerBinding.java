/*
 * Inflates or binds the choise_action_contener layout, whose root is a RadioGroup; bind performs
 * no child lookups and wraps that root.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alvorix.lanvilin.R;

public final class ChoiseActionContenerBinding implements ViewBinding {
  @NonNull
  private final RadioGroup rootView;

  private ChoiseActionContenerBinding(@NonNull RadioGroup rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RadioGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static ChoiseActionContenerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChoiseActionContenerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView only when requested, so a true flag needs a non-null parent,
    // and a false one returns a detached RadioGroup.
    View root = inflater.inflate(R.layout.choise_action_contener, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChoiseActionContenerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Unchecked cast: a root of any type other than RadioGroup or a subclass throws
    // ClassCastException.
    return new ChoiseActionContenerBinding((RadioGroup) rootView);
  }
}
