/*
 * Binds a layout whose root is itself a single TextView, so the one message field and the root are
 * the same view.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanvilin.asb_connect.R;

public final class FragmentAsbVehicleHintCreateBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvMessage;

  private FragmentAsbVehicleHintCreateBinding(@NonNull TextView rootView,
      @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbVehicleHintCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleHintCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind gets the TextView root rather than the parent; parent must
    // be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_hint_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleHintCreateBinding bind(@NonNull View rootView) {
    // Fails with a NullPointerException whose message is just rootView; there is no child lookup,
    // so this is the only check.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here.
    TextView tvMessage = (TextView) rootView;

    return new FragmentAsbVehicleHintCreateBinding((TextView) rootView, tvMessage);
  }
}
