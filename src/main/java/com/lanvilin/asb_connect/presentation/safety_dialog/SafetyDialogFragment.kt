/*
 * Shows a full-screen safety warning dialog that cannot be cancelled, with a warning header,
 * rules, an agree checkbox and an accept button. The fragment hosts a ComposeView that collects
 * SafetyDialogState from the view model and passes user input back as SafetyDialogEvent values.
 * The checkbox sends OnClickedCheckboxAgree, and the button sends OnClickedButtonAgree; the button
 * is enabled only while state.isAccepted is true. SafetyDialogAction values from the view model
 * decide the outcome: success runs the caller's callback and dismisses the dialog, while an error
 * shows a toast and runs the callback. The composables below hold no state except scroll
 * positions, and they switch layout on isTablet().
 */
package com.lanvilin.asb_connect.presentation.safety_dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanvilin.core.ui.R
import com.lanvilin.ui.extensions.showIfNotPresent
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.utils.ObserveAsEvents
import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.lanvilin.ui.checkboxes.GrayCheckbox
import com.lanvilin.ui.dialogs.HorizontalSpacer
import com.lanvilin.ui.dialogs.VerticalSpacer
import com.selrivel.core.ui.compose.DensityPreviews
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.selrivel.core.ui.compose.theme.selrivelLightColorScheme
import com.selrivel.core.ui.compose.theme.getTypography
import com.selrivel.core.ui.compose.utils.fontDimensionResource
import com.selrivel.core.ui.compose.utils.isTablet

/**
 * onAcceptDialogAction lives only in this instance and runs on both action outcomes; callers
 * normally pass it through showSafetyDialog.
 */
class SafetyDialogFragment(private val onAcceptDialogAction: () -> Unit = {}) : DialogFragment() {

    // Koin delegate that resolves the view model lazily on first access, scoped to this fragment.
    val viewModel: SafetyDialogViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back presses and outside touches do not close the dialog. In the code below, the only
        // way it dismisses itself is the success action.
        isCancelable = false
        // Must run in onCreate, before the dialog is built, for the frameless full-screen theme to
        // take effect.
        setStyle(STYLE_NO_FRAME, R.style.FullScreenDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val composeView = ComposeView(requireActivity())
        // Disposes the composition when the fragment's view lifecycle is destroyed, not when the
        // ComposeView detaches, so compositions do not outlive the view.
        composeView.setViewCompositionStrategy(
            strategy = ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner),
        )
        composeView.setContent {
            ApplicationTheme {
                // Collects the state flow only while the view lifecycle is at least STARTED, and
                // recomposes DialogContent on each new state.
                val state = viewModel.state.collectAsStateWithLifecycle()

                // Each action emitted by viewModel.action is handled here rather than stored in
                // state.
                ObserveAsEvents(viewModel.action) { action ->
                    when (action) {
                        SafetyDialogAction.CloseDialogOnSendAcceptanceSuccess -> {
                            // The callback runs before dismiss(), while the fragment is still
                            // attached.
                            onAcceptDialogAction()
                            dismiss()
                        }
                        // On error the callback runs but dismiss() is not called, so the dialog
                        // stays on screen with its current state.
                        SafetyDialogAction.ShowErrorMessage -> {
                            showErrorToast()
                            onAcceptDialogAction()
                        }
                    }
                }

                // Checkbox events go straight to sendEvent through onEvent; the button's onAccept
                // is wrapped so it always sends OnClickedButtonAgree.
                DialogContent(
                    state = state.value,
                    onEvent = viewModel::sendEvent,
                    onAccept = {
                        viewModel.sendEvent(SafetyDialogEvent.OnClickedButtonAgree)
                    },
                )
            }
        }

        return composeView
    }

    // Uses the application context and a resource string from getString, so the fragment must
    // still be attached when this runs.
    private fun showErrorToast() {
        Toast.makeText(
            requireActivity().applicationContext,
            getString(R.string.safety_dialog_toast_error_while_saving),
            Toast.LENGTH_SHORT
        ).show()
    }

    companion object {
        private const val TAG: String = "SafetyDialogFragment"
        /**
         * Shows the dialog on the activity's fragment manager, not the child manager of the given
         * fragment, under the fixed TAG passed to showIfNotPresent.
         */
        fun showSafetyDialog(
            fragment: Fragment,
            onAccept: () -> Unit = {},
        ) {
            SafetyDialogFragment(onAcceptDialogAction = onAccept)
                .showIfNotPresent(fragment.requireActivity().supportFragmentManager, TAG)
        }
    }
}

