/*
 * Binds the dialog_powersteer_adjust_item layout, whose root view, a TextView, is also the only
 * bound view. bind does no child lookup: it casts the root once and stores it as both rootView and
 * itemParamName, so both fields and getRoot refer to the same object.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alvorix.lanvilin.R;

public final class DialogPowersteerAdjustItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView itemParamName;

  private DialogPowersteerAdjustItemBinding(@NonNull TextView rootView,
      @NonNull TextView itemParamName) {
    this.rootView = rootView;
    this.itemParamName = itemParamName;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPowersteerAdjustItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPowersteerAdjustItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_powersteer_adjust_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPowersteerAdjustItemBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so this check is what turns a null root
    // into a NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here.
    TextView itemParamName = (TextView) rootView;

    return new DialogPowersteerAdjustItemBinding((TextView) rootView, itemParamName);
  }
}
