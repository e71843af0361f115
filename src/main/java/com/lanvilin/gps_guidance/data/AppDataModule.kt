/*
 * Builds the Koin dependency graph for the app. Several private modules register repositories,
 * unit converters, use cases and ViewModels, and the public parentModule bundles them so that one
 * load makes every definition available. Each definition binds a concrete implementation to an
 * interface type. Each get() call resolves a constructor argument by its declared type at the
 * moment the owning definition is first requested. Because resolution is lazy, a definition may
 * use a type declared in another module, such as the LengthConverter that some repositories need,
 * but only when both modules are loaded together.
 */
package com.lanvilin.gps_guidance.data

import android.content.ContentResolver
import android.content.Context

import com.lanvilin.data.ntrip_providers.SpatiaDbNtripProvidersDataSource
import com.lanvilin.data.settings.LanvilinSettings
import com.lanvilin.domain.common.OnConnectionChangeListener
import com.lanvilin.domain.config.SelriVelApkConfigRepository
import com.lanvilin.domain.converter.LengthConverter
import com.lanvilin.domain.converter.SpeedConverter
import com.lanvilin.domain.repository.ASBAdjustmentRepository
import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.domain.repository.CojailRepository
import com.lanvilin.domain.repository.DictTranslationRepository
import com.lanvilin.domain.repository.FieldHeadLandRepository
import com.lanvilin.domain.repository.FieldRepository
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.ImplementAutoControlRepository
import com.lanvilin.domain.repository.RefbookRepository
import com.lanvilin.domain.repository.SafetyGuidanceRepository
import com.lanvilin.domain.repository.SectionControlRepository
import com.lanvilin.domain.repository.SectionRepository
import com.lanvilin.domain.repository.SteerReadyConfigRepository
import com.lanvilin.domain.repository.StockRepository
import com.lanvilin.domain.repository.SyncServerRepository
import com.lanvilin.domain.repository.ValueRateRepository
import com.lanvilin.domain.repository.firmware.FirmwareUpdateRepository
import com.lanvilin.domain.repository.implement.ImplementTypeRepository
import com.lanvilin.domain.repository.layer.FieldMapLayerRepository
import com.lanvilin.domain.repository.subscription.SubscriptionRepository
import com.lanvilin.domain.repository.tasks.EasyStartTaskFlowRepository
import com.lanvilin.domain.repository.track.ImplementVehicleCoefficientRepository
import com.lanvilin.domain.repository.track.TrackUTurnParametersRepository
import com.lanvilin.gps_guidance.app_update.data.repository.ApkUpdateRepositoryImpl
import com.lanvilin.gps_guidance.app_update.data.repository.FirmwareUpdateRepositoryImpl
import com.lanvilin.gps_guidance.app_update.domain.repository.ApkUpdateRepository
import com.lanvilin.gps_guidance.data.converter.LengthConverterImpl
import com.lanvilin.gps_guidance.data.converter.SpeedConverterImpl
import com.lanvilin.gps_guidance.data.repository.ASBAdjustmentRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.ASBInstallationRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.AppBoyHelperRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.AsbSteeringRepository
import com.lanvilin.gps_guidance.data.repository.AsbSteeringStateRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.BoundaryFieldRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.CojailRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.DictLocalisationRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.EasyStartTaskFlowRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.SelriVelApkConfigRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.FieldHeadLandRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.FieldMapLayerRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.FieldRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.SelrivelDevicesRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.ImplementAutoControlRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.ImplementTypeRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.ImplementVehicleCoefficientRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.NtripProvidersSpatiaDataSourceImpl
import com.lanvilin.gps_guidance.data.repository.PoiRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.RecentRoutesRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.RefbookRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.SafetyGuidanceRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.SectionControlRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.SectionRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.SteerReadyConfigRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.StockRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.SubscriptionRepositoriesImpl
import com.lanvilin.gps_guidance.data.repository.SyncServerRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.TrackEntityRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.TrackParamsRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.TrackSegmentRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.TrackUTurnParametersRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.TramLineRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.ValueRateRepositoryImpl
import com.lanvilin.gps_guidance.domain.repository.AppBoyHelperRepository
import com.lanvilin.gps_guidance.domain.repository.AsbSteeringStateRepository
import com.lanvilin.gps_guidance.domain.repository.BoundaryFieldRepository
import com.lanvilin.gps_guidance.domain.repository.PoiRepository
import com.lanvilin.gps_guidance.domain.repository.RecentRoutesRepository
import com.lanvilin.gps_guidance.domain.repository.SteeringRepository
import com.lanvilin.gps_guidance.domain.repository.TrackEntityRepository
import com.lanvilin.gps_guidance.domain.repository.TrackParamsRepository
import com.lanvilin.gps_guidance.domain.repository.TrackSegmentsRepository
import com.lanvilin.gps_guidance.domain.repository.TramLineRepository
import com.lanvilin.gps_guidance.domain.usecase.FetchFieldBufferSegmentsUseCase
import com.lanvilin.gps_guidance.domain.usecase.tramline.DeleteTramLineUseCase
import com.lanvilin.gps_guidance.domain.usecase.tramline.FetchRouteMapForTramLineUseCase
import com.lanvilin.gps_guidance.domain.usecase.tramline.LoadTramLineByRouteIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.tramline.LoadTramLinesForFieldUseCase
import com.lanvilin.gps_guidance.domain.usecase.tramline.LoadTramLinesUseCase
import com.lanvilin.gps_guidance.domain.usecase.tramline.SaveTramLineThumbnailUseCase
import com.lanvilin.gps_guidance.domain.usecase.tramline.SaveTramLineUseCase
import com.lanvilin.gps_guidance.domain.usecase.tramline.SaveTramRouteMapUseCase
import com.lanvilin.gps_guidance.domain.usecase.tramline.TramLineForNavigationUseCase
import com.lanvilin.gps_guidance.domain.usecase.tramline.UpdateTramLineFavoriteUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.GpsStatusViewModel
import com.lanvilin.passbuilder.headland.HeadLandGeometry
import com.lanvilin.task_manager.billing.data.BillingRepositoryImpl
import com.lanvilin.task_manager.billing.domain.BillingRepository
import com.lanvilin.task_manager.fields.boundary_field.BoundaryViewModel
import com.lanvilin.task_manager.fields.field_info.view.headland.HandLandListFragmentViewModel
import com.lanvilin.task_manager.fields.field_info.view.tramline.TramlineListFragmentViewModel
import com.lanvilin.task_manager.fields.headland.HeadLandViewModel
import com.lanvilin.task_manager.fields.tramlines.TramLineManagerViewModel
import com.selrivel.data.repository.SelrivelDataFactory
import com.selrivel.data.repository.FirmwarePackRepository
import com.google.firebase.firestore.FirebaseFirestore
import com.alvorix.lanvilin.LanvilinSettingsPreferencesImpl
import com.alvorix.lanvilin.db.entity.converter.ConverterSettingsDBHelper
import com.alvorix.lanvilin.location.OnConnectionChangeListenerImpl

