/*
 * Reacts to a broadcast by refreshing service packages and then running a document sync, but only
 * for a signed-in user whose first sync has succeeded.
 */
package com.alvorix.lanvilin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alvorix.lanvilin.billing.ServicePackagesUpdate;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;

public class AppUpgradeReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    if (lanviLinSettings.isAccessTokenExist() && lanviLinSettings.isFirstSyncSuccessful()) {
      try {
        ServicePackagesUpdate.update(context);
      } catch (Exception e) {
        // A failed refresh is only logged, so the sync below still runs.
        CrashlyticsUtils.logThrowable(e);
      }
      DocumentSync.INSTANCE.runSync(context);
    }
  }
}
