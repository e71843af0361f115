/*
 * Wraps the inflated step_indicator_view layout so callers reach its views as typed fields instead
 * of looking them up by ID. Both inflate overloads end in bind, which casts the given root to
 * LinearLayoutCompat and stores that one view as both the root and llContainerStep.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.alvorix.lanvilin.R;

public final class StepIndicatorViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Refers to the same view object as rootView, because bind passes the one cast root for both.
   */
  @NonNull
  public final LinearLayoutCompat llContainerStep;

  private StepIndicatorViewBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat llContainerStep) {
    this.rootView = rootView;
    this.llContainerStep = llContainerStep;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static StepIndicatorViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepIndicatorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so bind gets the layout's own root rather than the parent that
    // an attaching inflate would return.
    View root = inflater.inflate(R.layout.step_indicator_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepIndicatorViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is done; a root that is not a LinearLayoutCompat fails here with
    // ClassCastException.
    LinearLayoutCompat ll_container_step = (LinearLayoutCompat) rootView;

    return new StepIndicatorViewBinding((LinearLayoutCompat) rootView, ll_container_step);
  }
}
