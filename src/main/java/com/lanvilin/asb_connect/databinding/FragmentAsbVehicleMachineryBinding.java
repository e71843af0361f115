/*
 * Binds the machinery list screen: a ConstraintLayout root holding a toolbar, a swipe-to-refresh
 * Epoxy list, create and save buttons, a loading frame with a progress indicator, and empty-list
 * views. Both inflate overloads delegate to bind, which treats all ten child views as required.
 * The first lookup that returns null aborts with a NullPointerException naming that id, so every
 * field of a constructed instance is non-null.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.lanvilin.asb_connect.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

@SuppressWarnings("ALL")
public final class FragmentAsbVehicleMachineryBinding implements ViewBinding {
  /**
   * getRoot exposes this with its ConstraintLayout type; bind casts the given root to it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton btnCreate;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final ConstraintLayout clEmptyList;

  @NonNull
  public final EpoxyRecyclerView epoxyRecycleView;

  @NonNull
  public final FrameLayout flLoading;

  @NonNull
  public final ImageView imEmptyList;

  @NonNull
  public final CircularProgressIndicator progress;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvEmptyListTitle;

  private FragmentAsbVehicleMachineryBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton btnCreate, @NonNull MaterialButton btnSave,
      @NonNull ConstraintLayout clEmptyList, @NonNull EpoxyRecyclerView epoxyRecycleView,
      @NonNull FrameLayout flLoading, @NonNull ImageView imEmptyList,
      @NonNull CircularProgressIndicator progress, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvEmptyListTitle) {
    this.rootView = rootView;
    this.btnCreate = btnCreate;
    this.btnSave = btnSave;
    this.clEmptyList = clEmptyList;
    this.epoxyRecycleView = epoxyRecycleView;
    this.flLoading = flLoading;
    this.imEmptyList = imEmptyList;
    this.progress = progress;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
    this.tvEmptyListTitle = tvEmptyListTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbVehicleMachineryBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleMachineryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here and addView does the attaching; a true
    // attachToParent with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_machinery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleMachineryBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block and reports its id below.
    int id;
    // Lookups run in declaration order from btn_create to tv_empty_list_title. Because id is
    // overwritten before each lookup, the reported id is the earliest missing one: progress rather
    // than toolbar when both are absent.
    missingId: {
      id = R.id.btn_create;
      FloatingActionButton btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.btn_save;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.cl_empty_list;
      ConstraintLayout clEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (clEmptyList == null) {
        break missingId;
      }

      id = R.id.epoxy_recycle_view;
      EpoxyRecyclerView epoxyRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (epoxyRecycleView == null) {
        break missingId;
      }

      id = R.id.fl_loading;
      FrameLayout flLoading = ViewBindings.findChildViewById(rootView, id);
      if (flLoading == null) {
        break missingId;
      }

      id = R.id.im_empty_list;
      ImageView imEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (imEmptyList == null) {
        break missingId;
      }

      id = R.id.progress;
      CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // Found by id beneath the root like the other views; the list and the refresh layout are
      // bound independently, so their nesting in the layout is not checked here.
      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_empty_list_title;
      TextView tvEmptyListTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyListTitle == null) {
        break missingId;
      }

      // The cast runs only after all ten lookups succeed, so a root of the wrong type fails with
      // ClassCastException rather than the missing-view error.
      return new FragmentAsbVehicleMachineryBinding((ConstraintLayout) rootView, btnCreate, btnSave,
          clEmptyList, epoxyRecycleView, flLoading, imEmptyList, progress, swipeRefreshLayout,
          toolbar, tvEmptyListTitle);
    }
    // Reached only by a break, with id holding the failed lookup; getResourceName formats it for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
