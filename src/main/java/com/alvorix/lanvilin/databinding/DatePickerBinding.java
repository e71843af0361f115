/*
 * Binds the date_picker layout: a LinearLayout root that is also exposed as llDatePicker, and
 * three TextViews for the date, tvDayOfWeak and the month. inflate creates the views and hands
 * them to bind. bind takes the root as llDatePicker without a lookup and requires the three
 * TextViews to be found.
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

public final class DatePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llDatePicker;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDayOfWeak;

  @NonNull
  public final TextView tvMonth;

  private DatePickerBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llDatePicker,
      @NonNull TextView tvDate, @NonNull TextView tvDayOfWeak, @NonNull TextView tvMonth) {
    this.rootView = rootView;
    this.llDatePicker = llDatePicker;
    this.tvDate = tvDate;
    this.tvDayOfWeak = tvDayOfWeak;
    this.tvMonth = tvMonth;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is forced off at inflation and done by addView afterwards, so the parent only
    // supplies layout params; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.date_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DatePickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // llDatePicker is the root itself rather than a found child, so it and getRoot return one
      // object; a root that is not a LinearLayout throws ClassCastException before any lookup.
      LinearLayout llDatePicker = (LinearLayout) rootView;
      // Lookups run date, then tvDayOfWeak, then month; the first missing one breaks out and is
      // the only id reported.
      TextView tvDate = ViewBindings.findChildViewById(rootView, R.id.tv_date);
      if (tvDate == null) {
        id = R.id.tv_date;
        break missingId;
      }
      TextView tvDayOfWeak = ViewBindings.findChildViewById(rootView, R.id.tv_day_of_weak);
      if (tvDayOfWeak == null) {
        id = R.id.tv_day_of_weak;
        break missingId;
      }
      TextView tvMonth = ViewBindings.findChildViewById(rootView, R.id.tv_month);
      if (tvMonth == null) {
        id = R.id.tv_month;
        break missingId;
      }
      return new DatePickerBinding((LinearLayout) rootView, llDatePicker, tvDate, tvDayOfWeak,
          tvMonth);
    }
    // The int id is resolved to a package:id/entry name so the NullPointerException message names
    // the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
