package com.lanvilin.ui.dialogs.inactivity_safety_dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.lanvilin.core.ui.R
import com.lanvilin.ui.buttons.SquareBeeButton
import com.lanvilin.ui.buttons.SquareWhiteButton
import com.lanvilin.ui.dialogs.HorizontalSpacer
import com.lanvilin.ui.dialogs.VerticalSpacer
import com.lanvilin.ui.extensions.showIfNotPresent
import com.selrivel.core.ui.compose.DensityPreviews
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.selrivel.core.ui.compose.theme.getTypography
import com.selrivel.core.ui.compose.theme.selrivelLightColorScheme
import com.selrivel.core.ui.compose.utils.isTablet
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The callbacks and the force-close flow are not kept across recreation, so after it the buttons
 * and the countdown only dismiss.
 */
internal class InactivitySafetyDialogFragment(
    private val onDisengageClick: () -> Unit = {},
    private val onImHereClick: () -> Unit = {},
    private val forceHideDialogFlow: Flow<InactivityDialogForceCloseReason> = MutableSharedFlow()
) : DialogFragment() {

    // Turning off cancelability means Back and outside taps do nothing, so the dialog closes only
    // through the buttons, the countdown or the force-close flow.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireActivity()).apply {

        // Disposing on the view lifecycle's destruction ties the composition, and with it the
        // countdown effect, to this fragment's view rather than to the window.
        setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
        )

        // Each button lambda runs the fragment's callback and then safeDismiss; DialogContent also
        // reuses the disengage lambda when the countdown ends, so a timeout behaves like a
        // Disengage click.
        setContent {
            ApplicationTheme {
                DialogContent(
                    initialTimeLeft = INITIAL_TIME_LEFT_SECONDS,
                    onDisengageClick = {
                        onDisengageClick.invoke()
                        safeDismiss()
                    },
                    timerUpdateInterval = TIMER_UPDATE_INTERVAL_MILLIS,
                    onImHereClick = {
                        onImHereClick.invoke()
                        safeDismiss()
                    }
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // repeatOnLifecycle cancels the block when the view drops below RESUMED and restarts it on
        // the next resume, so values emitted while the dialog is not resumed are not collected by
        // this block.
        viewLifecycleOwner.lifecycleScope.launch {

            // Listening to the flow when the dialog is open (resumed). On the first incoming value
            // we run the matching callback and hide the dialog
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {

                // With the default MutableSharedFlow nothing is ever emitted, so first() stays
                // suspended until the lifecycle cancels the block.
                forceHideDialogFlow.first().also {
                    when (it) {
                        InactivityDialogForceCloseReason.ImHere -> {
                            onImHereClick.invoke()
                            safeDismiss()
                        }
                        InactivityDialogForceCloseReason.Disengage -> {
                            onDisengageClick.invoke()
                            safeDismiss()
                        }
                    }
                }
            }
        }
    }

    // The dismiss is deferred until the view lifecycle is RESUMED; if it already is, the block
    // runs at once. Cancelling the launching coroutine after dismiss stops repeatOnLifecycle from
    // running the block again on a later resume.
    private fun safeDismiss() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                dismiss()
                this@launch.cancel()
            }
        }
    }

    companion object {
        /**
         * The same tag is passed to showIfNotPresent on every call.
         */
        private const val TAG = "InactivityDialogFragment"

        /**
         * Show inactivity dialog fragment
         *
         * @receiver root fragment
         * @param isSimulationMode is the app is in simulation mode?
         * @param onDisengage callback to execute when the "Disengage" button is clicked
         * @param onImHereClick runs callback when the "I'm here" button is clicked
         */
        fun Fragment.showInactivitySafetyDialog(
            isSimulationMode: Boolean,
            onDisengage: () -> Unit,
            onImHereClick: () -> Unit,
            forceHideDialogFlow: Flow<InactivityDialogForceCloseReason> = MutableSharedFlow()
        ) {
            // A null activity or fragment manager falls back to true through the elvis operator,
            // so it counts as dead and nothing is shown.
            val isActivityDead = activity?.supportFragmentManager?.isStateSaved ?: true

            // We don't show inactivity dialog when the activity is dead or simulation mode is enabled
            if (!isSimulationMode && !isActivityDead) {
                // A fresh instance is built on each call, and the callbacks and flow travel only
                // through its constructor.
                InactivitySafetyDialogFragment(
                    onDisengageClick = onDisengage,
                    onImHereClick = onImHereClick,
                    forceHideDialogFlow = forceHideDialogFlow
                ).showIfNotPresent(
                    manager = requireActivity().supportFragmentManager,
                    tag = TAG
                )
            }
        }

    }
}

/**
 * With the one-second interval below, the countdown takes 60 ticks, about a minute.
 */
private const val INITIAL_TIME_LEFT_SECONDS: Int = 60
private const val TIMER_UPDATE_INTERVAL_MILLIS: Long = 1000L

@Composable
private fun Title() {
    Text(
        text = stringResource(R.string.inactivity_safety_dialog_are_you_still_there),
        fontSize = getTypography(isTablet()).titleMedium.fontSize,
        fontWeight = FontWeight.Bold
    )
}

