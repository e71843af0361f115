/*
 * Holds the inputs of a disposable effect: the map scope, a key, two pairs, an Int and a flag.
 * Each invoke passes them in order, followed by the effect scope, to disposableEffectLambda5. It
 * returns that result as the cleanup.
 */
package com.dorbetec.composable

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

import com.dorbetec.SelrivelMapScope

import kotlin.Pair

public class ComposableKtLambda5(
    private val scope: SelrivelMapScope,
    private val key: Any?,
    private val pair: Pair<*, *>,
    private val secondPair: Pair<*, *>,
    private val intValue: Int,
    private val flag: Boolean,
) : Function1<DisposableEffectScope, DisposableEffectResult> {
    public override fun invoke(p1: DisposableEffectScope): DisposableEffectResult = disposableEffectLambda5(scope,
            key, pair, secondPair, intValue, flag, p1)
}
