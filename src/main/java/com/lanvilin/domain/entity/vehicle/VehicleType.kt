/*
 * Lists vehicle kinds and parses stored names back into them.
 */
package com.lanvilin.domain.entity.vehicle

enum class VehicleType {
    VEHICLE, TRAILER, COMBINE;

    companion object {
        fun valueOfOrDefault(value: String?, default: VehicleType = VEHICLE) =
            try {
                // Null, or any name valueOf rejects, such as lowercase "trailer", falls back to
                // default.
                value?.let { VehicleType.valueOf(it) } ?: default
            } catch (e: Throwable) {
                default
            }
    }
}
