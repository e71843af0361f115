/*
 * Collects the binder's connection flow into the logger, suspending until that flow completes or
 * is cancelled.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.selrivel.section_control.service.ServiceBinder

internal suspend fun observeServiceConnection(serviceBinder: ServiceBinder) {
    serviceBinder.isServiceConnected.collect(ConnectionStateLogger)
}
