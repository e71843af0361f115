/*
 * Wraps the activity layout, whose root view is itself a FragmentContainerView, and exposes that
 * one container under two names. The inflate overloads build the layout and pass its root to bind,
 * which checks the root for null and casts it before creating the holder.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.lanvilin.asb_connect.R;

public final class ActivityAsbConnectBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView fcvParentHostFragment;

  private ActivityAsbConnectBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView fcvParentHostFragment) {
    this.rootView = rootView;
    this.fcvParentHostFragment = fcvParentHostFragment;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAsbConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAsbConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater size the root from the parent's
    // layout params without attaching it. Attaching, when asked for, is done by the explicit
    // addView below.
    View root = inflater.inflate(R.layout.activity_asb_connect, parent, false);
    // Precondition: a true attachToParent needs a non-null parent, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAsbConnectBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed because the root is the container, so both fields hold the same
    // object. A root of any other type fails this cast with ClassCastException.
    FragmentContainerView fcvParentHostFragment = (FragmentContainerView) rootView;

    return new ActivityAsbConnectBinding((FragmentContainerView) rootView, fcvParentHostFragment);
  }
}
