/*
 * Binds the dialog_route_creation_types layout: a LinearLayoutCompat root holding two
 * LinearLayouts, ll_export_route and ll_manual_creation_route. bind finds both by id and returns
 * the binding only when both exist; otherwise it throws an exception that names the missing id by
 * its resource name.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class DialogRouteCreationTypesBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayout llExportRoute;

  @NonNull
  public final LinearLayout llManualCreationRoute;

  private DialogRouteCreationTypesBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayout llExportRoute, @NonNull LinearLayout llManualCreationRoute) {
    this.rootView = rootView;
    this.llExportRoute = llExportRoute;
    this.llManualCreationRoute = llManualCreationRoute;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRouteCreationTypesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRouteCreationTypesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; parent only provides the root's LayoutParams. addView runs only
    // when attachToParent is true, so parent must then be non-null.
    View root = inflater.inflate(R.layout.dialog_route_creation_types, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRouteCreationTypesBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and is reported by its resource name.
    int id;
    // For example, if ll_export_route is present but ll_manual_creation_route is absent, id holds
    // R.id.ll_manual_creation_route at the break, and the message ends in
    // :id/ll_manual_creation_route.
    missingId: {
      id = R.id.ll_export_route;
      LinearLayout llExportRoute = ViewBindings.findChildViewById(rootView, id);
      if (llExportRoute == null) {
        break missingId;
      }

      id = R.id.ll_manual_creation_route;
      LinearLayout llManualCreationRoute = ViewBindings.findChildViewById(rootView, id);
      if (llManualCreationRoute == null) {
        break missingId;
      }

      // Casting to LinearLayoutCompat throws ClassCastException for a root of any other class,
      // even when both children were found.
      return new DialogRouteCreationTypesBinding((LinearLayoutCompat) rootView, llExportRoute,
          llManualCreationRoute);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
