/*
 * Binds the product_activated_dialog_fragment layout, a LinearLayout root holding two TextViews,
 * tv_description1 and tv_description2. Both inflate overloads funnel through bind, which resolves
 * the two children by app ids and throws if either is missing, so a returned binding has both
 * fields set.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class ProductActivatedDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDescription1;

  @NonNull
  public final TextView tvDescription2;

  private ProductActivatedDialogFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvDescription1, @NonNull TextView tvDescription2) {
    this.rootView = rootView;
    this.tvDescription1 = tvDescription1;
    this.tvDescription2 = tvDescription2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductActivatedDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductActivatedDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to resolve layout params; attaching, if requested, happens after
    // inflation through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.product_activated_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductActivatedDialogFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in declaration order, and id is reassigned before each lookup so the error path
    // reports the first missing view, for example tv_description2 when only the first description
    // exists.
    missingId: {
      id = R.id.tv_description1;
      TextView tvDescription1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription1 == null) {
        break missingId;
      }

      id = R.id.tv_description2;
      TextView tvDescription2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription2 == null) {
        break missingId;
      }

      return new ProductActivatedDialogFragmentBinding((LinearLayout) rootView, tvDescription1,
          tvDescription2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
