/*
 * Callback invoked when an implement is lifted up.
 */
package com.lanvilin.gps_guidance.recorder

interface ImplementLiftUpListener {
    fun onImplementLiftUp()
}
