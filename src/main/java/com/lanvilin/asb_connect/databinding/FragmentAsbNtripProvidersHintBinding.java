/*
 * Holds typed references to the views of the fragment_asb_ntrip_providers_hint layout, whose root
 * is a LinearLayoutCompat. Both inflate overloads end in bind, and callers can also pass an
 * already inflated root to bind directly. bind looks up each child id under the root, requires six
 * of them and leaves five optional, then hands everything to the private constructor. As a result,
 * a built instance always has its non-null fields set.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.lanvilin.asb_connect.presentation.common.view.StatusTextView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class FragmentAsbNtripProvidersHintBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @Nullable
  public final MaterialButton btnLearnMore;

  @Nullable
  public final ImageView imNtripName;

  @Nullable
  public final LinearLayoutCompat llFaqContainer;

  /**
   * Required: bind throws before construction if this view is missing, so it is never null on a
   * built instance.
   */
  @NonNull
  public final LinearLayoutCompat llNtripStatus;

  @NonNull
  public final CircularProgressIndicator pbGpsQualityProgress;

  @NonNull
  public final CircularProgressIndicator pbRssiQualityProgress;

  @NonNull
  public final TextView tvConnectionQuality;

  @Nullable
  public final TextView tvNtrip;

  @Nullable
  public final TextView tvNtripName;

  @NonNull
  public final AppCompatTextView tvRssiQuality;

  @NonNull
  public final StatusTextView tvStatus;

  /**
   * Private so that instances come only from bind, which has already checked every required view;
   * it only stores the references.
   */
  private FragmentAsbNtripProvidersHintBinding(@NonNull LinearLayoutCompat rootView,
      @Nullable MaterialButton btnLearnMore, @Nullable ImageView imNtripName,
      @Nullable LinearLayoutCompat llFaqContainer, @NonNull LinearLayoutCompat llNtripStatus,
      @NonNull CircularProgressIndicator pbGpsQualityProgress,
      @NonNull CircularProgressIndicator pbRssiQualityProgress,
      @NonNull TextView tvConnectionQuality, @Nullable TextView tvNtrip,
      @Nullable TextView tvNtripName, @NonNull AppCompatTextView tvRssiQuality,
      @NonNull StatusTextView tvStatus) {
    this.rootView = rootView;
    this.btnLearnMore = btnLearnMore;
    this.imNtripName = imNtripName;
    this.llFaqContainer = llFaqContainer;
    this.llNtripStatus = llNtripStatus;
    this.pbGpsQualityProgress = pbGpsQualityProgress;
    this.pbRssiQualityProgress = pbRssiQualityProgress;
    this.tvConnectionQuality = tvConnectionQuality;
    this.tvNtrip = tvNtrip;
    this.tvNtripName = tvNtripName;
    this.tvRssiQuality = tvRssiQuality;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    // Returns the same root bind received, cast to LinearLayoutCompat; a root of another type
    // fails in bind with a ClassCastException.
    return rootView;
  }

  @NonNull
  public static FragmentAsbNtripProvidersHintBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbNtripProvidersHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, while attach
    // is forced to false, because attaching through the inflater would return the parent rather
    // than the layout root that bind needs.
    View root = inflater.inflate(R.layout.fragment_asb_ntrip_providers_hint, parent, false);
    // Passing true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbNtripProvidersHintBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    // Each lookup first stores its id in id, so when a required view is null the break leaves id
    // naming that view; for example, if ll_ntrip_status is absent, the message names it even
    // though the optional lookups before it also wrote id.
    missingId: {
      id = R.id.btn_learn_more;
      // Optional lookups have no null check: a missing btn_learn_more, im_ntrip_name or
      // ll_faq_container just yields null and the search goes on.
      MaterialButton btnLearnMore = ViewBindings.findChildViewById(rootView, id);

      id = R.id.im_ntrip_name;
      ImageView imNtripName = ViewBindings.findChildViewById(rootView, id);

      id = R.id.ll_faq_container;
      LinearLayoutCompat llFaqContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.ll_ntrip_status;
      LinearLayoutCompat llNtripStatus = ViewBindings.findChildViewById(rootView, id);
      if (llNtripStatus == null) {
        break missingId;
      }

      id = R.id.pb_gps_quality_progress;
      CircularProgressIndicator pbGpsQualityProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbGpsQualityProgress == null) {
        break missingId;
      }

      id = R.id.pb_rssi_quality_progress;
      CircularProgressIndicator pbRssiQualityProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbRssiQualityProgress == null) {
        break missingId;
      }

      id = R.id.tv_connection_quality;
      TextView tvConnectionQuality = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectionQuality == null) {
        break missingId;
      }

      id = R.id.tv_ntrip;
      TextView tvNtrip = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_ntrip_name;
      TextView tvNtripName = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_rssi_quality;
      AppCompatTextView tvRssiQuality = ViewBindings.findChildViewById(rootView, id);
      if (tvRssiQuality == null) {
        break missingId;
      }

      id = R.id.tv_status;
      StatusTextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      return new FragmentAsbNtripProvidersHintBinding((LinearLayoutCompat) rootView, btnLearnMore,
          imNtripName, llFaqContainer, llNtripStatus, pbGpsQualityProgress, pbRssiQualityProgress,
          tvConnectionQuality, tvNtrip, tvNtripName, tvRssiQuality, tvStatus);
    }
    // Turns the numeric id left by the break into its resource name, so the error says which view
    // the layout is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
