/*
 * Binds the item_asb_machinery_type_header layout, whose root is its only bound view: a single
 * TextView that acts as both the root and tvTitle. The inflate overloads build the view and hand
 * it to bind, which casts the root instead of searching for children, so there is no missing-id
 * path.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanvilin.asb_connect.R;

public final class ItemAsbMachineryTypeHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvTitle;

  private ItemAsbMachineryTypeHeaderBinding(@NonNull TextView rootView,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAsbMachineryTypeHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAsbMachineryTypeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching through addView keeps the return
    // value the TextView, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_asb_machinery_type_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAsbMachineryTypeHeaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws a ClassCastException if the root is not a TextView; rootView and tvTitle end up as
    // the same object.
    TextView tvTitle = (TextView) rootView;

    return new ItemAsbMachineryTypeHeaderBinding((TextView) rootView, tvTitle);
  }
}
