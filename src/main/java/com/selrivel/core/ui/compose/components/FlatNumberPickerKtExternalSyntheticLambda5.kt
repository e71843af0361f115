/*
 * Implements InputTransformation by handing the buffer of pending edits to
 * flatNumberPickerLambda$5, together with the callbacks, IntRange, packed Long and state holders.
 */
package com.selrivel.core.ui.compose.components

import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.TextFieldBuffer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

class FlatNumberPickerKtExternalSyntheticLambda5(
    @JvmField val callback: Function1<*, *>,
    @JvmField val range: IntRange,
    @JvmField val valueCallback: Function1<*, *>,
    @JvmField val packedValue: Long,
    @JvmField val valueState: MutableIntState,
    @JvmField val state: MutableState<*>,
) : InputTransformation {

    override fun TextFieldBuffer.transformInput() {
        // Compose runs this before an edit is committed to the text field state, so any changes
        // the callee makes through this receiver buffer are what gets kept.
        `flatNumberPickerLambda$5`(callback, range, valueCallback, packedValue, valueState, state, this)
    }
}
