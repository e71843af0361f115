/*
 * Receives the index of a newly selected pass from whoever reports it.
 */
package com.lanvilin.gps_guidance.recorder

interface OnSelectedPassChanged {
    fun onSelectedPassIndex(index: Int)
}
