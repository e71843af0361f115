/*
 * Runs the top strip of the navigation screen, a view switcher (navContent) that shows nothing, a
 * help text, an actions panel or the lightbar with the deviation from the current pass.
 * Activity-scoped view models feed it: configurator steps and pass-building requests pick a help
 * text, pass deviation and running nav hints go to the lightbar presenter, and distance updates
 * toggle the U-turn speed warning. setNavEnabled is the switch the other handlers call: it creates
 * the lightbar presenter or tears lightbar mode down, and onPause drops the presenter so the next
 * deviation update rebuilds it. Every view switch goes through one main-thread Handler, and each
 * switch first removes pending dismiss and restore runnables so only the newest timer fires. The
 * hosting activity must implement TopNavWidgetCallbacks, and outside callers push steering and IMU
 * error text through the public setters.
 */
package com.lanvilin.gps_guidance.ui.map

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope

import com.lanvilin.datastore.model.subscription.PackageFeature
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.UTurnParam
import com.lanvilin.gps_guidance.helpers.audio.AudioHelper
import com.lanvilin.gps_guidance.nav.ConfigurationStep
import com.lanvilin.gps_guidance.nav.NavConfigurator
import com.lanvilin.gps_guidance.nav.NavHelper
import com.lanvilin.gps_guidance.nav.NavState
import com.lanvilin.gps_guidance.recorder.RecorderType
import com.lanvilin.gps_guidance.ui.AnimFragment1
import com.lanvilin.gps_guidance.ui.TrackRecorderServiceProvider
import com.lanvilin.gps_guidance.ui.dialog.DialogUtils
import com.lanvilin.gps_guidance.ui.track.DefaultLightbarPresenter
import com.lanvilin.gps_guidance.ui.track.LightbarPresenter
import com.lanvilin.gps_guidance.ui.viewmodel.NavConfiguratorViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.NavHintViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.NavigationViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.PassBuilderExceptionUI
import com.lanvilin.gps_guidance.ui.viewmodel.PassesBuildingViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.PassesBuildingViewModel.PassesBuildingState
import com.lanvilin.gps_guidance.ui.viewmodel.PassesViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.RecordingStateViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.TypePassBuilderExceptionUI
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.SelriVelAsbViewModel
import com.lanvilin.gps_guidance.ui.widget.SteerButton
import com.lanvilin.gps_guidance.utils.getRecordFieldHelp
import com.lanvilin.gps_guidance.utils.getRecordPOIHelp
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.passbuilder.pass_builder.PassType
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.billing.ActiveFeaturesManager
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.databinding.TopNavWidgetBinding
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.alvorix.lanvilin.utils.GlobalTimers
import com.alvorix.lanvilin.utils.SpannableString2

import io.reactivex.disposables.Disposable

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import org.oshkimaadziig.george.androidutils.SpanFormatter

/**
 * Fragment for the top navigation strip; it is its own click listener, and onClick handles only
 * the actions container.
 */
class TopNavWidget : AnimFragment1<TopNavWidgetBinding>(R.layout.top_nav_widget), View.OnClickListener {
    /**
     * Assigned in onAttach, which throws if the activity does not implement the interface, so it
     * is always set once the fragment is attached.
     */
    private lateinit var callbacks: TopNavWidgetCallbacks
    /**
     * Replaced by a new instance on every setNavEnabled(true) and nulled in onPause. Every call on
     * it is null-safe, so lightbar updates that arrive while it is null are dropped.
     */
    private var lightbarPresenter: LightbarPresenter? = null
    /**
     * Latest configurator from the view model. It is checked for whether configuration is allowed
     * and whether the perimeter start and end are set.
     */
    private var navConfigurator: NavConfigurator? = null
    /**
     * Main-looper handler that runs all delayed content switches (dismissContent, restoreNav and
     * the 100 ms retry in setNavContent).
     */
    private val handler = Handler(Looper.getMainLooper())
    override fun bind(view: View): TopNavWidgetBinding {
        return TopNavWidgetBinding.bind(view)
    }

    /**
     * Configurator state whose help text is on screen. null forces the next state to be shown
     * again. displayHelp and setNavEnabled(true) clear it, and onNavConfiguratorStateChanged sets
     * it after it calls displayHelp.
     */
    private var displayedHelpState: NavState? = null
    /**
     * True while lightbar mode is on. The dismissContent runnable reads it when it runs, to pick
     * between the lightbar and the empty child.
     */
    private var navEnabled = false
    private var lastLbValue = 0
    private var steeringStatusDisposable: Disposable? = null
    private var steeringDrivingStatusDisposable: Disposable? = null
    /**
     * Coroutine that collects the steering button state. It is cancelled before each relaunch so
     * repeated enabling never leaves two collectors running.
     */
    private var steeringButtonJob: Job? = null
    private var audioHelper: AudioHelper? = null
    private var recorderType: RecorderType? = null
    /**
     * While true, taps on the lightbar do not open the actions panel. setNavEnabled(true) sets it
     * back to false.
     */
    private var isAutosteerEnabled = false
    /**
     * Last status text passed to setASBError. cancelError resets it to empty.
     */
    var errorMessage = ""
        private set
    /**
     * Text of the solution dialog that opens when the steering status is tapped while hasError is
     * true.
     */
    private var solveMessage: String? = null
    fun hasError(): Boolean {
        return hasError
    }

