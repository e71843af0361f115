/*
 * Binds the daybook_photos_row layout, exposing its LinearLayout root, a Gallery widget and a
 * caption TextView. inflate creates the row and delegates to bind, which finds both children in
 * order and throws naming the first missing id, so a returned binding never holds null.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class DaybookPhotosRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Gallery gallery;

  @NonNull
  public final TextView photoCaption;

  private DaybookPhotosRowBinding(@NonNull LinearLayout rootView, @NonNull Gallery gallery,
      @NonNull TextView photoCaption) {
    this.rootView = rootView;
    this.gallery = gallery;
    this.photoCaption = photoCaption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DaybookPhotosRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DaybookPhotosRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the row its layout params while attaching is forced off; the addView below
    // attaches it only on request and requires a non-null parent.
    View root = inflater.inflate(R.layout.daybook_photos_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DaybookPhotosRowBinding bind(@NonNull View rootView) {
    int id;
    // The gallery is checked before the caption, so a layout lacking both reports the gallery id,
    // and the caption lookup is skipped.
    missingId: {
      Gallery gallery = ViewBindings.findChildViewById(rootView, R.id.gallery);
      if (gallery == null) {
        id = R.id.gallery;
        break missingId;
      }
      TextView photoCaption = ViewBindings.findChildViewById(rootView, R.id.photo_caption);
      if (photoCaption == null) {
        id = R.id.photo_caption;
        break missingId;
      }
      // The cast assumes the row's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new DaybookPhotosRowBinding((LinearLayout) rootView, gallery, photoCaption);
    }
    // getResourceName converts the id to a package:id/entry form, for example one ending in
    // id/photo_caption, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
