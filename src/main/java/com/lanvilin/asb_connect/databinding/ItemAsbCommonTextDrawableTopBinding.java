package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;

/**
 * Holds the two views of item_asb_common_text_drawable_top. Both are required, so bind either
 * returns a complete binding or throws.
 */
public final class ItemAsbCommonTextDrawableTopBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final View viewDot;

  private ItemAsbCommonTextDrawableTopBinding(@NonNull final LinearLayoutCompat rootView,
      @NonNull final TextView tvText, @NonNull final View viewDot) {
    this.rootView = rootView;
    this.tvText = tvText;
    this.viewDot = viewDot;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAsbCommonTextDrawableTopBinding inflate(
      @NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAsbCommonTextDrawableTopBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflating with attach set to false makes the inflater return the item's root rather than the
    // parent. The parent still supplies layout params.
    final View root = inflater.inflate(R.layout.item_asb_common_text_drawable_top, parent, false);
    // A true value needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAsbCommonTextDrawableTopBinding bind(@NonNull final View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.view_dot;
      View viewDot = ViewBindings.findChildViewById(rootView, id);
      if (viewDot == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayoutCompat. Any other root throws
      // ClassCastException.
      return new ItemAsbCommonTextDrawableTopBinding((LinearLayoutCompat) rootView, tvText, viewDot);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
