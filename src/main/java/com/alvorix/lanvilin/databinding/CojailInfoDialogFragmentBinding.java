/*
 * Binds the cojail_info_dialog_fragment layout, a MaterialCardView root holding fifteen required
 * views. These are two buttons, two images, a ConstraintLayout, a LinearLayout of controls, and
 * nine text views for title, subtitle and step text plus a version TextView. bind resolves all
 * fifteen in a fixed order before constructing the binding, so a caller either gets every field
 * populated or a NullPointerException naming the first absent ID. The inflate overloads only
 * inflate, optionally attach, and then call bind, so the same check guards every entry point.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.alvorix.lanvilin.R;

public final class CojailInfoDialogFragmentBinding implements ViewBinding {
  /**
   * getRoot returns this field, typed as MaterialCardView, so callers can use card methods without
   * casting.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnClose;

  @NonNull
  public final MaterialButton btnTurnOn;

  @NonNull
  public final ImageView ivDownloadCojailApp;

  @NonNull
  public final AppCompatImageView ivMainImage;

  @NonNull
  public final ConstraintLayout llCojailMinVersion;

  @NonNull
  public final LinearLayout llControlsGroup;

  @NonNull
  public final MaterialTextView tvHts;

  @NonNull
  public final MaterialTextView tvStep1;

  @NonNull
  public final MaterialTextView tvStep2;

  @NonNull
  public final MaterialTextView tvStep3;

  @NonNull
  public final MaterialTextView tvStepTutorial;

  @NonNull
  public final MaterialTextView tvStepVersionAlert;

  @NonNull
  public final MaterialTextView tvSubtitle;

  @NonNull
  public final MaterialTextView tvTitle;

  @NonNull
  public final TextView tvVersion;

  /**
   * The constructor is private and only stores references, so all validation happens in bind
   * before it is called.
   */
  private CojailInfoDialogFragmentBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnClose, @NonNull MaterialButton btnTurnOn,
      @NonNull ImageView ivDownloadCojailApp, @NonNull AppCompatImageView ivMainImage,
      @NonNull ConstraintLayout llCojailMinVersion, @NonNull LinearLayout llControlsGroup,
      @NonNull MaterialTextView tvHts, @NonNull MaterialTextView tvStep1,
      @NonNull MaterialTextView tvStep2, @NonNull MaterialTextView tvStep3,
      @NonNull MaterialTextView tvStepTutorial, @NonNull MaterialTextView tvStepVersionAlert,
      @NonNull MaterialTextView tvSubtitle, @NonNull MaterialTextView tvTitle,
      @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnTurnOn = btnTurnOn;
    this.ivDownloadCojailApp = ivDownloadCojailApp;
    this.ivMainImage = ivMainImage;
    this.llCojailMinVersion = llCojailMinVersion;
    this.llControlsGroup = llControlsGroup;
    this.tvHts = tvHts;
    this.tvStep1 = tvStep1;
    this.tvStep2 = tvStep2;
    this.tvStep3 = tvStep3;
    this.tvStepTutorial = tvStepTutorial;
    this.tvStepVersionAlert = tvStepVersionAlert;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.tvVersion = tvVersion;
  }

  /**
   * The covariant return type narrows ViewBinding.getRoot so callers receive the card directly.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CojailInfoDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CojailInfoDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent without being attached, so the card takes layout
    // params from parent; attaching is a separate step.
    View root = inflater.inflate(R.layout.cojail_info_dialog_fragment, parent, false);
    // attachToParent true with a null parent would fail at addView, so callers attaching must pass
    // a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CojailInfoDialogFragmentBinding bind(@NonNull View rootView) {
    int id;
    // With fifteen lookups, only the first absent view is reported. If both tv_step_2 and tv_title
    // are missing, the message names tv_step_2, because the block exits before tv_title is
    // searched.
    missingId: {
      id = R.id.btn_close;
      MaterialButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_turn_on;
      MaterialButton btnTurnOn = ViewBindings.findChildViewById(rootView, id);
      if (btnTurnOn == null) {
        break missingId;
      }

      id = R.id.iv_download_cojail_app;
      // This field is typed as plain ImageView, so any ImageView subclass with this ID is
      // accepted, while iv_main_image must be an AppCompatImageView.
      ImageView ivDownloadCojailApp = ViewBindings.findChildViewById(rootView, id);
      if (ivDownloadCojailApp == null) {
        break missingId;
      }

      id = R.id.iv_main_image;
      AppCompatImageView ivMainImage = ViewBindings.findChildViewById(rootView, id);
      if (ivMainImage == null) {
        break missingId;
      }

      id = R.id.ll_cojail_min_version;
      // The assignment casts to ConstraintLayout, so a view with this ID of another layout type
      // fails with ClassCastException instead of being reported as missing.
      ConstraintLayout llCojailMinVersion = ViewBindings.findChildViewById(rootView, id);
      if (llCojailMinVersion == null) {
        break missingId;
      }

      id = R.id.ll_controls_group;
      LinearLayout llControlsGroup = ViewBindings.findChildViewById(rootView, id);
      if (llControlsGroup == null) {
        break missingId;
      }

      id = R.id.tv_hts;
      MaterialTextView tvHts = ViewBindings.findChildViewById(rootView, id);
      if (tvHts == null) {
        break missingId;
      }

      // The three step texts are looked up in numeric order, which decides which one an error
      // names when several are absent.
      id = R.id.tv_step_1;
      MaterialTextView tvStep1 = ViewBindings.findChildViewById(rootView, id);
      if (tvStep1 == null) {
        break missingId;
      }

      id = R.id.tv_step_2;
      MaterialTextView tvStep2 = ViewBindings.findChildViewById(rootView, id);
      if (tvStep2 == null) {
        break missingId;
      }

      id = R.id.tv_step_3;
      MaterialTextView tvStep3 = ViewBindings.findChildViewById(rootView, id);
      if (tvStep3 == null) {
        break missingId;
      }

      id = R.id.tv_step_tutorial;
      MaterialTextView tvStepTutorial = ViewBindings.findChildViewById(rootView, id);
      if (tvStepTutorial == null) {
        break missingId;
      }

      id = R.id.tv_step_version_alert;
      MaterialTextView tvStepVersionAlert = ViewBindings.findChildViewById(rootView, id);
      if (tvStepVersionAlert == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      MaterialTextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_version;
      // tvVersion is typed as TextView, so either a plain TextView or a MaterialTextView with this
      // ID binds here.
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // The root must be a MaterialCardView; otherwise this cast throws, even though every child
      // was found.
      return new CojailInfoDialogFragmentBinding((MaterialCardView) rootView, btnClose, btnTurnOn,
          ivDownloadCojailApp, ivMainImage, llCojailMinVersion, llControlsGroup, tvHts, tvStep1,
          tvStep2, tvStep3, tvStepTutorial, tvStepVersionAlert, tvSubtitle, tvTitle, tvVersion);
    }
    // id is only read here after a break, so it always holds one of the fifteen IDs above, namely
    // the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
