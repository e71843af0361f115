// Stand-in for OneSignal 4.x (not served by Maven Central).
package com.onesignal;

import androidx.annotation.Nullable;

public class OSDeviceState {

    private final String userId;

    OSDeviceState(String userId) {
        this.userId = userId;
    }

    @Nullable
    public String getUserId() {
        return userId;
    }
}
