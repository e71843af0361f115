/*
 * Enumerates installation kinds; ONE_DEVICE is the default in ASBInstallationEntity and its create
 * factory.
 */
package com.lanvilin.domain.entity.vehicle

enum class InstallationType {
    ONE_DEVICE, DUAL_KIT
}
