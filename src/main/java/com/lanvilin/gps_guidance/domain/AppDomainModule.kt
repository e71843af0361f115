/*
 * Registers the domain-layer use cases, two route strategies and a few other objects with the Koin
 * container, grouped into fifteen private modules that parentModule bundles into one loadable
 * unit. Every definition is a factory, so each injection builds a new instance and none is shared
 * between callers. Most constructor arguments come from get(), which Koin resolves by the
 * parameter's type when the factory runs. Definitions that take no argument, or that take DataHub
 * by name, need nothing registered in the container. Only parentModule is public, so the app loads
 * these definitions through it.
 */
package com.lanvilin.gps_guidance.domain

import com.lanvilin.domain.usecase.asb.EquipmentMigrationUseCase
import com.lanvilin.domain.usecase.asb.safety_dialog.GetSafetyGuidanceAcceptanceUseCase
import com.lanvilin.domain.usecase.asb.safety_dialog.SendAcceptSafetyDialogGuidanceUseCase
import com.lanvilin.gps_guidance.app_update.domain.ApkAppUpdateUseCase
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.domain.usecase.ChangeRouteFavouriteStatusUseCase
import com.lanvilin.gps_guidance.domain.usecase.CheckFieldNameDuplicateUseCase
import com.lanvilin.gps_guidance.domain.usecase.DeleteFieldMapLayersByIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.DeleteRouteUseCase
import com.lanvilin.gps_guidance.domain.usecase.DeleteTaskFieldLayerUseCase
import com.lanvilin.gps_guidance.domain.usecase.DisengagePowersteerUseCase
import com.lanvilin.gps_guidance.domain.usecase.EngagePowersteerUseCase
import com.lanvilin.gps_guidance.domain.usecase.FetchWorkAreaGeomUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetAllPresetsUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetCropEntityByIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetFieldInfoForRouteUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetFieldLayerDataByFieldIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetFieldLayerDataByIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetFieldMapLayersByFieldIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetGroupTypeByIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetRouteByIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetSteeringAdjustmentParamsUseCase
import com.lanvilin.gps_guidance.domain.usecase.LoadFieldGeomUseCase
import com.lanvilin.gps_guidance.domain.usecase.LoadRecentRoutesUseCase
import com.lanvilin.gps_guidance.domain.usecase.LoadTaskFieldLayerEntityByTaskIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.RenameRouteEntityUseCase
import com.lanvilin.gps_guidance.domain.usecase.SaveDevicePresetUseCase
import com.lanvilin.gps_guidance.domain.usecase.SaveFieldEntityUseCase
import com.lanvilin.gps_guidance.domain.usecase.SaveFieldMapLayerUseCase
import com.lanvilin.gps_guidance.domain.usecase.SaveOrUpdateRouteEntityUseCase
import com.lanvilin.gps_guidance.domain.usecase.SaveTaskFieldLayerUseCase
import com.lanvilin.gps_guidance.domain.usecase.SetSegmentTypeUseCase
import com.lanvilin.gps_guidance.domain.usecase.SetSteeringAdjustmentParamsUseCase
import com.lanvilin.gps_guidance.domain.usecase.UpdateFieldMapLayerUseCase
import com.lanvilin.gps_guidance.domain.usecase.asb.GetImplementVehicleCoefficientUseCase
import com.lanvilin.gps_guidance.domain.usecase.asb.SaveImplementVehicleCoefficientUseCase
import com.lanvilin.gps_guidance.domain.usecase.cojail.CollectCojailVersionUseCase
import com.lanvilin.gps_guidance.domain.usecase.cojail.CreateCojailImplementUseCase
import com.lanvilin.gps_guidance.domain.usecase.cojail.GetCojailFieldGeoJsonUseCase
import com.lanvilin.gps_guidance.domain.usecase.logger.LogAsymmetricImplementStatusUseCase
import com.lanvilin.gps_guidance.domain.usecase.logger.LogFieldBoundaryMeasuringOffsetUseCase
import com.lanvilin.gps_guidance.domain.usecase.logger.LogHeadLandStatusUseCase
import com.lanvilin.gps_guidance.domain.usecase.logger.LogPremiumFeatureInfoUseCase
import com.lanvilin.gps_guidance.domain.usecase.logger.LogTrackParamsUseCase
import com.lanvilin.gps_guidance.domain.usecase.logger.LogUTurnStatusUseCase
import com.lanvilin.gps_guidance.domain.usecase.logger.LogVehicleParamUseCase
import com.lanvilin.gps_guidance.domain.usecase.low_speed.SwitchLowSpeedModeUseCase
import com.lanvilin.gps_guidance.domain.usecase.poi.DeletePoiPointUseCase
import com.lanvilin.gps_guidance.domain.usecase.poi.LoadPoiByFieldUseCase
import com.lanvilin.gps_guidance.domain.usecase.poi.SavePoiPointUseCase
import com.lanvilin.gps_guidance.domain.usecase.section.ObserveNavigationSectionControlEventsFlowUseCase
import com.lanvilin.gps_guidance.domain.usecase.section.ObserveSectionImplementLineFlowUseCase
import com.lanvilin.gps_guidance.domain.usecase.section.SendNavigationSectionControlUseCase
import com.lanvilin.gps_guidance.domain.usecase.track.DeleteTrackEntityUseCase
import com.lanvilin.gps_guidance.domain.usecase.track.FetchSavedBufferBitmapUseCase
import com.lanvilin.gps_guidance.domain.usecase.track.LoadSectionMatrixFilesUseCase
import com.lanvilin.gps_guidance.domain.usecase.track.LoadTrackSectionMatrixFileUseCase
import com.lanvilin.gps_guidance.domain.usecase.track.LoadTracksUseCase
import com.lanvilin.gps_guidance.domain.usecase.track.RecoverTrackUseCase
import com.lanvilin.gps_guidance.domain.usecase.track.UpdateTrackEntityUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.ABCurveStrategy
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.ABLineStrategy
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.RouteStrategy
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.CancelBackwardMovementUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveABCurveBufferCapacity
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveBackwardMovementCancelUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveBuildingRequestDataUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveControlSwitchPanelEvents
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveCurrentBearingUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveCurrentPositionUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveCurrentRecordingStateUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveCurrentRouteUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveImplementLineUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObservePositionAccuracyUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveRoteMapEndUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveSegmentTypeEventUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveSteeringStateEventsUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.RestartTailUseCase
import com.lanvilin.task_manager.billing.domain.usecase.ActivateLicenseUseCase
import com.lanvilin.task_manager.billing.domain.usecase.BuyFromLinkUseCase
import com.lanvilin.task_manager.billing.domain.usecase.GetAddonsUseCase
import com.lanvilin.task_manager.billing.domain.usecase.GetBillingEntityUseCase
import com.lanvilin.task_manager.billing.domain.usecase.GetPaidPackagesUseCase
import com.lanvilin.task_manager.billing.domain.usecase.StartTrialUseCase

