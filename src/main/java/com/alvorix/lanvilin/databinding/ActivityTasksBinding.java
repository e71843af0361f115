/*
 * Binds the tasks layout, rooted at a CoordinatorLayout. It exposes a SlidingUpPanelLayout, a
 * TwoThirdsHeightFrameLayout bottom sheet with an overlay view, an ExpandableFabLayout with its
 * ExpandableFab, an ImageButton and three FrameLayouts. inflate builds R.layout.activity_tasks and
 * passes it to bind. bind resolves the nine ids in field order and throws NullPointerException
 * naming the first one absent. The root is cast only after every lookup succeeds, and each field
 * then holds the view found in the tree.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.task_manager.view.TwoThirdsHeightFrameLayout;
import com.alvorix.lanvilin.R;
import com.nambimobile.widgets.efab.ExpandableFab;
import com.nambimobile.widgets.efab.ExpandableFabLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public final class ActivityTasksBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Typed as TwoThirdsHeightFrameLayout, so the view under bottom_sheet must be that class. Any
   * other class throws ClassCastException when the lookup result is assigned.
   */
  @NonNull
  public final TwoThirdsHeightFrameLayout bottomSheet;

  @NonNull
  public final View bottomSheetOverlay;

  @NonNull
  public final ExpandableFabLayout clExpandable;

  @NonNull
  public final FrameLayout content;

  /**
   * Searched for from the root like every other view, not from clExpandable, so the binding does
   * not depend on where it sits under that layout.
   */
  @NonNull
  public final ExpandableFab fabAddTask;

  @NonNull
  public final ImageButton fabRecord;

  @NonNull
  public final FrameLayout framelayoutBottomSheet;

  @NonNull
  public final FrameLayout map;

  @NonNull
  public final SlidingUpPanelLayout slidingLayout;

  private ActivityTasksBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TwoThirdsHeightFrameLayout bottomSheet, @NonNull View bottomSheetOverlay,
      @NonNull ExpandableFabLayout clExpandable, @NonNull FrameLayout content,
      @NonNull ExpandableFab fabAddTask, @NonNull ImageButton fabRecord,
      @NonNull FrameLayout framelayoutBottomSheet, @NonNull FrameLayout map,
      @NonNull SlidingUpPanelLayout slidingLayout) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.bottomSheetOverlay = bottomSheetOverlay;
    this.clExpandable = clExpandable;
    this.content = content;
    this.fabAddTask = fabAddTask;
    this.fabRecord = fabRecord;
    this.framelayoutBottomSheet = framelayoutBottomSheet;
    this.map = map;
    this.slidingLayout = slidingLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTasksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTasksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, if given, only supplies layout params, and the inflated root is returned instead
    // of the parent. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_tasks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTasksBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.bottom_sheet;
      // The lookup's result is cast to the declared type on assignment. A missing view takes the
      // break path, while a view of the wrong type throws ClassCastException instead.
      TwoThirdsHeightFrameLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_overlay;
      View bottomSheetOverlay = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetOverlay == null) {
        break missingId;
      }

      id = R.id.cl_expandable;
      ExpandableFabLayout clExpandable = ViewBindings.findChildViewById(rootView, id);
      if (clExpandable == null) {
        break missingId;
      }

      // If both bottom_sheet_overlay and content are missing, only bottom_sheet_overlay is
      // reported, because it is checked first.
      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.fab_add_task;
      ExpandableFab fabAddTask = ViewBindings.findChildViewById(rootView, id);
      if (fabAddTask == null) {
        break missingId;
      }

      id = R.id.fab_record;
      ImageButton fabRecord = ViewBindings.findChildViewById(rootView, id);
      if (fabRecord == null) {
        break missingId;
      }

      id = R.id.framelayout_bottom_sheet;
      FrameLayout framelayoutBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (framelayoutBottomSheet == null) {
        break missingId;
      }

      id = R.id.map;
      FrameLayout map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.sliding_layout;
      SlidingUpPanelLayout slidingLayout = ViewBindings.findChildViewById(rootView, id);
      if (slidingLayout == null) {
        break missingId;
      }

      // All nine children have been found at this point. The cast to CoordinatorLayout then
      // rejects a root of any other type.
      return new ActivityTasksBinding((CoordinatorLayout) rootView, bottomSheet, bottomSheetOverlay,
          clExpandable, content, fabAddTask, fabRecord, framelayoutBottomSheet, map, slidingLayout);
    }
    // id names the first lookup that returned null, and its resource name goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
