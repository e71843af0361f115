/*
 * Binds the subscription_content_item layout, whose root is a MaterialCardView holding an image
 * view and two text views. Both inflate overloads pass the layout root to bind, which looks up
 * each child by ID in a fixed order and stops at the first one missing, throwing with that ID's
 * resource name. When all three are found, the root is cast and the binding is returned with every
 * field non-null.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.alvorix.lanvilin.R;

public final class SubscriptionContentItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatImageView ivSubscriptionAdvancedSettings;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  private SubscriptionContentItemBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageView ivSubscriptionAdvancedSettings, @NonNull TextView tvContent,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivSubscriptionAdvancedSettings = ivSubscriptionAdvancedSettings;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionContentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the item is built standalone and the caller decides where
    // it is added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionContentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.subscription_content_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionContentItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run in the order icon, content, title; if the icon and content exist but tv_title
    // does not, id is left as tv_title when the block breaks, so the message names that view.
    missingId: {
      id = R.id.iv_subscription_advanced_settings;
      AppCompatImageView ivSubscriptionAdvancedSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivSubscriptionAdvancedSettings == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a MaterialCardView; another root type would fail here
      // with ClassCastException rather than with the missing-view message.
      return new SubscriptionContentItemBinding((MaterialCardView) rootView,
          ivSubscriptionAdvancedSettings, tvContent, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
