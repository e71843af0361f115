/*
 * Callback that GdprDilaog calls with its action type name when the user accepts.
 */
package com.lanvilin.gps_guidance.ui.dialog.gdpr

interface GdprClickListener {
    fun onGdprAccept(loginTypeName: String)
}
