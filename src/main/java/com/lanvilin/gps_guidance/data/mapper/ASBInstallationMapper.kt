/*
 * Translates vehicle steering-controller installation profiles between the domain entity, the
 * datastore row and the sync payload. The row holds lengths in meters and offsets as signed
 * numbers, while the entity holds lengths in the user's system units with a side per offset.
 * LengthConverter bridges the units in both entity directions. The sync mappings copy the row's
 * values as they are, so synced data stays in meters, and they turn the active flag between an Int
 * and a Boolean.
 */
package com.lanvilin.gps_guidance.data.mapper

import com.lanvilin.datastore.model.ASBInstallation
import com.lanvilin.domain.common.extention.asBoolean
import com.lanvilin.domain.common.extention.asInt
import com.lanvilin.domain.converter.LengthConverter
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.ControllerPlacement
import com.lanvilin.domain.entity.vehicle.InstallationType
import com.lanvilin.domain.entity.vehicle.OffsetEntity
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import mobi.lanvilin.sync.data.AsbInstallationSync

/**
 * Each length is converted from system units to meters before storing, and the caller provides the
 * organisation and stock keys the entity lacks.
 */
internal fun ASBInstallationEntity.toAsbInstallation(
    orgId: Int,
    stockId: Int,
    lengthConverter: LengthConverter
) = ASBInstallation(
    id = id,
    orgId = orgId,
    name = profileName,
    controllerPlacement = controllerPlacement.name,
    equipmentStockId = stockId,
    wheelBase = lengthConverter.fromSystemValueToMeter(wheelBase),
    wheelWidth = lengthConverter.fromSystemValueToMeter(backAxis),
    height = lengthConverter.fromSystemValueToMeter(positionHeight),
    offsetLeftRight = if (leftRightOffsetPosition == OffsetPosition.RIGHT) {
        // A RIGHT position stores the offset as negative: a leftRightOffsetValue of 0.5 with RIGHT
        // is converted as -0.5, while any other position keeps it positive.
        lengthConverter.fromSystemValueToMeter(-1 * leftRightOffsetValue)
    } else {
        lengthConverter.fromSystemValueToMeter(leftRightOffsetValue)
    },
    offsetBackForward = if (frontBackOffsetPosition == OffsetPosition.RIGHT) {
        // The front/back offset takes the same sign rule, negating only when its position equals
        // OffsetPosition.RIGHT.
        lengthConverter.fromSystemValueToMeter(-1 * frontBackOffsetValue)
    } else {
        lengthConverter.fromSystemValueToMeter(frontBackOffsetValue)
    },
    vehicleId = vehicleId,
    isActive = isActive.asInt(),
    controllerYawn = calibrationBearing,
    installationType = installationType,
    isCanInstallation = isCanInstallation.asInt()
)

/**
 * Meters are converted back to system units, and the entity records which units those are;
 * OffsetEntity.fromDouble receives the signed value. isCalibrated is true only when both
 * controllerPitch and controllerTilt are non-null, and an unknown controllerPlacement string makes
 * valueOf throw.
 */
internal fun ASBInstallation.toAsbInstallationEntity(
    deviceSerialNumber: String,
    lengthConverter: LengthConverter
) = ASBInstallationEntity(
    id = id,
    vehicleId = vehicleId,
    deviceId = deviceSerialNumber,
    profileName = name,
    lengthUnits = lengthConverter.getSystemLengthUnits(),
    controllerPlacement = ControllerPlacement.valueOf(controllerPlacement),
    wheelBase = lengthConverter.fromMeterToSystemValue(wheelBase),
    backAxis = lengthConverter.fromMeterToSystemValue(wheelWidth),
    positionHeight = lengthConverter.fromMeterToSystemValue(height),
    frontOffset = OffsetEntity.fromDouble(lengthConverter.fromMeterToSystemValue(offsetBackForward)),
    leftOffset = OffsetEntity.fromDouble(lengthConverter.fromMeterToSystemValue(offsetLeftRight)),
    isActive = isActive.asBoolean(),
    isCalibrated = controllerPitch != null && controllerTilt != null,
    calibrationBearing = controllerYawn,
    installationType = installationType,
    isCanInstallation = isCanInstallation.asBoolean(),
)

internal fun ASBInstallation.toAsbInstallationSync(
    orgUri: String,
    vehicleUri: String,
    stockUri: String
): AsbInstallationSync {
    // The labelled this@toAsbInstallationSync is needed inside apply because the payload and the
    // row share property names, and an unqualified name would resolve to the payload itself.
    return AsbInstallationSync().apply {
        this.name = this@toAsbInstallationSync.name
        this.orgUri = orgUri
        this.syncUri = this@toAsbInstallationSync.uri
        this.equipmentStockUri = stockUri
        this.wheelBase = this@toAsbInstallationSync.wheelBase
        this.wheelWidth = this@toAsbInstallationSync.wheelWidth
        this.height = this@toAsbInstallationSync.height
        this.offsetLeftRight = this@toAsbInstallationSync.offsetLeftRight
        this.offsetBackForward = this@toAsbInstallationSync.offsetBackForward
        this.offsetOverGround = this@toAsbInstallationSync.offsetOverGround
        this.orientationX = this@toAsbInstallationSync.orientationX
        this.orientationY = this@toAsbInstallationSync.orientationY
        this.orientationZ = this@toAsbInstallationSync.orientationZ
        this.vehicleUri = vehicleUri
        this.controllerPlacement = this@toAsbInstallationSync.controllerPlacement
        // Only an isActive of exactly 1 counts as selected; 0 or any other number gives false.
        this.isSelected = this@toAsbInstallationSync.isActive == 1
        this.controllerTilt = this@toAsbInstallationSync.controllerTilt
        this.controllerPitch = this@toAsbInstallationSync.controllerPitch
        this.controllerYawn = this@toAsbInstallationSync.controllerYawn
        // The installation type travels as its enum name, which toAsbInstallationDB parses back
        // with valueOf.
        this.installationType = this@toAsbInstallationSync.installationType.name
        this.isCanInstallation = this@toAsbInstallationSync.isCanInstallation
    }
}

internal fun AsbInstallationSync.toAsbInstallationDB() : ASBInstallation{
    // id, orgId and vehicleId are not set here and keep the row's defaults. A null
    // installationType falls back to ONE_DEVICE, but a non-null name matching no constant throws.
    return ASBInstallation(
        uri = uri,
        name = name,
        controllerPlacement = controllerPlacement,
        wheelBase = wheelBase,
        wheelWidth = wheelWidth,
        height = height,
        offsetLeftRight = offsetLeftRight,
        offsetBackForward = offsetBackForward,
        isActive = if (isSelected) 1 else 0,
        offsetOverGround = offsetOverGround,
        orientationX = orientationX,
        orientationY = orientationY,
        orientationZ = orientationZ,
        controllerTilt = controllerTilt,
        controllerYawn = controllerYawn,
        controllerPitch = controllerPitch,
        installationType = installationType?.let{InstallationType.valueOf(it)} ?: InstallationType.ONE_DEVICE,
        isCanInstallation = isCanInstallation
    )
}
