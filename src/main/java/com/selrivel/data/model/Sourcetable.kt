/*
 * Describes one mountpoint entry with its format, identifier and NtripPosition.
 */
package com.selrivel.data.model

data class Sourcetable(
    val mountpoint: String,
    val format: String,
    val identifier: String,
    val position: NtripPosition,
)
