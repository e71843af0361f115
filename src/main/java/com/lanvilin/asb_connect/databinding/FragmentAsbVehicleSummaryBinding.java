/*
 * Binds fragment_asb_vehicle_summary, whose FrameLayout root holds a required vehicle image and an
 * optional fragment container. The inflate overloads build the tree and pass the root to bind.
 * bind throws a NullPointerException naming im_vehicle_params if that image is absent, and
 * otherwise returns an instance whose llMainContainer is the root itself.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;

public final class FragmentAsbVehicleSummaryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Null when the layout has no fcv_hint_container, since bind never fails on it.
   */
  @Nullable
  public final FragmentContainerView fcvHintContainer;

  @NonNull
  public final AppCompatImageView imVehicleParams;

  @NonNull
  public final FrameLayout llMainContainer;

  private FragmentAsbVehicleSummaryBinding(@NonNull FrameLayout rootView,
      @Nullable FragmentContainerView fcvHintContainer,
      @NonNull AppCompatImageView imVehicleParams, @NonNull FrameLayout llMainContainer) {
    this.rootView = rootView;
    this.fcvHintContainer = fcvHintContainer;
    this.imVehicleParams = imVehicleParams;
    this.llMainContainer = llMainContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbVehicleSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added to the parent only when requested. A null parent
    // with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleSummaryBinding bind(@NonNull View rootView) {
    // A missing required view leaves the labeled block so the error below reports its id.
    int id;
    missingId: {
      id = R.id.fcv_hint_container;
      // Looked up first but never checked, so a failure can only report im_vehicle_params.
      FragmentContainerView fcvHintContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.im_vehicle_params;
      AppCompatImageView imVehicleParams = ViewBindings.findChildViewById(rootView, id);
      if (imVehicleParams == null) {
        break missingId;
      }

      // The root serves as the container. A root that is not a FrameLayout throws
      // ClassCastException here.
      FrameLayout llMainContainer = (FrameLayout) rootView;

      return new FragmentAsbVehicleSummaryBinding((FrameLayout) rootView, fcvHintContainer,
          imVehicleParams, llMainContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
