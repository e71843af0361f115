/*
 * Binds the item_steer_adjust_param layout, whose FrameLayout root also serves as flAdjustParam.
 * inflate builds the tree and passes its root to bind. bind needs two children, a TextView and a
 * plain View, and throws a NullPointerException naming the first one it cannot find.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class ItemSteerAdjustParamBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView; bind assigns the root here instead of searching for a child.
   */
  @NonNull
  public final FrameLayout flAdjustParam;

  @NonNull
  public final TextView tvParamName;

  @NonNull
  public final View vSelectedIndicator;

  private ItemSteerAdjustParamBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flAdjustParam, @NonNull TextView tvParamName,
      @NonNull View vSelectedIndicator) {
    this.rootView = rootView;
    this.flAdjustParam = flAdjustParam;
    this.tvParamName = tvParamName;
    this.vSelectedIndicator = vSelectedIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSteerAdjustParamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSteerAdjustParamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root, not parent, comes back. A non-null parent is
    // needed only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_steer_adjust_param, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSteerAdjustParamBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast comes before any lookup, so a root of another type fails with ClassCastException
      // rather than with the missing-view message.
      FrameLayout flAdjustParam = (FrameLayout) rootView;

      id = R.id.tv_param_name;
      TextView tvParamName = ViewBindings.findChildViewById(rootView, id);
      if (tvParamName == null) {
        break missingId;
      }

      id = R.id.v_selected_indicator;
      View vSelectedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (vSelectedIndicator == null) {
        break missingId;
      }

      return new ItemSteerAdjustParamBinding((FrameLayout) rootView, flAdjustParam, tvParamName,
          vSelectedIndicator);
    }
    // id holds whichever of the two ids was set last, which is the one whose lookup came back
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
