/*
 * Shows a Compose list of a field's map layers and routes every user action through a view model
 * that lives in the parent FieldInfoStateOwner's view model store. Clicks become
 * FieldMapLayerEvent values sent to the view model, and the view model answers with one-shot
 * FieldMapLayerAction values that this fragment turns into toasts, dialogs, snackbars, a zip file
 * pick or the layer edit screen. Three result launchers are registered in onCreateView. They hand
 * the picked zip URI and the returned map type back to the parent owner. A RefreshList event is
 * sent each time the view is created and again after a successful edit.
 */
package com.lanvilin.task_manager.fields.field_info.view.field_layer

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.lanvilin.asb_connect.presentation.machinery.extention.showInfoRoutePlanningDialog
import com.lanvilin.task_manager.fields.field_info.FieldInfoStateOwner
import com.lanvilin.task_manager.prescription_map.upload_service.UploadingZipResult
import com.lanvilin.ui.extensions.toast
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.utils.ObserveAsEvents
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase
import com.alvorix.lanvilin.fragments.dialog.GotItDialog
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.lanvilin.task_manager.fields.field_info.FieldInfoStateOwner.Companion.findParentAsFieldInfoStateOwner
import com.lanvilin.task_manager.fields.field_info.view.field_layer.PopupCallListener.Companion.findPopupCallListenerOwner

class FieldMapLayerListFragment : Fragment(R.layout.field_map_layer_list_fragment) {

    /**
     * Receives the document picker result. It stays null until onCreateView registers it, so a
     * launch before that does nothing because of the safe call.
     */
    private var resultLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Receives the storage permission answer. It is only launched below API 29.
     */
    private var requestPermissionLauncher: ActivityResultLauncher<String>? = null
    /**
     * Receives the result of the layer edit activity started by launchFieldMapLayerEditActivity.
     */
    private var activityResultLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * The owner comes from findParentAsFieldInfoStateOwner, so this instance is stored with the
     * parent's state owner rather than this fragment and can outlive a recreation of this
     * fragment.
     */
    internal val viewModel by viewModel<FieldMapLayerListViewModel>(
        ownerProducer = {
            this.findParentAsFieldInfoStateOwner().stateViewModelStoreOwner
        }
    )

    /**
     * The picker result is delivered to the resultLauncher callback, which forwards only an OK
     * result with a non-null URI.
     */
    private fun loadZipFile() {
        val intent = Intent()
        intent.type = "application/*"
        intent.action = Intent.ACTION_GET_CONTENT
        val openZip = Intent.createChooser(
            intent,
            "Select Prescription Map in .zip format"
        )
        resultLauncher?.launch(openZip)
    }

