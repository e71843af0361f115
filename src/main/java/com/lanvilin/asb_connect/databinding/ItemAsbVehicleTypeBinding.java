/*
 * Binds an inflated item_asb_vehicle_type card, exposing the inner ConstraintLayout, an image and
 * a title under a MaterialCardView root. It matches the controller-placement binding except that
 * it has no viewChecked field. Every path through inflate reaches bind, which returns a binding
 * only after all three children are found.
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
import com.google.android.material.card.MaterialCardView;

public final class ItemAsbVehicleTypeBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Unlike in the row bindings, this is a real child found by id under the card, not the root
   * itself.
   */
  @NonNull
  public final ConstraintLayout clMainView;

  @NonNull
  public final AppCompatImageView imImage;

  @NonNull
  public final TextView tvTitle;

  private ItemAsbVehicleTypeBinding(@NonNull MaterialCardView rootView,
      @NonNull ConstraintLayout clMainView, @NonNull AppCompatImageView imImage,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clMainView = clMainView;
    this.imImage = imImage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAsbVehicleTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAsbVehicleTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout parameters come from the parent but attachment is deferred, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_asb_vehicle_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAsbVehicleTypeBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported by name.
    int id;
    // Checks run cl_main_view, im_image, tv_title; any null exits the block, and a root that is
    // not a MaterialCardView throws ClassCastException only after all three succeed.
    missingId: {
      id = R.id.cl_main_view;
      ConstraintLayout clMainView = ViewBindings.findChildViewById(rootView, id);
      if (clMainView == null) {
        break missingId;
      }

      id = R.id.im_image;
      AppCompatImageView imImage = ViewBindings.findChildViewById(rootView, id);
      if (imImage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemAsbVehicleTypeBinding((MaterialCardView) rootView, clMainView, imImage,
          tvTitle);
    }
    // Builds the message from the resource entry name of the last id tried, for example one ending
    // in id/im_image when cl_main_view was found but the image was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
