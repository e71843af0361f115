/*
 * Shows a popup for choosing a date range and keeps the chosen bounds as epoch milliseconds in
 * startDate and endDate. The constructor inflates the layout, registers this object as the click
 * handler for every control and fills the two text fields. onClick then either opens a date picker
 * that rewrites one bound, or computes a reset or preset range. Every confirming path reports the
 * range through onPeriodSelect on the activity, when the activity implements
 * FilterPeriodSelectListener, and then dismisses the popup; the week, month and year buttons reach
 * that path by triggering the set-period view's click.
 */
package com.alvorix.lanvilin.viewcomp;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.lanviLinHelper;
import com.alvorix.lanvilin.popupviews.CustomPopupWindow;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class SelectPeriodPopup extends CustomPopupWindow implements OnClickListener {

    private EditText etStartDate,etEndDate;
    private TextView tvSetPeriod, tvCancel, tvResetPeriod;
    private Activity activity;
    private View view;
    /**
     * Start bound in epoch milliseconds, with -1 meaning no start was passed in; it stays -1 until
     * a picker, reset or preset assigns it, even though the text field shows a default date.
     */
    private long startDate;
    private long endDate;
    private Button btnWeek, btnMonth, btnYear;

    /**
     * Both periods are unboxed into long fields, so they must be non-null; -1 marks an open bound.
     */
    public SelectPeriodPopup(Activity activity, View anchor, Long startPeriod, Long endPeriod) {
        super(anchor);
        this.activity = activity;
        this.startDate = startPeriod;
        this.endDate = endPeriod;
        LayoutInflater inflater = activity.getLayoutInflater();
        view = inflater.inflate(R.layout.period_filter, null);

        etStartDate = (EditText) view.findViewById(R.id.et_start_date);
        etEndDate = (EditText) view.findViewById(R.id.et_end_date);
        tvSetPeriod = (TextView) view.findViewById(R.id.tv_set_period);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvResetPeriod = (TextView) view.findViewById(R.id.tv_reset_period);
        btnWeek = (Button) view.findViewById(R.id.btn_week);
        btnMonth = (Button) view.findViewById(R.id.btn_month);
        btnYear = (Button) view.findViewById(R.id.btn_year);

        etStartDate.setOnClickListener(this);
        etEndDate.setOnClickListener(this);
        tvSetPeriod.setOnClickListener(this);
        btnWeek.setOnClickListener(this);
        btnMonth.setOnClickListener(this);
        btnYear.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvResetPeriod.setOnClickListener(this);

        // Open bounds only change the displayed text: for example, a call on 15 June shows a start
        // of 15 June one year earlier and an end of 15 March nine months ahead.
        if (startPeriod != -1) {
            etStartDate.setText(lanviLinHelper.getDateFormat().format(new Date(startPeriod)));
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.YEAR, -1);
            etStartDate.setText(lanviLinHelper.getDateFormat().format(calendar.getTime()));
        }
        if (endPeriod != -1) {
            etEndDate.setText(lanviLinHelper.getDateFormat().format(new Date(endPeriod)));
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MONTH, 9);
            etEndDate.setText(lanviLinHelper.getDateFormat().format(calendar.getTime()));
        }

        // The button backgrounds are cast to GradientDrawable here and in onClick, so the layout
        // must give them that type; clearing all three means no preset appears selected at first.
        setContentView(view);

        ((GradientDrawable)btnWeek.getBackground()).setColor(Color.TRANSPARENT);
        ((GradientDrawable)btnMonth.getBackground()).setColor(Color.TRANSPARENT);
        ((GradientDrawable)btnYear.getBackground()).setColor(Color.TRANSPARENT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_start_date:
                final DateTimeDialog dialogStart = new DateTimeDialog();
                dialogStart.choiseDate(activity, new DateTimeDialog.OnDateSetListener() {
                    public void onDateSet(Calendar date) {
                        // Moves the picked day to 00:00:00 so the start bound covers that whole
                        // day; the picker opens on the current time when no start is set yet.
                        date.set(date.get(Calendar.YEAR),
                                date.get(Calendar.MONTH),
                                date.get(Calendar.DAY_OF_MONTH),
                                0, 0, 0);

                        startDate = date.getTimeInMillis();
                        etStartDate.setText(lanviLinHelper.getDateFormat().format(new Date(startDate)));
                    }
                }, (startDate == -1) ? System.currentTimeMillis() : startDate);
                break;
            case R.id.et_end_date:
                final DateTimeDialog dialogEnd = new DateTimeDialog();
                dialogEnd.choiseDate(activity, new DateTimeDialog.OnDateSetListener() {
                    public void onDateSet(Calendar date) {
                        // Moves the picked day to 23:59:59 so the end bound includes that whole
                        // day.
                        date.set(date.get(Calendar.YEAR),
                                date.get(Calendar.MONTH),
                                date.get(Calendar.DAY_OF_MONTH),
                                23, 59, 59);
                        endDate = date.getTimeInMillis();
                        etEndDate.setText(lanviLinHelper.getDateFormat().format(new Date(endDate)));
                    }
                }, (endDate == -1) ? System.currentTimeMillis() : endDate);
                break;
            case R.id.tv_set_period:
                // The range is reported only when the activity implements the listener; the popup
                // closes either way.
                if (activity instanceof FilterPeriodSelectListener) {
                    ((FilterPeriodSelectListener) activity).onPeriodSelect(startDate, endDate);
                }
                this.dismiss();
                break;
            // Cancelling reports nothing, so bounds already changed by the pickers are dropped
            // along with the popup.
            case R.id.tv_cancel:
                this.dismiss();
                break;
            case R.id.tv_reset_period:

                // Reset works on UTC days: if it is 10 May in UTC, start becomes 10 May of the
                // previous year at 00:00:00 and end becomes 10 May at 23:59:59, both UTC. The text
                // fields are not updated because the popup closes at once.
                Calendar now = GregorianCalendar.getInstance(TimeZone.getTimeZone("UTC"));
                now.set(now.get(Calendar.YEAR) - 1, now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH), 0, 0, 0);

                startDate = now.getTime().getTime();

                Calendar end = GregorianCalendar.getInstance(TimeZone.getTimeZone("UTC"));
                end.set(end.get(Calendar.YEAR), end.get(Calendar.MONTH),
                        end.get(Calendar.DAY_OF_MONTH), 23, 59, 59);

                endDate = end.getTime().getTime();

                if (activity instanceof FilterPeriodSelectListener) {
                    ((FilterPeriodSelectListener) activity).onPeriodSelect(startDate, endDate);
                }
                this.dismiss();
                break;
            // Each preset button fills its own background with the highlight color and clears the
            // other two, so at most one preset looks selected.
            case R.id.btn_week:
                GradientDrawable wrapDrawWeek = (GradientDrawable) btnWeek
                        .getBackground();
                ((GradientDrawable) btnMonth.getBackground()).setColor(Color.TRANSPARENT);
                ((GradientDrawable) btnYear.getBackground()).setColor(Color.TRANSPARENT);
                wrapDrawWeek.setColor(activity.getResources().getColor(R.color.tm_task_done));
                endDate = getCurrentTime();
                // If the UTC date is the 10th, start becomes the 3rd at 00:00:00 UTC and end
                // becomes the 10th at 23:59:50 UTC, giving eight calendar days.
                startDate = getMoveDate(Calendar.DAY_OF_MONTH, -7);
                tvSetPeriod.callOnClick();
                break;
            case R.id.btn_month:
                GradientDrawable wrapDrawMonth = (GradientDrawable) btnMonth
                        .getBackground();
                ((GradientDrawable) btnWeek.getBackground()).setColor(Color.TRANSPARENT);
                ((GradientDrawable) btnYear.getBackground()).setColor(Color.TRANSPARENT);
                wrapDrawMonth.setColor(activity.getResources().getColor(R.color.tm_task_done));

                endDate = getCurrentTime();
                // Calendar clamps the day when going back a month, so on 31 March the start
                // becomes 28 or 29 February at 00:00:00 UTC.
                startDate = getMoveDate(Calendar.MONTH, -1);
                tvSetPeriod.callOnClick();
                break;
            case R.id.btn_year:
                GradientDrawable wrapDrawYear = (GradientDrawable) btnYear
                        .getBackground();
                ((GradientDrawable) btnMonth.getBackground()).setColor(Color.TRANSPARENT);
                ((GradientDrawable) btnWeek.getBackground()).setColor(Color.TRANSPARENT);
                wrapDrawYear.setColor(activity.getResources().getColor(R.color.tm_task_done));

                // Unlike the other presets, this uses the default time zone and keeps the current
                // time of day: start is one year before now and end is one year after that start.
                Calendar endQ = Calendar.getInstance();
                endQ.add(Calendar.YEAR, -1);
                startDate = endQ.getTime().getTime();
                endQ.add(Calendar.YEAR, 1);
                endDate = endQ.getTime().getTime();
                tvSetPeriod.callOnClick();
                break;

            default:
                break;
        }
    }

    /**
     * Returns today's UTC date at 23:59:50, which the week and month presets use as their end
     * bound.
     */
    private long getCurrentTime() {
        Calendar currentTime = GregorianCalendar.getInstance(TimeZone.getTimeZone("UTC"));
        currentTime.set(currentTime.get(Calendar.YEAR),
                currentTime.get(Calendar.MONTH),
                currentTime.get(Calendar.DAY_OF_MONTH), 23, 59, 50);
        return currentTime.getTimeInMillis();
    }

    // Shifts the current UTC date by the given amount and returns the start of that day
    private long getMoveDate(int DateUnitType, int Value) {
        Calendar oldDate = GregorianCalendar.getInstance(TimeZone.getTimeZone("UTC"));
        // For example, a Value of -7 with DAY_OF_MONTH on 10 May UTC gives 3 May; the time of day
        // is then cut to midnight.
        oldDate.add(DateUnitType, Value);
        oldDate.set(oldDate.get(Calendar.YEAR),
                oldDate.get(Calendar.MONTH),
                oldDate.get(Calendar.DAY_OF_MONTH),
                0, 0, 0);
        return oldDate.getTimeInMillis();
    }

}
