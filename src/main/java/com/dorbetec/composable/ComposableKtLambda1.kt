/*
 * Holds the inputs of a disposable effect so that Compose can run it later. Each invoke passes the
 * captured scope, key, priority and two states, followed by the effect scope, to
 * disposableEffectLambda1. It returns that call's result as the effect's cleanup.
 */
package com.dorbetec.composable

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State

import com.dorbetec.SelrivelMapScope
import com.dorbetec.core.ZIndexPriority

public class ComposableKtLambda1(
    private val scope: SelrivelMapScope,
    private val key: Any?,
    private val priority: ZIndexPriority,
    private val state: State<*>,
    private val secondState: State<*>,
) : Function1<DisposableEffectScope, DisposableEffectResult> {
    public override fun invoke(p1: DisposableEffectScope): DisposableEffectResult = disposableEffectLambda1(scope,
            key, priority, state, secondState, p1)
}
