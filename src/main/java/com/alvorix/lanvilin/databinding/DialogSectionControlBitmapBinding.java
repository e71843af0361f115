/*
 * Binds the dialog_section_control_bitmap layout, whose MaterialCardView root contains a
 * MaterialButton, an AppCompatImageView and a MaterialTextView. bind resolves them by id in the
 * order btn_got_it, im_bitmap_setup, tv_title, and only then creates the binding. inflate first
 * inflates the layout and then delegates to bind.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.alvorix.lanvilin.R;

public final class DialogSectionControlBitmapBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnGotIt;

  @NonNull
  public final AppCompatImageView imBitmapSetup;

  @NonNull
  public final MaterialTextView tvTitle;

  private DialogSectionControlBitmapBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnGotIt, @NonNull AppCompatImageView imBitmapSetup,
      @NonNull MaterialTextView tvTitle) {
    this.rootView = rootView;
    this.btnGotIt = btnGotIt;
    this.imBitmapSetup = imBitmapSetup;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSectionControlBitmapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSectionControlBitmapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, with parent used only for its LayoutParams. addView runs
    // only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_section_control_bitmap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSectionControlBitmapBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and is reported by its resource name.
    int id;
    // Each lookup also checks the view's class through the cast on assignment. A tv_title view
    // that is not a MaterialTextView therefore throws ClassCastException instead of reaching the
    // break.
    missingId: {
      id = R.id.btn_got_it;
      MaterialButton btnGotIt = ViewBindings.findChildViewById(rootView, id);
      if (btnGotIt == null) {
        break missingId;
      }

      id = R.id.im_bitmap_setup;
      AppCompatImageView imBitmapSetup = ViewBindings.findChildViewById(rootView, id);
      if (imBitmapSetup == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only with all three views non-null; a root that is not a MaterialCardView throws
      // ClassCastException here.
      return new DialogSectionControlBitmapBinding((MaterialCardView) rootView, btnGotIt,
          imBitmapSetup, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
