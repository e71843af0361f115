/*
 * Install receiver that first passes the broadcast to Mixpanel's install referrer receiver and
 * then logs the intent's extras. When there are extras, it logs them as text, and otherwise it
 * logs that they are null.
 */
package com.alvorix.lanvilin.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alvorix.lanvilin.core.LOG;
import com.mixpanel.android.mpmetrics.InstallReferrerReceiver;

public class lanviLinInstallTrackersReceiver extends BroadcastReceiver {
  private static String LOGTAG = lanviLinInstallTrackersReceiver.class.getSimpleName();

  @Override
  public void onReceive(Context context, Intent intent) {

    //   Mixpanel
    InstallReferrerReceiver mixpanelInstallReferrerReceiver = new InstallReferrerReceiver();
    // A new Mixpanel receiver is made for each broadcast and gets the same context and intent.
    mixpanelInstallReferrerReceiver.onReceive(context, intent);


    Bundle extras = intent.getExtras();
    if (extras != null) {

      String attributionNetwork = extras.toString();
      if (attributionNetwork != null) {

        LOG.i(LOGTAG, attributionNetwork);
      }
    } else {
      LOG.i(LOGTAG, "extras == null");
    }

  }
}
