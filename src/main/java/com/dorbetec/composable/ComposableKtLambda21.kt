/*
 * Captures eleven values for a disposable effect: the map scope, a key, a pair, a Double, four
 * Longs, a flag, a String and a Char. When Compose invokes it with a DisposableEffectScope, it
 * passes all eleven to disposableEffectLambda21 in constructor order, followed by the effect
 * scope. It returns that function's result as the cleanup.
 */
package com.dorbetec.composable

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

import com.dorbetec.SelrivelMapScope

import kotlin.Pair

public class ComposableKtLambda21(
    private val scope: SelrivelMapScope,
    private val key: Any?,
    private val pair: Pair<*, *>,
    private val doubleValue: Double,
    private val firstLong: Long,
    private val secondLong: Long,
    private val thirdLong: Long,
    private val flag: Boolean,
    private val text: String,
    private val fourthLong: Long,
    private val symbol: Char,
) : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(p1: DisposableEffectScope): DisposableEffectResult = disposableEffectLambda21(scope, key,
            pair, doubleValue, firstLong, secondLong, thirdLong, flag, text, fourthLong, symbol,
            p1)
}
