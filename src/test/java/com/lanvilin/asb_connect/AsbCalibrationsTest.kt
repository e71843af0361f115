/*
 * Each test that needs a device builds a ControllerStandIn from a settings map and optional
 * command replies; connect stores it and saves it as the active device. The tests take view models
 * and use cases from Koin and drive them with events. They pump the main looper until a state or
 * action shows the outcome, then read results from the controller's settings and writes, or back
 * from the app's stores. createProfile makes a vehicle with an active roof installation.
 * firstAction collects a view model's action flow around one step. tearDown closes the controller
 * and stops Koin, so every test starts with a new container.
 */
package com.lanvilin.asb_connect

import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.lanvilin.asb_connect.presentation.AsbConnectActivity
import com.lanvilin.asb_connect.presentation.NavigationGraph
import com.lanvilin.asb_connect.presentation.asb_adjustment.AdjustmentAction
import com.lanvilin.asb_connect.presentation.asb_adjustment.AdjustmentEvent
import com.lanvilin.asb_connect.presentation.asb_adjustment.AdjustmentState
import com.lanvilin.asb_connect.presentation.asb_adjustment.AsbAdjustmentViewModel
import com.lanvilin.domain.entity.steer_ajustment.AlgorithmType
import com.lanvilin.domain.usecase.steer_ajustment.GetAsbAdjustmentPresetsUseCase
import com.lanvilin.domain.usecase.steer_ajustment.GetImplementCoefficientUseCase
import androidx.lifecycle.SavedStateHandle
import org.koin.core.parameter.parametersOf
import com.lanvilin.asb_connect.presentation.calibration_turn_angle.asymmetricity_dialog.WheelCoeffDialogEvent
import com.lanvilin.asb_connect.presentation.calibration_turn_angle.asymmetricity_dialog.WheelCoeffDialogState
import com.lanvilin.asb_connect.presentation.calibration_turn_angle.asymmetricity_dialog.WheelCoeffDialogViewModel
import com.lanvilin.asb_connect.presentation.calibration_turn_angle.wheel_angle_dialog.WheelAngleDialogEvent
import com.lanvilin.asb_connect.presentation.calibration_turn_angle.wheel_angle_dialog.WheelAngleDialogFragment
import com.lanvilin.asb_connect.presentation.calibration_turn_angle.wheel_angle_dialog.WheelAngleDialogState
import com.lanvilin.asb_connect.presentation.calibration_turn_angle.wheel_angle_dialog.WheelAngleDialogViewModel
import com.lanvilin.domain.converter.LengthConverter
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.domain.usecase.vehicle.GetVehicleDetailsEntityUseCase
import com.lanvilin.domain.usecase.vehicle.UpsertVehicleDetailsUseCase
import com.lanvilin.asb_connect.presentation.bearing_calibration.BearingCalibrationEvent
import com.lanvilin.asb_connect.presentation.bearing_calibration.BearingCalibrationViewModel
import com.lanvilin.asb_connect.presentation.bearing_calibration.BearingState
import com.lanvilin.domain.entity.vehicle.ControllerPlacement
import com.lanvilin.domain.usecase.vehicle.CreateAsbInstallation
import com.lanvilin.domain.usecase.vehicle.CreateNewAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.GetAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.UpsertVehicleDataUseCase
import com.lanvilin.domain.usecase.vehicle.VehicleEntitiesWrapper
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import com.lanvilin.asb_connect.presentation.steering_calibration.SteeringCalibrationEvent
import com.lanvilin.asb_connect.presentation.steering_calibration.SteeringCalibrationViewModel
import com.lanvilin.asb_connect.presentation.steering_calibration.SteeringState
import com.lanvilin.asb_connect.presentation.wheel_override.edit.ManualWheelOverrideFragment
import com.lanvilin.asb_connect.presentation.wheel_override.edit.WheelOverrideSaveFragmentDialog
import com.lanvilin.asb_connect.presentation.wheel_override.load.WheelOverrideLoadAction
import com.lanvilin.asb_connect.presentation.wheel_override.load.WheelOverrideLoadEvent
import com.lanvilin.asb_connect.presentation.wheel_override.load.WheelOverrideLoadViewModel
import com.lanvilin.testing.MainLooper
import com.alvorix.lanvilin.R as AppR
import com.alvorix.lanvilin.synchronize.document_sync.StorageImpl
import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.lanvilin.domain.entity.steer_ajustment.ASBAdjustmentEntity
import com.lanvilin.domain.usecase.steer_ajustment.UpsertAsbAdjustmentUseCase
import com.lanvilin.gps_guidance.ui.settings.steering_params.fuzzy.SteeringFuzzyParamsViewModel
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The calibration and adjustment screens against a controller stand-in on this machine, saved as
 * the active device the way the connection flow saves it.
 */
