/*
 * Binds the activity_profile layout to typed fields: a LinearLayout root, a FrameLayout with id
 * container and an appcompat Toolbar with id profile_toolbar. The inflate overloads create the
 * tree and send it to bind. bind searches for both children, container first, and returns a holder
 * only when both exist; otherwise it throws with the first missing id.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class ActivityProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final Toolbar profileToolbar;

  private ActivityProfileBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout container,
      @NonNull Toolbar profileToolbar) {
    this.rootView = rootView;
    this.container = container;
    this.profileToolbar = profileToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params from parent but is not attached by the inflater. The explicit
    // addView below attaches it, so a null parent together with attachToParent true fails there.
    View root = inflater.inflate(R.layout.activity_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If container is missing the search stops here and profile_toolbar is never checked, so
      // only container appears in the exception.
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.profile_toolbar;
      // The assignment casts to Toolbar, so a view with this id of another class throws
      // ClassCastException rather than yielding null.
      Toolbar profileToolbar = ViewBindings.findChildViewById(rootView, id);
      if (profileToolbar == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new ActivityProfileBinding((LinearLayout) rootView, container, profileToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
