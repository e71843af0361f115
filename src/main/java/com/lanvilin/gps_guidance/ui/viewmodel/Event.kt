package com.lanvilin.gps_guidance.ui.viewmodel

/**
 * Event is a simple wrapper for data that represents an event.
 */
open class Event<out T>(private val content: T) {

    var handled = false
        private set

    /**
     * Returns the content and prevents its use again.
     */
    fun pollContent(): T? {
        // Only the first call returns the content and later calls return null; peekContent ignores
        // this flag.
        return if (handled) {
            null
        } else {
            handled = true
            content
        }
    }

    /**
     * Returns the content, even if it's already been handled.
     */
    fun peekContent(): T {
        return content
    }
}
