/*
 * Binds the popup_actionbar_v layout: a LinearLayout root with a ScrollView, the contener
 * LinearLayout, a title row and a divider. inflate loads the layout and defers to bind. bind
 * resolves five children in field order and builds the instance, or throws with the resource name
 * of the first missing one.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class PopupActionbarVBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contener;

  @NonNull
  public final LinearLayout llGpsMenuDivider;

  @NonNull
  public final ScrollView scroller;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout titleContent;

  private PopupActionbarVBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contener,
      @NonNull LinearLayout llGpsMenuDivider, @NonNull ScrollView scroller,
      @NonNull TextView title, @NonNull LinearLayout titleContent) {
    this.rootView = rootView;
    this.contener = contener;
    this.llGpsMenuDivider = llGpsMenuDivider;
    this.scroller = scroller;
    this.title = title;
    this.titleContent = titleContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupActionbarVBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupActionbarVBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters during inflation; when attachToParent is true it must
    // be non-null, or addView throws.
    View root = inflater.inflate(R.layout.popup_actionbar_v, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupActionbarVBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so on break it holds the unresolved ID. For example, with
    // only title_content absent, the four earlier lookups succeed and title_content is reported.
    missingId: {
      id = R.id.contener;
      LinearLayout contener = ViewBindings.findChildViewById(rootView, id);
      if (contener == null) {
        break missingId;
      }

      id = R.id.ll_gps_menu_divider;
      LinearLayout llGpsMenuDivider = ViewBindings.findChildViewById(rootView, id);
      if (llGpsMenuDivider == null) {
        break missingId;
      }

      // R.id.scroller is also used by PopupActionbarHBinding, where it is typed
      // HorizontalScrollView; here the variable requires a ScrollView.
      id = R.id.scroller;
      ScrollView scroller = ViewBindings.findChildViewById(rootView, id);
      if (scroller == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_content;
      LinearLayout titleContent = ViewBindings.findChildViewById(rootView, id);
      if (titleContent == null) {
        break missingId;
      }

      return new PopupActionbarVBinding((LinearLayout) rootView, contener, llGpsMenuDivider,
          scroller, title, titleContent);
    }
    // getResourceName turns the numeric ID into its full resource name, so the message names the
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
