/*
 * Wraps the group row layout, whose RelativeLayout root also serves as rlGroup. bind looks up two
 * FrameLayouts, an indicator image and a text view by id. It builds the binding only when all four
 * are found. Otherwise it throws a NullPointerException naming the first missing id, so there is
 * no partially filled binding.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class TmGroupRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final FrameLayout frameLayout2;

  @NonNull
  public final ImageView ivGroupIndicator;

  @NonNull
  public final RelativeLayout rlGroup;

  @NonNull
  public final TextView tvGroupRow;

  private TmGroupRowBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout frameLayout,
      @NonNull FrameLayout frameLayout2, @NonNull ImageView ivGroupIndicator,
      @NonNull RelativeLayout rlGroup, @NonNull TextView tvGroupRow) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.frameLayout2 = frameLayout2;
    this.ivGroupIndicator = ivGroupIndicator;
    this.rlGroup = rlGroup;
    this.tvGroupRow = tvGroupRow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TmGroupRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TmGroupRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only contributes layout params here. addView below attaches the view and requires
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.tm_group_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TmGroupRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // A break from any null lookup skips the return and reaches the throw, with id naming the view
    // that failed.
    missingId: {
      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.frameLayout2;
      FrameLayout frameLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout2 == null) {
        break missingId;
      }

      id = R.id.iv_group_indicator;
      ImageView ivGroupIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivGroupIndicator == null) {
        break missingId;
      }

      // rlGroup is cast from the root between the lookups and does not change id, so it can never
      // be the view named in a failure. A root that is not a RelativeLayout throws a
      // ClassCastException here instead.
      RelativeLayout rlGroup = (RelativeLayout) rootView;

      id = R.id.tv_group_row;
      TextView tvGroupRow = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupRow == null) {
        break missingId;
      }

      // rlGroup and the root argument are the same object, so the root and rlGroup fields hold one
      // view.
      return new TmGroupRowBinding((RelativeLayout) rootView, frameLayout, frameLayout2,
          ivGroupIndicator, rlGroup, tvGroupRow);
    }
    // Example: if frameLayout resolves but frameLayout2 does not, the message names frameLayout2
    // even if tv_group_row is also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
