// Stand-in for OneSignal 4.x (not served by Maven Central).
package com.onesignal;

import androidx.annotation.Nullable;

public class OSSubscriptionState {

    private final String userId;

    OSSubscriptionState(String userId) {
        this.userId = userId;
    }

    @Nullable
    public String getUserId() {
        return userId;
    }
}
