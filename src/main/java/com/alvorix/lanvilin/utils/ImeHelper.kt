package com.alvorix.lanvilin.utils

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText

object ImeHelper {

    fun setImeOnDoneListener(doneEditText: EditText?, listener: () -> Unit) {
        doneEditText?.setOnEditorActionListener { _, actionId, event ->
            // Hardware Enter fires only on key up; the event is consumed on key down as well
            if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.action == KeyEvent.ACTION_UP) {
                    listener.invoke()
                }
                true
            } else if (actionId == EditorInfo.IME_ACTION_DONE) {
                listener.invoke()
                true
            } else {
                // False lets other editor actions fall through to default handling.
                false
            }
        }
    }
}
