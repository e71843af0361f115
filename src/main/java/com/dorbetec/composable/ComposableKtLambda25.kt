/*
 * Holds the inputs of a disposable effect: the map scope, a key, a z-index priority and three
 * states. Each invoke passes them in that order, followed by the DisposableEffectScope, to
 * disposableEffectLambda25. It returns that call's result as the effect's cleanup.
 */
package com.dorbetec.composable

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State

import com.dorbetec.SelrivelMapScope
import com.dorbetec.core.ZIndexPriority

public class ComposableKtLambda25(
    private val scope: SelrivelMapScope,
    private val key: Any?,
    private val priority: ZIndexPriority,
    private val state: State<*>,
    private val secondState: State<*>,
    private val thirdState: State<*>,
) : Function1<DisposableEffectScope, DisposableEffectResult> {
    public override fun invoke(p1: DisposableEffectScope): DisposableEffectResult = disposableEffectLambda25(scope,
            key, priority, state, secondState, thirdState, p1)
}
