/*
 * Maps track U-turn parameters in two directions: between the sync payload and the datastore
 * model, and from the UI database model to the domain entity. Sync to datastore sets id to 0,
 * takes syncUri as uri, and takes orgId and trackId from the caller. Datastore to sync sends uri
 * as syncUri, together with org and track URIs resolved by the caller. The UI model feeds two
 * entity shapes. The upsert shape copies every turn setting. The delete shape carries only trackId
 * and status.
 */
package com.lanvilin.gps_guidance.data.mapper

import com.lanvilin.datastore.model.TrackUTurnParameters
import com.lanvilin.domain.entity.track.TrackUTurnParametersEntity
import com.alvorix.lanvilin.db.entity.track.TrackUTurnParameters as UITrackUTurnParameters

import mobi.lanvilin.sync.data.TrackUTurnParametersSync

/**
 * Converters for TrackUTurnParametersSync and TrackUTurnParameters.
 */
fun TrackUTurnParametersSync.toTrackUTurnParametersDB(orgId: Int, trackId: Int) = TrackUTurnParameters(
    id = 0,
    uri = syncUri,
    orgId = orgId,
    trackId = trackId,
    status = status,
    isEnabled = isEnabled,
    vehicleTurnRadius = vehicleTurnRadius,
    minWheelTurnTime = minWheelTurnTime,
    maxTurnSpeed = maxTurnSpeed,
    initialPassIndex = initialPassIndex,
    initialTurnSide = initialTurnSide,
    skipPasses = skipPasses,
    isUTurnOnField = isUTurnOnField
)
/**
 * No local id is sent; the record is identified remotely by its uri and the caller-supplied orgUri
 * and trackUri.
 */
fun TrackUTurnParameters.toTrackUTurnParametersSync(orgUri: String, trackUri: String) = TrackUTurnParametersSync(
    syncUri = uri,
    orgUri = orgUri,
    trackUri = trackUri,
    status = status,
    isEnabled = isEnabled,
    vehicleTurnRadius = vehicleTurnRadius,
    minWheelTurnTime = minWheelTurnTime,
    maxTurnSpeed = maxTurnSpeed,
    initialPassIndex = initialPassIndex,
    initialTurnSide = initialTurnSide,
    skipPasses = skipPasses,
    isUTurnOnField = isUTurnOnField,
)

/**
 * Converters for TrackUTurnParameters from UI with db models
 */

fun UITrackUTurnParameters.toUpsertTrackUTurnParametersEntity() = TrackUTurnParametersEntity(
    trackId = trackId,
    status = status,
    isEnabled = isEnabled,
    vehicleTurnRadius = vehicleTurnRadius,
    minWheelTurnTime = minWheelTurnTime,
    maxTurnSpeed = maxTurnSpeed,
    initialPassIndex = initialPassIndex,
    initialTurnSide = initialTurnSide,
    skipPasses = skipPasses,
    isUTurnOnField = isUTurnOnField,
)

/**
 * Only trackId and status are set, so every turn setting is left at the entity's defaults instead
 * of the UI values.
 */
fun UITrackUTurnParameters.toDeleteTrackUTurnParametersEntity() = TrackUTurnParametersEntity(
    trackId = trackId,
    status = status,
)
