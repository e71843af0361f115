/*
 * Logs screen views as Firebase "screen_view" events with the name under "screen_name", and passes
 * throwables on to CrashlyticsUtils.
 */
package com.alvorix.lanvilin.core;

import android.content.Context;
import android.os.Bundle;

import com.alvorix.lanvilin.utils.CrashlyticsUtils;

/**
 * Screen views and uncaught exceptions for analytics: views go to Firebase as "screen_view",
 * exceptions to Crashlytics.
 */
public class GoogleAnalyticsHelper {

    private final Context context;

    public GoogleAnalyticsHelper(Context context) {
        this.context = context;
    }

    public void sendAppView(int screenNameResId) {
        // Resolves the string resource through the stored context, then logs it as a named view.
        sendAppView(context.getString(screenNameResId));
    }

    public void sendAppView(String screenName) {
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        FirebaseHelperKt.logFirebaseParamEvents(context, "screen_view", params);
    }

    public void sendException(Throwable throwable) {
        CrashlyticsUtils.logThrowable(throwable);
    }
}
