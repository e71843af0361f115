/*
 * Supplies a new IllegalStateException on each call, reporting that autosteer isn't configured for
 * the session.
 */
package com.lanvilin.gps_guidance.recorder

internal object NoAutosteerError :
        () -> IllegalStateException {

    override fun invoke(): IllegalStateException =
            IllegalStateException("Autosteer is not configured to run during this session.")
}
