/*
 * Gives typed access to the start_trial_phone_dialog layout: a RelativeLayout root with a Button,
 * a CheckBox, a phone EditText and its TextInputLayout, three Guidelines and two TextViews. bind
 * resolves nine ids in a fixed order and either returns the filled holder or throws a
 * NullPointerException naming the first id it could not find. inflate builds the tree detached,
 * optionally adds it to a parent, and hands it to bind. After that, the holder's public final
 * fields stay tied to that one tree.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.alvorix.lanvilin.R;

public final class StartTrialPhoneDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnStartTrialStartTrialPhone;

  @NonNull
  public final CheckBox cbNotAFarmerStartTrialPhone;

  /**
   * The EditText and the TextInputLayout in tiPhoneStartTrialPhone are separate objects, each
   * needing its own id.
   */
  @NonNull
  public final EditText etPhoneStartTrialPhone;

  /**
   * Guideline fields are bound like any other view, so a missing guideline id makes bind fail just
   * as a missing button would.
   */
  @NonNull
  public final Guideline glEndStartTrialPhone;

  @NonNull
  public final Guideline glStartStartTrialPhone;

  @NonNull
  public final Guideline glTopStartTrialPhone;

  @NonNull
  public final TextInputLayout tiPhoneStartTrialPhone;

  @NonNull
  public final TextView tvSubtitleStartTrialPhone;

  @NonNull
  public final TextView tvTitleStartTrialPhone;

  /**
   * Receives views that bind has already checked for null. The constructor is private, so bind is
   * the only way to obtain a holder.
   */
  private StartTrialPhoneDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnStartTrialStartTrialPhone,
      @NonNull CheckBox cbNotAFarmerStartTrialPhone, @NonNull EditText etPhoneStartTrialPhone,
      @NonNull Guideline glEndStartTrialPhone, @NonNull Guideline glStartStartTrialPhone,
      @NonNull Guideline glTopStartTrialPhone, @NonNull TextInputLayout tiPhoneStartTrialPhone,
      @NonNull TextView tvSubtitleStartTrialPhone, @NonNull TextView tvTitleStartTrialPhone) {
    this.rootView = rootView;
    this.btnStartTrialStartTrialPhone = btnStartTrialStartTrialPhone;
    this.cbNotAFarmerStartTrialPhone = cbNotAFarmerStartTrialPhone;
    this.etPhoneStartTrialPhone = etPhoneStartTrialPhone;
    this.glEndStartTrialPhone = glEndStartTrialPhone;
    this.glStartStartTrialPhone = glStartStartTrialPhone;
    this.glTopStartTrialPhone = glTopStartTrialPhone;
    this.tiPhoneStartTrialPhone = tiPhoneStartTrialPhone;
    this.tvSubtitleStartTrialPhone = tvSubtitleStartTrialPhone;
    this.tvTitleStartTrialPhone = tvTitleStartTrialPhone;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StartTrialPhoneDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left unattached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StartTrialPhoneDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded; the root is added below instead. That requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.start_trial_phone_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartTrialPhoneDialogBinding bind(@NonNull View rootView) {
    int id;
    // The nine lookups run in field order, and the first null stops the rest. For example, a
    // layout with every view except the two TextViews reports tv_subtitle_start_trial_phone, since
    // it is checked before tv_title_start_trial_phone.
    missingId: {
      id = R.id.btn_start_trial_start_trial_phone;
      // The typed assignment depends on the generic return, so a view of another class under this
      // id throws ClassCastException instead of the missing-id message.
      Button btnStartTrialStartTrialPhone = ViewBindings.findChildViewById(rootView, id);
      if (btnStartTrialStartTrialPhone == null) {
        break missingId;
      }

      id = R.id.cb_not_a_farmer_start_trial_phone;
      CheckBox cbNotAFarmerStartTrialPhone = ViewBindings.findChildViewById(rootView, id);
      if (cbNotAFarmerStartTrialPhone == null) {
        break missingId;
      }

      id = R.id.et_phone_start_trial_phone;
      EditText etPhoneStartTrialPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneStartTrialPhone == null) {
        break missingId;
      }

      id = R.id.gl_end_start_trial_phone;
      Guideline glEndStartTrialPhone = ViewBindings.findChildViewById(rootView, id);
      if (glEndStartTrialPhone == null) {
        break missingId;
      }

      id = R.id.gl_start_start_trial_phone;
      Guideline glStartStartTrialPhone = ViewBindings.findChildViewById(rootView, id);
      if (glStartStartTrialPhone == null) {
        break missingId;
      }

      id = R.id.gl_top_start_trial_phone;
      Guideline glTopStartTrialPhone = ViewBindings.findChildViewById(rootView, id);
      if (glTopStartTrialPhone == null) {
        break missingId;
      }

      id = R.id.ti_phone_start_trial_phone;
      // Typed as TextInputLayout, so the view under this id must be that class or a subclass.
      TextInputLayout tiPhoneStartTrialPhone = ViewBindings.findChildViewById(rootView, id);
      if (tiPhoneStartTrialPhone == null) {
        break missingId;
      }

      id = R.id.tv_subtitle_start_trial_phone;
      TextView tvSubtitleStartTrialPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitleStartTrialPhone == null) {
        break missingId;
      }

      id = R.id.tv_title_start_trial_phone;
      TextView tvTitleStartTrialPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleStartTrialPhone == null) {
        break missingId;
      }

      // The root cast runs last; a root that is not a RelativeLayout throws ClassCastException
      // even though every child was found.
      return new StartTrialPhoneDialogBinding((RelativeLayout) rootView, btnStartTrialStartTrialPhone,
          cbNotAFarmerStartTrialPhone, etPhoneStartTrialPhone, glEndStartTrialPhone,
          glStartStartTrialPhone, glTopStartTrialPhone, tiPhoneStartTrialPhone,
          tvSubtitleStartTrialPhone, tvTitleStartTrialPhone);
    }
    // id names the lookup that broke out of the block, and getResourceName turns it into the
    // readable name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
