/*
 * Tests the machinery list and vehicle set-up flows of the autosteer-connect screens against the
 * app's own database. Some tests take view models straight from Koin with parametersOf and drive
 * them with events. Others launch AsbConnectActivity on the Machinery graph and click through the
 * outer NavHostFragment, the set-up's inner nav host and the keyboard dialogs. State changes are
 * awaited with MainLooper.runUntil, and stored results are read back through use cases inside
 * runBlocking. Tests that need a controller call saveController first, others farmOrganization,
 * and stopKoin runs after each test.
 */
package com.lanvilin.asb_connect

import androidx.lifecycle.SavedStateHandle
import com.lanvilin.asb_connect.presentation.machinery.MachineryEvent
import com.lanvilin.asb_connect.presentation.machinery.MachineryViewModel
import com.lanvilin.asb_connect.presentation.machinery.VehicleSelectionMode
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.MainCreateVehicleEvent
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.MainCreateVehicleViewModel
import com.lanvilin.asb_connect.presentation.common.model.ProgressState
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleEvent
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.domain.usecase.vehicle.GetAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.GetVehicleDetailsEntityUseCase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import com.lanvilin.testing.MainLooper
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.alvorix.lanvilin.lanviLinSettings
import com.lanvilin.asb_connect.presentation.AsbConnectActivity
import com.lanvilin.asb_connect.presentation.NavigationGraph
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.summary.SavePowersteerProfileDialog
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.measurements.SetupKeyboardDialogFragment
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.measurements.VehicleMeasurementsFragment
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.VehicleStep
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import androidx.recyclerview.widget.RecyclerView
import com.lanvilin.domain.converter.LengthConverter
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.usecase.vehicle.UpsertVehicleDetailsUseCase
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.EditAsbInstallationEvent
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.EditAsbInstallationState
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.EditAsbInstallationViewModel
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.UpsertAsbInstallationType
import com.lanvilin.domain.entity.vehicle.ControllerPlacement
import com.lanvilin.domain.entity.vehicle.OffsetEntity
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.usecase.vehicle.UpsertAsbInstallationUseCase
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import android.widget.TextView
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.ShortVehicleStep
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.measurement.CreateKeyboardDialogFragment
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.EditAsbInstallationFragmentArgs
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.EditAsbInstallationKeyboardDialogFragment
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.ParameterType
import org.robolectric.android.controller.ActivityController

/** Machinery and vehicle set-up of the autosteer-connect screens, over the app's own database. */
@RunWith(RobolectricTestRunner::class)
class AsbMachineryTest {

    /**
     * Re-read from GlobalContext on each access, so no Koin instance is kept past the stopKoin
     * after a test.
     */
    private val koin get() = GlobalContext.get()

    @Test
    fun aNewlyCreatedVehicleIsListedInMachinery() {
        farmOrganization()
        // The parameters go, in order, to the view model's Koin definition; the SavedStateHandle
        // is new and empty, so no earlier step is restored.
        val create = koin.get<MainCreateVehicleViewModel> { parametersOf(false, SavedStateHandle()) }
        create.sendEvent(MainCreateVehicleEvent.UpdateDetails.Name("Orchard tractor"))
        create.sendEvent(MainCreateVehicleEvent.Save)
        // The id is 0 until the vehicle has been stored, so a non-zero id shows that Save
        // completed.
        assertTrue(MainLooper.runUntil { create.currentState.vehicleDetailsEntity.id != 0 })

        val machinery = koin.get<MachineryViewModel> { parametersOf(VehicleType.VEHICLE, VehicleSelectionMode.None) }
        machinery.sendEvent(MachineryEvent.Load)
        assertTrue(MainLooper.runUntil {
            // Loading again from a separate view model proves the vehicle was stored, not just
            // held in the creating view model's state.
            machinery.currentState.machineryList.any { it.vehicleDetails.name == "Orchard tractor" }
        })
    }

