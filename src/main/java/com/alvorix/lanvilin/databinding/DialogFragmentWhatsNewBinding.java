/*
 * Binds the views of the R.layout.dialog_fragment_whats_new card to typed public fields so callers
 * reach them without repeated lookups. Either inflate overload inflates that layout and hands the
 * root to bind, and bind can also wrap a view inflated elsewhere. bind looks up thirteen child ids
 * in field order, and the first one not found ends the search with a NullPointerException naming
 * that id. Only when all thirteen are present is the root cast to MaterialCardView and the
 * instance built.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.gps_guidance.ui.dialog.whats_new_dialog.DialogStepIndicator;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.alvorix.lanvilin.R;

public final class DialogFragmentWhatsNewBinding implements ViewBinding {
  /**
   * Every public field below was found under this card; the card stays private and is reached
   * through getRoot.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnNext;

  @NonNull
  public final MaterialButton btnPrev;

  @NonNull
  public final DialogStepIndicator indicator;

  @NonNull
  public final AppCompatImageView ivMainImage;

  @NonNull
  public final LinearLayout llControlsGroup;

  @NonNull
  public final MaterialCardView mcvUpdateType;

  @NonNull
  public final MaterialTextView tvKbLink;

  @NonNull
  public final MaterialTextView tvSubtitle;

  @NonNull
  public final MaterialTextView tvSubtitleHowToUse;

  @NonNull
  public final MaterialTextView tvTitle;

  @NonNull
  public final MaterialTextView tvTitleHowToUse;

  @NonNull
  public final MaterialTextView tvUpdateType;

  @NonNull
  public final MaterialTextView tvVersionName;

  /**
   * Private, so instances come only from bind, which calls this only after all thirteen lookups
   * succeeded.
   */
  private DialogFragmentWhatsNewBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnNext, @NonNull MaterialButton btnPrev,
      @NonNull DialogStepIndicator indicator, @NonNull AppCompatImageView ivMainImage,
      @NonNull LinearLayout llControlsGroup, @NonNull MaterialCardView mcvUpdateType,
      @NonNull MaterialTextView tvKbLink, @NonNull MaterialTextView tvSubtitle,
      @NonNull MaterialTextView tvSubtitleHowToUse, @NonNull MaterialTextView tvTitle,
      @NonNull MaterialTextView tvTitleHowToUse, @NonNull MaterialTextView tvUpdateType,
      @NonNull MaterialTextView tvVersionName) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnPrev = btnPrev;
    this.indicator = indicator;
    this.ivMainImage = ivMainImage;
    this.llControlsGroup = llControlsGroup;
    this.mcvUpdateType = mcvUpdateType;
    this.tvKbLink = tvKbLink;
    this.tvSubtitle = tvSubtitle;
    this.tvSubtitleHowToUse = tvSubtitleHowToUse;
    this.tvTitle = tvTitle;
    this.tvTitleHowToUse = tvTitleHowToUse;
    this.tvUpdateType = tvUpdateType;
    this.tvVersionName = tvVersionName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is neither attached nor given layout params from a
   * container.
   */
  @NonNull
  public static DialogFragmentWhatsNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentWhatsNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; the parent only supplies layout params, and attaching is
    // done by the addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_fragment_whats_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Routing through bind means a layout that lacks a required id fails at inflation time, not
    // when a field is first used.
    return bind(root);
  }

  /**
   * Accepts any view, not only one this class inflated, but the view must contain all thirteen ids
   * and be a MaterialCardView.
   */
  @NonNull
  public static DialogFragmentWhatsNewBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out with its id for the error message.
    int id;
    // After a break, id still holds the value assigned just before the failed lookup, which is
    // what the code after the block reports.
    missingId: {
      // The first miss ends the search, so if btn_next and btn_prev were both absent only btn_next
      // would be reported.
      id = R.id.btn_next;
      MaterialButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_prev;
      MaterialButton btnPrev = ViewBindings.findChildViewById(rootView, id);
      if (btnPrev == null) {
        break missingId;
      }

      id = R.id.indicator;
      // The typed assignment checks the found view against DialogStepIndicator, so a view with
      // this id of another class throws ClassCastException instead of counting as missing.
      DialogStepIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.iv_main_image;
      AppCompatImageView ivMainImage = ViewBindings.findChildViewById(rootView, id);
      if (ivMainImage == null) {
        break missingId;
      }

      id = R.id.ll_controls_group;
      LinearLayout llControlsGroup = ViewBindings.findChildViewById(rootView, id);
      if (llControlsGroup == null) {
        break missingId;
      }

      id = R.id.mcv_update_type;
      MaterialCardView mcvUpdateType = ViewBindings.findChildViewById(rootView, id);
      if (mcvUpdateType == null) {
        break missingId;
      }

      id = R.id.tv_kb_link;
      MaterialTextView tvKbLink = ViewBindings.findChildViewById(rootView, id);
      if (tvKbLink == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      MaterialTextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_subtitle_how_to_use;
      MaterialTextView tvSubtitleHowToUse = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitleHowToUse == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_how_to_use;
      MaterialTextView tvTitleHowToUse = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleHowToUse == null) {
        break missingId;
      }

      id = R.id.tv_update_type;
      MaterialTextView tvUpdateType = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateType == null) {
        break missingId;
      }

      id = R.id.tv_version_name;
      MaterialTextView tvVersionName = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionName == null) {
        break missingId;
      }

      // The root is cast only after every child was found, so a wrong root type shows up as
      // ClassCastException, not as a missing id.
      return new DialogFragmentWhatsNewBinding((MaterialCardView) rootView, btnNext, btnPrev,
          indicator, ivMainImage, llControlsGroup, mcvUpdateType, tvKbLink, tvSubtitle,
          tvSubtitleHowToUse, tvTitle, tvTitleHowToUse, tvUpdateType, tvVersionName);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
