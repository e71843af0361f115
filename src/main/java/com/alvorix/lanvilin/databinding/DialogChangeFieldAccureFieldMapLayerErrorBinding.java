/*
 * Binds the dialog_change_field_accure_field_map_layer_error layout, whose root is a
 * MaterialCardView holding two MaterialButtons and five AppCompatTextViews. inflate builds the
 * tree from the resource and hands the root to bind. bind finds the seven views by id in a fixed
 * order and passes them, with the root, to the private constructor. Every public field is
 * therefore set once and non-null, and a missing view stops binding with a NullPointerException
 * naming the first id not found.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.alvorix.lanvilin.R;

public final class DialogChangeFieldAccureFieldMapLayerErrorBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnNo;

  @NonNull
  public final MaterialButton btnYes;

  @NonNull
  public final AppCompatTextView tvBodyGuidanceLines;

  @NonNull
  public final AppCompatTextView tvBodyHeadlands;

  @NonNull
  public final AppCompatTextView tvBodyLayers;

  @NonNull
  public final AppCompatTextView tvSubtitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Only bind calls this, after all seven lookups succeed; the argument order here must match the
   * order bind passes them in.
   */
  private DialogChangeFieldAccureFieldMapLayerErrorBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnNo, @NonNull MaterialButton btnYes,
      @NonNull AppCompatTextView tvBodyGuidanceLines, @NonNull AppCompatTextView tvBodyHeadlands,
      @NonNull AppCompatTextView tvBodyLayers, @NonNull AppCompatTextView tvSubtitle,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnNo = btnNo;
    this.btnYes = btnYes;
    this.tvBodyGuidanceLines = tvBodyGuidanceLines;
    this.tvBodyHeadlands = tvBodyHeadlands;
    this.tvBodyLayers = tvBodyLayers;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangeFieldAccureFieldMapLayerErrorBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so the card is returned detached and without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangeFieldAccureFieldMapLayerErrorBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching, so bind receives the card itself rather than the
    // parent; a non-null parent still shapes layout params.
    View root = inflater.inflate(R.layout.dialog_change_field_accure_field_map_layer_error, parent, false);
    if (attachToParent) {
      // attachToParent set to true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangeFieldAccureFieldMapLayerErrorBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Buttons are searched first, then the text views from the body texts to the title; for
    // example, with tv_body_layers and tv_title both absent, the break comes at the fifth lookup
    // and only R.id.tv_body_layers is reported.
    missingId: {
      id = R.id.btn_no;
      MaterialButton btnNo = ViewBindings.findChildViewById(rootView, id);
      if (btnNo == null) {
        break missingId;
      }

      id = R.id.btn_yes;
      MaterialButton btnYes = ViewBindings.findChildViewById(rootView, id);
      if (btnYes == null) {
        break missingId;
      }

      id = R.id.tv_body_guidance_lines;
      AppCompatTextView tvBodyGuidanceLines = ViewBindings.findChildViewById(rootView, id);
      if (tvBodyGuidanceLines == null) {
        break missingId;
      }

      id = R.id.tv_body_headlands;
      AppCompatTextView tvBodyHeadlands = ViewBindings.findChildViewById(rootView, id);
      if (tvBodyHeadlands == null) {
        break missingId;
      }

      id = R.id.tv_body_layers;
      AppCompatTextView tvBodyLayers = ViewBindings.findChildViewById(rootView, id);
      if (tvBodyLayers == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      AppCompatTextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // A root other than a MaterialCardView fails this cast with ClassCastException, after all
      // seven lookups have succeeded.
      return new DialogChangeFieldAccureFieldMapLayerErrorBinding((MaterialCardView) rootView, btnNo,
          btnYes, tvBodyGuidanceLines, tvBodyHeadlands, tvBodyLayers, tvSubtitle, tvTitle);
    }
    // Only reached by a break; getResourceName gives the package:id/name text used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
