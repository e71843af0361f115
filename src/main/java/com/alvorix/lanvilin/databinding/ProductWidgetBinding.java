/*
 * Binds the product_widget layout by inflating it directly into a required parent and then
 * treating that parent as the root, so icon, title and tv_description are looked up under the
 * parent. There is no detached inflate overload, and getRoot returns the parent that was passed
 * in.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.gps_guidance.view.custom.track.RadioImageButton;
import com.alvorix.lanvilin.R;

public final class ProductWidgetBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RadioImageButton icon;

  @NonNull
  public final CheckedTextView title;

  @NonNull
  public final TextView tvDescription;

  private ProductWidgetBinding(@NonNull View rootView, @NonNull RadioImageButton icon,
      @NonNull CheckedTextView title, @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent, so parent must be non-null,
    // hence the explicit check above; the returned binding is built on parent, not on a new root
    // view.
    inflater.inflate(R.layout.product_widget, parent);
    return bind(parent);
  }

  @NonNull
  public static ProductWidgetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon;
      RadioImageButton icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      CheckedTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      // No cast is applied to the root, so any View works as long as the three children are found
      // beneath it.
      return new ProductWidgetBinding(rootView, icon, title, tvDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
