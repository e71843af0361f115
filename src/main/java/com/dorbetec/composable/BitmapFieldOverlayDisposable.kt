/*
 * Removes one bitmap overlay from the map scope, by its key, when Compose disposes the effect that
 * added it.
 */
package com.dorbetec.composable

import androidx.compose.runtime.DisposableEffectResult

import com.dorbetec.SelrivelMapScope

public class BitmapFieldOverlayDisposable(
    private val scope: SelrivelMapScope,
    private val bimapOverlayKey: Any,
) : DisposableEffectResult {
    override fun dispose() = scope.removeBitmapOverlay(bimapOverlayKey)
}
