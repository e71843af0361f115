/*
 * Builds a BillingAPI from the OAuthHelper's server URL and credentials and logs the URL. Any
 * exception while building it is logged and turns into null, so callers must handle a missing
 * client.
 */
package com.alvorix.lanvilin.billing

import android.content.Context
import android.util.Log
import com.alvorix.lanvilin.auth.OAuthHelper
import mobi.lanvilin.sync.billingsdk.BillingAPI

object BillingApiClient {
    private const val TAG = "PACKAGES_UPDATE_BA"

    @JvmStatic
    fun getClient(context: Context?): BillingAPI? {
        return try {
            val helper = OAuthHelper.getInstance(context)
            Log.i(TAG, "${helper.serverUrl}")
            BillingAPI(helper.serverUrl, helper.credentials)
        } catch (e: Exception) {
            Log.e(TAG, e.toString())
            null
        }
    }
}
