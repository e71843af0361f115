/*
 * Shows a list of SpinnItems in a drop-down menu, each row by its name. The filter ignores the
 * typed text and always returns the full list, so typing never narrows the menu. Picking an item
 * puts that item's name into the text field through convertResultToString.
 */
package com.alvorix.lanvilin.viewcomp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Drop-down list of SpinnItems for an AutoCompleteTextView used as a menu: every item is always
 * offered (no filtering by the typed text) and shown by its name.
 */
public class SpinDropDownAdapter extends ArrayAdapter<SpinnItem> {

    /**
     * The same list is handed to the superclass, so positions in getView and the filter's values
     * refer to the same items.
     */
    private final List<SpinnItem> items;

    public SpinDropDownAdapter(@NonNull Context context, @NonNull List<SpinnItem> items) {
        super(context, android.R.layout.simple_dropdown_item_1line, items);
        this.items = items;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // The superclass inflates or reuses the one-line row and fills it from the item's
        // toString; the next line overwrites that text with the item's name.
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(android.R.id.text1)).setText(items.get(position).getName());
        return view;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // Any constraint, including null or empty text, gets the whole list.
                results.values = items;
                results.count = items.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The adapter's data already is the list, so nothing is copied from the results;
                // the view is only refreshed.
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // Becomes the field's text when an item is picked; the cast assumes every value is
                // a SpinnItem.
                return ((SpinnItem) resultValue).getName();
            }
        };
    }
}
