/*
 * Shows a platform date or time picker seeded from a millisecond timestamp and reports the user's
 * pick to a listener as a Calendar. Each choise method stores the activity, listener and start
 * time in fields and then opens its dialog. The picker callback reads the listener field when it
 * fires. The time path works in GMT both when seeding and when reporting, while the date path uses
 * the default time zone.
 */
package com.alvorix.lanvilin.viewcomp;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;

import com.alvorix.lanvilin.lanviLinHelper;

import java.util.Calendar;
import java.util.TimeZone;

public class DateTimeDialog {

    public interface OnDateSetListener {
        void onDateSet(Calendar date);
    }

    private Activity activity;
    // для даты выбор
    private OnDateSetListener listener;
    // в какой дата время начальное
    private long dateTime;

    public void choiseDate(Activity activity, OnDateSetListener listener, long dateTime) {
        this.activity = activity;
        this.listener = listener;
        this.dateTime = dateTime;

        showDateDialog();
    }

    public void choiseTime(Activity activity, OnDateSetListener listener, long dateTime) {
        this.activity = activity;
        this.listener = listener;
        this.dateTime = dateTime;

        showTimeDialog();
    }

    private void showDateDialog() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dateTime);
        // Calendar months are zero-based, and the picker takes and returns months in the same
        // form, so the month passes through unchanged.
        new DatePickerDialog(activity, (view, year, monthOfYear, dayOfMonth) -> onDateSet(year, monthOfYear, dayOfMonth), c.get(Calendar.YEAR),
                c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void showTimeDialog() {
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT"));
        c.setTimeInMillis(dateTime);
        new TimePickerDialog(activity, (view, hourOfDay, minute) -> onTimeSet(hourOfDay, minute), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
    }

    private void onDateSet(int year, int monthOfYear, int dayOfMonth) {
        if (listener != null) {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, monthOfYear);
            c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // Fields not set here keep the current time of day until lanviLinHelper.cutDate
            // processes the Calendar.
            c = lanviLinHelper.cutDate(c);
            listener.onDateSet(c);
        }

    }

    private void onTimeSet(int hourOfDay, int minute) {
        if (listener != null) {
            Calendar c = Calendar.getInstance();
            c.setTimeZone(TimeZone.getTimeZone("GMT"));
            // Year, month and day stay at today's date in GMT; only the hour and minute come from
            // the picker.
            c.set(Calendar.HOUR_OF_DAY, hourOfDay);
            c.set(Calendar.MINUTE, minute);
            c = lanviLinHelper.cutTime(c);
            listener.onDateSet(c);
        }
    }
}
