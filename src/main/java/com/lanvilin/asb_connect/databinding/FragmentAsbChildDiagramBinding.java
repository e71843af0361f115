/*
 * Binds the connections-diagram layout to typed fields and keeps the root as a plain View. Only
 * the diagram image is required, and the four text views stay null when the layout has none. Both
 * inflate overloads call bind, which throws with the image's resource name if the image is
 * missing.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;

public final class FragmentAsbChildDiagramBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView imConnectionsDiagrams;

  /**
   * Nullable like the other text views, so callers must check it before setting text.
   */
  @Nullable
  public final TextView tvController;

  @Nullable
  public final TextView tvNtrip;

  @Nullable
  public final TextView tvPowerWheel;

  @Nullable
  public final TextView tvTitle;

  private FragmentAsbChildDiagramBinding(@NonNull View rootView,
      @NonNull AppCompatImageView imConnectionsDiagrams, @Nullable TextView tvController,
      @Nullable TextView tvNtrip, @Nullable TextView tvPowerWheel, @Nullable TextView tvTitle) {
    this.rootView = rootView;
    this.imConnectionsDiagrams = imConnectionsDiagrams;
    this.tvController = tvController;
    this.tvNtrip = tvNtrip;
    this.tvPowerWheel = tvPowerWheel;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbChildDiagramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbChildDiagramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; parent only supplies layout parameters until addView runs, and that
    // requires a non-null parent when attachToParent is true.
    View view = inflater.inflate(R.layout.fragment_asb_child_diagram, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static FragmentAsbChildDiagramBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.im_connections_diagrams;
      AppCompatImageView imConnectionsDiagrams = ViewBindings.findChildViewById(rootView, id);
      if (imConnectionsDiagrams == null) {
        break missingId;
      }

      // Once the image is found, nothing after this point can break out, so bind returns a binding
      // even if all four text views are absent.
      id = R.id.tv_controller;
      TextView tvController = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_ntrip;
      TextView tvNtrip = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_power_wheel;
      TextView tvPowerWheel = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);

      return new FragmentAsbChildDiagramBinding(rootView, imConnectionsDiagrams, tvController,
          tvNtrip, tvPowerWheel, tvTitle);
    }
    // Reached only when im_connections_diagrams is missing, since that is the sole required check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
