/*
 * Wraps the safety_row layout: a LinearLayout root with two ImageViews and two TextViews, exposed
 * as public final fields. The inflate overloads produce the view tree, and bind fills the fields
 * after checking iv_safety_icon, iv_safety_point_list, tv_safety_number and tv_safety_text in that
 * order. The first ID not found aborts binding with a NullPointerException carrying its resource
 * name. A successful binding holds only non-null views.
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

public final class SafetyRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSafetyIcon;

  @NonNull
  public final ImageView ivSafetyPointList;

  @NonNull
  public final TextView tvSafetyNumber;

  @NonNull
  public final TextView tvSafetyText;

  private SafetyRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivSafetyIcon,
      @NonNull ImageView ivSafetyPointList, @NonNull TextView tvSafetyNumber,
      @NonNull TextView tvSafetyText) {
    this.rootView = rootView;
    this.ivSafetyIcon = ivSafetyIcon;
    this.ivSafetyPointList = ivSafetyPointList;
    this.tvSafetyNumber = tvSafetyNumber;
    this.tvSafetyText = tvSafetyText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SafetyRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root's layout_ attributes are not turned
    // into LayoutParams here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SafetyRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root is returned; if attachToParent is true, parent must
    // be non-null for the addView below.
    View root = inflater.inflate(R.layout.safety_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SafetyRowBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its ID to id first, so a break leaves id at the first missing view in the
    // order shown.
    missingId: {
      id = R.id.iv_safety_icon;
      ImageView ivSafetyIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSafetyIcon == null) {
        break missingId;
      }

      id = R.id.iv_safety_point_list;
      ImageView ivSafetyPointList = ViewBindings.findChildViewById(rootView, id);
      if (ivSafetyPointList == null) {
        break missingId;
      }

      id = R.id.tv_safety_number;
      TextView tvSafetyNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvSafetyNumber == null) {
        break missingId;
      }

      id = R.id.tv_safety_text;
      TextView tvSafetyText = ViewBindings.findChildViewById(rootView, id);
      if (tvSafetyText == null) {
        break missingId;
      }

      // Reached only when all four children exist; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new SafetyRowBinding((LinearLayout) rootView, ivSafetyIcon, ivSafetyPointList,
          tvSafetyNumber, tvSafetyText);
    }
    // Maps the failed numeric ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
