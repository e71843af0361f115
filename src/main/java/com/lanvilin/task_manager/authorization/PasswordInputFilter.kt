package com.lanvilin.task_manager.authorization

import android.text.InputFilter
import android.text.Spanned

class PasswordInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence {
        // The whole chunk is kept only if every character in it is listed. Otherwise ""
        // drops it, so a lone space is rejected.
        return if (isCharacter(source.toString())) {
            source.toString()
        } else {
            ""
        }
    }

    private fun isCharacter(s: String): Boolean {
        return s.matches("[a-zA-Z0-9;:_'\",.#?!@$^()*-]+".toRegex())
    }
}
