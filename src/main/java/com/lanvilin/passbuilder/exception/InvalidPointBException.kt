/*
 * Exception thrown with a fixed message when point B is missing or invalid.
 */
package com.lanvilin.passbuilder.exception

class InvalidPointBException : PassBuilderException(MESSAGE) {
    companion object {
        private const val MESSAGE = "Point B is invalid or null"
    }
}
