// Stand-in for Firebase Analytics (not served by Maven Central): records nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    @NonNull
    public static synchronized FirebaseAnalytics getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Drops the event, where Firebase Analytics would log it for upload.
     */
    public void logEvent(@NonNull String name, @Nullable Bundle params) {
    }

    public void setUserProperty(@NonNull String name, @Nullable String value) {
    }

    public void setUserId(@Nullable String id) {
    }
}
