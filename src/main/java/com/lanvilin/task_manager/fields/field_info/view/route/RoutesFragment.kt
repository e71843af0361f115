/*
 * Shows a field's routes in Compose content hosted by a fragment, with a centred spinner while the
 * shared view model reports loading. List taps go to the view model as RouteUserEvents. The view
 * model answers with one-off RouteVMEvents, which either open the route editor activity or show an
 * error toast. The editor's result returns through the launcher: an OK result refreshes the list
 * with the route id to highlight, and any returned map tile type is passed up to the parent
 * field-info owner.
 */
package com.lanvilin.task_manager.fields.field_info.view.route

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.lanvilin.datastore.model.subscription.PackageFeature
import com.lanvilin.task_manager.fields.field_info.FieldInfoStateOwner.Companion.findParentAsFieldInfoStateOwner
import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationActivity
import com.lanvilin.ui.extensions.toast
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.utils.ObserveAsEvents
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Every launch of the editor goes through the launcher field, which is registered during
 * construction because result registration must happen before the fragment is created.
 */
class RoutesFragment : Fragment(R.layout.route_list_fragment) {
    // The view model lives in the parent field-info screen's store, so it is shared with it.
    private val viewModel: FieldRoutesFragmentViewModel by viewModel(ownerProducer = {
        findParentAsFieldInfoStateOwner().stateViewModelStoreOwner
    })

    /**
     * Registered when the fragment is constructed; the launch is skipped while this is null.
     */
    private var activityResultLauncher: ActivityResultLauncher<Intent>? = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A missing extra yields -1 and a null data intent yields null. Either value is still
            // sent in RefreshList, so the refresh happens whenever the result code is OK.
            val routeId = result.data?.getIntExtra("HIGHLIGHTED_ITEM_ID_KEY", -1)
            viewModel.onUserEvents(RouteUserEvents.RefreshList(routeId))
        }
        // This runs whenever data is present, independent of the result code, so a non-OK result
        // that carries data still updates the parent's map type.
        result.data?.let {
            // When the extra is absent, 2 is passed on.
            val selectedMapToleType =
                it.getIntExtra("EXTRA_MAP_TILE_TYPE", 2)
            findParentAsFieldInfoStateOwner().onMapTypeChange(selectedMapToleType)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // The composition is tied to the view's lifecycle rather than the fragment's, so it is
        // released when the view is destroyed even if the fragment instance stays alive.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
        setContent {
            // Events are collected outside ApplicationTheme, so each one is handled once,
            // independent of recompositions of the themed content.
            ObserveAsEvents(flow = viewModel.uiEventsChannelFlow) { events ->
                when (events) {
                    is RouteVMEvents.OnRouteOpenClick -> {
                        // The premium check runs at click time, so a subscription change is seen
                        // on the next open without reloading the list.
                        if (ActiveFeaturesManagerBase.hasPremium(PackageFeature.AB_FROM_FIELD_SIDE)) {
                            launchFieldCopySideActivity(events.fieldId, events.routeId)
                        } else {
                            ActiveFeaturesManagerBase.openSubscriptionActivity(requireActivity(), false)
                        }
                    }

                    is RouteVMEvents.ShowToastError -> requireContext().toast(
                        R.string.common_generic_error
                    )
                }
            }
            ApplicationTheme {
                val state = viewModel.viewState
                    .collectAsState()
                    .value
                // While isLoading is true, only the spinner is composed and RouteList does not
                // exist. List callbacks can therefore fire only once loading has finished.
                if (state.isLoading) {
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        CircularProgressIndicator()
                    }
                } else {
                    // Item, delete and favourite callbacks ignore a null route id.
                    // onNeedToHighlight forwards its id unchanged, even when it is null.
                    RouteList(
                        modifier = Modifier.fillMaxSize(),
                        routes = state.routeList,
                        fieldName = state.fieldName,
                        addEnabled = state.enabledCreationRoute,
                        sortDirection = state.sortDirection,
                        highlightedItemId = state.highlightedItemId,
                        onItemClick = { routeId ->
                            routeId?.let { viewModel.onUserEvents(RouteUserEvents.OpenRoute(it)) }
                        },
                        onDeleteClick = { routeId ->
                            routeId?.let { viewModel.onUserEvents(RouteUserEvents.DeleteRoute(it)) }
                        },
                        onFavouriteToggleClick = { routeId ->
                            routeId?.let { viewModel.onUserEvents(RouteUserEvents.ToggleRouteFavourite(it)) }
                        },
                        onNeedToHighlight = { routeId ->
                            viewModel.onUserEvents(RouteUserEvents.NeedToHighlight(routeId))
                        },
                        onSortClick = { viewModel.onUserEvents(RouteUserEvents.OnSortClick) },
                        onCreateNew = { viewModel.onUserEvents(RouteUserEvents.OpenRoute(-1)) }
                    )
                }
            }
        }
    }

    /**
     * Opens the route editor with the field and route ids; its result comes back through the
     * launcher registered when the fragment is constructed.
     */
    private fun launchFieldCopySideActivity(fieldId: Int, routeId: Int) {
        // Events that arrive while the fragment is below STARTED are dropped rather than queued.
        // For example, a click whose event lands after onStop opens nothing.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            val intent = Intent(requireContext(), ManualRouteCreationActivity::class.java)
            // The editor receives the field and route ids from the event. When the request comes
            // from onCreateNew, the view model is handed -1 in place of a real route id.
            intent.putExtra("EXTRA_FIELD_ID", fieldId)
            intent.putExtra("EXTRA_ROUTE_ID", routeId)
            activityResultLauncher?.launch(intent)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(fieldId: Int) = RoutesFragment().apply {
            // The field id is stored under the same key name that the editor intent uses.
            arguments = Bundle().apply {
                putInt("EXTRA_FIELD_ID", fieldId)
            }
        }
    }
}
