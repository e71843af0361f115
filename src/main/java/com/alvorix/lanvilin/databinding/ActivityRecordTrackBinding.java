/*
 * Binds the record-track layout, whose root is a DrawerLayout, to typed final fields so callers
 * can reach its views without repeated lookups. inflate builds the view tree from
 * R.layout.activity_record_track and passes it to bind. bind looks up each required child by id,
 * wraps the three included sub-layouts in their own binding classes, and throws if any child is
 * absent. getRoot returns the root for use as the screen's content view. After construction the
 * fields never change, and they refer to the same view objects that are in the tree.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

/**
 * Holds one final reference per id'd view, except flMain, taskDrawer and toolbarContainer, which
 * are nested bindings for included layouts rather than views.
 */
public final class ActivityRecordTrackBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final Toolbar bottomToolbar;

  @NonNull
  public final LinearLayout bottombar;

  @NonNull
  public final FrameLayout containerSelrivelOffers;

  @NonNull
  public final FrameLayout containerRecentTracks;

  @NonNull
  public final FrameLayout controlsContainer;

  /**
   * Nested binding created by IncBaseFlMainBinding.bind on the view found under fl_main, so its
   * own fields reach inside that included layout.
   */
  @NonNull
  public final IncBaseFlMainBinding flMain;

  @NonNull
  public final FrameLayout flToastContainer;

  /**
   * Set from the root itself rather than by an id lookup, so this is the same object that getRoot
   * returns.
   */
  @NonNull
  public final DrawerLayout gpsDrawerLayout;

  @NonNull
  public final FrameLayout overlayContent;

  @NonNull
  public final RelativeLayout taskContainer;

  @NonNull
  public final IncBaseSidebarBinding taskDrawer;

  @NonNull
  public final IncBaseToolbarContainerBinding toolbarContainer;

  private ActivityRecordTrackBinding(@NonNull DrawerLayout rootView,
      @NonNull Toolbar bottomToolbar, @NonNull LinearLayout bottombar,
      @NonNull FrameLayout containerSelrivelOffers, @NonNull FrameLayout containerRecentTracks,
      @NonNull FrameLayout controlsContainer, @NonNull IncBaseFlMainBinding flMain,
      @NonNull FrameLayout flToastContainer, @NonNull DrawerLayout gpsDrawerLayout,
      @NonNull FrameLayout overlayContent, @NonNull RelativeLayout taskContainer,
      @NonNull IncBaseSidebarBinding taskDrawer,
      @NonNull IncBaseToolbarContainerBinding toolbarContainer) {
    this.rootView = rootView;
    this.bottomToolbar = bottomToolbar;
    this.bottombar = bottombar;
    this.containerSelrivelOffers = containerSelrivelOffers;
    this.containerRecentTracks = containerRecentTracks;
    this.controlsContainer = controlsContainer;
    this.flMain = flMain;
    this.flToastContainer = flToastContainer;
    this.gpsDrawerLayout = gpsDrawerLayout;
    this.overlayContent = overlayContent;
    this.taskContainer = taskContainer;
    this.taskDrawer = taskDrawer;
    this.toolbarContainer = toolbarContainer;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecordTrackBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root is detached and has no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with false so the call returns the layout's own root rather than the parent.
    // A parent, if given, only supplies layout params; attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_record_track, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecordTrackBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.bottom_toolbar;
      // Lookups run in field order, and the first null stops the search. If several views are
      // absent, only the earliest one, such as bottom_toolbar before bottombar, is reported.
      Toolbar bottomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (bottomToolbar == null) {
        break missingId;
      }

      id = R.id.bottombar;
      LinearLayout bottombar = ViewBindings.findChildViewById(rootView, id);
      if (bottombar == null) {
        break missingId;
      }

      id = R.id.container_selrivel_offers;
      FrameLayout containerSelrivelOffers = ViewBindings.findChildViewById(rootView, id);
      if (containerSelrivelOffers == null) {
        break missingId;
      }

      id = R.id.container_recent_tracks;
      FrameLayout containerRecentTracks = ViewBindings.findChildViewById(rootView, id);
      if (containerRecentTracks == null) {
        break missingId;
      }

      id = R.id.controls_container;
      FrameLayout controlsContainer = ViewBindings.findChildViewById(rootView, id);
      if (controlsContainer == null) {
        break missingId;
      }

      id = R.id.fl_main;
      View flMain = ViewBindings.findChildViewById(rootView, id);
      if (flMain == null) {
        break missingId;
      }
      // The included layout's own binding is built at this point, before the remaining ids are
      // checked.
      IncBaseFlMainBinding binding_flMain = IncBaseFlMainBinding.bind(flMain);

      id = R.id.fl_toast_container;
      FrameLayout flToastContainer = ViewBindings.findChildViewById(rootView, id);
      if (flToastContainer == null) {
        break missingId;
      }

      // No lookup is done here. The root is cast to DrawerLayout, so a root of any other type
      // throws ClassCastException at this step.
      DrawerLayout gpsDrawerLayout = (DrawerLayout) rootView;

      id = R.id.overlay_content;
      FrameLayout overlayContent = ViewBindings.findChildViewById(rootView, id);
      if (overlayContent == null) {
        break missingId;
      }

      id = R.id.task_container;
      RelativeLayout taskContainer = ViewBindings.findChildViewById(rootView, id);
      if (taskContainer == null) {
        break missingId;
      }

      id = R.id.task_drawer;
      View taskDrawer = ViewBindings.findChildViewById(rootView, id);
      if (taskDrawer == null) {
        break missingId;
      }
      IncBaseSidebarBinding binding_taskDrawer = IncBaseSidebarBinding.bind(taskDrawer);

      id = R.id.toolbar_container;
      View toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }
      IncBaseToolbarContainerBinding binding_toolbarContainer = IncBaseToolbarContainerBinding.bind(toolbarContainer);

      return new ActivityRecordTrackBinding((DrawerLayout) rootView, bottomToolbar, bottombar,
          containerSelrivelOffers, containerRecentTracks, controlsContainer, binding_flMain,
          flToastContainer, gpsDrawerLayout, overlayContent, taskContainer, binding_taskDrawer,
          binding_toolbarContainer);
    }
    // Reached only through a break, with id still holding the constant that failed.
    // getResourceName turns it into a package:type/entry name, so a missing bottombar reports a
    // name ending in id/bottombar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
