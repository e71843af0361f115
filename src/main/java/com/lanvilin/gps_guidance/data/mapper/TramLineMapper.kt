package com.lanvilin.gps_guidance.data.mapper

import com.lanvilin.datastore.model.track.TramLine

import mobi.lanvilin.sync.data.TramLineSync

/**
 * id is set to 0, and sync names map to local ones, e.g. skipLine to skipLineRate.
 */
fun TramLineSync.toTramLineDB(orgId: Int, routeId: Int, implementId: Int) = TramLine(
    id = 0,
    uri = syncUri,
    orgId = orgId,
    routeId = routeId,
    implementationId = implementId,
    name = name,
    startNumber = startLineNumber,
    skipLineRate = skipLine,
    offsetFromLine = offsetFromLine,
    widthBetweenLines = widthBetweenLines,
    color = tramLineColor,
    isFavorite = isFavorite,
)

/**
 * isFavorite is always sent as 0 whatever the local value, and implementUri may be null.
 */
fun TramLine.toTramLineSync(orgUri: String, routeUri: String, implementUri: String?) = TramLineSync(
    syncUri = uri,
    syncAccountUri = orgUri,
    syncRouteUri = routeUri,
    syncImplementUri = implementUri,
    name = name,
    startLineNumber = startNumber,
    skipLine = skipLineRate,
    offsetFromLine = offsetFromLine,
    widthBetweenLines = widthBetweenLines,
    tramLineColor = color,
    isFavorite = 0,
)