/**
 * Both values are milliseconds: the autoscroll waits 3000 ms, then moves to the bottom over 30000
 * ms, so it reaches the end about 33 s after the content is first composed.
 */
private const val AUTOSCROLL_TO_BOTTOM_DELAY = 3000
private const val AUTOSCROLL_TO_BOTTOM_DURATION = 30000

/**
 * Stateless screen body: everything it shows comes from state and resources, and all input leaves
 * through onEvent or onAccept. Body text size follows the tablet or phone typography.
 */
@Composable
fun DialogContent(
    state: SafetyDialogState,
    onEvent: (SafetyDialogEvent) -> Unit,
    onAccept: () -> Unit
) {
    // titleMedium size from the tablet-specific or phone typography, so section headings scale
    // with device class.
    val bodyTextSize = getTypography(isTablet()).titleMedium.fontSize

    // Colours come from the fixed light scheme, not from the surrounding theme, so the dialog
    // looks the same in any theme.
    val colorScheme = selrivelLightColorScheme
    val scrollableState = rememberScrollState()

    // Starts the slow automatic scroll on the same state that the Column below scrolls with.
    ScrollToBottom(scrollableState)

    // The whole dialog, header included, scrolls as one column.
    Column(
        modifier = Modifier
            .background(colorScheme.surface)
            .verticalScroll(scrollableState)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SafetyWarningHeader()

        // Horizontal padding comes from the shared dialog dimension, so header and body edges
        // differ: the header spans the full width.
        Column(
            modifier = Modifier.padding(
                vertical = 8.dp,
                horizontal = dimensionResource(R.dimen.common_dialog_content_padding)
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            VerticalSpacer()
            Text(
                text = stringResource(id = R.string.safety_dialog_please_read_carefully_before_proceeding),
                fontWeight = FontWeight.Bold,
                fontSize = bodyTextSize
            )
            VerticalSpacer()

            // Three resource strings joined, with only the middle one bold. A space is appended
            // after the first part only, so any space before the last part has to come from that
            // string resource.
            val introductionText = buildAnnotatedString {
                append(stringResource(id = R.string.safety_dialog_by_using_the) + " ")

                withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                    append(stringResource(id = R.string.safety_dialog_selrivel_autosteer_system))
                }

                append(stringResource(id = R.string.safety_dialog_you_acknowledge_and_accept_full_responsibility))
            }

            Text(text = introductionText)
            VerticalSpacer()

            // RememberSection has no layout container of its own, so its rows stack directly
            // inside this Column.
            RememberSection(colorScheme, bodyTextSize)
            VerticalSpacer()

            Text(
                text = stringResource(id = R.string.safety_dialog_your_responsibilities),
                color = colorScheme.secondary,
                fontWeight = FontWeight.Bold,
                fontSize = bodyTextSize,
            )
            VerticalSpacer()

            // Holds six responsibility items, in one column on phones or in two columns of three
            // on tablets.
            ResponsibilitiesSection(colorScheme)
            VerticalSpacer()

            Row(verticalAlignment = Alignment.CenterVertically) {
                // checked comes from state.isAccepted, and changes are reported as events carrying
                // the new value. The view model's state, not this composable, decides what the box
                // shows.
                GrayCheckbox(
                    modifier = Modifier,
                    checked = state.isAccepted,
                    onCheckedChange = {
                        onEvent(SafetyDialogEvent.OnClickedCheckboxAgree(it))
                    },
                    extraHitbox = dimensionResource(R.dimen.checkbox_extra_hitbox_dp),
                )
                Text(
                    text = stringResource(id = R.string.safety_dialog_i_have_read_and_understantood_the_safety_warnings),
                    color = colorScheme.secondary
                )
            }
            VerticalSpacer()

            // On tablets the button is pushed to the right edge by a full-width Row; on phones it
            // sits at the Column's start alignment.
            if (isTablet()) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    AcceptButton(colorScheme, state.isAccepted, onAccept)
                }
            } else {
                AcceptButton(colorScheme, state.isAccepted, onAccept)
            }
            VerticalSpacer()
        }
    }
}

/**
 * Heading plus two red-triangle warning rows. It is emitted into the caller's layout, so spacing
 * between rows depends on that parent being a Column.
 */
