/*
 * Input filter that removes characters outside the Basic Multilingual Plane from text being
 * entered or pasted.
 */
package com.alvorix.lanvilin.text;

import android.text.InputFilter;
import android.text.Spanned;

public class UnicodeBmpInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
            int dend) {
        String request = source.toString();
        // An empty source, as with a deletion, passes through unchanged.
        if (request.length() == 0) {
            return null;
        }
        final String subStr = request.substring(start, end);
        String filterResult = subStr.replaceAll("[^\\x00-\\uFFFF]", "");
        // Returning null keeps the input as typed. Otherwise the stripped text replaces the
        // inserted range.
        return subStr.equals(filterResult) ? null : filterResult;
    }
}
