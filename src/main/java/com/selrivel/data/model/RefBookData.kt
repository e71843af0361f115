/*
 * Maps a RefBookDTO field by field onto a SteerReadyTractorsGroup.TractorsItem, passing a null
 * handshake through unchanged.
 */
package com.selrivel.data.model

import com.selrivel.selrivel_domain.models.SteerReadyTractorsGroup

fun RefBookDTO.toDomain() =
    SteerReadyTractorsGroup.TractorsItem(
        id = id,
        brand = brand,
        model = model,
        verified = verified,
        handshake = handshake,
    )
