/*
 * Converts tram lines between the sync payload and the datastore model, with the caller supplying
 * local ids in one direction and remote URIs in the other. Pattern and display fields are copied
 * unchanged both ways.
 */
package com.lanvilin.gps_guidance.data.mapper

import com.lanvilin.datastore.model.track.TramLine

import mobi.lanvilin.sync.data.TramLineSync

/**
 * id is set to 0.
 */
fun TramLineSync.toTramLineDB(orgId: Int, routeId: Int, implementId: Int) = TramLine(
    id = 0,
    uri = syncUri,
    orgId = orgId,
    routeId = routeId,
    implementId = implementId,
    name = name,
    startLineNumber = startLineNumber,
    skipLine = skipLine,
    offsetFromLine = offsetFromLine,
    widthBetweenLines = widthBetweenLines,
    tramLineColor = tramLineColor,
    isFavorite = isFavorite,
)

/**
 * implementUri may be null even though the datastore side takes a non-null implementId, and
 * isFavorite is always sent as 0 whatever the local value.
 */
fun TramLine.toTramLineSync(orgUri: String, routeUri: String, implementUri: String?) = TramLineSync(
    syncUri = uri,
    orgUri = orgUri,
    routeUri = routeUri,
    implementUri = implementUri,
    name = name,
    startLineNumber = startLineNumber,
    skipLine = skipLine,
    offsetFromLine = offsetFromLine,
    widthBetweenLines = widthBetweenLines,
    tramLineColor = tramLineColor,
    isFavorite = 0,
)
