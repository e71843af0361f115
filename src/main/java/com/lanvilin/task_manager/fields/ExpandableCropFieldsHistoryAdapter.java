/*
 * Renders each crop-history entry of an expandable list as a row with a colored short-label badge,
 * the crop name and the period name. Children come from the CropHistoryLoader handed to the base
 * adapter, and getChildView reuses rows by keeping a CropViewHolder in each row's tag.
 */
package com.lanvilin.task_manager.fields;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvilin.task_manager.crop.CropHistoryLoader;
import com.lanvilin.task_manager.crop.CropViewHolder;
import com.lanvilin.task_manager.helpers.ShortTextHelper;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.crop_rotation.FieldsCropHistory;
import com.alvorix.lanvilin.helper.TMBaseExpandableListAdapter;

@Deprecated
public class ExpandableCropFieldsHistoryAdapter extends TMBaseExpandableListAdapter<CropHistoryLoader> {

    private ShortTextHelper shortTextHelper = new ShortTextHelper();

    public ExpandableCropFieldsHistoryAdapter(CropHistoryLoader loader, Activity activity) {
        super(loader, activity);
    }

    @Override
    public FieldsCropHistory getChild(int groupPosition, int childPosition) {
        return loader.getChild(groupPosition, childPosition);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        CropViewHolder holder;
        // A fresh row is inflated and its holder is built once; a recycled row brings its holder
        // back through the tag.
        if (view == null) {
            holder = new CropViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.crop_row, null);
            holder.setTvShortText((TextView) view.findViewById(R.id.tv_short_name));
            holder.setTvName((TextView) view.findViewById(R.id.tv_name));
            holder.setTvPeriod((TextView) view.findViewById(R.id.tv_period));
            // The period view is made visible because every row of this adapter fills it.
            holder.getTvPeriod().setVisibility(View.VISIBLE);
            
            view.setOnClickListener(this);
            view.setTag(holder);
        } else {
            holder = (CropViewHolder) view.getTag();
        }
        FieldsCropHistory crop = getChild(groupPosition, childPosition);

        // Resetting the background on every bind keeps a recycled row from showing the previous
        // crop's color when this crop has none.
        holder.getTvShortText().setBackgroundResource(R.drawable.crop_shape);
        // mutate gives this row its own drawable state, so setColor below does not recolor other
        // rows that share the loaded drawable.
        GradientDrawable shape = (GradientDrawable) holder.getTvShortText().getBackground().mutate();

        holder.getTvShortText().setText(shortTextHelper.getShortText(crop.getCropName()));
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        if (crop.getCropColor() != null)
            shape.setColor(Color.parseColor(crop.getCropColor()));

        holder.getTvName().setText(crop.getCropName());
        holder.getTvPeriod().setText(crop.getPeriodName());

        holder.getTvName().setTag(crop);
        return view;
    }

    @Override
    public void onClick(View v) {
    }


}
