/*
 * Four sync states, declared from NOT_READY to VEHICLE_SYNCED, so their ordinals run 0 to 3.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.cojail.implement

enum class CojailSyncState(){
    NOT_READY,
    READY_TO_SYNC,
    FIELD_ACCEPTED,
    VEHICLE_SYNCED
}
