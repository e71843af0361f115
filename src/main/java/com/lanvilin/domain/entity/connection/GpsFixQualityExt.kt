/*
 * True only when the GPS fix quality is FRTK or RTK.
 */
package com.lanvilin.domain.entity.connection

import net.sf.lorvorio.nmea.util.GpsFixQuality

internal fun GpsFixQuality.isGoodQuality() =
    listOf(GpsFixQuality.FRTK, GpsFixQuality.RTK).contains(this)
