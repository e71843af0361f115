/*
 * Binds the categories held by a CategoryLoader to list rows. Each row shows the category's short
 * label on a tinted shape and its full name, and the row whose id matches the selected filter id
 * is highlighted. Count and items are read straight from the loader, so a search or clearSearch on
 * the loader changes which rows appear once the list is redrawn. Row views are inflated once and
 * reused through a ViewHolder kept as the row's tag. Each row's name view carries the bound
 * category as its tag, which onClick reads back to report that category's id.
 */
package com.lanvilin.task_manager.categories;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvilin.task_manager.core.SelectListener;
import com.lanvilin.task_manager.helpers.ShortTextHelper;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.objects.response.HandbookCategoryEntity;

/**
 * Adapter used to show list of categories
 *
 */

public class CategoryAdapter extends BaseAdapter implements View.OnClickListener {


    /**
     * Used for inflating rows and reading color resources, and as the fallback click receiver when
     * it implements SelectListener.
     */
    private Activity activity;
    private CategoryLoader categoryLoader;
    private SelectListener selectListener;
    private ShortTextHelper shortTextHelper;
    /**
     * Compared with each category's getFoId in getView; it stays 0 until setSelectedFilterId is
     * called, so a category whose id is 0 is highlighted at first.
     */
    private int selectedFilterId;


    public CategoryAdapter(Activity activity, CategoryLoader categoryLoader) {
        this.categoryLoader = categoryLoader;
        this.activity = activity;
        shortTextHelper = new ShortTextHelper();
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public int getCount() {
        return categoryLoader.getSize();
    }

    @Override
    public HandbookCategoryEntity getItem(int position) {
        return categoryLoader.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; clicks find their category through the name view's tag instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        View viewRow;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            viewRow = LayoutInflater.from(activity).inflate(R.layout.crop_row, null);
            viewHolder.tvShortText = (TextView) viewRow.findViewById(R.id.tv_short_name);
            viewHolder.tvName = (TextView) viewRow.findViewById(R.id.tv_name);
            viewHolder.llRow = (LinearLayout) viewRow.findViewById(R.id.ll_row);
            // The listener and holder are attached only when a row is first inflated, and recycled
            // rows keep both.
            viewRow.setOnClickListener(this);
            viewRow.setTag(viewHolder);
        } else {
            viewRow = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }

        HandbookCategoryEntity category = getItem(position);

        // A null or empty short name is built from the full name and stored back on the entity, so
        // later binds of the same item skip this step.
        if (category.getShortName() == null) {
            category.setShortName(shortTextHelper.getShortText(category.getName()));
        }
        if (category.getShortName().equals("")) {
            category.setShortName(shortTextHelper.getShortText(category.getName()));
        }
        // The background is set again on every bind before the cast, so the drawable read next is
        // this shape, which must be a GradientDrawable, and the tint is applied to it.
        viewHolder.tvShortText.setBackgroundResource(R.drawable.task_materials_background);
        GradientDrawable bgShape = (GradientDrawable) viewHolder.tvShortText.getBackground();
        viewHolder.tvShortText.setText(category.getShortName());
        bgShape.setColor(activity.getResources().getColor(R.color.sidebar_active_item_background_light));
        viewHolder.tvName.setText(category.getName());
        // Rebound on every call because a recycled row still carries the previously shown
        // category, which onClick would otherwise report.
        viewHolder.tvName.setTag(category);
        // Both branches set a background so a recycled row does not keep the highlight from
        // another position.
        if (selectedFilterId == category.getFoId()) {
            viewHolder.llRow.setBackgroundColor(activity.getResources().getColor(R.color.tm_task_done));
        } else {
            viewHolder.llRow.setBackgroundColor(Color.TRANSPARENT);
        }
        return viewRow;
    }


    /**
     * ViewHolder class which used to hold view from row
     */
    private class ViewHolder {
        TextView tvShortText;
        TextView tvName;
        private LinearLayout llRow;
    }

    @Override
    public void onClick(View v) {
        // v is the row view, whose tag is the ViewHolder set when the row was inflated.
        ViewHolder viewHolder = (ViewHolder) v.getTag();
        HandbookCategoryEntity category = (HandbookCategoryEntity) viewHolder.tvName.getTag();
        if (category != null) {
            if (selectListener != null) {
                selectListener.onSelect(category.getFoId());
            } else {
                if(activity instanceof SelectListener) {
                    ((SelectListener) activity).onSelect(category.getFoId());
                }
            }
        }
    }


    /**
     * Read only in getView, so the highlight moves on the next redraw of the rows.
     */
    public void setSelectedFilterId(int selectedFilterId) {
        this.selectedFilterId = selectedFilterId;
    }
}
