/*
 * Shows the tramlines of one field as a Compose list inside a fragment and turns taps on the list
 * into navigation. The field id goes from newInstance through the arguments bundle into the view
 * model's constructor. The view model supplies the list state and one-off events, and the
 * composition collects both. Open and delete taps go back to the view model as user events. An
 * open event starts the tramline manager screen, an OK result from that screen reloads the list,
 * and a subscription event opens the subscription screen instead.
 */
package com.lanvilin.task_manager.fields.field_info.view.tramline

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.lanvilin.task_manager.fields.tramlines.TramLineManagerActivity
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.utils.ObserveAsEvents
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class TramlineFragment : Fragment(R.layout.head_land_list) {

    /**
     * The key must match the one written in newInstance; requireArguments throws if the fragment
     * was created without an arguments bundle, so create it through newInstance.
     */
    val viewModel: TramlineListFragmentViewModel by viewModel {
        parametersOf(requireArguments().getInt("EXTRA_FIELD_ID"))
    }

    private var startForResult: ActivityResultLauncher<Intent>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The launcher is registered each time the view is created; its callback reloads the list
        // only when the manager screen reports RESULT_OK, so a cancelled edit leaves the shown
        // list unchanged.
        startForResult = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                viewModel.refreshTramLinesList()
            }
        }
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the view lifecycle rather than the fragment's,
            // so it ends with the view even while the fragment object lives on.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
            setContent {
                // Events arrive one at a time from the view model's channel; an open event carries
                // a track id, and a subscription event carries no data.
                ObserveAsEvents(flow = viewModel.uiEventChanelFlow) { event ->
                    when (event) {
                        is ViewModelEvents.OnOpenTramLine ->
                            launchTramlineManagment(event.trackId)

                        is ViewModelEvents.OnOpenSubscription ->
                            ActiveFeaturesManagerBase.openSubscriptionActivity(
                                requireActivity(), false,
                            )
                    }
                }

                ApplicationTheme {
                    // Recomposes whenever the view model publishes a new state, for example after
                    // a delete or a refresh.
                    val state by viewModel.viewState.collectAsState()

                    val modifier: Modifier = Modifier.fillMaxSize()
                    TramlLinesList(
                        modifier = modifier,
                        tramlines = state.tramLines,
                        onOpen = { viewModel.onUserEvent(UserEvent.OpenTramLine(it)) },
                        onDelete = { viewModel.onUserEvent(UserEvent.DeleteTramline(it)) },
                    )
                }
            }
        }
    }

    private fun launchTramlineManagment(trackId: Long) {
        // An open request that arrives while the fragment is below STARTED is ignored rather than
        // queued.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            val intent = Intent(requireContext(), TramLineManagerActivity::class.java)
            // The Long track id is narrowed with toInt, so an id outside the Int range would
            // arrive wrapped.
            intent.putExtra("track_id_extra_key", trackId.toInt())
            startForResult?.launch(intent)
        }
    }

    companion object {
        /**
         * Creates a tramline list fragment for the given field
         *
         * @param fieldId i.d. of target field
         * @return ready to work fragment
         */
        @JvmStatic
        fun newInstance(fieldId: Int): TramlineFragment {
            return TramlineFragment().apply {
                this.arguments = Bundle().apply { this.putInt("EXTRA_FIELD_ID", fieldId) }
            }
        }
    }
}
