/*
 * Hosts the editor for one vehicle profile as a ViewPager2 of child pages with tabs, a toolbar
 * with save and delete, and dialogs and snackbars driven by one-off actions from
 * MainVehicleEditViewModel. The pager is built only on the first Loaded state, and the mode picked
 * then sets both the tab titles and the fragment behind each position. User input goes back to the
 * view model as MainVehicleEditEvent values. The view model replies with MainVehicleEditState for
 * rendering and with MainVehicleEditAction for navigation, dialogs and snackbars.
 * currentViewPagerMode is the shared state that keeps programmatic page jumps in line with the
 * layout that was built.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleEditMainBinding
import com.lanvilin.asb_connect.presentation.machinery.extention.showDeleteDialog
import com.lanvilin.asb_connect.presentation.machinery.extention.showErrorVehicleProfileValidationDataDialog
import com.lanvilin.asb_connect.presentation.machinery.extention.showInfoDialogConstructorWithImage
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.details.EditDetailsFragment
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.dialog_set_installation.DialogProgressSettingsDialog
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.dialog_set_installation.SetupDialogOwner
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.measurements.EditMeasurementsFragment
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.proflle.PowerSteerProfileFragment
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.sections.EditSectionsFragment
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.ui.android_components.mvi.BaseMviFragment
import com.lanvilin.ui.extensions.isPortrait
import com.lanvilin.ui.extensions.setInvisible
import com.lanvilin.ui.extensions.showExitLostProgressDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Besides the MVI base, it implements VehicleEditStateOwner to expose its view model scope and
 * SetupDialogOwner so the setup dialog can close it.
 */
