/*
 * Registers the presentation layer's view models and a few UI services with Koin, as private
 * modules that parentModule combines into one. Almost every definition is a factory, so each
 * lookup builds a new object and resolves its constructor arguments again. The singles are
 * ExternalNavigatorImpl and GlobalConnectionHandlerImpl, and the latter is also exposed under two
 * more types that return that same instance. Use cases, converters and other arguments come from
 * definitions outside these modules. Koin resolves them lazily, so a missing definition fails at
 * the first request for the view model that needs it, not when the module is loaded. Factories
 * written with a destructured lambda parameter need their values passed through parametersOf at
 * the call site.
 */
package com.lanvilin.gps_guidance.ui

import android.app.Application
import android.content.Context

import androidx.lifecycle.SavedStateHandle

import com.lanvilin.asb_connect.presentation.common.ExternalNavigator
import com.lanvilin.asb_connect.presentation.machinery.vehicle.warning.profile.WrongProfileViewModel
import com.lanvilin.asb_connect.presentation.safety_dialog.SafetyDialogViewModel
import com.lanvilin.domain.converter.LengthConverter
import com.lanvilin.domain.converter.SpeedConverter
import com.lanvilin.domain.usecase.LoadDictTranslationUseCase
import com.lanvilin.domain.usecase.asb.UpdateSectionStateUseCase
import com.lanvilin.domain.usecase.asb.connection.CloseActiveConnectionUseCase
import com.lanvilin.domain.usecase.asb.safety_dialog.SendAcceptSafetyDialogGuidanceUseCase
import com.lanvilin.domain.usecase.firmware.CheckImplementCoefficientUseCase
import com.lanvilin.domain.usecase.firmware.CheckRealTimeShiftAvailabilityUseCase
import com.lanvilin.domain.usecase.firmware.ValidateEspVersionForManualOverrideUseCase
import com.lanvilin.domain.usecase.headland.DeleteHeadlandByFieldUseCase
import com.lanvilin.domain.usecase.headland.DeleteHeadlandUseCase
import com.lanvilin.domain.usecase.headland.LoadHeadlandsForFieldUseCase
import com.lanvilin.domain.usecase.headland.LoadPolygonOptionsUseCase
import com.lanvilin.domain.usecase.internet_source.CheckInternetConnectionUseCase
import com.lanvilin.domain.usecase.multi_headland.CheckMultiHeadlandAvailableUseCase
import com.lanvilin.domain.usecase.sim.GetSimulationSpeedUseCase
import com.lanvilin.domain.usecase.sim.SetSimulationSpeedUseCase
import com.lanvilin.domain.usecase.steer_ajustment.CheckDisengageAvailabilityUseCase
import com.lanvilin.domain.usecase.steer_ajustment.GetAheadTimeUseCase
import com.lanvilin.domain.usecase.steer_ajustment.GetAlgorithmTypeUseCase
import com.lanvilin.domain.usecase.steer_ajustment.GetAutosteeringDisengageStatusUseCase
import com.lanvilin.domain.usecase.steer_ajustment.GetImplementCoefficientUseCase
import com.lanvilin.domain.usecase.steer_ajustment.GetLowSpeedUseCase
import com.lanvilin.domain.usecase.steer_ajustment.LoadAsbAdjustmentFromDeviceUseCase
import com.lanvilin.domain.usecase.steer_ajustment.SetAheadTimeUseCase
import com.lanvilin.domain.usecase.steer_ajustment.SetImplementCoefficientUseCase
import com.lanvilin.domain.usecase.steer_ajustment.UpdateAutosteeringDisengageStatusUseCase
import com.lanvilin.domain.usecase.steer_ajustment.UpdateLowSpeedUseCase
import com.lanvilin.domain.usecase.steer_motor.CheckAvailabilityOfMotorAggressivenessUseCase
import com.lanvilin.domain.usecase.tilt_calibration.CheckAvailableTiltUseCase
import com.lanvilin.domain.usecase.tilt_calibration.GetTiltStateUseCase
import com.lanvilin.domain.usecase.tilt_calibration.TurnOnOffCalibrationTiltUseCase
import com.lanvilin.domain.usecase.vehicle.ActivateAndSendAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.GetVehicleWithActiveInstallationByVehicleIdUseCase
import com.lanvilin.domain.usecase.vehicle.steer_ready.ObserveSteerReadyStatusesUseCase
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingRequestResultDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesDataReceiver
import com.lanvilin.gps_guidance.domain.repository.TrackParamsRepository
import com.lanvilin.gps_guidance.domain.usecase.ChangeRouteFavouriteStatusUseCase
import com.lanvilin.gps_guidance.domain.usecase.DeleteFieldMapLayersByIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.DeleteRouteUseCase
import com.lanvilin.gps_guidance.domain.usecase.DisengagePowersteerUseCase
import com.lanvilin.gps_guidance.domain.usecase.FetchWorkAreaGeomUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetAllPresetsUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetFieldInfoForRouteUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetFieldLayerDataByFieldIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetFieldLayerDataByIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetFieldMapLayersByFieldIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetRouteByIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetSteeringAdjustmentParamsUseCase
import com.lanvilin.gps_guidance.domain.usecase.LoadFieldGeomUseCase
import com.lanvilin.gps_guidance.domain.usecase.LoadRecentRoutesUseCase
import com.lanvilin.gps_guidance.domain.usecase.RenameRouteEntityUseCase
import com.lanvilin.gps_guidance.domain.usecase.SaveDevicePresetUseCase
import com.lanvilin.gps_guidance.domain.usecase.SaveOrUpdateRouteEntityUseCase
import com.lanvilin.gps_guidance.domain.usecase.SetSegmentTypeUseCase
import com.lanvilin.gps_guidance.domain.usecase.SetSteeringAdjustmentParamsUseCase
import com.lanvilin.gps_guidance.domain.usecase.UpdateFieldMapLayerUseCase
import com.lanvilin.gps_guidance.domain.usecase.asb.GetImplementVehicleCoefficientUseCase
import com.lanvilin.gps_guidance.domain.usecase.asb.SaveImplementVehicleCoefficientUseCase
import com.lanvilin.gps_guidance.domain.usecase.low_speed.SwitchLowSpeedModeUseCase
import com.lanvilin.gps_guidance.domain.usecase.poi.DeletePoiPointUseCase
import com.lanvilin.gps_guidance.domain.usecase.poi.LoadPoiByFieldUseCase
import com.lanvilin.gps_guidance.domain.usecase.poi.SavePoiPointUseCase
import com.lanvilin.gps_guidance.domain.usecase.section.SendNavigationSectionControlUseCase
import com.lanvilin.gps_guidance.domain.usecase.track.DeleteTrackEntityUseCase
import com.lanvilin.gps_guidance.domain.usecase.track.FetchSavedBufferBitmapUseCase
import com.lanvilin.gps_guidance.domain.usecase.track.LoadTrackSectionMatrixFileUseCase
import com.lanvilin.gps_guidance.domain.usecase.track.LoadTracksUseCase
import com.lanvilin.gps_guidance.domain.usecase.track.UpdateTrackEntityUseCase
import com.lanvilin.gps_guidance.lifecycle.GlobalConnectionHandler
import com.lanvilin.gps_guidance.lifecycle.GlobalConnectionHandlerImpl
import com.lanvilin.gps_guidance.ui.dialog.powersteer_adjust.PowersteerAdjustViewModel
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.RecordTrackGlViewModel
import com.lanvilin.gps_guidance.ui.route_planning.RoutePlanningViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.LoadTranslationViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.TiltCompensationTurnOnViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.WheelOverrideEspVersionViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.SelriVelAsbViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.RouteStrategy
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.CancelBackwardMovementUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveBackwardMovementCancelUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveBuildingRequestDataUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveControlSwitchPanelEvents
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveCurrentBearingUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveCurrentRecordingStateUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveCurrentRouteUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveImplementLineUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObservePositionAccuracyUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveRoteMapEndUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveSegmentTypeEventUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveSteeringStateEventsUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.RestartTailUseCase
import com.lanvilin.passbuilder.headland.HeadLandGeometry
import com.lanvilin.task_manager.billing.domain.usecase.ActivateLicenseUseCase
import com.lanvilin.task_manager.billing.domain.usecase.BuyFromLinkUseCase
import com.lanvilin.task_manager.billing.domain.usecase.GetAddonsUseCase
import com.lanvilin.task_manager.billing.domain.usecase.GetBillingEntityUseCase
import com.lanvilin.task_manager.billing.domain.usecase.GetPaidPackagesUseCase
import com.lanvilin.task_manager.billing.domain.usecase.StartTrialUseCase
import com.lanvilin.task_manager.billing.ui.SubscriptionFragmentViewModel
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.NewSubscriptionViewModel
import com.lanvilin.task_manager.fields.FieldEditFragmentViewModel
import com.lanvilin.task_manager.fields.field_info.view.field_layer.FieldMapLayerListViewModel
import com.lanvilin.task_manager.fields.field_info.view.route.FieldRoutesFragmentViewModel
import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationViewModel
import com.lanvilin.task_manager.prescription_map.edit.FieldMapLayerEditViewModel
import com.lanvilin.task_manager.prescription_map.selection.SelectFieldMapLayerParent
import com.lanvilin.task_manager.prescription_map.selection.SelectFieldMapLayerViewModel
import com.lanvilin.task_manager.synchronization_date.SynchronizationDateDialogViewModel
import com.lanvilin.task_manager.user.sign_out_dialogs.SignOutDialogViewModel
import com.alvorix.lanvilin.filters.low_speed.LowSpeedViewModel

