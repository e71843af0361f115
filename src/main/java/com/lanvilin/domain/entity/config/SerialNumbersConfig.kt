package com.lanvilin.domain.entity.config

data class SerialNumbersConfig(
    val availableSerialNumbers: Set<String>,
    val excludedSerialNumbers: Set<String>
) {
    // Exact match excludes; available entries match as prefixes.
    fun isAvailable(serialNumber: String): Boolean {
        // Exact-match exclusion wins here, even over a matching available prefix.
        if (excludedSerialNumbers.contains(serialNumber)) return false
        return availableSerialNumbers.any { serialNumber.startsWith(it) || serialNumber == it }
    }

    // Available entries win; otherwise allowed unless an excluded prefix matches.
    fun isRoofInstallationAvailable(serialNumber: String): Boolean {
        // Available wins: available {"AB"}, excluded {"AB12"} allows "AB12" here, unlike
        // isAvailable.
        return if (availableSerialNumbers.any { serialNumber.startsWith(it) || serialNumber == it }) {
            true
        } else {
            // An empty excluded set allows every serial.
            excludedSerialNumbers.none { serialNumber.startsWith(it) || serialNumber == it }
        }
    }
}
