package com.alvorix.lanvilin.task;

import android.text.InputFilter;
import android.text.Spanned;

import java.text.DecimalFormatSymbols;
import java.util.regex.Pattern;

/**
 * Keeps a material plan value a plain decimal number: digits with at most one decimal point or
 * comma. The infinity sign a rate over an empty area is formatted as is let through as well.
 */
public class MaterialPlanInputFilter implements InputFilter {

    private static final Pattern NUMBER = Pattern.compile("[0-9]*([.,][0-9]*)?");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (NUMBER.matcher(result).matches()
                || result.equals(DecimalFormatSymbols.getInstance().getInfinity())) {
            return null;
        }
        // Rejected: the replaced text stays as it was.
        return dest.subSequence(dstart, dend);
    }
}
