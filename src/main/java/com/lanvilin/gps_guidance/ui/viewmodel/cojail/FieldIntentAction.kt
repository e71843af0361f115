/*
 * Field and track actions; CojailSender.sendTrackUpdate sends each constant's name verbatim as the
 * broadcast action.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.cojail

enum class FieldIntentAction {
    SYNC_FIELD,
    TRACK_START,
    TRACK_PAUSE,
    TRACK_SAVE,
    TRACK_DELETE,
    TRACK_RESUME,
    TRACK_CONTINUE
    ;
}
