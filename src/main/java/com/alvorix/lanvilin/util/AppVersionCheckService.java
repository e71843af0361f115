/*
 * Periodic background check for a newer release in the Play Store. scheduleCheck registers a
 * recurring task with GcmNetworkManager. Each run of onRunTask downloads the store page with
 * Jsoup, reads the published version, and compares it with the installed versionName through
 * isNewer. If a newer version is found, it posts a notification that opens the store page. The
 * last seen version and how many times it was announced are kept in lanviLinSettings, so one
 * version is announced at most three times.
 */
package com.alvorix.lanvilin.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.PeriodicTask;
import com.google.android.gms.gcm.TaskParams;
import com.alvorix.lanvilin.NotificationUtils;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.lanviLinSettings;

import java.util.concurrent.TimeUnit;

import mobi.lanvilin.i18n.LocalizationHelper;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Recurring task that is used to notify user when a new version is released in Play Store
 */

public class AppVersionCheckService extends GcmTaskService {

    private static final String TAG = "AppVersionCheckService";

    /**
     * Reports success whenever newVersion ends up non-null, that is once the page was fetched,
     * even if a later step throws; an exception before that leaves RESULT_FAILURE.
     */
    @Override
    public int onRunTask(TaskParams taskParams) {
        int ret = GcmNetworkManager.RESULT_FAILURE;
        String newVersion = null;

        try {
            Document document = Jsoup
                    .connect("https://play.google.com/store/apps/details?id=com.alvorix.lanvilin")
                    .timeout(30000)
                    .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                    .referrer("http://www.google.com")
                    .get();
            if (document != null) {
                // ownText takes only the element's direct text; when no such element exists
                // newVersion becomes an empty string, which skips the notification but still
                // counts as success.
                Element elements = document.select("div[itemprop=softwareVersion]").first();
                newVersion = elements != null ? elements.ownText() : "";
            }

            Context context = getApplicationContext();
            String currentVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

            int notificationVersionCount = lanviLinSettings.getPref(lanviLinSettings.NOTIFICATION_VERSION_COUNT, 0);
            String oldVersion = lanviLinSettings.getPref(lanviLinSettings.NEWEST_VERSION_NUMBER, "");

            // A version that differs from the stored one restarts the count, e.g. stored 2.1 with
            // count 3 and fetched 2.2 gives count 0; the reset is only saved if a notification
            // follows.
            if (!oldVersion.equals(newVersion)) {
                notificationVersionCount = 0;
            }

            if (!TextUtils.isEmpty(newVersion) && isNewer(newVersion, currentVersion) && notificationVersionCount < 3) {
                LOG.e("NEWEST_VERSION_NUMBER", newVersion);
                LOG.e("NOTIFICATION_VERSION_COUNT", String.valueOf(notificationVersionCount));

                // Both values are stored before the notification is built; the pre-increment saves
                // 1 after the first announcement, so the third one brings the count to 3 and
                // blocks further ones.
                lanviLinSettings.setPref(lanviLinSettings.NEWEST_VERSION_NUMBER, newVersion);
                lanviLinSettings.setPref(lanviLinSettings.NOTIFICATION_VERSION_COUNT, ++notificationVersionCount);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.alvorix.lanvilin"));

                // FLAG_CANCEL_CURRENT drops any earlier pending intent with request code 0 before
                // creating this one.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

                // On Android 8 and later the channel must exist before notifying, otherwise the
                // notification is not shown.
                NotificationUtils.createDefaultNotificationChannel(context);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationUtils.DEFAULT_CHANNEL_ID);
                String updateMessage = String.format(LocalizationHelper.instance().translate(context.getString(R.string.new_version_avaleble_msg)), newVersion, currentVersion);
                builder.setContentTitle(LocalizationHelper.instance().translate(context.getString(R.string.app_update)))
                        .setContentText(updateMessage)
                        .setAutoCancel(true)
                        .setSmallIcon(R.drawable.notification_logo)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher_selrivel))
                        .setContentIntent(pendingIntent)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(updateMessage));

                NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
                // The fixed id 1 makes a new announcement replace the previous one instead of
                // stacking.
                mNotifyMgr.notify(1, builder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        if (newVersion != null) {
            ret = GcmNetworkManager.RESULT_SUCCESS;
        }

        return ret;
    }

    /**
     * Compares dot-separated numeric parts from left to right, padding the shorter list with
     * zeros: 2.10 against 2.9 gives true because 10 > 9, and 1.2 against 1.2.0 gives false. If any
     * part is not a number, any textual difference counts as newer.
     */
    private static boolean isNewer(String candidate, String installed) {
        String[] a = candidate.split("\\.");
        String[] b = installed.split("\\.");
        try {
            for (int i = 0; i < Math.max(a.length, b.length); i++) {
                int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
                int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
                if (x != y) {
                    return x > y;
                }
            }
            return false;
        } catch (NumberFormatException e) {
            return !candidate.equals(installed);
        }
    }

    /**
     * Three days convert to 259200 seconds. The task is not persisted across reboots, and
     * setUpdateCurrent with the fixed TAG replaces an already scheduled task, so repeated calls
     * keep a single schedule.
     */
    public static void scheduleCheck(final Context context) {
        final long periodSecs = TimeUnit.SECONDS.convert(3, TimeUnit.DAYS);
        final PeriodicTask task = new PeriodicTask.Builder()
                .setPeriod(periodSecs)
                .setPersisted(false)
                .setService(AppVersionCheckService.class)
                .setTag(TAG)
                .setUpdateCurrent(true)
                .build();
        final GcmNetworkManager gcmNetworkManager = GcmNetworkManager.getInstance(context);
        gcmNetworkManager.schedule(task);
    }
}
