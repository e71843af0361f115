/*
 * Shows a non-cancelable Compose dialog in which the user picks the date synchronization starts
 * from. The view model supplies state and one-off actions, and user input goes back to it through
 * sendEvent. A ShowDatePickerDialog action sets a local flag that makes ExtraDialog show a date
 * picker. The date the user confirms there returns to the view model as an event. A
 * StartSyncWithChosenDate action stores the start date in settings, asks the owning listener to
 * start synchronization, then dismisses the dialog.
 */
package com.lanvilin.task_manager.synchronization_date

import com.lanvilin.task_manager.synchronization_date.SynchronizationDateListener.Companion.findSynchronizationDateOwner
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.dimensionResource
import androidx.fragment.app.DialogFragment
import com.lanvilin.ui.extensions.showIfNotPresent
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.utils.ObserveAsEvents
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.lanviLinSettings
import org.koin.androidx.viewmodel.ext.android.viewModel

class SynchronizationDateDialog : DialogFragment(R.layout.dialog_synchronization_date) {

    private val viewModel: SynchronizationDateDialogViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With cancellation off, the dialog closes only through the dismiss() call that follows a
        // StartSyncWithChosenDate action.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The transparent window background leaves only the Compose content visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle rather than to the
            // view detaching from its window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))

            setContent {
                // Picker visibility is held only in this composition, not in the view model, so it
                // goes back to hidden whenever the content is recreated.
                val showDatePicker = remember { mutableStateOf(false) }

                ApplicationTheme {
                    val state = viewModel.state.collectAsState()
                    val action = viewModel.action

                    ObserveAsEvents(action) { action ->
                        when (action) {
                            SynchronizationDateAction.ShowDatePickerDialog -> {
                                showDatePicker.value = true
                            }

                            is SynchronizationDateAction.StartSyncWithChosenDate -> {
                                // A null date is stored as the view model's
                                // dateStartOfPreviousYear, but the owner call below still receives
                                // the raw, possibly null, date.
                                lanviLinSettings.setPref(
                                    "FIRST_SYNC_DATE_FROM",
                                    action.date ?: viewModel.currentState.dateStartOfPreviousYear
                                )
                                // The settings write comes before the owner is asked to start
                                // synchronization, and the dialog is dismissed last.
                                this@SynchronizationDateDialog.findSynchronizationDateOwner()
                                    .startSynchronization(action.date)
                                dismiss()
                            }
                        }
                    }

                    SynchronizationContent(
                        modifier = Modifier
                            .width(dimensionResource(id = R.dimen.dialog_width))
                            .wrapContentHeight(),
                        state = state.value,
                        event = viewModel::sendEvent
                    )

                    ExtraDialog(
                        showDatePicker = showDatePicker,
                        initialDate = state.value.option.date ?: System.currentTimeMillis(),
                        event = viewModel::sendEvent
                    )
                }

                // Swallow back presses so the dialog stays open
                BackHandler {}
            }
        }
    }

    @Composable
    fun ExtraDialog(
        showDatePicker: MutableState<Boolean>,
        initialDate: Long,
        event: (SynchronizationDateEvent) -> Unit
    ) {
        // The picker is composed only while the flag is true, and setting the flag to false
        // removes the picker from the composition.
        showDatePicker.value.takeIf { value ->
            value
        }?.let {
            // Dismissing only hides the picker. The lambdas are remembered against their inputs,
            // so recomposition passes the same instances to DatePickerDialog.
            val onDismiss = remember(showDatePicker) { { showDatePicker.value = false } }
            // Confirming sends the selected date to the view model first and then hides the
            // picker.
            val onConfirm = remember(event, showDatePicker) {
                { selectedDate: Long ->
                    event.invoke(SynchronizationDateEvent.OnDateChangedFromDatePicker(selectedDate))
                    showDatePicker.value = false
                }
            }

            DatePickerDialog(
                initialDate,
                onDismiss,
                onConfirm
            )
        }
    }

    companion object {
        private const val TAG = "SynchronizationDateDialog"

        /**
         * Shows the dialog through this activity's supportFragmentManager, using showIfNotPresent
         * under the fixed TAG.
         */
        fun AppCompatActivity.showSynchronizeDateDialog() {
            SynchronizationDateDialog().showIfNotPresent(supportFragmentManager, TAG)
        }
    }
}
