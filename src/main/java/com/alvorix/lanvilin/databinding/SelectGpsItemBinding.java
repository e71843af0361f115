/*
 * Wraps the select_gps_item layout, whose ConstraintLayout root holds two text views and two image
 * views. Either inflate overload inflates the layout and calls bind, which takes the root by cast
 * and then looks up the four children by id in order. A missing child stops binding with a
 * NullPointerException naming its id, so a partly bound instance is never returned.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class SelectGpsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root itself, not a child; bind fills it by cast.
   */
  @NonNull
  public final ConstraintLayout clGpsSourceItem;

  @NonNull
  public final TextView gpsSourceName;

  @NonNull
  public final TextView gpsSourceValue;

  @NonNull
  public final ImageView ivGpsSourceImage;

  @NonNull
  public final ImageView ivSourceStatus;

  private SelectGpsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clGpsSourceItem, @NonNull TextView gpsSourceName,
      @NonNull TextView gpsSourceValue, @NonNull ImageView ivGpsSourceImage,
      @NonNull ImageView ivSourceStatus) {
    this.rootView = rootView;
    this.clGpsSourceItem = clGpsSourceItem;
    this.gpsSourceName = gpsSourceName;
    this.gpsSourceValue = gpsSourceValue;
    this.ivGpsSourceImage = ivGpsSourceImage;
    this.ivSourceStatus = ivSourceStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectGpsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectGpsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.select_gps_item, parent, false);
    // A true flag with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a failed bind leaves the view already added to parent.
    return bind(root);
  }

  @NonNull
  public static SelectGpsItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // No id is set before the root cast, which is allowed because no break can occur until the
    // first lookup has assigned id.
    missingId: {
      // A root of another class throws ClassCastException here, before any child lookup.
      ConstraintLayout clGpsSourceItem = (ConstraintLayout) rootView;

      id = R.id.gps_source_name;
      TextView gpsSourceName = ViewBindings.findChildViewById(rootView, id);
      if (gpsSourceName == null) {
        break missingId;
      }

      id = R.id.gps_source_value;
      TextView gpsSourceValue = ViewBindings.findChildViewById(rootView, id);
      if (gpsSourceValue == null) {
        break missingId;
      }

      id = R.id.iv_gps_source_image;
      ImageView ivGpsSourceImage = ViewBindings.findChildViewById(rootView, id);
      if (ivGpsSourceImage == null) {
        break missingId;
      }

      id = R.id.iv_source_status;
      ImageView ivSourceStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivSourceStatus == null) {
        break missingId;
      }

      return new SelectGpsItemBinding((ConstraintLayout) rootView, clGpsSourceItem, gpsSourceName,
          gpsSourceValue, ivGpsSourceImage, ivSourceStatus);
    }
    // For a missing status icon the resolved name ends with :id/iv_source_status.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
