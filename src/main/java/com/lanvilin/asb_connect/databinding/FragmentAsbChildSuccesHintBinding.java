/*
 * Holds typed references to a scrolling layout made of four repeated item rows, a connections text
 * view and an optional title. bind looks up each row by id and wraps it in its own
 * ItemAsbChildSuccessHintItemBinding, so callers reach each row's subviews through a nested
 * binding. Required views are checked in a fixed order, and the first one missing ends binding
 * with a NullPointerException naming it. The title is looked up without a check and may be null.
 * Both inflate overloads finish by calling bind on the freshly inflated root.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;

public final class FragmentAsbChildSuccesHintBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ItemAsbChildSuccessHintItemBinding itemInternet;

  @NonNull
  public final ItemAsbChildSuccessHintItemBinding itemNtrip;

  @NonNull
  public final ItemAsbChildSuccessHintItemBinding itemPowerWheel;

  @NonNull
  public final ItemAsbChildSuccessHintItemBinding itemSteeringController;

  @NonNull
  public final TextView tvConnections;

  /**
   * This field is nullable because bind stores whatever the lookup returns and does not fail when
   * this view is absent.
   */
  @Nullable
  public final TextView tvTitle;

  private FragmentAsbChildSuccesHintBinding(@NonNull ScrollView rootView,
      @NonNull ItemAsbChildSuccessHintItemBinding itemInternet,
      @NonNull ItemAsbChildSuccessHintItemBinding itemNtrip,
      @NonNull ItemAsbChildSuccessHintItemBinding itemPowerWheel,
      @NonNull ItemAsbChildSuccessHintItemBinding itemSteeringController,
      @NonNull TextView tvConnections, @Nullable TextView tvTitle) {
    this.rootView = rootView;
    this.itemInternet = itemInternet;
    this.itemNtrip = itemNtrip;
    this.itemPowerWheel = itemPowerWheel;
    this.itemSteeringController = itemSteeringController;
    this.tvConnections = tvConnections;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbChildSuccesHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbChildSuccesHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps parent to layout params only. When attachToParent is true, parent
    // must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_asb_child_succes_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbChildSuccesHintBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each required lookup so that, on break, it holds the first id found
    // missing. For example, if item_internet binds but item_ntrip is absent, id is R.id.item_ntrip
    // and the message names that resource.
    missingId: {
      id = R.id.item_internet;
      View itemInternet = ViewBindings.findChildViewById(rootView, id);
      if (itemInternet == null) {
        break missingId;
      }
      // The nested bind runs on the row view right after the row is found, so any exception it
      // throws propagates from here before the later rows are looked up.
      ItemAsbChildSuccessHintItemBinding binding_itemInternet = ItemAsbChildSuccessHintItemBinding.bind(itemInternet);

      id = R.id.item_ntrip;
      View itemNtrip = ViewBindings.findChildViewById(rootView, id);
      if (itemNtrip == null) {
        break missingId;
      }
      ItemAsbChildSuccessHintItemBinding binding_itemNtrip = ItemAsbChildSuccessHintItemBinding.bind(itemNtrip);

      id = R.id.item_power_wheel;
      View itemPowerWheel = ViewBindings.findChildViewById(rootView, id);
      if (itemPowerWheel == null) {
        break missingId;
      }
      ItemAsbChildSuccessHintItemBinding binding_itemPowerWheel = ItemAsbChildSuccessHintItemBinding.bind(itemPowerWheel);

      id = R.id.item_steering_controller;
      View itemSteeringController = ViewBindings.findChildViewById(rootView, id);
      if (itemSteeringController == null) {
        break missingId;
      }
      ItemAsbChildSuccessHintItemBinding binding_itemSteeringController = ItemAsbChildSuccessHintItemBinding.bind(itemSteeringController);

      id = R.id.tv_connections;
      TextView tvConnections = ViewBindings.findChildViewById(rootView, id);
      if (tvConnections == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      TextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tv_title);

      // The cast assumes the root is a ScrollView. tvTitle is passed through even when it is null.
      return new FragmentAsbChildSuccesHintBinding((ScrollView) rootView, binding_itemInternet,
          binding_itemNtrip, binding_itemPowerWheel, binding_itemSteeringController,
          tvConnections, tvTitle);
    }
    // Only reached by a break, so id is the required view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
