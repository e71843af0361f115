/*
 * Binds the item_asb_test_drive_warning_header layout, whose root is a LinearLayoutCompat, to a
 * card container and three included sub-layouts. For each included child, bind finds its root view
 * and wraps it in its own ItemAsbCommonTextDrawableTopBinding. Callers reach the inner views
 * through itemFirst, itemSecond and itemThird. The inflate overloads create the tree and delegate
 * to bind, and the references are fixed after construction.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemAsbTestDriveWarningHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * A nested binding rather than a view, built from the view found under item_first.
   */
  @NonNull
  public final ItemAsbCommonTextDrawableTopBinding itemFirst;

  @NonNull
  public final ItemAsbCommonTextDrawableTopBinding itemSecond;

  @NonNull
  public final ItemAsbCommonTextDrawableTopBinding itemThird;

  @NonNull
  public final LinearLayoutCompat llMainLayout;

  @NonNull
  public final MaterialCardView warningContainer;

  private ItemAsbTestDriveWarningHeaderBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ItemAsbCommonTextDrawableTopBinding itemFirst,
      @NonNull ItemAsbCommonTextDrawableTopBinding itemSecond,
      @NonNull ItemAsbCommonTextDrawableTopBinding itemThird,
      @NonNull LinearLayoutCompat llMainLayout, @NonNull MaterialCardView warningContainer) {
    this.rootView = rootView;
    this.itemFirst = itemFirst;
    this.itemSecond = itemSecond;
    this.itemThird = itemThird;
    this.llMainLayout = llMainLayout;
    this.warningContainer = warningContainer;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAsbTestDriveWarningHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAsbTestDriveWarningHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent, but attaching is done by hand afterwards, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_asb_test_drive_warning_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each include is resolved in two steps: the view under its ID is checked for null, then handed
   * to ItemAsbCommonTextDrawableTopBinding.bind. Example: if item_second is absent, id is
   * R.id.item_second at the break, and itemFirst has already been bound by then.
   */
  @NonNull
  public static ItemAsbTestDriveWarningHeaderBinding bind(@NonNull View rootView) {
    // Stops at the first missing required view and reports its resource name.
    int id;
    missingId: {
      id = R.id.item_first;
      View itemFirst = ViewBindings.findChildViewById(rootView, id);
      if (itemFirst == null) {
        break missingId;
      }
      ItemAsbCommonTextDrawableTopBinding itemFirst_binding = ItemAsbCommonTextDrawableTopBinding.bind(itemFirst);

      id = R.id.item_second;
      View itemSecond = ViewBindings.findChildViewById(rootView, id);
      if (itemSecond == null) {
        break missingId;
      }
      ItemAsbCommonTextDrawableTopBinding itemSecond_binding = ItemAsbCommonTextDrawableTopBinding.bind(itemSecond);

      id = R.id.item_third;
      View itemThird = ViewBindings.findChildViewById(rootView, id);
      if (itemThird == null) {
        break missingId;
      }
      ItemAsbCommonTextDrawableTopBinding itemThird_binding = ItemAsbCommonTextDrawableTopBinding.bind(itemThird);

      // The root stands in as llMainLayout without a lookup, so id keeps its previous value. A
      // root of another type throws ClassCastException.
      LinearLayoutCompat llMainLayout = (LinearLayoutCompat) rootView;

      id = R.id.warning_container;
      MaterialCardView warningContainer = ViewBindings.findChildViewById(rootView, id);
      if (warningContainer == null) {
        break missingId;
      }

      return new ItemAsbTestDriveWarningHeaderBinding((LinearLayoutCompat) rootView, itemFirst_binding,
          itemSecond_binding, itemThird_binding, llMainLayout, warningContainer);
    }
    // Only the null checks in this method reach here; the exception names the last ID that was
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
