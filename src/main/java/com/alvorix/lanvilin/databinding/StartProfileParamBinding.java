/*
 * Holds typed references to every view the start_profile_param layout must contain: a
 * ConstraintLayout root, two photo-related buttons, four Chips and a ChipGroup, name and phone
 * EditTexts with their TextInputLayouts, an occupation Spinner, and several TextViews, ImageViews
 * and a plain View. bind resolves twenty ids in a fixed order. The first lookup that finds nothing
 * ends the block and the thrown NullPointerException names that id, so a partly filled holder is
 * never returned. The fields are public and final, so callers read views directly; a different
 * view tree needs a new holder from bind.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.alvorix.lanvilin.R;

public final class StartProfileParamBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as FloatingActionButton, so the view under this id must be that class or a subclass,
   * or the typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final FloatingActionButton btnProfileAddPhoto;

  /**
   * Declared as ImageView, so any ImageView subclass under this id satisfies the binding.
   */
  @NonNull
  public final ImageView btnSaveProfileInfo;

  @NonNull
  public final Chip cAutomaticSteering;

  @NonNull
  public final Chip cGpsNavigation;

  @NonNull
  public final Chip cPrecisionFarming;

  @NonNull
  public final Chip cRecordKeeping;

  /**
   * Unlike rootView, this is found by its own id under the root rather than taken from the root
   * itself.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextInputLayout etProfileHint;

  /**
   * The text is read from this EditText, while the TextInputLayout in etProfileHint is a separate
   * object bound through its own id.
   */
  @NonNull
  public final EditText etProfileName;

  @NonNull
  public final EditText etProfilePhone;

  @NonNull
  public final TextInputLayout etProfilePhoneHint;

  @NonNull
  public final ChipGroup filterChipGroup;

  @NonNull
  public final ImageView ivPhoneInfo;

  @NonNull
  public final ImageView ivProfilePhoto;

  @NonNull
  public final Spinner sOccupation;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView tvPhoneInfo;

  /**
   * Typed as plain View, so whatever view class carries this id is accepted.
   */
  @NonNull
  public final View view8;

  /**
   * Stores the root and twenty child views unchanged. Only bind calls it, and only after every
   * lookup has succeeded.
   */
  private StartProfileParamBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton btnProfileAddPhoto, @NonNull ImageView btnSaveProfileInfo,
      @NonNull Chip cAutomaticSteering, @NonNull Chip cGpsNavigation,
      @NonNull Chip cPrecisionFarming, @NonNull Chip cRecordKeeping,
      @NonNull ConstraintLayout constraintLayout, @NonNull TextInputLayout etProfileHint,
      @NonNull EditText etProfileName, @NonNull EditText etProfilePhone,
      @NonNull TextInputLayout etProfilePhoneHint, @NonNull ChipGroup filterChipGroup,
      @NonNull ImageView ivPhoneInfo, @NonNull ImageView ivProfilePhoto, @NonNull Spinner sOccupation,
      @NonNull TextView textView4, @NonNull TextView textView5, @NonNull TextView textView6,
      @NonNull TextView tvPhoneInfo, @NonNull View view8) {
    this.rootView = rootView;
    this.btnProfileAddPhoto = btnProfileAddPhoto;
    this.btnSaveProfileInfo = btnSaveProfileInfo;
    this.cAutomaticSteering = cAutomaticSteering;
    this.cGpsNavigation = cGpsNavigation;
    this.cPrecisionFarming = cPrecisionFarming;
    this.cRecordKeeping = cRecordKeeping;
    this.constraintLayout = constraintLayout;
    this.etProfileHint = etProfileHint;
    this.etProfileName = etProfileName;
    this.etProfilePhone = etProfilePhone;
    this.etProfilePhoneHint = etProfilePhoneHint;
    this.filterChipGroup = filterChipGroup;
    this.ivPhoneInfo = ivPhoneInfo;
    this.ivProfilePhoto = ivProfilePhoto;
    this.sOccupation = sOccupation;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.tvPhoneInfo = tvPhoneInfo;
    this.view8 = view8;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StartProfileParamBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent, so the root is neither attached nor given container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StartProfileParamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here; attaching is done separately and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.start_profile_param, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartProfileParamBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first failure. For example, if both
    // et_profile_phone and tv_phone_info are absent, only et_profile_phone is reported, because
    // tv_phone_info is never reached.
    missingId: {
      id = R.id.btn_profile_add_photo;
      // Each typed local relies on the generic return of findChildViewById, so a view of the wrong
      // class under an id surfaces as ClassCastException here rather than as the missing-id
      // message.
      FloatingActionButton btnProfileAddPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnProfileAddPhoto == null) {
        break missingId;
      }

      id = R.id.btn_save_profile_info;
      ImageView btnSaveProfileInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveProfileInfo == null) {
        break missingId;
      }

      id = R.id.c_automatic_steering;
      Chip cAutomaticSteering = ViewBindings.findChildViewById(rootView, id);
      if (cAutomaticSteering == null) {
        break missingId;
      }

      id = R.id.c_gps_navigation;
      Chip cGpsNavigation = ViewBindings.findChildViewById(rootView, id);
      if (cGpsNavigation == null) {
        break missingId;
      }

      id = R.id.c_precision_farming;
      Chip cPrecisionFarming = ViewBindings.findChildViewById(rootView, id);
      if (cPrecisionFarming == null) {
        break missingId;
      }

      id = R.id.c_record_keeping;
      Chip cRecordKeeping = ViewBindings.findChildViewById(rootView, id);
      if (cRecordKeeping == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.et_profile_hint;
      TextInputLayout etProfileHint = ViewBindings.findChildViewById(rootView, id);
      if (etProfileHint == null) {
        break missingId;
      }

      id = R.id.et_profile_name;
      EditText etProfileName = ViewBindings.findChildViewById(rootView, id);
      if (etProfileName == null) {
        break missingId;
      }

      id = R.id.et_profile_phone;
      EditText etProfilePhone = ViewBindings.findChildViewById(rootView, id);
      if (etProfilePhone == null) {
        break missingId;
      }

      id = R.id.et_profile_phone_hint;
      TextInputLayout etProfilePhoneHint = ViewBindings.findChildViewById(rootView, id);
      if (etProfilePhoneHint == null) {
        break missingId;
      }

      id = R.id.filter_chip_group;
      // ChipGroup is bound independently of the four Chip fields; each Chip has its own required
      // id.
      ChipGroup filterChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (filterChipGroup == null) {
        break missingId;
      }

      id = R.id.iv_phone_info;
      ImageView ivPhoneInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoneInfo == null) {
        break missingId;
      }

      id = R.id.iv_profile_photo;
      ImageView ivProfilePhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivProfilePhoto == null) {
        break missingId;
      }

      id = R.id.s_occupation;
      // Declared as Spinner, so only a Spinner or a subclass under this id avoids a
      // ClassCastException.
      Spinner sOccupation = ViewBindings.findChildViewById(rootView, id);
      if (sOccupation == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.tv_phone_info;
      TextView tvPhoneInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneInfo == null) {
        break missingId;
      }

      id = R.id.view8;
      // Being a plain View, only the presence of this id is checked, not its class.
      View view8 = ViewBindings.findChildViewById(rootView, id);
      if (view8 == null) {
        break missingId;
      }

      // The root cast happens only after all twenty lookups pass; a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      return new StartProfileParamBinding((ConstraintLayout) rootView, btnProfileAddPhoto,
          btnSaveProfileInfo, cAutomaticSteering, cGpsNavigation, cPrecisionFarming,
          cRecordKeeping, constraintLayout, etProfileHint, etProfileName, etProfilePhone,
          etProfilePhoneHint, filterChipGroup, ivPhoneInfo, ivProfilePhoto, sOccupation, textView4,
          textView5, textView6, tvPhoneInfo, view8);
    }
    // Reached only through a break, with id holding the failed lookup; getResourceName turns it
    // into the name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
