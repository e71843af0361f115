/*
 * Hosts the screen that records a field boundary from GPS. The activity builds Compose content and
 * turns one-shot view-model events into callbacks that drive a bound FieldRecorderService. It also
 * passes each location fix to the map, acting as its LocationSource, and to the view model. To
 * start recording, it starts the service if it is not running and binds to it. It then starts at
 * once, or sets pendingStartRecording so that onServiceConnected starts later. Dialog visibility
 * lives in remembered MutableState flags that event callbacks set, and the crop and group pickers
 * report back through onSelect.
 */
package com.lanvilin.task_manager.fields.boundary_field

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.location.Location
import android.location.LocationListener
import android.os.Bundle
import android.os.IBinder
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.fragment.app.FragmentActivity
import com.lanvilin.gps_guidance.exception.applyLocale
import com.lanvilin.gps_guidance.recorder.FieldRecorder
import com.lanvilin.gps_guidance.recorder.FieldRecorderService
import com.lanvilin.gps_guidance.recorder.FieldRecordingState
import com.lanvilin.gps_guidance.recorder.RecorderType
import com.lanvilin.gps_guidance.recorder.TrackRecorderService
import com.lanvilin.gps_guidance.ui.TrackRecorderServiceProvider
import com.lanvilin.gps_guidance.ui.dialog.DialogUtils
import com.lanvilin.gps_guidance.ui.viewmodel.GpsStatusViewModel
import com.lanvilin.task_manager.core.SelectListener
import com.lanvilin.task_manager.crop.ChooseCropDialog
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.google.android.gms.maps.LocationSource
import com.alvorix.lanvilin.core.LOG
import com.alvorix.lanvilin.location.LocationService
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.alvorix.lanvilin.utils.DefaultIntSharedPrefsDelegate
import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.asFlow
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.gps_guidance.ui.dialog.field.InvalidTrackFieldGeometryDialog
import com.lanvilin.gps_guidance.ui.dialog.field.InvalidFieldGeometryDialog
import com.lanvilin.task_manager.fields.boundary_field.view.BoundaryLandscapeScreen
import com.lanvilin.task_manager.fields.boundary_field.view.BoundaryPortraitScreen
import com.lanvilin.task_manager.fields.boundary_field.view.AreaMeasurementDialog
import com.lanvilin.task_manager.fields.boundary_field.view.BaseAlertDialog
import com.lanvilin.task_manager.fields.boundary_field.view.InfoDialogWithImage
import com.lanvilin.task_manager.fields.boundary_field.view.OffsetMeasurementDialog
import com.lanvilin.ui.extensions.toast
import com.selrivel.core.ui.compose.utils.ObserveAsEvents
import com.selrivel.core.ui.compose.utils.isTablet
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import java.math.BigDecimal
import java.math.RoundingMode

