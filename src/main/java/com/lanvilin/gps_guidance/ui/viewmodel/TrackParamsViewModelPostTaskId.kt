/*
 * Keeps a Throwable handler that passes errors to CrashlyticsUtils.logThrowable.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import com.alvorix.lanvilin.utils.CrashlyticsUtils

private val postTaskIdDisposable: ((Throwable) -> Unit) = CrashlyticsUtils::logThrowable
