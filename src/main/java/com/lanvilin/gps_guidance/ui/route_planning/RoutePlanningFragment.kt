/*
 * Shows a full-screen dialog that holds a nested navigation host with three route-planning
 * screens: headlands, patterns and U-turn. The screen that opens first comes from the fragment
 * arguments. On first creation, the dialog seeds its own view model from the activity-scoped
 * TrackParamsViewModel. The view model answers with one-shot actions that open activities, dialogs
 * or toasts, switch the nested destination, or close the dialog. On save, the dialog reads the
 * view model's current state, writes the headland, pattern overrides and U-turn settings back to
 * TrackParamsViewModel, and dismisses.
 */
package com.lanvilin.gps_guidance.ui.route_planning

import com.alvorix.lanvilin.fragments.pattern.SelectPatternCallback.Companion.findSelectPatternCallbackOwner
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.lanvilin.asb_connect.presentation.AsbConnectActivity
import com.lanvilin.asb_connect.presentation.common.extention.navigateSafely
import com.lanvilin.asb_connect.presentation.machinery.extention.showInfoDialogConstructorWithImage
import com.lanvilin.asb_connect.presentation.machinery.extention.showInfoRoutePlanningDialog
import com.lanvilin.asb_connect.presentation.ntrip_providers.showBaseAlertDialog
import com.lanvilin.domain.entity.headland.HeadLandType
import com.lanvilin.domain.usecase.multi_headland.MultiHeadlandAvailabilityResult
import com.lanvilin.domain.usecase.u_turn.UTurnAvailabilityResult
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.ui.map.MultiHeadlandParametersFragment
import com.lanvilin.gps_guidance.ui.route_planning.base_route_planning.RoutPlanningStateOwner
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel
import com.lanvilin.task_manager.fields.headland.HeadlandEditActivity
import com.lanvilin.ui.android_components.mvi.BaseMviDialogFragment
import com.lanvilin.ui.extensions.showIfNotPresent
import com.lanvilin.ui.extensions.startToolboxSettingUpdate
import com.lanvilin.ui.extensions.toast
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase
import com.alvorix.lanvilin.databinding.RoutePlanningFragmentBinding
import com.alvorix.lanvilin.fragments.PatternDisplayValues
import com.alvorix.lanvilin.fragments.pattern.SelectPatternCallback
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Acts as its own RoutPlanningStateOwner, so any ViewModel scoped through that owner lives in this
 * dialog's store and is cleared when the dialog is destroyed.
 */