internal class BoundaryRecordingActivity : FragmentActivity(), LocationListener,
    SelectListener, TrackRecorderServiceProvider, FieldRecorder.FieldRecorderListener, LocationSource {

    /**
     * Both view models come from Koin's viewModel delegate, so they survive configuration changes
     * and are shared with the composables that read activity.viewModel and activity.gpsStatus.
     */
    val viewModel: BoundaryViewModel by viewModel()
    val gpsStatus: GpsStatusViewModel by viewModel()

    /**
     * Non-null only between onServiceConnected and unbindFieldRecorderService; every recording
     * command goes through it with a safe call, so commands sent while it is null are dropped.
     */
    private var fieldRecorderServiceBinder: FieldRecorderService.FieldRecorderServiceBinder? = null
    private var onLocationChangedListener: LocationSource.OnLocationChangedListener? = null
    private var chooseCropDialog: ChooseCropDialog? = null
    private var chooseGroupDialog: ChooseCropDialog? = null
    /**
     * Remembers a start request made before the binder arrived; onServiceConnected consumes it,
     * and the stop callback clears it so a late connection cannot start a cancelled recording.
     */
    private var pendingStartRecording = false
    /**
     * True from a non-throwing bindService call until unbind; it guards unbindService, which
     * throws for a connection that is not registered.
     */
    private var isFieldRecorderServiceBound = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyLocale()
        // Backed by shared preferences under "map_type" with default 2; assigning it writes the
        // preference, and reading it inside composition reads the stored value again.
        var mapTypePref by DefaultIntSharedPrefsDelegate(this, "map_type", 2)
        setContent {
            val viewState = viewModel.viewState.collectAsState()

            // Sends the stored map type to the view model on first composition, and again whenever
            // a recomposition reads a different stored value.
            LaunchedEffect(mapTypePref) {
                viewModel.onUserEvent(BoundaryInnerEvent.OnChangeMapMode(mapTypePref))
            }

            // The names do not match the events: showCropId is set by ShowEditAreaDialog and
            // showGroupId by ShowInfoDialog, as the callbacks below show.
            val showEditDialog = remember { mutableStateOf(false) }
            val showCropId = remember { mutableStateOf(false) }
            val showGroupId = remember { mutableStateOf(false) }
            // latitude holds the value carried by ShowEditMeasureDialog, and logitude holds the
            // area carried by ShowEditAreaDialog.
            val latitude = remember { mutableDoubleStateOf(0.0) }
            val logitude = remember { mutableDoubleStateOf(0.0) }
            // Seeded once from the current state; because of remember, later changes to
            // lengthUnits in the view model do not update it.
            val unit = remember { mutableStateOf(viewModel.currentState.lengthUnits) }

            // isShowInfoBoxDialog follows ShowNotValidGeometry, isShowBackPressDialog follows
            // ShowAreaWarningDialog, isShowGpsInfo follows ErrorSavingField, isShowMarkInfo
            // follows ShowInvalidGeometryDialog, and isShowInfoPauseDialog is set by the back
            // handler.
            val isShowInfoBoxDialog = remember { mutableStateOf(false) }
            val isShowInfoPauseDialog = remember { mutableStateOf(false) }
            val isShowBackPressDialog = remember { mutableStateOf(false) }
            val isShowGpsInfo = remember { mutableStateOf(false) }
            val isShowMarkInfo = remember { mutableStateOf(false) }

            ApplicationTheme {
                // The arguments are positional, so their order must match the parameters of
                // BoundaryRecordingContent.
                BoundaryRecordingContent(
                    showEditDialog,
                    showCropId,
                    showGroupId,
                    isShowInfoBoxDialog,
                    isShowInfoPauseDialog,
                    isShowBackPressDialog,
                    isShowGpsInfo,
                    isShowMarkInfo,
                    this@BoundaryRecordingActivity,
                    viewState,
                    { selectedMapType -> mapTypePref = selectedMapType },
                    latitude,
                    logitude,
                    unit
                )
            }

            HandleBoundaryViewModelEvent(
                viewModel = viewModel,
                startRecording = {
                    if (!FieldRecorderService.isRunning()) {
                        // bindFieldRecorderService binds with flags 0, and binding without
                        // BIND_AUTO_CREATE does not create the service, so startField is called
                        // first when isRunning reports false.
                        FieldRecorderService.startField(this)
                    }
                    bindFieldRecorderService()
                    if (fieldRecorderServiceBinder != null) {
                        // Binding is asynchronous, so on a first start the binder is usually still
                        // null here. For example, the first press starts the service, binds, finds
                        // no binder and sets pendingStartRecording, and then onServiceConnected
                        // issues startRecording.
                        fieldRecorderServiceBinder?.startRecording()
                    } else {
                        pendingStartRecording = true
                    }
                },
                pauseRecording = { fieldRecorderServiceBinder?.pauseRecording() },
                continueRecording = { fieldRecorderServiceBinder?.startRecording() },
                stopRecording = {
                    pendingStartRecording = false
                    fieldRecorderServiceBinder?.cancelRecording()
                    unbindFieldRecorderService()
                },
                resetRecording = { fieldRecorderServiceBinder?.pauseRecording() },
                onShowEditeMeasurementDialog = { area ->
                    latitude.doubleValue = area
                    showEditDialog.value = true
                },
                onShowAreaDialog = { nestedField->
                    logitude.doubleValue = nestedField
                    showCropId.value = true
                },
                onShowCropTypeDialog = {
                    chooseGroupDialog = null
                    chooseCropDialog = ChooseCropDialog(this, true)
                    chooseCropDialog?.create()
                    chooseCropDialog?.alertDialog = chooseCropDialog?.show()
                },
                onShowGroupTypeDialog = {
                    chooseCropDialog = null
                    chooseGroupDialog = ChooseCropDialog(this, false, false, false)
                    chooseGroupDialog?.create()
                    chooseGroupDialog?.alertDialog = chooseGroupDialog?.show()
                },
                onShowTipsDialog = {
                    showGroupId.value = true
                },
                onShowNotValidGeometry = {
                    isShowInfoBoxDialog.value = true
                },
                onShowAreaWarningDialog = {
                    isShowBackPressDialog.value = true
                },
                onShowGpsStatusDialog = {
                    DialogUtils.showProviderStatusDialog(supportFragmentManager)
                },
                onShowErrorToast = {
                    isShowGpsInfo.value = true
                },
                onFinish = { result ->
                    fieldRecorderServiceBinder?.cancelRecording()
                    unbindFieldRecorderService()
                    if (result) {
                        // Only a Finish event whose save flag is true sets RESULT_OK; otherwise
                        // the activity finishes with the default result, RESULT_CANCELED.
                        setResult(RESULT_OK, Intent())
                    }
                    finish()
                },
                onShowInvalidGeometryDialog = {
                    isShowMarkInfo.value = true
                }
            )

            // Back never finishes the activity directly: the first press collapses an expanded
            // map, and otherwise it raises the flag for the pause dialog.
            BackHandler {
                if (viewModel.currentState.isMapExpanded) {
                    viewModel.onUserEvent(BoundaryInnerEvent.OnCollapseMap)
                } else {
                    isShowInfoPauseDialog.value = true
                }
            }
        }
    }

    /**
     * Rebinds only while the service runs, since a flags-0 bind to a stopped service would not
     * connect. It also reattaches this activity as the GPS status location listener.
     */
    override fun onResume() {
        super.onResume()
        if (FieldRecorderService.isRunning()) {
            bindFieldRecorderService()
        }
        gpsStatus.reconnectLocationListener(this, this)
    }

    /**
     * Unbinding here also removes the recording listener, so no state callbacks reach the activity
     * while it is paused.
     */
    override fun onPause() {
        unbindFieldRecorderService()
        super.onPause()
    }

    /**
     * Returns null because this screen records through FieldRecorderService only.
     */
    override fun getTrackRecorderService(): TrackRecorderService.TrackRecorderServiceBinder? =
        null

    override fun activateSelect() {}

    /**
     * Opening either picker nulls the other, so only one branch runs. Each branch clears its
     * dialog afterwards, so a repeated selection is ignored.
     */
    override fun onSelect(id: Int) {
        chooseCropDialog?.let {
            it.alertDialog?.dismiss()
            viewModel.onUserEvent(BoundaryInnerEvent.OnCropTypeIdUpdated(id))

            chooseCropDialog = null
        }

        chooseGroupDialog?.let {
            it.alertDialog?.dismiss()
            viewModel.onUserEvent(BoundaryInnerEvent.OnGroupTypeIdUpdated(id))

            chooseGroupDialog = null
        }
    }

    private val fieldRecorderServiceConnection: ServiceConnection =
        object : ServiceConnection {
            // Only logs; the binder and the bound flag stay as they are, and only
            // unbindFieldRecorderService clears them.
            override fun onServiceDisconnected(name: ComponentName) {
                LOG.i(
                    javaClass.simpleName,
                    "Service disconnected $name"
                )
            }

            // Configures the binder for field recording and registers the listener before any
            // start. It then pushes the current recording state at once, so the UI matches a
            // recording that was already in progress after a rebind.
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                LOG.i(
                    javaClass.simpleName,
                    "Service connected $name"
                )
                fieldRecorderServiceBinder = service as FieldRecorderService.FieldRecorderServiceBinder
                fieldRecorderServiceBinder?.setRecorderType(RecorderType.FIELD)
                fieldRecorderServiceBinder?.addRecordingListener(this@BoundaryRecordingActivity)
                // The flag is cleared before startRecording so that a reconnection cannot repeat
                // the start.
                if (pendingStartRecording) {
                    pendingStartRecording = false
                    fieldRecorderServiceBinder?.startRecording()
                }
                onFieldRecordingStateChanged(fieldRecorderServiceBinder?.recordingState)
            }
        }


    private fun bindFieldRecorderService() {
        try {
            LOG.i(this.javaClass.simpleName, "Bind FieldRecorderService")
            // Flags 0 means the binding only connects to an already created service; a bind that
            // throws is reported to Crashlytics and leaves the bound flag false.
            bindService(
                Intent(this, FieldRecorderService::class.java),
                fieldRecorderServiceConnection, 0
            )
            isFieldRecorderServiceBound = true
        } catch (e: Exception) {
            CrashlyticsUtils.logThrowable(e)
        }
    }

    private fun unbindFieldRecorderService() {
        // Unbinds whenever bindService was called, even if onServiceConnected has not run yet.
        // Failures are logged and not rethrown.
        if (isFieldRecorderServiceBound) {
            try {
                LOG.d(this.javaClass.simpleName, "Unbind FieldRecorderService")
                // The flag is cleared before unbindService, so a throwing unbind still counts as
                // unbound and is not attempted again.
                isFieldRecorderServiceBound = false
                unbindService(fieldRecorderServiceConnection)
                // Removing the listener stops the service from calling
                // onFieldRecordingStateChanged on this activity; the binder is dropped so later
                // commands become no-ops.
                fieldRecorderServiceBinder?.removeRecordingListener(this)
                fieldRecorderServiceBinder = null
            } catch (e: Exception) {
                LOG.e(this.javaClass.simpleName, "Error unbinding FieldRecorderService", e)
            }
        }
    }

    /**
     * Null states are ignored. Others reach the view model only while its current state allows
     * updates from the recording service.
     */
    override fun onFieldRecordingStateChanged(state: FieldRecordingState?) {
        if (state != null) {
            if (viewModel.currentState.isRecordingServiceAllowed()) {
                viewModel.onUserEvent(BoundaryInnerEvent.OnRecordingPositionChanged(state))
            }
        }
    }

    /**
     * A fix is dropped unless streaming is allowed and no recording state update is pending;
     * otherwise it goes to both the map's location layer and the view model.
     */
    override fun onLocationChanged(location: Location) {
        if (!viewModel.currentState.isNeedToUpdateRecordingState
            && viewModel.currentState.isLocationServiceStreamingAllowed()
        ) {
            onLocationChangedListener?.onLocationChanged(location)
            viewModel.onUserEvent(BoundaryInnerEvent.OnPositionChanged(location))
        }
    }


    /**
     * Called by the map when its location layer is enabled; it keeps the map's listener and
     * registers this activity for updates with LocationService.
     */
    override fun activate(
        locationSourceListener: LocationSource.OnLocationChangedListener
    ) {
        onLocationChangedListener = locationSourceListener
        LocationService.requestUpdates(this, this)
    }

    /**
     * Clears the map listener and unregisters from LocationService, so onLocationChanged stops
     * receiving fixes from this registration.
     */
    override fun deactivate() {
        onLocationChangedListener = null
        LocationService.removeUpdates(this, this)
    }

    companion object {

        const val DEFAULT_ANIM_DURATION = 400
    }
}

