/*
 * Lists the drive layouts a vehicle can have, including UNDEFINED.
 */
package com.alvorix.lanvilin.db.entity.vehicle

enum class WheelDrive {
    UNDEFINED,
    ALL,
    FRONT,
    REAR,
    CRAWLER
}
