/*
 * Binds the subscription_activity layout by looking up its one required child, the LinearLayout
 * with ID fl_subscription_container, under the given root. Both inflate overloads inflate the
 * layout without attaching and pass its root to bind. If the child is absent, bind throws with the
 * resource name of that ID; otherwise it casts the root to FrameLayout and returns a binding
 * holding both.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class SubscriptionActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout flSubscriptionContainer;

  private SubscriptionActivityBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout flSubscriptionContainer) {
    this.rootView = rootView;
    this.flSubscriptionContainer = flSubscriptionContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then calling addView keeps the returned root equal to the
    // layout root, which bind expects.
    View root = inflater.inflate(R.layout.subscription_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionActivityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The labeled block lets a failed lookup jump straight to the single error path below, with id
    // still naming the view that was not found.
    missingId: {
      id = R.id.fl_subscription_container;
      LinearLayout flSubscriptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (flSubscriptionContainer == null) {
        break missingId;
      }

      return new SubscriptionActivityBinding((FrameLayout) rootView, flSubscriptionContainer);
    }
    // getResourceName turns the numeric id into its full resource name, so the message says which
    // view is absent rather than giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