    /**
     * Decides whether a tap on the steering status opens the solution dialog or the provider
     * status dialog.
     */
    private var hasError = false
    /**
     * Last pass-building state handled by onPassesBuildingState. It is stored after the help text
     * for that state is chosen.
     */
    private var passesBuildingState: PassesBuildingState? = null

    /**
     * super.onAttach runs only when the activity implements the callbacks. prefListener is kept in
     * a field because SharedPreferences holds its listeners only by weak reference.
     */
    override fun onAttach(context: Context) {
        if (activity is TopNavWidgetCallbacks) {
            callbacks = activity as TopNavWidgetCallbacks
            super.onAttach(context)
            audioHelper = AudioHelper.getInstance()
            PreferenceManager.getDefaultSharedPreferences(context).registerOnSharedPreferenceChangeListener(prefListener)
        } else {
            throw RuntimeException(activity?.javaClass?.simpleName + " must implement " + TopNavWidgetCallbacks::class.java.simpleName)
        }
    }

    /**
     * Wires the click handlers and the observers. All observers use viewLifecycleOwner, so they
     * stop when the view is destroyed and are registered again with the next view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = requireBinding()
        // Tapping the lightbar toggles between the lightbar and the actions panel. The panel
        // dismisses itself after ACTIONS_REVEAL_TIME (5000 ms). Taps while another child is shown,
        // or while autosteer is flagged, do nothing.
        binding.lightbar?.setOnClickListener {
            if (!isAutosteerEnabled) {
                when (binding.navContent?.displayedChild) {
                    NAV_CONTENT_LIGHTBAR -> setNavContent(
                        NAV_CONTENT_ACTIONS,
                        ACTIONS_REVEAL_TIME
                    )

                    NAV_CONTENT_ACTIONS -> dismissContent()
                }
            }
        }
        // Needed so that clickable spans inside the help text react to touches.
        binding.tvHelp?.movementMethod = LinkMovementMethod()
        binding.actionContainer.setOnClickListener(this)
        // With an error set, a tap opens the solution dialog with solveMessage. Otherwise it opens
        // the provider status dialog.
        binding.tvSteeringStatus.setOnClickListener {
            if (hasError) {
                activity?.let {
                    AlertDialog.Builder(it)
                        .setMessage(solveMessage)
                        .setTitle(R.string.solution)
                        .setPositiveButton(R.string.got_it, null)
                        .create()
                        .show()
                }
            } else {
                DialogUtils.showProviderStatusDialog(fragmentManager)
            }
        }
        // A long press always opens the provider status dialog, even while an error is shown.
        binding.tvSteeringStatus.setOnLongClickListener {
            DialogUtils.showProviderStatusDialog(fragmentManager)
            true
        }

        // Stores the new configurator and replays its current state, so the help text matches it
        // before any state change arrives.
        navConfiguratorViewModel.navConfiguratorLiveData.observe(viewLifecycleOwner) {
            navConfigurator = it
            it?.apply { onNavConfiguratorStateChanged(state) }
        }

        navConfiguratorViewModel.navStateLiveData.observe(viewLifecycleOwner) {
            onNavConfiguratorStateChanged(it)
        }

        // Chooses the field-recording help: help_1 while running, help_2 when stopped. A null
        // value is ignored. Duration 0 keeps the text on screen until something else replaces it.
        recordingStateViewModel.fieldRecordingIsRunningLiveData.observe(viewLifecycleOwner) { isRunning ->
            when (isRunning) {
                true -> displayHelp(
                    getRecordFieldHelp(requireContext(), R.string.record_field_gps_help_1),
                    0
                )
                false -> displayHelp(
                    getRecordFieldHelp(requireContext(), R.string.record_field_gps_help_2),
                    0
                )
                else -> {
                    // ignore
                }
            }
        }

        // Same pattern for POI recording: the measure prompt while running, help_2 when stopped,
        // and null ignored.
        recordingStateViewModel.poiRecordingIsRunningLiveData.observe(viewLifecycleOwner) { isRunning ->
            when (isRunning) {
                true -> displayHelp(
                    getRecordPOIHelp(requireContext(), R.string.gps_measure),
                    0
                )
                false -> displayHelp(
                    getRecordPOIHelp(requireContext(), R.string.record_field_gps_help_2),
                    0
                )
                else -> {
                    // ignore
                }
            }
        }

        navHintViewModel.navHintLiveData.observe(viewLifecycleOwner) { hint ->
            onNavHint(hint)
        }

        // U-turn passes send a null index, so the lightbar gets no pass index for them. When
        // passes exist, the strip switches to the lightbar unless the lightbar or the actions
        // panel is already shown, so an open actions panel is not closed.
        passesViewModel.getCurrentPassIndexAndDeviationLiveData().observe(viewLifecycleOwner) { indexAndDeviation ->
            updatePassDeviation(
                deviation = indexAndDeviation.deviation,
                index = indexAndDeviation.index.takeIf { indexAndDeviation.passType != PassType.U_TURN }
            )
            if (isAnyPassesOfType) {
                if (binding.navContent?.displayedChild != NAV_CONTENT_LIGHTBAR && binding.navContent?.displayedChild != NAV_CONTENT_ACTIONS) {
                    setNavContent(NAV_CONTENT_LIGHTBAR, 0)
                }
            }
        }

        // Stores the flag that setNavContent uses to block help. With no passes, help is shown
        // only if the help view already holds non-blank text. With passes, the lightbar is forced.
        passesViewModel.getIsAnyPassesOfCurrentTypeLiveData().observe(viewLifecycleOwner) { isAnyPasses ->
            isAnyPassesOfType = isAnyPasses
            if (isAnyPasses.not() &&
                binding.navContent?.displayedChild != NAV_CONTENT_HELP && !binding.tvHelp?.text.isNullOrBlank()
            ) {
                setNavContent(NAV_CONTENT_HELP, 0)
            } else if (isAnyPasses && binding.navContent?.displayedChild != NAV_CONTENT_LIGHTBAR) {
                setNavContent(NAV_CONTENT_LIGHTBAR, 0)
            }
        }

        // Runs setNavEnabled again with the current flag. With true this rebuilds the presenter
        // and clears isAutosteerEnabled; with false it dismisses the lightbar and stops the beep.
        recordingStateViewModel.isAutosteerEnabled.observe(viewLifecycleOwner) {
            setNavEnabled(navEnabled)
        }

        passesBuildingViewModel.getPassesBuildingState().observe(viewLifecycleOwner) { passesBuildingState ->
            onPassesBuildingState(passesBuildingState)
        }

        // Empty exception values are skipped, so only real errors raise a toast.
        passesBuildingViewModel.getPassesBuildingException().observe(viewLifecycleOwner) { exception ->
            if (exception.isEmpty().not()) {
                onPassesBuildingException(exception)
            }
        }

        // End-of-route distance is passed with isUTurnDistance false. onDistanceToBoundary then
        // always takes its hide branch, so this only clears both warning panels.
        navigationViewModel.distanceToTheEndOfCurrentRoute.observe(viewLifecycleOwner) { distance ->
            onDistanceToBoundary(distance, false)
        }

        navigationViewModel.distanceToNextUTurn.observe(viewLifecycleOwner) { distance ->
            onDistanceToBoundary(distance, true)
        }

        // Both warning panels start hidden; onDistanceToBoundary decides when the U-turn panel
        // appears.
        requireBinding().clDistanceToBound.isVisible = false
        requireBinding().clUturnSpeedLimitation.isVisible = false
        // A tap writes the inverted setting. The icon's selected state is updated by prefListener
        // when the preference changes, not here.
        binding.ivSoundOnOff.isSelected = lanviLinSettings.isNavAlertSoundEnabled()
        binding.ivSoundOnOff.setOnClickListener {
            lanviLinSettings.setNavAlertSoundEnabled(!binding.ivSoundOnOff.isSelected)
        }

        binding.ivUturnSoundOnOff.isSelected = lanviLinSettings.isUTurnAlertSoundEnabled()
        binding.ivUturnSoundOnOff.setOnClickListener {
            lanviLinSettings.setUTurnAlertSoundEnabled(!binding.ivUturnSoundOnOff.isSelected)
        }
    }


    /**
     * Reset so that a recreated view shows help again for the first configurator state and starts
     * with nav disabled.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        displayedHelpState = null
        navEnabled = false
    }

    /**
     * Drops the presenter and disables nav. This stops the beep and hides the lightbar; the next
     * deviation update or running hint enables it again.
     */
    override fun onPause() {
        super.onPause()
        lightbarPresenter = null
        setNavEnabled(false)
    }

