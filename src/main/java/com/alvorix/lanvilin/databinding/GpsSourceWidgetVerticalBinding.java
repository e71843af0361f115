/*
 * Binds a widget layout with the same shape as GpsSourceWidgetHorizontalBinding: a LinearLayout
 * root holding a ToggleImageButton with id icon and a CheckedTextView with id title. inflate
 * builds the layout, optionally adds it to a parent, and hands the root to bind, which resolves
 * both views or throws.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.gps_guidance.view.custom.track.ToggleImageButton;
import com.alvorix.lanvilin.R;

public final class GpsSourceWidgetVerticalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToggleImageButton icon;

  @NonNull
  public final CheckedTextView title;

  private GpsSourceWidgetVerticalBinding(@NonNull LinearLayout rootView,
      @NonNull ToggleImageButton icon, @NonNull CheckedTextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GpsSourceWidgetVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GpsSourceWidgetVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent is used only for layout parameters; the explicit addView
    // below is what attaches the view, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.gps_source_widget_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GpsSourceWidgetVerticalBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.icon;
      // icon is checked before title, so when both are absent the exception names icon; when only
      // title is absent, id has already moved to R.id.title and that name is reported.
      ToggleImageButton icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      CheckedTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout; the child lookups above do not check
      // the root's type.
      return new GpsSourceWidgetVerticalBinding((LinearLayout) rootView, icon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
