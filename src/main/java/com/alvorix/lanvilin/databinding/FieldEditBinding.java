/*
 * Binds the field_edit layout, a FrameLayout root whose children include a sliding panel, a bottom
 * sheet with its overlay, a content frame, a save button and a geometry-warning view. The inflate
 * overloads create the tree and pass its root to bind. bind resolves six children by id in order
 * and returns a binding only when every one is present. Otherwise it throws, naming the first id
 * it did not find.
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

import com.lanvilin.gps_guidance.ui.dialog.field.InvalidFieldGeometryWarningView;
import com.lanvilin.task_manager.view.HalfHeightFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alvorix.lanvilin.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * Several of the bound views come from other packages: HalfHeightFrameLayout,
 * InvalidFieldGeometryWarningView, the material FloatingActionButton and SlidingUpPanelLayout.
 * Their ids must refer to views of exactly these types in the layout.
 */
public final class FieldEditBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final HalfHeightFrameLayout bottomSheet;

  @NonNull
  public final View bottomSheetOverlay;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final FloatingActionButton fabSave;

  @NonNull
  public final InvalidFieldGeometryWarningView invalidGeometryWarning;

  @NonNull
  public final SlidingUpPanelLayout slidingLayout;

  /**
   * Only bind constructs this class, so each of the six child fields is non-null once a binding
   * exists.
   */
  private FieldEditBinding(@NonNull FrameLayout rootView,
      @NonNull HalfHeightFrameLayout bottomSheet, @NonNull View bottomSheetOverlay,
      @NonNull FrameLayout content, @NonNull FloatingActionButton fabSave,
      @NonNull InvalidFieldGeometryWarningView invalidGeometryWarning,
      @NonNull SlidingUpPanelLayout slidingLayout) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.bottomSheetOverlay = bottomSheetOverlay;
    this.content = content;
    this.fabSave = fabSave;
    this.invalidGeometryWarning = invalidGeometryWarning;
    this.slidingLayout = slidingLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FieldEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FieldEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached during inflation, so the returned root is the layout's own
    // FrameLayout that bind casts below.
    View root = inflater.inflate(R.layout.field_edit, parent, false);
    if (attachToParent) {
      // Passing attachToParent as true with a null parent throws a NullPointerException at this
      // call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FieldEditBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.bottom_sheet;
      // findChildViewById returns its generic type unchecked, so if bottom_sheet belongs to some
      // other view class, the ClassCastException appears at this assignment rather than inside the
      // lookup.
      HalfHeightFrameLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_overlay;
      View bottomSheetOverlay = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetOverlay == null) {
        break missingId;
      }

      // R.id.content comes from the app's R class imported above, not from android.R, so it
      // matches only the layout's own content frame.
      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.fab_save;
      FloatingActionButton fabSave = ViewBindings.findChildViewById(rootView, id);
      if (fabSave == null) {
        break missingId;
      }

      id = R.id.invalid_geometry_warning;
      // The same invalid_geometry_warning id is also bound by FieldEditFragmentBinding. Each
      // binding resolves it under its own root, so they hold whatever separate view each layout
      // contains.
      InvalidFieldGeometryWarningView invalidGeometryWarning = ViewBindings.findChildViewById(rootView, id);
      if (invalidGeometryWarning == null) {
        break missingId;
      }

      id = R.id.sliding_layout;
      // sliding_layout is checked last. A layout missing both bottom_sheet and sliding_layout is
      // therefore reported for bottom_sheet.
      SlidingUpPanelLayout slidingLayout = ViewBindings.findChildViewById(rootView, id);
      if (slidingLayout == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new FieldEditBinding((FrameLayout) rootView, bottomSheet, bottomSheetOverlay, content,
          fabSave, invalidGeometryWarning, slidingLayout);
    }
    // id names the lookup that broke out of the block, since each step sets it just before
    // searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
