/*
 * Gives typed access to the views of the period_filter layout: three period buttons, start and end
 * date fields, and four text views. Each inflate overload creates the layout and hands its root to
 * bind. bind looks up every child by id and builds the holder, and it can also be called on a view
 * inflated elsewhere. The private constructor assigns every field once, so a holder always refers
 * to the exact views found at bind time.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class PeriodFilterBinding implements ViewBinding {
  /**
   * The layout's top-level view. bind casts it to LinearLayout, getRoot returns it, and callers
   * reach it only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnMonth;

  @NonNull
  public final Button btnWeek;

  @NonNull
  public final Button btnYear;

  @NonNull
  public final EditText etEndDate;

  @NonNull
  public final EditText etStartDate;

  @NonNull
  public final TextView localizedTextView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvResetPeriod;

  @NonNull
  public final TextView tvSetPeriod;

  private PeriodFilterBinding(@NonNull LinearLayout rootView, @NonNull Button btnMonth,
      @NonNull Button btnWeek, @NonNull Button btnYear, @NonNull EditText etEndDate,
      @NonNull EditText etStartDate, @NonNull TextView localizedTextView,
      @NonNull TextView tvCancel, @NonNull TextView tvResetPeriod, @NonNull TextView tvSetPeriod) {
    this.rootView = rootView;
    this.btnMonth = btnMonth;
    this.btnWeek = btnWeek;
    this.btnYear = btnYear;
    this.etEndDate = etEndDate;
    this.etStartDate = etStartDate;
    this.localizedTextView = localizedTextView;
    this.tvCancel = tvCancel;
    this.tvResetPeriod = tvResetPeriod;
    this.tvSetPeriod = tvSetPeriod;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PeriodFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller must add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PeriodFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive the root's layout params. Attaching is
    // done by the addView below instead, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.period_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PeriodFilterBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be reported by name.
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the first view in this
    // order that was not found. For example, if both et_end_date and tv_cancel are absent, only
    // et_end_date is reported.
    missingId: {
      id = R.id.btn_month;
      Button btnMonth = ViewBindings.findChildViewById(rootView, id);
      if (btnMonth == null) {
        break missingId;
      }

      id = R.id.btn_week;
      Button btnWeek = ViewBindings.findChildViewById(rootView, id);
      if (btnWeek == null) {
        break missingId;
      }

      id = R.id.btn_year;
      Button btnYear = ViewBindings.findChildViewById(rootView, id);
      if (btnYear == null) {
        break missingId;
      }

      id = R.id.et_end_date;
      EditText etEndDate = ViewBindings.findChildViewById(rootView, id);
      if (etEndDate == null) {
        break missingId;
      }

      id = R.id.et_start_date;
      EditText etStartDate = ViewBindings.findChildViewById(rootView, id);
      if (etStartDate == null) {
        break missingId;
      }

      id = R.id.localizedTextView;
      TextView localizedTextView = ViewBindings.findChildViewById(rootView, id);
      if (localizedTextView == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_reset_period;
      TextView tvResetPeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvResetPeriod == null) {
        break missingId;
      }

      id = R.id.tv_set_period;
      TextView tvSetPeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvSetPeriod == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. The cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new PeriodFilterBinding((LinearLayout) rootView, btnMonth, btnWeek, btnYear, etEndDate,
          etStartDate, localizedTextView, tvCancel, tvResetPeriod, tvSetPeriod);
    }
    // Turns the numeric id into its full resource name for the message. Because bind throws
    // instead of returning, callers never get a partly filled holder.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
