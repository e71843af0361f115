/*
 * Binds the eleven required children of the R.layout.dialog_meet_navi_grid_info card, among them
 * two buttons, an image view, a ScrollView and seven text views, to public fields. Both inflate
 * overloads inflate that layout and delegate to bind, which may also be given a view inflated
 * elsewhere. bind looks each id up under the root in field order and throws a NullPointerException
 * naming the first id that is absent. Once all eleven are found it casts the root to
 * MaterialCardView and builds the instance through the private constructor.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.alvorix.lanvilin.R;

public final class DialogMeetNaviGridInfoBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnGotIt;

  @NonNull
  public final MaterialButton btnLearnMore;

  @NonNull
  public final AppCompatImageView ivDialogIcon;

  /**
   * Held as ScrollView; bind requires the view with id sc_content to be a ScrollView, otherwise
   * the typed assignment throws ClassCastException.
   */
  @NonNull
  public final ScrollView scContent;

  @NonNull
  public final MaterialTextView tvBetterGuidanceExperience;

  @NonNull
  public final MaterialTextView tvBetterZoom;

  @NonNull
  public final MaterialTextView tvMoreAccurate;

  @NonNull
  public final MaterialTextView tvNote;

  @NonNull
  public final MaterialTextView tvOffers;

  @NonNull
  public final MaterialTextView tvSubtitle;

  @NonNull
  public final MaterialTextView tvTitle;

  /**
   * Only bind calls this, after every lookup returned a view, so no field is ever null.
   */
  private DialogMeetNaviGridInfoBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnGotIt, @NonNull MaterialButton btnLearnMore,
      @NonNull AppCompatImageView ivDialogIcon, @NonNull ScrollView scContent,
      @NonNull MaterialTextView tvBetterGuidanceExperience, @NonNull MaterialTextView tvBetterZoom,
      @NonNull MaterialTextView tvMoreAccurate, @NonNull MaterialTextView tvNote,
      @NonNull MaterialTextView tvOffers, @NonNull MaterialTextView tvSubtitle,
      @NonNull MaterialTextView tvTitle) {
    this.rootView = rootView;
    this.btnGotIt = btnGotIt;
    this.btnLearnMore = btnLearnMore;
    this.ivDialogIcon = ivDialogIcon;
    this.scContent = scContent;
    this.tvBetterGuidanceExperience = tvBetterGuidanceExperience;
    this.tvBetterZoom = tvBetterZoom;
    this.tvMoreAccurate = tvMoreAccurate;
    this.tvNote = tvNote;
    this.tvOffers = tvOffers;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMeetNaviGridInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMeetNaviGridInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; a requested attach goes through addView below and then needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_meet_navi_grid_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMeetNaviGridInfoBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out with its id for the error message.
    int id;
    // id is set before each lookup, so on a break it still holds the id whose lookup returned
    // null.
    missingId: {
      // The first missing id wins: with btn_got_it and tv_note both absent, only btn_got_it
      // appears in the message.
      id = R.id.btn_got_it;
      MaterialButton btnGotIt = ViewBindings.findChildViewById(rootView, id);
      if (btnGotIt == null) {
        break missingId;
      }

      id = R.id.btn_learn_more;
      MaterialButton btnLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnLearnMore == null) {
        break missingId;
      }

      id = R.id.iv_dialog_icon;
      AppCompatImageView ivDialogIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogIcon == null) {
        break missingId;
      }

      id = R.id.sc_content;
      ScrollView scContent = ViewBindings.findChildViewById(rootView, id);
      if (scContent == null) {
        break missingId;
      }

      id = R.id.tv_better_guidance_experience;
      MaterialTextView tvBetterGuidanceExperience = ViewBindings.findChildViewById(rootView, id);
      if (tvBetterGuidanceExperience == null) {
        break missingId;
      }

      id = R.id.tv_better_zoom;
      MaterialTextView tvBetterZoom = ViewBindings.findChildViewById(rootView, id);
      if (tvBetterZoom == null) {
        break missingId;
      }

      id = R.id.tv_more_accurate;
      MaterialTextView tvMoreAccurate = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreAccurate == null) {
        break missingId;
      }

      id = R.id.tv_note;
      MaterialTextView tvNote = ViewBindings.findChildViewById(rootView, id);
      if (tvNote == null) {
        break missingId;
      }

      id = R.id.tv_offers;
      MaterialTextView tvOffers = ViewBindings.findChildViewById(rootView, id);
      if (tvOffers == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      MaterialTextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      // tv_title is the same id the other dialog bindings use; the search covers only this root's
      // subtree, so the view found belongs to this dialog.
      id = R.id.tv_title;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast happens only after all eleven lookups, so a root of another type fails with
      // ClassCastException rather than a missing-id error.
      return new DialogMeetNaviGridInfoBinding((MaterialCardView) rootView, btnGotIt, btnLearnMore,
          ivDialogIcon, scContent, tvBetterGuidanceExperience, tvBetterZoom, tvMoreAccurate, tvNote,
          tvOffers, tvSubtitle, tvTitle);
    }
    // getResourceName gives the package:type/entry form of the id, which makes the message
    // identify the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
