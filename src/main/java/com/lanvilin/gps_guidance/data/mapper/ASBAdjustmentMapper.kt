/*
 * Converts steering adjustment parameters between four shapes: the domain entity, the datastore
 * row, the sync payload and the SDK Fuzzy parameter set. Each function is a stateless field copy.
 * Where the source lacks organisation or installation keys, the caller supplies them. The
 * algorithm type travels as an enum constant, a version number or a name string, depending on the
 * target.
 */
package com.lanvilin.gps_guidance.data.mapper

import com.lanvilin.datastore.model.ASBAdjustment
import com.lanvilin.domain.entity.steer_ajustment.ASBAdjustmentEntity
import com.lanvilin.domain.entity.steer_ajustment.AlgorithmType
import com.selrivel.selrivel_sdk.model.Algorithm
import com.selrivel.selrivel_sdk.model.Fuzzy
import mobi.lanvilin.sync.data.AsbAdjustmentSync

/**
 * The entity carries no organisation, so the caller's orgId is stamped onto the row;
 * toASBAdjustmentEntity drops it again.
 */
internal fun ASBAdjustmentEntity.toASBAdjustment(orgId: Int): ASBAdjustment {
    return ASBAdjustment(
        id = id,
        orgId = orgId,
        asbInstallationId = asbInstallationId,
        name = name,
        outputLow = outputLow,
        outputHigh = outputHigh,
        distanceZero = distanceZero,
        distanceNear = distanceNear,
        distanceFar = distanceFar,
        courseZero = courseZero,
        courseNear = courseNear,
        courseFar = courseFar,
        algorithmType = algorithmType
    )
}

internal fun ASBAdjustment.toASBAdjustmentEntity(): ASBAdjustmentEntity {
    return ASBAdjustmentEntity(
        id = id,
        asbInstallationId = asbInstallationId,
        name = name,
        outputLow = outputLow,
        outputHigh = outputHigh,
        distanceZero = distanceZero,
        distanceNear = distanceNear,
        distanceFar = distanceFar,
        courseZero = courseZero,
        courseNear = courseNear,
        courseFar = courseFar,
        algorithmType = algorithmType
    )
}

/**
 * Arguments are positional, so their order must match the AsbAdjustmentSync constructor; a literal
 * false is sent instead of a value from this row, and the algorithm goes out as its version
 * number.
 */
internal fun ASBAdjustment.toASBAdjustmentSync(
    orgUri: String,
    installationUri: String
) : AsbAdjustmentSync {
    return AsbAdjustmentSync(
        uri,
        orgUri,
        name,
        installationUri,
        outputLow,
        outputHigh,
        distanceZero,
        distanceNear,
        distanceFar,
        courseZero,
        courseNear,
        courseFar,
        false,
        algorithmType.versionNumber
    )
}

/**
 * Fuzzy has no id, installation or name, so id and installation keep the entity defaults and name
 * is set blank; the o, d and t fields map to output, distance and course.
 */
internal fun Fuzzy.toASBAdjustmentEntity(algorithmType: AlgorithmType): ASBAdjustmentEntity {
    return ASBAdjustmentEntity(
        name = "",
        outputLow = oLow,
        outputHigh = oHigh,
        distanceZero = dZero,
        distanceNear = dNear,
        distanceFar = dFar,
        courseZero = tZero,
        courseNear = tNear,
        courseFar = tFar,
        algorithmType = algorithmType
    )
}

/**
 * A null SDK algorithm falls back to AB_SDU_FUZZY_1; otherwise value must equal a constant name
 * exactly, or valueOf throws IllegalArgumentException.
 */
internal fun Algorithm?.toAlgorithmType(): AlgorithmType =
    if (this == null) AlgorithmType.AB_SDU_FUZZY_1
    else AlgorithmType.valueOf(value)

internal fun ASBAdjustmentEntity.toASBFuzzy(): Fuzzy {
    return Fuzzy(
        oLow = outputLow,
        oHigh = outputHigh,
        dZero = distanceZero,
        dNear = distanceNear,
        dFar = distanceFar,
        tZero = courseZero,
        tNear = courseNear,
        tFar = courseFar
    )
}

/**
 * isSelected becomes 1 or 0, and installationId is -1 unless the caller passes one; an
 * algorithmType string matching no constant name makes valueOf throw.
 */
internal fun AsbAdjustmentSync.toAsbAdjustmentDb(
    orgId: Int,
    installationId: Int = -1
): ASBAdjustment {
    return ASBAdjustment(
        uri = uri,
        orgId = orgId,
        asbInstallationId = installationId,
        name = name,
        outputLow = outputLow,
        outputHigh = outputHigh,
        distanceZero = distanceZero,
        distanceNear = distanceNear,
        distanceFar = distanceFar,
        courseZero = courseZero,
        courseNear = courseNear,
        courseFar = courseFar,
        isSelected = if (isSelected) 1 else 0,
        algorithmType = AlgorithmType.valueOf(algorithmType)
    )
}