@RunWith(RobolectricTestRunner::class)
class AsbCalibrationsTest {

    /**
     * A getter, so each access reaches the container of the current test's application rather than
     * one kept from an earlier test.
     */
    private val koin get() = GlobalContext.get()
    /**
     * Kept so that tearDown can close it; it stays null in tests that only call saveController.
     */
    private var controller: ControllerStandIn? = null

    /** Starts the controller stand-in and makes it the app's active device. */
    private fun connect(settings: Map<String, Any>, commands: Map<String, (JsonElement) -> JsonElement> = emptyMap()) =
        ControllerStandIn(settings, commands).also { controller = it; saveController() }

    @Test
    fun wheelOverrideIsReadFromTheMotorAndTheSaveDialogShowsUntilTheNewValueIsApplied() {
        // An overcurrent of 35 is the value the load must pass on to the edit screen.
        val device = connect(mapOf("ctr_mode" to 2, "overcurrent" to 35, "read_cfg" to 0, "apply_cfg" to 0))

        val load = koin.get<WheelOverrideLoadViewModel>()
        // firstAction starts collecting before the Load event is sent, so an action sent at once
        // is not lost.
        val loaded = firstAction(load.action) { load.sendEvent(WheelOverrideLoadEvent.Load) }
        assertEquals(WheelOverrideLoadAction.GoToEditScreen(35), loaded)

        // The intent opens AsbConnectActivity straight at the manual override screen, with 35 as
        // its starting value.
        val intent = Intent(RuntimeEnvironment.getApplication(), AsbConnectActivity::class.java)
            .putExtra(AsbConnectActivity.KEY_TYPE, NavigationGraph.ManualWheelOverride)
            .putExtra(ManualWheelOverrideFragment.WHEEL_OVERRIDE_VALUE, 35)
        val activity = Robolectric.buildActivity(AsbConnectActivity::class.java, intent).setup().get()
        // The screen is the primary navigation fragment in the child manager of the nav host.
        val host = activity.supportFragmentManager.findFragmentById(R.id.fcv_parent_host_fragment) as NavHostFragment
        val screen = host.childFragmentManager.primaryNavigationFragment as ManualWheelOverrideFragment
        val plus = screen.requireView().findViewById<View>(R.id.fab_adjust_plus)
        repeat(2) { // a tap on +: the step comes on the press, the value goes to the screen on release
            // Two taps raise 35 by one step each, to the 37 checked on the device at the end.
            plus.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
            // Idling between the press and the release lets the step posted on the press run
            // first.
            idle()
            plus.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        }
        // Advancing the looper clock by one second runs delayed posts, so the new value reaches
        // the screen before Set is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        screen.requireView().findViewById<View>(R.id.btn_set).performClick()
        idle()

        // The save dialog must be present right after Set; the next line waits for it to close,
        // and by then the device must hold 37.
        assertNotNull(screen.childFragmentManager.findFragmentByTag(WheelOverrideSaveFragmentDialog.TAG))
        assertTrue(MainLooper.runUntil(30) { screen.childFragmentManager.findFragmentByTag(WheelOverrideSaveFragmentDialog.TAG) == null })
        assertEquals(JsonPrimitive(37), device.settings["overcurrent"])
    }

