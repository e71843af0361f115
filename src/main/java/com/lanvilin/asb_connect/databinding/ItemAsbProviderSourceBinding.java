/*
 * Binds the item_asb_provider_source layout, whose root must be a LinearLayout, to typed
 * references for its icon, check icon and title views. The inflate overloads build the tree and
 * pass it to bind. bind checks the three required children in order and constructs the immutable
 * holder, using the root itself as llContainer.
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

public final class ItemAsbProviderSourceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivProviderSourceCheckedIcon;

  @NonNull
  public final ImageView ivProviderSourceIcon;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextView tvProviderSourceTitle;

  private ItemAsbProviderSourceBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivProviderSourceCheckedIcon, @NonNull ImageView ivProviderSourceIcon,
      @NonNull LinearLayout llContainer, @NonNull TextView tvProviderSourceTitle) {
    this.rootView = rootView;
    this.ivProviderSourceCheckedIcon = ivProviderSourceCheckedIcon;
    this.ivProviderSourceIcon = ivProviderSourceIcon;
    this.llContainer = llContainer;
    this.tvProviderSourceTitle = tvProviderSourceTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAsbProviderSourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAsbProviderSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here and attaching happens separately, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_asb_provider_source, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: with both icons present and tv_provider_source_title absent, id is
   * R.id.tv_provider_source_title when the block is left, so the exception names that view.
   */
  @NonNull
  public static ItemAsbProviderSourceBinding bind(@NonNull View rootView) {
    // Stops at the first missing required view and reports its resource name.
    int id;
    missingId: {
      id = R.id.iv_provider_source_checked_icon;
      ImageView ivProviderSourceCheckedIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivProviderSourceCheckedIcon == null) {
        break missingId;
      }

      id = R.id.iv_provider_source_icon;
      ImageView ivProviderSourceIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivProviderSourceIcon == null) {
        break missingId;
      }

      // The root is reused rather than looked up, so id is left unchanged. A root that is not a
      // LinearLayout fails with ClassCastException instead of the missing-view message.
      LinearLayout llContainer = (LinearLayout) rootView;

      id = R.id.tv_provider_source_title;
      TextView tvProviderSourceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvProviderSourceTitle == null) {
        break missingId;
      }

      return new ItemAsbProviderSourceBinding((LinearLayout) rootView, ivProviderSourceCheckedIcon,
          ivProviderSourceIcon, llContainer, tvProviderSourceTitle);
    }
    // Reached only by a break; converts the last attempted ID to its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
