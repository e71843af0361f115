/*
 * Acts as a keyboard action handler over Int state. It forwards the text field state, focus
 * manager, callbacks, IntRange, packed Long, both state holders and the default-action function to
 * flatNumberPickerLambda$6.
 */
package com.selrivel.core.ui.compose.components

import androidx.compose.foundation.text.input.KeyboardActionHandler
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager

class FlatNumberPickerKtExternalSyntheticLambda6(
    @JvmField val textFieldState: TextFieldState,
    @JvmField val focusManager: FocusManager,
    @JvmField val callback: Function1<*, *>,
    @JvmField val range: IntRange,
    @JvmField val valueCallback: Function1<*, *>,
    @JvmField val packedValue: Long,
    @JvmField val valueState: MutableIntState,
    @JvmField val state: MutableState<*>,
) : KeyboardActionHandler {

    /**
     * Nothing happens here besides forwarding; the default IME action runs only if the callee
     * calls performDefaultAction.
     */
    override fun onKeyboardAction(performDefaultAction: () -> Unit) {
        `flatNumberPickerLambda$6`(textFieldState, focusManager, callback, range, valueCallback, packedValue, valueState, state, performDefaultAction)
    }
}
