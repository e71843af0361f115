/*
 * Removes the route marker stored under the given key from the map scope when Compose disposes the
 * effect.
 */
package com.dorbetec.composable

import androidx.compose.runtime.DisposableEffectResult

import com.dorbetec.SelrivelMapScope

public class RouteMarkerDisposable(
    private val scope: SelrivelMapScope,
    private val markerKey: Any,
) : DisposableEffectResult {
    override fun dispose() = scope.removeRouteMarker(markerKey)
}
