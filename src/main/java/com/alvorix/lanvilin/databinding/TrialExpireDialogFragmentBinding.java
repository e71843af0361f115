/*
 * Binds the trial-expiry dialog layout to typed references for its LinearLayout root and three
 * text views. The inflate overloads build the layout and pass its root to bind. bind is the only
 * caller of the private constructor, so an instance exists only once all three views were found.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class TrialExpireDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDescription1;

  @NonNull
  public final TextView tvTrialDays;

  @NonNull
  public final TextView tvTrialDaysNumber;

  private TrialExpireDialogFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvDescription1, @NonNull TextView tvTrialDays,
      @NonNull TextView tvTrialDaysNumber) {
    this.rootView = rootView;
    this.tvDescription1 = tvDescription1;
    this.tvTrialDays = tvTrialDays;
    this.tvTrialDaysNumber = tvTrialDaysNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrialExpireDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrialExpireDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, and parent only supplies layout parameters. Attaching
    // happens below, so bind receives the new root and not the parent. A true attachToParent with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.trial_expire_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrialExpireDialogFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the first missing view. For
    // example, if tv_trial_days is absent, the message reports tv_trial_days, not tv_description1.
    missingId: {
      id = R.id.tv_description1;
      TextView tvDescription1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription1 == null) {
        break missingId;
      }

      id = R.id.tv_trial_days;
      TextView tvTrialDays = ViewBindings.findChildViewById(rootView, id);
      if (tvTrialDays == null) {
        break missingId;
      }

      id = R.id.tv_trial_days_number;
      TextView tvTrialDaysNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvTrialDaysNumber == null) {
        break missingId;
      }

      // The root cast is unchecked, so a root that is not a LinearLayout throws ClassCastException
      // here.
      return new TrialExpireDialogFragmentBinding((LinearLayout) rootView, tvDescription1,
          tvTrialDays, tvTrialDaysNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