/**
 * Emits no UI. ObserveAsEvents collects the view model's one-shot event flow and dispatches each
 * BoundaryUiEvent to exactly one callback, so each event is handled once and not replayed on
 * recomposition.
 */
@Composable
fun HandleBoundaryViewModelEvent(
    viewModel: BoundaryViewModel,
    startRecording: () -> Unit,
    pauseRecording: () -> Unit,
    continueRecording: () -> Unit,
    stopRecording: () -> Unit,
    resetRecording: () -> Unit,
    onShowEditeMeasurementDialog: (editValue: Double) -> Unit,
    onShowAreaDialog: (area: Double) -> Unit,
    onShowCropTypeDialog: () -> Unit,
    onShowGroupTypeDialog: () -> Unit,
    onShowTipsDialog:() -> Unit,
    onShowNotValidGeometry: () -> Unit,
    onShowAreaWarningDialog: () -> Unit,
    onShowGpsStatusDialog: () -> Unit,
    onShowErrorToast: () -> Unit,
    onFinish: (recordCreated: Boolean) -> Unit,
    onShowInvalidGeometryDialog: () -> Unit
) {
    val uiEvent = viewModel.uiEventChanelFLow
    ObserveAsEvents(uiEvent) { uiEvent ->
        when (uiEvent) {
            is BoundaryUiEvent.ShowEditMeasureDialog -> {
                // The value stays in system units; any conversion is left to the dialog that shows
                // it.
                onShowEditeMeasurementDialog(uiEvent.currentValueInSystemUnits)
            }
            is BoundaryUiEvent.Finish -> {
                // The save flag becomes recordCreated, which decides whether the activity returns
                // RESULT_OK.
                onFinish(uiEvent.save)
            }

            is BoundaryUiEvent.ShowInfoDialog -> {
                onShowTipsDialog()
            }
            is BoundaryUiEvent.ShowEditAreaDialog -> {
                onShowAreaDialog(uiEvent.area)
            }

            is BoundaryUiEvent.ShowCropTypePickerDialog -> {
                onShowCropTypeDialog()
            }

            is BoundaryUiEvent.ShowGroupTypePickerDialog -> {
                onShowGroupTypeDialog()
            }

            is BoundaryUiEvent.ShowNotValidGeometry -> {
                onShowNotValidGeometry()
            }
            is BoundaryUiEvent.ShowAreaWarningDialog -> {
                onShowAreaWarningDialog()
            }
            is BoundaryUiEvent.ShowGpsStatusDialog -> {
                onShowGpsStatusDialog()
            }
            is BoundaryUiEvent.ErrorSavingField -> {
                onShowErrorToast()
            }
            is BoundaryUiEvent.StartRecording -> {
                startRecording()
            }
            is BoundaryUiEvent.PauseRecording -> {
                pauseRecording()
            }
            is BoundaryUiEvent.ContinueRecording -> {
                continueRecording()
            }
            is BoundaryUiEvent.StopRecording -> {
                stopRecording()
            }
            is BoundaryUiEvent.ResetRecording -> {
                // In the activity, the reset callback pauses the binder rather than cancelling it,
                // so recorded points stay in the service.
                resetRecording()
            }
            is BoundaryUiEvent.ShowInvalidGeometryDialog -> {
                onShowInvalidGeometryDialog()
            }
        }
    }
}

