/*
 * Suspends until the first work-area entity arrives and returns its geometry, or null when the
 * source completes empty.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.vividsolutions.jts.geom.Geometry
import kotlinx.coroutines.rx2.awaitFirstOrNull

class FieldGeometryLoader {
    suspend fun load(): Geometry? {
        val entity = DataHub.observeWorkLazyArea().awaitFirstOrNull()
        return entity?.workArea
    }
}
