/*
 * Holds the same kind of captured set as the Int step wrapper (focus manager, Int step, integer
 * value state, callbacks, IntRange, text field state, packed Long, state holder), but each
 * no-argument call goes to flatNumberPickerLambda$7 instead.
 */
package com.selrivel.core.ui.compose.components

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager

class FlatNumberPickerKtExternalSyntheticLambda7(
    @JvmField val focusManager: FocusManager,
    @JvmField val step: Int,
    @JvmField val valueState: MutableIntState,
    @JvmField val callback: Function1<*, *>,
    @JvmField val range: IntRange,
    @JvmField val valueCallback: Function1<*, *>,
    @JvmField val textFieldState: TextFieldState,
    @JvmField val packedValue: Long,
    @JvmField val state: MutableState<*>,
) : Function0<Any?> {

    /**
     * Returns that call's result as is.
     */
    override fun invoke(): Any? =
        `flatNumberPickerLambda$7`(focusManager, step, valueState, callback, range, valueCallback, textFieldState, packedValue, state)
}
