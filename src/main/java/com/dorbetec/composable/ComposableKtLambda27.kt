/*
 * Captures a bitmap, a host ViewGroup and a CompositionContext together with the map scope, a key,
 * a pair, a Long, a Double and one state, so that a disposable effect can run later. Invoke passes
 * all nine values in constructor order, followed by the effect scope, to disposableEffectLambda27.
 * It returns that result as the cleanup.
 */
package com.dorbetec.composable

import android.graphics.Bitmap
import android.view.ViewGroup

import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State

import com.dorbetec.SelrivelMapScope

import kotlin.Pair

public class ComposableKtLambda27(
    private val bitmap: Bitmap,
    private val viewGroup: ViewGroup,
    private val compositionContext: CompositionContext,
    private val scope: SelrivelMapScope,
    private val key: Any?,
    private val pair: Pair<*, *>,
    private val longValue: Long,
    private val doubleValue: Double,
    private val state: State<*>,
) : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(p1: DisposableEffectScope): DisposableEffectResult = disposableEffectLambda27(bitmap,
            viewGroup, compositionContext, scope, key, pair, longValue, doubleValue, state,
            p1)
}
