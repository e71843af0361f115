/*
 * Inflates or binds the card_recent_track_short layout, whose root is a CardView, and keeps typed
 * references to sixteen descendant views: a ViewAnimator, a Button, a View, five ImageViews, a
 * LinearLayout, another plain View, a ProgressWheel and five TextViews. bind resolves them in a
 * fixed order; fifteen are required and end the lookup with an exception when absent, while
 * divider may be absent and is then stored as null. inflate only builds the tree and passes it to
 * bind.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public final class CardRecentTrackShortBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ViewAnimator animatorDetails;

  @NonNull
  public final Button btnDetails;

  /**
   * The only field that can be null on a bound instance, since bind stores whatever the divider
   * lookup returns; callers must check it before use.
   */
  @Nullable
  public final View divider;

  @NonNull
  public final ImageView ivSavingTrack;

  @NonNull
  public final ImageView ivSelectedTrack;

  @NonNull
  public final ImageView ivTaskTrackPreview;

  @NonNull
  public final ImageView ivTrackMenu;

  @NonNull
  public final ImageView ivUnsavedTrack;

  /**
   * Typed LinearLayout, so the view under ll_continue must be a LinearLayout or subclass;
   * otherwise the assignment in bind throws ClassCastException instead of taking the missing-view
   * path.
   */
  @NonNull
  public final LinearLayout llContinue;

  /**
   * Held as a plain View, so any view type with this id binds; layout-specific calls need a cast.
   */
  @NonNull
  public final View llTrackContainer;

  @NonNull
  public final ProgressWheel pbDetails;

  @NonNull
  public final TextView tvSavingProgress;

  @NonNull
  public final TextView tvTaskDistance;

  @NonNull
  public final TextView tvTrackDate;

  @NonNull
  public final TextView tvTrackDescription;

  @NonNull
  public final TextView tvTrackTitle;

  /**
   * Private and reachable only from bind; divider is the only parameter that may be null, every
   * other one has passed a null check.
   */
  private CardRecentTrackShortBinding(@NonNull CardView rootView,
      @NonNull ViewAnimator animatorDetails, @NonNull Button btnDetails, @Nullable View divider,
      @NonNull ImageView ivSavingTrack, @NonNull ImageView ivSelectedTrack,
      @NonNull ImageView ivTaskTrackPreview, @NonNull ImageView ivTrackMenu,
      @NonNull ImageView ivUnsavedTrack, @NonNull LinearLayout llContinue,
      @NonNull View llTrackContainer, @NonNull ProgressWheel pbDetails,
      @NonNull TextView tvSavingProgress, @NonNull TextView tvTaskDistance,
      @NonNull TextView tvTrackDate, @NonNull TextView tvTrackDescription,
      @NonNull TextView tvTrackTitle) {
    this.rootView = rootView;
    this.animatorDetails = animatorDetails;
    this.btnDetails = btnDetails;
    this.divider = divider;
    this.ivSavingTrack = ivSavingTrack;
    this.ivSelectedTrack = ivSelectedTrack;
    this.ivTaskTrackPreview = ivTaskTrackPreview;
    this.ivTrackMenu = ivTrackMenu;
    this.ivUnsavedTrack = ivUnsavedTrack;
    this.llContinue = llContinue;
    this.llTrackContainer = llTrackContainer;
    this.pbDetails = pbDetails;
    this.tvSavingProgress = tvSavingProgress;
    this.tvTaskDistance = tvTaskDistance;
    this.tvTrackDate = tvTrackDate;
    this.tvTrackDescription = tvTrackDescription;
    this.tvTrackTitle = tvTrackTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardRecentTrackShortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardRecentTrackShortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.card_recent_track_short, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardRecentTrackShortBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Required lookups follow the order of the fields; the first absent one ends the block, so
      // views after it are never searched.
      id = R.id.animator_details;
      ViewAnimator animatorDetails = ViewBindings.findChildViewById(rootView, id);
      if (animatorDetails == null) {
        break missingId;
      }

      id = R.id.btn_details;
      Button btnDetails = ViewBindings.findChildViewById(rootView, id);
      if (btnDetails == null) {
        break missingId;
      }

      // The divider is optional in this layout
      View divider = ViewBindings.findChildViewById(rootView, R.id.divider);

      // The divider lookup above leaves id unchanged, which has no effect because id is reassigned
      // here before the next break can fire.
      id = R.id.iv_saving_track;
      ImageView ivSavingTrack = ViewBindings.findChildViewById(rootView, id);
      if (ivSavingTrack == null) {
        break missingId;
      }

      id = R.id.iv_selected_track;
      ImageView ivSelectedTrack = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectedTrack == null) {
        break missingId;
      }

      id = R.id.iv_task_track_preview;
      ImageView ivTaskTrackPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivTaskTrackPreview == null) {
        break missingId;
      }

      id = R.id.iv_track_menu;
      ImageView ivTrackMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivTrackMenu == null) {
        break missingId;
      }

      id = R.id.iv_unsaved_track;
      ImageView ivUnsavedTrack = ViewBindings.findChildViewById(rootView, id);
      if (ivUnsavedTrack == null) {
        break missingId;
      }

      // With every earlier view present but ll_continue absent, id is R.id.ll_continue at the
      // break and the exception names that entry, even if views after it are also absent.
      id = R.id.ll_continue;
      LinearLayout llContinue = ViewBindings.findChildViewById(rootView, id);
      if (llContinue == null) {
        break missingId;
      }

      id = R.id.ll_track_container;
      View llTrackContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTrackContainer == null) {
        break missingId;
      }

      id = R.id.pb_details;
      ProgressWheel pbDetails = ViewBindings.findChildViewById(rootView, id);
      if (pbDetails == null) {
        break missingId;
      }

      id = R.id.tv_saving_progress;
      TextView tvSavingProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvSavingProgress == null) {
        break missingId;
      }

      id = R.id.tv_task_distance;
      TextView tvTaskDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskDistance == null) {
        break missingId;
      }

      id = R.id.tv_track_date;
      TextView tvTrackDate = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackDate == null) {
        break missingId;
      }

      id = R.id.tv_track_description;
      TextView tvTrackDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackDescription == null) {
        break missingId;
      }

      id = R.id.tv_track_title;
      TextView tvTrackTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackTitle == null) {
        break missingId;
      }

      // Reached only when all fifteen required lookups succeeded; divider is passed through as
      // found, possibly null, and the root is cast to CardView without a check.
      return new CardRecentTrackShortBinding((CardView) rootView, animatorDetails, btnDetails,
          divider, ivSavingTrack, ivSelectedTrack, ivTaskTrackPreview, ivTrackMenu, ivUnsavedTrack,
          llContinue, llTrackContainer, pbDetails, tvSavingProgress, tvTaskDistance, tvTrackDate,
          tvTrackDescription, tvTrackTitle);
    }
    // Runs only after a break; a missing divider never reaches here, so the message always names
    // one of the fifteen required ids.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
