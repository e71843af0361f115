/*
 * Gives typed access to the activity_auth layout. inflate builds the view tree and hands it to
 * bind, which wraps the root ConstraintLayout and looks up the flContainer child by id, throwing
 * if that child is absent.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class ActivityAuthBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clAuthActivity;

  @NonNull
  public final FrameLayout flContainer;

  private ActivityAuthBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAuthActivity, @NonNull FrameLayout flContainer) {
    this.rootView = rootView;
    this.clAuthActivity = clAuthActivity;
    this.flContainer = flContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; when attachToParent is true the root is added afterwards, so
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthBinding bind(@NonNull View rootView) {
    // The root view is itself the clAuthActivity view, so the same object fills both rootView and
    // clAuthActivity.
    ConstraintLayout clAuthActivity = (ConstraintLayout) rootView;

    int id;
    // The labeled block lets a failed lookup jump past the return while id still holds the id that
    // was searched for.
    missingId: {
      id = R.id.flContainer;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      return new ActivityAuthBinding((ConstraintLayout) rootView, clAuthActivity, flContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the id back into its resource name, so the message names the missing
    // view rather than giving a number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
