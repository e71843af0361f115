/*
 * Binds the poi_edit_activity layout to typed view references. Both inflate overloads load the
 * layout and pass its root to bind. bind looks up each required child in turn and hands them to
 * the private constructor, and it also works on a root inflated elsewhere. A child that cannot be
 * found ends binding with an exception naming it, so every returned instance has all its fields
 * set.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.task_manager.view.TwoThirdsHeightFrameLayout;
import com.alvorix.lanvilin.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public final class PoiEditActivityBinding implements ViewBinding {
  /**
   * Private so the root is reached only through getRoot, which narrows the ViewBinding return type
   * to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TwoThirdsHeightFrameLayout bottomSheet;

  @NonNull
  public final View bottomSheetOverlay;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final FrameLayout geometry;

  @NonNull
  public final SlidingUpPanelLayout slidingLayout;

  private PoiEditActivityBinding(@NonNull FrameLayout rootView,
      @NonNull TwoThirdsHeightFrameLayout bottomSheet, @NonNull View bottomSheetOverlay,
      @NonNull FrameLayout content, @NonNull FrameLayout geometry,
      @NonNull SlidingUpPanelLayout slidingLayout) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.bottomSheetOverlay = bottomSheetOverlay;
    this.content = content;
    this.geometry = geometry;
    this.slidingLayout = slidingLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PoiEditActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PoiEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters suited to it, and attaching is
    // left to the check below. So parent must be non-null whenever attachToParent is true, or
    // addView throws.
    View root = inflater.inflate(R.layout.poi_edit_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PoiEditActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its ID into id before searching, so breaking out leaves id naming the first
    // absent view. For example, with bottom_sheet and content both missing, bottom_sheet is the
    // one reported.
    missingId: {
      id = R.id.bottom_sheet;
      TwoThirdsHeightFrameLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_overlay;
      View bottomSheetOverlay = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetOverlay == null) {
        break missingId;
      }

      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.geometry;
      FrameLayout geometry = ViewBindings.findChildViewById(rootView, id);
      if (geometry == null) {
        break missingId;
      }

      id = R.id.sliding_layout;
      SlidingUpPanelLayout slidingLayout = ViewBindings.findChildViewById(rootView, id);
      if (slidingLayout == null) {
        break missingId;
      }

      // Requires the layout root to be a FrameLayout; another root type throws ClassCastException
      // here.
      return new PoiEditActivityBinding((FrameLayout) rootView, bottomSheet, bottomSheetOverlay,
          content, geometry, slidingLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