    /**
     * On API 29 (Q) and above the picker opens directly with no storage permission. Below that,
     * READ_EXTERNAL_STORAGE must already be granted, or a request is launched first.
     */
    private fun requestNecessaryPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            loadZipFile()
        } else {
            when {
                ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED -> {
                    loadZipFile()
                }

                // The rationale branch and the fallback launch the same request. The answer is
                // handled by the permission callback registered in onCreateView.
                shouldShowRequestPermissionRationale(
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) -> {
                    requestPermissionLauncher?.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
                }

                else -> requestPermissionLauncher
                    ?.launch(
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The elvis operator keeps the launcher from an earlier onCreateView, so a recreated view
        // does not register a second callback.
        activityResultLauncher = activityResultLauncher ?:
            registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    // A successful edit reloads the list before the map type is passed on.
                    viewModel.sendEvent(FieldMapLayerEvent.RefreshList)
                }
                // The map type is read whatever the result code is. If the activity returns no
                // Intent the lambda exits here, and if the Intent lacks the extra, 2 is passed on.
                val mapTypeName =
                    result?.data?.getIntExtra(
                        "EXTRA_MAP_TILE_TYPE",
                        2
                    ) ?: return@registerForActivityResult

                // The parent owner is told the map type even when the result code is not
                // RESULT_OK, as long as an Intent came back.
                this.findParentAsFieldInfoStateOwner()
                    .onMapTypeChange(mapTypeName)
            }

        // A grant opens the picker straight away. A denial shows a GotItDialog in the child
        // fragment manager, and no new request is made.
        requestPermissionLauncher = requestPermissionLauncher ?:
            registerForActivityResult(
                ActivityResultContracts.RequestPermission()
            ) { isGranted: Boolean ->
                if (isGranted) {
                    loadZipFile()
                } else {

                    val dialog =
                        GotItDialog.newInstance(getString(R.string.permission_not_granted))

                    dialog.show(
                        childFragmentManager,
                        "got_it_dialog"
                    )
                }
            }

        resultLauncher = resultLauncher ?:
            registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result ->
                val data: Uri? = result?.data?.data
                // A cancelled pick or a missing URI ends silently. Only a real URI reaches the
                // parent's zip upload start.
                if (result.resultCode == Activity.RESULT_OK &&
                    data != null
                ) {
                    this.findParentAsFieldInfoStateOwner()
                        .onZipUploadingServiceStartRequested(data)
                }
            }


        return ComposeView(requireContext()).apply {

            // The composition is disposed together with the view lifecycle, so it is rebuilt on
            // each onCreateView rather than kept with the fragment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))

            setContent {

                // These remembered states are the only link between actions and dialogs. The Pair
                // holds the id and name of the layer awaiting delete confirmation and is null when
                // no delete dialog is pending.
                val showInternetConnectionDialog = remember { mutableStateOf(false) }
                val showDeleteMapLayerDialog =
                    remember { mutableStateOf<Pair<Int, String>?>(null) }
                val snackbarHostState = remember { SnackbarHostState() }
                val coroutineScope = rememberCoroutineScope()

                // The onEvent lambda is remembered, keyed on the fragment and the coroutine scope,
                // so the same handler is kept across recompositions.
                ObserveAsEvents(
                    viewModel.action,
                    onEvent = remember(this@FieldMapLayerListFragment, coroutineScope) {
                        { action ->
                            when (action) {
                                is FieldMapLayerAction.ShowGeneralError -> {
                                    requireContext().toast(R.string.common_generic_error)
                                }

                                is FieldMapLayerAction.ShowInternetConnectionDialog -> {
                                    // The dialog itself is drawn by HandleFieldMapLayerDialog from
                                    // this flag.
                                    showInternetConnectionDialog.value = true
                                }

                                is FieldMapLayerAction.ShowDeleteMapLayerDialog -> {
                                    // For example, an action with id 7 and name "North" stores (7,
                                    // "North"), which opens the delete dialog for that layer.
                                    showDeleteMapLayerDialog.value =
                                        action.fieldMapLayerId to action.layerName
                                }

                                is FieldMapLayerAction.ShowMapUploadFailed -> {
                                    this@FieldMapLayerListFragment.findPopupCallListenerOwner()
                                        .showPopUp(action.message)
                                }

                                is FieldMapLayerAction.OnImport -> {
                                    // Import first goes through the API level and permission
                                    // checks, and only then opens the picker.
                                    requestNecessaryPermissions()
                                }

                                is FieldMapLayerAction.OpenFieldMapLayerActivity -> {
                                    launchFieldMapLayerEditActivity(action.fieldMapLayerId)
                                }

                                is FieldMapLayerAction.ShowSuccessLoaded -> {
                                    // showSnackbar suspends until the snackbar is dismissed, so it
                                    // runs in the composition's scope. That scope is cancelled
                                    // when the composition is disposed.
                                    coroutineScope.launch {
                                        snackbarHostState.showSnackbar(
                                            getString(
                                                R.string.field_map_layer_amount_of_map_is_uploaded,
                                                action.message
                                            )
                                        )
                                    }
                                }

                                is FieldMapLayerAction.OpenSubscription -> {
                                    showPurchaseDialog()
                                }
                            }
                        }
                    }
                )

                ApplicationTheme {

                    // Each new state from the view model recomposes the list. isLoading is true
                    // only while uploadingStatus equals UploadingZipResult.Loading.
                    val uiState by viewModel.state.collectAsState()

                    Scaffold(
                        snackbarHost = {
                            SnackbarHost(snackbarHostState)
                        }
                    ) { paddingValue ->

                        FieldMapLayersList(
                            modifier = Modifier.fillMaxSize(),
                            paddingValues = paddingValue,
                            fieldMapLayers = uiState.fieldMapLayerList,
                            fieldName = uiState.fieldName,
                            sortDirection = uiState.sortDirection,
                            isLoading = uiState.uploadingStatus == UploadingZipResult.Loading,
                            onItemClick = remember(this@FieldMapLayerListFragment) {
                                { index ->
                                    viewModel.sendEvent(
                                        FieldMapLayerEvent.OnItemClick(index)
                                    )
                                }
                            },
                            onDeleteClick = remember(this@FieldMapLayerListFragment) {
                                { id, layerName ->
                                    viewModel.sendEvent(FieldMapLayerEvent.OnDeleteClicked(id, layerName))
                                }
                            },
                            onCreateNew = remember(this@FieldMapLayerListFragment) {
                                {
                                    viewModel.sendEvent(FieldMapLayerEvent.OnImportClick)
                                }
                            },
                            onSortClick = remember(this@FieldMapLayerListFragment) {
                                {
                                    viewModel.sendEvent(
                                        FieldMapLayerEvent.OnSortClicked
                                    )
                                }
                            }
                        )
                    }

                    // Every dialog button reaches the view model through this lambda. It is
                    // remembered per fragment so the dialog callbacks keyed on it stay stable.
                    val event: (FieldMapLayerEvent) -> Unit = remember(this@FieldMapLayerListFragment) {
                        { event: FieldMapLayerEvent ->
                            viewModel.sendEvent(
                                event
                            )
                        }
                    }

                    // Called after the Scaffold inside the theme, so a dialog shown here appears
                    // over the list.
                    HandleFieldMapLayerDialog(
                        showInternetConnectionDialog,
                        showDeleteMapLayerDialog,
                        event
                    )
                }
            }
        }
    }

    /**
     * The yes button opens the subscription activity from the hosting activity. The title and
     * button text come from resources.
     */
    private fun showPurchaseDialog() = showInfoRoutePlanningDialog(
        title = getString(R.string.field_map_layer_subscription),
        onYesClick = {
            ActiveFeaturesManagerBase.openSubscriptionActivity(
                requireActivity(), false
            )
        },
        nameOfYesBtn = getString(R.string.subscription_try_now)
    )

    /**
     * The layer id travels under "FIELD_MAP_LAYER_ID_KEY". The edit result comes back to
     * activityResultLauncher, which refreshes the list and forwards the map type.
     */
    private fun launchFieldMapLayerEditActivity(fieldMapLayerId: Int) {
        val fieldMapIntent =
            Intent(
                requireContext(),
                com.lanvilin.task_manager.prescription_map.edit.FieldMapLayerEditActivity::class.java
            )
        fieldMapIntent.putExtra(
            "FIELD_MAP_LAYER_ID_KEY",
            fieldMapLayerId
        )
        activityResultLauncher?.launch(fieldMapIntent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The list is requested on every view creation, including when the view is rebuilt after
        // returning from the back stack.
        viewModel.sendEvent(FieldMapLayerEvent.RefreshList)
    }

    /**
     * At most one dialog is shown at a time. The no-internet dialog takes precedence, and a
     * pending delete stays stored until that dialog is closed.
     */
    @Composable
    fun HandleFieldMapLayerDialog(
        showInternetConnectionDialog: MutableState<Boolean>,
        showDeleteMapLayerDialog: MutableState<Pair<Int, String>?>,
        event: (FieldMapLayerEvent) -> Unit
    ) {
        if (showInternetConnectionDialog.value) {
            NoInternetConnectionAlertDialog(

                title = stringResource(R.string.no_internet_connection),
                subtitle = stringResource(R.string.network_disable),
                btnYesText = stringResource(R.string.common_close),
                onYesClick = remember(showInternetConnectionDialog) {
                    {
                        showInternetConnectionDialog.value = false
                    }
                }
            )
        } else if (showDeleteMapLayerDialog.value != null) {
            DeleteMapLayerDialog(
                title = stringResource(R.string.field_map_layer_delete_question),
                subtitle = stringResource(
                    R.string.field_map_layer_delete_message,
                    showDeleteMapLayerDialog.value?.let { layer -> layer.second } ?: ""
                ),
                btnYesText = stringResource(R.string.common_delete),
                onYesClick = remember(showDeleteMapLayerDialog, event) {
                    {
                        // Approval sends OnDeleteApproved with the stored id and then clears the
                        // state, which closes the dialog. Cancel only clears the state, so nothing
                        // is deleted.
                        showDeleteMapLayerDialog.value
                            ?.let { pair ->
                                event(
                                    FieldMapLayerEvent.OnDeleteApproved(
                                        pair.first
                                    )
                                )
                            }
                        showDeleteMapLayerDialog.value = null
                    }
                },
                btnNoText = stringResource(R.string.common_cancel),
                onNoClick = remember(showDeleteMapLayerDialog) {
                    { showDeleteMapLayerDialog.value = null
                    }
                }
            )
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(fieldId: Int): FieldMapLayerListFragment {
            val args = Bundle()
            args.putInt(
                "EXTRA_FIELD_ID",
                fieldId
            )
            val fragment =
                FieldMapLayerListFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
