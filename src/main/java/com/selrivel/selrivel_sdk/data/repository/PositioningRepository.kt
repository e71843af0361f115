/*
 * Declares paired get and set calls for the satellite set and the allowed fix types. Each setter
 * returns a Result of the same type as its argument.
 */
package com.selrivel.selrivel_sdk.data.repository

import com.selrivel.selrivel_sdk.model.FixTypes
import com.selrivel.selrivel_sdk.model.SatelliteSet

interface PositioningRepository: DeviceRepository {

    suspend fun getSatelliteSet(): Result<SatelliteSet>

    suspend fun setSatelliteSet(satellites: SatelliteSet): Result<SatelliteSet>

    suspend fun getAllowedFixTypes(): Result<FixTypes>

    suspend fun setAllowedFixTypes(fixTypes: FixTypes): Result<FixTypes>
}
