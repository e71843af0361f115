/*
 * Binds a LinearLayout-rooted dialog layout around a single GridView; both inflate overloads end
 * in bind, which returns the binding or throws when the grid is missing.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class ColorSelectDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridView gvColorSelector;

  private ColorSelectDialogBinding(@NonNull LinearLayout rootView,
      @NonNull GridView gvColorSelector) {
    this.rootView = rootView;
    this.gvColorSelector = gvColorSelector;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attachment, so the root comes back detached and without layout
   * params from any container.
   */
  @NonNull
  public static ColorSelectDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorSelectDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.color_select_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorSelectDialogBinding bind(@NonNull View rootView) {
    // Leaves the labelled block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.gv_color_selector;
      // A root that is not a ViewGroup, or one with no descendant carrying gv_color_selector, ends
      // up at the throw below.
      GridView gvColorSelector = ViewBindings.findChildViewById(rootView, id);
      if (gvColorSelector == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after the grid is found, so a root of another type
      // throws a ClassCastException here.
      return new ColorSelectDialogBinding((LinearLayout) rootView, gvColorSelector);
    }
    // Produces a name such as "com.alvorix.lanvilin:id/gv_color_selector" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
