/*
 * Binds the view_model_offer_operation layout: a ConstraintLayout root with a LinearLayout, a
 * ScrollView and a TextView beneath it. inflate builds the tree and passes it to bind. bind looks
 * up the three ids in order, throws on the first missing one, and otherwise wraps them with the
 * root.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class ViewModelOfferOperationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llOperationContainer;

  /**
   * bind needs a ScrollView, or a subclass of it, under sl_offer_operation_container.
   */
  @NonNull
  public final ScrollView slOfferOperationContainer;

  @NonNull
  public final TextView tvOfferFeatureTitle;

  private ViewModelOfferOperationBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llOperationContainer,
      @NonNull ScrollView slOfferOperationContainer, @NonNull TextView tvOfferFeatureTitle) {
    this.rootView = rootView;
    this.llOperationContainer = llOperationContainer;
    this.slOfferOperationContainer = slOfferOperationContainer;
    this.tvOfferFeatureTitle = tvOfferFeatureTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewModelOfferOperationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewModelOfferOperationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the ConstraintLayout root that bind casts, rather than the
    // parent.
    View root = inflater.inflate(R.layout.view_model_offer_operation, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewModelOfferOperationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // For example, if ll_operation_container is found but sl_offer_operation_container is not, the
    // break fires on the second lookup, and the third is never attempted.
    missingId: {
      id = R.id.ll_operation_container;
      LinearLayout llOperationContainer = ViewBindings.findChildViewById(rootView, id);
      if (llOperationContainer == null) {
        break missingId;
      }

      id = R.id.sl_offer_operation_container;
      ScrollView slOfferOperationContainer = ViewBindings.findChildViewById(rootView, id);
      if (slOfferOperationContainer == null) {
        break missingId;
      }

      id = R.id.tv_offer_feature_title;
      TextView tvOfferFeatureTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOfferFeatureTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ViewModelOfferOperationBinding((ConstraintLayout) rootView, llOperationContainer,
          slOfferOperationContainer, tvOfferFeatureTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
