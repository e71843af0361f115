// Stand-in for OneSignal 4.x (not served by Maven Central).
package com.onesignal;

public interface OSSubscriptionObserver {

    void onOSSubscriptionChanged(OSSubscriptionStateChanges stateChanges);
}
