/*
 * Feeds a spinner one row per FieldCardStatus constant, in declaration order, labeled by running
 * the constant's name through the translation helper. The closed view and the drop-down rows
 * inflate the same single-line layout and cache its TextView in a ViewHolderRow tag. Only the
 * closed view sets its text color.
 */
package com.lanvilin.task_manager.fields;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.enums.FieldCardStatus;

@Deprecated
public class FieldCardStatusAdapter extends BaseAdapter {

    private LayoutInflater mInflater;


    public FieldCardStatusAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Count and items both read values(), so positions map to enum ordinals: position 0 is the
        // first declared constant.
        return FieldCardStatus.values().length;
    }

    @Override
    public FieldCardStatus getItem(int position) {
        // A position at or past the constant count throws ArrayIndexOutOfBoundsException.
        return FieldCardStatus.values()[position];
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderRow holder;
        // A view is reused only if it carries a holder tag; otherwise a new row is inflated and
        // tagged.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolderRow) convertView.getTag();
        } else {
            holder = new ViewHolderRow();
            convertView = mInflater.inflate(R.layout.spinner_single_line, parent, false);
            holder.tvName = (TextView) convertView.findViewById(R.id.spinner_single_text);
            // The color int -1 is 0xFFFFFFFF, opaque white.
            holder.tvName.setTextColor(-1);
            convertView.setTag(holder);
        }
        FieldCardStatus item = getItem(position);
        holder.tvName.setText(LocalizationUtilKt.translate(item.name()));
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        ViewHolderRow holder;
        // Same reuse rule as getView, but the text keeps the layout's own color.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolderRow) convertView.getTag();
        } else {
            holder = new ViewHolderRow();
            convertView = mInflater.inflate(R.layout.spinner_single_line, parent, false);
            holder.tvName = (TextView) convertView.findViewById(R.id.spinner_single_text);
            convertView.setTag(holder);
        }
        FieldCardStatus item = getItem(position);
        holder.tvName.setText(LocalizationUtilKt.translate(item.name()));
        return convertView;
    }

    public class ViewHolderRow {
        private TextView tvName;
    }
}
