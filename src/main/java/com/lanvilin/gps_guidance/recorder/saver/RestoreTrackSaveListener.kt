/*
 * Callback receiving the id of a restored track once it is saved.
 */
package com.lanvilin.gps_guidance.recorder.saver

interface RestoreTrackSaveListener {
    fun onRestoredTrackSaved(trackId : Long)
}
