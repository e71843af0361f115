/*
 * Holds the photo_item layout's FrameLayout root and its single ImageView. Both inflate overloads
 * inflate the layout and then call bind, which finds the image by id.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class PhotoItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivPhotoItem;

  private PhotoItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivPhotoItem) {
    this.rootView = rootView;
    this.ivPhotoItem = ivPhotoItem;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied through addView rather than by the inflater, so it requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.photo_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoItemBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be reported by name.
    int id;
    // Only one lookup runs, so a failure always reports iv_photo_item.
    missingId: {
      id = R.id.iv_photo_item;
      ImageView ivPhotoItem = ViewBindings.findChildViewById(rootView, id);
      if (ivPhotoItem == null) {
        break missingId;
      }

      // Casts the root to FrameLayout; a root of another type throws ClassCastException here.
      return new PhotoItemBinding((FrameLayout) rootView, ivPhotoItem);
    }
    // The resource name becomes the message of the NullPointerException thrown for the missing
    // image view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
