/*
 * Binds the drop_down_field_row layout: a LinearLayout root holding a divider View, an
 * AppCompatImageView and a TextView. The constructor is private, so instances come only from bind,
 * which both inflate overloads call after inflating. The fields are final and keep the same views
 * for the life of the binding.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class DropDownFieldRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView ivMapPreview;

  @NonNull
  public final TextView tvTrackItemName;

  private DropDownFieldRowBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull AppCompatImageView ivMapPreview, @NonNull TextView tvTrackItemName) {
    this.rootView = rootView;
    this.divider = divider;
    this.ivMapPreview = ivMapPreview;
    this.tvTrackItemName = tvTrackItemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DropDownFieldRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DropDownFieldRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater itself; the view is added with addView
    // instead. A null parent with attachToParent true fails there with NullPointerException.
    View root = inflater.inflate(R.layout.drop_down_field_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DropDownFieldRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // divider is typed as plain View, so a view of any kind carrying this id satisfies the
      // lookup.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iv_map_preview;
      AppCompatImageView ivMapPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivMapPreview == null) {
        break missingId;
      }

      id = R.id.tv_track_item_name;
      TextView tvTrackItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackItemName == null) {
        break missingId;
      }

      return new DropDownFieldRowBinding((LinearLayout) rootView, divider, ivMapPreview,
          tvTrackItemName);
    }
    // getResourceName turns the numeric id into a readable resource name for the message, for
    // example one ending in iv_map_preview if that lookup failed. An id that is not a known
    // resource makes this call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
