/*
 * Builds a Locale from a name such as "en" or "en_US"; with more underscores, parts after the
 * second are ignored.
 */
package com.alvorix.lanvilin.utils;

import java.util.Locale;

public class Localization {

	public static Locale getLocale (String localeName) {
		Locale locale;
		if (localeName.contains("_")) {
			String langCountry[] = localeName.split("_");
			locale = new Locale(langCountry[0], langCountry[1]);
		} else {
			locale = new Locale(localeName);
		}

		return locale;
	}
}
