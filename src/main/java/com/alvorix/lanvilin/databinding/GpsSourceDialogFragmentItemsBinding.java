/*
 * Binds two selector widgets that are added directly into a caller's container, so getRoot returns
 * that container rather than a new view. inflate attaches the layout's views to parent and then
 * runs bind on parent itself. bind finds each selector by id beneath that root and wraps it with
 * GpsSourceWidgetSelectorBinding.bind. Both ids must be present, or bind throws naming the first
 * one that is missing.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class GpsSourceDialogFragmentItemsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final GpsSourceWidgetSelectorBinding gpsSourceExternal;

  @NonNull
  public final GpsSourceWidgetSelectorBinding gpsSourceInternal;

  private GpsSourceDialogFragmentItemsBinding(@NonNull View rootView,
      @NonNull GpsSourceWidgetSelectorBinding gpsSourceExternal,
      @NonNull GpsSourceWidgetSelectorBinding gpsSourceInternal) {
    this.rootView = rootView;
    this.gpsSourceExternal = gpsSourceExternal;
    this.gpsSourceInternal = gpsSourceInternal;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GpsSourceDialogFragmentItemsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at run time, so a null parent is rejected here; the inflated
    // views need a container to join.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent, so the bind call that
    // follows searches parent itself.
    inflater.inflate(R.layout.gps_source_dialog_fragment_items, parent);
    return bind(parent);
  }

  @NonNull
  public static GpsSourceDialogFragmentItemsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.gps_source_external;
      View gpsSourceExternal = ViewBindings.findChildViewById(rootView, id);
      if (gpsSourceExternal == null) {
        break missingId;
      }
      // Wrapping casts the found view to CheckableFrameLayout, so a view of another type with this
      // id fails with ClassCastException.
      GpsSourceWidgetSelectorBinding binding_gpsSourceExternal = GpsSourceWidgetSelectorBinding.bind(gpsSourceExternal);

      id = R.id.gps_source_internal;
      View gpsSourceInternal = ViewBindings.findChildViewById(rootView, id);
      if (gpsSourceInternal == null) {
        break missingId;
      }
      GpsSourceWidgetSelectorBinding binding_gpsSourceInternal = GpsSourceWidgetSelectorBinding.bind(gpsSourceInternal);

      return new GpsSourceDialogFragmentItemsBinding(rootView, binding_gpsSourceExternal,
          binding_gpsSourceInternal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
