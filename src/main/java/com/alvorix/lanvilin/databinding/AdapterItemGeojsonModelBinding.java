/*
 * Holds typed references to the views of the adapter_item_geojson_model layout: a LinearLayout
 * root with one ImageView and one TextView. Callers either inflate the layout through one of the
 * inflate overloads or pass an existing view to bind. Both paths end in bind, which looks up each
 * child by id and throws as soon as one is absent. The resulting object keeps the views in final
 * fields for the life of the binding.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class AdapterItemGeojsonModelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIconGeojson;

  @NonNull
  public final TextView tvFileName;

  private AdapterItemGeojsonModelBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivIconGeojson, @NonNull TextView tvFileName) {
    this.rootView = rootView;
    this.ivIconGeojson = ivIconGeojson;
    this.tvFileName = tvFileName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemGeojsonModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemGeojsonModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach set to false, so the parent only supplies
    // LayoutParams; attaching happens explicitly below, which means attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.adapter_item_geojson_model, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemGeojsonModelBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores the id it is trying before searching, so a break leaves the failing id in
    // id for the error message after the block.
    missingId: {
      id = R.id.iv_icon_geojson;
      ImageView ivIconGeojson = ViewBindings.findChildViewById(rootView, id);
      if (ivIconGeojson == null) {
        break missingId;
      }

      id = R.id.tv_file_name;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new AdapterItemGeojsonModelBinding((LinearLayout) rootView, ivIconGeojson, tvFileName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
