/*
 * Shows the CAN communication screen for one device in Compose, inside a Fragment. Navigation
 * arguments give the device name and vehicle text, which go to a Koin-created view model. Its view
 * state drives a tablet or phone layout, and item clicks go back to it as OnItemClick events.
 * One-shot actions from the view model either go back or open a hint dialog, whose item sits in
 * local Compose state until the dialog is dismissed.
 */
package com.lanvilin.asb_connect.presentation.can_communication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.common.extention.view.ObserveAsEvents
import com.lanvilin.asb_connect.presentation.connection.NeedHelpDialog
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.utils.isTablet
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

internal class CanCommunicationFragment : Fragment(R.layout.fragment_asb_can_communication) {

    /**
     * Read from the navigation arguments on first access. runCatching turns missing arguments from
     * requireArguments, or a parse failure, into an empty-string default instead of a crash.
     */
    val deviceName: String by lazy {
        kotlin.runCatching { CanCommunicationFragmentArgs.fromBundle(requireArguments()).deviceName }
            .getOrDefault("")
    }
    /**
     * Uses the same lazy fallback as deviceName, but reads the vehicle argument.
     */
    val vehicleInfo: String by lazy {
        kotlin.runCatching { CanCommunicationFragmentArgs.fromBundle(requireArguments()).vehicle }
            .getOrDefault("")
    }

    /**
     * Returns a ComposeView, so the layout given to the Fragment constructor is not inflated here.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        // Ties disposal of the composition to the view lifecycle, so it is torn down when the
        // fragment's view is destroyed rather than outliving it.
        setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
        )
        setContent {
            val viewModel = koinViewModel<CanCommunicationViewModel> {
                // Both parameters are Strings, so their position is all that tells the view model
                // which value is the device name and which is the vehicle.
                parametersOf(deviceName, vehicleInfo)
            }
            val state by viewModel.viewState.collectAsState()
            // A null value means no hint dialog is shown. The value lives only in this
            // composition, so it is not kept across recreation.
            var hintItem: CanUIItem? by remember { mutableStateOf(null) }
            ApplicationTheme {
                // The content picks the tablet or phone layout through isTablet, and both layouts
                // send clicks to the view model as the same event.
                Scaffold(
                    topBar = {
                        TopAppBar(
                            title = { Text(text = stringResource(id = R.string.title_can_communication)) },
                            actions = {
                                OutlinedButton(
                                    onClick = { NeedHelpDialog.showIfNotPresent(childFragmentManager) },
                                    shape = MaterialTheme.shapes.extraSmall,
                                ) {
                                    Text(text = stringResource(R.string.header_help))
                                }
                                IconButton(onClick = { requireActivity().onBackPressedDispatcher.onBackPressed() }) {
                                    Icon(
                                        imageVector = Icons.Rounded.ArrowBack,
                                        contentDescription = "back",
                                    )
                                }
                            }
                        )
                    },
                ) { padding ->
                    if (isTablet()) {
                        CanCommunicationTabletScreen(padding, state) {
                            viewModel.onUserEvents(CanCommunicationEvent.OnItemClick(it))
                        }
                    } else {
                        CanCommunicationPhoneScreen(padding, state) {
                            viewModel.onUserEvents(CanCommunicationEvent.OnItemClick(it))
                        }
                    }
                }
            }
            // Close uses the same back dispatch as the toolbar back button. ShowHintDialog only
            // stores the item, and the block below it draws the dialog.
            viewModel.uiEventsChannelFlow.ObserveAsEvents { event ->
                when (event) {
                    CanCommunicationAction.Close -> {
                        requireActivity().onBackPressedDispatcher.onBackPressed()
                    }
                    is CanCommunicationAction.ShowHintDialog -> {
                        hintItem = event.item
                    }
                }
            }
            // The dialog's dismiss callback sets hintItem back to null, which removes the dialog
            // on the next recomposition.
            hintItem?.let {
                CanStatusTipDialog(it) { hintItem = null }
            }
        }
    }
}