/**
 * The if-else chain shows at most one dialog, in priority order from offset down to invalid
 * geometry. For example, if the tips and exit flags are both true, only the tips dialog appears,
 * and the exit dialog follows once tips is dismissed.
 */
@Composable
fun HandleBoundaryDialogs(
    offset: Double,
    area: Double,
    lengthUnits: LengthUnits,
    showEditOffsetDialog: MutableState<Boolean>,
    showAreaEditDialog: MutableState<Boolean>,
    showTipsDialog: MutableState<Boolean>,
    showNotValidGeometry: MutableState<Boolean>,
    showExitDialog:  MutableState<Boolean>,
    showAreaWarningDialog:  MutableState<Boolean>,
    showErrorToast:  MutableState<Boolean>,
    showInvalidGeometryDialog: MutableState<Boolean>,
    uiEvent: (BoundaryInnerEvent) -> Unit
) {
    val context = LocalContext.current
    if (showEditOffsetDialog.value) {
        // The onDismiss lambda is remembered with the state object as its key, so it keeps one
        // identity across recompositions.
        OffsetMeasurementDialog(
            value = offset,
            lengthUnits = lengthUnits,
            uiEvent = uiEvent,
            onDismiss = remember(showEditOffsetDialog) {
                {showEditOffsetDialog.value = false }
            }
        )
    } else if (showAreaEditDialog.value){
        // Converts the area from system units to user units, then rounds it to two decimals with
        // HALF_EVEN. For example, 12.3456 becomes 12.35, and the exactly representable 0.125
        // becomes 0.12.
        val areaPerHect = BigDecimal(MetricConverter.getArea(context).toUserSystem(area))
        val correctArea = areaPerHect
            .setScale(2, RoundingMode.HALF_EVEN)
            .toDouble()
        AreaMeasurementDialog(
            value = correctArea,
            uiEvent = uiEvent,
            onDismiss = remember(showAreaEditDialog) {
                { showAreaEditDialog.value = false }
            }
        )
    } else if (showTipsDialog.value) {
        // With btnYesText null, the yes callback is an empty remembered lambda and only cancel
        // closes the dialog.
        InfoDialogWithImage(
            subtitle = stringResource(R.string.gps_measuring_info_dialog_message),
            title = stringResource(R.string.gps_measuring_info_dialog_title),
            image = painterResource(R.drawable.ic_boundary_recording),
            btnYesText = null,
            btnNoText = stringResource(R.string.common_cancel),
            onYeasClick = remember { {} },
            onNoClick = remember(showTipsDialog) { { showTipsDialog.value = false } }
        )
    } else if ( showNotValidGeometry.value) {
        InfoDialogWithImage(
            subtitle = stringResource(R.string.no_perim_field_gps),
            title = stringResource(R.string.gps_measuring_not_full_geometry),
            image = painterResource(R.drawable.ic_not_full_geometry),
            btnYesText = stringResource(R.string.common_continue),
            btnNoText = stringResource(R.string.exit_now),
            onYeasClick = remember(showNotValidGeometry, uiEvent) {
                { showNotValidGeometry.value = false
                    // Continue resumes recording in BOUNDARY_RECORDING mode, while the other
                    // button ends the screen through Finish.
                    uiEvent(BoundaryInnerEvent.StartStopRecording(boundaryScreenMode = BoundaryScreenMode.BOUNDARY_RECORDING))
                }
            },
            onNoClick = remember(showNotValidGeometry, uiEvent) {
                { showNotValidGeometry.value = false
                    uiEvent(BoundaryInnerEvent.Finish)
                }
            }
        )
    } else if (showExitDialog.value) {
        // The continue button only closes the dialog; the delete button sends Finish, and the view
        // model decides what to save.
        BaseAlertDialog(
            subtitle = stringResource(R.string.dlg_track_delete_message),
            title = stringResource(R.string.dlg_track_delete_title),
            btnYesText = stringResource(R.string.common_continue),
            btnNoText = stringResource(R.string.common_delete),
            onYesClick = remember(showExitDialog) {
                { showExitDialog.value = false }
            },
            onNoClick = remember(uiEvent, showExitDialog) {
                { showExitDialog.value = false
                    uiEvent(BoundaryInnerEvent.Finish)
                }
            },
            onDismissRequest = remember(showExitDialog) {
                { showExitDialog.value = false }
            }
        )
    } else if (showAreaWarningDialog.value) {
        BaseAlertDialog(
            subtitle = stringResource(R.string.area_persent_warning),
            title = stringResource(R.string.common_warning),
            btnYesText = stringResource(R.string.common_ok),
            btnNoText = stringResource(R.string.common_cancel),
            onYesClick = remember(showAreaWarningDialog, uiEvent) {
                {
                    showAreaWarningDialog.value = false
                    // The flag is lowered before the event is sent, so OnAreaEditClicked runs with
                    // the warning already gone.
                    uiEvent(BoundaryInnerEvent.OnAreaEditClicked)
                }
            },
            onNoClick = remember(showAreaWarningDialog) {
                { showAreaWarningDialog.value = false }
            },
            onDismissRequest = remember(showAreaWarningDialog) {
                { showAreaWarningDialog.value = false }
            },
        )
    } else if (showErrorToast.value) {
        // The toast fires during composition, and lowering the flag right afterwards means the
        // next recomposition skips it, so it shows once.
        ShowToast(stringResource(R.string.gps_measuring_field_couldnt_save))
        showErrorToast.value = false
    } else if (showInvalidGeometryDialog.value) {
        InvalidTrackFieldGeometryDialog(
            dialogType = InvalidFieldGeometryDialog.DialogType.CREATING_GPS_FIELD,
            onPositive = remember(uiEvent, showInvalidGeometryDialog) {
                {
                    // The restart event is sent before the switch to OFFSET_MODE, so the new mode
                    // applies to the restarted recording.
                    uiEvent(BoundaryInnerEvent.OnRestartFieldRecording)
                    uiEvent(BoundaryInnerEvent.StartStopRecording(boundaryScreenMode = BoundaryScreenMode.OFFSET_MODE))
                    showInvalidGeometryDialog.value = false
                }
            },
            onNegative = remember(uiEvent, showInvalidGeometryDialog) {
                {
                    // The negative choice keeps the invalid geometry and asks the view model to
                    // save it as it is.
                    uiEvent(BoundaryInnerEvent.OnSaveInvalidField)
                    showInvalidGeometryDialog.value = false
                }
            }
        )
    }
}

