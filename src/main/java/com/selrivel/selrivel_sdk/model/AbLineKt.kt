/*
 * Maps AbLine to two EcuDto layouts, one flat legacy and one nested, and maps only the legacy DTO
 * back to AbLine.
 */
package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbAbLineDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbAbLineLegacyDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbAbLineWrapperDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbPointDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto

/**
 * Legacy layout puts the four coordinates in separate steer fields.
 */
internal fun AbLine.asAsbDeviceLegacyDto() = EcuDto(
    AsbAbLineLegacyDto(
        steerALat = aLatitude,
        steerALng = aLongitude,
        steerBLat = bLatitude,
        steerBLng = bLongitude
    )
)

/**
 * Nested layout builds an AsbPointDto for each point and puts both inside a wrapper.
 */
internal fun AbLine.asAsbDeviceDto() = EcuDto(
    AsbAbLineWrapperDto(
        AsbAbLineDto(
            pointA = AsbPointDto(aLatitude, aLongitude),
            pointB = AsbPointDto(bLatitude, bLongitude)
        )
    )
)

/**
 * Inverse of asAsbDeviceLegacyDto, with each field mapped one to one.
 */
internal fun AsbAbLineLegacyDto.asExternalModel() = AbLine(
    aLatitude = steerALat,
    aLongitude = steerALng,
    bLatitude = steerBLat,
    bLongitude = steerBLng
)
