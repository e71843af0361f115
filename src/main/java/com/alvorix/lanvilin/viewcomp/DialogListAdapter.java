/*
 * Feeds a list of DialogListItem into multiple-choice list rows. The adapter is backed by its own
 * list rather than ArrayAdapter's internal storage, which is why count, item and id are
 * overridden. A null list behaves as an empty one, and getItemId returns -1 when there is no item.
 */
package com.alvorix.lanvilin.viewcomp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import java.util.List;

public class DialogListAdapter extends ArrayAdapter<DialogListItem> {

    private LayoutInflater inflater;
    private List<DialogListItem> items;

    public DialogListAdapter(Context context, List<DialogListItem> items) {
        super(context, 0);
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public DialogListItem getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        DialogListItem item = getItem(position);
        return item != null ? item.getId() : -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views inflated here carry no tag, so this check inflates a fresh row on each call unless
        // the recycled view was tagged elsewhere.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_multiple_choice, null);
        }

        DialogListItem item = getItem(position);
        if (item != null) {
            CheckedTextView checkedTextView = (CheckedTextView) convertView;
            String desc = item.getDesc();
            // With a description, the row reads "name - desc", for example "Oslo - capital"; when
            // desc is null, the row shows only the name.
            String text = desc == null ? item.getName() : String.format("%s - %s", item.getName(), item.getDesc());
            checkedTextView.setText(text);

            checkedTextView.setChecked(item.isSelect());
        }

        return convertView;
    }
}
