/*
 * Binds activity_base_sidebar, whose root is a DrawerLayout. bind reuses the root as
 * gpsDrawerLayout, finds the task_drawer child and wraps it in IncBaseSidebarBinding, so callers
 * reach the sidebar's views through taskDrawer. A missing task_drawer ends in a
 * NullPointerException that names that id.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class ActivityBaseSidebarBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout gpsDrawerLayout;

  @NonNull
  public final IncBaseSidebarBinding taskDrawer;

  private ActivityBaseSidebarBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout gpsDrawerLayout, @NonNull IncBaseSidebarBinding taskDrawer) {
    this.rootView = rootView;
    this.gpsDrawerLayout = gpsDrawerLayout;
    this.taskDrawer = taskDrawer;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseSidebarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseSidebarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; when attachToParent is true the root is added to parent by hand, which
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_base_sidebar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseSidebarBinding bind(@NonNull View rootView) {
    // The root is cast directly, so a layout whose root is not a DrawerLayout throws
    // ClassCastException here.
    DrawerLayout gpsDrawerLayout = (DrawerLayout) rootView;

    int id;
    missingId: {
      id = R.id.task_drawer;
      View taskDrawer = ViewBindings.findChildViewById(rootView, id);
      if (taskDrawer == null) {
        break missingId;
      }
      // The found view is passed on to IncBaseSidebarBinding.bind, so taskDrawer holds that
      // binding rather than the raw view.
      IncBaseSidebarBinding binding_taskDrawer = IncBaseSidebarBinding.bind(taskDrawer);

      return new ActivityBaseSidebarBinding((DrawerLayout) rootView, gpsDrawerLayout,
          binding_taskDrawer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
