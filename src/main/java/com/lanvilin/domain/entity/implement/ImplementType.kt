/*
 * Serializable value record where only operationType, name and sectionAble must be given; id
 * defaults to 0 and orgId to -1.
 */
package com.lanvilin.domain.entity.implement

import java.io.Serializable

data class ImplementType(
    val id: Int = 0,
    val uri: String = "",
    val orgId: Int = -1,
    val operationType: String,
    val name: String,
    val imageUrl: String? = null,
    val sectionAble: Boolean
) : Serializable
