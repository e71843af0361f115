/*
 * Binds the rate_us_dialog layout, whose root type is not fixed here, so it is held as a plain
 * View. bind requires btn_no_thanks, btn_rate and tv_rate_us_dialog_message but accepts sv_scroll
 * and tv_title as absent, leaving those two fields null. Callers must null-check svScroll and
 * tvTitle before use.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class RateUsDialogBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button btnNoThanks;

  @NonNull
  public final Button btnRate;

  /**
   * Null whenever bind found no sv_scroll under the root, while the required fields never are.
   */
  @Nullable
  public final ScrollView svScroll;

  @NonNull
  public final TextView tvRateUsDialogMessage;

  @Nullable
  public final TextView tvTitle;

  private RateUsDialogBinding(@NonNull View rootView, @NonNull Button btnNoThanks,
      @NonNull Button btnRate, @Nullable ScrollView svScroll,
      @NonNull TextView tvRateUsDialogMessage, @Nullable TextView tvTitle) {
    this.rootView = rootView;
    this.btnNoThanks = btnNoThanks;
    this.btnRate = btnRate;
    this.svScroll = svScroll;
    this.tvRateUsDialogMessage = tvRateUsDialogMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RateUsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RateUsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the layout root; attaching afterwards requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.rate_us_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RateUsDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only the three required lookups assign id, so the error path can name btn_no_thanks,
      // btn_rate or tv_rate_us_dialog_message but never an optional view.
      id = R.id.btn_no_thanks;
      Button btnNoThanks = ViewBindings.findChildViewById(rootView, id);
      if (btnNoThanks == null) {
        break missingId;
      }

      id = R.id.btn_rate;
      Button btnRate = ViewBindings.findChildViewById(rootView, id);
      if (btnRate == null) {
        break missingId;
      }

      // Optional: not present in every layout variant
      ScrollView svScroll = ViewBindings.findChildViewById(rootView, R.id.sv_scroll);

      id = R.id.tv_rate_us_dialog_message;
      TextView tvRateUsDialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvRateUsDialogMessage == null) {
        break missingId;
      }

      // Optional: not present in every layout variant
      TextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tv_title);

      // The root is passed without a cast, so any view type works; a layout with both buttons and
      // the message but no title yields a binding whose tvTitle is null.
      return new RateUsDialogBinding(rootView, btnNoThanks, btnRate, svScroll, tvRateUsDialogMessage,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
