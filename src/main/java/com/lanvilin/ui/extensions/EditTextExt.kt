/*
 * Helpers to read, set and observe the text of an EditText or SearchView. The observing ones turn
 * listener callbacks into a callbackFlow that first emits the current text, then each change, and
 * removes the listener when collection stops.
 */
package com.lanvilin.ui.extensions

import android.text.Editable
import android.widget.EditText
import androidx.appcompat.widget.SearchView
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.onStart

fun EditText.hasText(): Boolean = text?.isNotBlank().orFalse()

fun EditText.textTrimOrEmpty(): String = text?.toString()?.trim().orEmpty()

fun EditText.textOrEmpty(): String = text?.toString().orEmpty()

fun Editable?.textOrEmpty(): String = this?.toString().orEmpty()

fun EditText.setTextIfNotEquals(value: String?) {
    // Comparing first skips setText when the value is already shown, so the cursor stays put;
    // otherwise the cursor moves to the end.
    if (text?.toString() != value) {
        setText(value)
        setSelection(value?.length.orByDefault(0))
    }
}

fun EditText.textChanges(): Flow<CharSequence?> = callbackFlow<CharSequence?> {
    val listener = TextChangesListener(this)
    addTextChangedListener(listener)
    // Detaching on close means edits made after cancellation no longer reach this flow.
    awaitClose { removeTextChangedListener(listener) }
}.onStart { emit(text) }

fun SearchView.textChanges(): Flow<String> = callbackFlow<String> {
    val listener = SearchQueryListener(this)
    setOnQueryTextListener(listener)
    // A SearchView keeps one query listener, so this clears whatever listener is current.
    awaitClose { setOnQueryTextListener(null) }
}.onStart { emit(query.toString()) }

fun EditText.postText(text: CharSequence?) {
    // Deferred through the view's message queue, so it runs after the current UI work.
    post { setText(text) }
}
