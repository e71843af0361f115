/*
 * Serializable value record with no defaults, so every field must be supplied.
 */
package com.lanvilin.domain.entity.implement

import java.io.Serializable

data class OperationType(
    val id: Int,
    val name: String,
    val uri: String,
    val resName: Int,
    val resIcon: Int,
    val resColor: String
) : Serializable
