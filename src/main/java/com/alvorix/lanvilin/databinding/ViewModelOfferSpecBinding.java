/*
 * Inflates the view_model_offer_spec layout and binds six child views (a guideline, two images and
 * three text views) to final fields, so callers reach them without repeated lookups. Both inflate
 * overloads lead into bind. bind looks up each child under the root in a fixed order, and either
 * builds the binding or throws naming the first absent ID. The root must be a ConstraintLayout,
 * because bind casts it to that type.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

/**
 * Instances come only from inflate or bind, since the constructor is private. Each field then
 * holds the same view for the binding's lifetime.
 */
public final class ViewModelOfferSpecBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the interface's return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline centerGuideline;

  @NonNull
  public final ImageView ivOfferFeatureAccuracy;

  @NonNull
  public final ImageView ivOfferFeatureHands;

  @NonNull
  public final TextView tvOfferFeatureAccuracyText;

  @NonNull
  public final TextView tvOfferFeatureHandsText;

  @NonNull
  public final TextView tvOfferFeatureTitle;

  private ViewModelOfferSpecBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline centerGuideline, @NonNull ImageView ivOfferFeatureAccuracy,
      @NonNull ImageView ivOfferFeatureHands, @NonNull TextView tvOfferFeatureAccuracyText,
      @NonNull TextView tvOfferFeatureHandsText, @NonNull TextView tvOfferFeatureTitle) {
    this.rootView = rootView;
    this.centerGuideline = centerGuideline;
    this.ivOfferFeatureAccuracy = ivOfferFeatureAccuracy;
    this.ivOfferFeatureHands = ivOfferFeatureHands;
    this.tvOfferFeatureAccuracyText = tvOfferFeatureAccuracyText;
    this.tvOfferFeatureHandsText = tvOfferFeatureHandsText;
    this.tvOfferFeatureTitle = tvOfferFeatureTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewModelOfferSpecBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewModelOfferSpecBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false lets the inflater build layout params from
    // parent. The actual attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.view_model_offer_spec, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewModelOfferSpecBinding bind(@NonNull View rootView) {
    // On the first missing view, the loop breaks out and its ID is reported.
    int id;
    missingId: {
      id = R.id.center_guideline;
      Guideline centerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (centerGuideline == null) {
        break missingId;
      }

      id = R.id.iv_offer_feature_accuracy;
      ImageView ivOfferFeatureAccuracy = ViewBindings.findChildViewById(rootView, id);
      if (ivOfferFeatureAccuracy == null) {
        break missingId;
      }

      id = R.id.iv_offer_feature_hands;
      ImageView ivOfferFeatureHands = ViewBindings.findChildViewById(rootView, id);
      if (ivOfferFeatureHands == null) {
        break missingId;
      }

      id = R.id.tv_offer_feature_accuracy_text;
      TextView tvOfferFeatureAccuracyText = ViewBindings.findChildViewById(rootView, id);
      if (tvOfferFeatureAccuracyText == null) {
        break missingId;
      }

      id = R.id.tv_offer_feature_hands_text;
      TextView tvOfferFeatureHandsText = ViewBindings.findChildViewById(rootView, id);
      if (tvOfferFeatureHandsText == null) {
        break missingId;
      }

      id = R.id.tv_offer_feature_title;
      TextView tvOfferFeatureTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOfferFeatureTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups found a view. The cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new ViewModelOfferSpecBinding((ConstraintLayout) rootView, centerGuideline,
          ivOfferFeatureAccuracy, ivOfferFeatureHands, tvOfferFeatureAccuracyText,
          tvOfferFeatureHandsText, tvOfferFeatureTitle);
    }
    // id still holds the last ID looked up, which is the one that failed. If both the guideline
    // and the title are missing, only center_guideline is named. getResourceName gives the
    // package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
