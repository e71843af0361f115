/*
 * Records and checks the current user's acceptance of safety guidance. Saving sets the user
 * property "Safety agreement" to true and stores a time two months ahead under
 * "SHOW_SAFETY_DIALOG_PERIOD". Reading needs the property to equal 1 and that time to still lie in
 * the future, so acceptance lapses two months after it was sent.
 */
package com.lanvilin.gps_guidance.data.repository

import android.content.Context
import com.lanvilin.domain.repository.SafetyGuidanceRepository
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper
import com.alvorix.lanvilin.lanviLinSettings
import java.util.Calendar

class SafetyGuidanceRepositoryImpl(val context: Context) : SafetyGuidanceRepository {
    /**
     * Returns false on any exception; if the pref write fails, the property may already be saved.
     */
    override suspend fun sendSafetyGuidanceAcceptance(): Boolean {
        return try {
            val user = UserDBHelper.getCurrentUser(context.contentResolver)
            user.saveUpdatePropertyValue(
                context,
                "Safety agreement",
                true
            )
            val period = Calendar.getInstance()
            period.add(Calendar.MONTH, 2)
            val timeMillis = period.timeInMillis
            lanviLinSettings.setPref(
                "SHOW_SAFETY_DIALOG_PERIOD",
                timeMillis
            )
            true
        } catch (exception: Exception) {
            false
        }
    }

    override suspend fun getSafetyGuidanceAcceptance(): Boolean {
        val isSafetyDialogAnswered = UserDBHelper.getCurrentUser(context.contentResolver)
            .getUserPropertyValue(
                context.contentResolver,
                "Safety agreement"
            )
            ?.let { it.getPropertyValueInt() == 1 }
            ?: false

        val showDialogPeriod = lanviLinSettings.getPref(
            "SHOW_SAFETY_DIALOG_PERIOD",
            0L
        )
        val todayTimeInMillis = Calendar.getInstance().timeInMillis
        // With the default 0L, the difference is negative and the result is false even when the
        // property is answered. A stored time one hour ahead gives a positive difference and true.
        return isSafetyDialogAnswered && (showDialogPeriod - todayTimeInMillis) > 0L
    }
}
