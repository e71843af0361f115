/*
 * Binds the wide-screen sidebar layout, whose root is a FrameLayout rather than a drawer. bind
 * looks up gps_drawer_layout and then task_drawer as plain children. Unlike
 * ActivityBaseSidebarBinding, the task drawer stays a FrameLayout with no nested binding.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class ActivityBaseSidebarWideScreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DrawerLayout gpsDrawerLayout;

  @NonNull
  public final FrameLayout taskDrawer;

  private ActivityBaseSidebarWideScreenBinding(@NonNull FrameLayout rootView,
      @NonNull DrawerLayout gpsDrawerLayout, @NonNull FrameLayout taskDrawer) {
    this.rootView = rootView;
    this.gpsDrawerLayout = gpsDrawerLayout;
    this.taskDrawer = taskDrawer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseSidebarWideScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseSidebarWideScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; when attachToParent is true the root is added by hand, so parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.activity_base_sidebar_wide_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseSidebarWideScreenBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in order and stop at the first miss: if both views are absent, the exception
    // names gps_drawer_layout, because task_drawer is never searched.
    missingId: {
      id = R.id.gps_drawer_layout;
      DrawerLayout gpsDrawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (gpsDrawerLayout == null) {
        break missingId;
      }

      id = R.id.task_drawer;
      FrameLayout taskDrawer = ViewBindings.findChildViewById(rootView, id);
      if (taskDrawer == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after both children have been found.
      return new ActivityBaseSidebarWideScreenBinding((FrameLayout) rootView, gpsDrawerLayout,
          taskDrawer);
    }
    // id still holds the last id tried, so the message names exactly the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
