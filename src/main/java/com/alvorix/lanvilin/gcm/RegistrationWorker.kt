/*
 * Fetches a GCM registration token from InstanceID for the sender id held in string resources,
 * then sets it as the push registration id on the Mixpanel people profile obtained through
 * AppboyHelper.
 */
package com.alvorix.lanvilin.gcm

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.android.gms.iid.InstanceID
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import java.io.IOException

class RegistrationWorker(private val context: Context, workersParameters: WorkerParameters) : Worker(context, workersParameters) {

    override fun doWork(): Result {
        return try {
            val instanceID = InstanceID.getInstance(context)
            val token = instanceID.getToken(
                    context.getString(R.string.gcm_sender_id),
                    "GCM", null
            )
            val mixpanelAPI = AppboyHelper.getMixpanel(context)
            mixpanelAPI.people.setPushRegistrationId(token)
            Result.success()
        } catch (e: IOException) {
            CrashlyticsUtils.logThrowable(e)
            e.printStackTrace()
            Result.failure()
        }
    }
}
