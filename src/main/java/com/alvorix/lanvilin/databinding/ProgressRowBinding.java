/*
 * Binds the progress_row layout, a ConstraintLayout root holding a ProgressBar (progress_wheel)
 * and a TextView (tv_available_devices). Callers inflate through either overload or pass an
 * existing view to bind, which finds both children and throws, naming the first one that is
 * absent.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class ProgressRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressWheel;

  @NonNull
  public final TextView tvAvailableDevices;

  private ProgressRowBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar progressWheel,
      @NonNull TextView tvAvailableDevices) {
    this.rootView = rootView;
    this.progressWheel = progressWheel;
    this.tvAvailableDevices = tvAvailableDevices;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the returned view as the layout root, which bind
    // needs; attaching afterwards requires a non-null parent.
    View root = inflater.inflate(R.layout.progress_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressRowBinding bind(@NonNull View rootView) {
    int id;
    // If progress_wheel is missing, the break fires with id still set to R.id.progress_wheel, and
    // tv_available_devices is never looked up.
    missingId: {
      id = R.id.progress_wheel;
      ProgressBar progressWheel = ViewBindings.findChildViewById(rootView, id);
      if (progressWheel == null) {
        break missingId;
      }

      id = R.id.tv_available_devices;
      TextView tvAvailableDevices = ViewBindings.findChildViewById(rootView, id);
      if (tvAvailableDevices == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs last, so a wrong root type is reported as
      // ClassCastException only after both children were found.
      return new ProgressRowBinding((ConstraintLayout) rootView, progressWheel, tvAvailableDevices);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
