/*
 * Gives typed access to the views of the fragment_asb_test_drive_safety_note layout. The inflate
 * overloads inflate that layout and hand its root to bind. bind looks up each child by id and
 * wraps any of the three item views it finds with ItemAsbCommonTextDrawableTopBinding.bind. It
 * then returns an instance, or throws for the first required view it cannot find. Only btnConfirm,
 * btnGetHelp, ervNotes and toolbar are required; every other looked-up field may be null, so
 * callers must check those.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.lanvilin.asb_connect.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class FragmentAsbTestDriveSafetyNoteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnConfirm;

  @NonNull
  public final MaterialButton btnGetHelp;

  @Nullable
  public final MaterialButton btnGoBack;

  /**
   * Holds the root itself, cast to ConstraintLayout, so it is the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout clMainContainer;

  @NonNull
  public final EpoxyRecyclerView ervNotes;

  /**
   * When item_first is absent, the nested binding itself is null, not a binding with empty views.
   */
  @Nullable
  public final ItemAsbCommonTextDrawableTopBinding itemFirst;

  @Nullable
  public final ItemAsbCommonTextDrawableTopBinding itemSecond;

  @Nullable
  public final ItemAsbCommonTextDrawableTopBinding itemThird;

  @Nullable
  public final LinearLayoutCompat llHintContainer;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Null when the layout has no warning_container; nothing in bind requires it.
   */
  @Nullable
  public final MaterialCardView warningContainer;

  private FragmentAsbTestDriveSafetyNoteBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnConfirm, @NonNull MaterialButton btnGetHelp,
      @Nullable MaterialButton btnGoBack, @NonNull ConstraintLayout clMainContainer,
      @NonNull EpoxyRecyclerView ervNotes,
      @Nullable ItemAsbCommonTextDrawableTopBinding itemFirst,
      @Nullable ItemAsbCommonTextDrawableTopBinding itemSecond,
      @Nullable ItemAsbCommonTextDrawableTopBinding itemThird,
      @Nullable LinearLayoutCompat llHintContainer, @NonNull MaterialToolbar toolbar,
      @Nullable MaterialCardView warningContainer) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.btnGetHelp = btnGetHelp;
    this.btnGoBack = btnGoBack;
    this.clMainContainer = clMainContainer;
    this.ervNotes = ervNotes;
    this.itemFirst = itemFirst;
    this.itemSecond = itemSecond;
    this.itemThird = itemThird;
    this.llHintContainer = llHintContainer;
    this.toolbar = toolbar;
    this.warningContainer = warningContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbTestDriveSafetyNoteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbTestDriveSafetyNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout root; the attach step
    // happens below.
    View root = inflater.inflate(R.layout.fragment_asb_test_drive_safety_note, parent, false);
    // A null parent combined with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbTestDriveSafetyNoteBinding bind(@NonNull View rootView) {
    // Required views jump to the error below when missing; optional ones stay null.
    int id;
    // A break carries control to the throw with id naming the lookup that failed. For example, if
    // ervNotes is missing, the message names erv_notes.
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

      id = R.id.btn_go_back;
      MaterialButton btnGoBack = ViewBindings.findChildViewById(rootView, id);

      // A root of any other type throws ClassCastException here, before later required checks run.
      ConstraintLayout clMainContainer = (ConstraintLayout) rootView;

      id = R.id.erv_notes;
      EpoxyRecyclerView ervNotes = ViewBindings.findChildViewById(rootView, id);
      if (ervNotes == null) {
        break missingId;
      }

      // Optional lookups pass the id constant directly and leave id untouched; the toolbar lookup
      // resets id before the next possible break.
      View itemFirst = ViewBindings.findChildViewById(rootView, R.id.item_first);
      ItemAsbCommonTextDrawableTopBinding binding_itemFirst;
      // Skips bind on an absent include so that no nested binding is built from a null view.
      if (itemFirst == null) {
        binding_itemFirst = null;
      } else {
        binding_itemFirst = ItemAsbCommonTextDrawableTopBinding.bind(itemFirst);
      }

      View itemSecond = ViewBindings.findChildViewById(rootView, R.id.item_second);
      ItemAsbCommonTextDrawableTopBinding binding_itemSecond;
      if (itemSecond == null) {
        binding_itemSecond = null;
      } else {
        binding_itemSecond = ItemAsbCommonTextDrawableTopBinding.bind(itemSecond);
      }

      View itemThird = ViewBindings.findChildViewById(rootView, R.id.item_third);
      ItemAsbCommonTextDrawableTopBinding binding_itemThird;
      if (itemThird == null) {
        binding_itemThird = null;
      } else {
        binding_itemThird = ItemAsbCommonTextDrawableTopBinding.bind(itemThird);
      }

      LinearLayoutCompat llHintContainer = ViewBindings.findChildViewById(rootView, R.id.ll_hint_container);

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Looked up after the last required check, so its absence can never cause the throw.
      MaterialCardView warningContainer = ViewBindings.findChildViewById(rootView, R.id.warning_container);

      return new FragmentAsbTestDriveSafetyNoteBinding((ConstraintLayout) rootView, btnConfirm,
          btnGetHelp, btnGoBack, clMainContainer, ervNotes, binding_itemFirst, binding_itemSecond,
          binding_itemThird, llHintContainer, toolbar, warningContainer);
    }
    // The thrown message combines the fixed prefix with the resource name, which ends in id/
    // followed by the missing view's id name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
