/*
 * Wraps the pref_widget_app_update layout, whose root is a single Button exposed both as the root
 * and as btnUpdate; both fields refer to the same object.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alvorix.lanvilin.R;

public final class PrefWidgetAppUpdateBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  @NonNull
  public final Button btnUpdate;

  private PrefWidgetAppUpdateBinding(@NonNull Button rootView, @NonNull Button btnUpdate) {
    this.rootView = rootView;
    this.btnUpdate = btnUpdate;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static PrefWidgetAppUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrefWidgetAppUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds to parent only when asked; a null parent with attachToParent true
    // throws from addView.
    View root = inflater.inflate(R.layout.pref_widget_app_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrefWidgetAppUpdateBinding bind(@NonNull View rootView) {
    // With no children to look up, the only checks are this explicit null test and the Button
    // cast, which throws ClassCastException for any other root type.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    Button btnUpdate = (Button) rootView;

    return new PrefWidgetAppUpdateBinding((Button) rootView, btnUpdate);
  }
}
