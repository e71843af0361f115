/*
 * Holds a provider preset as stored in Firebase; because every field has a default, the class can
 * be built with no arguments, which deserializers use.
 */
package com.lanvilin.data.model

data class NtripProviderFirebasePresetDto(
    val country: String = "",
    val email: String = "",
    val mountPoint: String = "",
    val ntripProviderName: String = "",
    val region: List<String> = emptyList(),
    val registrationLink: String = "",
    val rolloutPartList: List<String> = emptyList(),
    val serverIp: String = "",
    val serverUrl: String = "",
    val serverPort: String = "",
    val status: String = ""
)