    @Test
    fun asbAdjustmentReadsTheFuzzyTuningFromTheDeviceAndSavesANewPresetToDeviceAndApp() {
        val fuzzy = listOf("fuzzy_o_low", "fuzzy_o_high", "fuzzy_d_zero", "fuzzy_d_near", "fuzzy_d_far",
            "fuzzy_t_zero", "fuzzy_t_near", "fuzzy_t_far")
        // mapIndexed gives the eight keys 1.5, 2.5 and so on up to 8.5 in list order;
        // steer_algo_act 4 is the setting behind the algorithm type checked below.
        val device = connect(fuzzy.mapIndexed { i, key -> key to 1.5 + i }.toMap() + ("steer_algo_act" to 4))
        val viewModel = koin.get<AsbAdjustmentViewModel> { parametersOf(SavedStateHandle()) }

        viewModel.sendEvent(AdjustmentEvent.Load)
        assertTrue(MainLooper.runUntil { viewModel.currentState is AdjustmentState.Loaded })
        val read = (viewModel.currentState as AdjustmentState.Loaded).selectedAdjustment
        // outputLow, outputHigh and courseFar come from list indexes 0, 1 and 7 (fuzzy_o_low,
        // fuzzy_o_high and fuzzy_t_far), which hold 1.5, 2.5 and 8.5.
        assertEquals(listOf(1.5, 2.5, 8.5), listOf(read.outputLow, read.outputHigh, read.courseFar))
        assertEquals(AlgorithmType.AB_SDU_FUZZY_1, read.algorithmType)

        viewModel.sendEvent(AdjustmentEvent.CreateNew)
        val saved = firstAction(viewModel.action) {
            // Only the name and outputLow differ from what was read, so the device's fuzzy_o_low
            // must become 0.75.
            viewModel.sendEvent(AdjustmentEvent.Save(read.copy(name = "Wet field", outputLow = 0.75)))
        }
        assertEquals(AdjustmentAction.ShowSuccessDialog, saved)
        assertEquals(JsonPrimitive(0.75), device.settings["fuzzy_o_low"])
        viewModel.sendEvent(AdjustmentEvent.CreateNew) // a second new preset is kept beside the first
        firstAction(viewModel.action) { viewModel.sendEvent(AdjustmentEvent.Save(read.copy(name = "Dry field"))) }
        // getOrThrow makes a failed result fail the test instead of yielding an empty list.
        val presets = runBlocking { koin.get<GetAsbAdjustmentPresetsUseCase>()(Unit).getOrThrow() }
        assertTrue(presets.any { it.name == "Wet field" && it.outputLow == 0.75 } && presets.any { it.name == "Dry field" })
    }

    @Test
    fun implementCoefficientIsReadFromTheController() {
        // The setting is given as 3.0, yet the use case's result must equal the integer 3.
        connect(mapOf("implement_impact" to 3.0))

        val coefficient = runBlocking { koin.get<GetImplementCoefficientUseCase>()(Unit) }

        assertEquals(3, coefficient.getOrThrow())
    }

    @Test
    fun aNewAdjustmentPresetIsSyncedWithTheUriOfItsInstallation() {
        // No controller is started here; this test works only with the database and the sync
        // storage.
        saveController()
        val installation = createProfile()
        val app = RuntimeEnvironment.getApplication()
        val installationUri = SelriVelSpatiaDatabase.getInstance(app).asbInstallationDao().getUriById("asb_installation", installation.id)
        // The installation must already have a syncdoc uri, since the new adjustment is expected
        // to refer to it.
        assertTrue(installationUri!!.startsWith("syncdoc://"))

        runBlocking {
            koin.get<UpsertAsbAdjustmentUseCase>()(ASBAdjustmentEntity(asbInstallationId = installation.id, name = "Wet field",
                outputLow = 0.75, outputHigh = 2.5, distanceZero = 3.5, distanceNear = 4.5, distanceFar = 5.5,
                courseZero = 6.5, courseNear = 7.5, courseFar = 8.5)).getOrThrow()
        }
        // restore returns the stored sync documents; single requires exactly one of type
        // ASB_ADJUSTMENT.
        val created = StorageImpl(app).restore().single { it.type == "ASB_ADJUSTMENT" }
        // The adjustment refers to its installation by that uri, not by the local id.
        assertEquals(installationUri, created.json().getJSONObject("document").getString("asbInstallation"))
    }