import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Kotlin initializes an object's properties in textual order, so the private modules must stay
 * declared above parentModule; if one were moved below it, includes would receive an uninitialized
 * value.
 */
object AppDomainModule {
    /**
     * Each definition here takes exactly one dependency from the container; if no definition for
     * that type is loaded, Koin throws when the use case is first requested, not when the module
     * is built.
     */
    private val adjustModule = module {
        factory { GetAllPresetsUseCase(get()) }
        factory { SaveDevicePresetUseCase(get()) }
        factory { SetSteeringAdjustmentParamsUseCase(get()) }
        factory { GetSteeringAdjustmentParamsUseCase(get()) }
    }

    /**
     * Both use cases come from a package outside gps_guidance, but they are still built and
     * resolved through this app's container like the local ones.
     */
    private val safetyDialogModule = module {
        factory { SendAcceptSafetyDialogGuidanceUseCase(get()) }
        factory { GetSafetyGuidanceAcceptanceUseCase(get()) }
    }

    /**
     * EquipmentMigrationUseCase is registered here next to the update use case; the grouping has
     * no effect on resolution, because Koin flattens all included modules into one registry.
     */
    private val apkModule = module {
        factory { ApkAppUpdateUseCase(get()) }
        factory { EquipmentMigrationUseCase(get()) }
    }