@Composable
private fun RememberSection(
    colorScheme: ColorScheme,
    bodyTextSize: TextUnit
) {
    Text(
        text = stringResource(id = R.string.safety_dialog_remember),
        color = colorScheme.secondary,
        fontWeight = FontWeight.Bold,
        fontSize = bodyTextSize
    )
    VerticalSpacer()

    Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(
            painter = painterResource(id = R.drawable.ic_safety_dialog_red_triangle),
            contentDescription = null,
            tint = Color.Red
        )
        HorizontalSpacer()
        Text(
            text = stringResource(id = R.string.safety_dialog_you_are_responsible_for_the_safe_operation),
            color = colorScheme.secondary
        )
    }
    VerticalSpacer()

    Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(
            painter = painterResource(id = R.drawable.ic_safety_dialog_red_triangle),
            contentDescription = null,
            tint = Color.Red
        )
        HorizontalSpacer()
        Text(
            text = stringResource(id = R.string.safety_dialog_selrivel_autosteer_system_does_not_replace),
            color = colorScheme.secondary
        )
    }
}

/**
 * Both layouts show the same six items in a different arrangement. On tablets, reading the two
 * columns row by row (never leave | verify area, never drive | keep speed, app sound | autosteer
 * takeover) gives the same order as the phone list.
 */
@Composable
private fun ResponsibilitiesSection(colorScheme: ColorScheme) {
    if (isTablet()) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // Each column takes half the row through weight(1F). On tablets every item has the
            // same fixed height, so items in the two columns line up as rows.
            Column(
                modifier = Modifier
                    .weight(1F)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(LocalSizes.current.paddingMedium),
                horizontalAlignment = Alignment.Start
            ) {
                ResponsibilityItem(
                    colorScheme = colorScheme,
                    icon = R.drawable.safety_dialog_responsibility_never_leave_the_vechicles,
                    text = stringResource(R.string.safety_dialog_never_leave_the_vehicle_s_operator_seat)
                )
                ResponsibilityItem(
                    colorScheme = colorScheme,
                    icon = R.drawable.safety_dialog_responsibility_never_drive_on,
                    text = stringResource(id = R.string.safety_dialog_never_drive_on_roads)
                )
                ResponsibilityItem(
                    colorScheme = colorScheme,
                    icon = R.drawable.safety_dialog_responsibility_turn_on_app_sound,
                    text = stringResource(R.string.safety_dialog_responsibility_turn_on_app_sound_to_receive_important_sound_alerts)
                )
            }
            HorizontalSpacer()
            Column(
                modifier = Modifier
                    .weight(1F)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(LocalSizes.current.paddingMedium),
                horizontalAlignment = Alignment.Start
            ) {
                ResponsibilityItem(
                    colorScheme = colorScheme,
                    icon = R.drawable.safety_dialog_responsibility_verfify_that_the_area,
                    text = stringResource(R.string.safety_dialog_verify_that_area)
                )
                ResponsibilityItem(
                    colorScheme = colorScheme,
                    icon = R.drawable.safety_dialog_responsibility_keep_the_speed,
                    text = stringResource(R.string.safety_dialog_responsibility_keep_the_speed)
                )
                ResponsibilityItem(
                    colorScheme = colorScheme,
                    icon = R.drawable.safety_dialog_responsibility_autosteer_will_take_over_control,
                    text = stringResource(R.string.safety_dialog_responsibility_autosteer_will_take_over_control_of_the_vehicle_steering_system)
                )
            }
        }
    } else {
        // On phones the list gets extra padding and centres its items horizontally.
        Column(
            modifier = Modifier
                .padding(dimensionResource(R.dimen.common_dialog_content_padding))
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(LocalSizes.current.paddingMedium),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ResponsibilityItem(
                colorScheme = colorScheme,
                icon = R.drawable.safety_dialog_responsibility_never_leave_the_vechicles,
                text = stringResource(R.string.safety_dialog_never_leave_the_vehicle_s_operator_seat)
            )
            ResponsibilityItem(
                colorScheme = colorScheme,
                icon = R.drawable.safety_dialog_responsibility_verfify_that_the_area,
                text = stringResource(R.string.safety_dialog_verify_that_area)
            )
            ResponsibilityItem(
                colorScheme = colorScheme,
                icon = R.drawable.safety_dialog_responsibility_never_drive_on,
                text = stringResource(id = R.string.safety_dialog_never_drive_on_roads)
            )
            ResponsibilityItem(
                colorScheme = colorScheme,
                icon = R.drawable.safety_dialog_responsibility_keep_the_speed,
                text = stringResource(R.string.safety_dialog_responsibility_keep_the_speed)
            )
            ResponsibilityItem(
                colorScheme = colorScheme,
                icon = R.drawable.safety_dialog_responsibility_turn_on_app_sound,
                text = stringResource(R.string.safety_dialog_responsibility_turn_on_app_sound_to_receive_important_sound_alerts)
            )
            ResponsibilityItem(
                colorScheme = colorScheme,
                icon = R.drawable.safety_dialog_responsibility_autosteer_will_take_over_control,
                text = stringResource(R.string.safety_dialog_responsibility_autosteer_will_take_over_control_of_the_vehicle_steering_system)
            )
        }
    }
}

