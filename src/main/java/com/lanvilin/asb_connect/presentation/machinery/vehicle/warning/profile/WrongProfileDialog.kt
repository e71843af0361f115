/*
 * Shows a dialog the user cannot cancel, which presents vehicle and installation data from a task
 * and from a controller and asks the user to reselect or continue. newInstance packs two vehicle
 * ids and a serial name into the arguments. onCreate reads them back and sends a load event to
 * WrongProfileViewModel. onCreateView renders the view model's state with Compose and picks a
 * tablet or portrait layout. Continue sends the chosen entity id to the view model, and only a
 * returned Finish action reports that id through ReselectVehicleClick and closes the dialog.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.warning.profile

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import com.lanvilin.asb_connect.R
import com.lanvilin.ui.android_components.mvi.IViewEvent
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.utils.ObserveAsEvents
import com.selrivel.core.ui.compose.utils.isTablet
import org.koin.androidx.viewmodel.ext.android.viewModel

class WrongProfileDialog : DialogFragment(R.layout.wrong_profile_dialog) {

    companion object {
        const val TASK_VEHICLE_ID = "TASK_VEHICLE_ID"
        const val CONTROLLER_VEHICLE_ID = "CONTROLLER_VEHICLE_ID"
        const val SERIAL_NAME = "SERIAL_NAME"

        /**
         * The three keys are read back in onCreate, so a dialog made without this factory has no
         * arguments and loads nothing.
         */
        fun newInstance(taskVehicleId: Int, controllerVehicleId: Int, serialName: String): WrongProfileDialog {
            return WrongProfileDialog().apply {
                arguments = Bundle().apply {
                    putInt(TASK_VEHICLE_ID, taskVehicleId)
                    putInt(CONTROLLER_VEHICLE_ID, controllerVehicleId)
                    putString(SERIAL_NAME, serialName)
                }
            }
        }
    }

    /**
     * If the host never sets this, reselect and finish still close the dialog, but nobody is
     * notified.
     */
    private var reselectVehicleClick: ReselectVehicleClick? = null

    fun setReselectCallback(reselectVehicleClick: ReselectVehicleClick) {
        this.reselectVehicleClick = reselectVehicleClick
    }

    private val viewModel: WrongProfileViewModel by viewModel()
    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps do not close the dialog, so it closes only through the
        // reselect button or a Finish action.
        isCancelable = false
        // Bundle.getInt returns 0 for a missing key, so these ids are null only when arguments is
        // null. For example, newInstance(5, 7, "X") leads to LoadVehicleDataEvent(5, 7, "X").
        val taskVehicleId: Int? = arguments?.getInt(TASK_VEHICLE_ID)
        val controllerVehicleId: Int? = arguments?.getInt(CONTROLLER_VEHICLE_ID)
        val serialName: String? = arguments?.getString(SERIAL_NAME)
        // If arguments or the serial name is missing, no load event is sent and the view shows
        // whatever initial state the view model holds.
        if (taskVehicleId != null && controllerVehicleId != null && serialName != null) {
            viewModel.sendEvent(
                WrongProfileEvent.LoadVehicleDataEvent(
                    taskVehicleId,
                    controllerVehicleId,
                    serialName
                )
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A transparent window background lets the composable's own shape show instead of the
        // default dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = ComposeView(requireContext()).apply {
            // The composition is disposed with the view lifecycle, so it does not outlive the
            // dialog's view.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
            setContent {
                ApplicationTheme {
                    val state = viewModel.state.collectAsState()
                    val actionFlow = viewModel.action
                    actionFlow.ObserveAsEvents { action ->
                        when (action) {
                            is WrongProfileAction.OnError -> {
                                Toast.makeText(requireContext(), action.error, Toast.LENGTH_LONG)
                                    .show()
                            }

                            is WrongProfileAction.Finish -> {
                                // The host is told the vehicle id before the dismiss call.
                                reselectVehicleClick?.onVehicleSelect(action.vehicleId)
                                this@WrongProfileDialog.dismiss()
                            }
                        }
                    }
                    // Each field is read through a cast, which throws ClassCastException if the
                    // state is not a WrongProfileState.
                    val vehicleFromController =
                        (state.value as WrongProfileState).vehicleFromController
                    val vehicleFromTask = (state.value as WrongProfileState).vehicleFromTask
                    val vehicleFromControllerProfile =
                        (state.value as WrongProfileState).vehicleFromControllerProfile
                    val vehicleFromTaskProfile =
                        (state.value as WrongProfileState).vehicleFromTaskProfile
                    val asbSerial = (state.value as WrongProfileState).asbSerialNumber


                    // Both layouts get the same data and callbacks. Reselect dismisses first and
                    // then notifies the host. Continue ignores a null entity.
                    if (isTablet()) {
                        WrongProfileView(
                            controllerVehicle = vehicleFromController,
                            controllerInstallation = vehicleFromControllerProfile,
                            taskVehicle = vehicleFromTask,
                            taskInstallation = vehicleFromTaskProfile,
                            steeringControllerName = asbSerial,
                            onReselectClick = {
                                dismiss()
                                reselectVehicleClick?.onReselectClick()
                            },
                            onContinueClick = { entity ->
                                if (entity != null) {
                                    // The dialog stays open here and closes only when the view
                                    // model answers with Finish, or shows a toast on OnError.
                                    viewModel.sendEvent(
                                        WrongProfileEvent.OnTractorSelectEvent(
                                            entity.id
                                        )
                                    )
                                }
                            }
                        )
                    } else {
                        PortraitWrongProfileView(
                            controllerVehicle = vehicleFromController,
                            controllerInstallation = vehicleFromControllerProfile,
                            taskVehicle = vehicleFromTask,
                            taskInstallation = vehicleFromTaskProfile,
                            currentProfileName = asbSerial,
                            onReselectClick = {
                                dismiss()
                                reselectVehicleClick?.onReselectClick()
                            },
                            onContinueClick = { entity ->
                                if (entity != null) {
                                    viewModel.sendEvent(
                                        WrongProfileEvent.OnTractorSelectEvent(
                                            entity.id
                                        )
                                    )
                                }
                            }
                        )
                    }
                }
            }
        }
        return view
    }
}
