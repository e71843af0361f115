/*
 * Binds the second start-trial layout, a LinearLayout holding three EditTexts, two
 * TextInputLayouts, a RelativeLayout, a Button and a TextView. inflate builds
 * R.layout.activity_start_trial_2 and passes it to bind. bind checks the eight ids in field order,
 * throwing NullPointerException naming the first one absent. If all are found, it casts the root
 * and stores every view in a final field.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.alvorix.lanvilin.R;

public final class ActivityStartTrial2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnStartTrial;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final EditText etValidateCode;

  @NonNull
  public final RelativeLayout passwordLinlay;

  /**
   * Held separately from etPhone, as tiValidateCode is from etValidateCode. Any nesting of a field
   * inside its wrapper comes from the layout and is not checked here.
   */
  @NonNull
  public final TextInputLayout tiPhone;

  @NonNull
  public final TextInputLayout tiValidateCode;

  @NonNull
  public final TextView tvSentNewCode;

  private ActivityStartTrial2Binding(@NonNull LinearLayout rootView,
      @NonNull Button btnStartTrial, @NonNull EditText etName, @NonNull EditText etPhone,
      @NonNull EditText etValidateCode, @NonNull RelativeLayout passwordLinlay,
      @NonNull TextInputLayout tiPhone, @NonNull TextInputLayout tiValidateCode,
      @NonNull TextView tvSentNewCode) {
    this.rootView = rootView;
    this.btnStartTrial = btnStartTrial;
    this.etName = etName;
    this.etPhone = etPhone;
    this.etValidateCode = etValidateCode;
    this.passwordLinlay = passwordLinlay;
    this.tiPhone = tiPhone;
    this.tiValidateCode = tiValidateCode;
    this.tvSentNewCode = tvSentNewCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStartTrial2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStartTrial2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the layout's own root is returned. A parent only supplies layout
    // params, and a true attachToParent requires it to be non-null.
    View root = inflater.inflate(R.layout.activity_start_trial_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStartTrial2Binding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.btn_start_trial;
      // Each lookup assigns to a declared widget type. A view of another type under that id throws
      // ClassCastException rather than taking the missing-view path.
      Button btnStartTrial = ViewBindings.findChildViewById(rootView, id);
      if (btnStartTrial == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_phone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.et_validate_code;
      EditText etValidateCode = ViewBindings.findChildViewById(rootView, id);
      if (etValidateCode == null) {
        break missingId;
      }

      // The field order sets which id is reported when several are missing. For example, with
      // et_phone and ti_phone both absent, the message names et_phone.
      id = R.id.password_linlay;
      RelativeLayout passwordLinlay = ViewBindings.findChildViewById(rootView, id);
      if (passwordLinlay == null) {
        break missingId;
      }

      id = R.id.ti_phone;
      TextInputLayout tiPhone = ViewBindings.findChildViewById(rootView, id);
      if (tiPhone == null) {
        break missingId;
      }

      id = R.id.ti_validate_code;
      TextInputLayout tiValidateCode = ViewBindings.findChildViewById(rootView, id);
      if (tiValidateCode == null) {
        break missingId;
      }

      id = R.id.tv_sent_new_code;
      TextView tvSentNewCode = ViewBindings.findChildViewById(rootView, id);
      if (tvSentNewCode == null) {
        break missingId;
      }

      // All eight lookups have succeeded here. Only then is the root cast to LinearLayout, which
      // throws ClassCastException for any other root type.
      return new ActivityStartTrial2Binding((LinearLayout) rootView, btnStartTrial, etName, etPhone,
          etValidateCode, passwordLinlay, tiPhone, tiValidateCode, tvSentNewCode);
    }
    // id still holds the first constant whose lookup returned null, and it is turned into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
