/*
 * Binds the popup_actionbar_check_item layout, whose root LinearLayout is exposed as button and
 * whose check box is looked up by ID. inflate defers to bind, which throws naming the check ID if
 * that box is absent.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class PopupActionbarCheckItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout button;

  @NonNull
  public final CheckBox check;

  private PopupActionbarCheckItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout button, @NonNull CheckBox check) {
    this.rootView = rootView;
    this.button = button;
    this.check = check;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupActionbarCheckItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupActionbarCheckItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters during inflation; with attachToParent true it must be
    // non-null, or addView throws.
    View root = inflater.inflate(R.layout.popup_actionbar_check_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupActionbarCheckItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast rather than looked up, so button is the same object as the root. A root that is not a
      // LinearLayout throws ClassCastException here before any lookup.
      LinearLayout button = (LinearLayout) rootView;
      id = R.id.check;
      CheckBox check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      return new PopupActionbarCheckItemBinding((LinearLayout) rootView, button, check);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