    /**
     * Factory scope means two screens that each inject EngagePowersteerUseCase get separate
     * instances, so any state held inside one is not seen by the other.
     */
    private val navigationModule = module {
        factory { DisengagePowersteerUseCase(get()) }
        factory { EngagePowersteerUseCase(get()) }
        factory { SetSegmentTypeUseCase(get()) }
    }

    /**
     * The billing use cases live in the task_manager package, yet their single get() dependency
     * must still be registered in the container that loads parentModule.
     */
    private val subscriptionModule = module {
        factory { GetBillingEntityUseCase(get()) }
        factory { StartTrialUseCase(get()) }
        factory { ActivateLicenseUseCase(get()) }
        factory { BuyFromLinkUseCase(get()) }
        factory { GetAddonsUseCase(get()) }
        factory { GetPaidPackagesUseCase(get()) }
    }

    /**
     * This module mixes use cases that take nothing, use cases that take one get(), and two
     * strategies; it is the only module here that adds a secondary type binding.
     */
    private val autoSteerModule = module {
        // An empty constructor call means Koin supplies nothing, so whatever this use case reads
        // is reached from inside its own code rather than injected.
        factory { ObserveCurrentPositionUseCase() }
        factory { ObserveCurrentBearingUseCase() }
        factory { ObserveRoteMapEndUseCase() }
        factory { ObserveCurrentRouteUseCase() }
        // Unlike its no-argument neighbours, this observer takes one container-resolved
        // dependency, so it fails at resolution if that type is missing.
        factory { ObserveCurrentRecordingStateUseCase(get()) }
        factory { ObserveBuildingRequestDataUseCase() }
        factory { ObserveSteeringStateEventsUseCase() }
        // Registered under its own class name, since the name has no UseCase suffix; callers must
        // inject it by this exact type.
        factory { ObserveABCurveBufferCapacity(get()) }
        // bind adds RouteStrategy as a second type for this definition, so code that asks Koin for
        // RouteStrategy instances can receive an ABLineStrategy. Its three get() calls are
        // resolved by the constructor's parameter types.
        factory { ABLineStrategy(get(), get(), get()) } bind (RouteStrategy::class)
        // Also bound to RouteStrategy, so two definitions now share that secondary type.
        // getAll<RouteStrategy>() would return both, one ABLineStrategy and one ABCurveStrategy.
        // This one needs four dependencies instead of three.
        factory { ABCurveStrategy(get(), get(), get(), get()) } bind (RouteStrategy::class)
        factory { ObservePositionAccuracyUseCase(get()) }
        factory { ObserveSegmentTypeEventUseCase() }
        factory { ObserveBackwardMovementCancelUseCase() }
        factory { RestartTailUseCase(get()) }
        factory { ObserveControlSwitchPanelEvents(get()) }
        factory { ObserveImplementLineUseCase() }
        // DataHub is passed by name, not through get(), so this one object is always used here and
        // a test cannot swap it by changing the container.
        factory { CancelBackwardMovementUseCase(DataHub) }
    }

    /**
     * Seven route use cases, each taking one container dependency resolved by its constructor
     * parameter's type.
     */
    private val recentRoutesModule = module {
        factory { LoadRecentRoutesUseCase(get()) }
        factory { ChangeRouteFavouriteStatusUseCase(get()) }
        factory { DeleteRouteUseCase(get()) }
        factory { SaveOrUpdateRouteEntityUseCase(get()) }
        factory { GetRouteByIdUseCase(get()) }
        factory { RenameRouteEntityUseCase(get()) }
        factory { GetFieldInfoForRouteUseCase(get()) }
    }

    /**
     * Seven logging use cases, each built fresh on every injection from one container-resolved
     * dependency.
     */
    private val logModule = module {
        factory { LogVehicleParamUseCase(get()) }
        factory { LogUTurnStatusUseCase(get()) }
        factory { LogHeadLandStatusUseCase(get()) }
        factory { LogAsymmetricImplementStatusUseCase(get()) }
        factory { LogFieldBoundaryMeasuringOffsetUseCase(get()) }
        factory { LogTrackParamsUseCase(get()) }
        factory { LogPremiumFeatureInfoUseCase(get()) }
    }

