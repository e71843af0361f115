/*
 * Declares an unchecked exception, internal to its module, with no message or cause.
 */
package com.lanvilin.gps_guidance.exception

internal class PassNotSetException : RuntimeException()
