/*
 * Binds the pick_fullscreen_dialog layout: a ConstraintLayout root with an app bar, toolbar,
 * header text, sort and view-mode image buttons, an Epoxy recycler list and an included empty-list
 * section. bind finds each view by id in a fixed order and wraps the included section in its own
 * EmptyTasksListFragmentBinding. It then passes everything to the private constructor; inflate
 * only creates the layout and calls bind.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.alvorix.lanvilin.R;

public final class PickFullscreenDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final ImageView btnSort;

  @NonNull
  public final ImageView btnViewMode;

  /**
   * A nested binding rather than a view. Its root is the view found under R.id.empty_list, and
   * EmptyTasksListFragmentBinding.bind resolves its children.
   */
  @NonNull
  public final EmptyTasksListFragmentBinding emptyList;

  @NonNull
  public final EpoxyRecyclerView rvPickList;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvPickDialogHeader;

  private PickFullscreenDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull ImageView btnSort,
      @NonNull ImageView btnViewMode, @NonNull EmptyTasksListFragmentBinding emptyList,
      @NonNull EpoxyRecyclerView rvPickList, @NonNull Toolbar toolbar,
      @NonNull TextView tvPickDialogHeader) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.btnSort = btnSort;
    this.btnViewMode = btnViewMode;
    this.emptyList = emptyList;
    this.rvPickList = rvPickList;
    this.toolbar = toolbar;
    this.tvPickDialogHeader = tvPickDialogHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PickFullscreenDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PickFullscreenDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives the parent for layout params only. attachToParent is honored by the
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.pick_fullscreen_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickFullscreenDialogBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be reported by name.
    int id;
    // Lookups follow a fixed order, so if several views are missing the exception names the first
    // one, e.g. appbar_layout before toolbar.
    missingId: {
      id = R.id.appbar_layout;
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.btn_sort;
      ImageView btnSort = ViewBindings.findChildViewById(rootView, id);
      if (btnSort == null) {
        break missingId;
      }

      id = R.id.btn_view_mode;
      ImageView btnViewMode = ViewBindings.findChildViewById(rootView, id);
      if (btnViewMode == null) {
        break missingId;
      }

      id = R.id.empty_list;
      // Fetched as a plain View because the included layout is wrapped by its own binding class
      // next.
      View emptyList = ViewBindings.findChildViewById(rootView, id);
      if (emptyList == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so anything EmptyTasksListFragmentBinding.bind throws
      // escapes before rv_pick_list, toolbar and the header are checked.
      EmptyTasksListFragmentBinding binding_emptyList = EmptyTasksListFragmentBinding.bind(emptyList);

      id = R.id.rv_pick_list;
      EpoxyRecyclerView rvPickList = ViewBindings.findChildViewById(rootView, id);
      if (rvPickList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_pick_dialog_header;
      TextView tvPickDialogHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvPickDialogHeader == null) {
        break missingId;
      }

      // The emptyList field gets the nested binding, not the raw view. The root cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new PickFullscreenDialogBinding((ConstraintLayout) rootView, appbarLayout, btnSort,
          btnViewMode, binding_emptyList, rvPickList, toolbar, tvPickDialogHeader);
    }
    // Reached only after a break, when id names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