    /**
     * Each use case takes one get() dependency; none of them reads DataHub.
     */
    private val boundaryRecordingModule = module {
        factory { GetCropEntityByIdUseCase(get()) }
        factory { GetGroupTypeByIdUseCase(get()) }
        factory { SaveFieldEntityUseCase(get()) }
        factory { CheckFieldNameDuplicateUseCase(get()) }
    }

    /**
     * Ten definitions here use get(); the last takes DataHub directly, making this module the only
     * one that mixes the two sources.
     */
    private val fieldLayersModule = module {
        factory { SaveFieldMapLayerUseCase(get()) }
        factory { GetFieldMapLayersByFieldIdUseCase(get()) }
        factory { DeleteFieldMapLayersByIdUseCase(get()) }
        factory { GetFieldLayerDataByIdUseCase(get()) }
        factory { GetFieldLayerDataByFieldIdUseCase(get()) }
        factory { LoadTaskFieldLayerEntityByTaskIdUseCase(get()) }
        factory { SaveTaskFieldLayerUseCase(get()) }
        factory { DeleteTaskFieldLayerUseCase(get()) }
        factory { UpdateFieldMapLayerUseCase(get()) }
        factory { LoadFieldGeomUseCase(get()) }
        // Takes DataHub directly rather than from the container, unlike the other ten definitions
        // in this module.
        factory { FetchWorkAreaGeomUseCase(DataHub) }
    }

    /**
     * All three section-control use cases receive the same DataHub object by name, so none of them
     * asks the container for anything.
     */
    private val sectionControlModule = module {
        factory { ObserveNavigationSectionControlEventsFlowUseCase(DataHub) }
        factory { SendNavigationSectionControlUseCase(DataHub) }
        factory { ObserveSectionImplementLineFlowUseCase(DataHub) }
    }

    /**
     * Three point-of-interest use cases, each taking one container-resolved dependency.
     */
    private val poiModule = module {
        factory { LoadPoiByFieldUseCase(get()) }
        factory { SavePoiPointUseCase(get()) }
        factory { DeletePoiPointUseCase(get()) }
    }

    /**
     * Seven track use cases; each resolves its single dependency when it is injected, so a missing
     * definition only fails when a caller first asks for one.
     */
    private val trackEntityModule = module {
        factory { LoadTracksUseCase(get()) }
        factory { FetchSavedBufferBitmapUseCase(get()) }
        factory { LoadTrackSectionMatrixFileUseCase(get()) }
        factory { LoadSectionMatrixFilesUseCase(get()) }
        factory { UpdateTrackEntityUseCase(get()) }
        factory { DeleteTrackEntityUseCase(get()) }
        factory { RecoverTrackUseCase(get()) }
    }

    /**
     * One definition uses DataHub directly and the other two resolve their dependency from the
     * container.
     */
    private val trackParametersFilterModule = module {
        // Like the section-control use cases, this one receives DataHub by name and needs no
        // container lookup.
        factory { SwitchLowSpeedModeUseCase(DataHub) }
        factory { GetImplementVehicleCoefficientUseCase(get()) }
        factory { SaveImplementVehicleCoefficientUseCase(get()) }
    }

    /**
     * Three use cases, each taking a single get() dependency resolved by type.
     */
    private val cojailModule = module {
        factory { GetCojailFieldGeoJsonUseCase(get()) }
        factory { CreateCojailImplementUseCase(get()) }
        factory { CollectCojailVersionUseCase(get()) }
    }

    /**
     * Contains dependency injection modules for the Domain Layer
     */
    val parentModule = module {
        // includes lists all fifteen private modules, so loading parentModule registers every
        // definition above. Order here does not matter, because each factory resolves its get()
        // calls only when it is invoked. A new private module must also be added to this list, or
        // its definitions stay unregistered.
        includes(
            apkModule,
            adjustModule,
            navigationModule,
            subscriptionModule,
            autoSteerModule,
            recentRoutesModule,
            logModule,
            boundaryRecordingModule,
            fieldLayersModule,
            safetyDialogModule,
            sectionControlModule,
            poiModule,
            trackEntityModule,
            trackParametersFilterModule,
            cojailModule,
        )
    }
}
