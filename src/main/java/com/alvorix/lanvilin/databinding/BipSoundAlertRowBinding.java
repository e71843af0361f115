/*
 * Binds bip_sound_alert_row, a ConstraintLayout root holding an ImageView at iv_sound_alert and a
 * SwitchCompat at s_bip. Either inflate overload produces the root and passes it to bind, which
 * checks both children in that order before building the holder.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class BipSoundAlertRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivSoundAlert;

  /**
   * Declared as the appcompat SwitchCompat, so a platform Switch at s_bip would fail the
   * assignment in bind with ClassCastException.
   */
  @NonNull
  public final SwitchCompat sBip;

  private BipSoundAlertRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivSoundAlert, @NonNull SwitchCompat sBip) {
    this.rootView = rootView;
    this.ivSoundAlert = ivSoundAlert;
    this.sBip = sBip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BipSoundAlertRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BipSoundAlertRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here whatever the caller passes, so inflate returns the layout's own
    // root rather than parent.
    View root = inflater.inflate(R.layout.bip_sound_alert_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BipSoundAlertRowBinding bind(@NonNull View rootView) {
    // A missing required child leaves the block with its id set for the error message.
    int id;
    missingId: {
      id = R.id.iv_sound_alert;
      ImageView ivSoundAlert = ViewBindings.findChildViewById(rootView, id);
      if (ivSoundAlert == null) {
        break missingId;
      }

      // Reached only after iv_sound_alert was found, so a failure here always reports s_bip.
      id = R.id.s_bip;
      SwitchCompat sBip = ViewBindings.findChildViewById(rootView, id);
      if (sBip == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new BipSoundAlertRowBinding((ConstraintLayout) rootView, ivSoundAlert, sBip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
