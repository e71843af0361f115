/*
 * Binds the label-slider layout, whose root FrameLayout also serves as the container field, and
 * finds its one required Slider child by id. Both inflate overloads hand the inflated root to
 * bind. bind throws a NullPointerException naming the slider id if the slider is absent.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.google.android.material.slider.Slider;

public final class ViewLabelSliderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fmContainer;

  @NonNull
  public final Slider slider;

  private ViewLabelSliderBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout fmContainer,
      @NonNull Slider slider) {
    this.rootView = rootView;
    this.fmContainer = fmContainer;
    this.slider = slider;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLabelSliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLabelSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; attachment happens below so that bind gets
    // the inflated root itself.
    View root = inflater.inflate(R.layout.view_label_slider, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLabelSliderBinding bind(@NonNull View rootView) {
    // The root view itself is the container.
    FrameLayout fmContainer = (FrameLayout) rootView;

    int id;
    missingId: {
      // Only one child is looked up, so any failure here reports R.id.slider.
      id = R.id.slider;
      Slider slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      // rootView and fmContainer are the same object, so both fields point at one FrameLayout.
      return new ViewLabelSliderBinding((FrameLayout) rootView, fmContainer, slider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
