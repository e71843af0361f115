package com.lanvilin.gps_guidance.app_update.domain

import com.lanvilin.gps_guidance.app_update.data.entity.ApkAppUpdateEntity

/**
 * Matches the onApkAppUpdateLoad method that the repository calls on AppUpdateListener.
 */
interface ApkAppUpdateCallback {

    /**
     * Receives the released update, or null when there is none.
     */
    fun onApkAppUpdateLoad(apkAppUpdate: ApkAppUpdateEntity?)
}
