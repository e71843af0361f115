/*
 * Contract for starting an update check whose answer arrives through the listener.
 */
package com.lanvilin.gps_guidance.app_update.domain.repository

import com.alvorix.lanvilin.util.AppUpdateListener

interface ApkUpdateRepository {

    fun checkAvailableApkUpdate(callback: AppUpdateListener)
}
