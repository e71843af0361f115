/*
 * Adapter over every PoiGroups constant, so the picker offers one row per grouping mode. The
 * closed view shows the localized name of the grouping at that position together with
 * activityName, while drop-down rows show only the name. Both views reuse recycled views through a
 * holder kept in the view tag.
 */
package com.lanvilin.task_manager.poi;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.enums.PoiGroups;

public class PoiGroupAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater mInflater;
    /**
     * Text for the closed view's second label; setActivityName changes it for views bound
     * afterwards.
     */
    private String activityName;

    public PoiGroupAdapter(Activity activity, String activityName) {
        this.activity = activity;
        this.mInflater = LayoutInflater.from(activity);
        this.activityName = activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    @Override
    public int getCount() {
        return PoiGroups.values().length;
    }

    @Override
    public PoiGroups getItem(int position) {
        return PoiGroups.values()[position];
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers must go by position or getItem.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view without a holder tag is inflated afresh, because the cast below needs a
        // holder.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.drop_down_field, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_field_name);
            holder.tvGroupName = (TextView) convertView.findViewById(R.id.tv_task_name);
            holder.ivRowDown = (ImageView) convertView.findViewById(R.id.iv_row_down);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PoiGroups poiGroups = getItem(position);
        holder.tvName.setText(activity.getString(poiGroups.getStringRes()));
        holder.tvGroupName.setText(activityName);
        holder.ivRowDown.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        ViewHolderRow holder;
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolderRow();
            convertView = mInflater.inflate(R.layout.drop_down_field_row, parent, false);
            holder.ivIcon = (AppCompatImageView) convertView.findViewById(R.id.iv_map_preview);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_track_item_name);
            holder.divider = convertView.findViewById(R.id.divider);
            // The grey tint is set once, when the row is built; the icon is hidden on every bind
            // anyway.
            holder.ivIcon.setColorFilter(activity.getResources().getColor(R.color.tm_grey), PorterDuff.Mode.SRC_IN);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderRow) convertView.getTag();
        }
        PoiGroups group = getItem(position);
        holder.tvName.setText(activity.getString(group.getStringRes()));
        holder.ivIcon.setVisibility(View.GONE);
        // Only the last row hides its divider: with n rows, that is position n - 1.
        holder.divider.setVisibility(getCount() == 0 || position == getCount() - 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }


    /**
     * Holders cache the child views, so findViewById runs only when a row is first inflated.
     */
    public class ViewHolder {

        private TextView tvName;
        private TextView tvGroupName;
        private ImageView ivRowDown;
    }

    public class ViewHolderRow {

        private TextView tvName;
        private View divider;
        private AppCompatImageView ivIcon;

    }

}
