/*
 * Binds the item_u_turn_advanced_params layout to eighteen public view fields; its
 * ConstraintLayout root also serves as clItemUturnAdvancedParam. inflate builds the tree and
 * passes its root to bind. bind looks up seventeen children by id in a fixed order: six
 * MaterialButtons, two Views, three EditTexts, three TextInputLayouts and three TextViews. The
 * first child found missing ends binding with a NullPointerException naming its id, so no partly
 * filled binding object is ever returned. Each lookup's result is cast to its field type on
 * assignment, so a child of another type throws ClassCastException instead.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.alvorix.lanvilin.R;

public final class ItemUTurnAdvancedParamsBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnMinus;

  @NonNull
  public final MaterialButton btnMinusRotationTime;

  @NonNull
  public final MaterialButton btnMinusSpeed;

  @NonNull
  public final MaterialButton btnPlus;

  @NonNull
  public final MaterialButton btnPlusRotationTime;

  @NonNull
  public final MaterialButton btnPlusSpeed;

  /**
   * Same object as rootView; bind assigns the root here, not a looked-up child.
   */
  @NonNull
  public final ConstraintLayout clItemUturnAdvancedParam;

  @NonNull
  public final View dividerSpeed;

  @NonNull
  public final View dividerTurnRadius;

  /**
   * Each EditText and each TextInputLayout is bound by its own id, so every one of them needs a
   * distinct id in the layout.
   */
  @NonNull
  public final EditText etRotationTime;

  @NonNull
  public final EditText etSpeed;

  @NonNull
  public final EditText etTurnRadius;

  @NonNull
  public final TextInputLayout tilRotationTime;

  @NonNull
  public final TextInputLayout tilSpeed;

  @NonNull
  public final TextInputLayout tilTurnRadius;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleRotationTime;

  @NonNull
  public final TextView titleSpeed;

  private ItemUTurnAdvancedParamsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnMinus, @NonNull MaterialButton btnMinusRotationTime,
      @NonNull MaterialButton btnMinusSpeed, @NonNull MaterialButton btnPlus,
      @NonNull MaterialButton btnPlusRotationTime, @NonNull MaterialButton btnPlusSpeed,
      @NonNull ConstraintLayout clItemUturnAdvancedParam, @NonNull View dividerSpeed,
      @NonNull View dividerTurnRadius, @NonNull EditText etRotationTime, @NonNull EditText etSpeed,
      @NonNull EditText etTurnRadius, @NonNull TextInputLayout tilRotationTime,
      @NonNull TextInputLayout tilSpeed, @NonNull TextInputLayout tilTurnRadius,
      @NonNull TextView title, @NonNull TextView titleRotationTime, @NonNull TextView titleSpeed) {
    this.rootView = rootView;
    this.btnMinus = btnMinus;
    this.btnMinusRotationTime = btnMinusRotationTime;
    this.btnMinusSpeed = btnMinusSpeed;
    this.btnPlus = btnPlus;
    this.btnPlusRotationTime = btnPlusRotationTime;
    this.btnPlusSpeed = btnPlusSpeed;
    this.clItemUturnAdvancedParam = clItemUturnAdvancedParam;
    this.dividerSpeed = dividerSpeed;
    this.dividerTurnRadius = dividerTurnRadius;
    this.etRotationTime = etRotationTime;
    this.etSpeed = etSpeed;
    this.etTurnRadius = etTurnRadius;
    this.tilRotationTime = tilRotationTime;
    this.tilSpeed = tilSpeed;
    this.tilTurnRadius = tilTurnRadius;
    this.title = title;
    this.titleRotationTime = titleRotationTime;
    this.titleSpeed = titleSpeed;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUTurnAdvancedParamsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached and gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUTurnAdvancedParamsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout root that bind needs, not parent. When
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.item_u_turn_advanced_params, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUTurnAdvancedParamsBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after a break it names the child that came back null.
    int id;
    // Every break leaves this labeled block and goes to the throw after it; only the final return
    // skips the throw.
    missingId: {
      id = R.id.btn_minus;
      MaterialButton btnMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnMinus == null) {
        break missingId;
      }

      id = R.id.btn_minus_rotation_time;
      MaterialButton btnMinusRotationTime = ViewBindings.findChildViewById(rootView, id);
      if (btnMinusRotationTime == null) {
        break missingId;
      }

      id = R.id.btn_minus_speed;
      MaterialButton btnMinusSpeed = ViewBindings.findChildViewById(rootView, id);
      if (btnMinusSpeed == null) {
        break missingId;
      }

      id = R.id.btn_plus;
      MaterialButton btnPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnPlus == null) {
        break missingId;
      }

      id = R.id.btn_plus_rotation_time;
      MaterialButton btnPlusRotationTime = ViewBindings.findChildViewById(rootView, id);
      if (btnPlusRotationTime == null) {
        break missingId;
      }

      id = R.id.btn_plus_speed;
      MaterialButton btnPlusSpeed = ViewBindings.findChildViewById(rootView, id);
      if (btnPlusSpeed == null) {
        break missingId;
      }

      // This cast runs after the six button lookups. A missing button is therefore reported even
      // when the root is not a ConstraintLayout; once all six are found, a wrong root type throws
      // ClassCastException here, before the divider lookups.
      ConstraintLayout clItemUturnAdvancedParam = (ConstraintLayout) rootView;

      id = R.id.divider_speed;
      View dividerSpeed = ViewBindings.findChildViewById(rootView, id);
      if (dividerSpeed == null) {
        break missingId;
      }

      id = R.id.divider_turn_radius;
      View dividerTurnRadius = ViewBindings.findChildViewById(rootView, id);
      if (dividerTurnRadius == null) {
        break missingId;
      }

      id = R.id.et_rotation_time;
      EditText etRotationTime = ViewBindings.findChildViewById(rootView, id);
      if (etRotationTime == null) {
        break missingId;
      }

      id = R.id.et_speed;
      EditText etSpeed = ViewBindings.findChildViewById(rootView, id);
      if (etSpeed == null) {
        break missingId;
      }

      // The id is etTurnRadius exactly as written here. A layout that declares no view under that
      // name makes this lookup report it missing.
      id = R.id.etTurnRadius;
      EditText etTurnRadius = ViewBindings.findChildViewById(rootView, id);
      if (etTurnRadius == null) {
        break missingId;
      }

      id = R.id.til_rotation_time;
      TextInputLayout tilRotationTime = ViewBindings.findChildViewById(rootView, id);
      if (tilRotationTime == null) {
        break missingId;
      }

      id = R.id.til_speed;
      TextInputLayout tilSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tilSpeed == null) {
        break missingId;
      }

      id = R.id.til_turn_radius;
      TextInputLayout tilTurnRadius = ViewBindings.findChildViewById(rootView, id);
      if (tilTurnRadius == null) {
        break missingId;
      }

      // The three TextView lookups come last, so they are checked only after every button,
      // divider, EditText and TextInputLayout has been found.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_rotation_time;
      TextView titleRotationTime = ViewBindings.findChildViewById(rootView, id);
      if (titleRotationTime == null) {
        break missingId;
      }

      id = R.id.title_speed;
      TextView titleSpeed = ViewBindings.findChildViewById(rootView, id);
      if (titleSpeed == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups returned views; the root is passed both as
      // rootView and as clItemUturnAdvancedParam.
      return new ItemUTurnAdvancedParamsBinding((ConstraintLayout) rootView, btnMinus,
          btnMinusRotationTime, btnMinusSpeed, btnPlus, btnPlusRotationTime, btnPlusSpeed,
          clItemUturnAdvancedParam, dividerSpeed, dividerTurnRadius, etRotationTime, etSpeed,
          etTurnRadius, tilRotationTime, tilSpeed, tilTurnRadius, title, titleRotationTime,
          titleSpeed);
    }
    // getResourceName turns the failing id into its package:type/entry name for the message. For
    // example, if both et_speed and til_speed are absent, only et_speed is reported, because it is
    // looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