import kotlinx.coroutines.Dispatchers

import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The modules are properties of this object, so each is built once, on first access. Only
 * parentModule is public, so callers load everything through it.
 */
object AppDataModule {
    /**
     * A const val is inlined wherever it is read, so changing its value means every reader must be
     * recompiled.
     */
    const val FIREBASE_APK_NAVIGATION_APP = "app-version-update-by-link"

    /**
     * FirebaseFirestore.getInstance() returns the default Firestore instance and needs the default
     * Firebase app to be initialized. As a lazy single, the call runs on first injection, not when
     * the module is loaded.
     */
    private val firebaseModule = module {
        single<FirebaseFirestore> { FirebaseFirestore.getInstance() }
    }

    /**
     * Every repository here is a single, so all consumers share one instance, and any state it
     * holds, for the life of the Koin container.
     */
    private val repositoryModule = module {
        // Each bare get() takes its type from the matching constructor parameter. A new or changed
        // parameter type therefore still compiles when no definition provides it, and fails only
        // when this single is first resolved.
        single<SelrivelDevicesRepository> {
            SelrivelDevicesRepositoryImpl(get(), get())
        }

        single<ASBInstallationRepository> {
            ASBInstallationRepositoryImpl(get(), get(), get())
        }

        single<StockRepository> {
            StockRepositoryImpl(get())
        }
        single<ASBAdjustmentRepository> {
            ASBAdjustmentRepositoryImpl(get(), get(), get())
        }
        single<SyncServerRepository> {
            SyncServerRepositoryImpl(get())
        }
        single<ApkUpdateRepository> {
            ApkUpdateRepositoryImpl(get())
        }
        // remoteConfigDataSource resolves from whichever loaded module defines its type. If none
        // does, Koin throws the first time this single is created.
        single<SelriVelApkConfigRepository> {
            SelriVelApkConfigRepositoryImpl(
                context = get(),
                remoteConfigDataSource = get(),
            )
        }
        single<FirmwareUpdateRepository> {
            FirmwareUpdateRepositoryImpl(get(), get(), get(), get())
        }
        // Unlike the others, this instance is not built with a constructor. It comes from
        // SelrivelDataFactory, which is given the FirmwarePackRepository interface class and
        // Dispatchers.IO as its I/O dispatcher, and Koin caches the object it returns.
        single<FirmwarePackRepository> {
            SelrivelDataFactory.create(modelClass = FirmwarePackRepository::class.java, ioDispatcher = Dispatchers.IO)
        }

        // AsbSteeringRepository is bound only to SteeringRepository, so asking for the concrete
        // class would not resolve. The same rule holds for every single<Interface> in this file.
        single<SteeringRepository> {
            AsbSteeringRepository(
                asbDevicesRepository = get()
            )
        }

        // This is a separate single from SteeringRepository, but both take asbDevicesRepository
        // from the same definition for that parameter type, so they wrap one shared devices
        // instance.
        single<AsbSteeringStateRepository> {
            AsbSteeringStateRepositoryImpl(
                asbDevicesRepository = get()
            )
        }

        single<ImplementTypeRepository> {
            ImplementTypeRepositoryImpl(get(), get())
        }

        single<SubscriptionRepository> {
            SubscriptionRepositoriesImpl(context = get())
        }

        single<BillingRepository> {
            BillingRepositoryImpl(context = get())
        }

        single<DictTranslationRepository> {
            DictLocalisationRepositoryImpl(context = get(), database = get())
        }

        single<EasyStartTaskFlowRepository> {
            EasyStartTaskFlowRepositoryImpl(context = get())
        }

        single<SpatiaDbNtripProvidersDataSource> {
            NtripProvidersSpatiaDataSourceImpl(
                context = get(),
                database = get()
            )
        }

        // androidContext() returns the Context given to Koin at startup and throws if none was
        // given. lengthConverter comes from converterModule, so this single resolves only when
        // both modules are loaded, which parentModule ensures.
        single<FieldHeadLandRepository> {
            FieldHeadLandRepositoryImpl(
                context = androidContext(),
                lengthConverter = get()
            )
        }

        single<FieldRepository> {
            FieldRepositoryImpl(
                context = androidContext(),
                database = get()
            )
        }

        // This repository is the only dependency of all the tramline use cases registered in
        // settingsModule, so all of them share this one instance.
        single<TramLineRepository> {
            TramLineRepositoryImpl(
                context = androidContext(),
                database = get()
            )
        }

        single<BoundaryFieldRepository> {
            // context = get() resolves the Context that androidContext registers at startup, the
            // same object androidContext() returns in the definitions above.
            BoundaryFieldRepositoryImpl(context = get())
        }

        single<TrackUTurnParametersRepository> {
            TrackUTurnParametersRepositoryImpl(
                context = get(),
                database = get()
            )
        }

        single<AppBoyHelperRepository> {
            AppBoyHelperRepositoryImpl(
                context = get()
            )
        }

        single<ValueRateRepository> {
            ValueRateRepositoryImpl(context = get())
        }

        single<FieldMapLayerRepository> {
            FieldMapLayerRepositoryImpl(
                context = get(),
                database = get()
            )
        }

        single<SafetyGuidanceRepository> {
            SafetyGuidanceRepositoryImpl(
                context = get()
            )
        }

        single<ImplementAutoControlRepository> {
            ImplementAutoControlRepositoryImpl(
                context = get(),
            )
        }

        // Takes the same LengthConverter single as FieldHeadLandRepository, so both repositories
        // work through one converter instance.
        single<SectionRepository> {
            SectionRepositoryImpl(
                context = get(),
                database = get(),
                lengthConverter = get(),
            )
        }

        single<RefbookRepository> {
            RefbookRepositoryImpl(
                database = get(),
                context = get(),
            )
        }
        single<SteerReadyConfigRepository> {
            SteerReadyConfigRepositoryImpl(
                asbDevicesRepository = get()
            )
        }

        single<SectionControlRepository> {
            SectionControlRepositoryImpl(
                selrivelDevicesRepository = get()
            )
        }

        // Combines the database with the devices repository. That repository is the same shared
        // single that other definitions in this module receive.
        single<ImplementVehicleCoefficientRepository> {
            ImplementVehicleCoefficientRepositoryImpl(
                context = get(),
                database = get(),
                selrivelDevicesRepository = get()
            )
        }

        single<CojailRepository> {
            CojailRepositoryImpl(
                context = get(),
                database = get()
            )
        }
    }