    @Test
    fun vehicleSetUpSavesTheControllerProfileUnderItsName() {
        // The set-up follows the connection of a controller.
        saveController()
        // A separate set-up view model obtained from Koin, with no fragment; Load must finish
        // before the name and profile events are sent.
        val setUp = koin.get<MainVehicleViewModel> { parametersOf(0, false) }
        setUp.sendEvent(MainVehicleEvent.Load)
        assertTrue(MainLooper.runUntil { setUp.currentState.loadProfileState == ProgressState.SUCCESS })
        setUp.sendEvent(MainVehicleEvent.UpdateDetails.Name("Combine"))
        setUp.sendEvent(MainVehicleEvent.SaveProfile("Roof antenna"))
        assertTrue(MainLooper.runUntil { setUp.currentState.saveProfileState == ProgressState.SUCCESS })

        // The installation id comes from the set-up view model. Its vehicleId then links to the
        // vehicle row, whose name is checked next.
        val saved = runBlocking { koin.get<GetAsbInstallationUseCase>()(setUp.installationId).getOrThrow() }
        assertEquals("Roof antenna", saved.profileName)
        val vehicle = runBlocking { koin.get<GetVehicleDetailsEntityUseCase>()(saved.vehicleId).getOrThrow() }
        assertEquals("Combine", vehicle.name)
    }

    @Test
    fun saveProfileDialogOnTheSummaryStepSavesTheProfileUnderTheTypedName() {
        saveController()
        val setUp = openVehicleSetUp()
        val inner = setUp.childFragmentManager.findFragmentById(R.id.fcv_vehicle_main_nav_host_controller) as NavHostFragment
        // Jumps straight to the summary step; continue on the outer set-up screen is what opens
        // the save dialog there.
        inner.navController.navigate(R.id.vehicleSummaryFragment)
        idle()
        setUp.requireView().findViewById<View>(R.id.btn_continue).performClick()
        idle()
        val summary = inner.childFragmentManager.primaryNavigationFragment!!
        // The dialog is looked up by its TAG in the summary fragment's own fragment manager, not
        // the activity's.
        val dialog = summary.childFragmentManager.findFragmentByTag(SavePowersteerProfileDialog.TAG) as SavePowersteerProfileDialog

        dialog.requireView().findViewById<EditText>(R.id.et_profile_name).setText("Front hitch")
        dialog.requireView().findViewById<View>(R.id.btn_save_profile).performClick()
        // The dialog is removed only once saving is done, so its absence is the signal for reading
        // the stored profile.
        assertTrue(MainLooper.runUntil { summary.childFragmentManager.findFragmentByTag(SavePowersteerProfileDialog.TAG) == null })

        val viewModel = setUp.getViewModel<MainVehicleViewModel>()
        val saved = runBlocking { koin.get<GetAsbInstallationUseCase>()(viewModel.installationId).getOrThrow() }
        assertEquals("Front hitch", saved.profileName)
    }

    @Test
    fun customKeyboardEntersTheWheelBaseOfTheVehicleBeingSetUp() {
        saveController()
        val setUp = openVehicleSetUp()
        val viewModel = setUp.getViewModel<MainVehicleViewModel>()
        val inner = setUp.childFragmentManager.findFragmentById(R.id.fcv_vehicle_main_nav_host_controller) as NavHostFragment
        assertTrue(MainLooper.runUntil { viewModel.currentState.loadProfileState == ProgressState.SUCCESS })
        // Brand and model, as the details step's fields send them
        viewModel.sendEvent(MainVehicleEvent.UpdateDetails.Brand("Fendt", false))
        assertTrue(MainLooper.runUntil { viewModel.currentState.vehicleDetailsEntity.brand == "Fendt" })
        viewModel.sendEvent(MainVehicleEvent.UpdateDetails.Model("724", false))
        assertTrue(MainLooper.runUntil { viewModel.currentState.vehicleDetailsEntity.model == "724" })
        val next = setUp.requireView().findViewById<View>(R.id.btn_continue)
        next.performClick()
        assertTrue(MainLooper.runUntil { viewModel.currentState.vehicleStep is VehicleStep.CreateVehicle })
        idle()
        // For a VEHICLE the next step is controller placement. Continue is only enabled there once
        // the set-up has its installation, hence the second condition.
        next.performClick()
        // On past the controller placement (roof) once the set-up has its installation
        assertTrue("${viewModel.currentState.vehicleStep} ${viewModel.currentState.asbInstallationEntity.controllerPlacement}",
            MainLooper.runUntil { viewModel.currentState.vehicleStep is VehicleStep.ControllerPlacement && viewModel.currentState.isContinueEnable })
        idle()
        next.performClick()
        assertTrue("${viewModel.currentState.vehicleStep}", MainLooper.runUntil { viewModel.currentState.vehicleStep is VehicleStep.Parameters.WheelBase })
        idle()
        // The wheel-base step's fragment is the inner host's primary fragment once the step state
        // has changed and the looper has idled.
        val measurements = inner.childFragmentManager.primaryNavigationFragment as VehicleMeasurementsFragment

        measurements.requireView().findViewById<View>(R.id.et_value).performClick()
        idle()
        val keyboard = measurements.childFragmentManager.findFragmentByTag(SetupKeyboardDialogFragment.TAG) as SetupKeyboardDialogFragment
        // Digits 2, 8 and 5 typed in that order give 285, so saving should set wheelBase to 285.0.
        listOf(R.id.btn_two, R.id.btn_eight, R.id.btn_five).forEach { keyboard.requireView().findViewById<View>(it).performClick() }
        keyboard.requireView().findViewById<View>(R.id.btn_save).performClick()

        assertTrue(MainLooper.runUntil { viewModel.currentState.vehicleDetailsEntity.wheelBase == 285.0 })
        // A valid wheel base must also re-enable continue for the next step.
        assertTrue(viewModel.currentState.isContinueEnable)
    }

