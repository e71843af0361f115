/*
 * Implements KeyboardActionHandler by sending the text field state, focus manager, callbacks,
 * float range, packed Long, both state holders and the default-action function to
 * flatNumberPickerLambda$15.
 */
package com.selrivel.core.ui.compose.components

import androidx.compose.foundation.text.input.KeyboardActionHandler
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager

class FlatNumberPickerKtExternalSyntheticLambda15(
    @JvmField val textFieldState: TextFieldState,
    @JvmField val focusManager: FocusManager,
    @JvmField val callback: Function1<*, *>,
    @JvmField val range: ClosedFloatingPointRange<Float>,
    @JvmField val valueCallback: Function1<*, *>,
    @JvmField val packedValue: Long,
    @JvmField val valueState: MutableFloatState,
    @JvmField val state: MutableState<*>,
) : KeyboardActionHandler {

    /**
     * This class only forwards; the IME's default action runs only if the callee calls
     * performDefaultAction.
     */
    override fun onKeyboardAction(performDefaultAction: () -> Unit) {
        `flatNumberPickerLambda$15`(textFieldState, focusManager, callback, range, valueCallback, packedValue, valueState, state, performDefaultAction)
    }
}
