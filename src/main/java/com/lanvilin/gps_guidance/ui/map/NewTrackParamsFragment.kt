/*
 * Collects the parameters for a new guidance track (task, field, vehicle, implement, pattern,
 * U-turn, headland and field map layer), each shown by a widget that wraps a view from the bound
 * layout. State lives in the activity-scoped TrackParamsViewModel; its LiveData and Flow observers
 * push values into the widgets and onto the map, while widget clicks open dialogs, route planning
 * screens or the machinery activity, whose results are posted back to the view model. The widgets
 * must be built before setObservables and setListeners run, because both use them. The confirm
 * button asks the view model to check requirements, and the view model answers through
 * errorLiveData and calibrationStateLiveData, which are turned into dialogs and then cleared.
 * Track and task buffer preview images from TrackBufferViewModel are drawn as ground overlays on
 * googleMap and removed by clearTrackGeometry, including on destroy.
 */
package com.lanvilin.gps_guidance.ui.map

import com.lanvilin.gps_guidance.ui.route_planning.RoutePlanningFragment.Companion.openRoutPlanningFragment
import com.lanvilin.gps_guidance.ui.map.drawHeadlandOnMap as drawHeadlandOnMapBlock
import com.lanvilin.task_manager.prescription_map.selection.SelectFieldMapLayerDialogFragment.Companion.showSelectFieldMapLayerDialogFragment
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import com.lanvilin.asb_connect.presentation.AsbConnectActivity
import com.lanvilin.asb_connect.presentation.NavigationGraph
import com.lanvilin.asb_connect.presentation.machinery.ScreenMode
import com.lanvilin.asb_connect.presentation.machinery.extention.showAlertCalibrationDialog
import com.lanvilin.asb_connect.presentation.machinery.extention.CalibrationMandatoryType
import com.lanvilin.asb_connect.presentation.machinery.extention.showFailedSetUpProfileDialog
import com.lanvilin.asb_connect.presentation.machinery.extention.showGeneralErrorValidationDataDialog
import com.lanvilin.asb_connect.presentation.machinery.extention.showInfoDialogConstructorWithImage
import com.lanvilin.asb_connect.presentation.machinery.installation.FragmentOwner
import com.lanvilin.asb_connect.presentation.machinery.vehicle.warning.profile.ReselectVehicleClick
import com.lanvilin.asb_connect.presentation.machinery.vehicle.warning.profile.WrongProfileDialog
import com.lanvilin.asb_connect.presentation.ntrip_providers.showBaseAlertDialog
import com.lanvilin.datastore.model.subscription.PackageFeature
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.Pattern
import com.lanvilin.gps_guidance.exception.ErrorData
import com.lanvilin.gps_guidance.listeners.TrackLoadListener
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.recorder.TrackRecorderService
import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import com.lanvilin.gps_guidance.ui.dialog.DialogUtils
import com.lanvilin.gps_guidance.ui.dialog.tilt.TiltCompensationWarningClickListener
import com.lanvilin.gps_guidance.ui.dialog.tilt.TiltCompensationWarningDialogFragment
import com.lanvilin.gps_guidance.ui.map.glmap.dialog.isAsb
import com.lanvilin.gps_guidance.ui.route_planning.RoutPlanningFragmentKey
import com.lanvilin.gps_guidance.ui.route_planning.RoutePlanningFragment
import com.lanvilin.gps_guidance.ui.route_planning.SelectedHeadland
import com.lanvilin.gps_guidance.ui.viewmodel.GoogleMapPropertiesViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.GpsStatusViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.MapPadding
import com.lanvilin.gps_guidance.ui.viewmodel.TrackBufferViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.cojail.view.CojailSyncDialogFragment
import com.lanvilin.gps_guidance.ui.widget.FieldMapLayerWidget
import com.lanvilin.gps_guidance.ui.widget.FieldTrackParamWidget
import com.lanvilin.gps_guidance.ui.widget.HeadlandTrackParamWidget
import com.lanvilin.gps_guidance.ui.widget.ImplementTrackParamWidget
import com.lanvilin.gps_guidance.ui.widget.PatternTrackParamWidget
import com.lanvilin.gps_guidance.ui.widget.TaskTrackParamWidget
import com.lanvilin.gps_guidance.ui.widget.UTurnParamWidget
import com.lanvilin.gps_guidance.ui.widget.VehicleTrackParamWidget
import com.lanvilin.task_manager.billing.ui.extantions.showOpenGlIsNotSupportingAutoSteerDialog
import com.lanvilin.task_manager.prescription_map.selection.SelectFieldMapLayerDialogFragment
import com.lanvilin.task_manager.prescription_map.selection.SelectFieldMapLayerParent
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.lanvilin.ui.extensions.makeFocusableForKeyListener
import com.selrivel.selrivel_sdk.model.TiltState
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.GroundOverlay
import com.google.android.gms.maps.model.GroundOverlayOptions
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase
import com.alvorix.lanvilin.databinding.FragmentNewTrackParamsBinding
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.alvorix.lanvilin.maps.model.MultiPolygonOverlay
import com.alvorix.lanvilin.maps.objectviewer.ObjectViewerHandler
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import java.util.ArrayList
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Implements the listener interfaces so that the wrong-profile dialog and the tilt warning dialog
 * created below can call back into this fragment.
 */
