/*
 * Declares an unchecked exception, visible only inside its module, with no message or cause.
 */
package com.lanvilin.gps_guidance.exception

internal class ImplementConfigNotSetException : RuntimeException()
