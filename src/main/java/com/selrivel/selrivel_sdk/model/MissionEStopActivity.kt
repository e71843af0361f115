/*
 * Holds the integer eStop value of a mission emergency-stop activity.
 */
package com.selrivel.selrivel_sdk.model

data class MissionEStopActivity(val eStop: Int)