@Composable
private fun DialogContent(
    initialTimeLeft: Int,
    timerUpdateInterval: Long,
    onDisengageClick: () -> Unit,
    onImHereClick: () -> Unit
) {
    // rememberSaveable keeps the remaining seconds in saved state, so after recreation the
    // countdown continues from where it was rather than starting again at the initial value.
    var timeLeft by rememberSaveable {
        mutableIntStateOf(initialTimeLeft)
    }

    var progressBarValue by rememberSaveable {
        mutableFloatStateOf(100f)
    }

    // The Unit key starts the effect once per composition. Trace with 60: after the first 1000 ms
    // timeLeft is 59 and the progress is 59/60, about 0.983; after the 60th tick both are 0 and
    // the loop ends. A restored timeLeft of 0 skips the loop, so disengage fires at once, and the
    // division never runs.
    LaunchedEffect(Unit) {
        while (timeLeft > 0) {
            delay(timerUpdateInterval)
            timeLeft--
            progressBarValue = timeLeft.toFloat() / initialTimeLeft
        }
        // This passes on the disengage lambda given to DialogContent, so in the fragment a timeout
        // also dismisses the dialog.
        onCountdownFinished(onDisengageClick)
    }

    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .background(colorResource(R.color.inactivity_safety_dialog_background_color))
            .padding(
                horizontal = dimensionResource(R.dimen.common_dialog_content_padding),
                vertical = dimensionResource(R.dimen.common_dialog_content_padding)
            )
            .fillMaxWidth()
    ) {
        IconWheel()
        VerticalSpacer()
        Title()
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            VerticalSpacer()
            Text(
                buildAnnotatedString {
                    append(stringResource(R.string.inactivity_safety_dialog_we_havent_detected_activity) + " ")
                    withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                        append(stringResource(R.string.inactivity_safety_dialog_button_im_here))
                    }
                    append(" " + stringResource(R.string.inactivity_safety_dialog_to_continue))
                },
                color = selrivelLightColorScheme.onSecondaryContainer
            )
            VerticalSpacer(PaddingsDefaults.paddingLarge)
            // timeLeft is state, so this line recomposes on every tick.
            SecondsLeftText(timeLeft)
            VerticalSpacer(PaddingsDefaults.paddingExtraLarge)
            // The progress lambda reads the state lazily, so the bar moves on each tick.
            LinearProgressIndicator(
                progress = {
                    progressBarValue
                },
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(R.color.dialog_progressbar_color),
                trackColor = selrivelLightColorScheme.surfaceVariant,
                strokeCap = ProgressIndicatorDefaults.LinearStrokeCap,
                drawStopIndicator = {}
            )
            VerticalSpacer(PaddingsDefaults.paddingExtraLarge)
            BottomButtons(onDisengageClick, onImHereClick)
        }
    }
}

@Composable
private fun BottomButtons(onDisengageClick: () -> Unit, onImHereClick: () -> Unit) {
    if (isTablet()) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            DisengageButton(
                Modifier
                    .weight(1f)
                    .fillMaxWidth(), onDisengageClick)
            HorizontalSpacer(PaddingsDefaults.paddingExtraLarge)
            ImHereButton(
                Modifier
                    .weight(1f)
                    .fillMaxWidth(), onImHereClick)
        }
    } else {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ImHereButton(Modifier.fillMaxWidth(), onImHereClick)
            DisengageButton(Modifier.fillMaxWidth(), onDisengageClick)
        }
    }
}

@Composable
private fun SecondsLeftText(secondsLeft: Int) {
    Text(
        buildAnnotatedString {
            // The seconds value is given both as the format argument of the string resource and as
            // a bold suffix, so for 42 the suffix is " 42s.".
            append(stringResource(R.string.inactivity_safety_dialog_auto_steer_will_be_disengaged, "$secondsLeft"))
            withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                append(" $secondsLeft" + "s.")
            }
        }
    )
}

/**
 * Public helper that only invokes the callback it receives; the countdown uses it to reach the
 * disengage path.
 */
fun onCountdownFinished(onDisengage: () -> Unit) {
    onDisengage()
}

@Composable
fun DisengageButton(modifier: Modifier = Modifier, onDisengageClick: () -> Unit) {
    // The label is upper-cased at runtime rather than in the resource.
    SquareWhiteButton(
        modifier = modifier,
        text = stringResource(R.string.inactivity_safety_dialog_button_disengage).uppercase(),
        onClick = { onDisengageClick() }
    )
}

@Composable
private fun IconWheel() {
    // The icon is decorative, so it has no content description, and Color.Unspecified keeps the
    // drawable's own colors instead of tinting it.
    Icon(
        painter = painterResource(id = R.drawable.ic_inactivity_safety_dialog_steering_wheel),
        contentDescription = null,
        modifier = Modifier.size(dimensionResource(R.dimen.inactivity_dialog_steering_wheel_icon_size)),
        tint = Color.Unspecified
    )
}

@Composable
private fun ImHereButton(modifier: Modifier = Modifier, onImHereClick: () -> Unit) {
    SquareBeeButton(
        modifier = modifier,
        text = stringResource(R.string.inactivity_safety_dialog_button_im_here).uppercase(),
        onClick = onImHereClick
    )
}

@DensityPreviews
@Composable
private fun Preview() {
    // The preview uses no-op callbacks, so the countdown can run out without any effect.
    DialogContent(INITIAL_TIME_LEFT_SECONDS, TIMER_UPDATE_INTERVAL_MILLIS, onDisengageClick = {}, onImHereClick = {})
}
