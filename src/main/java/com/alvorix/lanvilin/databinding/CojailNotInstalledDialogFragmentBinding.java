/*
 * Binds the card-rooted dialog layout to typed references for its two buttons, its controls row
 * and its three text views. Callers either use one of the two inflate overloads, which both end in
 * bind, or pass an already inflated root to bind directly. bind looks up each view by id and
 * builds the instance only when all six are found, so each public field is set once and is
 * non-null from then on. A missing view ends in an exception instead.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.alvorix.lanvilin.R;

public final class CojailNotInstalledDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnClose;

  @NonNull
  public final MaterialButton btnGoToWebsite;

  @NonNull
  public final LinearLayout llControlsGroup;

  @NonNull
  public final MaterialTextView tvNotInstalledNote;

  @NonNull
  public final MaterialTextView tvNotInstalledSubtitle;

  @NonNull
  public final MaterialTextView tvNotInstalledTitle;

  private CojailNotInstalledDialogFragmentBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnClose, @NonNull MaterialButton btnGoToWebsite,
      @NonNull LinearLayout llControlsGroup, @NonNull MaterialTextView tvNotInstalledNote,
      @NonNull MaterialTextView tvNotInstalledSubtitle,
      @NonNull MaterialTextView tvNotInstalledTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnGoToWebsite = btnGoToWebsite;
    this.llControlsGroup = llControlsGroup;
    this.tvNotInstalledNote = tvNotInstalledNote;
    this.tvNotInstalledSubtitle = tvNotInstalledSubtitle;
    this.tvNotInstalledTitle = tvNotInstalledTitle;
  }

  /**
   * Narrows ViewBinding's View return type to MaterialCardView, so callers can use card methods on
   * the root without a cast.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CojailNotInstalledDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root comes back unattached and its layout_ attributes are
    // not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CojailNotInstalledDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is requested, so inflate returns the inflated root
    // rather than the parent, and bind needs that root; a non-null parent still supplies the
    // layout params.
    View root = inflater.inflate(R.layout.cojail_not_installed_dialog_fragment, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CojailNotInstalledDialogFragmentBinding bind(@NonNull View rootView) {
    // Leaves the labelled block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_close;
      // findChildViewById searches only below rootView, so a root that is not a ViewGroup finds
      // nothing and fails on this first id.
      MaterialButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_go_to_website;
      MaterialButton btnGoToWebsite = ViewBindings.findChildViewById(rootView, id);
      if (btnGoToWebsite == null) {
        break missingId;
      }

      id = R.id.ll_controls_group;
      LinearLayout llControlsGroup = ViewBindings.findChildViewById(rootView, id);
      if (llControlsGroup == null) {
        break missingId;
      }

      id = R.id.tv_not_installed_note;
      MaterialTextView tvNotInstalledNote = ViewBindings.findChildViewById(rootView, id);
      if (tvNotInstalledNote == null) {
        break missingId;
      }

      id = R.id.tv_not_installed_subtitle;
      MaterialTextView tvNotInstalledSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNotInstalledSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_not_installed_title;
      MaterialTextView tvNotInstalledTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNotInstalledTitle == null) {
        break missingId;
      }

      // The cast runs only after all six lookups succeed; a root of any other type throws a
      // ClassCastException rather than the missing-view exception.
      return new CojailNotInstalledDialogFragmentBinding((MaterialCardView) rootView, btnClose,
          btnGoToWebsite, llControlsGroup, tvNotInstalledNote, tvNotInstalledSubtitle,
          tvNotInstalledTitle);
    }
    // The name has the form package:type/entry, e.g. "com.alvorix.lanvilin:id/btn_close", so the
    // message shows the layout id rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
