/*
 * Binds the view_model_offer_description layout, a LinearLayout root with one required TextView.
 * inflate creates the tree and calls bind, which finds that TextView or throws.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class ViewModelOfferDescriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvOfferDescription;

  private ViewModelOfferDescriptionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvOfferDescription) {
    this.rootView = rootView;
    this.tvOfferDescription = tvOfferDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewModelOfferDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewModelOfferDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the LinearLayout root that bind casts, not the parent.
    View root = inflater.inflate(R.layout.view_model_offer_description, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewModelOfferDescriptionBinding bind(@NonNull View rootView) {
    // With only one lookup there is no labeled block; the null check throws in place and names
    // tv_offer_description.
    int id = R.id.tv_offer_description;
    TextView tvOfferDescription = ViewBindings.findChildViewById(rootView, id);
    if (tvOfferDescription == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Throws ClassCastException if the root is not a LinearLayout.
    return new ViewModelOfferDescriptionBinding((LinearLayout) rootView, tvOfferDescription);
  }
}
