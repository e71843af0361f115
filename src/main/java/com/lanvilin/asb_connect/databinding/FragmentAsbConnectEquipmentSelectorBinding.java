/*
 * Binds a constraint-layout screen with a toolbar, a title text view, an EpoxyRecyclerView,
 * continue and help buttons, and two LinearLayout containers. It also has an optional back button
 * and two optional dividers. bind checks six required lookups in a fixed order, breaking to one
 * error path that names the first missing id. Four optional lookups are stored even when null.
 * clMainContainer is taken from the root itself.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.lanvilin.asb_connect.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

public final class FragmentAsbConnectEquipmentSelectorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnContinue;

  @NonNull
  public final MaterialButton btnGetHelp;

  @Nullable
  public final MaterialButton btnGoBack;

  /**
   * This is assigned the root cast to ConstraintLayout instead of a child lookup, so it is
   * identical to getRoot.
   */
  @NonNull
  public final ConstraintLayout clMainContainer;

  @NonNull
  public final EpoxyRecyclerView ervRecyclerView;

  /**
   * This field is typed LinearLayout. The lookup result is assigned to that type, so a view of
   * another class with this id would throw ClassCastException during bind.
   */
  @Nullable
  public final LinearLayout fcvHintFragmentContainer;

  @NonNull
  public final LinearLayout fcvMainNavHostController;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvTitle;

  /**
   * Both divider fields are plain nullable Views and may be null independently of each other.
   */
  @Nullable
  public final View viewDivider;

  @Nullable
  public final View viewToolbarDivider;

  private FragmentAsbConnectEquipmentSelectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnContinue, @NonNull MaterialButton btnGetHelp,
      @Nullable MaterialButton btnGoBack, @NonNull ConstraintLayout clMainContainer,
      @NonNull EpoxyRecyclerView ervRecyclerView,
      @Nullable LinearLayout fcvHintFragmentContainer,
      @NonNull LinearLayout fcvMainNavHostController, @NonNull MaterialToolbar toolbar,
      @NonNull TextView tvTitle, @Nullable View viewDivider, @Nullable View viewToolbarDivider) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.btnGetHelp = btnGetHelp;
    this.btnGoBack = btnGoBack;
    this.clMainContainer = clMainContainer;
    this.ervRecyclerView = ervRecyclerView;
    this.fcvHintFragmentContainer = fcvHintFragmentContainer;
    this.fcvMainNavHostController = fcvMainNavHostController;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
    this.viewDivider = viewDivider;
    this.viewToolbarDivider = viewToolbarDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbConnectEquipmentSelectorBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbConnectEquipmentSelectorBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here. It must be non-null when attachToParent is true,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_asb_connect_equipment_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbConnectEquipmentSelectorBinding bind(@NonNull View rootView) {
    int id;
    // The required order is btn_continue, btn_get_help, erv_recycler_view,
    // fcv_main_nav_host_controller, toolbar, tv_title. For example, if the list and the title are
    // both missing, the error names erv_recycler_view.
    missingId: {
      id = R.id.btn_continue;
      MaterialButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btn_get_help;
      MaterialButton btnGetHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnGetHelp == null) {
        break missingId;
      }

      MaterialButton btnGoBack = ViewBindings.findChildViewById(rootView, R.id.btn_go_back);

      // This step has no presence check because the container is the root view cast to
      // ConstraintLayout.
      ConstraintLayout clMainContainer = (ConstraintLayout) rootView;

      id = R.id.erv_recycler_view;
      EpoxyRecyclerView ervRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ervRecyclerView == null) {
        break missingId;
      }

      LinearLayout fcvHintFragmentContainer = ViewBindings.findChildViewById(rootView,
          R.id.fcv_hint_fragment_container);

      id = R.id.fcv_main_nav_host_controller;
      LinearLayout fcvMainNavHostController = ViewBindings.findChildViewById(rootView, id);
      if (fcvMainNavHostController == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The divider lookups come after the last required check and are unchecked, so once tvTitle
      // is found nothing further in bind can break.
      View viewDivider = ViewBindings.findChildViewById(rootView, R.id.view_divider);

      View viewToolbarDivider = ViewBindings.findChildViewById(rootView, R.id.view_toolbar_divider);

      // The cast assumes the layout root is a ConstraintLayout, matching the earlier cast for
      // clMainContainer.
      return new FragmentAsbConnectEquipmentSelectorBinding((ConstraintLayout) rootView, btnContinue,
          btnGetHelp, btnGoBack, clMainContainer, ervRecyclerView, fcvHintFragmentContainer,
          fcvMainNavHostController, toolbar, tvTitle, viewDivider, viewToolbarDivider);
    }
    // Reached only through a break, with id holding the first required id that the lookup did not
    // find.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
