/*
 * Shows an area figure in a bottom widget, computed as the caller's raw area plus a per-type
 * offset, so one measured value can be viewed as current, total, accumulated or remaining area.
 * Callers set the unit format, the offsets (stored total, reset point, planned area) and then feed
 * raw values through setValue(double). Tapping the caption, once the popup is enabled, lists every
 * area type with its computed figure in a ListPopupWindow. Choosing a row switches the type with a
 * two-stage flip animation; during the first stage, incoming values are stored but not drawn.
 */
package com.lanvilin.gps_guidance.bottom_widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.appcompat.widget.ListPopupWindow;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.converter.MetricConverter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import mobi.lanvilin.i18n.LocalizationHelper;

/**
 * Cumulative area indicator.
 *
 * @see ListPopupWindow
 */
public class CumulativeAreaIndicator extends BottomWidgetIndicator implements View.OnClickListener {

    /**
     * The constants serve both as indices into accumulatedArea and as popup row positions, so they
     * must stay 0 to 3 in this order.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({AREA_TOTAL, AREA_CURRENT, AREA_ACCUMULATED, AREA_REMAINING})
    public @interface AreaType {}

    public static final int AREA_TOTAL = 0;
    public static final int AREA_CURRENT = 1;
    public static final int AREA_ACCUMULATED = 2;
    public static final int AREA_REMAINING = 3;

    /**
     * The raw area last passed to setValue(double), before any offset is added.
     */
    private double value;
    private CharSequence format;
    private boolean animating;
    /**
     * Offset for each area type that is added to value when it is shown; the AREA_CURRENT slot is
     * only ever zeroed, so the current view shows value unchanged.
     */
    private double[] accumulatedArea = new double[4];
    private int areaType = AREA_CURRENT;

    public CumulativeAreaIndicator(Context context, ViewGroup parentLayout, CharSequence indicatorName) {
        super(context, parentLayout, indicatorName);
    }

    public CumulativeAreaIndicator(Context context, ViewGroup parentLayout, CharSequence indicatorName, boolean caption) {
        super(context, parentLayout, indicatorName, caption);
    }

    /**
     * Set an acccumulated total area value
     *
     * @param accumulatedArea - stored area
     */
    public void setAccumulatedValue(double accumulatedArea) {
        // The total view then shows this stored area plus the live value.
        this.accumulatedArea[AREA_TOTAL] = accumulatedArea;
    }

    /**
     * Set an acccumulated area value to 0
     *
     */
    public void resetAccumulatedValue() {
        // Setting the offset to minus the live value makes the accumulated view count from now: if
        // value is 12 here and later becomes 15, the view shows -12 + 15 = 3.
        this.accumulatedArea[AREA_ACCUMULATED] = -value;
    }

    public void reset() {
        value = 0;
        // A fresh zeroed array clears the total, reset-point and planned offsets together.
        accumulatedArea = new double[accumulatedArea.length];
        setAreaType(AREA_CURRENT);
    }

