package com.alvorix.lanvilin.util

import com.lanvilin.gps_guidance.app_update.domain.ApkAppUpdateCallback

/**
 * Receives the result of an app update check: the released update, or null.
 */
typealias AppUpdateListener = ApkAppUpdateCallback
