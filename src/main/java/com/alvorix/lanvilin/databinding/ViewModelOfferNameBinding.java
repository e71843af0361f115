/*
 * Binds the view_model_offer_name layout, a LinearLayout root holding an ImageView, a nested
 * LinearLayout and two TextViews. inflate creates the tree and hands it to bind. bind resolves the
 * four ids in order and returns a binding only when each one is found; otherwise it throws a
 * NullPointerException naming the first missing id.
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

public final class ViewModelOfferNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivOfferLikeBtn;

  /**
   * A LinearLayout separate from the root, found by id among the root's descendants rather than by
   * cast.
   */
  @NonNull
  public final LinearLayout llLikeContainer;

  @NonNull
  public final TextView tvOfferLikeCount;

  @NonNull
  public final TextView tvOfferName;

  private ViewModelOfferNameBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivOfferLikeBtn, @NonNull LinearLayout llLikeContainer,
      @NonNull TextView tvOfferLikeCount, @NonNull TextView tvOfferName) {
    this.rootView = rootView;
    this.ivOfferLikeBtn = ivOfferLikeBtn;
    this.llLikeContainer = llLikeContainer;
    this.tvOfferLikeCount = tvOfferLikeCount;
    this.tvOfferName = tvOfferName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewModelOfferNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the tree comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewModelOfferNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's root, which bind needs, rather than the parent.
    View root = inflater.inflate(R.layout.view_model_offer_name, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewModelOfferNameBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups follow field order. For example, if ll_like_container and tv_offer_name were both
    // missing, ll_like_container would be the one reported, because its lookup comes first.
    missingId: {
      id = R.id.iv_offer_like_btn;
      ImageView ivOfferLikeBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivOfferLikeBtn == null) {
        break missingId;
      }

      id = R.id.ll_like_container;
      LinearLayout llLikeContainer = ViewBindings.findChildViewById(rootView, id);
      if (llLikeContainer == null) {
        break missingId;
      }

      id = R.id.tv_offer_like_count;
      TextView tvOfferLikeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvOfferLikeCount == null) {
        break missingId;
      }

      id = R.id.tv_offer_name;
      TextView tvOfferName = ViewBindings.findChildViewById(rootView, id);
      if (tvOfferName == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ViewModelOfferNameBinding((LinearLayout) rootView, ivOfferLikeBtn, llLikeContainer,
          tvOfferLikeCount, tvOfferName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
