/*
 * Binds a row layout with a LinearLayout root containing a RelativeLayout and two text views.
 * inflate builds the row and optionally adds it to a parent. bind then finds rlGroup, tvGroupRow
 * and tvShowStatus beneath the root in that order. It returns the binding only when all three
 * exist and otherwise throws with the resource name of the first missing id.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class GroupRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlGroup;

  @NonNull
  public final TextView tvGroupRow;

  @NonNull
  public final TextView tvShowStatus;

  private GroupRowBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout rlGroup,
      @NonNull TextView tvGroupRow, @NonNull TextView tvShowStatus) {
    this.rootView = rootView;
    this.rlGroup = rlGroup;
    this.tvGroupRow = tvGroupRow;
    this.tvShowStatus = tvShowStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the row gets layout parameters derived from it; attaching happens
    // in the addView below when requested.
    View root = inflater.inflate(R.layout.group_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupRowBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.rl_group;
      // The lookup searches all descendants of the root, so the text views are found whether or
      // not they sit inside rlGroup; only their ids matter.
      RelativeLayout rlGroup = ViewBindings.findChildViewById(rootView, id);
      if (rlGroup == null) {
        break missingId;
      }

      id = R.id.tv_group_row;
      TextView tvGroupRow = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupRow == null) {
        break missingId;
      }

      id = R.id.tv_show_status;
      TextView tvShowStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvShowStatus == null) {
        break missingId;
      }

      // The cast requires the row's root to be a LinearLayout; a different root type throws
      // ClassCastException here, after all three views were found.
      return new GroupRowBinding((LinearLayout) rootView, rlGroup, tvGroupRow, tvShowStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
