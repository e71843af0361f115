/*
 * Deprecated spinner adapter whose rows are the FieldGroup constants in declaration order. The
 * closed view shows the translated constant name above activityName and hides the down arrow.
 * Drop-down rows show the translated name, the group's icon tinted grey and a divider under each
 * row except the last. Both views reuse convertView only when its tag holds a holder.
 */
package com.lanvilin.task_manager.fields;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.enums.FieldGroup;

@Deprecated
public class FieldGroupAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Shown as the closed view's second text; setActivityName triggers no refresh here, so a new
     * name appears on the next getView.
     */
    private String activityName;
    private LayoutInflater mInflater;

    public FieldGroupAdapter(Activity context, String groupName) {
        activity = context;
        mInflater = LayoutInflater.from(context);
        activityName = groupName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    @Override
    public int getCount() {
        // Count and items come from FieldGroup.values(), so position indexes declaration order; a
        // position outside 0 to count-1 throws ArrayIndexOutOfBoundsException.
        return FieldGroup.values().length;
    }

    @Override
    public FieldGroup getItem(int position) {
        return FieldGroup.values()[position];
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell groups apart; callers need getItem(position).
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view without a tag is inflated anew rather than cast.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.drop_down_field, null);
            holder.tvName = convertView.findViewById(R.id.tv_field_name);
            holder.tvGroupName = convertView.findViewById(R.id.tv_task_name);
            holder.ivRowDown = convertView.findViewById(R.id.iv_row_down);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FieldGroup fieldGroup = getItem(position);
        holder.tvName.setText(LocalizationUtilKt.translate(fieldGroup.name()));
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
            holder.ivIcon = convertView.findViewById(R.id.iv_map_preview);
            holder.tvName = convertView.findViewById(R.id.tv_track_item_name);
            holder.divider = convertView.findViewById(R.id.divider);
            // The tint is set once when the row is created; the reused holder keeps the same image
            // view, so it stays grey.
            holder.ivIcon.setColorFilter(activity.getResources().getColor(R.color.tm_grey), PorterDuff.Mode.SRC_IN);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderRow) convertView.getTag();
        }
        FieldGroup tmpItem = getItem(position);
        holder.tvName.setText(LocalizationUtilKt.translate(tmpItem.name()));
        holder.ivIcon.setImageResource(tmpItem.getImageId());
        // With 3 groups, positions 0 and 1 get a divider and position 2 does not.
        holder.divider.setVisibility(getCount() == 0 || position == getCount() - 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    public class ViewHolder {
        private TextView tvName, tvGroupName;
        private ImageView ivRowDown;
    }

    public class ViewHolderRow {
        private TextView tvName;
        private AppCompatImageView ivIcon;
        private View divider;
    }
}
