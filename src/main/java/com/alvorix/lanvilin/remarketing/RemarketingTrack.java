/*
 * Sends one remarketing ping in the background. It reads the device's advertising ID and
 * limit-ad-tracking flag, adds them and the package name to a conversion URL built from a tracking
 * id string resource, and opens an instrumented HTTPS connection only to read the response code.
 * Nothing is returned. Any failure is logged and reported to Crashlytics.
 */
package com.alvorix.lanvilin.remarketing;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;

import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * <p/>
 * This class is used to connect to google adServer and to track the remarketing information.
 *
 */
public class RemarketingTrack extends AsyncTask {

    //Context of the call.
    private Context context;

    public RemarketingTrack(final Context context) {
        this.context = context;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // The tracking id comes from a string resource and becomes the last path segment.
        String url = "https://www.googleadservices.com/pagead/conversion/" + context.getString(R.string.remarketing_tracking_id);
        HttpsURLConnection urlConnection = null;
        try {
            // This call blocks and may not run on the main thread, which is why it sits in
            // doInBackground.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            // The "lat" parameter is "1" when the user has limited ad tracking and "0" otherwise.
            String parameters =
                    new StringBuilder()
                            .append("/?rdid=").append(adInfo.getId()).append("&")
                            .append("lat=").append(adInfo.isLimitAdTrackingEnabled() ? "1" : "0").append("&idtype=advertisingid&")
                            .append("remarketing_only=1&")
                            .append("bundleid=").append(context.getPackageName())
                            .toString();
            LOG.d("InfoId", adInfo.getId());
            URL server = new URL(url + parameters);
            urlConnection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(server.openConnection());
            // Reading the response code is what sends the request. The code is only logged.
            LOG.d("Server response", String.valueOf(urlConnection.getResponseCode()));
        } catch (Exception e) {
            LOG.e("RemarketingTrack", e.toString());
            e.printStackTrace();
            CrashlyticsUtils.logThrowable(e);
        } finally {
            // Null when a failure came before the connection was opened.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        // No result is used, so null is returned.
        return null;
    }
}
