/*
 * Relays every broadcast it receives by reissuing it as a service intent; the receiver itself
 * handles nothing.
 */
package com.lanvilin.gps_guidance.recorder;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards received broadcasts to {@link TrackRecorderService}.
 */
public class AutosteerMediaButtonReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the component is rewritten, so the action and extras reach the service unchanged.
        intent.setComponent(new ComponentName(context, TrackRecorderService.class));
        context.startService(intent);
    }
}
