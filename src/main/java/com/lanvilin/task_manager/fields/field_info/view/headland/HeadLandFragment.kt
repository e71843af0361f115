/*
 * Shows a field's headlands as a Compose list inside a fragment and links that list to the
 * headland editor activity. The view model is taken from the parent field info owner's store. List
 * taps go to the view model through onUserEvent. The view model answers with one-off events that
 * open the editor or a subscription dialog. When the editor finishes, the list is refreshed and
 * the returned map tile type is passed to the parent. The list is also reloaded on every resume.
 */
package com.lanvilin.task_manager.fields.field_info.view.headland

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.lanvilin.asb_connect.presentation.machinery.extention.showInfoRoutePlanningDialog
import com.lanvilin.task_manager.fields.field_info.FieldInfoStateOwner
import com.lanvilin.task_manager.fields.headland.HeadlandEditActivity
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.utils.ObserveAsEvents
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.lanvilin.task_manager.fields.field_info.FieldInfoStateOwner.Companion.findParentAsFieldInfoStateOwner

class HeadLandFragment : Fragment(R.layout.head_land_list) {

    /**
     * This is set only in onCreateView, so launchHeadLandEditor does nothing until a view has been
     * created.
     */
    private var startForResult: ActivityResultLauncher<Intent>? = null

    // The view model is shared through the parent field info screen's store owner
    val viewModel: HandLandListFragmentViewModel by viewModel(
        ownerProducer = { this.findParentAsFieldInfoStateOwner().stateViewModelStoreOwner }
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        startForResult = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) viewModel.refreshHeadlands()
            // The map type is forwarded whenever the editor returns data, whatever the result
            // code, so a cancelled edit that carries extras still updates the parent's map.
            val data = result.data
            if (data != null) {
                // 2 is the map tile type used when the editor returns none
                val mapTileType = data.getIntExtra("EXTRA_MAP_TILE_TYPE", 2)
                this.findParentAsFieldInfoStateOwner().onMapTypeChange(mapTileType)
            }
        }

        return ComposeView(requireContext()).apply {
            // The composition is released when the fragment's view is destroyed, not when the
            // window detaches, which matches the view created here.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {

                // One-off events from the view model lead either to navigation or to a dialog, and
                // each branch handles exactly one event type.
                ObserveAsEvents(flow = viewModel.uiEventChanelFlow) { event ->
                    when (event) {
                        is ViewModelEvents.OnOpenHeadland -> launchHeadLandEditor(event.fieldId, event.headlandId)
                        is ViewModelEvents.OnOpenSubscriptionDialog -> {
                            showInfoRoutePlanningDialog(
                                title = getString(R.string.route_planning_buy_subscription_for_headland_functionality),
                                nameOfYesBtn = getString(R.string.subscription_try_now),
                                onYesClick = {
                                    ActiveFeaturesManagerBase.openSubscriptionActivity(
                                        requireActivity(),
                                        false
                                    )
                                })
                        }
                    }
                }

                ApplicationTheme {
                    // Collecting the state makes the list recompose each time the view model
                    // publishes a new list, field name or sort direction.
                    val state = viewModel.headlandListState.collectAsState()
                    HeadLandsList(
                        modifier = Modifier.fillMaxSize(),
                        headlands = state.value.headlands,
                        fieldName = state.value.fieldName,
                        sortDirection = state.value.sortDirection,
                        onSortClick = { viewModel.onUserEvent(UserEvent.SortClicked) },
                        onOpen = { viewModel.onUserEvent(UserEvent.OpenHeadland(it)) },
                        onDelete = { viewModel.onUserEvent(UserEvent.DeleteHeadland(it)) },
                        onCreateNew = { viewModel.onUserEvent(UserEvent.OpenHeadland(-1)) }
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This reloads on every resume, including the return from the editor. After an OK result
        // that means a second refresh on top of the one in the result callback.
        viewModel.refreshHeadlands()
    }

    private fun launchHeadLandEditor(fieldId: Int, headland: Int) {
        // An open event that arrives while the fragment is below STARTED is dropped, not queued.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return

        startForResult?.launch(
            Intent(
                requireContext(),
                HeadlandEditActivity::class.java
            ).also {
                // The field and headland ids go to the editor as int extras.
                it.putExtra("EXTRA_FIELD_ID", fieldId)
                it.putExtra("EXTRA_HEADLAND_ID", headland)
            }
        )
    }

    companion object {
        @JvmStatic
        fun newInstance(fieldId: Int) =
            HeadLandFragment().apply {
                // The field id is kept in the arguments, so it survives the fragment being
                // recreated.
                arguments = Bundle().apply { putInt("EXTRA_FIELD_ID", fieldId) }
            }
    }
}
