/*
 * Wraps the rtk_age_info_dialog layout: a LinearLayout root with a Button, a ProgressBar and three
 * TextViews, exposed as public final fields. Either inflate overload builds the tree and calls
 * bind. bind looks up all five children in a fixed order and constructs the binding only if every
 * lookup succeeds. The first missing ID stops the search and is reported in a
 * NullPointerException.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class RtkAgeInfoDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnRtkGotIt;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Field names follow the layout IDs as written, so textView8 maps to R.id.textView8 and
   * progressBar to R.id.progressBar.
   */
  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView tvProviderName;

  @NonNull
  public final TextView tvRateUsDialogMessage;

  private RtkAgeInfoDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btnRtkGotIt,
      @NonNull ProgressBar progressBar, @NonNull TextView textView8,
      @NonNull TextView tvProviderName, @NonNull TextView tvRateUsDialogMessage) {
    this.rootView = rootView;
    this.btnRtkGotIt = btnRtkGotIt;
    this.progressBar = progressBar;
    this.textView8 = textView8;
    this.tvProviderName = tvProviderName;
    this.tvRateUsDialogMessage = tvRateUsDialogMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RtkAgeInfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root gets no LayoutParams from a parent
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RtkAgeInfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root; attaching, if asked, happens
    // next and needs a non-null parent.
    View root = inflater.inflate(R.layout.rtk_age_info_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RtkAgeInfoDialogBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in the order btn_rtk_got_it, progressBar, textView8, tv_provider_name,
    // tv_rate_us_dialog_message; the first null breaks out with id still set to that ID.
    missingId: {
      id = R.id.btn_rtk_got_it;
      Button btnRtkGotIt = ViewBindings.findChildViewById(rootView, id);
      if (btnRtkGotIt == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.tv_provider_name;
      TextView tvProviderName = ViewBindings.findChildViewById(rootView, id);
      if (tvProviderName == null) {
        break missingId;
      }

      id = R.id.tv_rate_us_dialog_message;
      TextView tvRateUsDialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvRateUsDialogMessage == null) {
        break missingId;
      }

      // Reached only when all five views were found; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new RtkAgeInfoDialogBinding((LinearLayout) rootView, btnRtkGotIt, progressBar,
          textView8, tvProviderName, tvRateUsDialogMessage);
    }
    // getResourceName gives the package:type/name form of the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
