/*
 * Wraps an inflated item_auto_steer_safety_warning layout so callers get its ConstraintLayout
 * root, one image and one text view as typed fields. Both inflate overloads hand the new view to
 * bind, which finds the two children or throws.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;

public final class ItemAutoSteerSafetyWarningBinding implements ViewBinding {
  /**
   * Not exposed as a field; callers reach it through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imImage;

  @NonNull
  public final TextView tvText;

  private ItemAutoSteerSafetyWarningBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imImage, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.imImage = imImage;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAutoSteerSafetyWarningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAutoSteerSafetyWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied after inflation by addView, so true with a null parent throws
    // there.
    View root = inflater.inflate(R.layout.item_auto_steer_safety_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAutoSteerSafetyWarningBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported by name.
    int id;
    // im_image is checked before tv_text, so a layout lacking both reports im_image.
    missingId: {
      id = R.id.im_image;
      AppCompatImageView imImage = ViewBindings.findChildViewById(rootView, id);
      if (imImage == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // The root cast happens only after both lookups succeed, so a root of another type throws
      // ClassCastException here.
      return new ItemAutoSteerSafetyWarningBinding((ConstraintLayout) rootView, imImage, tvText);
    }
    // getResourceName resolves the failing id to its entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
