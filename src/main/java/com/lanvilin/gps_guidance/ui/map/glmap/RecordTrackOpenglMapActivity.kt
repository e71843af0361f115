/*
 * Hosts the track-recording map screen as a Compose activity and connects it to
 * RecordTrackGlViewModel. In onCreate, the view state, field-loading state and pass-shift state
 * flows are collected and passed with a local DialogState to onCreateContent. One-shot actions
 * from the view model's user-action flow go through HandleUserActions, which turns them into
 * dialog flags, spoken steer states, a section-control service binding, or finishing with a track
 * name. The back key first aborts an active line shift, then asks to exit, and otherwise closes
 * any open dialogs. The screen stays on only while the activity is resumed, and onDestroy unbinds
 * the service and shuts down speech.
 */
package com.lanvilin.gps_guidance.ui.map.glmap

import android.content.Intent
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.view.WindowManager
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog
import androidx.fragment.app.FragmentActivity
import com.lanvilin.asb_connect.presentation.common.extention.view.ObserveAsEvents
import com.lanvilin.gps_guidance.exception.applyLocale
import com.lanvilin.gps_guidance.recorder.TrackRecorderService
import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import com.lanvilin.gps_guidance.ui.TrackRecorderServiceProvider
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.GlMapUserActions
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.LoadFieldState
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.RecordTrackGlViewModel
import com.lanvilin.gps_guidance.ui.widget.SteerButton
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.theme.localGLColors
import com.selrivel.section_control.model.SectionControlError
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.filters.RecordTrackParamFilterOwner
import com.alvorix.lanvilin.location.LocationProvider
import java.util.Locale
import java.util.UUID
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Serves as both TrackRecorderServiceProvider and RecordTrackParamFilterOwner, but its provider
 * method returns no binder.
 */
