/*
 * Sends non-fatal errors to Firebase Crashlytics.
 */
package com.alvorix.lanvilin.utils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashlyticsUtils {

    public static void logThrowable(Throwable throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    /**
     * The tag and message are set as a custom key before the throwable is recorded, so they appear
     * on that report.
     */
    public static void logError(String tag, String message, Throwable throwable) {
        FirebaseCrashlytics.getInstance().setCustomKey(tag, message);
        logThrowable(throwable);
    }
}
