/*
 * Wraps the delimiter_action_contener layout and exposes only its LinearLayout root: inflate
 * builds the view and bind checks and casts it, with no child views looked up.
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

public final class DelimiterActionContenerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private DelimiterActionContenerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DelimiterActionContenerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DelimiterActionContenerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.delimiter_action_contener, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DelimiterActionContenerBinding bind(@NonNull View rootView) {
    // Annotations are not checked at run time, and casting null would succeed and leave rootView
    // null, so a null root is rejected here with a named exception.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException here.
    return new DelimiterActionContenerBinding((LinearLayout) rootView);
  }
}
