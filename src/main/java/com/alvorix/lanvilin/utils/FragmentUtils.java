package com.alvorix.lanvilin.utils;

import android.app.Activity;

public class FragmentUtils {

	/**
	 * Check that the containing activity implements our fragment's
	 * callback interface. If not, we throw an exception, so make sure to
	 * be disciplined.
	 * 
	 * @param activity - The activity class that should implement the
	 *            callback interface.
	 * @param callbackInterface - The interface that the activity must
	 *            implement.
	 */
	public static void ensureImplements(Activity activity, Class<?> callbackInterface) {
		// isInstance is also true when the activity gets the interface through a superclass.
		if (!callbackInterface.isInstance(activity)) {
			throw new RuntimeException(String.format("%s must implement %s", activity.getClass().getSimpleName(), callbackInterface.getSimpleName()));
		}
	}
}