    /**
     * Read from the "gps_nav_tolerance" preference each time the fragment resumes.
     */
    private var navTolerance = 0.0

    /**
     * When the field boundary alert is off, the boundary distance panel is forced hidden on every
     * resume.
     */
    override fun onResume() {
        super.onResume()
        navTolerance = PreferenceManager.getDefaultSharedPreferences(activity)
            .getFloat("gps_nav_tolerance", 0.15f).toDouble()
        if (!lanviLinSettings.getFieldBoundaryAlert()) {
            requireBinding().clDistanceToBound.isVisible = false
        }
    }

    /**
     * Does nothing unless the configurator allows configuration. The help is redrawn when no help
     * state is shown, when the state differs apart from canTakeAction, or when the step is SET_A.
     * Example: SET_A with canTakeAction false shows nav_help_0. When canTakeAction flips to true,
     * the other checks would treat the state as equal, but the SET_A check still lets it through,
     * so the prompt for the A button appears.
     */
    private fun onNavConfiguratorStateChanged(state: NavState) {
        if (navConfigurator?.isConfigurationAllowed() == true) {
            if (displayedHelpState == null || displayedHelpState?.equalsIgnoreCanTakeAction(state) == false
                || state.step == ConfigurationStep.SET_A
            ) {
                // Headland branch: the pattern has bounds and the perimeter start or end is still
                // unset. Only this branch gives help for the perimeter steps; in the other branch
                // they show nothing.
                if (state.pattern != null && state.pattern.hasBounds && (!navConfigurator!!.isPerimeterStartSet || !navConfigurator!!.isPerimeterEndSet)) {
                    when (state.step) {
                        ConfigurationStep.SET_PERIMETER_START -> displayHelp(
                            buildNavHelpSpannable(
                                R.string.nav_help_headland_perimeter_start,
                                R.string.nav_help_set_button_short
                            ), 0
                        )

                        ConfigurationStep.SET_PERIMETER_END -> displayHelp(
                            buildNavHelpSpannable(
                                R.string.nav_help_headland_perimeter_end,
                                R.string.nav_help_set_button_short
                            ), 0
                        )

                        ConfigurationStep.SET_A -> displayHelp(
                            buildNavHelpSpannable(
                                R.string.nav_help_headland_a,
                                R.string.nav_help_a_button_short
                            ), 0
                        )

                        ConfigurationStep.SET_B -> displayHelp(
                            buildNavHelpSpannable(
                                R.string.nav_help_headland_b,
                                R.string.nav_help_b_button_short
                            ), 0
                        )

                        else -> {
                        }
                    }
                } else {
                    when (state.step) {
                        ConfigurationStep.SET_PERIMETER_START -> {}
                        ConfigurationStep.SET_PERIMETER_END -> {}
                        // Without a possible action the plain nav_help_0 text is shown. With one,
                        // the text names the A button.
                        ConfigurationStep.SET_A -> if (!state.canTakeAction) displayHelp(
                            getString(
                                R.string.nav_help_0
                            ), 0
                        ) else displayHelp(
                            buildNavHelpSpannable(
                                R.string.nav_help_1,
                                R.string.nav_help_a_button_short
                            ), 0
                        )
                        ConfigurationStep.SET_B -> displayHelp(
                            buildNavHelpSpannable(
                                R.string.nav_help_2,
                                R.string.nav_help_b_button_short
                            ), 0
                        )
                        ConfigurationStep.SET_A_MANUAL -> displayHelp(
                            buildNavHelpSpannable(
                                R.string.nav_help_a_manual,
                                R.string.nav_help_ab_manual_empty
                            ), 0
                        )
                        ConfigurationStep.SET_B_MANUAL -> displayHelp(
                            buildNavHelpSpannable(
                                R.string.nav_help_b_manual,
                                R.string.nav_help_ab_manual_empty
                            ), 0
                        )
                        ConfigurationStep.SELECT_TRACK -> displayHelp(
                            buildNavHelpSpannable(
                                R.string.nav_help_3,
                                R.string.nav_help_track_list
                            ),
                            0
                        )
                        else -> {
                        }
                    }
                }
                // The CREATED step enables nav unless the recording state already reports it as
                // enabled. displayedHelpState is set afterwards because displayHelp clears it.
                if (state.step === ConfigurationStep.CREATED && recordingStateViewModel.isNavEnabledLiveData.value != true) setNavEnabled(
                    true
                )
                displayedHelpState = state
            }
        }
    }

