/*
 * Inflates or binds the card_recent_track layout, whose root is a CardView, and keeps typed
 * references to fourteen descendant views: a ViewAnimator, a ConstraintLayout Barrier, two
 * Buttons, a plain View, a ProgressWheel and eight TextViews. bind resolves them one by one in a
 * fixed order and returns a binding only when every one is found, so callers may use every field
 * without null checks. The inflate overloads only create the tree and hand it to bind.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public final class CardRecentTrackBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ViewAnimator animatorDetails;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final Button btnDetails;

  /**
   * Declared as plain View, so any view type carrying the divider id binds here; type-specific
   * calls need a cast.
   */
  @NonNull
  public final View divider;

  /**
   * Typed as the library's ProgressWheel, so the view under id pbDetails must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ProgressWheel pbDetails;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvField;

  @NonNull
  public final TextView tvFieldTitle;

  @NonNull
  public final TextView tvPattern;

  @NonNull
  public final TextView tvPatternTitle;

  @NonNull
  public final TextView tvTask;

  @NonNull
  public final TextView tvTaskTitle;

  @NonNull
  public final TextView tvTrackTitle;

  /**
   * Private, so an instance exists only after bind has found all fourteen children; arguments are
   * stored as given.
   */
  private CardRecentTrackBinding(@NonNull CardView rootView,
      @NonNull ViewAnimator animatorDetails, @NonNull Barrier barrier, @NonNull Button btnContinue,
      @NonNull Button btnDetails, @NonNull View divider, @NonNull ProgressWheel pbDetails,
      @NonNull TextView tvDate, @NonNull TextView tvField, @NonNull TextView tvFieldTitle,
      @NonNull TextView tvPattern, @NonNull TextView tvPatternTitle, @NonNull TextView tvTask,
      @NonNull TextView tvTaskTitle, @NonNull TextView tvTrackTitle) {
    this.rootView = rootView;
    this.animatorDetails = animatorDetails;
    this.barrier = barrier;
    this.btnContinue = btnContinue;
    this.btnDetails = btnDetails;
    this.divider = divider;
    this.pbDetails = pbDetails;
    this.tvDate = tvDate;
    this.tvField = tvField;
    this.tvFieldTitle = tvFieldTitle;
    this.tvPattern = tvPattern;
    this.tvPatternTitle = tvPatternTitle;
    this.tvTask = tvTask;
    this.tvTaskTitle = tvTaskTitle;
    this.tvTrackTitle = tvTrackTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardRecentTrackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardRecentTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if any, supplies layout params for the CardView root; addView below attaches it only
    // when attachToParent is true, and a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.card_recent_track, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardRecentTrackBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run in the order of this block, so the first absent id wins: with animatorDetails
      // present and barrier missing, id is R.id.barrier when the break fires and the message names
      // barrier, whatever else is missing later.
      id = R.id.animatorDetails;
      ViewAnimator animatorDetails = ViewBindings.findChildViewById(rootView, id);
      if (animatorDetails == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      // The id in R is btn_continue while the field is btnContinue, so a rename of the layout id
      // must be matched in this reference.
      id = R.id.btn_continue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btnDetails;
      Button btnDetails = ViewBindings.findChildViewById(rootView, id);
      if (btnDetails == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.pbDetails;
      ProgressWheel pbDetails = ViewBindings.findChildViewById(rootView, id);
      if (pbDetails == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvField;
      TextView tvField = ViewBindings.findChildViewById(rootView, id);
      if (tvField == null) {
        break missingId;
      }

      id = R.id.tvFieldTitle;
      TextView tvFieldTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldTitle == null) {
        break missingId;
      }

      id = R.id.tvPattern;
      TextView tvPattern = ViewBindings.findChildViewById(rootView, id);
      if (tvPattern == null) {
        break missingId;
      }

      id = R.id.tvPatternTitle;
      TextView tvPatternTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPatternTitle == null) {
        break missingId;
      }

      id = R.id.tvTask;
      TextView tvTask = ViewBindings.findChildViewById(rootView, id);
      if (tvTask == null) {
        break missingId;
      }

      id = R.id.tvTaskTitle;
      TextView tvTaskTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskTitle == null) {
        break missingId;
      }

      id = R.id.tvTrackTitle;
      TextView tvTrackTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackTitle == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the root is cast to CardView without a
      // check, so a differently typed root throws ClassCastException.
      return new CardRecentTrackBinding((CardView) rootView, animatorDetails, barrier, btnContinue,
          btnDetails, divider, pbDetails, tvDate, tvField, tvFieldTitle, tvPattern, tvPatternTitle,
          tvTask, tvTaskTitle, tvTrackTitle);
    }
    // Reached only through a break, when id holds the missing view's id; getResourceName turns it
    // into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
