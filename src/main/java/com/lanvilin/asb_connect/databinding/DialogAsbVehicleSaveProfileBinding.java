/*
 * Binds the dialog_asb_vehicle_save_profile layout and exposes seven children: an icon, a title, a
 * TextInputLayout with its TextInputEditText, a save button, a back button and a
 * CircularProgressIndicator. Both inflate overloads create the view and hand the root to bind.
 * bind resolves the children one by one in a fixed order and throws on the first missing id. A
 * returned binding therefore holds all seven non-null references plus the root, fixed for its
 * lifetime.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.lanvilin.asb_connect.R;

/**
 * Binding for dialog_asb_vehicle_save_profile. The root must be a ConstraintLayout.
 */
public final class DialogAsbVehicleSaveProfileBinding implements ViewBinding {
  /**
   * Private root returned by getRoot as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final TextView tvTitle;

  /**
   * Text field container; it and etProfileName are separate fields, each found by its own id.
   */
  @NonNull
  public final TextInputLayout tilProfileName;

  /**
   * Editable text field; bind looks it up from rootView, not from tilProfileName, so the two are
   * resolved independently.
   */
  @NonNull
  public final TextInputEditText etProfileName;

  @NonNull
  public final MaterialButton btnSaveProfile;

  @NonNull
  public final MaterialButton btnBack;

  /**
   * Material CircularProgressIndicator; the view with id cpi_save_progress must be of that class.
   */
  @NonNull
  public final CircularProgressIndicator cpiSaveProgress;

  /**
   * Private; bind is its only caller and passes it seven views it has already checked.
   */
  private DialogAsbVehicleSaveProfileBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivIcon, @NonNull TextView tvTitle, @NonNull TextInputLayout tilProfileName, @NonNull TextInputEditText etProfileName, @NonNull MaterialButton btnSaveProfile, @NonNull MaterialButton btnBack, @NonNull CircularProgressIndicator cpiSaveProgress) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvTitle = tvTitle;
    this.tilProfileName = tilProfileName;
    this.etProfileName = etProfileName;
    this.btnSaveProfile = btnSaveProfile;
    this.btnBack = btnBack;
    this.cpiSaveProgress = cpiSaveProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAsbVehicleSaveProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller places getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAsbVehicleSaveProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root is what bind wraps; attaching is handled just
    // below.
    View root = inflater.inflate(R.layout.dialog_asb_vehicle_save_profile, parent, false);
    // If attachToParent is true, parent must not be null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAsbVehicleSaveProfileBinding bind(@NonNull View rootView) {
    // Holds the current id across the seven lookups; after a break it names the view that was not
    // found.
    int id;
    missingId: {
      // Order is iv_icon, tv_title, til_profile_name, et_profile_name, btn_save_profile, btn_back,
      // cpi_save_progress, and the first missing one stops the search.
      id = R.id.iv_icon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.til_profile_name;
      // The result is cast to TextInputLayout on assignment, so a view of another class under this
      // id throws ClassCastException here instead of the missing-view error.
      TextInputLayout tilProfileName = ViewBindings.findChildViewById(rootView, id);
      if (tilProfileName == null) {
        break missingId;
      }

      id = R.id.et_profile_name;
      TextInputEditText etProfileName = ViewBindings.findChildViewById(rootView, id);
      if (etProfileName == null) {
        break missingId;
      }

      id = R.id.btn_save_profile;
      MaterialButton btnSaveProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveProfile == null) {
        break missingId;
      }

      id = R.id.btn_back;
      MaterialButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.cpi_save_progress;
      CircularProgressIndicator cpiSaveProgress = ViewBindings.findChildViewById(rootView, id);
      if (cpiSaveProgress == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a ConstraintLayout.
      return new DialogAsbVehicleSaveProfileBinding((ConstraintLayout) rootView, ivIcon, tvTitle, tilProfileName, etProfileName, btnSaveProfile, btnBack, cpiSaveProgress);
    }
    // Example: with only et_profile_name absent, four lookups succeed, the fourth fails, id is
    // R.id.et_profile_name and the message ends in id/et_profile_name; the last three ids are
    // never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
