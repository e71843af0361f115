/*
 * Gives typed access to the views of the vehicle edit host screen: a toolbar, a tab strip, a
 * ViewPager2 inside a pager container and a circular progress indicator. inflate builds the view
 * tree and passes its root to bind, which finds each view by id and throws on the first one
 * missing; all fields are required. The ConstraintLayout root doubles as clMainContainer without a
 * lookup.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.lanvilin.asb_connect.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.tabs.TabLayout;

public final class FragmentAsbVehicleEditMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root returned by getRoot, assigned by a cast in bind rather than found by
   * id.
   */
  @NonNull
  public final ConstraintLayout clMainContainer;

  @NonNull
  public final LinearLayout llPagerContainer;

  @NonNull
  public final CircularProgressIndicator progressBarLoad;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentAsbVehicleEditMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMainContainer, @NonNull LinearLayout llPagerContainer,
      @NonNull CircularProgressIndicator progressBarLoad, @NonNull TabLayout tabLayout,
      @NonNull MaterialToolbar toolbar, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.clMainContainer = clMainContainer;
    this.llPagerContainer = llPagerContainer;
    this.progressBarLoad = progressBarLoad;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbVehicleEditMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleEditMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root, not the parent, is returned and handed to bind; a
    // true attachToParent with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_edit_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleEditMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      // This cast is the first step of the block, so a root of another type throws
      // ClassCastException before any id is checked.
      ConstraintLayout clMainContainer = (ConstraintLayout) rootView;

      // Lookups follow field order, which decides the id named in the error when several views are
      // missing.
      id = R.id.ll_pager_container;
      LinearLayout llPagerContainer = ViewBindings.findChildViewById(rootView, id);
      if (llPagerContainer == null) {
        break missingId;
      }

      id = R.id.progress_bar_load;
      CircularProgressIndicator progressBarLoad = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoad == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentAsbVehicleEditMainBinding((ConstraintLayout) rootView, clMainContainer,
          llPagerContainer, progressBarLoad, tabLayout, toolbar, viewPager);
    }
    // Reached only by break; for example, a layout lacking view_pager gives a message ending in
    // com.lanvilin.asb_connect:id/view_pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
