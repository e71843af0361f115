/*
 * Holds rollout configuration for a named group.
 */
package com.selrivel.data.firebase.dto

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor.
 */
data class GetAsbConfigDto(
    val bannedList: List<String> = emptyList(),
    val groupName: String = "",
    val params: List<String> = emptyList(),
    val rolloutList: List<String> = emptyList(),
    val status: String = ""
)
