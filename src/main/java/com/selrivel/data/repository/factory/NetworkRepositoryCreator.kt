/*
 * Builds the two network-backed repositories, each wrapping a data source that calls a
 * GlobalMagnetClient service on the given dispatcher. The two functions differ only in the
 * AmentumType passed to buildService, and neither Impl class takes a dispatcher of its own.
 */
package com.selrivel.data.repository.factory

import com.selrivel.data.network.GlobalMagnetClient
import com.selrivel.data.network.source.GeoidHeightNetworkDataSource
import com.selrivel.data.network.source.GeomagneticNetworkDataSource
import com.selrivel.data.repository.SelrivelDataFactory
import com.selrivel.data.repository.GeoidHeightRepository
import com.selrivel.data.repository.GeomagneticRepository
import com.selrivel.data.repository.impl.GeoidHeightRepositoryImpl
import com.selrivel.data.repository.impl.GeomagneticRepositoryImpl
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

fun SelrivelDataFactory.createGeomagneticRepository(
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
): GeomagneticRepository {
    return GeomagneticRepositoryImpl(
        source = GeomagneticNetworkDataSource(
            amentumApi = GlobalMagnetClient.buildService(GlobalMagnetClient.AmentumType.GEOMAG),
            ioDispatcher = ioDispatcher,
        ),
    )
}

fun SelrivelDataFactory.createGeoidHeightRepository(
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
): GeoidHeightRepository {
    // GRAVITY is the service type used for geoid height, whereas GEOMAG is used for the
    // geomagnetic repository above.
    return GeoidHeightRepositoryImpl(
        source = GeoidHeightNetworkDataSource(
            amentumApi = GlobalMagnetClient.buildService(GlobalMagnetClient.AmentumType.GRAVITY),
            ioDispatcher = ioDispatcher,
        ),
    )
}
