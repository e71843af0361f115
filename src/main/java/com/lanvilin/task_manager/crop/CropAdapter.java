/*
 * Binds crops to recycled crop_row views: a colored shape with short text from ShortTextHelper,
 * the full name, and a highlight color when foId equals selectedFilterId. The row is the click
 * target and reaches its crop through the holder in its tag and the crop in the name view's tag.
 * The setters only store values, so a change shows after the next getView.
 */
package com.lanvilin.task_manager.crop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvilin.task_manager.core.SelectListener;
import com.lanvilin.task_manager.helpers.ShortTextHelper;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.objects.response.CropEntity;

import java.util.List;

/**
 * Lists crops as crop_row rows; a tap reports the crop's foId to the select listener, or to the
 * activity when it is a SelectListener.
 */
public class CropAdapter extends BaseAdapter implements View.OnClickListener {

    private final Activity activity;
    private final List<CropEntity> crops;
    private final ShortTextHelper shortTextHelper = new ShortTextHelper();
    private SelectListener selectListener;
    private int selectedFilterId = -1;

    public CropAdapter(Activity activity, List<CropEntity> crops) {
        this.activity = activity;
        this.crops = crops;
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setSelectedFilterId(int selectedFilterId) {
        this.selectedFilterId = selectedFilterId;
    }

    @Override
    public int getCount() {
        return crops.size();
    }

    @Override
    public CropEntity getItem(int position) {
        return crops.get(position);
    }

    @Override
    public long getItemId(int position) {
        // List ids are crop foIds rather than positions.
        return getItem(position).getFoId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CropViewHolder holder;
        View row;
        // A new row gets its holder and click listener once; a recycled row reuses both from its
        // tag.
        if (convertView == null) {
            row = LayoutInflater.from(activity).inflate(R.layout.crop_row, null);
            holder = new CropViewHolder();
            holder.setTvShortText((TextView) row.findViewById(R.id.tv_short_name));
            holder.setTvName((TextView) row.findViewById(R.id.tv_name));
            row.setOnClickListener(this);
            row.setTag(holder);
        } else {
            row = convertView;
            holder = (CropViewHolder) convertView.getTag();
        }
        CropEntity crop = getItem(position);

        // mutate gives this row its own drawable state, so setting its color does not change the
        // shared crop_shape.
        GradientDrawable shape = (GradientDrawable) activity.getResources().getDrawable(R.drawable.crop_shape).mutate();
        holder.getTvShortText().setBackgroundDrawable(shape);
        holder.getTvShortText().setText(shortTextHelper.getShortText(crop.getName()));
        // Without a color string the shape keeps crop_shape's own color.
        if (crop.getColorStr() != null) {
            shape.setColor(Color.parseColor(crop.getColorStr()));
        }
        holder.getTvName().setText(crop.getName());
        // Storing the crop on the name view lets onClick find the crop the row shows now, not the
        // one it was first made for.
        holder.getTvName().setTag(crop);
        // Rows are painted on every bind, so a recycled row loses an old highlight: foId 5 with
        // selectedFilterId 5 gets tm_task_done, and any other row gets transparent.
        row.setBackgroundColor(selectedFilterId == crop.getFoId()
                ? activity.getResources().getColor(R.color.tm_task_done) : Color.TRANSPARENT);
        return row;
    }

    @Override
    public void onClick(View v) {
        CropViewHolder holder = (CropViewHolder) v.getTag();
        CropEntity crop = (CropEntity) holder.getTvName().getTag();
        // The tag is null only for a row not yet bound.
        if (crop == null) return;
        if (selectListener != null) {
            selectListener.onSelect(crop.getFoId());
        } else if (activity instanceof SelectListener) {
            ((SelectListener) activity).onSelect(crop.getFoId());
        }
    }
}
