package com.selrivel.data.db.entity

/**
 * Only id has a default, 0; every other field must be supplied.
 */
data class NtripProviderEntity(
    val id: Int = 0,
    val name: String,
    val createDate: Long,
    val urlAddress: String,
    val ipAddress: String,
    val addressType: Int,
    val port: Int,
    val mountpoint: String,
    val login: String,
    val password: String,
)
