/*
 * Wraps flatNumberPickerLambda$12 as a function of one FocusState. The text field state, both
 * callbacks, the float range, the packed Long and both state holders are bound in ahead of that
 * argument.
 */
package com.selrivel.core.ui.compose.components

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

class FlatNumberPickerKtExternalSyntheticLambda12(
    @JvmField val textFieldState: TextFieldState,
    @JvmField val callback: Function1<*, *>,
    @JvmField val range: ClosedFloatingPointRange<Float>,
    @JvmField val valueCallback: Function1<*, *>,
    @JvmField val packedValue: Long,
    @JvmField val valueState: MutableFloatState,
    @JvmField val state: MutableState<*>,
) : Function1<FocusState, Any?> {

    /**
     * The focus state is the only input that changes per call, and it goes last in the argument
     * list.
     */
    override fun invoke(focusState: FocusState): Any? =
        `flatNumberPickerLambda$12`(textFieldState, callback, range, valueCallback, packedValue, valueState, state, focusState)
}
