/*
 * Binds the inc_base_sidebar layout, whose FrameLayout root is itself the only exposed view,
 * taskDrawer. bind does no child lookups, so it fails only on a null root or on a root that is not
 * a FrameLayout.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alvorix.lanvilin.R;

public final class IncBaseSidebarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout taskDrawer;

  private IncBaseSidebarBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout taskDrawer) {
    this.rootView = rootView;
    this.taskDrawer = taskDrawer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncBaseSidebarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncBaseSidebarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.inc_base_sidebar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncBaseSidebarBinding bind(@NonNull View rootView) {
    // With no lookups, nothing else in this method dereferences rootView. This check stops a null
    // from being stored as both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout taskDrawer = (FrameLayout) rootView;

    return new IncBaseSidebarBinding((FrameLayout) rootView, taskDrawer);
  }
}
