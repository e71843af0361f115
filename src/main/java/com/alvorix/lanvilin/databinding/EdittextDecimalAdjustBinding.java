/*
 * Binds the edittext_decimal_adjust layout, a ConstraintLayout root with two ImageViews btnDown
 * and btnUp, an EditText for a value, another ImageView, an inner LinearLayout and two TextViews.
 * bind resolves the six children in a fixed order and throws NullPointerException naming the first
 * id it cannot find. Both inflate overloads inflate the layout and then call bind.
 * decimalAdjustLayout is the root itself, so that field and getRoot return the same
 * ConstraintLayout.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class EdittextDecimalAdjustBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnDown;

  @NonNull
  public final ImageView btnUp;

  @NonNull
  public final ConstraintLayout decimalAdjustLayout;

  @NonNull
  public final EditText etParamValue;

  @NonNull
  public final ImageView ivParamImage;

  @NonNull
  public final LinearLayout linearLayout9;

  @NonNull
  public final TextView tvParamDesc;

  @NonNull
  public final TextView tvUnitOfMeasure;

  private EdittextDecimalAdjustBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnDown, @NonNull ImageView btnUp,
      @NonNull ConstraintLayout decimalAdjustLayout, @NonNull EditText etParamValue,
      @NonNull ImageView ivParamImage, @NonNull LinearLayout linearLayout9,
      @NonNull TextView tvParamDesc, @NonNull TextView tvUnitOfMeasure) {
    this.rootView = rootView;
    this.btnDown = btnDown;
    this.btnUp = btnUp;
    this.decimalAdjustLayout = decimalAdjustLayout;
    this.etParamValue = etParamValue;
    this.ivParamImage = ivParamImage;
    this.linearLayout9 = linearLayout9;
    this.tvParamDesc = tvParamDesc;
    this.tvUnitOfMeasure = tvUnitOfMeasure;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EdittextDecimalAdjustBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EdittextDecimalAdjustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout parameters; the view is added through addView, so
    // attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.edittext_decimal_adjust, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EdittextDecimalAdjustBinding bind(@NonNull View rootView) {
    int id;
    // The six lookups share the id variable. If, say, btn_up and tv_param_desc are both absent,
    // the block stops at btn_up, the second lookup, and only btn_up appears in the message.
    missingId: {
      id = R.id.btn_down;
      ImageView btnDown = ViewBindings.findChildViewById(rootView, id);
      if (btnDown == null) {
        break missingId;
      }

      id = R.id.btn_up;
      ImageView btnUp = ViewBindings.findChildViewById(rootView, id);
      if (btnUp == null) {
        break missingId;
      }

      // The root is taken directly instead of searched for, so it is cast here between the btn_up
      // and et_param_value lookups. A root of another type throws ClassCastException before the
      // remaining children are checked.
      ConstraintLayout decimalAdjustLayout = (ConstraintLayout) rootView;

      id = R.id.et_param_value;
      // Each remaining lookup assigns to a typed variable, so a view with the right id but the
      // wrong class throws ClassCastException at the assignment.
      EditText etParamValue = ViewBindings.findChildViewById(rootView, id);
      if (etParamValue == null) {
        break missingId;
      }

      id = R.id.iv_param_image;
      ImageView ivParamImage = ViewBindings.findChildViewById(rootView, id);
      if (ivParamImage == null) {
        break missingId;
      }

      id = R.id.linearLayout9;
      LinearLayout linearLayout9 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout9 == null) {
        break missingId;
      }

      id = R.id.tv_param_desc;
      TextView tvParamDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvParamDesc == null) {
        break missingId;
      }

      id = R.id.tv_unit_of_measure;
      TextView tvUnitOfMeasure = ViewBindings.findChildViewById(rootView, id);
      if (tvUnitOfMeasure == null) {
        break missingId;
      }

      return new EdittextDecimalAdjustBinding((ConstraintLayout) rootView, btnDown, btnUp,
          decimalAdjustLayout, etParamValue, ivParamImage, linearLayout9, tvParamDesc,
          tvUnitOfMeasure);
    }
    // Reached only through a break, so id here is always the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