class RoutePlanningFragment :
    BaseMviDialogFragment<RoutePlanningFragmentBinding, RoutePlanningState, RoutePlanningEvent, RoutePlanningAction, RoutePlanningViewModel>(
        R.layout.route_planning_fragment
    ), RoutPlanningStateOwner {

        override val stateViewModelStoreOwner: ViewModelStoreOwner
            get() = this

        /**
         * These are the fragment's default creation extras, paired with the store owner above so a
         * ViewModel built through this owner gets the same extras the fragment itself would use.
         */
        override val creationExtras: CreationExtras
            get() = defaultViewModelCreationExtras

        /**
         * Koin supplies this view model scoped to the fragment, while trackParamViewModel is
         * shared with the activity, so values posted to it outlive this dialog.
         */
        override val viewModel: RoutePlanningViewModel by viewModel()
        private val trackParamViewModel: TrackParamsViewModel by activityViewModels()

        /**
         * Lazy, so the child NavHostFragment is looked up only after the layout holding the
         * container has been inflated; before that the cast throws.
         */
        private val mainNavController : NavController by lazy {
            (childFragmentManager.findFragmentById(R.id.fcv_fragment_route_details_container) as NavHostFragment).navController
        }

    override fun bind(view: View): RoutePlanningFragmentBinding = RoutePlanningFragmentBinding.bind(view)


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The window only exists once the base dialog is built, so the animation is applied after
        // super.onCreateDialog.
        dialog.window?.setWindowAnimations(R.style.DialogAnimation)
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here because onCreateDialog runs later and builds the frameless
        // dialog with this theme.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.SelriVelBlackNoActionBarTheme)
    }

    override fun initialUISetup(binding: RoutePlanningFragmentBinding, savedInstanceState: Bundle?) {
        // Falls back to HEADLANDS when there are no arguments or the stored value is not a
        // RoutPlanningFragmentKey.
        val initialRoutePlanningId = (arguments?.getSerializable(ROUT_PLANNING_KEY) as? RoutPlanningFragmentKey) ?: RoutPlanningFragmentKey.HEADLANDS

        with(requireBinding()) {
            toolbar.setNavigationOnClickListener {
                dismiss()
            }
            btnSaveRoutePlanning.setOnClickListener {
                sendRoutePlanningParamsToTrackViewModel()
            }
            updateDestination(initialRoutePlanningId)
            // The toolbar title is set only here from the initial key; SetSelectedTab later
            // changes only the nested destination.
            updateToolbarTitle(initialRoutePlanningId)
            // to avoid setting of initial data on screen rotation
            if (savedInstanceState == null) {
                // The initial data is derived from current LiveData values, with defaults when
                // none is set. The headland area is HEADLANDS_ONLY only for SingleSelectHeadland;
                // any other selection, including none, gives WORK_AREA. Wheel angle counts as
                // calibrated only for a non-null, non-zero coefficient: 1.2 gives true, while 0.0
                // or no vehicle gives false. The implement is asymmetric whenever the offset is
                // not exactly 0.0, which includes a null offset. Missing availability values
                // default to NotSupportedDevice for U-turn, true for curves and Available for
                // multi-headland.
                sendEvent(
                    RoutePlanningEvent.SetInitialData(
                        fieldId = trackParamViewModel.field.value?.field?.foId,
                        uturnParams = trackParamViewModel.uTurn.value,
                        pattern = trackParamViewModel.pattern.value?.navPattern,
                        selectedTab = initialRoutePlanningId,
                        selectedHeadland = trackParamViewModel.selectedHeadlandLiveData.value,
                        selctedHeadlandTypedArea =
                            when (trackParamViewModel.selectedHeadlandLiveData.value) {
                                is SelectedHeadland.SingleSelectHeadland -> HeadlandTypedArea.HEADLANDS_ONLY
                                else -> HeadlandTypedArea.WORK_AREA
                            },
                        isWheelAngleCalibrated = !(trackParamViewModel.vehicle.value?.vehicle?.angleCoefficient
                            ?.let { it == 0.0 } ?: true),
                        uturnAvailable = trackParamViewModel.isUTurnAvailable.value ?: UTurnAvailabilityResult.NotSupportedDevice,
                        curveAvailable = trackParamViewModel.isCurveAvailable.value ?: true,
                        multiHeadlandAvailable = trackParamViewModel.isMultiHeadlandAvailable.value ?: MultiHeadlandAvailabilityResult.Available,
                        isAsymmetricImplement = trackParamViewModel.implementOffset.value != 0.0,
                        isReversibleImplement = trackParamViewModel.implement.value?.implement?.isReversible ?: false,
                        isTramLineUsed = trackParamViewModel.isTramLineUsed.value ?: false,

                    )
                )
            }
        }
    }

        /**
         * State changes draw nothing in this dialog; it reacts only through handleSingleAction.
         */
        override fun render(state: RoutePlanningState) {

        }

    /**
     * Handles one-shot actions from the view model; each branch opens something, shows a message,
     * switches the tab, or dismisses.
     */
    override fun handleSingleAction(action: RoutePlanningAction) {
        when (action) {
            is RoutePlanningAction.OpenAddHeadlandActivity -> {
                launchHeadLandActivity(fieldId = action.fieldId)
            }

            is RoutePlanningAction.OpenEditHeadlandActivity -> {
                launchHeadLandActivity(headland = action.headlandId, fieldId = action.fieldId)
            }

            is RoutePlanningAction.SetSelectedTab -> {
                updateDestination(action.selectedTab)
            }

            is RoutePlanningAction.ShowErrorMessage -> {
                requireContext().toast(getString(R.string.asb_oops_error))
            }

            is RoutePlanningAction.FieldIsNotSelectedError -> {
                requireContext().toast(getString(R.string.route_planning_field_id_is_not_selected))
            }

            is RoutePlanningAction.SetNavPattern -> {
                // A multi-headland pattern with configured sections shows a warning first, and its
                // confirm button opens the parameters dialog. Without sections, the parameters
                // dialog opens directly. Any other pattern goes straight to the
                // SelectPatternCallback owner.
                if (action.navPattern == NavPattern.MULTI_HEADLAND && trackParamViewModel.sections.value!!.isNotEmpty()
                ) {
                    showMhlWithSectionInfo()
                } else if (action.navPattern == NavPattern.MULTI_HEADLAND) {
                    MultiHeadlandParametersFragment().show(
                        childFragmentManager, null
                    )
                } else {
                    findSelectPatternCallbackOwner()
                        .onPatternSelected(action.navPattern)
                }
            }
            is RoutePlanningAction.OnOpenSubscription -> {
                ActiveFeaturesManagerBase.openSubscriptionActivity(requireActivity(), true)
            }

            is RoutePlanningAction.ShowDialogNeedWholeFieldPattern -> {
                showNeedWholeFieldDialog(action.pattern)
            }

            is RoutePlanningAction.OnOpenMyEquipment -> {
                launchMyEquipmentActivity()
            }

            is RoutePlanningAction.OnOpenShop -> {
                // nothing to do for this action
            }

            is RoutePlanningAction.OpenToolBox -> {
                val deviceId = action.deviceId
                val deviceIp = action.deviceIp
                val deviceType = action.deviceType

                // The toolbox is opened before the dismiss, because requireContext throws once the
                // fragment is detached.
                openToolboxForUpdate(deviceType, deviceIp, deviceId)
                dismiss()
            }

            is RoutePlanningAction.ShowSelectFieldForPatternDialog -> {
                showNeedFieldForPatternDialog(action.navPattern)
            }

            is RoutePlanningAction.ShowFirmwareForMultiHeadlandDialog -> {
                showFirmwareVersionDialog(
                    deviceType = action.deviceType,
                    deviceIp = action.deviceIp,
                    deviceId = action.deviceId
                )
            }
            is RoutePlanningAction.Close -> {
                dismiss()
            }
        }
    }

    /**
     * Posting order is headland, then pattern overrides, then U-turn, and finally dismiss.
     * Patterns picked on the pattern tab reach the callback through SetNavPattern; here only the
     * forced patterns below are sent.
     */
    private fun sendRoutePlanningParamsToTrackViewModel() {
        /** Function is responsible for sending of main Route planning params to TrackViewModel:
         * Headland, Patterns, U-turn
         */
        val currentState = viewModel.currentState

        when (currentState.selectedHeadland) {
            is SelectedHeadland.RoundWorkArea, is SelectedHeadland.SingleSelectHeadland -> {
                trackParamViewModel.postSelectedHeadland(currentState.selectedHeadland)
            }
            is SelectedHeadland.MultiSelectWorkArea -> {
                // An empty multi-select list is posted as FullWorkArea instead of an empty
                // selection.
                if (currentState.selectedHeadland.multiSelectWorkAreaList.isNotEmpty()) {
                    trackParamViewModel.postSelectedHeadland(currentState.selectedHeadland)
                } else trackParamViewModel.postSelectedHeadland(SelectedHeadland.FullWorkArea)
            }

            else -> trackParamViewModel.postSelectedHeadland(currentState.selectedHeadland)
        }
        // A single selected headland forces a headland pattern: a RING headland gives
        // HEADLAND_RING and every other type gives HEADLAND_SEGMENT.
        when (currentState.selectedHeadland) {
            is SelectedHeadland.SingleSelectHeadland -> when ((currentState.selectedHeadland as SelectedHeadland.SingleSelectHeadland).onlyOneHeadland.headLandType) {
                HeadLandType.RING -> findSelectPatternCallbackOwner()
                    .onPatternSelected(NavPattern.HEADLAND_RING)
                else -> findSelectPatternCallbackOwner()
                    .onPatternSelected(NavPattern.HEADLAND_SEGMENT)
            }

            else -> Unit
        }

        // A pattern that requires the full field is replaced by AB_STRAIGHT when a round or
        // multi-select work area is chosen. For example, a full-field pattern with RoundWorkArea
        // sends AB_STRAIGHT; the same pattern with FullWorkArea sends nothing here.
        currentState.selectedPattern?.let { selectedPattern ->
            if (selectedPattern.requiresFullField() &&
                (currentState.selectedHeadland is SelectedHeadland.RoundWorkArea || currentState.selectedHeadland is SelectedHeadland.MultiSelectWorkArea)
            ) {
                findSelectPatternCallbackOwner()
                    .onPatternSelected(NavPattern.AB_STRAIGHT)
            }
        }

        val isTramLineUsed = trackParamViewModel.isTramLineUsed.value ?: false
        // U-turn is disabled if tram lines are used, the user switched it off, or the state
        // reports the U-turn screen as unavailable; any one of these wins over the others. The
        // turn radius is converted and passed in both branches.
        when (
            isTramLineUsed ||
            !currentState.uturnParams.isEnabled ||
            !currentState.isUTurnAvailableScreen()
        ) {
            true -> trackParamViewModel.disableUTurn(
                turnRadius = viewModel.convertTurnRadiusFromUserSystem(currentState.uturnParams.vehicleTurnRadius)
            )

            // The radius and speed come in the user's unit system and are converted by the view
            // model before being stored; the other values pass through unchanged.
            false -> trackParamViewModel.enableUTurn(
                turnRadius = viewModel.convertTurnRadiusFromUserSystem(currentState.uturnParams.vehicleTurnRadius),
                initialPassIndex = currentState.uturnParams.initialPassIndex,
                initialTurnSide = currentState.uturnParams.initialTurnSide,
                skipPasses = currentState.uturnParams.skipPasses,
                isUTurnOnTramLine = currentState.uturnParams.isUTurnOnField,
                wheelRotationTime = currentState.uturnParams.wheelRotationTime,
                maxTurnSpeed = viewModel.convertSpeedFromUserSystem(currentState.uturnParams.maxTurnSpeed)
            )
        }

        dismiss()
    }

    /**
     * The add action passes no headland id, so -1 is sent under EXTRA_HEADLAND_ID; the edit action
     * passes the real id.
     */
    private fun launchHeadLandActivity(headland: Int = -1, fieldId: Int) {
        val intent =
            Intent(requireContext(), HeadlandEditActivity::class.java).apply {
                putExtra("EXTRA_FIELD_ID", fieldId)
                putExtra("EXTRA_HEADLAND_ID", headland)
            }
        startActivity(intent)
    }

    private fun launchMyEquipmentActivity(){
            val intent =
                Intent(requireContext(), AsbConnectActivity::class.java).apply {
                    // REORDER_TO_FRONT brings an existing instance of the activity in this task
                    // forward instead of stacking a new one.
                    addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                }
            startActivity(intent)
            dismiss()

    }

    private fun updateDestination(selectedTab: RoutPlanningFragmentKey) {

        // The initial value is always overwritten, because the when covers every key.
        @IdRes var destinationId: Int = R.id.headlandSelectionFragment

        when (selectedTab) {
            RoutPlanningFragmentKey.HEADLANDS -> destinationId = R.id.headlandSelectionFragment
            RoutPlanningFragmentKey.PATTERNS -> destinationId = R.id.patternSelectionFragment
            RoutPlanningFragmentKey.U_TURN -> destinationId = R.id.uturnFragment
        }
        mainNavController.navigateSafely(destinationId)
    }

    private fun updateToolbarTitle(selectedTab: RoutPlanningFragmentKey) {
        // If the view binding is not available, the title is left unchanged.
        binding?.toolbar?.let {
            it.title =
                when (selectedTab) {
                    RoutPlanningFragmentKey.HEADLANDS -> getString(R.string.headland_work_area)
                    RoutPlanningFragmentKey.PATTERNS -> getString(R.string.patterns)
                    RoutPlanningFragmentKey.U_TURN -> getString(R.string.common_uturn)
                }
        }
    }

    /**
     * Shows the pattern's display name as the title and a single acknowledge button that only
     * closes the dialog.
     */
    private fun showNeedWholeFieldDialog(pattern: NavPattern): AlertDialog {
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(getString(PatternDisplayValues.getDisplayValues(pattern).nameResId))
            .setMessage(getString(R.string.route_planning_need_whole_field_pattern))
            .setPositiveButton(getString(R.string.got_it), null)
            .show()
    }

    private fun showNeedFieldForPatternDialog(navPattern: NavPattern) {
        val name = getString(PatternDisplayValues.getDisplayValues(navPattern).nameResId)
        // Headland curve and straight patterns get an image dialog with the lock message and the
        // matching large icon. Other patterns get a text dialog whose header embeds the pattern
        // name; the got-it string is passed as its button text.
        if (navPattern == NavPattern.HEADLAND_CURVE || navPattern == NavPattern.HEADLAND_STRAIGHT) {
            val message = getString(R.string.route_planning_hl_lock_message)
            val buttonText = getString(R.string.got_it)
            val image =
                if (navPattern == NavPattern.HEADLAND_STRAIGHT) R.drawable.ic_pattern_headland_straight_big
                else R.drawable.ic_pattern_headland_curve_big
            showInfoDialogConstructorWithImage(name, message, image, buttonText, onYesClick = {})
        } else {
            val header = getString(R.string.route_planning_need_field_for_pattern, name)
            val message = getString(R.string.got_it)
            showInfoRoutePlanningDialog(header, {}, message)
        }
    }

    /**
     * The confirm button opens the multi-headland parameters dialog, so the parameters screen
     * follows the section warning.
     */
    private fun showMhlWithSectionInfo(): AlertDialog {
        return showBaseAlertDialog(
            title = getString(R.string.common_warning),
            message = getString(R.string.section_control_with_mhl_pattern_message),
            confirmButtonText = getString(R.string.got_it),
            onConfirmClick = {
                MultiHeadlandParametersFragment().show(
                    childFragmentManager, null
                )
            })
    }

    private fun showFirmwareVersionDialog(
        deviceType: String,
        deviceIp: String,
        deviceId: String
    ): android.app.AlertDialog {
        // The header reports firmware too old for the feature; the update button opens the toolbox
        // and then closes this dialog.
        val header = getString(R.string.route_planning_uturn_low_firmware)
        val message = getString(R.string.common_update)
        return showInfoRoutePlanningDialog(
            header,
            {
                openToolboxForUpdate(deviceType, deviceIp, deviceId)
                dismiss()
            },
            message
        )
    }

    private fun openToolboxForUpdate(deviceType: String, deviceIp: String, deviceId: String) {
        // The extension takes its arguments in the order ip, id, type, which differs from this
        // method's parameter order.
        requireContext().startToolboxSettingUpdate(deviceIp, deviceId, deviceType)
    }


    companion object {
        /**
         * TAG is the fragment tag passed to showIfNotPresent when the dialog is opened.
         */
        const val TAG = "RoutePlanningFragment"
        const val ROUT_PLANNING_KEY = "ROUT_PLANNING_KEY"

        fun newInstance(openCurrentId: RoutPlanningFragmentKey = RoutPlanningFragmentKey.HEADLANDS) =
            RoutePlanningFragment().apply {
                // The key is stored as a Serializable under ROUT_PLANNING_KEY and read back with
                // getSerializable in initialUISetup.
                arguments = bundleOf(ROUT_PLANNING_KEY to openCurrentId)
            }

        fun Fragment.openRoutPlanningFragment(openCurrentId: RoutPlanningFragmentKey) {
            // The dialog is added to the calling fragment's child fragment manager, so it belongs
            // to that fragment rather than to the activity.
            newInstance(openCurrentId).showIfNotPresent(childFragmentManager, TAG)
        }
    }
}
