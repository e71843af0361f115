/*
 * Binds the view_model_offer_price layout, a LinearLayout root with one required TextView held in
 * tvOfferPrice. inflate builds the tree and passes it to bind, which finds that view or throws.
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

public final class ViewModelOfferPriceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvOfferPrice;

  private ViewModelOfferPriceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvOfferPrice) {
    this.rootView = rootView;
    this.tvOfferPrice = tvOfferPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewModelOfferPriceBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the tree is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewModelOfferPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the LinearLayout root itself, which bind casts.
    View root = inflater.inflate(R.layout.view_model_offer_price, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewModelOfferPriceBinding bind(@NonNull View rootView) {
    // A single lookup, so the null check throws directly with the resource name, for example
    // "com.alvorix.lanvilin:id/tv_offer_price".
    int id = R.id.tv_offer_price;
    TextView tvOfferPrice = ViewBindings.findChildViewById(rootView, id);
    if (tvOfferPrice == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Throws ClassCastException if the root is not a LinearLayout.
    return new ViewModelOfferPriceBinding((LinearLayout) rootView, tvOfferPrice);
  }
}
