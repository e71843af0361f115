/*
 * Removes the cube model stored under its key from the map scope when Compose disposes the effect.
 */
package com.dorbetec.composable

import androidx.compose.runtime.DisposableEffectResult

import com.dorbetec.SelrivelMapScope

public class CubeDisposable(
    private val scope: SelrivelMapScope,
    private val modelKey: Any,
) : DisposableEffectResult {
    override fun dispose() = scope.removeCubeModel(modelKey)
}
