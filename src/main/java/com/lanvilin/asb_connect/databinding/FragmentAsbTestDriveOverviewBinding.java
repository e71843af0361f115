/*
 * Gives typed access to the views of the fragment_asb_test_drive_overview layout. Callers either
 * call an inflate overload, which inflates the layout and passes its root to bind, or call bind on
 * a view that is already inflated. bind looks up each child by id and wraps the three overview
 * item views with ItemAsbTestDriveOverviewBinding.bind. It returns a complete instance, or throws
 * for the first required view it cannot find. Only btnGoBack and scrollView may be null; every
 * other field holds a found view.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class FragmentAsbTestDriveOverviewBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; clMainContainer points to this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnConfirm;

  @NonNull
  public final MaterialButton btnGetHelp;

  /**
   * Null when the bound layout has no btn_go_back view, so callers must check before using it.
   */
  @Nullable
  public final MaterialButton btnGoBack;

  @NonNull
  public final ConstraintLayout clMainContainer;

  /**
   * Each of the three item fields has the same binding type but wraps its own included view.
   */
  @NonNull
  public final ItemAsbTestDriveOverviewBinding firstOverviewItem;

  @NonNull
  public final MaterialCardView llHintContainer;

  @NonNull
  public final View llImageContainer;

  @Nullable
  public final ScrollView scrollView;

  @NonNull
  public final ItemAsbTestDriveOverviewBinding secondOverviewItem;

  @NonNull
  public final ItemAsbTestDriveOverviewBinding thirdOverviewItem;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private so that instances come only from bind, after every required view has been checked.
   */
  private FragmentAsbTestDriveOverviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnConfirm, @NonNull MaterialButton btnGetHelp,
      @Nullable MaterialButton btnGoBack, @NonNull ConstraintLayout clMainContainer,
      @NonNull ItemAsbTestDriveOverviewBinding firstOverviewItem,
      @NonNull MaterialCardView llHintContainer, @NonNull View llImageContainer,
      @Nullable ScrollView scrollView, @NonNull ItemAsbTestDriveOverviewBinding secondOverviewItem,
      @NonNull ItemAsbTestDriveOverviewBinding thirdOverviewItem,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.btnGetHelp = btnGetHelp;
    this.btnGoBack = btnGoBack;
    this.clMainContainer = clMainContainer;
    this.firstOverviewItem = firstOverviewItem;
    this.llHintContainer = llHintContainer;
    this.llImageContainer = llImageContainer;
    this.scrollView = scrollView;
    this.secondOverviewItem = secondOverviewItem;
    this.thirdOverviewItem = thirdOverviewItem;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbTestDriveOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout parameters from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbTestDriveOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the returned view is the layout
    // root rather than the parent. A given parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_asb_test_drive_overview, parent, false);
    // Attaching is done by hand after inflation; attachToParent true with a null parent throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbTestDriveOverviewBinding bind(@NonNull View rootView) {
    // Required views jump to the error below when missing; optional ones stay null.
    int id;
    // Each missing required view breaks to the shared throw while id still holds the failing id.
    // If both btn_get_help and toolbar are absent, the message names btn_get_help, because it is
    // checked first.
    missingId: {
      id = R.id.btn_confirm;
      MaterialButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_get_help;
      MaterialButton btnGetHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnGetHelp == null) {
        break missingId;
      }

      // This id is never reported, because the next required lookup overwrites it before any break
      // can happen.
      id = R.id.btn_go_back;
      MaterialButton btnGoBack = ViewBindings.findChildViewById(rootView, id);

      // The root is cast, not looked up; a root that is not a ConstraintLayout throws
      // ClassCastException instead of the missing-view error.
      ConstraintLayout clMainContainer = (ConstraintLayout) rootView;

      id = R.id.first_overview_item;
      View firstOverviewItem = ViewBindings.findChildViewById(rootView, id);
      if (firstOverviewItem == null) {
        break missingId;
      }
      // Reached only with a non-null view, so the nested bind never receives null.
      ItemAsbTestDriveOverviewBinding binding_firstOverviewItem = ItemAsbTestDriveOverviewBinding.bind(firstOverviewItem);

      id = R.id.ll_hint_container;
      MaterialCardView llHintContainer = ViewBindings.findChildViewById(rootView, id);
      if (llHintContainer == null) {
        break missingId;
      }

      id = R.id.ll_image_container;
      View llImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (llImageContainer == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.second_overview_item;
      View secondOverviewItem = ViewBindings.findChildViewById(rootView, id);
      if (secondOverviewItem == null) {
        break missingId;
      }
      ItemAsbTestDriveOverviewBinding binding_secondOverviewItem = ItemAsbTestDriveOverviewBinding.bind(secondOverviewItem);

      id = R.id.third_overview_item;
      View thirdOverviewItem = ViewBindings.findChildViewById(rootView, id);
      if (thirdOverviewItem == null) {
        break missingId;
      }
      ItemAsbTestDriveOverviewBinding binding_thirdOverviewItem = ItemAsbTestDriveOverviewBinding.bind(thirdOverviewItem);

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentAsbTestDriveOverviewBinding((ConstraintLayout) rootView, btnConfirm,
          btnGetHelp, btnGoBack, clMainContainer, binding_firstOverviewItem, llHintContainer,
          llImageContainer, scrollView, binding_secondOverviewItem, binding_thirdOverviewItem,
          toolbar);
    }
    // getResourceName turns the numeric id into a package:type/name string, so a missing help
    // button gives a message ending in id/btn_get_help.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
