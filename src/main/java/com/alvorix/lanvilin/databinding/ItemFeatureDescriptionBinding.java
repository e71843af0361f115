/*
 * Holds typed references to the icon, description text and name text of one feature-description
 * row, so callers can reach them without repeated view lookups. The inflate overloads build the
 * row from its layout and hand the root to bind. Callers that already have the root call bind
 * directly. Either way, the private constructor runs only once all three children are found.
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

public final class ItemFeatureDescriptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivFeatureIcon;

  @NonNull
  public final TextView tvFeatureDescription;

  @NonNull
  public final TextView tvFeatureName;

  private ItemFeatureDescriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivFeatureIcon, @NonNull TextView tvFeatureDescription,
      @NonNull TextView tvFeatureName) {
    this.rootView = rootView;
    this.ivFeatureIcon = ivFeatureIcon;
    this.tvFeatureDescription = tvFeatureDescription;
    this.tvFeatureName = tvFeatureName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeatureDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeatureDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, while
    // attaching waits for the addView call below; attachToParent true therefore needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_feature_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeatureDescriptionBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its resource id in id before searching, so a break leaves id naming the
    // first child not found. For example, with the description text absent, id holds
    // R.id.tv_feature_description and the tv_feature_name lookup never runs.
    missingId: {
      id = R.id.iv_feature_icon;
      ImageView ivFeatureIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFeatureIcon == null) {
        break missingId;
      }

      id = R.id.tv_feature_description;
      TextView tvFeatureDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvFeatureDescription == null) {
        break missingId;
      }

      id = R.id.tv_feature_name;
      TextView tvFeatureName = ViewBindings.findChildViewById(rootView, id);
      if (tvFeatureName == null) {
        break missingId;
      }

      return new ItemFeatureDescriptionBinding((ConstraintLayout) rootView, ivFeatureIcon,
          tvFeatureDescription, tvFeatureName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