/**
 * Bordered card with an icon and text. isTablet defaults to the current device class, and every
 * caller here relies on that default.
 */
@Composable
private fun ResponsibilityItem(
    colorScheme: ColorScheme,
    isTablet: Boolean = isTablet(),
    icon: Int,
    text: String
) {
    // Fixed card height applied on tablets only; longer text scrolls inside it instead of growing
    // the card.
    val maxTextBoxHeight = 120.dp
    Box(
        modifier = Modifier
            .border(1.dp, colorScheme.outlineVariant, RoundedCornerShape(2.dp))
            .padding(LocalSizes.current.paddingMedium)
    ) {
        var modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = LocalSizes.current.paddingSmall)
        var textModifier: Modifier = Modifier

        // On tablets the item has a fixed height, so the text scrolls inside it
        if (isTablet) {
            modifier = modifier.height(maxTextBoxHeight)
            textModifier = textModifier.verticalScroll(rememberScrollState())
        }
        Row(
            modifier = modifier,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Unspecified tint keeps the drawable's own colours instead of recolouring the 50 dp
            // icon.
            Icon(
                modifier = Modifier.size(50.dp),
                painter = painterResource(icon),
                contentDescription = null,
                tint = Color.Unspecified
            )
            // A larger gap than the default spacer separates icon from text.
            HorizontalSpacer(LocalSizes.current.paddingLarge)
            Text(
                modifier = textModifier,
                text = text,
                color = colorScheme.secondary,
            )
        }
    }
}

/**
 * Yellow button whose clicks are ignored while agreed is false; onAccept only fires once the
 * checkbox state is accepted.
 */
@Composable
private fun AcceptButton(
    colorScheme: ColorScheme,
    agreed: Boolean,
    onAccept: () -> Unit
) {
    Button(
        shape = RoundedCornerShape(2.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = colorResource(id = R.color.color_yellow)
        ),
        onClick = { onAccept() },
        enabled = agreed,
    ) {
        Text(
            text = stringResource(R.string.safety_dialog_button_i_understand_accept).uppercase(),
            color = colorScheme.secondary
        )
    }
}

/**
 * Full-width yellow bar with a black warning icon and uppercased title, centred horizontally.
 */
@Composable
private fun SafetyWarningHeader() {
    val padding = LocalSizes.current.paddingLarge

    val containerModifier = Modifier
        .fillMaxWidth()
        .background(color = colorResource(R.color.color_yellow))

    val iconSize = 24.dp
    Row(
        modifier = containerModifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        Icon(
            modifier = Modifier.size(iconSize),
            painter = painterResource(R.drawable.safety_dialog_warning_icon),
            contentDescription = null,
            tint = Color.Black
        )

        // The paddingLarge applied on all sides of the title sets the bar's height around the 24
        // dp icon.
        Text(
            modifier = Modifier.padding(padding),
            text = stringResource(R.string.safety_dialog_warning).uppercase(),
            color = Color.Black,
            fontSize = fontDimensionResource(id = R.dimen.safety_dialog_title_text_size),
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * Runs once when DialogContent enters composition, and again if it is composed anew, for example
 * after the view is recreated.
 */
@Composable
private fun ScrollToBottom(scrollState: ScrollState) {
    LaunchedEffect (Unit) {
        // The target is maxValue read once when the effect starts, so content that grows later is
        // not followed. A user scroll takes over the scroll state and cancels this animation.
        scrollState.animateScrollTo(
            scrollState.maxValue,
            animationSpec = tween(
                durationMillis = AUTOSCROLL_TO_BOTTOM_DURATION,
                delayMillis = AUTOSCROLL_TO_BOTTOM_DELAY,
            )
        )
    }
}

/**
 * Renders the default state, with isAccepted false, so the checkbox is unchecked and the accept
 * button disabled.
 */
@DensityPreviews
@Composable
private fun Preview() {
    val state = SafetyDialogState()
    DialogContent(state, onEvent = {}, onAccept = {})
}