    @Test
    fun fuzzyParametersAreNeitherSentNorReportedSetWhenTheControllerRefusesTheAlgorithm() {
        val fuzzy = listOf("fuzzy_o_low", "fuzzy_o_high", "fuzzy_d_zero", "fuzzy_d_near", "fuzzy_d_far",
            "fuzzy_t_zero", "fuzzy_t_near", "fuzzy_t_far")
        // Every fuzzy key starts at 1.5, and the reply "busy" to steer_algo_act is the refusal
        // under test.
        val device = connect(fuzzy.associateWith { 1.5 }, commands = mapOf("steer_algo_act" to { _ -> JsonPrimitive("busy") }))
        // This view model is built directly for the loopback address, not taken from Koin.
        val viewModel = SteeringFuzzyParamsViewModel("127.0.0.1")
        // The reading message must show before a change is tried, and it is compared again after
        // the attempt.
        assertTrue(MainLooper.runUntil { viewModel.message.value == AppR.string.fuzzy_get_params })

        viewModel.setParameter("fuzzy_o_low", "0.75")
        viewModel.setFuzzy()
        // Waits until the controller has received some write and progress has gone back to false,
        // meaning the attempt has ended.
        assertTrue(MainLooper.runUntil { device.writes.isNotEmpty() && viewModel.progress.value == false })

        assertEquals(AppR.string.fuzzy_get_params, viewModel.message.value)
        // fuzzy_o_low keeps its starting 1.5, so the 0.75 was never written.
        assertEquals(JsonPrimitive(1.5), device.settings["fuzzy_o_low"])
    }

    @Test
    fun turnAngleAsymmetryGoesToTheControllerAndIntoTheVehicleProfile() {
        // The starting values differ from those saved below, so any change on the device shows.
        val device = connect(mapOf("steer_asymmetry" to 1.0, "steer_deadband" to 0.0))
        val vehicleId = runBlocking {
            // An empty vehicle in the system's length units; the upsert returns the id used as the
            // Koin parameter below.
            val vehicle = VehicleDetailsEntity.empty(VehicleType.VEHICLE, koin.get<LengthConverter>().getSystemLengthUnits())
            koin.get<UpsertVehicleDetailsUseCase>()(vehicle.copy(name = "Sprayer tractor")).getOrThrow()
        }
        val viewModel = koin.get<WheelCoeffDialogViewModel> { parametersOf(vehicleId) }
        viewModel.sendEvent(WheelCoeffDialogEvent.LoadProfiles)
        assertTrue(MainLooper.runUntil { viewModel.currentState.vehicleDetailsEntity != null })

        // All three values must reach the vehicle; only the asymmetry and the deadband are checked
        // on the controller.
        viewModel.sendEvent(WheelCoeffDialogEvent.SaveCoeffs(steerScale = 1.2, asymmetricity = 0.85, deadband = 1.5))
        assertTrue(MainLooper.runUntil { viewModel.currentState.progressState == WheelCoeffDialogState.Progress.Success })

        assertEquals(JsonPrimitive(0.85), device.settings["steer_asymmetry"])
        assertEquals(JsonPrimitive(1.5), device.settings["steer_deadband"])
        val saved = runBlocking { koin.get<GetVehicleDetailsEntityUseCase>()(vehicleId).getOrThrow() }
        // assymetricCoef is spelled as the entity names it.
        assertEquals(listOf(1.2, 0.85, 1.5), listOf(saved.angleCoefficient, saved.assymetricCoef, saved.deadband))
    }

