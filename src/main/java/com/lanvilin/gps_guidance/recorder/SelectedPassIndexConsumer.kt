/*
 * Forwards each Int it accepts to the listener as the selected pass index; with a null listener
 * the value is dropped.
 */
package com.lanvilin.gps_guidance.recorder

import io.reactivex.functions.Consumer

internal class SelectedPassIndexConsumer(private val changed: OnSelectedPassChanged?) : Consumer<Int> {
    override fun accept(integer: Int) {
        changed?.onSelectedPassIndex(integer)
    }
}
