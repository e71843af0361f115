/*
 * Wraps the subscription_trial_view layout in typed view fields, created by inflate or by bind.
 * The root view doubles as clTryFreeTrial. imageView3 and textView9 are required, and textView11
 * is optional and may be null.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class SubscriptionTrialViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, not to a child view.
   */
  @NonNull
  public final ConstraintLayout clTryFreeTrial;

  @NonNull
  public final ImageView imageView3;

  /**
   * May be null, since bind stores it without a check.
   */
  @Nullable
  public final TextView textView11;

  @NonNull
  public final TextView textView9;

  private SubscriptionTrialViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTryFreeTrial, @NonNull ImageView imageView3,
      @Nullable TextView textView11, @NonNull TextView textView9) {
    this.rootView = rootView;
    this.clTryFreeTrial = clTryFreeTrial;
    this.imageView3 = imageView3;
    this.textView11 = textView11;
    this.textView9 = textView9;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionTrialViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionTrialViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.subscription_trial_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionTrialViewBinding bind(@NonNull View rootView) {
    // id holds the last required view looked up, so a missing one can be reported by name.
    ConstraintLayout clTryFreeTrial = (ConstraintLayout) rootView;
    int id;
    // The cast above runs before any lookup, so a root that is not a ConstraintLayout fails with
    // ClassCastException before any missing view is checked.
    missingId: {
      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      // Optional lookup: id still holds R.id.imageView3 here, which does no harm because a null
      // textView11 never breaks out of the block.
      TextView textView11 = ViewBindings.findChildViewById(rootView, R.id.textView11);

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      return new SubscriptionTrialViewBinding((ConstraintLayout) rootView, clTryFreeTrial,
          imageView3, textView11, textView9);
    }
    // If imageView3 is missing, textView9 is never looked up and the message names imageView3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
