/*
 * Fills the child rows of an expandable list with crop-history entries that it takes from the
 * loader handed to the base adapter. getChildView reuses each row view through an
 * ExpandableRowHolder kept in the view's tag. It writes the field name, a date range built from
 * the entry's start and end timestamps, and the previous crop when there is one. The selection
 * checkbox and rounded badge stay hidden, so the rows are display-only.
 */
package com.lanvilin.task_manager.crop;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.helpers.ExpandableRowHolder;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.crop_rotation.FieldsCropHistory;
import com.alvorix.lanvilin.lanviLinHelper;
import com.alvorix.lanvilin.helper.RoundedLayout;
import com.alvorix.lanvilin.helper.TMBaseExpandableListAdapter;

import java.util.Calendar;

/**
 * Shows the crop history of fields.
 */
@Deprecated
public class FieldCropHistoryAdapter extends TMBaseExpandableListAdapter<CropHistoryLoader> {

    public FieldCropHistoryAdapter(CropHistoryLoader cropHistoryLoader, Activity activity) {
        super(cropHistoryLoader, activity);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public FieldsCropHistory getChild(int i, int i1) {
        // Passes straight to the loader held by the base adapter, with the group and child
        // positions unchanged.
        return loader.getChild(i, i1);
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        ExpandableRowHolder holder;
        // Starts empty so that a row with neither date set shows a blank date line instead of text
        // left over from a recycled row.
        String dateText = "";

        // Finds the views only once per inflated row and keeps them in the tag, so a recycled view
        // skips the lookups.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.field_row, null);

            holder = new ExpandableRowHolder();
            holder.setTvName((TextView) view.findViewById(R.id.tv_field_name));
            holder.setTvExtraData1((TextView) view.findViewById(R.id.tv_field_area));
            holder.setTvExtraData2((TextView) view.findViewById(R.id.tv_field_culture));
            holder.setIvPreview((AppCompatImageView) view.findViewById(R.id.iv_field_preview));
            holder.setCbSelect((CheckBox) view.findViewById(R.id.cb_select_fields));
            holder.setLlTaskField((LinearLayout) view.findViewById(R.id.ll_field_preview));
            holder.setRoundedLayout((RoundedLayout) view.findViewById(R.id.rl_holder));
            holder.setTvSplitter((TextView) view.findViewById(R.id.tv_splitter));

            // These visibility settings run only when the row is created, because nothing later
            // changes them and recycled rows keep them.
            holder.getLlTaskField().setVisibility(View.VISIBLE);
            holder.getRoundedLayout().setVisibility(View.GONE);

            view.setTag(holder);
        } else {
            holder = (ExpandableRowHolder) view.getTag();
        }

        FieldsCropHistory fieldsCropHistory = getChild(i, i1);

        holder.getTvName().setText(fieldsCropHistory.getFieldName());

        // One Calendar is reused for both dates, since each date is formatted right after its time
        // is set.
        final Calendar calendar = Calendar.getInstance();

        // A timestamp of zero or less counts as unset. With only an end date the text becomes " -
        // " plus the end date, and with both it becomes "start - end".
        if (fieldsCropHistory.getStartDate() > 0) {
            calendar.setTimeInMillis(fieldsCropHistory.getStartDate());
            dateText = lanviLinHelper.getDateFormat().format(calendar.getTime());
        }

        if (fieldsCropHistory.getEndDate() > 0) {
            calendar.setTimeInMillis(fieldsCropHistory.getEndDate());
            dateText = dateText + " - " + lanviLinHelper.getDateFormat().format(calendar.getTime());
        }
        holder.getTvExtraData1().setText(dateText);

        // The splitter appears only when there is a previous crop, so a row without one shows no
        // stray separator.
        if (fieldsCropHistory.getPrevCropName() != null) {
            holder.getTvExtraData2().setText(String.format("%s : %s", LocalizationUtilKt.translate(activity.getString(R.string.prev_crop)), fieldsCropHistory.getPrevCropName()));
            holder.getTvSplitter().setVisibility(View.VISIBLE);

        } else {
            // Clears the text explicitly because a recycled row would otherwise show the previous
            // crop of an earlier entry.
            holder.getTvExtraData2().setText("");
            holder.getTvSplitter().setVisibility(View.GONE);

        }

        // The entry is still stored in the hidden checkbox's tag, so any code that reads the tag
        // gets the right entry.
        holder.getCbSelect().setTag(fieldsCropHistory);
        holder.getCbSelect().setVisibility(View.GONE);

        return view;
    }
}
