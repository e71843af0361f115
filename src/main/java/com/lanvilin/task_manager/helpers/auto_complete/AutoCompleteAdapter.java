/*
 * Shows auto-complete suggestions from an AutoCompleteLoader, one name per row. The filter runs
 * the loader's search, copies its matches and publishes them as the adapter's rows; until the
 * first publish, count and items are read straight from the loader.
 */
package com.lanvilin.task_manager.helpers.auto_complete;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.alvorix.lanvilin.R;

/**
 * Rows come from a copy of the loader's search results taken while filtering, so getCount and
 * getItem change once the results are published.
 */
public class AutoCompleteAdapter extends BaseAdapter implements Filterable {

    /**
     * Supplies search results; its result list is refilled on each search.
     */
    private AutoCompleteLoader autoCompleteLoader;
    private Context activity;
    /**
     * Published rows; null until the filter first publishes values.
     */
    private List<AutoCompleteData> items;

    public AutoCompleteAdapter(AutoCompleteLoader autoCompleteLoader, Context activity) {
        this.autoCompleteLoader = autoCompleteLoader;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : autoCompleteLoader.getCount();
    }

    @Override
    public AutoCompleteData getItem(int position) {
        return items != null ? items.get(position) : autoCompleteLoader.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows keep their ViewHolder in the view tag, which skips findViewById on reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.autocomplete_row, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_autocomplete_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AutoCompleteData autoCompleteData = getItem(position);
        holder.tvName.setText(autoCompleteData.getName());
        // The row's data object is attached to the text view so a click handler can read the
        // chosen entry.
        holder.tvName.setTag(autoCompleteData);
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Runs off the UI thread; a null constraint leaves values null, so the previous
                // rows stay.
                FilterResults filterResults = new FilterResults();
                if (constraint != null) {
                    autoCompleteLoader.search(constraint.toString());
                    int count = autoCompleteLoader.getCount();
                    // Copying keeps a later search from changing the list that getCount and
                    // getItem already read.
                    List<AutoCompleteData> copy = new ArrayList<>(count);
                    for (int i = 0; i < count; i++) {
                        copy.add(autoCompleteLoader.getItem(i));
                    }
                    filterResults.values = copy;
                    filterResults.count = copy.size();
                }
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results != null && results.values != null) {
                    items = (List<AutoCompleteData>) results.values;
                }
                // Zero results also invalidate the data set, on top of the change notice.
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetChanged();
                    notifyDataSetInvalidated();
                }
            }
        };
    }


    private class ViewHolder {
        TextView tvName;
        TextView tvCreateNew;
    }
}
