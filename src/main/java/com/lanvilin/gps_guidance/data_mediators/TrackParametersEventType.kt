/*
 * Lists the operation kinds carried by TrackUTurnParametersEvent: create, read, update and delete.
 */
package com.lanvilin.gps_guidance.data_mediators

enum class TrackParametersEventType {
    CREATE, READ, UPDATE, DELETE
}
