// Stand-in for OneSignal 4.x (not served by Maven Central): no push service. The device never
// subscribes, so the device state has no user id and observers are never called.
package com.onesignal;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OneSignal {

    public enum LOG_LEVEL {
        NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE
    }

    private static final List<OSSubscriptionObserver> subscriptionObservers = new CopyOnWriteArrayList<>();
    private static Context appContext;
    private static String appId;

    private OneSignal() {
    }

    public static void setLogLevel(@NonNull LOG_LEVEL logCatLevel, @NonNull LOG_LEVEL visualLevel) {
    }

    public static void initWithContext(@NonNull Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setAppId(@NonNull String newAppId) {
        appId = newAppId;
    }

    /** Null until initWithContext has run. */
    @Nullable
    public static OSDeviceState getDeviceState() {
        return appContext == null ? null : new OSDeviceState(null);
    }

    public static void addSubscriptionObserver(@NonNull OSSubscriptionObserver observer) {
        subscriptionObservers.add(observer);
    }
}
