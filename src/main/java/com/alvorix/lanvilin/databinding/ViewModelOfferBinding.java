/*
 * Binds the view_model_offer layout. Its ConstraintLayout root doubles as clRootContainer, and
 * bind locates an ImageView, a plain View and a TextView under it. inflate builds the tree and
 * passes its root to bind. bind fails with a NullPointerException naming the first absent id, or
 * with a ClassCastException if the root is not a ConstraintLayout.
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

public final class ViewModelOfferBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, since bind takes both from the root.
   */
  @NonNull
  public final ConstraintLayout clRootContainer;

  @NonNull
  public final ImageView ivModelOfferImage;

  /**
   * Typed only as View, so any view class under offer_card_background satisfies bind.
   */
  @NonNull
  public final View offerCardBackground;

  @NonNull
  public final TextView tvModelOfferName;

  private ViewModelOfferBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRootContainer, @NonNull ImageView ivModelOfferImage,
      @NonNull View offerCardBackground, @NonNull TextView tvModelOfferName) {
    this.rootView = rootView;
    this.clRootContainer = clRootContainer;
    this.ivModelOfferImage = ivModelOfferImage;
    this.offerCardBackground = offerCardBackground;
    this.tvModelOfferName = tvModelOfferName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewModelOfferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewModelOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the ConstraintLayout root that bind casts, rather than the
    // parent.
    View root = inflater.inflate(R.layout.view_model_offer, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewModelOfferBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The root is taken by cast instead of by lookup. This cast runs before any lookup, so a
      // root of the wrong type fails ahead of the missing-id checks.
      ConstraintLayout clRootContainer = (ConstraintLayout) rootView;

      id = R.id.iv_model_offer_image;
      ImageView ivModelOfferImage = ViewBindings.findChildViewById(rootView, id);
      if (ivModelOfferImage == null) {
        break missingId;
      }

      id = R.id.offer_card_background;
      View offerCardBackground = ViewBindings.findChildViewById(rootView, id);
      if (offerCardBackground == null) {
        break missingId;
      }

      id = R.id.tv_model_offer_name;
      TextView tvModelOfferName = ViewBindings.findChildViewById(rootView, id);
      if (tvModelOfferName == null) {
        break missingId;
      }

      // The root is cast a second time here for the private rootView field.
      return new ViewModelOfferBinding((ConstraintLayout) rootView, clRootContainer,
          ivModelOfferImage, offerCardBackground, tvModelOfferName);
    }
    // id names the first lookup that returned null, for example
    // "com.alvorix.lanvilin:id/offer_card_background".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
