/*
 * Captures a focus manager, an Int step, the integer value state, two callbacks, an IntRange, the
 * text field state, a packed Long and a state holder, and calls flatNumberPickerLambda$2 with them
 * on each no-argument invocation.
 */
package com.selrivel.core.ui.compose.components

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager

class FlatNumberPickerKtExternalSyntheticLambda2(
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
     * Returns that call's result unchanged; nothing is held between calls besides the constructor
     * fields.
     */
    override fun invoke(): Any? =
        `flatNumberPickerLambda$2`(focusManager, step, valueState, callback, range, valueCallback, textFieldState, packedValue, state)
}
