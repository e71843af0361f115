/*
 * Wraps one inflated top_nav_widget tree and keeps direct references to eighteen of its descendant
 * views plus the root, so callers avoid repeated id lookups. Both inflate paths build the tree and
 * hand its root to bind. bind resolves every required id in a fixed order and calls the private
 * constructor only after all of them are found. The first id that cannot be found ends binding
 * with a NullPointerException that names that resource.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.gps_guidance.ui.map.LightBar;
import com.lanvilin.gps_guidance.view.custom.AnimatorLinearLayout;
import com.alvorix.lanvilin.R;

/**
 * Instances come only from inflate or bind, because the constructor is private; getRoot satisfies
 * ViewBinding.
 */
public final class TopNavWidgetBinding implements ViewBinding {
  /**
   * bind casts the supplied root to AnimatorLinearLayout, so a layout with any other root type
   * fails with a ClassCastException.
   */
  @NonNull
  private final AnimatorLinearLayout rootView;

  /**
   * Every public view field is non-null, because bind refuses to construct a binding while any
   * lookup returned null.
   */
  @NonNull
  public final LinearLayout actionContainer;

  @NonNull
  public final ConstraintLayout clDistanceToBound;

  @NonNull
  public final ConstraintLayout clUturnSpeedLimitation;

  @NonNull
  public final ImageView ivBoundIcon;

  @NonNull
  public final ImageView ivSoundOnOff;

  @NonNull
  public final ImageView ivUturnSoundOnOff;

  @NonNull
  public final LightBar lightbar;

  @NonNull
  public final LinearLayout llImuStatus;

  @NonNull
  public final ViewAnimator navContent;

  @NonNull
  public final ViewAnimator navHelpIcon;

  @NonNull
  public final TextView tvDistanceToBound;

  @NonNull
  public final TextView tvHelp;

  @NonNull
  public final TextView tvImuStatus;

  /**
   * Unlike the other text fields this is typed AppCompatTextView, so the view with id
   * tv_speed_limitation must be that class or a subclass.
   */
  @NonNull
  public final AppCompatTextView tvSpeedLimitation;

  @NonNull
  public final TextView tvSteeringStatus;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final TextView tvUturnDistanceToBound;

  @NonNull
  public final TextView tvUturnText;

  /**
   * Stores views that bind has already resolved and checks nothing itself.
   */
  private TopNavWidgetBinding(@NonNull AnimatorLinearLayout rootView,
      @NonNull LinearLayout actionContainer, @NonNull ConstraintLayout clDistanceToBound,
      @NonNull ConstraintLayout clUturnSpeedLimitation, @NonNull ImageView ivBoundIcon,
      @NonNull ImageView ivSoundOnOff, @NonNull ImageView ivUturnSoundOnOff,
      @NonNull LightBar lightbar, @NonNull LinearLayout llImuStatus,
      @NonNull ViewAnimator navContent, @NonNull ViewAnimator navHelpIcon,
      @NonNull TextView tvDistanceToBound, @NonNull TextView tvHelp, @NonNull TextView tvImuStatus,
      @NonNull AppCompatTextView tvSpeedLimitation, @NonNull TextView tvSteeringStatus,
      @NonNull TextView tvText, @NonNull TextView tvUturnDistanceToBound,
      @NonNull TextView tvUturnText) {
    this.rootView = rootView;
    this.actionContainer = actionContainer;
    this.clDistanceToBound = clDistanceToBound;
    this.clUturnSpeedLimitation = clUturnSpeedLimitation;
    this.ivBoundIcon = ivBoundIcon;
    this.ivSoundOnOff = ivSoundOnOff;
    this.ivUturnSoundOnOff = ivUturnSoundOnOff;
    this.lightbar = lightbar;
    this.llImuStatus = llImuStatus;
    this.navContent = navContent;
    this.navHelpIcon = navHelpIcon;
    this.tvDistanceToBound = tvDistanceToBound;
    this.tvHelp = tvHelp;
    this.tvImuStatus = tvImuStatus;
    this.tvSpeedLimitation = tvSpeedLimitation;
    this.tvSteeringStatus = tvSteeringStatus;
    this.tvText = tvText;
    this.tvUturnDistanceToBound = tvUturnDistanceToBound;
    this.tvUturnText = tvUturnText;
  }

