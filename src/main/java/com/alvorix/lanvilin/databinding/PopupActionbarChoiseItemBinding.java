/*
 * Binds the popup_actionbar_choise_item layout, whose root LinearLayout is exposed as button and
 * whose radio button is found by ID. inflate defers to bind, which throws naming the radio ID if
 * that button is absent.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class PopupActionbarChoiseItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout button;

  @NonNull
  public final RadioButton radio;

  private PopupActionbarChoiseItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout button, @NonNull RadioButton radio) {
    this.rootView = rootView;
    this.button = button;
    this.radio = radio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupActionbarChoiseItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupActionbarChoiseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters during inflation; with attachToParent true it must be
    // non-null, or addView throws.
    View root = inflater.inflate(R.layout.popup_actionbar_choise_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupActionbarChoiseItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast rather than looked up, so button and getRoot() are the same object. A root that is
      // not a LinearLayout throws ClassCastException before the radio lookup runs.
      LinearLayout button = (LinearLayout) rootView;
      id = R.id.radio;
      RadioButton radio = ViewBindings.findChildViewById(rootView, id);
      if (radio == null) {
        break missingId;
      }

      return new PopupActionbarChoiseItemBinding((LinearLayout) rootView, button, radio);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
