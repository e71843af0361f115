/*
 * Helpers for EditText that add input filters after any already installed, and check that the text
 * is not blank.
 */
package com.alvorix.lanvilin.text;

import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;

public class EfTextUtils {

    public static void addFilter(EditText editText, InputFilter... filters) {
        InputFilter[] currentFilters = editText.getFilters();
        // With no filters installed, the given array itself is set as the filter list.
        if (currentFilters.length == 0) {
            editText.setFilters(filters);
            return;
        }
        InputFilter[] newFilters = new InputFilter[currentFilters.length + filters.length];
        System.arraycopy(currentFilters, 0, newFilters, 0, currentFilters.length);
        System.arraycopy(filters, 0, newFilters, currentFilters.length, filters.length);
        editText.setFilters(newFilters);
    }

    public static boolean isValidInput(EditText editText) {
        // Text made only of whitespace counts as invalid.
        return !TextUtils.isEmpty(editText.getText().toString().trim());
    }

}
