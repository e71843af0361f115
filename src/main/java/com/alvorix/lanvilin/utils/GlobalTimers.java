/*
 * Holds one process-wide Timer instance shared by every caller.
 */
package com.alvorix.lanvilin.utils;

public class GlobalTimers {
	public static final Timer NAV_DELAY = new Timer();
}