import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Because the modules are properties of an object, they are built once, when the object is first
 * accessed, and every later load reuses the same Module instances.
 */
object AppPresentationModule {

    /**
     * Public, so the definition in lifecycleModule and any lookup use one shared qualifier value.
     * A request for Application.ActivityLifecycleCallbacks without this qualifier does not match
     * that definition.
     */
    val activityLifecycleCallbacksQualifier: StringQualifier = named("ActivityLifecycleCallbacks")

    /**
     * Holds the one navigation service and the view model shown for a wrong profile.
     */
    private val activityNavigationModule = module {
        // Bound only under the ExternalNavigator interface. Koin creates it on the first request
        // and returns that one object for the rest of the Koin application's life. A lookup for
        // ExternalNavigatorImpl itself has no matching definition here.
        single<ExternalNavigator> { ExternalNavigatorImpl() }

        factory {
            // Both arguments are positional, and their types are inferred from the constructor
            // parameters. Reordering those parameters changes which definition each get() asks
            // for.
            WrongProfileViewModel(
                get(),
                get()
            )
        }
    }

    /**
     * Builds the power-steer adjustment view model, the widest consumer of the steering, tilt,
     * implement-coefficient and simulation-speed use cases.
     */
    private val adjustModule = module {
        factory {
            // Every argument is named, so the order of lines here does not need to follow the
            // constructor. Each get() resolves by the declared type of its parameter, not by the
            // argument name.
            PowersteerAdjustViewModel(
                context = get(),
                getAllPresetsUseCase = get(),
                getDevicePresetUseCase = get(),
                saveDevicePresetUseCase = get(),
                getSteeringAdjustmentParamsUseCase = get(),
                setSteeringAdjustmentParamsUseCase = get(),
                disengagePowersteerUseCase = get(),
                turnOnOffCalibrationTiltUseCase = get(),
                getTiltStateUseCase = get(),
                checkAvailableTiltUseCase = get(),
                getAlgorithmTypeUseCase = get(),
                getAheadTimeUseCase = get(),
                setAheadTimeUseCase = get(),
                checkAvailabilityOfMotorAggressivenessUseCase = get(),
                getVehicleWithActiveInstallationByVehicleIdUseCase = get(),
                setImplementCoefficientUseCase = get(),
                getImplementCoefficientUseCase = get(),
                saveImplementVehicleCoefficientUseCase = get(),
                checkImplementCoefficientUseCase = get(),
                setSimulationSpeedUseCase = get(),
                getSimulationSpeedUseCase = get(),
                getImplementVehicleCoefficientUseCase = get(),
            )
        }
    }

