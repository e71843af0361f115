/*
 * Binds the popup_actionbar_h layout: a RelativeLayout root holding a HorizontalScrollView and a
 * LinearLayout named contener. inflate loads the layout and hands its root to bind. bind finds
 * contener, then scroller, and builds the instance, or throws naming the first one that is
 * missing.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class PopupActionbarHBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout contener;

  @NonNull
  public final HorizontalScrollView scroller;

  private PopupActionbarHBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout contener,
      @NonNull HorizontalScrollView scroller) {
    this.rootView = rootView;
    this.contener = contener;
    this.scroller = scroller;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupActionbarHBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupActionbarHBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; when attachToParent is true it must be
    // non-null, since addView is then called on it.
    View root = inflater.inflate(R.layout.popup_actionbar_h, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupActionbarHBinding bind(@NonNull View rootView) {
    int id;
    // Because contener is searched first, it is the ID reported when both contener and scroller
    // are absent.
    missingId: {
      id = R.id.contener;
      LinearLayout contener = ViewBindings.findChildViewById(rootView, id);
      if (contener == null) {
        break missingId;
      }

      id = R.id.scroller;
      HorizontalScrollView scroller = ViewBindings.findChildViewById(rootView, id);
      if (scroller == null) {
        break missingId;
      }

      // Requires a RelativeLayout root, unlike the LinearLayout-rooted popup bindings in this
      // package.
      return new PopupActionbarHBinding((RelativeLayout) rootView, contener, scroller);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
