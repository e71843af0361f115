/*
 * Holds typed references to the view_asb_custom_measurements_input layout: a card with twelve
 * buttons (ten digits, dot, delete), a GridLayout, a limits row and text views for angle, limits
 * value, value, units and percentage. inflate creates the tree and passes its root to bind. bind
 * finds all nineteen children by id in a fixed order and throws a NullPointerException naming the
 * first one missing. The binding attaches no listeners and sets no text; it only keeps the
 * references.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class ViewAsbCustomMeasurementsInputBinding implements ViewBinding {
  /**
   * The root card; no public field refers to it, so getRoot is the only way to reach it.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnDelete;

  @NonNull
  public final MaterialButton btnDot;

  @NonNull
  public final MaterialButton btnEight;

  @NonNull
  public final MaterialButton btnFive;

  @NonNull
  public final MaterialButton btnFour;

  @NonNull
  public final MaterialButton btnNine;

  @NonNull
  public final MaterialButton btnOne;

  @NonNull
  public final MaterialButton btnSeven;

  @NonNull
  public final MaterialButton btnSix;

  @NonNull
  public final MaterialButton btnThree;

  @NonNull
  public final MaterialButton btnTwo;

  @NonNull
  public final MaterialButton btnZero;

  @NonNull
  public final GridLayout glKeyboard;

  @NonNull
  public final LinearLayoutCompat llLimitsContainer;

  @NonNull
  public final TextView tvAngle;

  @NonNull
  public final TextView tvLimitsValue;

  @NonNull
  public final TextView tvPercentage;

  @NonNull
  public final TextView tvUnits;

  @NonNull
  public final TextView tvValue;

  /**
   * Parameters follow the alphabetical order of the field names, so the digit buttons arrive as
   * eight, five, four, nine, one and so on, not 0 to 9. The call in bind must keep exactly this
   * order, because same-typed arguments swapped by position still compile.
   */
  private ViewAsbCustomMeasurementsInputBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnDelete, @NonNull MaterialButton btnDot,
      @NonNull MaterialButton btnEight, @NonNull MaterialButton btnFive,
      @NonNull MaterialButton btnFour, @NonNull MaterialButton btnNine,
      @NonNull MaterialButton btnOne, @NonNull MaterialButton btnSeven,
      @NonNull MaterialButton btnSix, @NonNull MaterialButton btnThree,
      @NonNull MaterialButton btnTwo, @NonNull MaterialButton btnZero,
      @NonNull GridLayout glKeyboard, @NonNull LinearLayoutCompat llLimitsContainer,
      @NonNull TextView tvAngle, @NonNull TextView tvLimitsValue, @NonNull TextView tvPercentage,
      @NonNull TextView tvUnits, @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnDot = btnDot;
    this.btnEight = btnEight;
    this.btnFive = btnFive;
    this.btnFour = btnFour;
    this.btnNine = btnNine;
    this.btnOne = btnOne;
    this.btnSeven = btnSeven;
    this.btnSix = btnSix;
    this.btnThree = btnThree;
    this.btnTwo = btnTwo;
    this.btnZero = btnZero;
    this.glKeyboard = glKeyboard;
    this.llLimitsContainer = llLimitsContainer;
    this.tvAngle = tvAngle;
    this.tvLimitsValue = tvLimitsValue;
    this.tvPercentage = tvPercentage;
    this.tvUnits = tvUnits;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAsbCustomMeasurementsInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAsbCustomMeasurementsInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the card, not parent, is returned for bind; parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.view_asb_custom_measurements_input, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAsbCustomMeasurementsInputBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id still held in "id".
    int id;
    // Each lookup writes its id before searching, so a break leaves the id of the first absent
    // view for the error after the block.
    missingId: {
      // Buttons are looked up in the same alphabetical order as the constructor, before the grid
      // and text views.
      id = R.id.btn_delete;
      MaterialButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_dot;
      MaterialButton btnDot = ViewBindings.findChildViewById(rootView, id);
      if (btnDot == null) {
        break missingId;
      }

      id = R.id.btn_eight;
      MaterialButton btnEight = ViewBindings.findChildViewById(rootView, id);
      if (btnEight == null) {
        break missingId;
      }

      id = R.id.btn_five;
      MaterialButton btnFive = ViewBindings.findChildViewById(rootView, id);
      if (btnFive == null) {
        break missingId;
      }

      id = R.id.btn_four;
      MaterialButton btnFour = ViewBindings.findChildViewById(rootView, id);
      if (btnFour == null) {
        break missingId;
      }

      id = R.id.btn_nine;
      MaterialButton btnNine = ViewBindings.findChildViewById(rootView, id);
      if (btnNine == null) {
        break missingId;
      }

      id = R.id.btn_one;
      MaterialButton btnOne = ViewBindings.findChildViewById(rootView, id);
      if (btnOne == null) {
        break missingId;
      }

      id = R.id.btn_seven;
      MaterialButton btnSeven = ViewBindings.findChildViewById(rootView, id);
      if (btnSeven == null) {
        break missingId;
      }

      id = R.id.btn_six;
      MaterialButton btnSix = ViewBindings.findChildViewById(rootView, id);
      if (btnSix == null) {
        break missingId;
      }

      id = R.id.btn_three;
      MaterialButton btnThree = ViewBindings.findChildViewById(rootView, id);
      if (btnThree == null) {
        break missingId;
      }

      id = R.id.btn_two;
      MaterialButton btnTwo = ViewBindings.findChildViewById(rootView, id);
      if (btnTwo == null) {
        break missingId;
      }

      id = R.id.btn_zero;
      MaterialButton btnZero = ViewBindings.findChildViewById(rootView, id);
      if (btnZero == null) {
        break missingId;
      }

      // Looked up by its own id like the buttons.
      id = R.id.gl_keyboard;
      GridLayout glKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (glKeyboard == null) {
        break missingId;
      }

      // The limits row and its value text are separate lookups, so either can be reported as
      // missing on its own.
      id = R.id.ll_limits_container;
      LinearLayoutCompat llLimitsContainer = ViewBindings.findChildViewById(rootView, id);
      if (llLimitsContainer == null) {
        break missingId;
      }

      id = R.id.tv_angle;
      TextView tvAngle = ViewBindings.findChildViewById(rootView, id);
      if (tvAngle == null) {
        break missingId;
      }

      id = R.id.tv_limits_value;
      TextView tvLimitsValue = ViewBindings.findChildViewById(rootView, id);
      if (tvLimitsValue == null) {
        break missingId;
      }

      id = R.id.tv_percentage;
      TextView tvPercentage = ViewBindings.findChildViewById(rootView, id);
      if (tvPercentage == null) {
        break missingId;
      }

      id = R.id.tv_units;
      TextView tvUnits = ViewBindings.findChildViewById(rootView, id);
      if (tvUnits == null) {
        break missingId;
      }

      id = R.id.tv_value;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeed; the root cast here throws
      // ClassCastException if the root is not a MaterialCardView.
      return new ViewAsbCustomMeasurementsInputBinding((MaterialCardView) rootView, btnDelete,
          btnDot, btnEight, btnFive, btnFour, btnNine, btnOne, btnSeven, btnSix, btnThree, btnTwo,
          btnZero, glKeyboard, llLimitsContainer, tvAngle, tvLimitsValue, tvPercentage, tvUnits,
          tvValue);
    }
    // For example, with both btn_five and tv_units absent, the break at btn_five comes first, so
    // id holds R.id.btn_five and the message names that resource only.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
