/*
 * Binds the views of the sort_select_row layout to typed final fields: a LinearLayout root, an
 * ImageView and a TextView. Both inflate overloads funnel into bind, which looks the children up
 * by id and either builds the holder or throws, naming the first id it could not find. The row's
 * own root doubles as llSortItem, so only two lookups can fail.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class SortSelectRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSortIsSelected;

  /**
   * Refers to the same LinearLayout object as rootView, because bind passes the cast root for
   * both.
   */
  @NonNull
  public final LinearLayout llSortItem;

  @NonNull
  public final TextView tvSortItemName;

  private SortSelectRowBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivSortIsSelected, @NonNull LinearLayout llSortItem,
      @NonNull TextView tvSortItemName) {
    this.rootView = rootView;
    this.ivSortIsSelected = ivSortIsSelected;
    this.llSortItem = llSortItem;
    this.tvSortItemName = tvSortItemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SortSelectRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SortSelectRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive layout params for the root. Attaching
    // is always done by hand below, so when attachToParent is true a null parent ends in a
    // NullPointerException.
    View root = inflater.inflate(R.layout.sort_select_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SortSelectRowBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out while id still holds the id it tried, so the thrown message
    // names the first missing view. For example, a layout that has iv_sort_is_selected but lacks
    // tv_sort_item_name reports tv_sort_item_name.
    missingId: {
      id = R.id.iv_sort_is_selected;
      ImageView ivSortIsSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivSortIsSelected == null) {
        break missingId;
      }

      // No lookup or null check is done for this field. A layout root that is not a LinearLayout
      // throws ClassCastException here instead of the missing-id message.
      LinearLayout llSortItem = (LinearLayout) rootView;

      id = R.id.tv_sort_item_name;
      TextView tvSortItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvSortItemName == null) {
        break missingId;
      }

      return new SortSelectRowBinding((LinearLayout) rootView, ivSortIsSelected, llSortItem,
          tvSortItemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
