/*
 * Reports a tapped attachment by position, which may be NO_POSITION.
 */
package com.alvorix.lanvilin.fragments.attache;

public interface OnFileAttachedClickListener {
    void onClick(int pos);
}
