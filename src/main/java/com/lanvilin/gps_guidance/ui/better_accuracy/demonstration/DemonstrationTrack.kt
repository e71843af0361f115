/*
 * One demo track; the presenter saves its ip and port when it is picked.
 */
package com.lanvilin.gps_guidance.ui.better_accuracy.demonstration

data class DemonstrationTrack(
    val pattern: String,
    val accuracy: String,
    val ip: String,
    val port: String
)