    @Test
    fun wheelAngleDialogSavesTheTurnRadiusOfTheNewAngle() {
        // No controller is started; the dialog works only with the stored profile.
        saveController()
        val installation = createProfile()
        runBlocking {
            val vehicle = koin.get<GetVehicleDetailsEntityUseCase>()(installation.vehicleId).getOrThrow()
            // A wheel base of 3.0 is the numerator of the turn radius checked below.
            koin.get<UpsertVehicleDetailsUseCase>()(vehicle.copy(wheelBase = 3.0)).getOrThrow()
        }
        val viewModel = koin.get<WheelAngleDialogViewModel> { parametersOf(installation.id) }
        viewModel.sendEvent(WheelAngleDialogEvent.LoadProfiles)
        assertTrue(MainLooper.runUntil { viewModel.currentState.vehicleDetailsEntity != null })

        viewModel.sendEvent(WheelAngleDialogEvent.SaveAngle(40.0))
        assertTrue(MainLooper.runUntil { viewModel.currentState.progressState == WheelAngleDialogState.Progress.Success })

        // 40° is scaled to 27° for the radius: 3 m / sin 27° ≈ 6.61 m (stored to the centimetre)
        val saved = runBlocking { koin.get<GetVehicleDetailsEntityUseCase>()(installation.vehicleId).getOrThrow() }
        // sin 27° ≈ 0.4540, so the expected radius is about 6.608; the 0.01 tolerance covers
        // rounding to centimetres.
        assertEquals(3.0 / Math.sin(Math.toRadians(27.0)), saved.minTurnRadius, 0.01)
    }

    @Test
    fun wheelAngleDialogShowsItsEmptyFieldInDegreesAndNotInLengthUnits() {
        saveController()
        val installation = createProfile()
        // Only the profile is needed: with no active controller the dashboard binds no device service.
        runBlocking { koin.get<SelrivelDevicesRepository>().reset() }
        // The dashboard is opened so that the dialog has a fragment to show from.
        val intent = Intent(RuntimeEnvironment.getApplication(), AsbConnectActivity::class.java)
            .putExtra(AsbConnectActivity.KEY_TYPE, NavigationGraph.Dashboard)
        val activity = Robolectric.buildActivity(AsbConnectActivity::class.java, intent).setup().get()
        idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.fcv_parent_host_fragment) as NavHostFragment
        val screen = host.childFragmentManager.primaryNavigationFragment!!
        // With the dashboard fragment as host, the dialog lands in that fragment's child manager,
        // where it is looked for below.
        WheelAngleDialogFragment.showWheelAngleDialog(screen, installation.id)
        idle()
        val dialog = screen.childFragmentManager.fragments.filterIsInstance<WheelAngleDialogFragment>().single().requireView()
        // The title holds the name createProfile gave the vehicle, so this shows the profile has
        // loaded.
        assertTrue(MainLooper.runUntil { dialog.findViewById<TextView>(R.id.tv_title).text.contains("Seeder tractor") })