@Composable
fun BoundaryContent(
    uiState: BoundaryState,
    paddingValues: PaddingValues,
    gpsStatusViewModel: GpsStatusViewModel,
    uiEvent: (BoundaryInnerEvent) -> Unit
) {
    val context = LocalContext.current
    val veryShortLengthUnit = MetricConverter.getVeryShortLength(context)
    // The GPS status LiveData is collected as state with an empty string until its first value
    // arrives.
    val gpsStatus = gpsStatusViewModel.statusDetail.asFlow().collectAsState(initial = "")

    Box(
        modifier = Modifier.fillMaxSize().padding(paddingValues),
        contentAlignment = Alignment.TopStart,
    ) {
        // Tablets get the landscape layout. The two screens take the unit, event and status
        // arguments in different orders.
        if (isTablet()) {
            BoundaryLandscapeScreen(uiState, veryShortLengthUnit.unit, uiEvent, gpsStatus.value)
        } else {
            BoundaryPortraitScreen(uiState, veryShortLengthUnit.unit, gpsStatus.value, uiEvent)
        }
    }
}

/**
 * Calling this from composition shows a toast on every composition of the call, so the caller must
 * lower its flag right away.
 */
@Composable
fun ShowToast(message: String) {
    val context = LocalContext.current
    context.toast(message)
}
