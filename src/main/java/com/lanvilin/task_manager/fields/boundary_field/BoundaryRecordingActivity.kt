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

/**
 * Bridges the field recorder service, the device location stream and the map's location source
 * into BoundaryViewModel, and opens the crop and group pickers.
 */
internal class BoundaryRecordingActivity : FragmentActivity(), LocationListener,
    SelectListener, TrackRecorderServiceProvider, FieldRecorder.FieldRecorderListener, LocationSource {

    val viewModel: BoundaryViewModel by viewModel()
    val gpsStatus: GpsStatusViewModel by viewModel()

    private var fieldRecorderServiceBinder: FieldRecorderService.FieldRecorderServiceBinder? = null
    private var onLocationChangedListener: LocationSource.OnLocationChangedListener? = null
    private var chooseCropDialog: ChooseCropDialog? = null
    private var chooseGroupDialog: ChooseCropDialog? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyLocale()
        // Persisted map type, defaulting to 2 when nothing is stored. Writes from the layer menu
        // go back through this delegate.
        var mapTypePref by DefaultIntSharedPrefsDelegate(this, "map_type", 2)
        setContent {
            val viewState = viewModel.viewState.collectAsState()

            // Pushes the stored map type into the view model when composition starts, so the map
            // opens in the saved mode.
            LaunchedEffect(mapTypePref) {
                viewModel.onUserEvent(BoundaryInnerEvent.OnChangeMapMode(mapTypePref))
            }

            val showEditDialog = remember { mutableStateOf(false) }
            val showCropId = remember { mutableStateOf(false) }
            val showGroupId = remember { mutableStateOf(false) }
            val latitude = remember { mutableDoubleStateOf(0.0) }
            val logitude = remember { mutableDoubleStateOf(0.0) }
            val unit = remember { mutableStateOf(viewModel.getCurrentState().lengthUnits) }

            val isShowInfoBoxDialog = remember { mutableStateOf(false) }
            val isShowInfoPauseDialog = remember { mutableStateOf(false) }
            val isShowBackPressDialog = remember { mutableStateOf(false) }
            val isShowGpsInfo = remember { mutableStateOf(false) }
            val isShowMarkInfo = remember { mutableStateOf(false) }

            ApplicationTheme {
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
                boundaryViewModel = viewModel,
                onStartRecord = {
                    if (!FieldRecorderService.isRunning()) {
                        FieldRecorderService.startField(this)
                    }
                    bindFieldRecorderService()
                    fieldRecorderServiceBinder?.startRecording()
                },
                onPause = { fieldRecorderServiceBinder?.pauseRecording() },
                onResume = { fieldRecorderServiceBinder?.startRecording() },
                onCloseForcibly = {
                    fieldRecorderServiceBinder?.cancelRecording()
                    unbindFieldRecorderService()
                },
                onStopService = { fieldRecorderServiceBinder?.pauseRecording() },
                onShowEditFieldDialog = { area ->
                    latitude.doubleValue = area
                    showEditDialog.value = true
                },
                onShowEditFieldGroupDialog = { nestedField->
                    logitude.doubleValue = nestedField
                    showCropId.value = true
                },
                onSelectCropType = {
                    chooseCropDialog = ChooseCropDialog(this, true)
                    chooseCropDialog?.create()
                    chooseCropDialog?.alertDialog = chooseCropDialog?.show()
                },
                onSelectGroupType = {
                    chooseGroupDialog = ChooseCropDialog(this, false, false, false)
                    chooseGroupDialog?.create()
                    chooseGroupDialog?.alertDialog = chooseGroupDialog?.show()
                },
                onShowInfoDialog = {
                    showGroupId.value = true
                },
                onShowInfoPauseDialog = {
                    isShowInfoBoxDialog.value = true
                },
                onShowBackPressDialog = {
                    isShowBackPressDialog.value = true
                },
                onShowGpsInfo = {
                    DialogUtils.showProviderStatusDialog(supportFragmentManager)
                },
                onShowMarkInfo = {
                    isShowGpsInfo.value = true
                },
                finishAndReturnResult = { result ->
                    fieldRecorderServiceBinder?.cancelRecording()
                    unbindFieldRecorderService()
                    if (result) {
                        // With a false result nothing is set, so the caller receives the default
                        // RESULT_CANCELED.
                        setResult(RESULT_OK, Intent())
                    }
                    finish()
                },
                onSpeedLimitInfoClick = {
                    isShowMarkInfo.value = true
                }
            )

            BackHandler {
                // Back collapses an expanded map first; only otherwise does it ask for
                // confirmation through the pause dialog.
                if (viewModel.getCurrentState().isMapExpanded) {
                    viewModel.onUserEvent(BoundaryInnerEvent.OnCollapseMap)
                } else {
                    isShowInfoPauseDialog.value = true
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebinds only to a running service, because flags 0 would not start it.
        if (FieldRecorderService.isRunning()) {
            bindFieldRecorderService()
        }
        gpsStatus.reconnectLocationListener(this, this)
    }

    override fun onPause() {
        // Unbinds before super so the listener is detached while the activity is not in front;
        // onResume binds again.
        unbindFieldRecorderService()
        super.onPause()
    }

    /**
     * This screen records through the field recorder only, so no track recorder binder is exposed.
     */
    override fun getTrackRecorderService(): TrackRecorderService.TrackRecorderServiceBinder? =
        null

    override fun activateSelect() {}

    /**
     * The id goes to whichever picker reference is set. Clearing it afterwards keeps later
     * selections from being sent as the same kind again.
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
            override fun onServiceDisconnected(name: ComponentName) {
                LOG.i(
                    javaClass.simpleName,
                    "Service disconnected $name"
                )
            }

            // Sets the recorder type and registers this listener, then replays the current state
            // so the UI matches the service without waiting for the next change.
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                LOG.i(
                    javaClass.simpleName,
                    "Service connected $name"
                )
                fieldRecorderServiceBinder = service as FieldRecorderService.FieldRecorderServiceBinder
                fieldRecorderServiceBinder?.setRecorderType(RecorderType.FIELD)
                fieldRecorderServiceBinder?.addRecordingListener(this@BoundaryRecordingActivity)
                onFieldRecordingStateChanged(fieldRecorderServiceBinder?.recordingState)
            }
        }


    private fun bindFieldRecorderService() {
        try {
            LOG.i(this.javaClass.simpleName, "Bind FieldRecorderService")
            bindService(
                Intent(this, FieldRecorderService::class.java),
                fieldRecorderServiceConnection, 0
            )
        } catch (e: Exception) {
            CrashlyticsUtils.logThrowable(e)
        }
    }

    private fun unbindFieldRecorderService() {
        // A null binder means onServiceConnected never ran, so there is no live connection to
        // unbind. Failures are logged and not rethrown.
        if (fieldRecorderServiceBinder != null) {
            try {
                LOG.d(this.javaClass.simpleName, "Unbind FieldRecorderService")
                unbindService(fieldRecorderServiceConnection)
                fieldRecorderServiceBinder?.removeRecordingListener(this)
                fieldRecorderServiceBinder = null
            } catch (e: Exception) {
                LOG.e(this.javaClass.simpleName, "Error unbinding FieldRecorderService", e)
            }
        }
    }

    /**
     * Null states are dropped. States are forwarded only while the view model allows the recording
     * service to drive it.
     */
    override fun onFieldRecordingStateChanged(state: FieldRecordingState?) {
        if (state != null) {
            if (viewModel.getCurrentState().isRecordingServiceAllowed) {
                viewModel.onUserEvent(BoundaryInnerEvent.OnRecordingPositionChanged(state))
            }
        }
    }

    override fun onLocationChanged(location: Location) {
        // Fixes are dropped entirely, for both the map and the view model, while a recording-state
        // update is pending or streaming is disallowed.
        if (!viewModel.getCurrentState().isNeedToUpdateRecordingState
            && viewModel.getCurrentState().isLocationServiceStreamingAllowed
        ) {
            onLocationChangedListener?.onLocationChanged(location)
            viewModel.onUserEvent(BoundaryInnerEvent.OnPositionChanged(location))
        }
    }


    /**
     * LocationSource contract: the map calls this when its location layer starts. Device updates
     * are requested only while a map listener is attached.
     */
    override fun activate(
        locationSourceListener: LocationSource.OnLocationChangedListener
    ) {
        onLocationChangedListener = locationSourceListener
        LocationService.requestUpdates(this, this)
    }

    /**
     * Clears the map listener and stops device updates together, so no fixes arrive after the map
     * detaches.
     */
    override fun deactivate() {
        onLocationChangedListener = null
        LocationService.removeUpdates(this, this)
    }

    companion object {

        const val DEFAULT_ANIM_DURATION = 400
    }
}
