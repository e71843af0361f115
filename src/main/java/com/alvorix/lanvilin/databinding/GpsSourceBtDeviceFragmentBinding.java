/*
 * Binds the gps_source_bt_device_fragment layout, whose root must be a LinearLayout, to six typed
 * child views: two buttons, a container, a list, a progress bar and a spinner. inflate builds the
 * view, optionally attaches it to a parent and passes it to bind. bind looks up every child in a
 * fixed order and requires each one. The first missing child ends the search with an exception
 * that names its id.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class GpsSourceBtDeviceFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnEnableBt;

  @NonNull
  public final Button btnScan;

  @NonNull
  public final LinearLayout containerEnableBt;

  @NonNull
  public final ListView listBtDevices;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final Spinner spDevice;

  private GpsSourceBtDeviceFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnEnableBt, @NonNull Button btnScan,
      @NonNull LinearLayout containerEnableBt, @NonNull ListView listBtDevices,
      @NonNull ProgressBar progress, @NonNull Spinner spDevice) {
    this.rootView = rootView;
    this.btnEnableBt = btnEnableBt;
    this.btnScan = btnScan;
    this.containerEnableBt = containerEnableBt;
    this.listBtDevices = listBtDevices;
    this.progress = progress;
    this.spDevice = spDevice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GpsSourceBtDeviceFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GpsSourceBtDeviceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the parent only shapes layout parameters and the caller adds the
    // view; when it is true the parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.gps_source_bt_device_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GpsSourceBtDeviceFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup so that a break carries the failing id out of the block; the
    // lookups stop at the first missing view, so later ones are never searched.
    missingId: {
      id = R.id.btn_enable_bt;
      Button btnEnableBt = ViewBindings.findChildViewById(rootView, id);
      if (btnEnableBt == null) {
        break missingId;
      }

      id = R.id.btn_scan;
      Button btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
        break missingId;
      }

      id = R.id.container_enable_bt;
      LinearLayout containerEnableBt = ViewBindings.findChildViewById(rootView, id);
      if (containerEnableBt == null) {
        break missingId;
      }

      id = R.id.list_bt_devices;
      ListView listBtDevices = ViewBindings.findChildViewById(rootView, id);
      if (listBtDevices == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.sp_device;
      Spinner spDevice = ViewBindings.findChildViewById(rootView, id);
      if (spDevice == null) {
        break missingId;
      }

      // Every child was found by this point; the cast still requires the root to be a LinearLayout
      // or throws ClassCastException.
      return new GpsSourceBtDeviceFragmentBinding((LinearLayout) rootView, btnEnableBt, btnScan,
          containerEnableBt, listBtDevices, progress, spDevice);
    }
    // Reached only after a break, for example with id holding sp_device when only the spinner is
    // absent, and reports that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
