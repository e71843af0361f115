/*
 * Holds the inputs of a disposable effect: the map scope, a key and five states. When Compose
 * invokes it, it passes them unchanged and in constructor order, followed by the
 * DisposableEffectScope, to disposableEffectLambda3. It returns that call's result as the effect's
 * cleanup.
 */
package com.dorbetec.composable

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State

import com.dorbetec.SelrivelMapScope

public class ComposableKtLambda3(
    private val scope: SelrivelMapScope,
    private val key: Any?,
    private val state: State<*>,
    private val secondState: State<*>,
    private val thirdState: State<*>,
    private val fourthState: State<*>,
    private val fifthState: State<*>,
) : Function1<DisposableEffectScope, DisposableEffectResult> {
    public override fun invoke(p1: DisposableEffectScope): DisposableEffectResult = disposableEffectLambda3(scope,
            key, state, secondState, thirdState, fourthState, fifthState, p1)
}
