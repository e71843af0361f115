/*
 * Binds the dialog_powersteer_adjust_board layout: a ConstraintLayout root holding two
 * FloatingActionButtons, a Material Slider and eight TextViews. inflate builds the tree and passes
 * its root to bind. bind looks up all eleven children in a fixed order and constructs the binding
 * only after every lookup succeeds. The fields are public and final, so callers reach the views
 * directly, and getRoot returns the same ConstraintLayout each time.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.slider.Slider;
import com.alvorix.lanvilin.R;

public final class DialogPowersteerAdjustBoardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton fabAdjustMinus;

  @NonNull
  public final FloatingActionButton fabAdjustPlus;

  /**
   * The Slider type is checked only by the cast on assignment in bind, so a view with
   * slider_adjust of another class fails during binding, not later when the slider is used.
   */
  @NonNull
  public final Slider sliderAdjust;

  @NonNull
  public final TextView tv10;

  @NonNull
  public final TextView tv15;

  @NonNull
  public final TextView tv5;

  @NonNull
  public final TextView tvAdjustDescription;

  @NonNull
  public final TextView tvAdjustMinus;

  @NonNull
  public final TextView tvAdjustPlus;

  @NonNull
  public final TextView tvMax;

  @NonNull
  public final TextView tvMin;

  /**
   * Takes the eleven views in field order, and bind passes them by position. Swapping two TextView
   * arguments would still compile but would bind the wrong views.
   */
  private DialogPowersteerAdjustBoardBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton fabAdjustMinus,
      @NonNull FloatingActionButton fabAdjustPlus, @NonNull Slider sliderAdjust,
      @NonNull TextView tv10, @NonNull TextView tv15, @NonNull TextView tv5,
      @NonNull TextView tvAdjustDescription, @NonNull TextView tvAdjustMinus,
      @NonNull TextView tvAdjustPlus, @NonNull TextView tvMax, @NonNull TextView tvMin) {
    this.rootView = rootView;
    this.fabAdjustMinus = fabAdjustMinus;
    this.fabAdjustPlus = fabAdjustPlus;
    this.sliderAdjust = sliderAdjust;
    this.tv10 = tv10;
    this.tv15 = tv15;
    this.tv5 = tv5;
    this.tvAdjustDescription = tvAdjustDescription;
    this.tvAdjustMinus = tvAdjustMinus;
    this.tvAdjustPlus = tvAdjustPlus;
    this.tvMax = tvMax;
    this.tvMin = tvMin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPowersteerAdjustBoardBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPowersteerAdjustBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, with parent used only for the root's LayoutParams. addView then
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_powersteer_adjust_board, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPowersteerAdjustBoardBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and is reported by its resource name.
    int id;
    // Lookups run in the order below, so when several views are absent the error names only the
    // earliest one. For example, with both tv_5 and tv_min missing, id stops at R.id.tv_5 and the
    // tv_min lookup is never reached.
    missingId: {
      id = R.id.fab_adjust_minus;
      FloatingActionButton fabAdjustMinus = ViewBindings.findChildViewById(rootView, id);
      if (fabAdjustMinus == null) {
        break missingId;
      }

      id = R.id.fab_adjust_plus;
      FloatingActionButton fabAdjustPlus = ViewBindings.findChildViewById(rootView, id);
      if (fabAdjustPlus == null) {
        break missingId;
      }

      id = R.id.slider_adjust;
      Slider sliderAdjust = ViewBindings.findChildViewById(rootView, id);
      if (sliderAdjust == null) {
        break missingId;
      }

      id = R.id.tv_10;
      TextView tv10 = ViewBindings.findChildViewById(rootView, id);
      if (tv10 == null) {
        break missingId;
      }

      id = R.id.tv_15;
      TextView tv15 = ViewBindings.findChildViewById(rootView, id);
      if (tv15 == null) {
        break missingId;
      }

      id = R.id.tv_5;
      TextView tv5 = ViewBindings.findChildViewById(rootView, id);
      if (tv5 == null) {
        break missingId;
      }

      id = R.id.tv_adjust_description;
      TextView tvAdjustDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvAdjustDescription == null) {
        break missingId;
      }

      id = R.id.tv_adjust_minus;
      TextView tvAdjustMinus = ViewBindings.findChildViewById(rootView, id);
      if (tvAdjustMinus == null) {
        break missingId;
      }

      id = R.id.tv_adjust_plus;
      TextView tvAdjustPlus = ViewBindings.findChildViewById(rootView, id);
      if (tvAdjustPlus == null) {
        break missingId;
      }

      id = R.id.tv_max;
      TextView tvMax = ViewBindings.findChildViewById(rootView, id);
      if (tvMax == null) {
        break missingId;
      }

      id = R.id.tv_min;
      TextView tvMin = ViewBindings.findChildViewById(rootView, id);
      if (tvMin == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a ConstraintLayout,
      // even when all eleven children were found.
      return new DialogPowersteerAdjustBoardBinding((ConstraintLayout) rootView, fabAdjustMinus,
          fabAdjustPlus, sliderAdjust, tv10, tv15, tv5, tvAdjustDescription, tvAdjustMinus,
          tvAdjustPlus, tvMax, tvMin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws rather than returning null, so a caller gets either a fully populated
    // binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
