/*
 * Wraps a composable body as a function of Composer and Int so that it can be stored and invoked
 * again. Each invoke passes the fourteen captured values in constructor order, then the Composer
 * and the Int, to composableLambda22. It returns Unit.
 */
package com.dorbetec.composable

import androidx.compose.runtime.Composer

import com.dorbetec.SelrivelMapScope

import kotlin.Pair

public class ComposableKtLambda22(
    private val scope: SelrivelMapScope,
    private val pair: Pair<*, *>,
    private val doubleValue: Double,
    private val firstLong: Long,
    private val secondLong: Long,
    private val thirdLong: Long,
    private val symbol: Char,
    private val flag: Boolean,
    private val text: String,
    private val fourthLong: Long,
    private val key: Any?,
    private val firstInt: Int,
    private val secondInt: Int,
    private val thirdInt: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) = composableLambda22(scope, pair, doubleValue,
            firstLong, secondLong, thirdLong, symbol, flag, text, fourthLong, key, firstInt,
            secondInt, thirdInt, p1, p2)
}
