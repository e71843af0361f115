/*
 * Describes one timed mission step for an implement, with its sequence number.
 */
package com.selrivel.selrivel_sdk.model

data class MissionActivity(
    val implement: Implement,
    val sequence: Int,
    val command: Command,
    val delay: Int,
    val duration: Int,
    val value: Int
)
