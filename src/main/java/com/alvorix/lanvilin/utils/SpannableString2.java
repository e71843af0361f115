/*
 * SpannableString whose one-argument setSpan covers the whole text and returns itself so calls can
 * be chained.
 */
package com.alvorix.lanvilin.utils;

import android.text.SpannableString;
import android.text.Spanned;

public class SpannableString2 extends SpannableString {

	public SpannableString2(CharSequence text) {
		super(text);
	}

	public SpannableString2 setSpan(Object what) {
		setSpan(what, 0, length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		return this;
	}
}