    /**
     * Invalid A or B fills the point letter into the shared invalid-point string. Every other type
     * falls back to the generic error text. The message is shown as a short toast.
     */
    private fun onPassesBuildingException(exception: PassBuilderExceptionUI) {
        val message = when (exception.type) {
            TypePassBuilderExceptionUI.INVALID_A -> {
                String.format(
                    getString(R.string.pbm_error_invalid_point),
                    "A"
                )
            }
            TypePassBuilderExceptionUI.INVALID_B -> {
                String.format(
                    getString(R.string.pbm_error_invalid_point),
                    "B"
                )
            }
            else -> {
                getString(R.string.pbm_error_unknown)
            }
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * The first branch whose request URI is non-blank wins, so the order matters. Example: with A
     * requested and geometry ended, the combined "new perimeter end or A" help is shown before the
     * plain A branches are checked. With A requested, geometry not ended and perimeterStart set,
     * headland A help is shown instead of nav_help_1. arePassesBuilt enables nav only when no
     * request is pending.
     */
    private fun onPassesBuildingState(newState: PassesBuildingState) {
        when {
            // While waiting for movement, the lightbar is set straight, if a presenter exists.
            newState.requestMovementStartedUri.isNotBlank() -> {
                displayHelp(getString(R.string.nav_help_0), 0)
                lightbarPresenter?.setLightbarStraight()
            }
            newState.requestGeometryStartedUri.isNotBlank() -> {
                displayHelp(
                    buildNavHelpSpannable(
                        R.string.nav_help_headland_perimeter_start,
                        R.string.nav_help_set_button_short
                    ), 0
                )
            }
            // Both the A request and the geometry-ended request are pending, so one help text
            // names two buttons.
            newState.requestPointAUri.isNotBlank() && newState.requestGeometryEndedUri.isNotBlank() -> {
                displayHelp(
                    buildNavHelpSpannable(
                        R.string.nav_help_headland_new_perimeter_end_or_a,
                        R.string.nav_help_set_button_short,
                        R.string.nav_help_a_button_short
                    ), 0
                )
            }
            newState.requestPointAUri.isNotBlank() && newState.requestGeometryEndedUri.isBlank() && newState.perimeterStart != null -> {
                displayHelp(
                    buildNavHelpSpannable(
                        R.string.nav_help_headland_a,
                        R.string.nav_help_a_button_short
                    ),
                    0
                )
            }
            newState.requestPointAUri.isNotBlank() && newState.requestGeometryEndedUri.isBlank() -> {
                displayHelp(
                    buildNavHelpSpannable(
                        R.string.nav_help_1,
                        R.string.nav_help_a_button_short
                    ), 0
                )
            }
            newState.requestPointBUri.isNotBlank() && newState.perimeterStart != null -> {
                displayHelp(
                    buildNavHelpSpannable(
                        R.string.nav_help_headland_b,
                        R.string.nav_help_b_button_short
                    ), 0
                )
            }
            newState.requestPointBUri.isNotBlank() -> {
                displayHelp(
                    buildNavHelpSpannable(
                        R.string.nav_help_2,
                        R.string.nav_help_b_button_short
                    ), 0
                )
            }
            newState.requestPointAManualUri.isNotBlank() -> {
                displayHelp(
                    buildNavHelpSpannable(
                        R.string.nav_help_a_manual,
                        R.string.nav_help_ab_manual_empty
                    ), 0
                )
            }
            newState.requestPointBManualUri.isNotBlank() -> {
                displayHelp(
                    buildNavHelpSpannable(
                        R.string.nav_help_b_manual,
                        R.string.nav_help_ab_manual_empty
                    ), 0
                )
            }
            // Geometry ended with no A request pending: only a new perimeter end is offered.
            newState.requestGeometryEndedUri.isNotBlank() && newState.requestPointAUri.isBlank() -> {
                displayHelp(
                    buildNavHelpSpannable(
                        R.string.nav_help_headland_new_perimeter_end,
                        R.string.nav_help_set_button_short
                    ), 0
                )
            }
            newState.arePassesBuilt -> {
                setNavEnabled(true)
            }
        }
        // Stored for every state, including one that matched no branch.
        passesBuildingState = newState
    }

    /**
     * Does nothing until a recording state exists. GPS speed is converted to the user's unit, and
     * the U-turn limit falls back to 5.0 when it is 0 before conversion, so both sides of the
     * comparison use the user's unit. The warning shows only for U-turn distances within
     * STOPPING_DISTANCE (0 to 30, both ends included), with speed above the limit and steering on.
     * Example: distance 20, speed 12, limit 5 gives the warning; distance 35 hides it.
     */
    private fun onDistanceToBoundary(distance: Double, isUTurnDistance: Boolean) {
        val recordingState = recordingStateViewModel.trackRecordingStateLiveData.value
        if (recordingState != null) {
            val speed = recordingState.gpsSpeed
            val convertedSpeed = MetricConverter.getSpeed(requireContext()).toUserSystem(speed)
            val maxPermittedSpeed = (trackParamsViewModel.uTurn.value as UTurnParam).maxTurnSpeed.takeIf { it != 0.0 } ?: 5.0

            val customSpeedLimitationForUTurn: Double =
                recordingStateViewModel.convertSpeedToUserSystem(maxPermittedSpeed)

            if (
                isUTurnDistance &&
                distance in STOPPING_DISTANCE &&
                convertedSpeed > customSpeedLimitationForUTurn &&
                isSteering
            ) {
                // Also tells the lightbar the distance, so it can reflect the speed warning.
                lightbarPresenter?.setUTurnSpeedLimitationDistance(distance)
                // The distance is converted and then truncated by toInt before the unit is
                // appended. Example: 23.7 becomes "23" followed by the unit.
                val tvDistanceToBoundText =
                    MetricConverter.getLength(requireContext()).toUserSystem(distance).toInt()
                        .toString() +
                            MetricConverter.getLength(requireContext()).unit
                // The boundary panel and the U-turn panel are never visible together; showing one
                // hides the other.
                requireBinding().clDistanceToBound.isVisible = false
                requireBinding().clUturnSpeedLimitation.isVisible = true
                // The limit is shown as a Double string, for example "5.0", above its unit.
                requireBinding().tvSpeedLimitation.text = getCustomSpeedLimitationText(
                    customSpeedLimitationForUTurn.toString(),
                    MetricConverter.getSpeed(requireContext()).unit
                )
                requireBinding().tvUturnDistanceToBound.text = tvDistanceToBoundText
            } else {
                requireBinding().clDistanceToBound.isVisible = false
                requireBinding().clUturnSpeedLimitation.isVisible = false
            }
        }
    }

    /**
     * Creates the presenter on demand when it is missing (for example after onPause), then
     * forwards the deviation and optional pass index.
     */
    private fun updatePassDeviation(deviation: Float, index: Int?) {
        if (lightbarPresenter == null) setNavEnabled(true)
        lightbarPresenter?.setLightbarNavDisplaceNewPbm(deviation, index)
    }

    /**
     * Hints are dropped unless the fragment is resumed and the hint is running. A running hint
     * turns nav on if needed and ends the NAV_DELAY timer log.
     */
    private fun onNavHint(navHint: NavHelper.NavHint) {
        if (!isResumed) return
        if (navHint.running) {
            if (!navEnabled) setNavEnabled(true)
            lightbarPresenter?.onNavHint(navHint)
            GlobalTimers.NAV_DELAY.logEnd()
        }
    }

    /**
     * Visibility is checked again only when the fragment becomes visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        when {
            hidden.not() -> {
                updateNavContentVisibility()
            }
            else -> {
                // ignore
            }
        }
    }

    /**
     * The visibility refresh runs immediately only while resumed. Otherwise the new type takes
     * effect at the next onHiddenChanged(false).
     */
    fun setRecorderType(recorderType: RecorderType?) {
        this.recorderType = recorderType
        if (isResumed) {
            updateNavContentVisibility()
        }
    }

    /**
     * The strip is hidden only when all four hold: no AB_STRAIGHT premium, a non-demo provider,
     * and a recorder type that is neither FIELD nor POI. Any one of them failing makes it visible.
     */
    private fun updateNavContentVisibility() {
        requireBinding().navContent?.visibility =
            if (!ActiveFeaturesManager.hasPremium(PackageFeature.AB_STRAIGHT)
                && !lanviLinSettings.getProviderType().isDemo
                && recorderType != RecorderType.FIELD
                && recorderType != RecorderType.POI
            ) View.GONE else View.VISIBLE
    }

    /**
     * Clears displayedHelpState so the configurator redraws its help on its next state. The text
     * is always set, but setNavContent refuses the help child while passes exist, so it stays
     * hidden then. A duration above 0 schedules an automatic dismiss.
     */
    fun displayHelp(text: CharSequence, duration: Long) {
        displayedHelpState = null
        requireBinding().tvHelp?.text = text
        setNavContent(NAV_CONTENT_HELP, duration)
    }

    fun dismissHelp() = dismissContent()

    /**
     * Enabling shows the lightbar and builds a new presenter on the lightbar view with the
     * application context. For ASB-type providers it also restarts the collection that feeds
     * isSteering. Disabling dismisses only if the lightbar is shown, stops the beep and hides the
     * boundary panel. audioHelper is assigned in onAttach.
     */
    private fun setNavEnabled(enabled: Boolean) {
        if (enabled) {
            setNavContent(NAV_CONTENT_LIGHTBAR, 0)
            displayedHelpState = null
            callbacks.getTrackRecorderService()
            val appContext = requireContext().applicationContext
            lightbarPresenter = DefaultLightbarPresenter(appContext, requireBinding().lightbar)
            if (isAsb()) {
                // Collected in the fragment's lifecycleScope, not the view's, and cancelled first
                // so only one collector updates isSteering.
                steeringButtonJob?.cancel()
                steeringButtonJob = selriVelAsbViewModel.steeringButtonStateFlow.onEach {
                    isSteering = it == SteerButton.State.ENABLED
                }.launchIn(lifecycleScope)
            }
            // The tolerance preference is read again each time a presenter is built.
            lightbarPresenter?.navTolerance =
                PreferenceManager.getDefaultSharedPreferences(activity)
                    .getFloat("gps_nav_tolerance", 0.01f).toDouble()
            isAutosteerEnabled = false
            requireBinding().tvSteeringStatus.isVisible = false
        } else {
            if (requireBinding().navContent?.displayedChild == NAV_CONTENT_LIGHTBAR) dismissContent()
            audioHelper!!.stopBeep()
            lastLbValue = 0
            if (requireBinding().clDistanceToBound.visibility != View.GONE) {
                requireBinding().clDistanceToBound.isVisible = false
            }
        }
        // Set last. dismissContent only posts its runnable, which reads this flag later; after a
        // disable it therefore picks NAV_CONTENT_NONE instead of the lightbar.
        navEnabled = enabled
    }

    /**
     * The help child is refused while passes of the current type exist. Pending dismiss and
     * restore timers are removed first so an older timer cannot override this switch. When
     * navContent is absent, the switch is retried once after 100 ms, and any exception is logged.
     * Example: the actions panel opened with 5000 ms switches back after 5 s.
     */
    protected fun setNavContent(navContentIndex: Int, duration: Long) {
        if (navContentIndex == NAV_CONTENT_HELP && isAnyPassesOfType) {
            return
        }
        handler.removeCallbacks(dismissContent)
        handler.removeCallbacks(restoreNav)
        if (requireBinding().navContent != null) {
            requireBinding().navContent?.displayedChild = navContentIndex
        } else {
            handler.postDelayed({
                try {
                    requireBinding().navContent?.displayedChild = navContentIndex
                } catch (e: Exception) {
                    CrashlyticsUtils.logThrowable(e)
                }
            }, 100)
        }
        if (duration > 0) handler.postDelayed(dismissContent, duration)
    }

    /**
     * Clears pending timers and then posts the runnable instead of running it, so the switch
     * happens after the current main-thread work and only one dismiss is queued.
     */
    protected fun dismissContent() {
        handler.removeCallbacks(dismissContent)
        handler.removeCallbacks(restoreNav)
        handler.post(dismissContent)
    }

    override fun getEnterAnim(): Int = R.animator.slide_in_top
    override fun getExitAnim(): Int = R.animator.slide_out_top

    /**
     * Contract the hosting activity must fulfil; onAttach throws if it does not.
     */
    interface TopNavWidgetCallbacks : TrackRecorderServiceProvider {
        @Deprecated("Don't have Sbas")
        fun onSbasFound()
        fun onActionReturnToPassClicked()
        fun selectPattern()
    }

    /**
     * Only the actions container is handled. It logs an event, returns to the pass, shows the
     * lightbar and then schedules a dismiss after ACTIONS_DISMISS_DELAY.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.action_container) {
            AppboyHelper.logCustomEventsWithFirebase(requireContext(), "eFP Shift to AB")
            navigationViewModel.onReturnToPass()
            setNavContent(NAV_CONTENT_LIGHTBAR, 0)
            dismissActions()
        }
    }

    /**
     * Replaces any pending dismiss with one 500 ms later; restoreNav timers are left in place.
     */
    private fun dismissActions() {
        handler.removeCallbacks(dismissContent)
        handler.postDelayed(dismissContent, ACTIONS_DISMISS_DELAY)
    }

    /**
     * Uses the nullable binding, so it does nothing if the view was destroyed before it ran. It
     * hides the help icon and shows the lightbar when nav is enabled, otherwise the empty child.
     */
    private val dismissContent = Runnable {
        binding?.navHelpIcon?.isVisible = false
        binding?.navContent?.displayedChild = if (navEnabled) NAV_CONTENT_LIGHTBAR else NAV_CONTENT_NONE
    }

    /**
     * Wraps restoreNav() so that it can be posted to and removed from the handler.
     */
    private val restoreNav = Runnable { restoreNav() }

    /**
     * No-op while nav is disabled. dismissContent posts a dismiss, but setNavContent removes that
     * pending runnable right away, so the net effect is that timers are cleared and the lightbar
     * is shown at once.
     */
    fun restoreNav() {
        handler.removeCallbacks(restoreNav)
        if (navEnabled) {
            dismissContent()
            setNavContent(NAV_CONTENT_LIGHTBAR, 0)
        }
    }

    /**
     * The help text is translated and its first letter capitalized. The translated button name,
     * colored with the progress color, is passed as a format argument, so the colored span
     * survives inside the result.
     */
    private fun buildNavHelpSpannable(navHelpResId: Int, buttonNameResId: Int): CharSequence {
        val text = translate(getString(navHelpResId)).capitalize()
        return SpanFormatter.format(
            SpannableStringBuilder().append(text),
            SpannableString2(translate(getString(buttonNameResId))).setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.top_nav_widget_progress_color
                    )
                )
            )
        )
    }

    /**
     * Same as the single-button version, with two colored button names as the first and second
     * format arguments.
     */
    private fun buildNavHelpSpannable(
        navHelpResId: Int,
        buttonNameResId1: Int,
        buttonNameResId2: Int
    ): CharSequence {
        val text = translate(getString(navHelpResId)).capitalize()
        return SpanFormatter.format(
            SpannableStringBuilder().append(text),
            SpannableString2(translate(getString(buttonNameResId1))).setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.top_nav_widget_progress_color
                    )
                )
            ),
            SpannableString2(translate(getString(buttonNameResId2))).setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.top_nav_widget_progress_color
                    )
                )
            )
        )
    }

    /**
     * Clears all error state and hides the status. After this, a tap on the status opens the
     * provider dialog again.
     */
    fun cancelError() {
        hasError = false
        solveMessage = null
        errorMessage = ""
        requireBinding().tvSteeringStatus?.isVisible = false
    }

    /**
     * Hides only the IMU row; the steering error is left untouched.
     */
    fun cancelImuError() {
        requireBinding().tvImuStatus.isVisible = false
        requireBinding().llImuStatus.isVisible = false
    }

    /**
     * updateASBSteerStatus clears the drawable first, and the info icon is added back only for a
     * non-blank solve message. With a blank message hasError is still true, so a tap still opens
     * the solution dialog, with empty text.
     */
    fun setASBError(status: String, solveMessage: String) {
        hasError = true
        errorMessage = status
        updateASBSteerStatus(status)
        this.solveMessage = solveMessage
        when {
            solveMessage.isBlank() -> {
                requireBinding().tvSteeringStatus?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
            else -> {
                requireBinding().tvSteeringStatus?.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.ic_info,
                    0
                )
            }
        }
    }

    /**
     * Shows the IMU row and its text; the row stays visible until cancelImuError.
     */
    fun setASBImuError(status: String) {
        requireBinding().llImuStatus.isVisible = true
        requireBinding().tvImuStatus.isVisible = true
        requireBinding().tvImuStatus.text = status
    }

    /**
     * Always resets the drawable; callers that want the info icon set it after this call.
     */
    private fun updateASBSteerStatus(status: String) {
        requireBinding().tvSteeringStatus?.isVisible = true
        requireBinding().tvSteeringStatus.text = status
        requireBinding().tvSteeringStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
    }

    /**
     * Builds two lines: the speed in bold red at normal scale, a line break, then the unit in dark
     * gray at half size. Example: speed "5.0" and unit U give "5.0\nU", with only U made smaller
     * and gray. startRedColor is reused as the start index of the gray span.
     */
    private fun getCustomSpeedLimitationText(speed: String, unit: String): CharSequence {
        val builder = SpannableStringBuilder()

        val redColor = ForegroundColorSpan(requireContext().getColor(R.color.color_red))
        var startRedColor = builder.length
        val bold = StyleSpan(Typeface.BOLD)
        var startBold = builder.length
        val biggerSize = RelativeSizeSpan(1f)
        val startBiggerSize = builder.length
        builder.append(speed)
        builder.setSpan(biggerSize, startBiggerSize, builder.length, SPAN_INCLUSIVE_EXCLUSIVE)
        builder.setSpan(bold, startBold, builder.length, SPAN_INCLUSIVE_EXCLUSIVE)
        builder.setSpan(redColor, startRedColor, builder.length, SPAN_INCLUSIVE_EXCLUSIVE)

        builder.append("\n")

        val grayColor = ForegroundColorSpan(requireContext().getColor(R.color.color_dark_gray))
        startRedColor = builder.length
        val grayStartSize = RelativeSizeSpan(.5f)
        val startGrayStartSize = builder.length
        builder.append(unit)
        builder.setSpan(grayStartSize, startGrayStartSize, builder.length, SPAN_INCLUSIVE_EXCLUSIVE)
        builder.setSpan(grayColor, startRedColor, builder.length, SPAN_INCLUSIVE_EXCLUSIVE)

        return SpannedString(builder)
    }

    /**
     * Written only by the ASB steering-button collector, so for other providers it stays false and
     * the U-turn warning never appears.
     */
    private var isSteering: Boolean = false

    /**
     * Keeps the two sound icons in sync with their preference keys. Changes that arrive while
     * there is no view are skipped; onViewCreated reads the current values again.
     */
    private val prefListener =
        SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            when (key) {
                "nav_alert_sound" -> {
                    binding?.ivSoundOnOff?.isSelected = lanviLinSettings.isNavAlertSoundEnabled()
                }
                "uTurn_alert" -> {
                    binding?.ivUturnSoundOnOff?.isSelected = lanviLinSettings.isUTurnAlertSoundEnabled()
                }
                else -> {
                    // ignore
                }
            }
        }

    /**
     * True while passes of the current type exist. It makes setNavContent ignore requests for the
     * help child.
     */
    private var isAnyPassesOfType: Boolean = false

    /**
     * All view models are scoped to the activity, so this fragment shares their state with the
     * activity's other fragments.
     */
    private val navConfiguratorViewModel: NavConfiguratorViewModel by activityViewModels()

    private val recordingStateViewModel: RecordingStateViewModel by activityViewModels()

    private val navHintViewModel: NavHintViewModel by activityViewModels()

    private val passesViewModel: PassesViewModel by activityViewModels()

    private val trackParamsViewModel: TrackParamsViewModel by activityViewModels()

    private val selriVelAsbViewModel: SelriVelAsbViewModel by activityViewModels()

    private val passesBuildingViewModel: PassesBuildingViewModel by activityViewModels()

    private val navigationViewModel: NavigationViewModel by activityViewModels()

    /**
     * ASB, MOVING_ROVER and STEER_READY providers count as ASB and enable steering-button tracking
     * in setNavEnabled.
     */
    private fun isAsb(): Boolean {
        return lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB
                || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.MOVING_ROVER
                || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.STEER_READY
    }

    /**
     * The NAV_CONTENT values are used directly as displayedChild indexes of navContent (0 none, 1
     * help, 2 actions, 3 lightbar). STOPPING_DISTANCE is a closed range, so both 0 and 30 count as
     * inside.
     */
    companion object {
        val STOPPING_DISTANCE = 0.0..30.0
        private const val AUTO_RESTORE_NAV_DELAY = 10000L // 10 sec
        private const val MIN_DISTANCE_TO_FIELD_BOUND = 50L
        private const val ACTIONS_DISMISS_DELAY = 500L
        private const val ACTIONS_REVEAL_TIME = 5000L
        private const val NAV_CONTENT_HELP = 1
        private const val NAV_CONTENT_NONE = 0
        private const val NAV_CONTENT_LIGHTBAR = 3
        private const val NAV_HELP_ICON_PROGRESS = 0
        private const val NAV_HELP_ICON_RETURN_2_PASS = 1

        private const val NAV_CONTENT_ACTIONS = 2
    }
}
