/*
 * Holds the message and status strings of an upload outcome, both required.
 */
package com.lanvilin.domain.entity.layer

data class UploadEntityResult(
    val message: String,
    val status: String
)
