/*
 * Binds the track parameter selection layout: a FrameLayout root with a filter row, a floating
 * action button, a loading ProgressBar, a RecyclerView, a shadow container, a Toolbar and an
 * included empty-list layout. Both inflate overloads end in bind. bind uses the root itself as
 * container, resolves the seven children in order and, for the included layout, hands the found
 * view to LetsStartFragmentBinding.bind so the field holds a nested binding rather than a raw
 * view. The first child not found aborts with a NullPointerException naming its id.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.clans.fab.FloatingActionButton;
import com.alvorix.lanvilin.R;

public final class FragmentSelectTrackParamBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView: bind fills both from the root FrameLayout.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LinearLayout llTrackParamFilter;

  @NonNull
  public final FloatingActionButton menuActionButton;

  @NonNull
  public final ProgressBar pbLoadTrackParam;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout shadowContainer;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Holds a nested binding for the included layout; the view found for v_empty_list is not kept in
   * a field of its own.
   */
  @NonNull
  public final LetsStartFragmentBinding vEmptyList;

  private FragmentSelectTrackParamBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container, @NonNull LinearLayout llTrackParamFilter,
      @NonNull FloatingActionButton menuActionButton, @NonNull ProgressBar pbLoadTrackParam,
      @NonNull RecyclerView recyclerView, @NonNull FrameLayout shadowContainer,
      @NonNull Toolbar toolbar, @NonNull LetsStartFragmentBinding vEmptyList) {
    this.rootView = rootView;
    this.container = container;
    this.llTrackParamFilter = llTrackParamFilter;
    this.menuActionButton = menuActionButton;
    this.pbLoadTrackParam = pbLoadTrackParam;
    this.recyclerView = recyclerView;
    this.shadowContainer = shadowContainer;
    this.toolbar = toolbar;
    this.vEmptyList = vEmptyList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectTrackParamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent lends layout params during inflation while attachToRoot stays false; the root is
   * added to it afterwards only if attachToParent is true, so parent must not be null in that
   * case.
   */
  @NonNull
  public static FragmentSelectTrackParamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_select_track_param, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectTrackParamBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id set for the error message.
    int id;
    missingId: {
      // Taken by cast because findChildViewById searches only below the root; a root that is not a
      // FrameLayout throws ClassCastException before any lookup.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.ll_track_param_filter;
      LinearLayout llTrackParamFilter = ViewBindings.findChildViewById(rootView, id);
      if (llTrackParamFilter == null) {
        break missingId;
      }

      id = R.id.menu_action_button;
      FloatingActionButton menuActionButton = ViewBindings.findChildViewById(rootView, id);
      if (menuActionButton == null) {
        break missingId;
      }

      id = R.id.pb_load_track_param;
      ProgressBar pbLoadTrackParam = ViewBindings.findChildViewById(rootView, id);
      if (pbLoadTrackParam == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.shadowContainer;
      FrameLayout shadowContainer = ViewBindings.findChildViewById(rootView, id);
      if (shadowContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.v_empty_list;
      // Looked up as a plain View first so the null check can report v_empty_list by name before
      // the nested bind runs on it.
      View vEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (vEmptyList == null) {
        break missingId;
      }
      // Reached only after all seven ids of this layout have been found, so the nested bind is the
      // last step before construction.
      LetsStartFragmentBinding binding_vEmptyList = LetsStartFragmentBinding.bind(vEmptyList);

      return new FragmentSelectTrackParamBinding((FrameLayout) rootView, container,
          llTrackParamFilter, menuActionButton, pbLoadTrackParam, recyclerView, shadowContainer,
          toolbar, binding_vEmptyList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
