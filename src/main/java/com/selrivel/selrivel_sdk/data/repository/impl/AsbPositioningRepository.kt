/*
 * Reads and sets the steering's satellite set and allowed fix types. Getters map the source DTO to
 * the model. Setters send the model's DTO and map the device's reply from its nesting field, all
 * inside deviceResult so that errors arrive as a failed Result.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.asb.asExternalModel
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbPositioningDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.PositioningRepository
import com.selrivel.selrivel_sdk.model.FixTypes
import com.selrivel.selrivel_sdk.model.SatelliteSet
import com.selrivel.selrivel_sdk.model.asAsbDeviceDto

internal class AsbPositioningRepository(
    private val deviceSource: AsbPositioningDeviceDataSource,
) : PositioningRepository {

    override suspend fun getSatelliteSet(): Result<SatelliteSet> = deviceResult {
        deviceSource.getSatelliteSet().asExternalModel()
    }

    override suspend fun setSatelliteSet(satellites: SatelliteSet): Result<SatelliteSet> = deviceResult {
        // The returned set is what the device answers, not the argument passed in.
        deviceSource.setSatelliteSet(satellites.asAsbDeviceDto()).nesting.asExternalModel()
    }

    override suspend fun getAllowedFixTypes(): Result<FixTypes> = deviceResult {
        deviceSource.getFixTypes().asExternalModel()
    }

    override suspend fun setAllowedFixTypes(fixTypes: FixTypes): Result<FixTypes> = deviceResult {
        deviceSource.setFixTypes(fixTypes.asAsbDeviceDto()).nesting.asExternalModel()
    }
}