class NewTrackParamsFragment :
    BaseBindingFragment<FragmentNewTrackParamsBinding>(R.layout.fragment_new_track_params),
    TrackLoadListener, ReselectVehicleClick, TiltCompensationWarningClickListener {
    /**
     * Created only when an existing track is being continued; otherwise it stays null and every
     * call made on it through ?. does nothing.
     */
    private var objectViewerHandler: ObjectViewerHandler? = null

    /**
     * Activity scope means this instance is shared with other fragments of the same activity and
     * outlives this fragment's view.
     */
    internal val trackParamsViewModel: TrackParamsViewModel by activityViewModels()
    private val gpsStatus: GpsStatusViewModel by activityViewModels()
    private val mapProperties: GoogleMapPropertiesViewModel by activityViewModels()

    // Buffer overlay
    private var bufferPreviewGroundOverlay: GroundOverlay? = null
    /**
     * Polygon drawn for the selected headland; removed when the selection is cleared or becomes
     * the full work area, and again in onDestroy.
     */
    internal var headlandsMultiPolygon: MultiPolygonOverlay? = null

    /**
     * Holds the task buffer overlays so they can all be removed together before new ones are drawn
     * or when the track geometry is cleared.
     */
    private val bufferPreviewGroundOverlayList: ArrayList<GroundOverlay> = ArrayList()
    /**
     * All widgets are lateinit and assigned in onViewCreated; touching any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var taskWidget: TaskTrackParamWidget
    private lateinit var fieldWidget: FieldTrackParamWidget
    private lateinit var vehicleWidget: VehicleTrackParamWidget
    private lateinit var implementWidget: ImplementTrackParamWidget
    private lateinit var patternWidget: PatternTrackParamWidget
    private lateinit var uTurnWidget: UTurnParamWidget
    private lateinit var headlandWidget: HeadlandTrackParamWidget
    private lateinit var fieldMapLayerWidget: FieldMapLayerWidget

    /**
     * Map used for the buffer overlays; this fragment does not assign it, and while it is null the
     * overlay observers draw nothing.
     */
    var googleMap: GoogleMap? = null

    /**
     * Scoped to this fragment rather than the activity, so its overlay LiveData lives only as long
     * as this fragment.
     */
    private lateinit var trackBufferViewModel: TrackBufferViewModel

    /**
     * Read once when the fragment is constructed; in quick start mode every widget except vehicle
     * and implement is built hidden.
     */
    private val isQuickStartMode: Boolean = lanviLinSettings.isQuickStartMode()

    /**
     * -1 means there is no track to restore; any other id makes onViewCreated load the vehicle and
     * parameters from that track, so it must be set before the view is created.
     */
    var restoredTrackId: Long = -1

    override fun bind(view: View) = FragmentNewTrackParamsBinding.bind(view)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class inflates the layout passed to its constructor.
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // Created here, before onViewCreated, because setObservables subscribes to this view
        // model's LiveData.
        trackBufferViewModel = ViewModelProvider(this)[TrackBufferViewModel::class.java]

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each widget wraps one view of the binding; their visibility follows isQuickStartMode,
        // while vehicle and implement are always shown.
        with(requireBinding()) {
            taskWidget = TaskTrackParamWidget(task, isVisible = !isQuickStartMode)
            fieldWidget = FieldTrackParamWidget(field, isVisible = !isQuickStartMode)
            vehicleWidget = VehicleTrackParamWidget(vehicle)
            implementWidget = ImplementTrackParamWidget(implement)
            patternWidget = PatternTrackParamWidget(pattern, true, !isQuickStartMode)
            uTurnWidget = UTurnParamWidget(uturnParameters, isVisible = !isQuickStartMode)
            headlandWidget = HeadlandTrackParamWidget(headland, isVisible = !isQuickStartMode)
            fieldMapLayerWidget = FieldMapLayerWidget(fieldMapLayer, isVisible = !isQuickStartMode)
        }

        // Observers are attached first and listeners second; both depend on the widgets created
        // just above.
        setObservables()
        setListeners()

        patternWidget.setDividerVisible(false)

        // When continuing a track, a handler is created so the saved track's objects can be loaded
        // later; in both branches all geometry already held by the object viewer is cleared first.
        if (trackParamsViewModel.isContinueTrack.value == true) {
            objectViewerHandler = ObjectViewerHandler(activity as FragmentActivity)
            ObjectViewerHandler.removeAllGeometry()
        } else {
            ObjectViewerHandler.removeAllGeometry()
        }

        // Set map padding.
        mapProperties.mapPaddingLiveData.value =
            MapPadding(0, 0, 0, resources.getDimensionPixelSize(R.dimen.recent_track_info_height))

        // Restores vehicle and parameters from a previously recorded track when an id was
        // supplied.
        if (restoredTrackId != -1L) {
            trackParamsViewModel.loadVehicleAndParamsFromTrack(restoredTrackId)
        }

        with(trackParamsViewModel) {
            // Every handled error shows its message or dialog and then calls cleanErrorData.
            // LiveData hands its last value to new observers, so an error left uncleared would be
            // shown again after a view recreation. ShowImuCalibrationDialog does nothing here, and
            // null is the cleared state.
            errorLiveData.observe(viewLifecycleOwner) { errorData ->
                when (errorData) {
                    is ErrorData.ErrorMessage -> {
                        MessageToast.showToastError(
                            requireContext(),
                            getString(errorData.message),
                            Toast.LENGTH_LONG
                        )
                        trackParamsViewModel.cleanErrorData()
                    }

                    is ErrorData.ShowNoSelectedProfileDialog -> {
                        showNotSelectedPowerSteerProfileDialog()
                        trackParamsViewModel.cleanErrorData()
                    }

                    is ErrorData.ErrorSetupParamsToController -> {
                        showFailedSetupParamsToControllerDialog(errorData.vehicleId)
                        trackParamsViewModel.cleanErrorData()
                    }

                    is ErrorData.ShowValidationError -> {
                        showValidationError(errorData.lengthUnits)
                        trackParamsViewModel.cleanErrorData()
                    }

                    is ErrorData.ShowVehicleWidthNotValid -> {
                        MessageToast.showToastError(
                            requireContext(),
                            getString(R.string.vehicle_width_not_valid),
                            Toast.LENGTH_LONG
                        )
                        trackParamsViewModel.cleanErrorData()
                    }

                    is ErrorData.ShowEmptyFieldOpenGlDialog -> {
                        showEmptyFieldWithOpenGlDialog()
                        trackParamsViewModel.cleanErrorData()
                    }

                    is ErrorData.ShowProfileNoMachVehicleDialog -> {
                        // The dialog gets this fragment as its reselect callback, so its buttons
                        // come back through onReselectClick or onVehicleSelect.
                        WrongProfileDialog.newInstance(
                            errorData.vehicleId,
                            errorData.controllerVehicleId,
                            errorData.asbSerialName
                        )
                            .apply {
                                setReselectCallback(this@NewTrackParamsFragment)
                            }.show(parentFragmentManager, "WrongProfileDialog")
                        trackParamsViewModel.cleanErrorData()
                    }

                    is ErrorData.ShowCheckConnectionWithControllerDialog -> {
                        // Passes no vehicleId, so the failure dialog opens without the retry
                        // action.
                        showFailedSetupParamsToControllerDialog()
                        trackParamsViewModel.cleanErrorData()
                    }

                    is ErrorData.ShowOpenGlNotSupportAutoSteer -> {
                        showOpenGlNotSupportAutoSteerDialog()
                        trackParamsViewModel.cleanErrorData()
                    }

                    is ErrorData.InvalidFieldGeometry -> {
                        showInvalidFieldGeometryDialog()
                        trackParamsViewModel.cleanErrorData()
                    }
                    is ErrorData.ShowCojailTerminalLoadingDialog -> {
                        // Shown for the terminal synchronisation case and cleared like the other
                        // errors.
                        CojailSyncDialogFragment().show(parentFragmentManager, "")
                        trackParamsViewModel.cleanErrorData()
                    }

                    is ErrorData.ShowImuCalibrationDialog -> {}
                    null -> {}
                }
            }
            // Same clear-after-show rule as errorLiveData; null means there is no pending
            // calibration prompt.
            calibrationStateLiveData.observe(viewLifecycleOwner) {
                if (it != null) {
                    showCalibrationDialog(it)
                    trackParamsViewModel.cleanCalibrationState()
                }
            }
            // Called after the observers are attached, so whatever this fetch produces reaches the
            // handlers above.
            trackParamsViewModel.fetchVehicleProfileFromActiveAsb()
        }
    }

    private fun setObservables() {
        with(trackParamsViewModel) {
            // An existing task is shown as it is. When only a task type is given, a new task is
            // shown and the previous track geometry is removed from the map. If both are null,
            // nothing changes.
            task.observe(viewLifecycleOwner) { params ->
                params?.run {
                    if (task != null) {
                        taskWidget.setTask(task)
                    } else if (taskType != null) {
                        taskWidget.setNewTask(taskType)
                        clearTrackGeometry()
                    }
                }
            }

            // Without a field, the field widget and every widget that depends on a field are
            // cleared, and headland, U-turn and field map layer are disabled. Example: deselecting
            // the field empties and disables those three widgets together.
            field.observe(viewLifecycleOwner) { params ->
                if (params.field != null) {
                    fieldWidget.setField(params.field, requireActivity())
                    chekAllDataSetForCojailSync()
                } else {
                    fieldWidget.clear()
                    headlandWidget.clear()
                    uTurnWidget.clear()
                    fieldMapLayerWidget.clear()
                }
                headlandWidget.setEnabled(params.field != null)
                uTurnWidget.setEnabled(params.field != null)
                fieldMapLayerWidget.setEnabled(params.field != null)
            }

            // Any vehicle change also re-runs the view model's check for terminal synchronisation.
            vehicle.observe(viewLifecycleOwner) { params ->
                chekAllDataSetForCojailSync()
                vehicleWidget.setVehicle(params.vehicle)
            }

            // The vehicle widget shows its caption only while no implement is chosen.
            implement.observe(viewLifecycleOwner) { params ->
                implementWidget.setImplement(params.implement)
                vehicleWidget.isCaptionVisible(params.implement == null)
            }

            // Width, distance and offset are mirrored into both the vehicle and the implement
            // widgets so the two stay consistent.
            vehicleWidth.observe(viewLifecycleOwner) { width ->
                vehicleWidget.setVehicleWidth(width)
                implementWidget.setVehicleWidth(width)
            }

            implementDistance.observe(viewLifecycleOwner) { distance ->
                vehicleWidget.setDistanceToImplement(distance)
                implementWidget.setDistanceToImplement(distance)
            }

            implementOffset.observe(viewLifecycleOwner) { offset ->
                vehicleWidget.setVehicleOffset(offset)
                implementWidget.setImplementOffset(offset)
            }

            asbActiveInstallation.observe(viewLifecycleOwner) { installation ->
                vehicleWidget.setAsbInstallation(installation)
            }

            // Collected in the view lifecycle scope, so collection stops when the view is
            // destroyed. Each DISABLED emission shows the warning dialog again, and its buttons
            // return through onOkClick and onCancelClick.
            tiltState.onEach { state ->
                Log.d("TiltState", state.toString())

                if (state == TiltState.DISABLED) {
                    TiltCompensationWarningDialogFragment.newInstance(
                        getString(R.string.tilt_compensation_is_off),
                        getString(R.string.tilt_off_warning),
                        getString(R.string.common_turn_on),
                        getString(R.string.common_continue_without)
                    ).apply {
                        tiltCompensationWarningClickListener = this@NewTrackParamsFragment
                    }.show(requireActivity().supportFragmentManager, "")
                }
            }.launchIn(this@NewTrackParamsFragment.viewLifecycleOwner.lifecycleScope)

            // An empty section list is shown as no count rather than zero. Example: three sections
            // give 3, and an empty list gives null.
            sections.asLiveData().observe(viewLifecycleOwner) { params ->
                val sectionAmount = if (params.isEmpty()) null else params.size
                implementWidget.setSections(sectionAmount)
            }

            routeParametersInfo.observe(viewLifecycleOwner) { info ->
                patternWidget.setCaption(info)
            }
            // When the track has geometry, its buffer preview is loaded with the track's foId, the
            // value 1000 and the stored preview image, and the task parameters are set for the
            // task buffer that is loaded later. The two branches cannot both run, because geometry
            // is params.track.
            track.observe(viewLifecycleOwner) { params ->
                if (params != null) {
                    val geometry = params.track
                    if (geometry != null) {
                        if (objectViewerHandler != null && (objectViewerHandler == null || objectViewerHandler!!.trackId != geometry.foId)) {
                            objectViewerHandler?.loadObjectFieldsTracksOnMap(
                                geometry.taskId.toInt(),
                                geometry.fieldId.toInt(),
                                geometry.foId,
                                geometry.foId,
                                FragmentGoogleMapProvider(this@NewTrackParamsFragment)
                            )
                        }

                        // Set overlays
                        trackBufferViewModel.loadTrackBufferGeometry(
                            requireContext(),
                            geometry.foId,
                            1000,
                            geometry.bufferPreviewImage
                        )
                        trackBufferViewModel.initTaskParams(
                            geometry.taskId.toInt(),
                            geometry.foId,
                            geometry.fieldId.toInt()
                        )
                    }
                    if (params.track == null) {
                        objectViewerHandler?.removeLineAndStop()
                        objectViewerHandler?.removeTrackGeometry()
                    }
                }
            }

            // A null pattern falls back to AB_STRAIGHT. After the pattern is set, the current
            // multi-headland value, if any, is pushed again so the widget holds both.
            pattern.observe(viewLifecycleOwner) { params ->
                patternWidget.setPattern(params ?: Pattern(NavPattern.AB_STRAIGHT))
                multiHeadland.value?.let {
                    patternWidget.setMultiHeadlandParameters(it)
                }
            }
            // Route updates go to the same setPattern, so whichever of pattern and route emits
            // last is what the widget shows.
            route.observe(viewLifecycleOwner) { routeParam -> patternWidget.setPattern(routeParam) }

            multiHeadland.observe(viewLifecycleOwner) { params -> patternWidget.setMultiHeadlandParameters(params) }

            uTurn.onEach { parameters ->
                uTurnWidget.setUturnParameters(parameters)
            }.launchIn(this@NewTrackParamsFragment.viewLifecycleOwner.lifecycleScope)

            // Only a concrete headland selection is drawn; null or FullWorkArea removes any
            // polygon already on the map.
            selectedHeadlandLiveData.observe(viewLifecycleOwner) {
                headlandWidget.setHeadlandParameters(it)
                if (it != null && it !is SelectedHeadland.FullWorkArea) {
                    drawHeadlandOnMap(it)
                } else {
                    headlandsMultiPolygon?.remove()
                }
            }

            // A null layer state passes null to the widget, which is how the selection gets
            // cleared.
            trackParamsViewModel.fieldLayerDataStateFlow.onEach { data ->
                fieldMapLayerWidget.setMapOverlayParameters(data?.fieldMapLayer)
            }.launchIn(this@NewTrackParamsFragment.viewLifecycleOwner.lifecycleScope)
        }

        // result pairs bounds (first) with a bitmap (second). The previous track buffer overlay is
        // always removed first, so at most one exists. A new one is added only when there is a
        // bitmap, and only after that is the task buffer loading started, so the task overlays
        // follow the track overlay.
        trackBufferViewModel.groundOverlayLiveData.observe(viewLifecycleOwner) { result ->
            googleMap?.let { map ->
                bufferPreviewGroundOverlay?.remove()
                if (result.second != null) {
                    map.addGroundOverlay(
                        GroundOverlayOptions().image(BitmapDescriptorFactory.fromBitmap(result.second!!))
                            .positionFromBounds(result.first!!)
                            .zIndex(10f)
                    )
                        .also {
                            bufferPreviewGroundOverlay = it
                        }

                    // Load the task buffer for additional geometry
                    trackBufferViewModel.loadTaskBufferGeometry(requireContext(), 1000)
                }
            }
        }

        // All previous task overlays are removed before the new set is drawn. Each pair is added
        // inside its own try, so a pair that throws is logged and the rest are still drawn.
        trackBufferViewModel.groundOverlayTaskLiveData.observe(viewLifecycleOwner) { result ->
            bufferPreviewGroundOverlayList.forEach { it.remove() }
            result?.forEach {
                googleMap?.let { map ->
                    try {
                        if (it.second != null) {
                            map.addGroundOverlay(
                                GroundOverlayOptions()
                                    .image(BitmapDescriptorFactory.fromBitmap(it.second!!))
                                    .positionFromBounds(it.first!!)
                                    .zIndex(10f)
                            )?.also { newGroundOverlay ->
                                bufferPreviewGroundOverlayList.add(newGroundOverlay)
                            }
                        }
                    } catch (e: Exception) {
                        CrashlyticsUtils.logThrowable(e)
                    }
                }
            }
        }
    }

    private fun setListeners() {
        with(requireBinding()) {
            // The outcome of the check arrives asynchronously through errorLiveData or
            // calibrationStateLiveData, not as a return value.
            fabConfirm.setOnClickListener { trackParamsViewModel.checkRequirementsBeforeNavigation() }
        }

        // The root view must be focusable, or the key listener set next receives no events.
        requireView().makeFocusableForKeyListener()
        // The media "next" key acts as the confirm button
        requireView().setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
                // Only the down event of that key triggers the click, so one press confirms once;
                // all other keys return false and are passed on.
                requireBinding().fabConfirm.performClick()
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }

        // While a track is being continued, task, field, implement, headland and field map layer
        // show the locked dialog instead of their editor. These are the same widgets that are
        // dimmed in the isContinueTrack observer below.
        taskWidget.setClickListener {
            if (trackParamsViewModel.isContinueTrack.value == true) {
                showLockedParametersDialog()
            } else {
                selectTask()
            }
        }
        fieldWidget.setClickListener {
            if (trackParamsViewModel.isContinueTrack.value == true) {
                showLockedParametersDialog()
            } else {
                selectField()
            }
        }
        // The vehicle can be changed even while a track is being continued.
        vehicleWidget.setClickListener { selectVehicle(VehicleType.VEHICLE) }
        implementWidget.setClickListener {
            if (trackParamsViewModel.isContinueTrack.value == true) {
                showLockedParametersDialog()
            } else {
                selectVehicle(VehicleType.TRAILER)
            }
        }
        patternWidget.setClickListener { selectPattern() }
        // U-turn settings need a field; without one, only an informational toast appears.
        uTurnWidget.setClickListener {
            if (trackParamsViewModel.field.value?.field != null) {
                openUTurnParameters()
            } else {
                MessageToast.showToastInfo(
                    requireContext(),
                    getString(R.string.field_required),
                    Toast.LENGTH_LONG
                )
            }
        }
        headlandWidget.setClickListener {
            if (trackParamsViewModel.isContinueTrack.value == true) {
                showLockedParametersDialog()
            } else {
                this@NewTrackParamsFragment.openRoutPlanningFragment(
                    RoutPlanningFragmentKey.HEADLANDS
                )
            }
        }

        // Checked in order: the lock first, then the premium feature, which opens the subscription
        // screen when missing. Without a field foId, nothing happens.
        fieldMapLayerWidget.setClickListener {
            when {
                trackParamsViewModel.isContinueTrack.value == true -> showLockedParametersDialog()
                !ActiveFeaturesManagerBase.hasPremium(PackageFeature.PRESCRIPTION_MAP) ->
                    ActiveFeaturesManagerBase.openSubscriptionActivity(requireActivity(), true)

                else -> {
                    trackParamsViewModel.field.value?.field?.foId?.let { foId ->
                        this@NewTrackParamsFragment.showSelectFieldMapLayerDialogFragment(
                            foId,
                            trackParamsViewModel.fieldLayerDataStateFlow.value?.fieldMapLayer?.id,
                            SelectFieldMapLayerParent.NAVIGATION
                        )
                    }
                }
            }
        }

        with(trackParamsViewModel) {
            // Dims exactly the widgets whose clicks are blocked above while a track is being
            // continued.
            isContinueTrack.observe(viewLifecycleOwner) { isContinueTrack ->
                taskWidget.setAlphaEnabled(!isContinueTrack)
                fieldWidget.setAlphaEnabled(!isContinueTrack)
                implementWidget.setAlphaEnabled(!isContinueTrack)
                headlandWidget.setAlphaEnabled(!isContinueTrack)
                fieldMapLayerWidget.setAlphaEnabled(!isContinueTrack)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        stopTrackRecorderServiceIfRunning()
        // Runs on every resume, so the field, provider names and availability checks are refreshed
        // after returning from other screens such as AsbConnectActivity.
        trackParamsViewModel.getFieldByLocation()
        gpsStatus.updateProviderName()
        gpsStatus.updateShortProviderName()
        with(trackParamsViewModel) {
            checkUTurnAvailability()
            checkMultiHeadlandAvailability()
            checkWheelAngleCalibration()
            chekAllDataSetForCojailSync()
        }
    }

    private fun stopTrackRecorderServiceIfRunning() {
        try {
            val manager =
                requireContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            Log.d("RUNNING_TRS", "IN")
            for (service in manager.runningAppProcesses) {
                if (TrackRecorderService::class.simpleName == service.processName) {
                    Log.d("RUNNING_TRS", service.processName)
                    (service as TrackRecorderService).stopSelf()
                }
            }
        } catch (e: Exception) {
            Log.e("RUNNING_TRS", e.toString())
        }
    }

    /**
     * Shown on the parent fragment manager without a tag; the selection is expected to reach the
     * shared view model, whose field and task observers update the widgets.
     */
    private fun selectTask() {
        SelectTaskDialogFragment().show(parentFragmentManager, null)
    }

    private fun selectField() {
        SelectFieldDialogFragment().show(parentFragmentManager, null)
    }

    private fun showGpsStatus() {
        DialogUtils.showProviderStatusDialog(parentFragmentManager)
    }

    /**
     * Patterns, U-turn and headlands all open the same route planning screen, told apart only by
     * the key.
     */
    private fun selectPattern() {
        this.openRoutPlanningFragment(
            RoutPlanningFragmentKey.PATTERNS
        )
    }

    private fun openUTurnParameters() {
        this.openRoutPlanningFragment(
            RoutPlanningFragmentKey.U_TURN
        )
    }

    override fun onLoadTrackChange(messageId: Int) {
        TODO("not implemented")
    }

    override fun onLoadTrackFinish() {
        TODO("not implemented")
    }

    /**
     * Removes the object viewer's track geometry, the track buffer overlay and every task buffer
     * overlay. The headland polygon is not touched; onDestroy removes it separately.
     */
    fun clearTrackGeometry() {
        objectViewerHandler?.removeTrackGeometry()
        bufferPreviewGroundOverlay?.remove()
        bufferPreviewGroundOverlayList.forEach {
            it.remove()
        }
    }

    /**
     * "Yes" opens the equipment activity. "No" on a dual kit shows one more warning. Otherwise
     * tilt is turned off and the track parameters are confirmed with calibration skipped.
     */
    private fun showCalibrationDialog(calibrationState: CalibrationMandatoryType) =
        showAlertCalibrationDialog(
            dialogType = calibrationState,
            title = getString(R.string.asb_calibration_need_to),
            subTitle = getString(R.string.asb_dialog_why_you_need_calibration_styled_subtitle),
            drawableRes = R.drawable.ic_asb_need_to_be_calibrated_info,
            btnYesTxt = getString(R.string.common_my_equipment),
            btnNoText = getString(R.string.common_skip),
            onYesClick = {
                activity?.startActivity(Intent(this.activity, AsbConnectActivity::class.java))
            },
            onNoClick = {
                if (trackParamsViewModel.isDualKitLiveData.value == true) {
                    showAlertDialogForCalibrationForDualKit()
                } else {
                    trackParamsViewModel.turnOffTilt()
                    trackParamsViewModel.postTrackParamsConfirmed(skipCalibration = true)
                }
            }
        )

    private fun showAlertDialogForUTurnWidthImplementOffset() =
        showInfoDialogConstructorWithImage(
            getString(R.string.asb_calibration_attention),
            getString(R.string.uturn_implement_offset_message),
            R.drawable.ic_record_keeping_implement,
            getString(R.string.common_ok),
            onNoClick = {},
            onYesClick = {})

    /**
     * The second warning for dual kits; skipping here confirms the parameters with calibration
     * skipped.
     */
    private fun showAlertDialogForCalibrationForDualKit() =
        showInfoDialogConstructorWithImage(
            getString(R.string.asb_calibration_attention),
            getString(R.string.asb_calibration_will_be_worth_without_calibration),
            R.drawable.ic_asb_tractor_need_to_be_calibrated,
            getString(R.string.common_my_equipment),
            btnNoText = getString(R.string.common_skip),
            onYesClick = {
                activity?.startActivity(Intent(this.activity, AsbConnectActivity::class.java))
            }, onNoClick = {
                trackParamsViewModel.postTrackParamsConfirmed(skipCalibration = true)
            }
        )

    /**
     * The select button goes through selectVehicle(VEHICLE), which opens installation selection
     * when isAsb() is true.
     */
    private fun showNotSelectedPowerSteerProfileDialog() =
        showAlertCalibrationDialog(
            dialogType = CalibrationMandatoryType.MANDATORY_CALIBRATION,
            title = getString(R.string.u_turn_attention),
            subTitle = getString(R.string.asb_instalation_is_not_selected),
            drawableRes = R.drawable.ic_asb_installation_not_found,
            btnYesTxt = getString(R.string.asb_select_powersteer_profile),
            btnNoText = getString(R.string.common_skip),
            onYesClick = {
                selectVehicle(VehicleType.VEHICLE)
            },
            onNoClick = {}
        )

    private fun showSelectedPowerSteerProfileIncorrectDialog() =
        showAlertCalibrationDialog(
            dialogType = CalibrationMandatoryType.MANDATORY_CALIBRATION,
            title = getString(R.string.u_turn_attention),
            subTitle = getString(R.string.asb_instalation_tractor_profile_swich),
            drawableRes = R.drawable.ic_asb_installation_not_found,
            btnYesTxt = getString(R.string.common_my_equipment),
            btnNoText = getString(R.string.common_cancel),
            onYesClick = {
                activity?.startActivity(Intent(this.activity, AsbConnectActivity::class.java))
            },
            onNoClick = {}
        )

    /**
     * With a vehicleId, the second button offers a retry that resends that vehicle's installation
     * to the device; without one, its handler does nothing.
     */
    private fun showFailedSetupParamsToControllerDialog(vehicleId: Long? = null) =
        showFailedSetUpProfileDialog(
            title = getString(R.string.asb_failed_setup_parameters),
            subTitle = getString(R.string.asb_failed_setup_parameters_message),
            drawableRes = R.drawable.ic_asb_failed_to_set_up,
            btnYesTxt = getString(R.string.common_my_equipment),
            btnNoText = if (vehicleId != null) getString(R.string.common_try_again) else "",
            onYesClick = {
                activity?.startActivity(Intent(this.activity, AsbConnectActivity::class.java))
            },
            onNoClick = {
                if (vehicleId != null) trackParamsViewModel.sendAsbInstallationToDevice(vehicleId)
            }
        )

    /**
     * The dialog gets the length units so its values can be given in them; its button opens the
     * equipment activity.
     */
    private fun showValidationError(lengthUnits: LengthUnits) =
        showGeneralErrorValidationDataDialog(
            lengthUnits = lengthUnits,
            btnYesText = getString(R.string.common_my_equipment),
            onYesClick = {
                activity?.startActivity(Intent(this.activity, AsbConnectActivity::class.java))
            }
        )

    /**
     * Lets the user either confirm the parameters anyway or go to field selection; the dialog is
     * dismissed in both cases.
     */
    private fun showEmptyFieldWithOpenGlDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.common_warning)
            .setMessage(R.string.automatic_section_control_only_work_with_fielfd)
            .setPositiveButton(R.string.asb_my_equipment_start_navigation) { dialog, _ ->
                trackParamsViewModel.postTrackParamsConfirmed(true)
                dialog.dismiss()
            }
            .setNegativeButton(R.string.select_field) { dialog, _ ->
                selectField()
                dialog.dismiss()
            }
            .show()
    }

    private fun showTooBigSectionAmountForGoogleMapDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.common_warning)
            .setMessage(R.string.too_big_section_amount_google_map)
            .setPositiveButton(R.string.stay_on_google_maps) { dialog, _ ->
                trackParamsViewModel.postTrackParamsConfirmed(true)
                dialog.dismiss()
            }
            .setNegativeButton(R.string.switch_to_opengl) { dialog, _ ->
                lanviLinSettings.setPref("gl_map_type_navigation", true)
                trackParamsViewModel.postTrackParamsConfirmed(true)
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Both launchers are registered as property initializers, that is, while the fragment is being
     * constructed, which registerForActivityResult requires. Any result other than RESULT_OK
     * reposts the current vehicle and implement instead.
     */
    private val startSimpleMachineryForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                updateSimpleMachinery(result.data)
            } else {
                refreshSimpleMachinery()
            }
        }

    /**
     * A RESULT_OK with no data changes nothing; any other result code reposts the current vehicle.
     */
    private val startAsbForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.let { intent ->
                    updateAsbMachinery(intent)
                }
            } else {
                refreshAsbMachinery()
            }
        }

    /**
     * For an ASB vehicle, opens installation selection with the in-cab steering flag (true when
     * the provider type is STEER_READY), the current machine and installation ids and NAVIGATION
     * as owner. For anything else, it opens the machinery list in SELECT mode for the given type.
     * Each path uses its own launcher, so the result reaches the matching handler.
     */
    private fun selectVehicle(vehicleType: VehicleType) {
        val intent = Intent(
            activity,
            AsbConnectActivity::class.java
        ).apply {
            putExtra("ACTIVITY_LOCALE", lanviLinSettings.getAppLocalization())
        }

        if (isAsb() && vehicleType == VehicleType.VEHICLE) {
            val inCabSteering =
                lanviLinSettings.getProviderType() == LocationProvider.ProviderType.STEER_READY
            val rbMachineId =
                trackParamsViewModel.vehicle.value?.vehicle?.rbVehicleId
            val asbInstallationId =
                trackParamsViewModel.asbActiveInstallation.value?.id

            intent.putExtra(
                "type",
                NavigationGraph.SelectInstallationFragment(
                    inCabSteering,
                    rbMachineId,
                    asbInstallationId,
                    FragmentOwner.NAVIGATION
                )
            )
            startAsbForResult.launch(intent)
        } else {
            intent.putExtra("type", NavigationGraph.Machinery)
            intent.putExtra("screenMode", ScreenMode.SELECT)
            intent.putExtra("vehicleType", vehicleType)
            startSimpleMachineryForResult.launch(intent)
        }
    }

    /**
     * Uses only the first selected id; a missing or empty array changes nothing. Example: [42, 7]
     * returned with TRAILER posts 42 as the implement id. VEHICLE and COMBINE both go to the
     * vehicle.
     */
    private fun updateSimpleMachinery(data: Intent?) {
        data?.let { intent ->
            val vehicleType = intent.getSerializableExtra("vehicleType") as VehicleType
            intent.getIntArrayExtra("selectedMachinery")
                ?.takeIf { it.isNotEmpty() }
                ?.run {
                    val machineId = first()
                    when (vehicleType) {
                        VehicleType.VEHICLE, VehicleType.COMBINE ->
                            trackParamsViewModel.postVehicleId(machineId, true)

                        VehicleType.TRAILER ->
                            trackParamsViewModel.postImplementId(machineId, true)
                    }
                }
        }
    }

    /**
     * Reposts the ids already held so the view model reloads those records even when the user left
     * without choosing.
     */
    private fun refreshSimpleMachinery() {
        trackParamsViewModel.vehicle.value?.let { parm ->
            parm.vehicle?.let { vehicle ->
                trackParamsViewModel.postVehicleId(vehicle.rbVehicleId, true)
            }
        }

        trackParamsViewModel.implement.value?.let { parm ->
            parm.implement?.let { trailer ->
                trackParamsViewModel.postImplementId(trailer.rbVehicleId, true)
            }
        }
    }

    /**
     * -1 is the default returned when the extra is absent, so only a real id is posted.
     */
    private fun updateAsbMachinery(data: Intent) {
        data.getIntExtra("selected_vehicle_id", -1)
            .takeIf { it != -1 }
            ?.apply {
                trackParamsViewModel.postVehicleId(this, true)
            }
    }

    /**
     * The ASB path reposts only the vehicle; the implement is left as it is.
     */
    private fun refreshAsbMachinery() {
        trackParamsViewModel.vehicle.value?.let { parm ->
            parm.vehicle?.let { vehicle ->
                trackParamsViewModel.postVehicleId(vehicle.rbVehicleId, true)
            }
        }
    }

    /**
     * The action lambda starts a new track: it clears the view model parameters and this
     * fragment's geometry. When the host is a RecordTrackActivity, it also removes that activity's
     * map overlays and recent routes; other hosts skip that step.
     */
    private fun showLockedParametersDialog(): androidx.appcompat.app.AlertDialog =
        showBaseAlertDialog(
            getString(R.string.locked_parameters),
            getString(R.string.locked_parameters_message),
            getString(R.string.common_keep_current),
            getString(R.string.common_create_new_track)
        ) {
            trackParamsViewModel.clearParams()
            clearTrackGeometry()

            (activity as? RecordTrackActivity)?.mapFragment?.run {
                removeOverlays()
                removeRecentRoutesMap()
            }
        }

    /**
     * The callback switches the navigation map preference off and confirms the parameters.
     */
    private fun showOpenGlNotSupportAutoSteerDialog() =
        requireActivity().showOpenGlIsNotSupportingAutoSteerDialog(isJustInfo = false) {
            lanviLinSettings.setPref("gl_map_type_navigation", false)
            trackParamsViewModel.postTrackParamsConfirmed(true)
        }

    /**
     * Informational only; the single button has no action attached.
     */
    private fun showInvalidFieldGeometryDialog() {
        val title = getString(R.string.invalid_field_geometry_dialog_title)
        val message =
            getString(R.string.invalid_field_geometry_solve_message_track_params)
        val confirmText = getString(R.string.got_it)

        showBaseAlertDialog(
            title,
            message,
            confirmText
        )
    }


    /**
     * Overlays belong to the map, not to this fragment's views, so they are removed explicitly
     * when the fragment goes away.
     */
    override fun onDestroy() {
        super.onDestroy()
        clearTrackGeometry()
        headlandsMultiPolygon?.remove()
    }

    /**
     * Runs the headland drawing helper in a coroutine on the fragment's lifecycleScope, so the
     * work is cancelled when the fragment is destroyed.
     */
    private fun drawHeadlandOnMap(headland: SelectedHeadland) {
        lifecycleScope.launch {
            drawHeadlandOnMapBlock(headland)
        }
    }

    /**
     * Called from WrongProfileDialog; opens the same vehicle selection as the vehicle widget.
     */
    override fun onReselectClick() {
        selectVehicle(VehicleType.VEHICLE)
    }

    /**
     * Called from WrongProfileDialog with a chosen id; unlike the machinery result paths, only the
     * id is passed and the second argument keeps its default.
     */
    override fun onVehicleSelect(vehicleId: Int) {
        trackParamsViewModel.postVehicleId(vehicleId)
    }


    /**
     * Confirm button of the tilt warning dialog; it turns tilt compensation back on.
     */
    override fun onOkClick() {
        trackParamsViewModel.turnOnTilt()

    }

    override fun onCancelClick() {
    }

}