    public void setAreaType(@AreaType final int areaType) {
        if (this.areaType != areaType) {
            this.areaType = areaType;
            final TextView tvValue = super.value;
            // While this is true, setValue(double) keeps the new value but does not redraw, so the
            // label doesn't change mid-turn.
            animating = true;
            tvValue.animate()
                    .rotationY(-90)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            animating = false;
                            // The label is redrawn with the new type while it is edge-on, then
                            // jumps to 90 degrees so the second half turns in from the other side.
                            setValue(value);
                            tvValue.setRotationY(90);
                            // Clearing the listener stops this second animation's end from running
                            // the redraw and flip again.
                            tvValue.animate()
                                    .setListener(null)
                                    .rotationY(0);
                        }
                    });
        }
    }

    /**
     * Is't prohibited to use the method directly
     * because it misses the type of income data
     * @throws UnsupportedOperationException
     */
    @Override
    public void setValue(CharSequence value) {
        // The inherited text setter would skip the per-type offset, so callers must pass a number
        // instead.
        throw new UnsupportedOperationException(
                "For proper calculation of different area types use setValue(double, CharSequence)"
        );
    }

    public void setValueFormat(CharSequence format) {
        this.format = format;
    }

    public void setValue(double value) {
        this.value = value;
        // value is stored even when not drawn, so the redraw at the end of the flip picks up the
        // latest figure; nothing is drawn until setValueFormat has supplied a format.
        if(!animating && format != null) {
            this.value = value;
            super.setValue(
                    MetricConverter.getArea(context).toUserSystemStr((accumulatedArea[areaType] + value), format)
            );
        }
    }

    public void setPlannedArea(double plannedArea) {
        // The remaining view shows value minus the planned area: with a planned area of 10 and a
        // value of 4, it shows -10 + 4 = -6.
        this.accumulatedArea[AREA_REMAINING] = -plannedArea;
    }

    @Override
    public void onClick(View anchor) {
        Resources resources = context.getResources();
        LocalizationHelper lh = LocalizationHelper.instance();
        String[] areaTitles = resources.getStringArray(R.array.area_indicator_titles);
        String[] areaDescriptions = resources.getStringArray(R.array.area_indicator_descriptions);
        List<String[]> areas = new ArrayList<>(accumulatedArea.length);
        for (int i = 0; i < accumulatedArea.length; i++) {
            // The remaining row is added only when a non-zero planned area is set; because it is
            // the last type, leaving it out keeps rows 0 to 2 aligned with their type constants.
            if(i == AREA_REMAINING) {
                if(accumulatedArea[AREA_REMAINING] != 0) {
                    areas.add(new String[]{
                            lh.translate(areaTitles[i]) + ": " + MetricConverter.getArea(context).toUserSystemStr((accumulatedArea[AREA_REMAINING] + value)),
                            lh.translate(areaDescriptions[i]) + ": " + MetricConverter.getArea(context).toUserSystemStr(-accumulatedArea[AREA_REMAINING])
                    });
                }
            } else {
                areas.add(new String[]{
                        lh.translate(areaTitles[i]) + ": " + MetricConverter.getArea(context).toUserSystemStr((accumulatedArea[i] + value)),
                        lh.translate(areaDescriptions[i])
                });
            }
        }
        final ListPopupWindow popupList = new ListPopupWindow(context);
        // The adapter shows the row at the current areaType position in bold.
        popupList.setAdapter(new CumulativeAreaAdapter(context, areas, areaType));
        popupList.setAnchorView(super.indicator);
        popupList.setContentWidth(resources.getDimensionPixelSize(R.dimen.area_indicator_popup_width));
        popupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is used directly as the AreaType, which depends on rows being
                // built in constant order.
                setAreaType(position);
                popupList.dismiss();
            }
        });
        popupList.show();
    }

    public void setAreaTypePopupEnabled(boolean enabled) {
        // The down arrow in the end slot of the caption is shown only while the popup can be
        // opened.
        caption.setCompoundDrawablesWithIntrinsicBounds(0,
                0,
                enabled ? R.drawable.list_arrow_down : 0,
                0);
        setOnClickListener(enabled ? this : null);
    }

    /**
     * Cumulative Area Adapter class.
     *
     * @see ArrayAdapter
     */
    private class CumulativeAreaAdapter extends ArrayAdapter<String[]> {
        /**
         * Row drawn in bold; it is fixed for the life of this adapter.
         */
        private int selectedPosition;

        /**
         * Constructor.
         *
         * @param context  the context.
         * @param objects  the list of strings array, which contains title and description.
         * @param selectedPosition the selected position.
         */
        public CumulativeAreaAdapter(Context context, List<String[]> objects, int selectedPosition) {
            // A layout resource of 0 is passed because getView inflates its own row layout.
            super(context, 0, objects);
            this.selectedPosition = selectedPosition;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rootView = convertView;
            if (rootView == null) {
                rootView = LayoutInflater.from(getContext()).inflate(R.layout.area_indicator_list_item, parent, false);
                // The child views are cached as tags so recycled rows don't need findViewById
                // again.
                rootView.setTag(R.id.title, rootView.findViewById(R.id.title));
                rootView.setTag(R.id.description, rootView.findViewById(R.id.description));
            }
            String[] item =  getItem(position);
            TextView titleView = (TextView) rootView.getTag(R.id.title);
            titleView.setTypeface(position == selectedPosition ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            titleView.setText(item[0]);
            TextView descriptionView = (TextView) rootView.getTag(R.id.description);
            // item[1] is either a plain description or, for the remaining row, the description
            // plus the planned area.
            descriptionView.setText(item[1]);
            return rootView;
        }
    }
}
