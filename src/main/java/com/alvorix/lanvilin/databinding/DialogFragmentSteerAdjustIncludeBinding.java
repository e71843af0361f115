/*
 * Gives typed access to seventeen required views of the dialog_fragment_steer_adjust_include
 * layout: two ConstraintLayout groups, two floating action buttons, a Guideline, two Placeholders,
 * a RecyclerView, a SeekBar and eight TextViews. inflate builds the tree and passes its root to
 * bind, which resolves every ID in one fixed sequence. It returns a holder only if all are found;
 * otherwise it throws a NullPointerException naming the first absent ID. The holder keeps no other
 * state and refers only to the view tree it was bound from, reachable through getRoot.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.constraintlayout.widget.Placeholder;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alvorix.lanvilin.R;

public final class DialogFragmentSteerAdjustIncludeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested ConstraintLayout groups. Unlike rootView they are found by ID, so their IDs must exist
   * below the root.
   */
  @NonNull
  public final ConstraintLayout clMinus;

  @NonNull
  public final ConstraintLayout clPlus;

  @NonNull
  public final FloatingActionButton fabAdjustMinus;

  @NonNull
  public final FloatingActionButton fabAdjustPlus;

  /**
   * Guideline and Placeholder are ConstraintLayout helper views. They still carry IDs, so bind
   * requires them like any other child and throws if the layout lacks one.
   */
  @NonNull
  public final Guideline glVertical;

  @NonNull
  public final TextView localizedTextView4;

  @NonNull
  public final Placeholder phSeekbarTop;

  @NonNull
  public final Placeholder plhBottom;

  @NonNull
  public final RecyclerView rvParamList;

  @NonNull
  public final SeekBar sbAdjust;

  @NonNull
  public final TextView tv10;

  @NonNull
  public final TextView tv15;

  @NonNull
  public final TextView tv5;

  @NonNull
  public final TextView tvAdjustDescription;

  @NonNull
  public final TextView tvAdjustName;

  @NonNull
  public final TextView tvMax;

  @NonNull
  public final TextView tvMin;

  /**
   * Parameter order must match the argument order in bind. Several parameters share a type (eight
   * TextViews, and two each of the groups, buttons and Placeholders), so a swap among them would
   * still compile.
   */
  private DialogFragmentSteerAdjustIncludeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMinus, @NonNull ConstraintLayout clPlus,
      @NonNull FloatingActionButton fabAdjustMinus, @NonNull FloatingActionButton fabAdjustPlus,
      @NonNull Guideline glVertical, @NonNull TextView localizedTextView4,
      @NonNull Placeholder phSeekbarTop, @NonNull Placeholder plhBottom,
      @NonNull RecyclerView rvParamList, @NonNull SeekBar sbAdjust, @NonNull TextView tv10,
      @NonNull TextView tv15, @NonNull TextView tv5, @NonNull TextView tvAdjustDescription,
      @NonNull TextView tvAdjustName, @NonNull TextView tvMax, @NonNull TextView tvMin) {
    this.rootView = rootView;
    this.clMinus = clMinus;
    this.clPlus = clPlus;
    this.fabAdjustMinus = fabAdjustMinus;
    this.fabAdjustPlus = fabAdjustPlus;
    this.glVertical = glVertical;
    this.localizedTextView4 = localizedTextView4;
    this.phSeekbarTop = phSeekbarTop;
    this.plhBottom = plhBottom;
    this.rvParamList = rvParamList;
    this.sbAdjust = sbAdjust;
    this.tv10 = tv10;
    this.tv15 = tv15;
    this.tv5 = tv5;
    this.tvAdjustDescription = tvAdjustDescription;
    this.tvAdjustName = tvAdjustName;
    this.tvMax = tvMax;
    this.tvMin = tvMin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentSteerAdjustIncludeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentSteerAdjustIncludeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attachment. parent, if given, only shapes the layout
    // parameters, and the manual addView below does the attaching.
    View root = inflater.inflate(R.layout.dialog_fragment_steer_adjust_include, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentSteerAdjustIncludeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run in field order. With several views missing, only the earliest in this sequence
      // is reported, because the break leaves id at that view.
      id = R.id.cl_minus;
      ConstraintLayout clMinus = ViewBindings.findChildViewById(rootView, id);
      if (clMinus == null) {
        break missingId;
      }

      id = R.id.cl_plus;
      ConstraintLayout clPlus = ViewBindings.findChildViewById(rootView, id);
      if (clPlus == null) {
        break missingId;
      }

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

      id = R.id.gl_vertical;
      Guideline glVertical = ViewBindings.findChildViewById(rootView, id);
      if (glVertical == null) {
        break missingId;
      }

      id = R.id.localizedTextView4;
      TextView localizedTextView4 = ViewBindings.findChildViewById(rootView, id);
      if (localizedTextView4 == null) {
        break missingId;
      }

      id = R.id.ph_seekbar_top;
      Placeholder phSeekbarTop = ViewBindings.findChildViewById(rootView, id);
      if (phSeekbarTop == null) {
        break missingId;
      }

      id = R.id.plh_bottom;
      Placeholder plhBottom = ViewBindings.findChildViewById(rootView, id);
      if (plhBottom == null) {
        break missingId;
      }

      id = R.id.rv_param_list;
      RecyclerView rvParamList = ViewBindings.findChildViewById(rootView, id);
      if (rvParamList == null) {
        break missingId;
      }

      // sb_adjust, tv_max and tv_min are the same R.id constants used by the adjust-param and
      // steer-adjust-list bindings. They resolve to different views because each search is
      // confined to this root.
      id = R.id.sb_adjust;
      SeekBar sbAdjust = ViewBindings.findChildViewById(rootView, id);
      if (sbAdjust == null) {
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

      id = R.id.tv_adjust_name;
      TextView tvAdjustName = ViewBindings.findChildViewById(rootView, id);
      if (tvAdjustName == null) {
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

      // Each lookup above breaks out on null, so the constructor receives only non-null views. The
      // cast requires the inflated root to be a ConstraintLayout.
      return new DialogFragmentSteerAdjustIncludeBinding((ConstraintLayout) rootView, clMinus,
          clPlus, fabAdjustMinus, fabAdjustPlus, glVertical, localizedTextView4, phSeekbarTop,
          plhBottom, rvParamList, sbAdjust, tv10, tv15, tv5, tvAdjustDescription, tvAdjustName,
          tvMax, tvMin);
    }
    // The name is resolved through the root view's resources, turning the integer ID into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
