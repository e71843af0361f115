/*
 * Exception thrown with a fixed message when point A is missing or invalid.
 */
package com.lanvilin.passbuilder.exception

class InvalidPointAException : PassBuilderException(MESSAGE) {
    companion object {
        private const val MESSAGE = "Point A is invalid or null"
    }
}