    /**
     * Offers the tilt turn-on screen on its own, outside the adjustment dialog.
     */
    private val turnOnTiltModule = module {
        factory {
            // Takes the same three tilt use cases that PowersteerAdjustViewModel receives. Whether
            // both view models get the same objects depends on whether those types are registered
            // as single or factory.
            TiltCompensationTurnOnViewModel(
                turnOnOffCalibrationTiltUseCase = get(),
                getTiltStateUseCase = get(),
                checkAvailableTiltUseCase = get()
            )
        }
    }

    private val espVersionManualWheelOverride = module {
        factory {
            // Has a single dependency, which checks the ESP version before a manual wheel override
            // is allowed.
            WheelOverrideEspVersionViewModel(
                validateEspVersionForManualOverrideUseCase = get()
            )
        }
    }

    /**
     * Holds two subscription view models that share the trial, billing-entity, license-activation
     * and buy-from-link use cases.
     */
    private val subscriptionModule = module {
        factory {
            // The only one of the two that receives a context. It resolves whatever Context
            // definition the running Koin application provides.
            SubscriptionFragmentViewModel(
                context = get(),
                startTrialUseCase = get(),
                getBillingEntityUseCase = get(),
                activateLicense = get(),
                buyFromLinkUseCase = get(),
            )
        }

        factory {
            // Adds the add-on and paid-package use cases to the shared four, and takes no context.
            NewSubscriptionViewModel(
                startTrialUseCase = get(),
                getBillingEntityUseCase = get(),
                activateLicense = get(),
                buyFromLinkUseCase = get(),
                getAddonsUseCase = get(),
                getPaidPackagesUseCase = get(),
            )
        }
    }

