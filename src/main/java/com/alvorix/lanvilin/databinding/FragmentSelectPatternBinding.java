/*
 * Binds the pattern selection layout: a ConstraintLayout root with an AppBarLayout, a Toolbar, a
 * header TextView, a view-mode ImageView and a RecyclerView pick list. Either inflate overload
 * inflates R.layout.fragment_select_pattern and passes the root to bind. bind resolves the five
 * children in order, stopping at the first that is not found and reporting its resource name in a
 * NullPointerException; only when all are found does it call the private constructor.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.alvorix.lanvilin.R;

public final class FragmentSelectPatternBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final ImageView btnViewMode;

  @NonNull
  public final RecyclerView rvPickList;

  /**
   * This is the androidx.appcompat Toolbar, not the platform android.widget.Toolbar, so code using
   * the field needs the appcompat type.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvDialogHeader;

  private FragmentSelectPatternBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull ImageView btnViewMode,
      @NonNull RecyclerView rvPickList, @NonNull Toolbar toolbar,
      @NonNull TextView tvDialogHeader) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.btnViewMode = btnViewMode;
    this.rvPickList = rvPickList;
    this.toolbar = toolbar;
    this.tvDialogHeader = tvDialogHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectPatternBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false the parent is used only for layout params and the caller adds the
   * root later; with true the method adds it, so parent must then be non-null.
   */
  @NonNull
  public static FragmentSelectPatternBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_select_pattern, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectPatternBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id set for the error message.
    int id;
    // The lookup order decides which id is reported first: for example, with both toolbar and
    // tv_dialog_header missing the message names toolbar.
    missingId: {
      id = R.id.appbar_layout;
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.btn_view_mode;
      ImageView btnViewMode = ViewBindings.findChildViewById(rootView, id);
      if (btnViewMode == null) {
        break missingId;
      }

      id = R.id.rv_pick_list;
      RecyclerView rvPickList = ViewBindings.findChildViewById(rootView, id);
      if (rvPickList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_dialog_header;
      TextView tvDialogHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogHeader == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes after every lookup has passed, so a root of a different
      // type throws ClassCastException here.
      return new FragmentSelectPatternBinding((ConstraintLayout) rootView, appbarLayout, btnViewMode,
          rvPickList, toolbar, tvDialogHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
