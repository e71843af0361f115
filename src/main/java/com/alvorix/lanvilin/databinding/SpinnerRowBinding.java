/*
 * Wraps the spinner_row layout in a holder whose final fields reach its icon, its RoundedLayout
 * holder and its label without repeated lookups. Callers either call inflate, which always
 * inflates detached and then optionally adds the root to a parent, or hand an existing root to
 * bind. bind checks three ids in a fixed order and throws a NullPointerException naming the first
 * one that is absent; the root itself fills llRow.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.helper.RoundedLayout;

public final class SpinnerRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivTypeIcon;

  /**
   * Same object as rootView; bind casts the root once for each of them.
   */
  @NonNull
  public final LinearLayout llRow;

  @NonNull
  public final RoundedLayout rlHolder;

  @NonNull
  public final TextView tvTypeName;

  private SpinnerRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivTypeIcon,
      @NonNull LinearLayout llRow, @NonNull RoundedLayout rlHolder, @NonNull TextView tvTypeName) {
    this.rootView = rootView;
    this.ivTypeIcon = ivTypeIcon;
    this.llRow = llRow;
    this.rlHolder = rlHolder;
    this.tvTypeName = tvTypeName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater, because the root is added manually below.
    // That step requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.spinner_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerRowBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so after a break it still names the view that failed,
    // and the ids after it are never checked.
    missingId: {
      id = R.id.iv_type_icon;
      ImageView ivTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTypeIcon == null) {
        break missingId;
      }

      // There is no null check here because the root is taken directly. A root that is not a
      // LinearLayout fails this cast with ClassCastException rather than with the missing-id
      // message.
      LinearLayout llRow = (LinearLayout) rootView;

      id = R.id.rl_holder;
      RoundedLayout rlHolder = ViewBindings.findChildViewById(rootView, id);
      if (rlHolder == null) {
        break missingId;
      }

      id = R.id.tv_type_name;
      TextView tvTypeName = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeName == null) {
        break missingId;
      }

      return new SpinnerRowBinding((LinearLayout) rootView, ivTypeIcon, llRow, rlHolder, tvTypeName);
    }
    // Turns the numeric id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
