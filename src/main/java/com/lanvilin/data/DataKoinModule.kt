/*
 * Wires the data layer into Koin by binding domain repository, provider and API-factory interfaces
 * to concrete implementations, spread over several private modules that parentModule merges into
 * the one public module. Named qualifiers keep the ping-only HTTP stack apart from other HTTP
 * objects and tag the NTRIP provider data sources. Most definitions are singletons, so one
 * instance, such as the ScanDeviceManager or the NTRIP mountpoint repository, is shared by
 * everything that resolves it. Dependencies resolved with get() but not defined here must come
 * from other Koin modules loaded together with parentModule, or resolution fails when the
 * definition is first created. getSelriVelScanner lets code outside injection build a scanner from
 * a factory that takes runtime parameters.
 */
package com.lanvilin.data

import android.content.Context
import android.net.wifi.WifiManager
import com.lanvilin.data.api.SelrivelApiFactory
import com.lanvilin.data.api.SelrivelApiFactoryImpl
import com.lanvilin.data.api.SteeringOverrideApiFactoryImp
import com.lanvilin.data.config.SelrivelRemoteConfigImpl
import com.lanvilin.data.network.PingService
import com.lanvilin.data.ntrip_providers.AntennaNtripProvidersDataSource
import com.lanvilin.data.ntrip_providers.FirebaseNtripProvidersDataSource
import com.lanvilin.data.reposiotry.AndroidContactsRepository
import com.lanvilin.data.reposiotry.AsbConfigRepositoryImpl
import com.lanvilin.data.reposiotry.AsbControllersScanRepository
import com.lanvilin.data.reposiotry.BaseStationManagerImpl
import com.lanvilin.data.reposiotry.CalibrationHeadingRepositoryImpl
import com.lanvilin.data.reposiotry.CheckConnectionRepositoryImpl
import com.lanvilin.data.reposiotry.DeviceManagerImpl
import com.lanvilin.data.reposiotry.PreciseSteeringRepositoryProviderImpl
import com.lanvilin.data.reposiotry.RtcmSourceRepositoryProviderImpl
import com.lanvilin.data.reposiotry.SimulationRepositoryProviderImpl
import com.lanvilin.data.reposiotry.SteeringMotorRepositoryImpl
import com.lanvilin.data.reposiotry.TiltRepositoryProviderImpl
import com.lanvilin.data.reposiotry.WheelCalibrationRepositoryImpl
import com.lanvilin.data.reposiotry.WifiNetworkRepository
import com.lanvilin.data.reposiotry.auto_steer.AutoSteerEcusSearchRepository
import com.lanvilin.data.reposiotry.can.AsbCanInfoRepositoryImpl
import com.lanvilin.data.reposiotry.connection.ScanDeviceManager
import com.lanvilin.data.reposiotry.connection.ScanDeviceManagerImpl
import com.lanvilin.data.reposiotry.connection.ServiceAsbDeviceConnector
import com.lanvilin.data.reposiotry.ntrip.AsbNtripProvidersDataRepository
import com.lanvilin.data.reposiotry.ntrip.MountPointProviderImpl
import com.lanvilin.data.source.FirebaseConfigDataSource
import com.lanvilin.data.source.RemoteConfigDataSource
import com.lanvilin.domain.ConstantsModule
import com.lanvilin.domain.config.SelrivelRemoteConfig
import com.lanvilin.domain.entity.Endpoint
import com.lanvilin.domain.repository.AsbConfigRepository
import com.lanvilin.domain.repository.BaseStationManager
import com.lanvilin.domain.repository.CalibrationBearingRepository
import com.lanvilin.domain.repository.CheckConnectionRepository
import com.lanvilin.domain.repository.ContactsRepository
import com.lanvilin.domain.repository.NetworkRepository
import com.lanvilin.domain.repository.PreciseSteeringRepositoryProvider
import com.lanvilin.domain.repository.RtcmSourceRepositoryProvider
import com.lanvilin.domain.repository.SteeringMotorRepository
import com.lanvilin.domain.repository.SteeringOverrideApiFactory
import com.lanvilin.domain.repository.can.AsbCanInfoRepository
import com.lanvilin.domain.repository.config.DeviceManager
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.domain.repository.ntrip.MountPointProvider
import com.lanvilin.domain.repository.ntrip.NtripProvidersDataRepository
import com.lanvilin.domain.repository.scan.ControllersScanRepository
import com.lanvilin.domain.repository.scan.EcusSearchRepository
import com.lanvilin.domain.repository.sim.SimulationRepositoryProvider
import com.lanvilin.domain.repository.tilt.TiltRepositoryProvider
import com.lanvilin.domain.repository.wheel_angle.WheelCalibrationRepositoryProvider
import com.selrivel.data.repository.SelrivelDataFactory
import com.selrivel.data.repository.NtripMountpointRepository
import com.selrivel.data.repository.NtripSourcetableRepository
import com.selrivel.selrivel_sdk.SelrivelScanner
import com.selrivel.selrivel_sdk.data.nmea.PositionRepository
import com.selrivel.model.DeviceType
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import okhttp3.OkHttpClient
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object DataKoinModule {

    /**
     * Koin keys each definition by type plus qualifier, so this one qualifier can label the
     * OkHttpClient, Gson and Retrofit below without clashing, and unqualified lookups of those
     * types never reach them.
     */
    private val pingRetrofitClient = named("pingRetrofitClient")
    /**
     * Qualifiers for NTRIP provider data sources; anything that needs one of these must ask for it
     * by the same name, as the FIRE_STORE lookup in repositoryModule does.
     */
    private val ntripProviderAntenna = named("ANTENNA")
    private val ntripProviderDb = named("DB")
    private val ntripProviderFireStore = named("FIRE_STORE")

    private val networkModule: Module = module {
        // Only the read timeout is raised to 30 seconds; connect and write timeouts stay at
        // OkHttp's defaults.
        single(pingRetrofitClient) {
            OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .build()
        }

        // get(pingRetrofitClient) in the Retrofit definition finds this Gson because the expected
        // parameter type is Gson, not because of the qualifier alone.
        single(pingRetrofitClient) {
            GsonBuilder().create()
        }

        // Retrofit requires the base URL to end with "/" and rejects it at build() otherwise, so
        // keep the trailing slash if the host changes (a bare address such as the system property
        // lanvilin.internet.check.host, when set, gets its "/" path from Retrofit's parsing).
        single(pingRetrofitClient) {
            // Both get(pingRetrofitClient) calls resolve by the expected type at each call site,
            // first the OkHttpClient and then the Gson.
            Retrofit.Builder()
                .baseUrl(System.getProperty("lanvilin.internet.check.host", "https://www.google.com/"))
                .client(get(pingRetrofitClient))
                .addConverterFactory(GsonConverterFactory.create(get(pingRetrofitClient)))
                .build()
        }

        // Exposed without a qualifier, so consumers like CheckConnectionRepositoryImpl get the
        // ping service with a plain get() while the Retrofit behind it stays qualified.
        single {
            get<Retrofit>(pingRetrofitClient).create(PingService::class.java)
        }

        // A factory, so every resolution looks the service up again; the non-null cast makes a
        // null return from getSystemService fail resolution with an exception.
        factory {
            get<Context>().getSystemService(Context.WIFI_SERVICE) as WifiManager
        }
    }

    private val asbConnectionModule: Module = module {
        // Single instance, so ServiceAsbDeviceConnector below and any other consumer share the
        // same scan manager and its state.
        single<ScanDeviceManager> {
            ScanDeviceManagerImpl(
                asbDevicesRepository = get(),
                controllersScanRepository = get(),
                scanTypesMapper = get()
            )
        }

        // Pulls in the shared ScanDeviceManager and the SelrivelApiFactory from apiFactoryModule.
        single<AsbReceiverConnector> {
            ServiceAsbDeviceConnector(
                context = get(),
                scanDeviceManager = get(),
                onConnectionChangeListener = get(),
                selrivelApiFactory = get(),
                database = get(),
                dynamicLogger = get(),
                lanvilinSettings = get()
            )
        }
    }

    private val autoSteerConnectionModule: Module = module {

        // Binds the ECU search and Wi-Fi network interfaces to their auto-steer implementations.
        single<EcusSearchRepository> {
            AutoSteerEcusSearchRepository(get())
        }

        single<NetworkRepository> {
            WifiNetworkRepository(get())
        }

    }

    private val dataSourceModule: Module = module {
        // One Firestore instance for the process.
        single {
            FirebaseFirestore.getInstance()
        }
        // Qualified so each provider source can be requested by name.
        single(ntripProviderAntenna) {
            AntennaNtripProvidersDataSource(get())
        }
        single(ntripProviderFireStore) {
            FirebaseNtripProvidersDataSource(get())
        }

        // FirebaseConfigDataSource is what SelrivelRemoteConfigImpl receives as its
        // remoteConfigDataSource.
        single<RemoteConfigDataSource> {
            FirebaseConfigDataSource(get())
        }
        single<MountPointProvider> {
            MountPointProviderImpl(repository = get())
        }
    }

    private val apiFactoryModule = module {

        // Both factories are singletons, so every repository that asks for an API factory shares
        // one instance.
        single<SteeringOverrideApiFactory> {
            SteeringOverrideApiFactoryImp(asbDevicesRepository = get())
        }
        single<SelrivelApiFactory> {
            SelrivelApiFactoryImpl(selrivelDevicesRepository = get())
        }
    }


    private val repositoryModule: Module = module {

        // Created once, so every consumer reads positions from the same repository object.
        single {
            PositionRepository()
        }

        // Combines the freshly looked-up WifiManager with the ping service for its connectivity
        // checks.
        single<CheckConnectionRepository> {
            CheckConnectionRepositoryImpl(
                context = get(),
                wifiManager = get(),
                pingService = get()
            )
        }

        single<RtcmSourceRepositoryProvider> {
            RtcmSourceRepositoryProviderImpl(
                get()
            )
        }
        // Mixes lookups: the Firestore source by the FIRE_STORE qualifier, the endpoint by the
        // ConstantsModule qualifier, and the rest by type only.
        single<NtripProvidersDataRepository> {
            AsbNtripProvidersDataRepository(
                firebaseDataSource = get(ntripProviderFireStore),
                ntripServerEndpoint = get(ConstantsModule.SELRIVEL_NTRIP_SERVER_ENDPOINT),
                spatiaDbNtripProvidersDataSource = get(),
                rtcmSourceRepositoryProvider = get(),
                selrivelDevicesRepository = get(),
                selrivelApiFactory = get()
            )
        }

        // Created through SelrivelDataFactory with Dispatchers.IO and kept as a singleton, so
        // BaseStationManagerImpl below receives this instance.
        single { SelrivelDataFactory.create(NtripMountpointRepository::class.java, Dispatchers.IO) }

        single<BaseStationManager> {
            // The endpoint is read once when the singleton is built, so host and port stay fixed
            // for the life of the BaseStationManager.
            val selrivelNtripEndpoint = get<Endpoint>(ConstantsModule.SELRIVEL_NTRIP_SERVER_ENDPOINT)
            BaseStationManagerImpl(
                ntripMountpointRepository = get(),
                host = selrivelNtripEndpoint.ipAddress,
                port = selrivelNtripEndpoint.port
            )
        }

        single<TiltRepositoryProvider> {
            TiltRepositoryProviderImpl(get())
        }

        single<WheelCalibrationRepositoryProvider> {
            WheelCalibrationRepositoryImpl(get())
        }

        // Uses the trailing-comma style; all five arguments resolve by type.
        single<AsbConfigRepository> {
            AsbConfigRepositoryImpl(
                asbDevicesRepository = get(),
                lengthConverter = get(),
                selrivelApiFactory = get(),
                lanvilinSettings = get(),
                asbInstallationRepository = get(),
            )
        }

        single<ContactsRepository> {
            AndroidContactsRepository(context = get())
        }

        // Same factory pattern as the mountpoint repository, keyed by its own class.
        single { SelrivelDataFactory.create(NtripSourcetableRepository::class.java, Dispatchers.IO) }

        // Each resolution builds a new scanner and needs the device-type list passed through
        // parametersOf, or resolution fails. The list is passed as an array, so an empty
        // list produces a scanner constructed with no types.
        factory { (scanDeviceTypes: List<DeviceType>) ->
            SelrivelScanner(scanDeviceTypes.toTypedArray())
        }

        // No constructor arguments; this is the instance ScanDeviceManagerImpl receives as
        // controllersScanRepository.
        single<ControllersScanRepository> { AsbControllersScanRepository() }

        single<CalibrationBearingRepository> {
            CalibrationHeadingRepositoryImpl(get())
        }

        // Joins the device repository with the Firebase-backed config source bound in
        // dataSourceModule.
        single<SelrivelRemoteConfig> {
            SelrivelRemoteConfigImpl(
                selrivelDevicesRepository = get(),
                remoteConfigDataSource = get()
            )
        }

        single<DeviceManager> {
            DeviceManagerImpl()
        }

        // Steering motor, precise steering and simulation all go through the shared
        // SelrivelApiFactory or a single resolved argument.
        single<SteeringMotorRepository> { SteeringMotorRepositoryImpl(selrivelApiFactory = get()) }

        single<PreciseSteeringRepositoryProvider> {
            PreciseSteeringRepositoryProviderImpl(
                get()
            )
        }

        single<SimulationRepositoryProvider> {
            SimulationRepositoryProviderImpl(
                get()
            )
        }
    }

    private val canModule = module {
        // CAN info reads through the same SelrivelApiFactory singleton.
        single<AsbCanInfoRepository> {
            AsbCanInfoRepositoryImpl(selrivelApiFactory = get())
        }
    }

    /**
     * The only public module. Singles are lazy by default in Koin, so the include order does not
     * decide creation order; an instance is built the first time something resolves it.
     */
    val parentModule = module {
        includes(
            dataSourceModule,
            networkModule,
            apiFactoryModule,
            repositoryModule,
            asbConnectionModule,
            autoSteerConnectionModule,
            canModule
        )
    }

    /**
     * The anonymous KoinComponent uses the global Koin context, so Koin must already be started
     * with parentModule. Reading value forces the lazy inject at once, and each call yields a new
     * scanner because the definition is a factory. For example, listOf(a, b) is wrapped by
     * parametersOf, destructured as the factory's first parameter and passed as a two-element
     * array.
     */
    fun getSelriVelScanner(scanDeviceTypes: List<DeviceType>): SelrivelScanner {
        return object : KoinComponent {
            val value: SelrivelScanner by inject { parametersOf(scanDeviceTypes) }
        }.value
    }
}
