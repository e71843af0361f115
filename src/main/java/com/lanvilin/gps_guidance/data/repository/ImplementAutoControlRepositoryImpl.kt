/*
 * Keeps the "Implement Auto-Control" flag in step between the current user's properties and local
 * preferences. One method writes the flag as a user property and reports success as a Boolean. The
 * other reads that property back and copies it into the "auto_asb_implement" preference.
 */
package com.lanvilin.gps_guidance.data.repository

import android.content.Context

import com.lanvilin.domain.repository.ImplementAutoControlRepository
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.utils.CrashlyticsUtils

class ImplementAutoControlRepositoryImpl(val context: Context) : ImplementAutoControlRepository {

    override suspend fun saveAutoControlToCloud(isAutoControl: Boolean): Boolean {
        try {
            UserDBHelper.getCurrentUser(context.contentResolver).saveUpdatePropertyValue(
                context,
                "Implement Auto-Control",
                isAutoControl
            )
            return true
        } catch (e: Exception) {
            // Any exception while fetching the user or saving the property is swallowed and
            // reported only as false.
            return false
        }
    }

    /**
     * When the property is absent, the preference is left unchanged; a stored value of 1 maps to
     * true and any other integer to false.
     */
    override suspend fun loadAutoControlToPref() {
        try {
            UserDBHelper.getCurrentUser(context.contentResolver)
                .getUserPropertyValue(
                    context.contentResolver,
                    "Implement Auto-Control"
                )?.let {
                    lanviLinSettings.setPref(
                        "auto_asb_implement",
                        it.getPropertyValueInt() == 1
                    )
                }
        } catch (e: Exception) {
            // Failures are logged to Crashlytics and not rethrown, so callers cannot tell whether
            // the preference was updated.
            CrashlyticsUtils.logThrowable(e)
        }
    }

}
