/*
 * Converts section records between the datastore Section, the domain SectionEntity, the
 * SectionEntitySync payload and the NavigationSectionControl used by the map. Only the paths that
 * involve SectionEntity pass sectionWidth and disableDistance through LengthConverter: datastore
 * values go through fromMeterToSystemValue and come back through fromSystemValueToMeter. The sync
 * mappings copy every value unchanged, so the payload carries the same units as the datastore
 * Section. Local ids and remote URIs are never looked up here; the caller supplies them.
 */
package com.lanvilin.gps_guidance.data.mapper

import com.lanvilin.datastore.model.section.Section
import com.lanvilin.domain.converter.LengthConverter
import com.lanvilin.domain.entity.vehicle.SectionEntity
import com.lanvilin.gps_guidance.maps.model.section_control.NavigationSectionControl
import com.lanvilin.gps_guidance.maps.model.section_control.SectionState

import mobi.lanvilin.sync.data.SectionEntitySync

/**
 * Copies the fields across and converts sectionWidth and disableDistance with
 * fromMeterToSystemValue; the Section's orgId is dropped because SectionEntity has no such field.
 */
fun Section.toSectionEntity(lengthConverter: LengthConverter): SectionEntity =
    with(this) {
        SectionEntity(
            id = id,
            uri = uri,
            vehicleId = vehicleId,
            sectionNumber = sectionNumber,
            sectionWidth = lengthConverter.fromMeterToSystemValue(sectionWidth),
            valueRate = valueRate,
            disableDistance = lengthConverter.fromMeterToSystemValue(disableDistance),
            disablePercentage = disablePercentage
        )
    }

/**
 * Mirrors toSectionEntity with fromSystemValueToMeter; orgId must come from the caller because the
 * entity carries none.
 */
fun SectionEntity.toSection(orgId: Int, lengthConverter: LengthConverter): Section =
    with(this) {
        com.lanvilin.datastore.model.section.Section(
            id = id,
            uri = uri,
            orgId = orgId,
            vehicleId = vehicleId,
            sectionNumber = sectionNumber,
            sectionWidth = lengthConverter.fromSystemValueToMeter(sectionWidth),
            valueRate = valueRate,
            disableDistance = lengthConverter.fromSystemValueToMeter(disableDistance),
            disablePercentage = disablePercentage,
        )
    }

/**
 * Converter from Section to SectionEntitySync
 */

fun Section.toSectionSync(
    orgUri: String,
    vehicleUri: String,
) = SectionEntitySync(
    syncUri = uri,
    orgUri = orgUri,
    vehicleUri = vehicleUri,
    sectionNumber = sectionNumber,
    sectionWidth = sectionWidth,
    valueRate = valueRate,
    disablePercentage = disablePercentage,
    disableDistance = disableDistance
)
/**
 * id is 0 because the payload has only syncUri; org and vehicle ids come from the caller, and
 * values are copied without LengthConverter, matching toSectionSync.
 */
fun SectionEntitySync.toSection(
    orgId: Int,
    vehicleId: Int,
) = Section(
    id = 0,
    uri = syncUri,
    orgId = orgId,
    vehicleId = vehicleId,
    sectionNumber = sectionNumber,
    sectionWidth = sectionWidth,
    valueRate = valueRate,
    disableDistance = disableDistance,
    disablePercentage = disablePercentage,
)

/**
 * Every control starts as OFF_AUTOMATIC, and its width goes back through fromSystemValueToMeter;
 * disableDistance and disablePercentage are not carried over.
 */
fun SectionEntity.toNavigationSectionControl(
    lengthConverter: LengthConverter,
) = NavigationSectionControl(
    number = sectionNumber,
    state = SectionState.OFF_AUTOMATIC,
    valueRate = valueRate,
    width = lengthConverter.fromSystemValueToMeter(sectionWidth)
)
