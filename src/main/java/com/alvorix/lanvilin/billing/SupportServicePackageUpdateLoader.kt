/*
 * A loader that runs ServicePackagesUpdateService.update off the main thread and returns the
 * caught Exception, or null on success.
 */
package com.alvorix.lanvilin.billing

import android.content.Context
import androidx.loader.content.AsyncTaskLoader
import com.alvorix.lanvilin.utils.CrashlyticsUtils

class SupportServicePackageUpdateLoader(context: Context) : AsyncTaskLoader<Exception?>(context) {

    override fun onStartLoading() {
        // Every start forces a new update, because no earlier result is cached.
        forceLoad()
    }

    override fun loadInBackground(): Exception? {
        return try {
            ServicePackagesUpdateService.update(context)
            null
        } catch (e: Exception) {
            CrashlyticsUtils.logThrowable(e)
            e
        }

    }

}
