/*
 * Callback receiving a chosen period as start and end long values.
 */
package com.alvorix.lanvilin.viewcomp;

public interface FilterPeriodSelectListener {

    void onPeriodSelect(final long start, final long end);
}
