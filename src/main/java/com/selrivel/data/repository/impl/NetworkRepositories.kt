/*
 * Repositories over network and NTRIP data sources. The web-service repositories unwrap DTO fields
 * into plain values. Every one-shot call goes through networkResult, so failures come back as a
 * failed Result. The mountpoint repository passes its status flow and disconnect straight to the
 * source.
 */
package com.selrivel.data.repository.impl

import com.selrivel.data.model.Geomagnetic
import com.selrivel.data.model.MountpointStatus
import com.selrivel.data.model.NtripPosition
import com.selrivel.data.model.Sourcetable
import com.selrivel.data.network.source.GeoidHeightNetworkDataSource
import com.selrivel.data.network.source.GeomagneticNetworkDataSource
import com.selrivel.data.ntrip_client.MountpointNtripDataSource
import com.selrivel.data.ntrip_client.SourcetableNtripDataSource
import com.selrivel.data.repository.GeoidHeightRepository
import com.selrivel.data.repository.GeomagneticRepository
import com.selrivel.data.repository.NtripMountpointRepository
import com.selrivel.data.repository.NtripSourcetableRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow

/**
 * Inline, so a block that calls suspend functions works inside a suspend caller. Cancellation is
 * rethrown, other exceptions become a failure, and no dispatcher is changed here.
 */
private inline fun <T> networkResult(block: () -> T): Result<T> = try {
    Result.success(block())
} catch (e: CancellationException) {
    throw e
} catch (e: Exception) {
    Result.failure(e)
}

class GeomagneticRepositoryImpl(
    private val source: GeomagneticNetworkDataSource,
) : GeomagneticRepository {
    override suspend fun getGeomagnetic(latitude: Double, longitude: Double, altitude: Double, year: String): Result<Geomagnetic> =
        networkResult {
            val dto = source.getGeomagnetic(latitude, longitude, altitude, year)
            // Each field keeps only the value inside its DTO wrapper.
            Geomagnetic(
                declination = dto.declination.value,
                gridVariation = dto.gridVariation.value,
                inclination = dto.inclination.value,
                totalIntensity = dto.totalIntensity.value,
            )
        }
}

class GeoidHeightRepositoryImpl(
    private val source: GeoidHeightNetworkDataSource,
) : GeoidHeightRepository {
    override suspend fun getGeoidHeight(latitude: Double, longitude: Double): Result<Double> = networkResult {
        // Returns the Double held inside the height field.
        source.getGeoidHeight(latitude, longitude).height.value
    }
}

class NtripMountpointRepositoryImpl(
    private val source: MountpointNtripDataSource,
) : NtripMountpointRepository {
    override fun checkCorrectionStream(
        host: String,
        port: Int,
        mountpoint: String,
        login: String,
        password: String,
    ): Flow<MountpointStatus> = source.checkCorrectionStream(host, port, mountpoint, login, password)

    /**
     * Delegates to the source's disconnect; the repository holds no connection state of its own.
     */
    override fun disconnect() = source.disconnect()
}

/**
 * The caster's streams in the order RtcmFirstComparator puts them.
 */
class NtripSourcetableRepositoryImpl(
    private val source: SourcetableNtripDataSource,
) : NtripSourcetableRepository {
    /**
     * Sorts the raw records before mapping them. A null format or identifier becomes empty text,
     * and latitude and longitude are narrowed to Float.
     */
    override suspend fun getSourcetableList(serverIp: String, serverPort: Int): Result<List<Sourcetable>> = networkResult {
        source.getSourcetableList(serverIp, serverPort)
            .sortedWith(RtcmFirstComparator())
            .map { record ->
                Sourcetable(
                    mountpoint = record.mountpoint,
                    format = record.format ?: "",
                    identifier = record.identifier ?: "",
                    position = NtripPosition(record.latitude.toFloat(), record.longitude.toFloat()),
                )
            }
    }
}
