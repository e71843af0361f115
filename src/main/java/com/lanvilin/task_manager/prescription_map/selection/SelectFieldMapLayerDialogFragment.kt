/*
 * Shows a dialog for picking a map layer of a field, with Compose content hosted in a
 * DialogFragment. The fragment reads a field id, an optional layer id and a parent kind from its
 * arguments and hands them to a Koin-built view model. It then sends LoadInitialState, reacts to
 * the view model's one-shot actions and pushes the stored map type into the view model whenever
 * that value changes. Depending on the action, a chosen layer goes to the activity-scoped track
 * view model and a map type listener, or to a selection owner, and the dialog then dismisses
 * itself. Delete requests open a confirmation dialog driven by a shared mutable state.
 */
package com.lanvilin.task_manager.prescription_map.selection

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel
import com.lanvilin.task_manager.fields.field_info.view.field_layer.DeleteMapLayerDialog
import com.lanvilin.task_manager.prescription_map.selection.SelectFieldMapLayerEvent.LoadInitialState
import com.lanvilin.task_manager.prescription_map.selection.SelectFieldMapLayerEvent.OnDeleteClickedApproved
import com.lanvilin.task_manager.prescription_map.selection.SelectFieldMapLayerEvent.SetMapType
import com.lanvilin.task_manager.prescription_map.selection.SelectFieldMapLayerSingleAction.SaveToNavigationResult
import com.lanvilin.task_manager.prescription_map.selection.SelectFieldMapLayerSingleAction.SaveToTaskResult
import com.lanvilin.task_manager.prescription_map.selection.SelectFieldMapLayerSingleAction.ShowCommonError
import com.lanvilin.task_manager.prescription_map.selection.SelectFieldMapLayerSingleAction.ShowDeleteMapLayerDialog
import com.lanvilin.task_manager.prescription_map.selection.SelectFieldMapLayerTypeListener.Companion.findSelectFieldMapLayerTypeListener
import com.lanvilin.task_manager.prescription_map.selection.SelectedFieldMapLayerListener.Companion.findSelectionFieldMapLayerOwner
import com.lanvilin.ui.extensions.showIfNotPresent
import com.lanvilin.ui.extensions.toast
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.utils.ObserveAsEvents
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.utils.DefaultIntSharedPrefsDelegate
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SelectFieldMapLayerDialogFragment : DialogFragment(R.layout.route_list_fragment) {
    // Missing or unreadable arguments fall back to defaults
    internal val viewModel: SelectFieldMapLayerViewModel by viewModel {
        // Bundle.getInt returns 0 for an absent key, so -1 is used only when the fragment has no
        // arguments bundle at all.
        val fieldId = runCatching {
            requireArguments().getInt("EXTRA_FIELD_ID")
        }.getOrNull() ?: -1

        // The as? cast also yields null if the stored value is not an Int.
        val layerId = runCatching {
            // layerId is null when there are no arguments or the stored layer id is null.
            @Suppress("DEPRECATION")
            requireArguments().get(LAYER_ID_KEY) as? Int
        }.getOrNull()

        // The parent travels as an ordinal; an out-of-range index, such as 7 for a shorter enum,
        // throws inside runCatching and falls back to NAVIGATION, while an absent key reads as 0
        // and picks the first entry.
        val parent = runCatching {
            SelectFieldMapLayerParent
                .entries[requireArguments().getInt(PARENT_TYPE_KEY)]
        }.getOrDefault(SelectFieldMapLayerParent.NAVIGATION)

        // Koin hands these parameters to the view model definition by position, so this order
        // matters.
        parametersOf(fieldId, layerId, parent)
    }

    /**
     * Scoped to the activity, so the layer data set here is visible to other screens in the same
     * activity.
     */
    private val trackParamsViewModel: TrackParamsViewModel by activityViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before onCreateDialog builds the dialog, or it has no
        // effect.
        setStyle(STYLE_NO_FRAME, R.style.SelriVelBlackNoActionBarTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
            .also { it.window?.setWindowAnimations(R.style.DialogAnimation) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The preference is created anew on each onCreateView, and the remember calls below are
        // keyed on this instance.
        val mapTypePref = DefaultIntSharedPrefsDelegate(
            requireContext(),
            "map_type",
            2
        )
        // Sent before composition starts, and again each time the view is recreated.
        viewModel.sendEvent(LoadInitialState)

        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle, so it is torn
            // down with the view and not left running.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )

            setContent {
                // Because mapType is a local delegated variable, every read, including the reads
                // inside the action lambda, goes through the preference delegate at the time of
                // the read.
                var mapType by mapTypePref

                // Holds the id and name of the layer waiting for delete confirmation; null means
                // no confirmation is shown. The dialog content and HandleSelectFieldMapLayerDialog
                // share this state.
                val showDeleteMapLayerDialog = remember {
                    mutableStateOf<Pair<Int, String>?>(null)
                }

                // Keyed on mapTypePref, so the handler is built once per preference instance and
                // still reads the current map type when an action arrives.
                val onAction = remember(mapTypePref) {
                    { action: SelectFieldMapLayerSingleAction ->
                        when (action) {
                            is ShowCommonError -> requireContext().toast(R.string.common_generic_error)
                            is SaveToNavigationResult -> {
                                trackParamsViewModel.setNewFieldLayerData(action.fieldLayerData)
                                this@SelectFieldMapLayerDialogFragment
                                    .findSelectFieldMapLayerTypeListener()
                                    .setMapType(mapType)
                                // Dismissal comes after both results are delivered, so the
                                // listener is notified while the dialog is still attached.
                                dismiss()
                            }

                            is SaveToTaskResult -> {
                                this@SelectFieldMapLayerDialogFragment
                                    .findSelectionFieldMapLayerOwner()
                                    .setSelectedFieldMapLayer(
                                        action.fieldMapLayerEntity,
                                        action.fieldId,
                                    )
                                 // Same ordering as above: the selection owner gets the entity and
                                 // field id before the dialog closes.
                                 dismiss()
                            }

                            is ShowDeleteMapLayerDialog -> {
                                // Setting the pair causes HandleSelectFieldMapLayerDialog to show
                                // the confirmation on the next recomposition.
                                showDeleteMapLayerDialog.value = action.layerId to action.layerName
                            }
                        }
                    }
                }

                ObserveAsEvents(viewModel.action, onAction)

                // Runs on first composition and again whenever a recomposition reads a different
                // mapType, keeping the view model in step with the stored preference.
                LaunchedEffect(mapType) {
                    viewModel.sendEvent(SetMapType(mapType))
                }

                ApplicationTheme(isDarkTheme = false) {
                    SelectFieldMapLayerDialogContent(
                        dialogOwner = this@SelectFieldMapLayerDialogFragment,
                        showDeleteMapLayerDialog = showDeleteMapLayerDialog,
                        mapTypePref = mapTypePref,
                    )
                }
            }
        }
    }

    /**
     * Shows the delete confirmation only while the state is non-null. Yes sends the approval for
     * the stored layer id and No only clears the state, so in both cases the dialog closes.
     */
    @Composable
    fun HandleSelectFieldMapLayerDialog(
        showDeleteMapLayerDialog: MutableState<Pair<Int, String>?>,
        event: (SelectFieldMapLayerEvent) -> Unit,
    ) {
        if (showDeleteMapLayerDialog.value != null) {
            DeleteMapLayerDialog(
                title = stringResource(R.string.field_map_layer_delete_question),
                subtitle = stringResource(
                    R.string.field_map_layer_delete_message,
                    showDeleteMapLayerDialog.value?.second.orEmpty(),
                ),
                btnYesText = stringResource(R.string.common_delete),
                onYesClick = remember(showDeleteMapLayerDialog, event) {
                    {
                        // For a pending pair (12, "North"), this sends
                        // OnDeleteClickedApproved(12); the let skips sending if the state was
                        // already cleared.
                        showDeleteMapLayerDialog.value?.let {
                            event(OnDeleteClickedApproved(it.first))
                        }
                        // Cleared after the event is sent, which hides the dialog.
                        showDeleteMapLayerDialog.value = null
                    }
                },
                btnNoText = stringResource(R.string.common_cancel),
                onNoClick = remember(showDeleteMapLayerDialog) {
                    { showDeleteMapLayerDialog.value = null }
                }
            )
        }
    }

    companion object {

        /**
         * The tag under which the dialog is added to the child fragment manager.
         */
        private const val TAG = "SelectFieldMapLayerDialog"

        const val LAYER_ID_KEY = "LAYER_ID_KEY"

        const val PARENT_TYPE_KEY = "PARENT_TYPE_KEY"

        /**
         * The dialog is added to the caller's childFragmentManager. The keys written here,
         * including the literal "EXTRA_FIELD_ID", must match the ones the view model factory
         * reads. Because the parent is stored as an ordinal, reordering the enum entries changes
         * which parent an existing arguments bundle refers to.
         */
        fun Fragment.showSelectFieldMapLayerDialogFragment(
            fieldId: Int,
            layerId: Int?,
            parent: SelectFieldMapLayerParent,
        ) {
            SelectFieldMapLayerDialogFragment()
                .apply {
                    arguments = bundleOf(
                        "EXTRA_FIELD_ID" to fieldId,
                        LAYER_ID_KEY to layerId,
                        PARENT_TYPE_KEY to parent.ordinal
                    )
                }
                .showIfNotPresent(childFragmentManager, TAG)
        }
    }
}