  /**
   * Returns the same root passed to bind, narrowed from the View the interface declares to
   * AnimatorLinearLayout.
   */
  @Override
  @NonNull
  public AnimatorLinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no container layout parameters and is not attached.
   */
  @NonNull
  public static TopNavWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it directly.
   */
  @NonNull
  public static TopNavWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root instead of the parent. A given
    // parent still supplies layout parameters, and attaching is done by the explicit addView
    // below.
    View root = inflater.inflate(R.layout.top_nav_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopNavWidgetBinding bind(@NonNull View rootView) {
    // Holds the id being looked up and keeps it after a break, so the error message names exactly
    // the view that was absent.
    int id;
    // Any failed lookup breaks past the return to the throw. For example, if
    // cl_uturn_speed_limitation is absent, the first two lookups succeed, the third breaks, and
    // the message names it, while later ids are never checked.
    missingId: {
      id = R.id.action_container;
      // The return type is inferred from this local, so a view with this id that is not a
      // LinearLayout raises ClassCastException here rather than yielding null.
      LinearLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }

      id = R.id.cl_distance_to_bound;
      ConstraintLayout clDistanceToBound = ViewBindings.findChildViewById(rootView, id);
      if (clDistanceToBound == null) {
        break missingId;
      }

      id = R.id.cl_uturn_speed_limitation;
      ConstraintLayout clUturnSpeedLimitation = ViewBindings.findChildViewById(rootView, id);
      if (clUturnSpeedLimitation == null) {
        break missingId;
      }

      id = R.id.iv_bound_icon;
      ImageView ivBoundIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivBoundIcon == null) {
        break missingId;
      }

      id = R.id.iv_sound_on_off;
      ImageView ivSoundOnOff = ViewBindings.findChildViewById(rootView, id);
      if (ivSoundOnOff == null) {
        break missingId;
      }

      id = R.id.iv_uturn_sound_on_off;
      ImageView ivUturnSoundOnOff = ViewBindings.findChildViewById(rootView, id);
      if (ivUturnSoundOnOff == null) {
        break missingId;
      }

      id = R.id.lightbar;
      LightBar lightbar = ViewBindings.findChildViewById(rootView, id);
      if (lightbar == null) {
        break missingId;
      }

      id = R.id.ll_imu_status;
      LinearLayout llImuStatus = ViewBindings.findChildViewById(rootView, id);
      if (llImuStatus == null) {
        break missingId;
      }

      id = R.id.nav_content;
      ViewAnimator navContent = ViewBindings.findChildViewById(rootView, id);
      if (navContent == null) {
        break missingId;
      }

      id = R.id.nav_help_icon;
      ViewAnimator navHelpIcon = ViewBindings.findChildViewById(rootView, id);
      if (navHelpIcon == null) {
        break missingId;
      }

      id = R.id.tv_distance_to_bound;
      TextView tvDistanceToBound = ViewBindings.findChildViewById(rootView, id);
      if (tvDistanceToBound == null) {
        break missingId;
      }

      id = R.id.tv_help;
      TextView tvHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvHelp == null) {
        break missingId;
      }

      id = R.id.tv_imu_status;
      TextView tvImuStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvImuStatus == null) {
        break missingId;
      }

      id = R.id.tv_speed_limitation;
      AppCompatTextView tvSpeedLimitation = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedLimitation == null) {
        break missingId;
      }

      id = R.id.tv_steering_status;
      TextView tvSteeringStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvSteeringStatus == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.tv_uturn_distance_to_bound;
      TextView tvUturnDistanceToBound = ViewBindings.findChildViewById(rootView, id);
      if (tvUturnDistanceToBound == null) {
        break missingId;
      }

      id = R.id.tv_uturn_text;
      TextView tvUturnText = ViewBindings.findChildViewById(rootView, id);
      if (tvUturnText == null) {
        break missingId;
      }

      // The root cast runs only after all eighteen lookups, so a missing child is reported ahead
      // of a wrong root type.
      return new TopNavWidgetBinding((AnimatorLinearLayout) rootView, actionContainer,
          clDistanceToBound, clUturnSpeedLimitation, ivBoundIcon, ivSoundOnOff, ivUturnSoundOnOff,
          lightbar, llImuStatus, navContent, navHelpIcon, tvDistanceToBound, tvHelp, tvImuStatus,
          tvSpeedLimitation, tvSteeringStatus, tvText, tvUturnDistanceToBound, tvUturnText);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
