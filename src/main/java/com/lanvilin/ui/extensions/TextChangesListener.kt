/*
 * Sends an EditText's text into a flow's channel on every change; the before and after callbacks
 * do nothing.
 */
package com.lanvilin.ui.extensions

import android.text.Editable
import android.text.TextWatcher
import kotlinx.coroutines.channels.ProducerScope

internal class TextChangesListener(
    private val scope: ProducerScope<CharSequence?>
) : TextWatcher {

    override fun afterTextChanged(s: Editable?) = Unit

    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) = Unit

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
        // trySend never blocks the UI thread; a value the channel refuses is lost.
        scope.trySend(s)
    }
}
