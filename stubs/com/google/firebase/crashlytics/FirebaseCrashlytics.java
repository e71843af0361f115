// Stand-in for Firebase Crashlytics (not served by Maven Central): records nothing.
package com.google.firebase.crashlytics;

import androidx.annotation.NonNull;

public final class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    @NonNull
    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /**
     * Drops the throwable, where Crashlytics would report it as a non-fatal event.
     */
    public void recordException(@NonNull Throwable throwable) {
    }

    public void setUserId(@NonNull String identifier) {
    }

    public void setCustomKey(@NonNull String key, @NonNull String value) {
    }
}