        // With the units label hidden and the angle label shown, the empty field reads as degrees.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.tv_units).visibility)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.tv_angle).visibility)
    }

    @Test
    fun bearingCalibrationRunsOnTheControllerAndStoresItsYawInTheProfile() {
        val heading = mapOf("state" to JsonPrimitive("disabled"), "error" to JsonPrimitive(0))
        // ant_yaw 2.75 is the value expected as the installation's calibrationBearing at the end.
        connect(mapOf("heading_cal" to JsonObject(heading), "ant_roll" to 0.4, "ant_pitch" to -0.2, "ant_yaw" to 2.75),
            commands = mapOf("heading_cal" to { command -> JsonPrimitive(command.jsonObject["command"].toString()) }))
        val installation = createProfile()
        val viewModel = koin.get<BearingCalibrationViewModel> { parametersOf(installation.id) }
        viewModel.sendEvent(BearingCalibrationEvent.LoadInfo)
        assertTrue(MainLooper.runUntil { viewModel.currentState.vehicle != null })

        viewModel.sendEvent(BearingCalibrationEvent.Proceed)
        assertTrue(MainLooper.runUntil(30) { viewModel.currentState.progressState == BearingState.ProgressState.Success })

        val saved = runBlocking { koin.get<GetAsbInstallationUseCase>()(installation.id).getOrThrow() }
        // The bearing stored in the installation equals the controller's ant_yaw.
        assertEquals(2.75, saved.calibrationBearing!!, 1e-9)
    }

    @Test
    fun steeringCalibrationStoresTheControllersScaleAndAsymmetryInTheVehicle() {
        // The status reports state 3, error 0 and two left and two right turns, each wrapped as a
        // JsonPrimitive.
        val status = mapOf("state" to 3, "error" to 0, "Lturns" to 2, "Rturns" to 2).mapValues { JsonPrimitive(it.value) }
        connect(mapOf("steering_cal" to JsonObject(status), "steer_asymmetry" to 0.93, "steer_scale" to 1.07, "steer_maxangle" to 35.0),
            commands = mapOf("steering_cal" to { _ -> JsonPrimitive("OK") }))
        val installation = createProfile()
        val viewModel = koin.get<SteeringCalibrationViewModel> { parametersOf(installation.id) }
        viewModel.sendEvent(SteeringCalibrationEvent.LoadInfo)
        assertTrue(MainLooper.runUntil { viewModel.currentState.vehicle != null })

        viewModel.sendEvent(SteeringCalibrationEvent.Proceed)
        assertTrue(MainLooper.runUntil(30) { viewModel.currentState.progressState == SteeringState.ProgressState.Success })

        val vehicle = runBlocking { koin.get<GetVehicleDetailsEntityUseCase>()(installation.vehicleId).getOrThrow() }
        // angleCoefficient must hold steer_scale (1.07) and assymetricCoef must hold
        // steer_asymmetry (0.93).
        assertEquals(listOf(1.07, 0.93), listOf(vehicle.angleCoefficient, vehicle.assymetricCoef))
    }

    /** A vehicle with a controller profile, as the vehicle set-up saves them. */
    private fun createProfile() = runBlocking {
        // The vehicle is named "Seeder tractor", the title the wheel angle dialog test waits for.
        val vehicle = VehicleDetailsEntity.empty(VehicleType.VEHICLE, koin.get<LengthConverter>().getSystemLengthUnits())
        val created = koin.get<CreateNewAsbInstallationUseCase>()(CreateAsbInstallation.Active(ControllerPlacement.ROOF, false)).getOrThrow()
        // The vehicle and its new installation are saved together; the tests read id and vehicleId
        // from the returned value.
        koin.get<UpsertVehicleDataUseCase>()(VehicleEntitiesWrapper(vehicle.copy(name = "Seeder tractor"), created)).getOrThrow()
    }

    /** The first single action the view model sends once the step runs. */
    private fun <A> firstAction(actions: Flow<A>, step: () -> Unit): A {
        // A concurrent list, read by the wait below while the collector may be adding to it.
        val seen = CopyOnWriteArrayList<A>()
        val collector = MainScope().launch { actions.collect { seen.add(it) } }
        // Idling lets the launched collector begin collecting before the step runs; otherwise an
        // action emitted first could be missed.
        idle()
        step()
        assertTrue(MainLooper.runUntil(30) { seen.isNotEmpty() })
        // Cancelling stops the collection; only the first action is returned, even if more
        // arrived.
        collector.cancel()
        return seen[0]
    }

    /**
     * Runs every task already due on the main looper without advancing its clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun tearDown() {
        // The controller is null in tests that never called connect.
        controller?.close()
        stopKoin()
    }
}