    /**
     * Groups the route planning, manual route creation and per-field route list view models.
     */
    private val routPlanningModule = module {
        factory {
            // The arguments are positional, with explicit type arguments. Each lookup is pinned to
            // a definition type, and the order must match the constructor's parameter order.
            RoutePlanningViewModel(
                get<LengthConverter>(),
                get<SpeedConverter>(),
                get<LoadHeadlandsForFieldUseCase>(),
                get<DeleteHeadlandUseCase>(),
                get<LoadPolygonOptionsUseCase>()
            )
        }

        factory {
            // No SavedStateHandle is declared among these modules, so state must be available
            // from the resolution context when this factory runs.
            ManualRouteCreationViewModel(
                state = get(),
                headLandGeometryBuilder = get(),
                saveOrUpdateRouteEntityUseCase = get(),
                getRouteByIdUseCase = get(),
                getFieldInfoForRouteUseCase = get(),
            )
        }

        // Requires parametersOf with an Int in first position. Resolving without it, or with a
        // value of another type there, makes the destructuring fail instead of falling back to a
        // default.
        factory { (fieldId: Int) ->
            FieldRoutesFragmentViewModel(
                fieldId = fieldId,
                changeRouteFavouriteStatusUseCase = get(),
                loadRecentRoutesUseCase = get(),
                deleteRouteUseCase = get(),
                getFieldInfoForRouteUseCase = get()
            )
        }
    }

    /**
     * Provides the view model that loads dictionary translations.
     */
    private val updateModule = module {
        factory {
            LoadTranslationViewModel(
                loadDictTranslationUseCase = get()
            )
        }
    }