    @Test
    fun theCreationKeyboardTakesTheWheelAngleAsAnAngleLikeTheInlineInput() {
        farmOrganization()
        val host = openMachinery()
        host.navController.navigate(R.id.mainCreateVehicleFragment)
        idle()
        val create = host.childFragmentManager.primaryNavigationFragment!!
        val viewModel = create.getViewModel<MainCreateVehicleViewModel>()
        val inner = create.childFragmentManager.findFragmentById(R.id.fcv_vehicle_main_nav_host_controller) as NavHostFragment
        // Both the inner navigation and the view-model step are set, so the fragment and the state
        // agree on the wheel-angle step.
        inner.navController.navigate(R.id.shortVehicleMeasurementsFragment)
        viewModel.sendEvent(MainCreateVehicleEvent.MoveTo.Step(ShortVehicleStep.VehicleMeasurements.WheelAngle(VehicleType.VEHICLE)))
        idle()
        val measurements = inner.childFragmentManager.primaryNavigationFragment!!

        measurements.requireView().findViewById<View>(R.id.et_value).performClick()
        idle()
        val keyboard = measurements.childFragmentManager.findFragmentByTag(CreateKeyboardDialogFragment.TAG) as CreateKeyboardDialogFragment
        // An angle takes two digits, so the third is not added.
        listOf(R.id.btn_one, R.id.btn_two, R.id.btn_three).forEach { keyboard.requireView().findViewById<View>(it).performClick() }
        keyboard.requireView().findViewById<View>(R.id.btn_save).performClick()

        assertTrue(MainLooper.runUntil { viewModel.currentState.vehicleDetailsEntity.averageWheelAngle == 12.0 })
    }

    @Test
    fun theVehicleCreationFlowKeepsItsStepAfterTheScreenIsRecreated() {
        farmOrganization()
        val screen = machineryScreen()
        hostOf(screen).navController.navigate(R.id.mainCreateVehicleFragment)
        idle()

        // recreate replaces the activity instance, so hostOf is called again afterwards:
        // screen.get() then returns the new activity's host.
        screen.recreate()
        idle()
        val create = hostOf(screen).childFragmentManager.primaryNavigationFragment!!
        val inner = create.childFragmentManager.findFragmentById(R.id.fcv_vehicle_main_nav_host_controller) as NavHostFragment
        // The flow must come back on its first step, the vehicle type, rather than start over with
        // no destination.
        assertEquals(R.id.shortVehicleCreateTypeFragment, inner.navController.currentDestination?.id)
    }

