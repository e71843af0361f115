/*
 * Accepts the implement's pass line and pairs with CurrentPassImplementDataObserver.
 */
package com.lanvilin.gps_guidance.data_mediators

import com.vividsolutions.jts.geom.LineString

interface CurrentPassImplementDataReceiver {
    fun receiveImplementPass(implementPass: LineString)
}