    /**
     * The converters and the helpers they need sit in one module, so the converters resolve their
     * ContentResolver and ConverterSettingsDBHelper locally.
     */
    private val converterModule = module {
        // Both converters receive the same ContentResolver and ConverterSettingsDBHelper instances
        // through the singles below.
        single<LengthConverter> {
            LengthConverterImpl(
                context = get(),
                contentResolver = get(),
                converterSettingsDBHelper = get()
            )
        }
        single<SpeedConverter> {
            SpeedConverterImpl(
                contentResolver = get(),
                converterSettingsDBHelper = get()
            )
        }
        // Registers an existing static instance instead of building one, so Koin only hands out
        // that object and never creates a second helper.
        single<ConverterSettingsDBHelper> { ConverterSettingsDBHelper.CONVERTER_SETTINGS_DB_HELPER }
        // Derived from the startup Context on first request. The converters above depend on it
        // even though it is declared after them, which works because resolution waits until
        // creation time.
        single<ContentResolver> { get<Context>().contentResolver }
    }

    /**
     * A factory builds a new use case object on every injection, each wrapping the shared
     * TramLineRepository single, so no use case instance is shared between callers.
     */
    private val settingsModule = module {
        factory {
            FetchRouteMapForTramLineUseCase(tramLineRepository = get())
        }
        factory {
            SaveTramLineUseCase(tramLineRepository = get())
        }
        factory {
            LoadTramLinesUseCase(tramLineRepository = get())
        }
        factory {
            SaveTramRouteMapUseCase(tramLineRepository = get())
        }
        factory {
            DeleteTramLineUseCase(tramLineRepository = get())
        }
        factory {
            SaveTramLineThumbnailUseCase(tramLineRepository = get())
        }
        factory {
            TramLineForNavigationUseCase(tramLineRepository = get())
        }
        factory {
            LoadTramLinesForFieldUseCase(tramLineRepository = get())
        }
        factory {
            LoadTramLineByRouteIdUseCase(tramLineRepository = get())
        }
        factory {
            UpdateTramLineFavoriteUseCase(tramLineRepository = get())
        }
        // A single, unlike the factories around it, so every consumer sees the same settings
        // object.
        single<LanvilinSettings> { LanvilinSettingsPreferencesImpl() }
        // A factory with no dependencies, so each injection gets a fresh HeadLandGeometry and no
        // instance is shared between consumers.
        factory {
            HeadLandGeometry()
        }
        // viewModel definitions go through the Android ViewModel mechanism and are kept by their
        // owner, unlike factories. The seven get() calls resolve by the parameter types of
        // HeadLandViewModel's constructor.
        viewModel {
            HeadLandViewModel(get(), get(), get(), get(), get(), get(), get())
        }
        // The field id is passed as the first injection parameter
        viewModel { (fieldId: Int) ->
            HandLandListFragmentViewModel(fieldId, get(), get(), get(), get())
        }
        // Like the headland list ViewModel, it destructures its parameters, so a request without
        // parametersOf(fieldId) fails when the ViewModel is created. The other three arguments
        // come from the container.
        viewModel { (fieldId: Int) ->
            TramlineListFragmentViewModel(fieldId, get(), get(), get())
        }
        viewModel {
            BoundaryViewModel(get(), get(), get(), get(), get(), get())
        }
        // androidApplication() returns the Application registered at Koin startup and throws if
        // the startup context was not an Application.
        viewModel {
            GpsStatusViewModel(androidApplication())
        }
        viewModel {
            TramLineManagerViewModel(get(), get(), get(), get(), get(), get())
        }
    }

