// Stand-in for OneSignal 4.x (not served by Maven Central).
package com.onesignal;

import androidx.annotation.NonNull;

public class OSSubscriptionStateChanges {

    private final OSSubscriptionState to;

    OSSubscriptionStateChanges(OSSubscriptionState to) {
        this.to = to;
    }

    @NonNull
    public OSSubscriptionState getTo() {
        return to;
    }
}