class RecordTrackOpenglMapActivity : FragmentActivity(),
                                     TrackRecorderServiceProvider,
                                     RecordTrackParamFilterOwner {
    /**
     * The view model is resolved lazily through Koin, so it is first created when onCreate or a
     * callback touches it.
     */
    val viewModel: RecordTrackGlViewModel by viewModel()
    /**
     * Nullable because it is created in onCreate and released and cleared in onDestroy, so every
     * use goes through a safe call.
     */
    private var textToSpeech: TextToSpeech? = null
    /**
     * Holds the name of the last steer state handed to speech, so the same state is not announced
     * twice in a row.
     */
    private var textToSpeechMessage: String = ""

    /**
     * Check if the current location provider is an ASB-type device
     */
    val isAsb: Boolean
        get() = lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.MOVING_ROVER || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.STEER_READY

    /**
     * Filter owner callback that only forwards the low-speed flag to the view model.
     */
    override fun setIsLowSpeed(isLowSpeed: Boolean) {
        viewModel.switchLowSpeed(isLowSpeed)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate and before any content is set, so the composed text uses the
        // applied locale.
        applyLocale()
        // The engine starts asynchronously, and its language is set from the app localization
        // setting only when initialisation reports SUCCESS. The callback reads the field because
        // the constructor has returned by the time it runs.
        textToSpeech = TextToSpeech(this) { status ->
            if (status == TextToSpeech.SUCCESS) {
                textToSpeech?.language = Locale(lanviLinSettings.getAppLocalization())
            }
        }
        setContent {
            val viewState = viewModel.viewState.collectAsState()
            val loadingFieldState = viewModel.loadingFieldStateFlow.collectAsState()
            val passShiftWindowState = viewModel.passShiftWindowState.collectAsState()
            // All dialogs share one immutable DialogState, and each callback below copies it with
            // a single field changed, so other flags stay as they are. For example, a
            // section-control error arriving while hold-still is shown keeps both set.
            val dialogState = remember { mutableStateOf(DialogState()) }

            // Setting this flag changes the LaunchedEffect key below, which is what starts the
            // exit handling.
            val exitRequested = remember { mutableStateOf(false) }

            ApplicationTheme {
                onCreateContent(this, viewState, loadingFieldState, dialogState)
            }

            // Back-press priority: an active pass shift is aborted first. If neither the exit
            // dialog nor a pattern window is open, an exit is requested. Otherwise every dialog is
            // closed by resetting to a fresh DialogState.
            BackHandler {
                if (passShiftWindowState.value.active) {
                    viewModel.abortShiftingLines()
                } else if (!dialogState.value.showExitDialog && !dialogState.value.isAnyOfPatternWindowsOpened()) {
                    exitRequested.value = true
                } else {
                    dialogState.value = DialogState()
                }
            }

            HandleUserActions(viewModel = viewModel,
                              onRealTimeShiftNotAvailable = {
                                  dialogState.value =
                                      dialogState.value.copy(showRealTimeShiftIsNotAvailable = true)
                              },
                              onSectionControlChangeModeWarning = {
                                  dialogState.value =
                                      dialogState.value.copy(showSectionControlChangeModeWarning = true)
                              },
                              onTurnOnPoiLayerForSetPoiPoint = {
                                  dialogState.value =
                                      dialogState.value.copy(showTurnOnPoiLayerForSetPoiPoint = true)
                              },
                              onShowHoldStill = {
                                  dialogState.value =
                                      dialogState.value.copy(showHoldStillDialog = true)
                              },
                              onSectionControlError = { error ->
                                  dialogState.value =
                                      dialogState.value.copy(sectionControlError = error)
                              },
                              onCloseHoldStill = {
                                  dialogState.value =
                                      dialogState.value.copy(showHoldStillDialog = false)
                              },
                              onSnapToBoundary = { tap ->
                                  dialogState.value =
                                      dialogState.value.copy(snapToBoundaryTap = tap)
                              },
                              onInvalidField = {
                                  dialogState.value =
                                      dialogState.value.copy(showInvalidFieldDialog = true)
                              },
                              onShowSavedTracks = {
                                  dialogState.value =
                                      dialogState.value.copy(showSavedTracks = true)
                              })

            // The effect restarts each time exitRequested changes value. Any running instance is
            // cancelled before onCreateEffect runs again with the same state holders.
            LaunchedEffect(exitRequested.value) {
                onCreateEffect(exitRequested, dialogState)
            }
        }
    }

    @Composable
    fun LoadFieldDialog(state: LoadFieldState) {
        // Only three loading stages have text. Every other state gives an empty string, and the
        // function then returns without drawing anything.
        val dialogText = when (state) {
            LoadFieldState.LoadingFieldData -> "Loading field data"
            LoadFieldState.PreparingRecordData -> "Preparing data for recording"
            LoadFieldState.PreparingWorkArea -> "Building working area"
            else -> ""
        }
        if (dialogText.isEmpty()) return

        // A full-screen box painted in the map colour sits behind the dialog. The dialog's
        // onDismissRequest does nothing, so the user cannot close it while loading.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(localGLColors.current.map),
            contentAlignment = Alignment.TopStart
        ) {
            Dialog(
                onDismissRequest = {},
                content = {
                    LoadFieldDialogContent(dialogText)
                }
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Keeps the display awake only while the activity is in the foreground. onPause clears the
        // flag again.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onPause() {
        super.onPause()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    @Composable
    private fun HandleUserActions(
        viewModel: RecordTrackGlViewModel,
        onRealTimeShiftNotAvailable: () -> Unit,
        onSectionControlChangeModeWarning: () -> Unit,
        onTurnOnPoiLayerForSetPoiPoint: () -> Unit,
        onShowHoldStill: () -> Unit,
        onSectionControlError: (SectionControlError) -> Unit,
        onCloseHoldStill: () -> Unit,
        onSnapToBoundary: (LatLng) -> Unit,
        onInvalidField: () -> Unit,
        onShowSavedTracks: () -> Unit
    ) {
        // Inside this member function, this is the activity, which is passed to bindService as its
        // context.
        val context = this

        // Each emitted action is handled once here. Dialog actions only call the callbacks passed
        // in from onCreate, while speech, service binding and exit are done directly.
        viewModel.userActionChanelFLow.ObserveAsEvents { userAction ->
            when (userAction) {
                is GlMapUserActions.PronounceButtonState -> speechAsbStatusSteer(userAction.state)

                is GlMapUserActions.StartSectionControlService -> viewModel.bindService(
                    context = context,
                    geoJson = userAction.geoJson,
                    sectionsAmount = userAction.sectionsAmount,
                    sectionsWidth = userAction.sectionsWidth,
                    implementOffset = userAction.implementOffset,
                    boundarySectionOffset = userAction.boundaryOffset,
                    overCoverValue = userAction.overCoverValue,
                    sectionsWidthAll = userAction.sectionsWidthAll.toDoubleArray(),
                    prevMatrixFileName = userAction.savedMatrixFileName
                )

                is GlMapUserActions.ExitAfterMatrixFileSaved -> {
                    // Sent by the view model once the matrix file is saved, so the activity closes
                    // only after that save.
                    finishActivityWithTrackName(userAction.trackName)
                }

                is GlMapUserActions.ShowRealTimeShiftIsNotAvailable -> onRealTimeShiftNotAvailable()
                is GlMapUserActions.ShowSectionControlChangeModeWarning -> onSectionControlChangeModeWarning()
                is GlMapUserActions.ShowTurnOnPoiLayerForSetPoiPoint -> onTurnOnPoiLayerForSetPoiPoint()
                is GlMapUserActions.ShowSectionControlError -> onSectionControlError(userAction.error)
                is GlMapUserActions.ShowHoldStillDialog -> onShowHoldStill()
                is GlMapUserActions.CloseHoldStillDialogIfShowing -> onCloseHoldStill()
                is GlMapUserActions.ShowSnapToBoundaryDialog -> onSnapToBoundary(userAction.originalTap)
                is GlMapUserActions.ShowInvalidFieldDialog -> onInvalidField()
                is GlMapUserActions.ShowSavedTracks -> onShowSavedTracks()
            }
        }
    }

    /**
     * Always returns null, so callers asking this activity for the recorder binder get none.
     */
    override fun getTrackRecorderService(): TrackRecorderService.TrackRecorderServiceBinder? = null

    /**
     * Speaks only when the AUTOSTEER_VOICE_SOUND_ALERT preference is on (default true) and the
     * state name differs from the last one. QUEUE_FLUSH drops anything still queued, so the newest
     * state is heard at once, at full volume and with a random utterance id.
     */
    private fun speechAsbStatusSteer(state: SteerButton.State) {
        if (lanviLinSettings.getPref(
                "AUTOSTEER_VOICE_SOUND_ALERT",
                true
            ) && state.name != textToSpeechMessage
        ) {
            // Recorded before speaking, so if the engine is null or not ready, that state is still
            // treated as announced and is not retried until a different state comes.
            textToSpeechMessage = state.name
            val params = Bundle()
            params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, 1.0f)
            textToSpeech?.speak(
                textToSpeechMessage,
                TextToSpeech.QUEUE_FLUSH,
                params,
                UUID.randomUUID().toString()
            )
        }
    }

    /**
     * When this activity is the task root, no caller is waiting for a result. It therefore starts
     * RecordTrackActivity with the track name and RESULT set to true; otherwise it returns
     * RESULT_OK with the name to the caller. In both cases it then finishes.
     */
    fun finishActivityWithTrackName(trackName: String) {
        if (isTaskRoot) {
            val intent = Intent(this, RecordTrackActivity::class.java)
            intent.putExtra(TRACK_NAME, trackName)
            intent.putExtra(RESULT, true)
            startActivity(intent)
        } else {
            val nIntent = Intent()
            nIntent.putExtra(TRACK_NAME, trackName)
            setResult(RESULT_OK, nIntent)
        }
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The service binding made through bindService with this activity is released here, then
        // the speech engine is shut down and its reference cleared.
        viewModel.unbindService(this)
        textToSpeech?.shutdown()
        textToSpeech = null
    }

    companion object {
        val TAG = "javaClass"
        const val TRACK_NAME = "track.name"
        const val TRACK_ID = "track.id"
        const val RESULT = "result"

        const val DEFAULT_RATIO_WIDTH = 16
        const val DEFAULT_RATIO_HEIGHT = 9

        const val WARNING_ANIMATION_DURATION: Long = 3000 // 3 second
    }
}
