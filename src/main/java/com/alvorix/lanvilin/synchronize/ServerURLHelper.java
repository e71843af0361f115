/*
 * Chooses the base sync server URL from the build-time list BuildConfig.DOCUMENT_SYNC_URL by an
 * index kept in app preferences, and moves that index on when a server has to be dropped. Debug
 * builds can override the choice with a non-blank SYNC_DEV_ENDPOINT preference.
 */
package com.alvorix.lanvilin.synchronize;

import com.alvorix.lanvilin.BuildConfig;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.lanviLinSettings;

import kotlin.text.StringsKt;

public class ServerURLHelper {

    private static final String TAG = "URLHelper";

    public static String getSyncURL() {

        if (BuildConfig.BUILD_TYPE.equals("debug")) {
            String namePrefix = "SYNC_DEV_ENDPOINT";
            String devEndpoint = lanviLinSettings.getPref(namePrefix, "");
            if (!StringsKt.isBlank(devEndpoint)) {
                return devEndpoint;
            }
        }

        String namePrefix = "SYNC_URL_INDEX";
        int index = lanviLinSettings.getPref(namePrefix, 0);
        LOG.d(TAG, BuildConfig.DOCUMENT_SYNC_URL[index]);
        return BuildConfig.DOCUMENT_SYNC_URL[index];
    }
    
    /**
     * Counts rotations since the last full cycle; it lives only in memory, so it restarts at zero
     * with the process while the stored index persists.
     */
    private static int changeIndexCount;

    public static boolean checkNextSyncURL() {
        changeIndexCount++;
        String namePrefix = "SYNC_URL_INDEX";
        int index = lanviLinSettings.getPref(namePrefix, 0);
        index++;
        LOG.e(TAG, String.valueOf(index));
        // Wraps the index: with three URLs, stored index 2 becomes 3 and then 0.
        index = index % BuildConfig.DOCUMENT_SYNC_URL.length;
        lanviLinSettings.setPref(namePrefix, index);

        // ok, all urls changed
        if (BuildConfig.DOCUMENT_SYNC_URL.length <= changeIndexCount) {
            // True once every URL has been tried, e.g. on the third call with three URLs; the
            // count resets for the next cycle.
            changeIndexCount = 0;
            return true;
        } else {
            return false;
        }
    }


    public static String getURL(){

        String namePrefix = "SYNC_URL_INDEX";
        int index = lanviLinSettings.getPref(namePrefix, 0);
        LOG.e(TAG, BuildConfig.DOCUMENT_SYNC_URL[index]);
        // Unlike getSyncURL, the debug override isn't consulted, and a doubled
        // "/RESTService/RESTService" path is collapsed to one segment.
        return BuildConfig.DOCUMENT_SYNC_URL[index].replace("/RESTService/RESTService", "/RESTService");

    }
}
