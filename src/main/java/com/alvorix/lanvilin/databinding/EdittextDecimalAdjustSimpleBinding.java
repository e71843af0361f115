/*
 * Binds the views of the edittext_decimal_adjust_simple layout: a ConstraintLayout root holding an
 * EditText value field, an ImageView frame and a TextView unit-of-measure label. Both inflate
 * overloads end in bind, which looks up each child by id in a fixed order. It then either returns
 * a binding holding all three views or throws, naming the first id it could not find. Callers use
 * getRoot to place the layout and the public fields to read or change its views.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class EdittextDecimalAdjustSimpleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etEtdasValue;

  @NonNull
  public final ImageView ivEtdasFrame;

  @NonNull
  public final TextView tvEtdasUnitOfMeasure;

  /**
   * Private, so instances here come only from bind, which has already checked every argument for
   * null.
   */
  private EdittextDecimalAdjustSimpleBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etEtdasValue, @NonNull ImageView ivEtdasFrame,
      @NonNull TextView tvEtdasUnitOfMeasure) {
    this.rootView = rootView;
    this.etEtdasValue = etEtdasValue;
    this.ivEtdasFrame = ivEtdasFrame;
    this.tvEtdasUnitOfMeasure = tvEtdasUnitOfMeasure;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EdittextDecimalAdjustSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EdittextDecimalAdjustSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can build layout params from it
    // without adding the view. The add is done separately below, so bind always receives the
    // layout's own root and never the parent.
    View root = inflater.inflate(R.layout.edittext_decimal_adjust_simple, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EdittextDecimalAdjustSimpleBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.et_etdas_value;
      EditText etEtdasValue = ViewBindings.findChildViewById(rootView, id);
      if (etEtdasValue == null) {
        break missingId;
      }

      id = R.id.iv_etdas_frame;
      ImageView ivEtdasFrame = ViewBindings.findChildViewById(rootView, id);
      if (ivEtdasFrame == null) {
        break missingId;
      }

      id = R.id.tv_etdas_unit_of_measure;
      TextView tvEtdasUnitOfMeasure = ViewBindings.findChildViewById(rootView, id);
      if (tvEtdasUnitOfMeasure == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new EdittextDecimalAdjustSimpleBinding((ConstraintLayout) rootView, etEtdasValue,
          ivEtdasFrame, tvEtdasUnitOfMeasure);
    }
    // Turns the id left by the last lookup into its full resource name, so a missing unit label is
    // reported as tv_etdas_unit_of_measure rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
