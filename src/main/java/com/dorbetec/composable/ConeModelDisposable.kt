/*
 * Removes the cone model stored under the given key from the map scope when Compose disposes the
 * effect.
 */
package com.dorbetec.composable

import androidx.compose.runtime.DisposableEffectResult

import com.dorbetec.SelrivelMapScope

public class ConeModelDisposable(
    private val scope: SelrivelMapScope,
    private val polygonKey: Any,
) : DisposableEffectResult {
    override fun dispose() = scope.removeConeModel(polygonKey)
}
