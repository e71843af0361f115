// Stand-in for Google Play services GCM (play-services-gcm, not served by Maven Central): there
// is no GCM connection, so no message is delivered; subclasses override the callbacks.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    public void onMessageReceived(String from, Bundle data) {
    }

    public void onDeletedMessages() {
    }

    public void onMessageSent(String msgId) {
    }

    public void onSendError(String msgId, String error) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
