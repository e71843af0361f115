/*
 * Wraps the item_empty_list_select_installation layout, whose root is a single TextView exposed
 * both through getRoot() and as tvMessage.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanvilin.asb_connect.R;

public final class ItemEmptyListSelectInstallationBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * This is the same object as rootView: bind casts the root instead of looking up a child by id.
   */
  @NonNull
  public final TextView tvMessage;

  private ItemEmptyListSelectInstallationBinding(@NonNull TextView rootView,
      @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmptyListSelectInstallationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmptyListSelectInstallationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params, since attachToRoot stays false. With attachToParent
    // true, a null parent makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.item_empty_list_select_installation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmptyListSelectInstallationBinding bind(@NonNull View rootView) {
    // A null root fails here with a NullPointerException whose message is "rootView". A root that
    // is not a TextView fails at the cast below with a ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView tvMessage = (TextView) rootView;

    return new ItemEmptyListSelectInstallationBinding((TextView) rootView, tvMessage);
  }
}
