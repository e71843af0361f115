/*
 * Exposes the add_poi_bottom_layout views: a LinearLayout root containing two LinearLayouts,
 * ll_enter_coordinate and ll_put_poi_by_location, and a TextView tv_create_poi. inflate builds the
 * hierarchy and always returns the result of bind. bind looks up the three ids in declaration
 * order and constructs the binding only after all of them resolve.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class AddPoiBottomLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested LinearLayout found by id, not the root; the root is reachable only through getRoot.
   */
  @NonNull
  public final LinearLayout llEnterCoordinate;

  @NonNull
  public final LinearLayout llPutPoiByLocation;

  @NonNull
  public final TextView tvCreatePoi;

  private AddPoiBottomLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llEnterCoordinate, @NonNull LinearLayout llPutPoiByLocation,
      @NonNull TextView tvCreatePoi) {
    this.rootView = rootView;
    this.llEnterCoordinate = llEnterCoordinate;
    this.llPutPoiByLocation = llPutPoiByLocation;
    this.tvCreatePoi = tvCreatePoi;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddPoiBottomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddPoiBottomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only provides LayoutParams here; whether the view joins it is
    // decided by attachToParent below.
    View root = inflater.inflate(R.layout.add_poi_bottom_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddPoiBottomLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id and then searches; on null the break carries that id out. For example,
    // if the two layouts are found but tv_create_poi is missing, the message names tv_create_poi.
    missingId: {
      id = R.id.ll_enter_coordinate;
      LinearLayout llEnterCoordinate = ViewBindings.findChildViewById(rootView, id);
      if (llEnterCoordinate == null) {
        break missingId;
      }

      id = R.id.ll_put_poi_by_location;
      LinearLayout llPutPoiByLocation = ViewBindings.findChildViewById(rootView, id);
      if (llPutPoiByLocation == null) {
        break missingId;
      }

      id = R.id.tv_create_poi;
      TextView tvCreatePoi = ViewBindings.findChildViewById(rootView, id);
      if (tvCreatePoi == null) {
        break missingId;
      }

      return new AddPoiBottomLayoutBinding((LinearLayout) rootView, llEnterCoordinate,
          llPutPoiByLocation, tvCreatePoi);
    }
    // Builds the message from the failing id's full resource name and throws an unchecked
    // NullPointerException, which inflate passes on unchanged.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
