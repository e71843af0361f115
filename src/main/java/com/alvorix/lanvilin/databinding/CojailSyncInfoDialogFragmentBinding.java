/*
 * Binds the card-rooted dialog layout that holds a single button, a controls row, a title and a
 * subtitle. inflate creates the views and hands the root to bind. bind checks the four ids one by
 * one and constructs the binding only when each is present; otherwise it throws with the name of
 * the first missing id.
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

public final class CojailSyncInfoDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnCojailGotIt;

  @NonNull
  public final LinearLayout llControlsGroup;

  @NonNull
  public final MaterialTextView tvSubtitle;

  @NonNull
  public final MaterialTextView tvTitle;

  /**
   * Only bind calls this, so every argument has already been found under the root.
   */
  private CojailSyncInfoDialogFragmentBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnCojailGotIt, @NonNull LinearLayout llControlsGroup,
      @NonNull MaterialTextView tvSubtitle, @NonNull MaterialTextView tvTitle) {
    this.rootView = rootView;
    this.btnCojailGotIt = btnCojailGotIt;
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
  public static CojailSyncInfoDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is inflated detached, and its layout_width and layout_height
    // attributes are not applied as any parent's params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CojailSyncInfoDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cojail_sync_info_dialog_fragment, parent, false);
    // Attaching after inflation lets the method still return the inflated root; a parent must be
    // supplied whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CojailSyncInfoDialogFragmentBinding bind(@NonNull View rootView) {
    // Leaves the labelled block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_cojail_got_it;
      // Each lookup is generic and casts at assignment, so if the view under btn_cojail_got_it is
      // not a MaterialButton, this line throws a ClassCastException instead of the missing-view
      // exception.
      MaterialButton btnCojailGotIt = ViewBindings.findChildViewById(rootView, id);
      if (btnCojailGotIt == null) {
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

      // Only this cast, after all four lookups, checks that rootView itself is a MaterialCardView.
      return new CojailSyncInfoDialogFragmentBinding((MaterialCardView) rootView, btnCojailGotIt,
          llControlsGroup, tvSubtitle, tvTitle);
    }
    // Resolves the id to a readable name such as "com.alvorix.lanvilin:id/tv_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
