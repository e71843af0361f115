/*
 * Holds typed references to the subscription view layout: a ConstraintLayout root with a message
 * text and buttons to start a trial or close. Inflate builds the tree and hands it to bind. Bind
 * finds each child by ID in a fixed order and throws, naming the first one missing, so fields are
 * never null on a returned instance.
 */
package com.lanvilin.subscription.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.subscription.R;
import com.google.android.material.button.MaterialButton;

public final class SubscriptionViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnCloseSubscription;

  @NonNull
  public final MaterialButton btnStartTrial;

  @NonNull
  public final ConstraintLayout clSubscription;

  @NonNull
  public final TextView tvSubscriptionMessage;

  private SubscriptionViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnCloseSubscription, @NonNull MaterialButton btnStartTrial,
      @NonNull ConstraintLayout clSubscription, @NonNull TextView tvSubscriptionMessage) {
    this.rootView = rootView;
    this.btnCloseSubscription = btnCloseSubscription;
    this.btnStartTrial = btnStartTrial;
    this.clSubscription = clSubscription;
    this.tvSubscriptionMessage = tvSubscriptionMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the view is added to it afterwards, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.subscription_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionViewBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up, so a break leaves it naming the view that was not found.
    int id;
    missingId: {
      id = R.id.btn_close_subscription;
      MaterialButton btnCloseSubscription = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseSubscription == null) {
        break missingId;
      }

      id = R.id.btn_start_trial;
      MaterialButton btnStartTrial = ViewBindings.findChildViewById(rootView, id);
      if (btnStartTrial == null) {
        break missingId;
      }

      // clSubscription is the root itself rather than a child lookup, so it needs no null check
      // and is the same object getRoot returns; a root of another type throws ClassCastException
      // here.
      ConstraintLayout clSubscription = (ConstraintLayout) rootView;

      id = R.id.tv_subscription_message;
      TextView tvSubscriptionMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscriptionMessage == null) {
        break missingId;
      }

      return new SubscriptionViewBinding((ConstraintLayout) rootView, btnCloseSubscription,
          btnStartTrial, clSubscription, tvSubscriptionMessage);
    }
    // Turns the ID into its resource name so the NullPointerException message identifies the
    // missing view, for example one whose ID is tv_subscription_message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
