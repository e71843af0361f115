/*
 * Helpers over device lists that pick the active device, or the first entry when none is active,
 * and sort entries with active ones first.
 */
package com.lanvilin.asb_connect.presentation.dashboard.model

import com.lanvilin.domain.entity.device.DeviceEntity

fun List<DeviceDashboardModel>.getSelectedId(): String {
    // With no active device the first entry's id is used, and an empty list gives an empty string.
    return find { it.deviceEntity.isActiveDevice }?.deviceEntity?.id ?: firstOrNull()?.deviceEntity?.id ?: ""
}

fun List<DeviceDashboardModel>.getActiveDeviceDetailsEntity(): DeviceDashboardModel? {
    return find { it.deviceEntity.isActiveDevice }
}

fun List<DeviceEntity>.getActiveDeviceEntity(): DeviceEntity? {
    return find { it.isActiveDevice }
}

fun List<DeviceDashboardModel>.sortedByIsActiveAndId(): List<DeviceDashboardModel> {
    return sortedWith { first, second ->
        when {
            // Ids compare as strings, so "10" sorts before "9".
            first.deviceEntity.isActiveDevice.not() && second.deviceEntity.isActiveDevice -> 1
            first.deviceEntity.isActiveDevice && second.deviceEntity.isActiveDevice.not() -> -1
            else -> first.deviceEntity.id.compareTo(second.deviceEntity.id)
        }
    }
}
