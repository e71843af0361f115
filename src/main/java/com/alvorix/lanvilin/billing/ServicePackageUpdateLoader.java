/*
 * Loader that only runs ServicePackagesUpdateService.update in the background. Its result is the
 * exception thrown, after logging it to Crashlytics, or null when the update succeeded.
 */
package com.alvorix.lanvilin.billing;

import android.content.AsyncTaskLoader;
import android.content.Context;

import com.alvorix.lanvilin.utils.CrashlyticsUtils;

public class ServicePackageUpdateLoader extends AsyncTaskLoader<Exception> {


    public ServicePackageUpdateLoader(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        // Forces a new update on every start; a previous result is not reused.
        forceLoad();
    }

    @Override
    public Exception loadInBackground() {
        try {
            ServicePackagesUpdateService.update(getContext());
        } catch (Exception e) {
            CrashlyticsUtils.logThrowable(e);
            return e;
        }
        return null;
    }

}
