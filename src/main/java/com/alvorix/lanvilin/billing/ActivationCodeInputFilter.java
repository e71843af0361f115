/*
 * Formats activation-code typing as blocks of digits separated by dashes, capped at a fixed total
 * length. The constructors set the block size and total length, and filter rewrites each insertion
 * to match.
 */
package com.alvorix.lanvilin.billing;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

public class ActivationCodeInputFilter implements InputFilter {

    /**
     * Digits per block, which decides where a dash is inserted.
     */
    private final int blockLength;
    /**
     * Total length including the dashes; for example, 4 blocks of 4 give 4*4 + 4-1 = 19
     * characters.
     */
    private final int maxLength;

    public ActivationCodeInputFilter() {
        this(4, 4);
    }

    public ActivationCodeInputFilter(int blockLength, int blockCount) {
        this.blockLength = blockLength;
        this.maxLength = blockCount * blockLength + blockCount - 1;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // We filter only adding case.
        if (dend - dstart > 0) {
            // Returning null keeps the edit as typed, so replacements and deletions are never
            // reformatted.
            return null;
        }

        // We limit string length
        if (dest.length() == maxLength) {
            // An empty result rejects the insertion once the field is full.
            return "";
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();

        int resultLength = dest.length();

        for (int likeDestIndex = start; likeDestIndex < end; likeDestIndex++) {
            char likeDestChar = source.charAt(likeDestIndex);

            // Non-digit characters are dropped from the result.
            if (Character.isDigit(likeDestChar)) {
                builder.append(likeDestChar);
                resultLength++;

                // Breaking here stops a dash from being added after the final digit.
                if (resultLength == maxLength) {
                    break;
                }
            }

            // A dash is added only when typing at the end. For example, with dest "1234-567" (8
            // characters), typing "8" makes 9, and 9 % 5 == 4, so "8-" is inserted.
            if (dstart == dest.length() && (resultLength == blockLength || resultLength % (blockLength + 1) == blockLength)) {
                builder.append('-');
                resultLength++;
            }
        }

        return builder;
    }
}
