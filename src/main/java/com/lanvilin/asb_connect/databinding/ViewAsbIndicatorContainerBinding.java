/*
 * Binds the view_asb_indicator_container layout: a FrameLayout root holding a
 * CustomHorizontalScrollView and a LinearLayout, both found by id. inflate creates the tree and
 * hands the root to bind. bind fails with a NullPointerException naming cl_main_container or
 * hsv_main_scroll, whichever is missing first in that order, and otherwise fills both fields.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.lanvilin.asb_connect.presentation.common.view.indicator.CustomHorizontalScrollView;

public final class ViewAsbIndicatorContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as LinearLayout; a different view type under this id fails with ClassCastException when
   * bind assigns it.
   */
  @NonNull
  public final LinearLayout clMainContainer;

  @NonNull
  public final CustomHorizontalScrollView hsvMainScroll;

  private ViewAsbIndicatorContainerBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout clMainContainer,
      @NonNull CustomHorizontalScrollView hsvMainScroll) {
    this.rootView = rootView;
    this.clMainContainer = clMainContainer;
    this.hsvMainScroll = hsvMainScroll;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAsbIndicatorContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAsbIndicatorContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the FrameLayout root is returned for bind; a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.view_asb_indicator_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAsbIndicatorContainerBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id still held in "id".
    int id;
    // Each id is stored before its lookup so a break reports the right one.
    missingId: {
      id = R.id.cl_main_container;
      LinearLayout clMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (clMainContainer == null) {
        break missingId;
      }

      id = R.id.hsv_main_scroll;
      CustomHorizontalScrollView hsvMainScroll = ViewBindings.findChildViewById(rootView, id);
      if (hsvMainScroll == null) {
        break missingId;
      }

      // The root cast comes after both lookups, so a non-FrameLayout root surfaces as
      // ClassCastException only once both children are found.
      return new ViewAsbIndicatorContainerBinding((FrameLayout) rootView, clMainContainer,
          hsvMainScroll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
