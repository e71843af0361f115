/*
 * Exposes the implement's pass line as a stream of JTS LineStrings.
 */
package com.lanvilin.gps_guidance.data_mediators

import com.vividsolutions.jts.geom.LineString

import io.reactivex.Observable

interface CurrentPassImplementDataObserver {
    fun observeImplementPass(): Observable<LineString>
}
