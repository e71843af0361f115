/*
 * Extension helpers for Fragments and Activities that hide the soft keyboard and drop focus from a
 * Material text field. Both hideKeyboard variants get the input method service and hide against
 * the focused view's window token, falling back to a broader token. Both clearFocusOnInputLayout
 * variants post their work to the edit text's message queue.
 */
package com.lanvilin.gps_guidance.utils

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.fragment.app.Fragment

import com.google.android.material.textfield.TextInputLayout

fun Fragment.hideKeyboard() {
    val inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    if (inputMethodManager.isActive) {
        // Hides only; it never opens the keyboard.
        val windowToken = activity?.currentFocus?.windowToken ?: view?.windowToken
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
    }

}

fun Fragment.clearFocusOnInputLayout(
    inputLayout: TextInputLayout, editText: EditText
) {
    // Posting defers the clear until already queued work has run. Hint animation is off only
    // around the clearFocus call.
    editText.post {
        // Clear focus without animating the hint
        inputLayout.isHintAnimationEnabled = false
        editText.clearFocus()
        inputLayout.isHintAnimationEnabled = true
    }
}

fun Activity.hideKeyboard() {
    val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    if (inputMethodManager.isActive) {
        // The decor view's token covers the case where no view holds focus.
        val windowToken = currentFocus?.windowToken ?: window.decorView.windowToken
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
    }
}

fun Activity.clearFocusOnInputLayout(
    inputLayout: TextInputLayout, editText: EditText
) {
    editText.post {
        // Clear focus without animating the hint
        inputLayout.isHintAnimationEnabled = false
        editText.clearFocus()
        inputLayout.isHintAnimationEnabled = true
    }
}
