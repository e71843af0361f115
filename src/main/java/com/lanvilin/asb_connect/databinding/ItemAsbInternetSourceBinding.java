/*
 * Binds the item_asb_internet_source layout, a LinearLayout root holding two icons and a title.
 * inflate produces the tree and calls bind. bind finds the icons and the title by id and reuses
 * the root itself as llContainer, so that field and getRoot refer to one object. A missing
 * required child ends binding with an exception that names its resource.
 */
package com.lanvilin.asb_connect.databinding;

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

import com.lanvilin.asb_connect.R;

public final class ItemAsbInternetSourceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivInternetSourceCheckedIcon;

  @NonNull
  public final ImageView ivInternetSourceIcon;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextView tvInternetSourceTitle;

  private ItemAsbInternetSourceBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivInternetSourceCheckedIcon, @NonNull ImageView ivInternetSourceIcon,
      @NonNull LinearLayout llContainer, @NonNull TextView tvInternetSourceTitle) {
    this.rootView = rootView;
    this.ivInternetSourceCheckedIcon = ivInternetSourceCheckedIcon;
    this.ivInternetSourceIcon = ivInternetSourceIcon;
    this.llContainer = llContainer;
    this.tvInternetSourceTitle = tvInternetSourceTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAsbInternetSourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAsbInternetSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation with the parent supplied keeps parent-based layout params while returning
    // the item's root view; attaching happens separately below.
    View root = inflater.inflate(R.layout.item_asb_internet_source, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAsbInternetSourceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_internet_source_checked_icon;
      ImageView ivInternetSourceCheckedIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivInternetSourceCheckedIcon == null) {
        break missingId;
      }

      id = R.id.iv_internet_source_icon;
      ImageView ivInternetSourceIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivInternetSourceIcon == null) {
        break missingId;
      }

      // This cast sits between the lookups but does not touch id. A root that is not a
      // LinearLayout throws ClassCastException only after both icons have been found.
      LinearLayout llContainer = (LinearLayout) rootView;

      id = R.id.tv_internet_source_title;
      TextView tvInternetSourceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInternetSourceTitle == null) {
        break missingId;
      }

      // The same rootView is cast again for the private field, so rootView and llContainer hold
      // one reference.
      return new ItemAsbInternetSourceBinding((LinearLayout) rootView, ivInternetSourceCheckedIcon,
          ivInternetSourceIcon, llContainer, tvInternetSourceTitle);
    }
    // id here is the last id assigned, so if tv_internet_source_title is missing, the message
    // names it and not an earlier icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
