/*
 * Wraps the core_item_simple_dropdown layout, whose root is itself a single TextView. The binding
 * therefore has no child lookups and exposes only that root through getRoot.
 */
package com.lanvilin.core.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanvilin.core.ui.R;

public final class CoreItemSimpleDropdownBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private CoreItemSimpleDropdownBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreItemSimpleDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreItemSimpleDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.core_item_simple_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreItemSimpleDropdownBinding bind(@NonNull View rootView) {
    // With no child views to resolve, the only check is on the root itself. A null root throws
    // here, and a root that is not a TextView fails at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CoreItemSimpleDropdownBinding((TextView) rootView);
  }
}
