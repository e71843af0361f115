/*
 * Wraps the gps_dialog_preference layout in a binding that exposes only its LinearLayout root:
 * inflate builds the view and, on request, adds it to a parent, then bind casts it.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alvorix.lanvilin.R;

public final class GpsDialogPreferenceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private GpsDialogPreferenceBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GpsDialogPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GpsDialogPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gps_dialog_preference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GpsDialogPreferenceBinding bind(@NonNull View rootView) {
    // Nothing beyond a null check is tested, because no child views are required; any LinearLayout
    // root binds, and a root of another type fails at the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new GpsDialogPreferenceBinding((LinearLayout) rootView);
  }
}
