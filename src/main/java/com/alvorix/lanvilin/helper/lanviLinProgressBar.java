/*
 * Picks a low, medium or high progress drawable for a ProgressBar from its fill percentage. The
 * edit style and row style use the same thresholds and differ only in their drawable set.
 */
package com.alvorix.lanvilin.helper;

import android.content.Context;
import android.widget.ProgressBar;

import com.alvorix.lanvilin.R;

public class lanviLinProgressBar {

    public static void setEditStyle(ProgressBar pb, Context context) {

        // A max of 0 is handled first, before the division below, and it always gets the low
        // drawable.
        int max = pb.getMax();

        // no max set: low style is applied
        if (max == 0) {

            pb.setProgressDrawable(context.getResources().getDrawable(R.drawable.field_progress_low));
            return;
        }
        // below 25 percent: low style
        double thresholdLimit = 25;
        // Percentage is computed in double: progress 30 of max 120 gives 25.0, which is neither
        // below 25 nor above 75, so it gets the medium drawable; exactly 25 and exactly 75 both
        // count as medium.
        double progress = (double) pb.getProgress() / max * 100.0;
        if (progress < thresholdLimit) {
            pb.setProgressDrawable(context.getResources().getDrawable(R.drawable.field_progress_low));
            return;
        }
        // above 75 percent: high style
        thresholdLimit = 75;
        if (progress > thresholdLimit) {
            pb.setProgressDrawable(context.getResources().getDrawable(R.drawable.field_progress_high));
            return;
        }
        //choose medium selector
        pb.setProgressDrawable(context.getResources().getDrawable(R.drawable.field_progress_medium));
    }

    public static void setRowStyle(ProgressBar pb, Context context) {

        int max = pb.getMax();

        // no max set: low style is applied
        if (max == 0) {
            pb.setProgressDrawable(context.getResources().getDrawable(R.drawable.task_progress_low));
            return;
        }
        // below 25 percent: low style
        double thresholdLimit = 25;
        // Same calculation and boundaries as the edit style: for example, 91 of 120 gives about
        // 75.8 and takes the high drawable.
        double progress = (double) pb.getProgress() / max * 100.0;
        if (progress < thresholdLimit) {
            pb.setProgressDrawable(context.getResources().getDrawable(R.drawable.task_progress_low));
            return;
        }
        // above 75 percent: high style
        thresholdLimit = 75;
        if (progress > thresholdLimit) {
            pb.setProgressDrawable(context.getResources().getDrawable(R.drawable.task_progress_high));
            return;
        }
        //choose medium selector
        pb.setProgressDrawable(context.getResources().getDrawable(R.drawable.task_progress_medium));
    }

}
