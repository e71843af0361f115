/*
 * Builds repository instances on request by mapping a repository interface class to one of the
 * factory extension functions, passing the IO dispatcher to each. The NtripProviderRepository and
 * StaticPositionRepository branches also pass a Context, so initContext must run before those two
 * are created; the other branches never read it. The reified create overload forwards to the
 * Class-based one, and that is where a new repository type has to be registered.
 */
package com.selrivel.data.repository

import android.content.Context
import com.selrivel.data.repository.factory.createFirmwareFileRepository
import com.selrivel.data.repository.factory.createFirmwarePackRepository
import com.selrivel.data.repository.factory.createGeoidHeightRepository
import com.selrivel.data.repository.factory.createGeomagneticRepository
import com.selrivel.data.repository.factory.createNtripMountpointRepository
import com.selrivel.data.repository.factory.createNtripProviderRepository
import com.selrivel.data.repository.factory.createNtripSourcetableRepository
import com.selrivel.data.repository.factory.createStaticPositionRepository
import com.selrivel.data.repository.factory.createSteerReadyRefRepository
import com.selrivel.data.repository.factory.createSupportConfigRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object SelrivelDataFactory {

    /**
     * Only the NTRIP provider and static position branches read this, and reading it before
     * initContext throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    @JvmStatic
    fun initContext(context: Context) {
        this.context = context
    }

    /**
     * Lets Kotlin callers write create<GeomagneticRepository>() with Dispatchers.IO as the
     * default; Java cannot call reified inline functions, so Java callers use the Class overload.
     */
    inline fun <reified T : SelrivelDataRepository> create(
        ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    ): T {
        return create(T::class.java, ioDispatcher)
    }

    fun <T : SelrivelDataRepository> create(
        modelClass: Class<T>,
        ioDispatcher: CoroutineDispatcher
    ): T {
        // Branches match by exact Class equality, so asking for an Impl class or a subinterface
        // falls to the error branch and throws IllegalStateException. The unchecked cast to T
        // relies on each factory function returning the interface its branch matched.
        return when {
            modelClass == GeomagneticRepository::class.java -> {
                createGeomagneticRepository(ioDispatcher)
            }

            modelClass == GeoidHeightRepository::class.java -> {
                createGeoidHeightRepository(ioDispatcher)
            }

            modelClass == FirmwarePackRepository::class.java -> {
                createFirmwarePackRepository(ioDispatcher)
            }

            modelClass == FirmwareFileRepository::class.java -> {
                createFirmwareFileRepository(ioDispatcher)
            }

            modelClass == SupportConfigRepository::class.java -> {
                createSupportConfigRepository(ioDispatcher)
            }

            modelClass == NtripProviderRepository::class.java -> {
                createNtripProviderRepository(context, ioDispatcher)
            }

            modelClass == StaticPositionRepository::class.java -> {
                createStaticPositionRepository(context, ioDispatcher)
            }

            modelClass == NtripMountpointRepository::class.java -> {
                createNtripMountpointRepository(ioDispatcher)
            }

            modelClass == NtripSourcetableRepository::class.java -> {
                createNtripSourcetableRepository(ioDispatcher)
            }

            modelClass == SteerReadyRefProfileRepository::class.java -> {
                createSteerReadyRefRepository(ioDispatcher)
            }

            else -> error("Unknown repository class: $modelClass")
        } as T
    }
}
