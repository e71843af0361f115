/*
 * Binds a single-button dialog layout, made of an icon, a subtitle and an OK button, to final
 * fields. inflate builds the view tree and bind resolves the three children in order, constructing
 * the object only when none is missing.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import com.lanvilin.asb_connect.R;

/**
 * Binding for dialog_lost_internet_connection_ntrip. The root must be a ConstraintLayout.
 */
public final class DialogLostInternetConnectionNtripBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Non-null on any constructed instance, since bind rejects layouts lacking iv_icon.
   */
  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final MaterialTextView tvSubtitle;

  @NonNull
  public final MaterialButton btnOk;

  /**
   * Only bind calls this, after checking each argument; the root is the same view bind was given.
   */
  private DialogLostInternetConnectionNtripBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivIcon, @NonNull MaterialTextView tvSubtitle, @NonNull MaterialButton btnOk) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvSubtitle = tvSubtitle;
    this.btnOk = btnOk;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLostInternetConnectionNtripBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is inflated standalone and stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLostInternetConnectionNtripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's own root rather than the parent, which
    // is what bind needs.
    View root = inflater.inflate(R.layout.dialog_lost_internet_connection_ntrip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLostInternetConnectionNtripBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks here to the throw, so no partly filled binding is ever created.
    missingId: {
      id = R.id.iv_icon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      MaterialTextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      // Worked case: icon and subtitle present but no btn_ok means id equals R.id.btn_ok at the
      // break, and the message names that ID.
      id = R.id.btn_ok;
      MaterialButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      return new DialogLostInternetConnectionNtripBinding((ConstraintLayout) rootView, ivIcon, tvSubtitle, btnOk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
