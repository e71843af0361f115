/*
 * Works on Int state in the same way the float focus wrapper works on Float state. It binds the
 * text field state, callbacks, IntRange, packed Long and both state holders, and forwards each
 * FocusState to flatNumberPickerLambda$3.
 */
package com.selrivel.core.ui.compose.components

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

class FlatNumberPickerKtExternalSyntheticLambda3(
    @JvmField val textFieldState: TextFieldState,
    @JvmField val callback: Function1<*, *>,
    @JvmField val range: IntRange,
    @JvmField val valueCallback: Function1<*, *>,
    @JvmField val packedValue: Long,
    @JvmField val valueState: MutableIntState,
    @JvmField val state: MutableState<*>,
) : Function1<FocusState, Any?> {

    /**
     * Each invocation makes one forwarded call, with the focus state passed last.
     */
    override fun invoke(focusState: FocusState): Any? =
        `flatNumberPickerLambda$3`(textFieldState, callback, range, valueCallback, packedValue, valueState, state, focusState)
}
