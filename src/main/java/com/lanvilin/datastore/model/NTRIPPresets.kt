/*
 * Holds one stored NTRIP preset as an immutable value; every field has a default, with orgId at
 * -1, so it can be built without arguments.
 */
package com.lanvilin.datastore.model

data class NTRIPPresets(
    val id: Int = 0,
    val uri: String = "",
    val orgId: Int = -1,
    val name: String = "",
    val mountPoint: String = "",
    val serverIp: String = "",
    val serverUrl: String = "",
    val addressType: Int = 0,
    val port: String = "",
    val username: String = "",
    val password: String = "",
    val isRadioMode: Int = 0
) {
    companion object {
        const val TABLE_NAME = "ntrip_presets"
    }
}
