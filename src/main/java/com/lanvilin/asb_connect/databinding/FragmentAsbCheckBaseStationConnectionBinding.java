/*
 * Binds the base-station connection-check layout to typed fields and keeps the root as a plain
 * View, so bind casts nothing. Both inflate overloads call bind, which requires the animation, the
 * progress indicator and two text views. The troubleshooting button, hint scroll view, tips
 * container and main container stay null when the layout lacks them. A missing required view makes
 * bind throw with that view's resource name.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvilin.asb_connect.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class FragmentAsbCheckBaseStationConnectionBinding implements ViewBinding {
  /**
   * Typed as View, so getRoot returns it without narrowing and bind passes it on uncast.
   */
  @NonNull
  private final View rootView;

  @Nullable
  public final MaterialButton btnTroubleshooting;

  @Nullable
  public final ScrollView hintContainer;

  @NonNull
  public final LottieAnimationView lavConnectionAnimation;

  @Nullable
  public final LinearLayoutCompat llTipAndFaqContainer;

  /**
   * Found by a search under the root rather than taken from the root, so it can be null even
   * though the root exists.
   */
  @Nullable
  public final ConstraintLayout mainContainer;

  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final TextView tvDeviceInfo;

  @NonNull
  public final TextView tvTitle;

  private FragmentAsbCheckBaseStationConnectionBinding(@NonNull View rootView,
      @Nullable MaterialButton btnTroubleshooting, @Nullable ScrollView hintContainer,
      @NonNull LottieAnimationView lavConnectionAnimation,
      @Nullable LinearLayoutCompat llTipAndFaqContainer, @Nullable ConstraintLayout mainContainer,
      @NonNull CircularProgressIndicator progressBar, @NonNull TextView tvDeviceInfo,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnTroubleshooting = btnTroubleshooting;
    this.hintContainer = hintContainer;
    this.lavConnectionAnimation = lavConnectionAnimation;
    this.llTipAndFaqContainer = llTipAndFaqContainer;
    this.mainContainer = mainContainer;
    this.progressBar = progressBar;
    this.tvDeviceInfo = tvDeviceInfo;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbCheckBaseStationConnectionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbCheckBaseStationConnectionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, with parent used only for the root's layout parameters;
    // addView attaches it only when asked, which needs a non-null parent.
    View view = inflater.inflate(R.layout.fragment_asb_check_base_station_connection, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static FragmentAsbCheckBaseStationConnectionBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to report its ID.
    int id;
    missingId: {
      // The four nullable views are fetched without checks; each of their id values is overwritten
      // by the next required lookup before any break can use it.
      id = R.id.btn_troubleshooting;
      MaterialButton btnTroubleshooting = ViewBindings.findChildViewById(rootView, id);

      id = R.id.hint_container;
      ScrollView hintContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.lav_connection_animation;
      LottieAnimationView lavConnectionAnimation = ViewBindings.findChildViewById(rootView, id);
      if (lavConnectionAnimation == null) {
        break missingId;
      }

      id = R.id.ll_tip_and_faq_container;
      LinearLayoutCompat llTipAndFaqContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.main_container;
      ConstraintLayout mainContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.progressBar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_device_info;
      TextView tvDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceInfo == null) {
        break missingId;
      }

      // Last required check; once it passes, construction cannot fail, because the root is passed
      // on as it is.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentAsbCheckBaseStationConnectionBinding(rootView, btnTroubleshooting,
          hintContainer, lavConnectionAnimation, llTipAndFaqContainer, mainContainer, progressBar,
          tvDeviceInfo, tvTitle);
    }
    // E.g. when the animation exists but the progress indicator is missing, id holds progressBar
    // here and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
