/*
 * Wraps the task phone statistic fragment layout, whose only bound view is its LinearLayout root;
 * inflate creates it from R.layout.task_phone_statistic_fragment, and bind stores the root after a
 * null check.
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

public final class TaskPhoneStatisticFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private TaskPhoneStatisticFragmentBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskPhoneStatisticFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskPhoneStatisticFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.task_phone_statistic_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskPhoneStatisticFragmentBinding bind(@NonNull View rootView) {
    // With no children to look up, the only failure checked here is a null root, which throws a
    // NullPointerException naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    return new TaskPhoneStatisticFragmentBinding((LinearLayout) rootView);
  }
}
