/*
 * Binds a layout made of a single CheckableFrameLayout with no child views exposed, so bind only
 * checks for null and casts the given view. GpsSourceDialogFragmentItemsBinding uses it to wrap
 * each selector it finds.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanvilin.gps_guidance.view.custom.CheckableFrameLayout;
import com.alvorix.lanvilin.R;

public final class GpsSourceWidgetSelectorBinding implements ViewBinding {
  @NonNull
  private final CheckableFrameLayout rootView;

  private GpsSourceWidgetSelectorBinding(@NonNull CheckableFrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CheckableFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GpsSourceWidgetSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GpsSourceWidgetSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gps_source_widget_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GpsSourceWidgetSelectorBinding bind(@NonNull View rootView) {
    // @NonNull is not checked at run time, so a null view is rejected here with the parameter name
    // as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A view of any other type fails this cast with ClassCastException.
    return new GpsSourceWidgetSelectorBinding((CheckableFrameLayout) rootView);
  }
}
