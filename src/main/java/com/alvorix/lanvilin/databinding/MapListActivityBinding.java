/*
 * Binds the map_list_activity layout: a RelativeLayout root holding a SlidingUpPanelLayout, a
 * custom TwoThirdsHeightFrameLayout, an overlay view, a content FrameLayout and a
 * FloatingActionButton. inflate creates the tree and bind resolves the five children in field
 * order. bind then builds the holder, or throws on the first id that is absent.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.task_manager.view.TwoThirdsHeightFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alvorix.lanvilin.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public final class MapListActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to RelativeLayout, so the layout's top element must
   * be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TwoThirdsHeightFrameLayout bottomSheet;

  /**
   * Kept as a plain View, so any view type declared under bottom_sheet_overlay satisfies the
   * lookup.
   */
  @NonNull
  public final View bottomSheetOverlay;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final FloatingActionButton fabRecord;

  @NonNull
  public final SlidingUpPanelLayout slidingLayout;

  private MapListActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull TwoThirdsHeightFrameLayout bottomSheet, @NonNull View bottomSheetOverlay,
      @NonNull FrameLayout content, @NonNull FloatingActionButton fabRecord,
      @NonNull SlidingUpPanelLayout slidingLayout) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.bottomSheetOverlay = bottomSheetOverlay;
    this.content = content;
    this.fabRecord = fabRecord;
    this.slidingLayout = slidingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no container LayoutParams and stays detached until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs LayoutParams here. Attaching happens below, and only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.map_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapListActivityBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first stores its id, so breaking out of this block leaves the missing view's id
    // for the error path. For example, if content is absent, fab_record and sliding_layout are
    // never searched.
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

      id = R.id.fab_record;
      FloatingActionButton fabRecord = ViewBindings.findChildViewById(rootView, id);
      if (fabRecord == null) {
        break missingId;
      }

      id = R.id.sliding_layout;
      SlidingUpPanelLayout slidingLayout = ViewBindings.findChildViewById(rootView, id);
      if (slidingLayout == null) {
        break missingId;
      }

      // Built only when all five views were found, and the cast requires a RelativeLayout root.
      return new MapListActivityBinding((RelativeLayout) rootView, bottomSheet, bottomSheetOverlay,
          content, fabRecord, slidingLayout);
    }
    // Turns the failing id into its package:id/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
