/*
 * Binds the crop_row layout: a LinearLayout root that doubles as llRow, a colorBox child
 * LinearLayout, and three TextViews for name, short name and period. inflate creates the row and
 * delegates to bind, which checks the children in order and throws naming the first missing id.
 * Because llRow is the root itself, bind never searches for it and it is never reported missing.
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

public final class CropRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout colorBox;

  /**
   * Same object as the one returned by getRoot, since bind assigns the root to both.
   */
  @NonNull
  public final LinearLayout llRow;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPeriod;

  @NonNull
  public final TextView tvShortName;

  private CropRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout colorBox,
      @NonNull LinearLayout llRow, @NonNull TextView tvName, @NonNull TextView tvPeriod,
      @NonNull TextView tvShortName) {
    this.rootView = rootView;
    this.colorBox = colorBox;
    this.llRow = llRow;
    this.tvName = tvName;
    this.tvPeriod = tvPeriod;
    this.tvShortName = tvShortName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CropRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CropRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Forcing attach off while passing the parent gives the row the parent's layout params; the
    // addView below attaches it, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.crop_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CropRowBinding bind(@NonNull View rootView) {
    int id;
    // color_box is the first required child, so it is named in the message whenever it is absent,
    // no matter which TextViews are also missing.
    missingId: {
      LinearLayout colorBox = ViewBindings.findChildViewById(rootView, R.id.color_box);
      if (colorBox == null) {
        id = R.id.color_box;
        break missingId;
      }
      // The root itself is used here instead of a lookup; a root that is not a LinearLayout throws
      // ClassCastException here, before the TextView checks run.
      LinearLayout llRow = (LinearLayout) rootView;
      TextView tvName = ViewBindings.findChildViewById(rootView, R.id.tv_name);
      if (tvName == null) {
        id = R.id.tv_name;
        break missingId;
      }
      TextView tvPeriod = ViewBindings.findChildViewById(rootView, R.id.tv_period);
      if (tvPeriod == null) {
        id = R.id.tv_period;
        break missingId;
      }
      TextView tvShortName = ViewBindings.findChildViewById(rootView, R.id.tv_short_name);
      if (tvShortName == null) {
        id = R.id.tv_short_name;
        break missingId;
      }
      return new CropRowBinding((LinearLayout) rootView, colorBox, llRow, tvName, tvPeriod,
          tvShortName);
    }
    // The id is turned into a package:id/entry name, such as one ending in id/tv_period, for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
