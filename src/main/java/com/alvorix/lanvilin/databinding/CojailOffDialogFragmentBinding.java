/*
 * Wraps the card-rooted dialog layout that holds a close button, a turn-off button, a controls row
 * and a title and subtitle. Both inflate overloads funnel into bind. bind resolves the five views
 * in a fixed order and either returns a fully populated binding or throws, naming the first id it
 * could not find.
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

public final class CojailOffDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnClose;

  @NonNull
  public final MaterialButton btnTurnOff;

  @NonNull
  public final LinearLayout llControlsGroup;

  @NonNull
  public final MaterialTextView tvSubtitle;

  @NonNull
  public final MaterialTextView tvTitle;

  /**
   * Private, so instances come only from bind and always hold views already checked to be
   * non-null.
   */
  private CojailOffDialogFragmentBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnClose, @NonNull MaterialButton btnTurnOff,
      @NonNull LinearLayout llControlsGroup, @NonNull MaterialTextView tvSubtitle,
      @NonNull MaterialTextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnTurnOff = btnTurnOff;
    this.llControlsGroup = llControlsGroup;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CojailOffDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the result has no parent, and its root layout
    // params are not taken from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CojailOffDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for that parent without
    // adding the view, so the addView below attaches it with those params.
    View root = inflater.inflate(R.layout.cojail_off_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CojailOffDialogFragmentBinding bind(@NonNull View rootView) {
    // Leaves the labelled block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first miss; if both btn_close and tv_title are
      // absent, only btn_close is reported.
      id = R.id.btn_close;
      MaterialButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_turn_off;
      MaterialButton btnTurnOff = ViewBindings.findChildViewById(rootView, id);
      if (btnTurnOff == null) {
        break missingId;
      }

      id = R.id.ll_controls_group;
      LinearLayout llControlsGroup = ViewBindings.findChildViewById(rootView, id);
      if (llControlsGroup == null) {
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

      // A root that is not a MaterialCardView passes every lookup and then throws a
      // ClassCastException here.
      return new CojailOffDialogFragmentBinding((MaterialCardView) rootView, btnClose, btnTurnOff,
          llControlsGroup, tvSubtitle, tvTitle);
    }
    // For example, "com.alvorix.lanvilin:id/btn_turn_off" names the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