    private val autosteerModule = module {
        factory {
            // routeStrategies uses getAll(), so it receives every definition registered for the
            // parameter's type rather than a single one. If no such definition exists, the list is
            // empty and no error is raised.
            SelriVelAsbViewModel(
                observeRoteMapEndUseCase = get(),
                observeSteeringStateEventsUseCase = get(),
                observeCurrentRouteUseCase = get(),
                observeCurrentBearingUseCase = get(),
                routeStrategies = getAll(),
                observeSegmentTypeEventUseCase = get(),
                setSegmentTypeUseCase = get(),
                observeBackwardMovementCancelUseCase = get(),
                restartTailUseCase = get(),
                observeControlSwitchPanelEvents = get(),
                checkRealTimeShiftAvailabilityUseCase = get(),
                observeSteerReadyStatusesUseCase = get()
            )
        }

        factory {
            // Uses the disengage-status, low-speed and disengage-availability use cases from the
            // steer adjustment group. Since it is a factory, each screen gets its own instance.
            LowSpeedViewModel(
                getAutosteeringDisengageStatusUseCase = get(),
                updateAutosteeringDisengageStatusUseCase = get(),
                getLowSpeedUseCase = get(),
                updateLowSpeedUseCase = get(),
                checkDisengageAvailabilityUseCase = get()
            )
        }
    }

    /**
     * Makes one connection handler reachable under its implementation type, its interface, and the
     * Activity lifecycle callback type.
     */
    private val lifecycleModule = module {
        // Registered as single. Both aliases below resolve through it, so closing the active
        // connection is always handled by one object.
        single {
            GlobalConnectionHandlerImpl(
                closeActiveConnectionUseCase = get()
            )
        }

        // A factory that returns the single rather than building a new handler. Every
        // GlobalConnectionHandler lookup therefore yields the same GlobalConnectionHandlerImpl.
        factory<GlobalConnectionHandler> { get<GlobalConnectionHandlerImpl>() }

        // Qualified, so it is found only through activityLifecycleCallbacksQualifier. The instance
        // it returns is the same one held by the single above, so registering it as callbacks and
        // using it as GlobalConnectionHandler act on one object.
        factory<Application.ActivityLifecycleCallbacks>(activityLifecycleCallbacksQualifier) {
            get<GlobalConnectionHandlerImpl>()
        }
    }

    /**
     * Holds the view models for listing, editing and choosing field map layers, plus field
     * editing.
     */
    private val fieldMapLayerModule = module {
        // Needs the field's Int id through parametersOf, in first position.
        factory { (fieldId: Int) ->
            FieldMapLayerListViewModel(
                fieldId = fieldId,
                getFieldMapLayersByFieldIdUseCase = get(),
                getFieldInfo = get(),
                deleteFieldMapLayersByIdUseCase = get(),
                checkInternetConnectionUseCase = get()
            )
        }

        // The single destructured value is a layer id, not a field id. Callers pass the layer they
        // want to edit, and the field info comes through getFieldInfoForRouteUseCase.
        factory { (layerId: Int) ->
            FieldMapLayerEditViewModel(
                layerId = layerId,
                getFieldLayerDataByIdUseCase = get(),
                getFieldInfoForRouteUseCase = get(),
                updateFieldMapLayerUseCase = get(),
            )
        }

        // Parameters are destructured by position, so parametersOf must pass fieldId,
        // currentLayerId and parent in exactly this order.
        factory { (fieldId: Int, currentLayerId: Int?, parent: SelectFieldMapLayerParent) ->
            SelectFieldMapLayerViewModel(
                selectedFieldMapLayerId = currentLayerId,
                fieldId = fieldId,
                parentType = parent,
                getFieldInfoUseCase = get(),
                getFieldLayerDataByFieldIdUseCase = get(),
                deleteFieldMapLayersByIdUseCase = get(),
            )
        }

        factory {
            // The positional arguments use explicit types, so the order must follow the
            // constructor. It receives the use case for deleting headlands by field together with
            // the layer-data lookup.
            FieldEditFragmentViewModel(
                get<GetFieldLayerDataByFieldIdUseCase>(),
                get<DeleteHeadlandByFieldUseCase>()
            )
        }
    }