    @Test
    fun editingAVehicleWithACalibratedWheelAngleAsksFirstAndThenOpensItsEditScreen() {
        farmOrganization()
        val id = runBlocking {
            val vehicle = VehicleDetailsEntity.empty(VehicleType.VEHICLE, koin.get<LengthConverter>().getSystemLengthUnits())
            // A non-default angleCoefficient makes the vehicle count as calibrated, which is what
            // makes tapping it ask before editing. The returned id is compared with the navigation
            // argument below.
            koin.get<UpsertVehicleDetailsUseCase>()(vehicle.copy(name = "Calibrated tractor", angleCoefficient = 1.05)).getOrThrow()
        }
        val host = openMachinery()
        val list = host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<RecyclerView>(R.id.epoxy_recycle_view)
        assertTrue(MainLooper.runUntil { list.childCount > 0 })
        // Taps the first row's container; only one vehicle was stored, so that row is the
        // calibrated tractor.
        list.getChildAt(0).findViewById<View>(R.id.cl_container).performClick()
        assertTrue(MainLooper.runUntil { ShadowDialog.getLatestDialog()?.isShowing == true })

        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_yes).performClick()
        idle()
        assertEquals(R.id.mainVehicleEditFragment, host.navController.currentDestination?.id)
        // The edit screen must receive the stored vehicle's id in its vehicleId argument.
        assertEquals(id, host.navController.currentBackStackEntry?.arguments?.getInt("vehicleId"))
    }

    @Test
    fun aProfileNameTypedWhileTheEditedProfileIsCheckedIsTheOneSaved() {
        saveController()
        val setUp = koin.get<MainVehicleViewModel> { parametersOf(0, false) }
        setUp.sendEvent(MainVehicleEvent.Load)
        assertTrue(MainLooper.runUntil { setUp.currentState.loadProfileState == ProgressState.SUCCESS })
        setUp.sendEvent(MainVehicleEvent.UpdateDetails.Name("Combine"))
        setUp.sendEvent(MainVehicleEvent.SaveProfile("Roof antenna"))
        assertTrue(MainLooper.runUntil { setUp.currentState.saveProfileState == ProgressState.SUCCESS })
        val getProfile = koin.get<GetAsbInstallationUseCase>()
        val saved = runBlocking { getProfile(setUp.installationId).getOrThrow() }
        runBlocking {
            // The stored profile gets explicit placement, height and offsets so that the edit
            // screen loads a complete profile.
            koin.get<UpsertAsbInstallationUseCase>()(saved.copy(
                controllerPlacement = ControllerPlacement.ROOF,
                positionHeight = 200.0,
                leftOffset = OffsetEntity(OffsetPosition.CENTER, 0.0),
                frontOffset = OffsetEntity(OffsetPosition.LEFT, 150.0),
            )).getOrThrow()
            // No controller to offer the parameters to: the edit saves straight away.
            koin.get<SelrivelDevicesRepository>().reset()
        }

        // Edit mode on the stored profile's id; the edit view model is taken from Koin without a
        // fragment.
        val edit = koin.get<EditAsbInstallationViewModel> { parametersOf(UpsertAsbInstallationType.Edit(saved.id), VehicleType.VEHICLE) }
        edit.sendEvent(EditAsbInstallationEvent.Load)
        assertTrue(MainLooper.runUntil { edit.currentState is EditAsbInstallationState.Loaded })
        // Save is sent before the name change on purpose. The name arrives while the save is still
        // in progress, and the stored profile must end with "Front hitch".
        edit.sendEvent(EditAsbInstallationEvent.Save)
        edit.sendEvent(EditAsbInstallationEvent.Measurements.UpdateProfileName("Front hitch"))

        // Polls the database rather than view-model state, because the assertion is about what was
        // stored.
        assertTrue(MainLooper.runUntil { runBlocking { getProfile(saved.id).getOrThrow() }.profileName == "Front hitch" })
    }

    @Test
    fun theInstallationKeyboardDialogLeavesAHeightNotYetEnteredEmptyLikeTheInlineKeyboard() {
        farmOrganization()
        val host = openMachinery()
        // Create mode with ROOF placement, passed as a bundle so the fragment reads its arguments
        // as it would after a navigate call.
        val args = EditAsbInstallationFragmentArgs(UpsertAsbInstallationType.Create(1, ControllerPlacement.ROOF), VehicleType.VEHICLE.name)
        host.navController.navigate(R.id.editAsbInstallationFragment, args.toBundle())
        idle()
        val edit = host.childFragmentManager.primaryNavigationFragment!!
        val viewModel = edit.getViewModel<EditAsbInstallationViewModel>()
        assertTrue(MainLooper.runUntil { viewModel.currentState is EditAsbInstallationState.Loaded })
        viewModel.sendEvent(EditAsbInstallationEvent.Measurements.UpdateSelectedItem(ParameterType.HEIGHT))
        // The keyboard shows the value of the selected parameter, so HEIGHT must be selected
        // before the dialog opens.
        assertTrue(MainLooper.runUntil { (viewModel.currentState as EditAsbInstallationState.Loaded).selectedType == ParameterType.HEIGHT })

        EditAsbInstallationKeyboardDialogFragment.show(edit.childFragmentManager)
        idle()
        val keyboard = edit.childFragmentManager.findFragmentByTag(EditAsbInstallationKeyboardDialogFragment.TAG) as EditAsbInstallationKeyboardDialogFragment
        // No height has been entered, so the keyboard starts blank rather than showing a number.
        assertEquals("", keyboard.requireView().findViewById<TextView>(R.id.tv_value).text.toString())
    }

    @Test
    fun goingBackFromTheWheelBaseOfACombineReturnsToItsDetailsStep() {
        saveController()
        val setUp = openVehicleSetUp()
        val viewModel = setUp.getViewModel<MainVehicleViewModel>()
        val inner = setUp.childFragmentManager.findFragmentById(R.id.fcv_vehicle_main_nav_host_controller) as NavHostFragment
        assertTrue(MainLooper.runUntil { viewModel.currentState.loadProfileState == ProgressState.SUCCESS })
        // Switching to COMBINE changes the step sequence: one continue from CreateVehicle goes
        // straight to WheelBase, with no controller-placement step between as in the VEHICLE test.
        viewModel.sendEvent(MainVehicleEvent.UpdateDetails.UpdateVehicleType(VehicleType.COMBINE))
        viewModel.sendEvent(MainVehicleEvent.UpdateDetails.Brand("Claas", false))
        viewModel.sendEvent(MainVehicleEvent.UpdateDetails.Model("Lexion", false))
        assertTrue(MainLooper.runUntil { viewModel.currentState.vehicleDetailsEntity.model == "Lexion" })
        val next = setUp.requireView().findViewById<View>(R.id.btn_continue)
        next.performClick()
        assertTrue(MainLooper.runUntil { viewModel.currentState.vehicleStep is VehicleStep.CreateVehicle })
        idle()
        next.performClick()
        assertTrue(MainLooper.runUntil { viewModel.currentState.vehicleStep is VehicleStep.Parameters.WheelBase })
        idle()

        // Going back is sent as an event, not a system back press; the inner host must follow the
        // state to the parameters fragment.
        viewModel.sendEvent(MainVehicleEvent.MoveTo.PreviousStep)
        assertTrue(MainLooper.runUntil { viewModel.currentState.vehicleStep is VehicleStep.CreateVehicle })
        idle()
        // Still added means going back did not pop the whole set-up off the outer host.
        assertTrue(setUp.isAdded)
        assertEquals(R.id.vehicleCreateParamsFragment, inner.navController.currentDestination?.id)
    }

    /** Opens the machinery screen and, from it, the vehicle set-up. */
    private fun openVehicleSetUp(): Fragment {
        // Opened from the machinery screen so that the set-up sits on the outer back stack as it
        // does in the app.
        val host = openMachinery()
        host.navController.navigate(R.id.mainVehicleFragment)
        idle()
        return host.childFragmentManager.primaryNavigationFragment!!
    }

    /** Opens the vehicles' machinery screen as the record-keeping screen opens it. */
    private fun openMachinery(): NavHostFragment = hostOf(machineryScreen())

    /** The machinery screen's activity, kept so that a test can recreate it as a rotation does. */
    private fun machineryScreen(): ActivityController<AsbConnectActivity> {
        // Same activity as the dashboard tests, with KEY_TYPE set to the Machinery graph and a
        // vehicleType extra for that screen.
        val intent = Intent(RuntimeEnvironment.getApplication(), AsbConnectActivity::class.java)
            .putExtra(AsbConnectActivity.ACTIVITY_LOCALE, lanviLinSettings.getAppLocalization())
            .putExtra(AsbConnectActivity.KEY_TYPE, NavigationGraph.Machinery)
            .putExtra("vehicleType", VehicleType.VEHICLE)
        // The ActivityController is returned, not the activity, so tests can call recreate on it.
        val screen = Robolectric.buildActivity(AsbConnectActivity::class.java, intent).setup()
        idle()
        return screen
    }

    /**
     * Looks up the host again on every call, so it reads the current activity after a recreate.
     */
    private fun hostOf(screen: ActivityController<AsbConnectActivity>) =
        screen.get().supportFragmentManager.findFragmentById(R.id.fcv_parent_host_fragment) as NavHostFragment

    /**
     * Runs every task already queued on the paused main looper, so posted navigation and fragment
     * transactions are done before the next lookup.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Stops the Koin instance after each test so the next test starts a new one.
     */
    @After
    fun stopTheAppsKoin() = stopKoin()
}
