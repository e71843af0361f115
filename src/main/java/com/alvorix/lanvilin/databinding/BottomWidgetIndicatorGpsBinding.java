/*
 * Binds bottom_widget_indicator_gps, a LinearLayout root holding a ViewAnimator at icon plus the
 * indicator_caption and indicator_value TextViews. Both inflate overloads inflate this layout and
 * pass the root to bind. bind resolves icon, caption and value in that order and builds the holder
 * only when all three exist. It throws a NullPointerException naming the first id that is missing.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class BottomWidgetIndicatorGpsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Exposed as ViewAnimator so callers can choose which child it shows through setDisplayedChild;
   * any other class at icon makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final ViewAnimator icon;

  @NonNull
  public final TextView indicatorCaption;

  @NonNull
  public final TextView indicatorValue;

  /**
   * Caption and value are both TextView, so their positions in bind's constructor call must match
   * this order.
   */
  private BottomWidgetIndicatorGpsBinding(@NonNull LinearLayout rootView,
      @NonNull ViewAnimator icon, @NonNull TextView indicatorCaption,
      @NonNull TextView indicatorValue) {
    this.rootView = rootView;
    this.icon = icon;
    this.indicatorCaption = indicatorCaption;
    this.indicatorValue = indicatorValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomWidgetIndicatorGpsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomWidgetIndicatorGpsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false keeps the returned view as this layout's root rather than parent,
    // which the cast in bind requires.
    View root = inflater.inflate(R.layout.bottom_widget_indicator_gps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomWidgetIndicatorGpsBinding bind(@NonNull View rootView) {
    // A missing required child leaves the block with its id set for the error message.
    int id;
    missingId: {
      // icon is looked up before either TextView; if icon and indicator_value are both absent,
      // only icon is reported.
      id = R.id.icon;
      ViewAnimator icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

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

      // This cast to LinearLayout throws ClassCastException if the layout's root is another class,
      // even after all three lookups succeed.
      return new BottomWidgetIndicatorGpsBinding((LinearLayout) rootView, icon, indicatorCaption,
          indicatorValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
