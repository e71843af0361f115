/*
 * Captures a focus manager, a Float step, the float value state, two callbacks, a float range, the
 * text field state, a packed Long and a state holder, and passes all of them to
 * flatNumberPickerLambda$11 each time it is invoked with no arguments.
 */
package com.selrivel.core.ui.compose.components

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager

class FlatNumberPickerKtExternalSyntheticLambda11(
    @JvmField val focusManager: FocusManager,
    @JvmField val step: Float,
    @JvmField val valueState: MutableFloatState,
    @JvmField val callback: Function1<*, *>,
    @JvmField val range: ClosedFloatingPointRange<Float>,
    @JvmField val valueCallback: Function1<*, *>,
    @JvmField val textFieldState: TextFieldState,
    @JvmField val packedValue: Long,
    @JvmField val state: MutableState<*>,
) : Function0<Any?> {

    /**
     * The state objects themselves are passed, not copies of their values, so the callee reads and
     * writes their current contents.
     */
    override fun invoke(): Any? =
        `flatNumberPickerLambda$11`(focusManager, step, valueState, callback, range, valueCallback, textFieldState, packedValue, state)
}
