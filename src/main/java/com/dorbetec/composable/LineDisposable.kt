/*
 * Removes the line stored under its key from the map scope when Compose disposes the effect.
 */
package com.dorbetec.composable

import androidx.compose.runtime.DisposableEffectResult

import com.dorbetec.SelrivelMapScope

public class LineDisposable(
    private val scope: SelrivelMapScope,
    private val lineKey: Any,
) : DisposableEffectResult {
    override fun dispose() = scope.removeLine(lineKey)
}
