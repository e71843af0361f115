/*
 * Wraps the subscription_package_view layout so callers reach its views through typed fields
 * instead of repeated lookups. Either inflate overload builds the view tree and passes it to bind,
 * which looks up each view by id in a fixed order, stores them through the private constructor and
 * returns the holder. bind can also be called directly on a tree inflated elsewhere. Eleven child
 * views are required, and a missing one stops binding with a NullPointerException.
 * linearLayoutCompat5 and view9 are optional and may be null.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class SubscriptionPackageViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView billing1;

  @NonNull
  public final TextView billing2;

  @NonNull
  public final TextView billing3;

  @NonNull
  public final TextView billing4;

  @NonNull
  public final ConstraintLayout clBillingMain;

  @NonNull
  public final ImageView ivCrown;

  /**
   * May be null, because bind stores it without a null check, so test it before use.
   */
  @Nullable
  public final LinearLayoutCompat linearLayoutCompat5;

  @NonNull
  public final LinearLayoutCompat llBillingHeader;

  @NonNull
  public final TextView tvBillingDiscount;

  @NonNull
  public final TextView tvBillingPeriod;

  @NonNull
  public final TextView tvBillingPrice;

  @NonNull
  public final TextView tvBillingPriceInfo;

  /**
   * May be null, for the same reason as linearLayoutCompat5.
   */
  @Nullable
  public final View view9;

  private SubscriptionPackageViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView billing1, @NonNull TextView billing2, @NonNull TextView billing3,
      @NonNull TextView billing4, @NonNull ConstraintLayout clBillingMain,
      @NonNull ImageView ivCrown, @Nullable LinearLayoutCompat linearLayoutCompat5,
      @NonNull LinearLayoutCompat llBillingHeader, @NonNull TextView tvBillingDiscount,
      @NonNull TextView tvBillingPeriod, @NonNull TextView tvBillingPrice,
      @NonNull TextView tvBillingPriceInfo, @Nullable View view9) {
    this.rootView = rootView;
    this.billing1 = billing1;
    this.billing2 = billing2;
    this.billing3 = billing3;
    this.billing4 = billing4;
    this.clBillingMain = clBillingMain;
    this.ivCrown = ivCrown;
    this.linearLayoutCompat5 = linearLayoutCompat5;
    this.llBillingHeader = llBillingHeader;
    this.tvBillingDiscount = tvBillingDiscount;
    this.tvBillingPeriod = tvBillingPeriod;
    this.tvBillingPrice = tvBillingPrice;
    this.tvBillingPriceInfo = tvBillingPriceInfo;
    this.view9 = view9;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionPackageViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the root's layout_ attributes are not turned into
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionPackageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout_ attributes become LayoutParams that fit it;
    // attaching is done separately below, so the inflated root is what gets bound.
    View root = inflater.inflate(R.layout.subscription_package_view, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionPackageViewBinding bind(@NonNull View rootView) {
    // id holds the last required view looked up, so a missing one can be reported by name.
    int id;
    // A null lookup breaks out of this block, so the code after it runs only on failure; reaching
    // the return means every required view was found.
    missingId: {
      id = R.id.billing_1;
      TextView billing1 = ViewBindings.findChildViewById(rootView, id);
      if (billing1 == null) {
        break missingId;
      }

      id = R.id.billing_2;
      TextView billing2 = ViewBindings.findChildViewById(rootView, id);
      if (billing2 == null) {
        break missingId;
      }

      id = R.id.billing_3;
      TextView billing3 = ViewBindings.findChildViewById(rootView, id);
      if (billing3 == null) {
        break missingId;
      }

      id = R.id.billing_4;
      TextView billing4 = ViewBindings.findChildViewById(rootView, id);
      if (billing4 == null) {
        break missingId;
      }

      id = R.id.cl_billing_main;
      ConstraintLayout clBillingMain = ViewBindings.findChildViewById(rootView, id);
      if (clBillingMain == null) {
        break missingId;
      }

      id = R.id.iv_crown;
      ImageView ivCrown = ViewBindings.findChildViewById(rootView, id);
      if (ivCrown == null) {
        break missingId;
      }

      // Optional lookup: id is not updated and a missing view gives a null field instead of an
      // exception.
      LinearLayoutCompat linearLayoutCompat5 = ViewBindings.findChildViewById(rootView,
          R.id.linearLayoutCompat5);

      id = R.id.ll_billing_header;
      LinearLayoutCompat llBillingHeader = ViewBindings.findChildViewById(rootView, id);
      if (llBillingHeader == null) {
        break missingId;
      }

      id = R.id.tv_billing_discount;
      TextView tvBillingDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvBillingDiscount == null) {
        break missingId;
      }

      id = R.id.tv_billing_period;
      TextView tvBillingPeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvBillingPeriod == null) {
        break missingId;
      }

      id = R.id.tv_billing_price;
      TextView tvBillingPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvBillingPrice == null) {
        break missingId;
      }

      id = R.id.tv_billing_price_info;
      TextView tvBillingPriceInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvBillingPriceInfo == null) {
        break missingId;
      }

      View view9 = ViewBindings.findChildViewById(rootView, R.id.view9);

      // The cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new SubscriptionPackageViewBinding((ConstraintLayout) rootView, billing1, billing2,
          billing3, billing4, clBillingMain, ivCrown, linearLayoutCompat5, llBillingHeader,
          tvBillingDiscount, tvBillingPeriod, tvBillingPrice, tvBillingPriceInfo, view9);
    }
    // Reached only by a break, so id names the first required view that was missing. For example,
    // if billing_1 and billing_2 exist but billing_3 does not, id is R.id.billing_3, and the later
    // views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
