/*
 * Supplies UnicodeBmpInputFilter instances: getNoSmileInputFilter builds a new one on each call,
 * while the array form is created on first use, and that same array is returned afterwards.
 */
package com.alvorix.lanvilin.utils;

import android.text.InputFilter;

import com.alvorix.lanvilin.text.UnicodeBmpInputFilter;

public class lanviLinTextUtils {

    private static InputFilter[] noSmileInputFilter;

    public static InputFilter[] getNoSmileInputFilterArr() {
        if (noSmileInputFilter == null) {
            noSmileInputFilter = new InputFilter[]{getNoSmileInputFilter()};
        }
        return noSmileInputFilter;
    }

    public static InputFilter getNoSmileInputFilter() {
        return new UnicodeBmpInputFilter();
    }
}
