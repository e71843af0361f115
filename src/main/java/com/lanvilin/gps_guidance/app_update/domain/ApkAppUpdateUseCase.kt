/*
 * Passes the listener straight to the repository without touching the result, so the listener
 * later receives the released update or null.
 */
package com.lanvilin.gps_guidance.app_update.domain

import com.lanvilin.gps_guidance.app_update.domain.repository.ApkUpdateRepository
import com.alvorix.lanvilin.util.AppUpdateListener

class ApkAppUpdateUseCase(
    private val apkUpdateRepository: ApkUpdateRepository
) {

    fun loadApkAppUpdate(appUpdateListener: AppUpdateListener) {
        apkUpdateRepository.checkAvailableApkUpdate(appUpdateListener)
    }
}
