/*
 * Support configuration record whose defaults let it build from empty data.
 */
package com.selrivel.data.firebase.dto

data class SupportConfigDto(
    val jsonConfig: String = "",
    val rolloutList: List<String> = emptyList(),
    val bannedList: List<String> = emptyList(),
    val status: String = "",
)