    /**
     * Holds the dialogs for the synchronization date and sign-out.
     */
    private val syncModule = module {
        // Has no dependencies, so each lookup is simply a new instance.
        factory { SynchronizationDateDialogViewModel() }
        // Passes the one Int from parametersOf straight to the constructor. Resolving without that
        // parameter fails.
        factory { (field: Int) -> SignOutDialogViewModel(field) }
    }

    private val safetyDialogModule = module {
        factory {
            // The argument name sendAcceptSafetyDialogUseCase is irrelevant to resolution, which
            // goes by the parameter's declared type.
            SafetyDialogViewModel(
                sendAcceptSafetyDialogUseCase = get()
            )
        }
    }

    /**
     * Builds the map view model that records tracks and combines field geometry, POIs, routes,
     * tracks, sections and the autosteer event streams.
     */
    private val glMapModule = module {
        factory {
            // passesBuildingRequestResultDataReceiver and passesDataReceiver both receive the
            // DataHub instance directly, not through a Koin lookup. One object fills both roles,
            // and neither can be swapped by another module definition. Every argument
            // SelriVelAsbViewModel receives also appears here, including routeStrategies through
            // getAll(). Whether the two view models share those objects depends on whether the
            // types are registered as single or factory.
            RecordTrackGlViewModel(
                loadFieldGeomUseCase = get(),
                fetchSavedTrackBitmap = get(),
                fetchWorkAreaGeomUseCase = get(),
                observeCurrentRecordingStateUseCase = get(),
                observeCurrentRouteUseCase = get(),
                observeBuildingRequestDataUseCase = get(),
                passesBuildingRequestResultDataReceiver = DataHub,
                passesDataReceiver = DataHub,
                observePositionAccuracyUseCase = get(),
                loadPoiByFieldUseCase = get(),
                savePoiPointUseCase = get(),
                deletePoiPintUseCase = get(),
                observeImplementLineUseCase = get(),
                loadTracksUseCase = get(),
                trackParamsDataSource = get(),
                sendNavigationSectionControlUseCase = get(),
                lengthConverter = get(),
                loadRecentRoutesUseCase = get(),
                changeRouteFavouriteStatusUseCase = get(),
                deleteRouteUseCase = get(),
                renameRouteEntityUseCase = get(),
                getRouteByIdUseCase = get(),
                checkMultiHeadlandAvailableUseCase = get(),
                updateTrackEntityUseCase = get(),
                deleteTrackEntityUseCase = get(),
                switchLowSpeedModeUseCase = get(),
                cancelBackwardMovementUseCase = get(),
                speedConverter = get(),
                observeRoteMapEndUseCase = get(),
                observeSteeringStateEventsUseCase = get(),
                observeCurrentBearingUseCase = get(),
                routeStrategies = getAll(),
                observeSegmentTypeEventUseCase = get(),
                setSegmentTypeUseCase = get(),
                observeBackwardMovementCancelUseCase = get(),
                restartTailUseCase = get(),
                observeControlSwitchPanelEvents = get(),
                checkRealTimeShiftAvailabilityUseCase = get(),
                observeSteerReadyStatusesUseCase = get(),
                stateHandle = get(),
                loadTrackSectionMatrixFileUseCase = get(),
                updateSectionStateUseCase = get(),
                setImplementCoefficientUseCase = get(),
                getImplementVehicleCoefficientUseCase = get()
            )
        }
    }

    // Declared last: module {} runs its block right away, so every included module must already be initialized.
    val parentModule: Module = module {
        // Loading parentModule registers all thirteen private modules, since each of them is
        // listed here. No two of them define the same type and qualifier, so the order of this
        // list cannot cause one definition to override another.
        includes(
            activityNavigationModule,
            adjustModule,
            turnOnTiltModule,
            espVersionManualWheelOverride,
            subscriptionModule,
            updateModule,
            autosteerModule,
            lifecycleModule,
            routPlanningModule,
            fieldMapLayerModule,
            syncModule,
            glMapModule,
            safetyDialogModule
        )
    }
}
