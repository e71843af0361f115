/*
 * Gives typed access to the SeekBar and three TextViews of the dialog_fragment_adjust_param
 * layout, all of them required. inflate builds the tree, optionally attaching it to a parent, and
 * delegates to bind. bind checks the four IDs in declaration order and throws on the first missing
 * one. The holder only stores references and exposes the ConstraintLayout root.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class DialogFragmentAdjustParamBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * sb_adjust, tv_max and tv_min are IDs also bound by the steer-adjust bindings. R.id constants
   * are shared across layouts, but each lookup only searches below the root passed to bind.
   */
  @NonNull
  public final SeekBar sbAdjust;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvMax;

  @NonNull
  public final TextView tvMin;

  private DialogFragmentAdjustParamBinding(@NonNull ConstraintLayout rootView,
      @NonNull SeekBar sbAdjust, @NonNull TextView tvDescription, @NonNull TextView tvMax,
      @NonNull TextView tvMin) {
    this.rootView = rootView;
    this.sbAdjust = sbAdjust;
    this.tvDescription = tvDescription;
    this.tvMax = tvMax;
    this.tvMin = tvMin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentAdjustParamBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the view is created without a parent and left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentAdjustParamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_adjust_param, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentAdjustParamBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.sb_adjust;
      SeekBar sbAdjust = ViewBindings.findChildViewById(rootView, id);
      if (sbAdjust == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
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

      // Reached only when all four lookups succeed, so every field of the returned binding is
      // non-null.
      return new DialogFragmentAdjustParamBinding((ConstraintLayout) rootView, sbAdjust,
          tvDescription, tvMax, tvMin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
