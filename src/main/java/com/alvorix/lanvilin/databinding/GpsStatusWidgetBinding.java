/*
 * Binds a parameter item layout with a ConstraintLayout root holding a title text, a value text
 * and an image. bind casts the root, looks up the three children in order, and throws with the
 * resource name of the first missing id. gpsSourceItem is the root under another field name.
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

public final class GpsStatusWidgetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same instance as rootView.
   */
  @NonNull
  public final ConstraintLayout gpsSourceItem;

  @NonNull
  public final TextView gpsSourceParameterTitle;

  @NonNull
  public final TextView gpsSourceValue;

  @NonNull
  public final ImageView ivGpsSourceImage;

  private GpsStatusWidgetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout gpsSourceItem, @NonNull TextView gpsSourceParameterTitle,
      @NonNull TextView gpsSourceValue, @NonNull ImageView ivGpsSourceImage) {
    this.rootView = rootView;
    this.gpsSourceItem = gpsSourceItem;
    this.gpsSourceParameterTitle = gpsSourceParameterTitle;
    this.gpsSourceValue = gpsSourceValue;
    this.ivGpsSourceImage = ivGpsSourceImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GpsStatusWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GpsStatusWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout parameters; the item is added to it through addView below when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.gps_status_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GpsStatusWidgetBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // This cast runs before id is first assigned but can never reach a break, so id is assigned
      // at every break. A wrong root type surfaces as ClassCastException rather than as the
      // missing-view message.
      ConstraintLayout gpsSourceItem = (ConstraintLayout) rootView;

      id = R.id.gps_source_parameter_title;
      // Example: a layout missing only gps_source_value passes this lookup, sets id to
      // R.id.gps_source_value below, breaks there, and the thrown message ends with
      // id/gps_source_value.
      TextView gpsSourceParameterTitle = ViewBindings.findChildViewById(rootView, id);
      if (gpsSourceParameterTitle == null) {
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

      return new GpsStatusWidgetBinding((ConstraintLayout) rootView, gpsSourceItem,
          gpsSourceParameterTitle, gpsSourceValue, ivGpsSourceImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