    /**
     * FetchFieldBufferSegmentsUseCase is a single here, so unlike the tramline use cases in
     * settingsModule, one instance is shared by all callers.
     */
    private val commonModule = module {
        single<OnConnectionChangeListener> { OnConnectionChangeListenerImpl() }
        // TrackSegmentRepositoryImpl's one dependency resolves by its parameter type. The use case
        // below then receives this shared repository.
        single<TrackSegmentsRepository> { TrackSegmentRepositoryImpl(get()) }
        single {
            FetchFieldBufferSegmentsUseCase(trackSegmentsRepository = get())
        }
    }

    private val recentRoutesModule = module {
        single<RecentRoutesRepository> { RecentRoutesRepositoryImpl(context = get()) }
    }

    /**
     * TrackParamsRepositoryImpl takes androidContext() positionally, so it uses the startup
     * Context directly. TrackEntityRepositoryImpl's dependency resolves by type.
     */
    private val trackParamsModule = module {
        single<TrackParamsRepository> { TrackParamsRepositoryImpl(androidContext()) }
        single<TrackEntityRepository> { TrackEntityRepositoryImpl(get()) }
    }

    private val poiModule = module {
        single<PoiRepository> { PoiRepositoryImpl(get()) }
    }

    /**
     * includes() merges the eight listed modules into this one, so loading parentModule loads them
     * all. A module left off the list would make its definitions unresolvable, including
     * cross-module lookups such as the LengthConverter that the repositories need.
     */
    val parentModule = module {
        includes(
            firebaseModule,
            repositoryModule,
            converterModule,
            settingsModule,
            commonModule,
            recentRoutesModule,
            trackParamsModule,
            poiModule
        )
    }
}
