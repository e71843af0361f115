/*
 * Wraps the inflated covered_change_activity layout so callers reach its root LinearLayout and the
 * child container fl_covered_fragment as typed fields; both inflate overloads end in bind, which
 * resolves that child once and throws if the layout lacks it.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class CoveredChangeActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout flCoveredFragment;

  private CoveredChangeActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout flCoveredFragment) {
    this.rootView = rootView;
    this.flCoveredFragment = flCoveredFragment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoveredChangeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoveredChangeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so it can supply layout params for the root, with attaching forced
    // off; the addView below does the attaching, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.covered_change_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoveredChangeActivityBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup records its id and breaks out of this labeled block, skipping the return, so
    // the constructor only ever receives a found view.
    missingId: {
      LinearLayout flCoveredFragment = ViewBindings.findChildViewById(rootView, R.id.fl_covered_fragment);
      if (flCoveredFragment == null) {
        id = R.id.fl_covered_fragment;
        break missingId;
      }
      // The cast requires the layout's root element to be a LinearLayout; any other root type
      // throws ClassCastException here.
      return new CoveredChangeActivityBinding((LinearLayout) rootView, flCoveredFragment);
    }
    // getResourceName turns the int id into a readable name of the form package:id/entry, such as
    // one ending in id/fl_covered_fragment, so the message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