class MainVehicleEditFragment :
    BaseMviFragment<
        FragmentAsbVehicleEditMainBinding,
        MainVehicleEditState,
        MainVehicleEditEvent,
        MainVehicleEditAction,
        MainVehicleEditViewModel>(
        R.layout.fragment_asb_vehicle_edit_main
    ), VehicleEditStateOwner, SetupDialogOwner {

    /**
     * The Koin view model receives the vehicleId navigation argument as its parameter, so
     * arguments must be present before first access, otherwise requireArguments throws.
     */
    override val viewModel by viewModel<MainVehicleEditViewModel> {
        parametersOf(
            MainVehicleEditFragmentArgs.fromBundle(
                requireArguments()
            ).vehicleId
        )
    }
    /**
     * Returns this fragment as the store owner, so anything resolving view models through
     * VehicleEditStateOwner uses this fragment's scope.
     */
    override val stateViewModelStoreOwner: ViewModelStoreOwner
        get() = this

    override val creationExtras: CreationExtras
        get() = defaultViewModelCreationExtras

    /**
     * Read once from the navigation arguments; it is combined with state.showPowerSteerTab to
     * decide whether the power-steer page is offered.
     */
    private val isNeedToShowPowerSteerFragment by lazy {
        MainVehicleEditFragmentArgs.fromBundle(requireArguments())
            .isNeedToShowPowerSteerFragment
    }
    /**
     * Stays null until configureViewPagerWithTabs runs; while null, showDetailsFragment falls back
     * to the second page.
     */
    private var currentViewPagerMode: ViewPagerMode? = null

    override fun bind(view: View) = FragmentAsbVehicleEditMainBinding.bind(view)

    override fun render(state: MainVehicleEditState) {
        binding?.apply {
            // The null-adapter check makes the pager and tabs be built only once per view, so
            // later Loaded states (for example a change in isSaving) do not rebuild the pages.
            if (viewPager.adapter == null && state is MainVehicleEditState.Loaded) {
                configureViewPagerWithTabs(this, state)
            }
        }
        // Runs for every state, including the first Loaded one after the pager has just been set
        // up.
        updateViews(state)
    }

    @Suppress("LongMethod")
    override fun handleSingleAction(action: MainVehicleEditAction) {
        // Actions are one-shot effects, unlike the state, which is re-rendered.
        when (action) {
            is MainVehicleEditAction.Close -> close(action.vehicleType)
            is MainVehicleEditAction.NavigateToDetails -> showDetailsFragment()
            is MainVehicleEditAction.NavigateToMeasurement ->
                showMeasurementFragment(action.lengthUnits)
            is MainVehicleEditAction.ShowSetupParamsToController ->
                showSendParamToAsbDialog(action.asbInstallationEntity)
            is MainVehicleEditAction.ShowErrorCenterOffsetWithReverse -> {
                // This case is reported through a snackbar whose action leads the user to the
                // details page.
                val message =
                    getString(R.string.asb_vehicle_implement_center_offset_with_reverse_error)
                showSnackBarError(message)
            }
            is MainVehicleEditAction.ShowTotalWidthRecalculatedSnackBar ->
                showWidthRecalculationSnackBar()
            is MainVehicleEditAction.ApplyNewDefSectionWidth ->
                showNewDefSectionWidthDialog(action.value)
            is MainVehicleEditAction.ShowError -> Toast.makeText(
                requireContext(),
                requireContext().getString(action.error),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Unlike showWidthRecalculationSnackBar, this snackbar has a "change" action that jumps to the
     * details page by the same rule as NavigateToDetails.
     */
    private fun showSnackBarError(message: String): Snackbar {
        val snackbar = Snackbar.make(requireView(), message, Snackbar.LENGTH_SHORT)
        snackbar.setBackgroundTint(resources.getColor(R.color.color_dark_gray))
        snackbar.setTextColor(resources.getColor(R.color.color_white))
        snackbar.setActionTextColor(resources.getColor(R.color.color_yellow))
        snackbar.setAction(R.string.common_change) {
            showDetailsFragment()
        }
        snackbar.show()
        return snackbar
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, not only the first, so profiles are refreshed after returning from
        // another screen.
        sendEvent(MainVehicleEditEvent.ReloadProfiles)
    }

    override fun initialUISetup(
        binding: FragmentAsbVehicleEditMainBinding,
        savedInstanceState: Bundle?
    ) {
        with(binding) {
        toolbar.setNavigationOnClickListener {
            // Back does not navigate directly: the view model answers with a Close action, and
            // close decides whether to confirm.
            sendEvent(MainVehicleEditEvent.Close)
        }
        toolbar.setOnMenuItemClickListener {
            // Only the delete item opens a dialog; Delete is sent only after the user confirms.
            if (it.itemId == R.id.item_asb_delete) {
                showDeleteDialog(
                    viewModel.name,
                    R.string.asb_vehicle_delete_profile_question_format
                ) {
                    sendEvent(MainVehicleEditEvent.Delete)
                }
            }
            // Returns true for every menu item, so all clicks count as handled, including those
            // that do nothing.
            true
        }
        // The save button lives inside the action view of action_save; the safe calls mean no
        // listener is set if either view is missing.
        toolbar.menu.findItem(R.id.action_save).actionView?.findViewById<MaterialButton?>(
            R.id.btn_save
        )?.setOnClickListener {
            sendEvent(MainVehicleEditEvent.Save)
        }
        // Load is sent after the listeners are set, and the pager is only built when the resulting
        // Loaded state reaches render.
        sendEvent(MainVehicleEditEvent.Load)
    }
    }
    /**
     * Selects both the page order and the titles: profiles and just-machinery share measurements,
     * details, power-steer, and sections mode uses measurements, sections, details.
     */
    enum class ViewPagerMode{
        MACHINERY_WITH_PROFILES,
        JUST_MACHINERY,
        MACHINERY_WITH_SECTIONS,}
    private fun configureViewPagerWithTabs(
        binding: FragmentAsbVehicleEditMainBinding,
        state: MainVehicleEditState.Loaded
    ) = with(binding) {
        tabLayout.addTab(
            tabLayout.newTab().setCustomView(R.layout.tab_vehicle).setTag(TAG_GENERAL)
        )
        tabLayout.addTab(
            tabLayout.newTab().setCustomView(R.layout.tab_vehicle).setTag(TAG_MEASUREMENTS)
        )

        tabLayout.addTab(
            tabLayout.newTab().setCustomView(R.layout.tab_vehicle)
                .setTag(TAG_POWERSTEER_PROFILE)
        )
        tabLayout.addTab(
            tabLayout.newTab().setCustomView(R.layout.tab_vehicle)
                .setTag(TAG_SECTIONS)
        )
        // Power-steer wins over sections. For example, showPowerSteerTab true, the argument false
        // and showSectionTab true gives MACHINERY_WITH_SECTIONS.
        val viewPagerMode = when {
            (state.showPowerSteerTab && isNeedToShowPowerSteerFragment)-> ViewPagerMode.MACHINERY_WITH_PROFILES
           state.showSectionTab -> ViewPagerMode.MACHINERY_WITH_SECTIONS
            else -> ViewPagerMode.JUST_MACHINERY
        }
        currentViewPagerMode = viewPagerMode

         // Three pages when power-steer or sections apply, else two. JUST_MACHINERY therefore
         // shows only measurements and details, and position 2 is never requested.
         viewPager.adapter = PagerAdapter(
            this@MainVehicleEditFragment,
            if ((state.showPowerSteerTab && isNeedToShowPowerSteerFragment)|| state.showSectionTab) TABS_COUNT_WITH_POWERSTEER
            else TABS_COUNT,
        viewPagerMode
        )
        // Only showPowerSteerTab is checked here, not the navigation argument, so a portrait
        // screen can use MODE_AUTO even when no power-steer page was built.
        tabLayout.tabMode = if (requireContext().isPortrait() && state.showPowerSteerTab
        ) TabLayout.MODE_AUTO else TabLayout.MODE_FIXED
        // Titles must follow the same per-mode order as PagerAdapter.createFragment, or labels and
        // pages would disagree.
        TabLayoutMediator(tabLayout, viewPager) { tab: TabLayout.Tab, position: Int ->
            tab.text = when (viewPagerMode) {
                ViewPagerMode.MACHINERY_WITH_PROFILES,ViewPagerMode.JUST_MACHINERY -> { when (position) {
                    FIRST_POSITION -> getText(R.string.common_measurements)
                    SECOND_POSITION -> getText(R.string.common_details)
                    THIRD_POSITION -> getText(R.string.asb_powersteer_profile)
                    else -> null
                }}
                ViewPagerMode.MACHINERY_WITH_SECTIONS ->   when (position) {
                    FIRST_POSITION -> getText(R.string.common_measurements)
                    SECOND_POSITION -> getString(R.string.common_sections)
                    THIRD_POSITION -> getText(R.string.common_details)
                    else -> null
                }
            }
        }.attach()
    }

    /**
     * The title is empty while loading or failed and shows the vehicle name once loaded.
     */
    private fun updateViews(state: MainVehicleEditState): Unit = with(requireBinding()) {
        toolbar.title = when {
            state is MainVehicleEditState.Loading -> ""
            state is MainVehicleEditState.Failed -> ""
            state is MainVehicleEditState.Loaded -> state.vehicleDetailsEntity.name
            else -> throw NoWhenBranchMatchedException()
        }
        // The pager and tabs share one flag, so they are toggled together while loading or after a
        // failure.
        val isFailed = state is MainVehicleEditState.Failed
        val isLoading = state is MainVehicleEditState.Loading
        viewPager.setInvisible(isLoading || isFailed)
        tabLayout.setInvisible(isLoading || isFailed)
        // The progress bar gets the inverse of isLoading, so it follows loading only, not failure.
        progressBarLoad.setInvisible(!isLoading)
        // isSaving is false for any state other than Loaded. It swaps the save button with the
        // toolbar's own progress view.
        val isSaving = state is MainVehicleEditState.Loaded && state.isSaving
        toolbar.menu.findItem(R.id.action_save).actionView?.apply {
            findViewById<View>(R.id.btn_save).setInvisible(isSaving)
            findViewById<View>(R.id.progressBar).setInvisible(!isSaving)
        }
    }

    private fun showDetailsFragment() {
        // In MACHINERY_WITH_SECTIONS details is the third page; otherwise it is the second.
        val position = if (currentViewPagerMode == ViewPagerMode.MACHINERY_WITH_SECTIONS) {
            THIRD_POSITION
        } else {
            SECOND_POSITION
        }
        requireBinding().viewPager.setCurrentItem(position, true)
    }

    /**
     * Jumps to the measurements page first so the validation dialog opens over the page it refers
     * to.
     */
    private fun showMeasurementFragment(lengthUnits: LengthUnits) {
        requireBinding().viewPager.setCurrentItem(FIRST_POSITION, true)
        showValidationFailedDialog(lengthUnits)
    }

    /**
     * A null type navigates up at once. A non-null type first shows a lost-progress confirmation
     * titled for vehicle or implement.
     */
    private fun close(vehicleType: VehicleType?) {
        if (vehicleType == null) {
            findNavController().navigateUp()
        } else {
            // VEHICLE and COMBINE share one title and TRAILER has its own; the when covers every
            // VehicleType, so no else branch is needed.
            val entityName = when (vehicleType) {
                VehicleType.VEHICLE,
                VehicleType.COMBINE -> getString(R.string.asb_vehicle_editing_lost_progress_title)
                VehicleType.TRAILER -> getString(R.string.asb_implement_editing_lost_progress_title)
            }
            showExitLostProgressDialog(entityName) {
                findNavController().navigateUp()
            }
        }
    }

    /**
     * The callback is empty, so this fragment does nothing more when the close button is pressed.
     */
    private fun showValidationFailedDialog(lengthUnits: LengthUnits) =
        showErrorVehicleProfileValidationDataDialog(
            lengthUnits,
            getString(R.string.common_close)
        ) {}

    /**
     * Yes hands the entity to DialogProgressSettingsDialog with this fragment as its
     * SetupDialogOwner, and No leaves the screen through closeFragmentFromSetupDialog.
     */
    private fun showSendParamToAsbDialog(asbInstallationEntity: ASBInstallationEntity) =
        showInfoDialogConstructorWithImage(
            getString(R.string.asb_do_you_want_set_up_params),
            drawableRes = R.drawable.ic_asb_with_gear,
            btnYesTxt = getString(R.string.asb_setup_parameters),
            btnNoText = getString(R.string.common_close),
            onYesClick = {
                DialogProgressSettingsDialog.sendAsbInstallationToDevice(
                    this,
                    asbInstallationEntity
                )
            },
            onNoClick = {
                closeFragmentFromSetupDialog()
            }
        )

    /**
     * Passing null skips the lost-progress confirmation, so closing from the setup dialog
     * navigates up immediately.
     */
    override fun closeFragmentFromSetupDialog() {
        close(null)
    }

    /**
     * Informational only: no action button is set, unlike showSnackBarError.
     */
    private fun showWidthRecalculationSnackBar() {
        val snackbar = Snackbar.make(
            /* view = */
            requireView(),

            getString(
                /* resId = */
                R.string.asb_vehicle_total_width_recalculating
            ),
            /* duration = */
            Snackbar.LENGTH_SHORT
        )

        snackbar.setBackgroundTint(
            ContextCompat.getColor(
                /* context = */
                requireContext(),

                /* id = */
                R.color.color_dark_gray
            )
        )

        snackbar.setTextColor(
            ContextCompat.getColor(
                /* context = */
                requireContext(),
                /* id = */
                R.color.color_white
            )
        )

        snackbar.show()
    }

    /**
     * On Apply, value is sent as the new width for every section. Cancel has a null listener, so
     * it only dismisses.
     */
    private fun showNewDefSectionWidthDialog(value: Double) {
        AlertDialog.Builder(
            requireContext(),
            R.style.Theme_AppCompat_Light_Dialog_MinWidth
        )
            .setTitle(R.string.asb_vehicle_apply_def_section_width_question)
            .setMessage(R.string.asb_vehicle_unique_section_width_will_be_lost)
            .setNegativeButton(R.string.common_cancel, null)
            .setPositiveButton(R.string.asb_common_apply)
            { _, _ ->
                sendEvent(
                    MainVehicleEditEvent.EditSectionParameters.UpdateAllSectionsWidth(
                        value
                    )
                )
            }
            .show()
    }
        /**
         * Creates the child fragments by position; counts sets how many positions ViewPager2 asks
         * for, and viewPagerMode chooses which fragment fills each.
         */
        private class PagerAdapter( fragment: Fragment,private val counts: Int,private val viewPagerMode: ViewPagerMode) :
        FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int =counts

        /**
         * Any position past THIRD_POSITION throws, which counts (two or three) keeps from
         * happening.
         */
        override fun createFragment(position: Int): Fragment = when (viewPagerMode) {
            ViewPagerMode.MACHINERY_WITH_PROFILES, ViewPagerMode.JUST_MACHINERY -> {when (position) {
                FIRST_POSITION -> EditMeasurementsFragment()
                SECOND_POSITION -> EditDetailsFragment()
                THIRD_POSITION -> PowerSteerProfileFragment()
                else -> throw IllegalStateException()
            }
            }
            ViewPagerMode.MACHINERY_WITH_SECTIONS ->{ when (position) {
                FIRST_POSITION -> EditMeasurementsFragment()
                SECOND_POSITION -> EditSectionsFragment()
                THIRD_POSITION -> EditDetailsFragment()
                else -> throw IllegalStateException()
            }
            }
                }
    }

    /**
     * Positions are zero-based pager indexes shared by the adapter, the tab titles and the page
     * jumps; the two counts are the pager sizes.
     */
    companion object {
        const val FIRST_POSITION = 0
        const val SECOND_POSITION = 1
        const val THIRD_POSITION = 2
        const val TABS_COUNT_WITH_POWERSTEER = 3
        const val TABS_COUNT = 2
        /**
         * These tags are set only on the tabs added by hand in configureViewPagerWithTabs.
         */
        const val TAG_GENERAL = "general"
        const val TAG_MEASUREMENTS = "measurements"
        const val TAG_SECTIONS = "sections"
        const val TAG_POWERSTEER_PROFILE = "powersteer_profile"
    }
}
