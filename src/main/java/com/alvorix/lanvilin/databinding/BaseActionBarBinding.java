/*
 * Binds base_action_bar, a LinearLayout root with a nested LinearLayout at container and a plain
 * View at shadow. The inflate overloads inflate the layout and hand off to bind, which requires
 * both children. It throws a NullPointerException naming the first one not found.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class BaseActionBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  /**
   * Typed only as View, so any view class placed at shadow passes the lookup and the assignment.
   */
  @NonNull
  public final View shadow;

  private BaseActionBarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull View shadow) {
    this.rootView = rootView;
    this.container = container;
    this.shadow = shadow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding by hand means root is always the layout's own LinearLayout,
    // which the cast in bind relies on.
    View root = inflater.inflate(R.layout.base_action_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseActionBarBinding bind(@NonNull View rootView) {
    // A missing required child leaves the block with its id set for the error message.
    int id;
    missingId: {
      // container is checked before shadow; when both are missing, the message names container.
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.shadow;
      View shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      // rootView must be a LinearLayout here as well as container, or this cast throws
      // ClassCastException.
      return new BaseActionBarBinding((LinearLayout) rootView, container, shadow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
