/*
 * Enumerates the two drive type values, FULL_WD and SINGLE_WD.
 */
package com.lanvilin.domain.entity.vehicle

enum class DriveType {
    FULL_WD, SINGLE_WD
}
