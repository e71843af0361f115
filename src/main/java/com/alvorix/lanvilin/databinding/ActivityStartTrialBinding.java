/*
 * Binds the plain start-trial layout, which exposes only its LinearLayout root and has no child
 * fields. inflate builds R.layout.activity_start_trial and bind wraps the root.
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

public final class ActivityStartTrialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityStartTrialBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStartTrialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStartTrialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout's own root comes back. A true attachToParent
    // requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_start_trial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStartTrialBinding bind(@NonNull View rootView) {
    // With no child lookups, this check is what rejects a null root, with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException here.
    return new ActivityStartTrialBinding((LinearLayout) rootView);
  }
}
