/*
 * Binds the touch_simulator layout. Both inflate paths build the tree and pass its root to bind,
 * which looks up touch_feedback1, touch_feedback2 and touch_palm in that order and stores them
 * with the FrameLayout root. A missing id stops binding with a NullPointerException that names the
 * first absent view.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class TouchSimulatorBinding implements ViewBinding {
  /**
   * bind casts the root to FrameLayout after the three lookups, so the layout's top-level view
   * must be one.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView touchFeedback1;

  @NonNull
  public final ImageView touchFeedback2;

  @NonNull
  public final ImageView touchPalm;

  private TouchSimulatorBinding(@NonNull FrameLayout rootView, @NonNull ImageView touchFeedback1,
      @NonNull ImageView touchFeedback2, @NonNull ImageView touchPalm) {
    this.rootView = rootView;
    this.touchFeedback1 = touchFeedback1;
    this.touchFeedback2 = touchFeedback2;
    this.touchPalm = touchPalm;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TouchSimulatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TouchSimulatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attaching happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.touch_simulator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TouchSimulatorBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks to the throw with id still set. For example, with touch_feedback2
    // absent, touch_palm is never searched and the message names touch_feedback2.
    missingId: {
      id = R.id.touch_feedback1;
      ImageView touchFeedback1 = ViewBindings.findChildViewById(rootView, id);
      if (touchFeedback1 == null) {
        break missingId;
      }

      id = R.id.touch_feedback2;
      ImageView touchFeedback2 = ViewBindings.findChildViewById(rootView, id);
      if (touchFeedback2 == null) {
        break missingId;
      }

      id = R.id.touch_palm;
      ImageView touchPalm = ViewBindings.findChildViewById(rootView, id);
      if (touchPalm == null) {
        break missingId;
      }

      return new TouchSimulatorBinding((FrameLayout) rootView, touchFeedback1, touchFeedback2,
          touchPalm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
