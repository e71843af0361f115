/*
 * Gives typed access to the add_headland_item layout: its LinearLayout root, held privately as
 * rootView and publicly as llAddHeadland, and a TextView tv_title. bind casts the root, looks up
 * tv_title, and throws a NullPointerException carrying the resource name when that view is absent.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class AddHeadlandItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llAddHeadland;

  @NonNull
  public final TextView tvTitle;

  private AddHeadlandItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llAddHeadland, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.llAddHeadland = llAddHeadland;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddHeadlandItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddHeadlandItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false even when attachToParent is true, so the parent's LayoutParams
    // apply but the view is added only once, on the next line.
    View root = inflater.inflate(R.layout.add_headland_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddHeadlandItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root needs no lookup because it is the view passed in, so only tv_title can trigger
      // the missing-id path and id is always R.id.tv_title when the error line runs.
      LinearLayout llAddHeadland = (LinearLayout) rootView;

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new AddHeadlandItemBinding((LinearLayout) rootView, llAddHeadland, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
