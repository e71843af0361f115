/*
 * Defines an internal unchecked exception that carries no message or cause.
 */
package com.lanvilin.gps_guidance.exception

internal class NavigationNotConfiguredException : RuntimeException()
