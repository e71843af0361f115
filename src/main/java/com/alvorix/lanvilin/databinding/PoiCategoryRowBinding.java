/*
 * Binds one poi_category_row layout: a LinearLayout root holding a colorBox LinearLayout and two
 * text views, tvName and tvShortName. inflate creates the row, attaching it if asked, and calls
 * bind. bind finds the three children by id and builds the holder through the private constructor.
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

public final class PoiCategoryRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout colorBox;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvShortName;

  private PoiCategoryRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout colorBox,
      @NonNull TextView tvName, @NonNull TextView tvShortName) {
    this.rootView = rootView;
    this.colorBox = colorBox;
    this.tvName = tvName;
    this.tvShortName = tvShortName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PoiCategoryRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the row comes back detached and without layout params derived from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PoiCategoryRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.poi_category_row, parent, false);
    if (attachToParent) {
      // addView is called only when attachToParent is true, and parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PoiCategoryRowBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be reported by name.
    int id;
    // color_box is checked first, then tv_name, then tv_short_name; the first absent one ends the
    // block and is named in the exception.
    missingId: {
      id = R.id.color_box;
      LinearLayout colorBox = ViewBindings.findChildViewById(rootView, id);
      if (colorBox == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_short_name;
      TextView tvShortName = ViewBindings.findChildViewById(rootView, id);
      if (tvShortName == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a LinearLayout.
      return new PoiCategoryRowBinding((LinearLayout) rootView, colorBox, tvName, tvShortName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
