/*
 * Binds bottom_widget_indicator, a LinearLayout root holding a caption TextView and a value
 * TextView. The inflate overloads inflate the layout and pass it to bind. bind requires both
 * children and returns a holder that keeps them for its lifetime.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class BottomWidgetIndicatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same R.id.indicator_caption constant is looked up by BottomWidgetIndicatorGpsBinding,
   * because ids are shared by name across layouts; each binding still searches only its own root.
   */
  @NonNull
  public final TextView indicatorCaption;

  @NonNull
  public final TextView indicatorValue;

  /**
   * Both text parameters are TextView, so the call in bind must keep caption before value or the
   * two fields swap silently.
   */
  private BottomWidgetIndicatorBinding(@NonNull LinearLayout rootView,
      @NonNull TextView indicatorCaption, @NonNull TextView indicatorValue) {
    this.rootView = rootView;
    this.indicatorCaption = indicatorCaption;
    this.indicatorValue = indicatorValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomWidgetIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomWidgetIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is the layout root; a true attachToParent then needs
    // a non-null parent for addView.
    View root = inflater.inflate(R.layout.bottom_widget_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomWidgetIndicatorBinding bind(@NonNull View rootView) {
    // A missing required child leaves the block with its id set for the error message.
    int id;
    missingId: {
      // Caption is checked first; if both are missing, the message names indicator_caption.
      id = R.id.indicator_caption;
      TextView indicatorCaption = ViewBindings.findChildViewById(rootView, id);
      if (indicatorCaption == null) {
        break missingId;
      }

      id = R.id.indicator_value;
      TextView indicatorValue = ViewBindings.findChildViewById(rootView, id);
      if (indicatorValue == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
      return new BottomWidgetIndicatorBinding((LinearLayout) rootView, indicatorCaption,
          indicatorValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
