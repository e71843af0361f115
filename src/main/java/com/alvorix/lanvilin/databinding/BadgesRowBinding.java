/*
 * Binds badges_row, whose LinearLayout root must hold an ImageView at iv_badges. The inflate
 * overloads inflate the layout and pass it to bind, and bind also accepts a view inflated
 * elsewhere.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class BadgesRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBadges;

  private BadgesRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBadges) {
    this.rootView = rootView;
    this.ivBadges = ivBadges;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BadgesRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BadgesRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot true would make inflate return parent instead of the layout's
    // own root; attaching separately keeps root as the view bind expects.
    View root = inflater.inflate(R.layout.badges_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BadgesRowBinding bind(@NonNull View rootView) {
    // A missing required child leaves the block with its id set for the error message.
    int id;
    missingId: {
      id = R.id.iv_badges;
      ImageView ivBadges = ViewBindings.findChildViewById(rootView, id);
      if (ivBadges == null) {
        break missingId;
      }

      // This cast holds only if badges_row's root element inflates to a LinearLayout; otherwise
      // ClassCastException is thrown.
      return new BadgesRowBinding((LinearLayout) rootView, ivBadges);
    }
    // Only iv_badges can be missing at this point, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
