/*
 * Binds a layout whose only view is a RecyclerView, so rootView and rvSources are the same object.
 * inflate builds the layout, and bind casts its root without any id lookup.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alvorix.lanvilin.R;

public final class GpsSourceSelectDialogBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView rvSources;

  private GpsSourceSelectDialogBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView rvSources) {
    this.rootView = rootView;
    this.rvSources = rvSources;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static GpsSourceSelectDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GpsSourceSelectDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets parent supply layout parameters without adding
    // the view; adding is left to the flag check below.
    View root = inflater.inflate(R.layout.gps_source_select_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GpsSourceSelectDialogBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout's root is the list itself, so it is cast rather than searched for; a root of any
    // other type throws ClassCastException.
    RecyclerView rvSources = (RecyclerView) rootView;

    return new GpsSourceSelectDialogBinding((RecyclerView) rootView, rvSources);
  }
}
