package com.lanvilin.asb_connect

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.alvorix.lanvilin.lanviLinSettings
import com.lanvilin.asb_connect.presentation.AsbConnectActivity
import com.lanvilin.asb_connect.presentation.NavigationGraph
import com.lanvilin.asb_connect.presentation.calibration_tilt.CalibrationFragment
import com.lanvilin.asb_connect.presentation.calibration_tilt.CalibrationViewModel
import com.lanvilin.asb_connect.presentation.calibration_tilt.contract.Step
import com.lanvilin.asb_connect.presentation.calibration_tilt.contract.StepProgress
import com.lanvilin.asb_connect.presentation.calibration_turn_angle.CalibrationTurnAngleState.ProgressState
import com.lanvilin.asb_connect.presentation.calibration_turn_angle.CalibrationTurnAngleViewModel
import com.lanvilin.asb_connect.presentation.connection.ConnectionFragment
import com.lanvilin.asb_connect.presentation.connection.ConnectionFragmentArgs
import com.lanvilin.asb_connect.presentation.connection.ConnectionViewModel
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionEvent
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardFragmentDirections
import com.lanvilin.asb_connect.presentation.equipment_selector.EquipmentSelectorFragment
import com.lanvilin.asb_connect.presentation.equipment_selector.EquipmentSelectorFragmentDirections
import com.lanvilin.asb_connect.presentation.equipment_selector.EquipmentSelectorViewModel
import com.lanvilin.asb_connect.presentation.equipment_selector.EquipmentState
import com.lanvilin.asb_connect.presentation.ntrip_providers.NtripProvidersFragment
import com.lanvilin.asb_connect.presentation.ntrip_providers.NtripProvidersState
import com.lanvilin.asb_connect.presentation.ntrip_providers.NtripProvidersViewModel
import com.lanvilin.asb_connect.presentation.power_wheel.PowerWheelConnectionFragment
import com.lanvilin.asb_connect.presentation.power_wheel.PowerWheelConnectionViewModel
import com.lanvilin.asb_connect.presentation.power_wheel.PowerWheelState
import com.lanvilin.domain.entity.InternetSource
import com.lanvilin.domain.entity.connection.ConnectionStateEntity
import com.lanvilin.domain.entity.NtripProvidersSource
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentType
import com.lanvilin.domain.converter.LengthConverter
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.domain.entity.vehicle.ControllerPlacement
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.domain.usecase.vehicle.CreateAsbInstallation
import com.lanvilin.domain.usecase.vehicle.CreateNewAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.UpsertVehicleDataUseCase
import com.lanvilin.domain.usecase.vehicle.VehicleEntitiesWrapper
import com.lanvilin.gps_guidance.clickText
import com.lanvilin.testing.MainLooper
import com.lanvilin.testing.setDeviceId
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Screens that need the controller's live stream: the dashboard connects the saved controller through
 * the bound controller service, and the screen it opens works on that connection.
 */
@RunWith(RobolectricTestRunner::class)
class AsbLiveStreamTest {

    /**
     * A getter, not a stored value: GlobalContext is read again on every access, so no field keeps
     * a Koin instance across the stopKoin in tearDown.
     */
    private val koin get() = GlobalContext.get()
    private var controller: ControllerStandIn? = null
    /**
     * Assigned only by connect; a test that passes saved to ControllerSelectedEvent without
     * calling connect first fails with an uninitialized-property error.
     */
    private lateinit var saved: DeviceEntity.Receiver

    /**
     * Android binds the app's own service through its manifest entry and hands back what onBind returns;
     * a device has an id.
     */
    @Before
    fun actAsAndroidDoes() {
        // Set before any activity is built so the activity's bind reaches the real service;
        // tearDown clears it again so it does not leak into later tests in the same JVM.
        System.setProperty("robolectric.bindRealServices", "true")
        setDeviceId("tablet-asb")
    }

    /**
     * Calibration takes two clicks here: the first switches tilt compensation on in the controller
     * settings, and the second starts calibration step one.
     */
    @Test
    fun tiltCompensationTurnsTiltOnAndStartsStepOneOnTheConnectedController() {
        val device = connect(mapOf("imu_type" to "WM", "tilt_comp" to "off", "tilt_cal" to "idle"),
            commands = mapOf("tilt_cal" to { step -> step }))
        val installation = createProfile()
        // The two strings match the ROOF placement and the "Seeder tractor" name that
        // createProfile saves, and installation.id ties the screen to that saved profile.
        val screen = open(DevicesDashboardFragmentDirections.actionDevicesDashboardFragmentToCalibrationFragment(
            "Roof", "Seeder tractor", installation.id)) as CalibrationFragment
        val viewModel = screen.getViewModel<CalibrationViewModel>()
        val next = screen.requireView().findViewById<View>(R.id.btn_continue)

        next.performClick()
        assertTrue(MainLooper.runUntil(30) { device.settings["tilt_comp"] == JsonPrimitive("on") })
        next.performClick()
        // Looks for a write whose ECU object carries tilt_cal = 1. That is the start of step one,
        // which the next line also expects as IN_PROGRESS in the view model.
        assertTrue(MainLooper.runUntil(30) { device.writes.any { it["ECU"]?.jsonObject?.get("tilt_cal") == JsonPrimitive(1) } })
        assertEquals(Step.First(StepProgress.IN_PROGRESS), viewModel.currentState.currentStep)
    }

    @Test
    fun wheelAngleCalibrationReadsBothLocksAndSendsTheSteerScaleToTheConnectedController() {
        // Zero-valued status fields are supplied so that the screen has every status key to read.
        // The only value that changes during the test is position.
        val status = listOf("speed", "voltage", "current", "temperature", "fault_code", "electric_angle", "fw_ver")
        // The map plus operator lets later pairs override earlier ones, so position starts at the
        // left lock value of -10000 and the steer settings have known starting values.
        val device = connect(status.associateWith { "0" } + ("position" to "-10000") + ("steer_scale" to -0.05) + ("steer_maxangle" to 20.0))
        val installation = createProfile(averageWheelAngle = 30.0)
        val screen = open(DevicesDashboardFragmentDirections.actionDevicesDashboardFragmentToCalibrationTurnAngleFragment(installation.id))
        val viewModel = screen.getViewModel<CalibrationTurnAngleViewModel>()
        val next = screen.requireView().findViewById<View>(R.id.btn_continue)
        // The screen must first load the profile with averageWheelAngle 30. Clicking before that
        // would run the calibration without the angle the expected scale depends on.
        assertTrue(MainLooper.runUntil { viewModel.currentState.vehicleDetailsEntity != null })

        next.performClick()
        assertTrue(MainLooper.runUntil { viewModel.currentState.progressState is ProgressState.LeftAngle })
        next.performClick()
        assertTrue(MainLooper.runUntil(30) { viewModel.currentState.progressState is ProgressState.RightAngle })
        // The position moves from -10000 to 10000 between the left-lock and right-lock reads, so
        // the two reads give a span of 20000.
        device.settings["position"] = JsonPrimitive("10000")
        next.performClick()

        assertTrue(MainLooper.runUntil(30) { viewModel.currentState.progressState is ProgressState.Success })
        assertEquals(-55.555 * 30 / 20000, device.settings["steer_scale"]!!.jsonPrimitive.double, 1e-6)
        assertEquals(22.5, device.settings["steer_maxangle"]!!.jsonPrimitive.double, 1e-9)
    }

    /**
     * The controller's own NTRIP client settings (caster, port, mount point RTCM3, rtcm_src NTRIP)
     * should show up as the first provider, with source Antenna.
     */
    @Test
    fun ntripListShowsTheControllersOwnProviderWithTheRadioLinkItStreams() {
        // FB3: steering health with the radio link bit (2) set
        connect(mapOf("ntrip_cl_ip" to "caster.example", "ntrip_cl_port" to 2101, "ntrip_cl_mp" to "RTCM3",
            "ntrip_cl_aut" to "farm:secret", "rtcm_src" to "NTRIP"), sentences = listOf("\$PFB3,PS0001,-60,0,0,4*56"))
        // Two navigations in order: from the dashboard to the connection screen, then the
        // selector's action that carries POWER_STEER as the equipment type.
        val connection = open(DevicesDashboardFragmentDirections.actionDevicesDashboardFragmentToConnectionFragment(),
            EquipmentSelectorFragmentDirections.actionEquipmentSelectorFragmentToConnectionFragment(EquipmentType.POWER_STEER))
        val flow = connection.getViewModel<ConnectionViewModel>()
        // This list has one more ProceedToNextStepEvent than the power-wheel test's list. After
        // six events that test finds PowerWheelConnectionFragment, so the seventh event moves on
        // to the NTRIP provider list.
        val steps = listOf(ConnectionEvent.StepEvent.ProceedToNextStepEvent(),
            ConnectionEvent.StepEvent.SelectInternetSourceEvent(InternetSource.THIS_DEVICE),
            ConnectionEvent.StepEvent.ProceedToNextStepEvent(), ConnectionEvent.StepEvent.ProceedToNextStepEvent(),
            ConnectionEvent.StepEvent.ControllerSelectedEvent(saved), ConnectionEvent.StepEvent.ProceedToNextStepEvent(),
            ConnectionEvent.StepEvent.ProceedToNextStepEvent())
        // Idling after each event lets each step's navigation and state settle before the next
        // event is sent.
        steps.forEach { flow.sendEvent(it); idle() }
        // The connection flow keeps its own NavHostFragment inside the connection fragment; the
        // current step is that host's primary navigation fragment.
        val inner = connection.childFragmentManager.findFragmentById(R.id.fcv_main_nav_host_controller) as NavHostFragment
        val list = inner.childFragmentManager.primaryNavigationFragment as NtripProvidersFragment
        // The view model is fetched with the activity as owner, not the list fragment.
        val viewModel = list.requireActivity().getViewModel<NtripProvidersViewModel>()

        // The message argument prints the last state if Loaded is never reached, which shows which
        // state the list stalled in.
        assertTrue("${viewModel.currentState}", MainLooper.runUntil(30) { viewModel.currentState is NtripProvidersState.Loaded })
        val loaded = viewModel.currentState as NtripProvidersState.Loaded
        assertEquals(NtripProvidersSource.Antenna, loaded.data.first().source)
        assertEquals("RTCM3", loaded.data.first().mountPoint)
        assertTrue(loaded.isRadioCircuitBoardPresent)
    }

    @Test
    fun powerWheelStepSucceedsOnceTheControllerReportsTheMotorReady() {
        // FB3: steering health with the motor-ready bit (1) set
        connect(emptyMap(), sentences = listOf("\$PFB3,PS0001,-60,0,0,2*50"))
        val connection = open(DevicesDashboardFragmentDirections.actionDevicesDashboardFragmentToConnectionFragment(),
            EquipmentSelectorFragmentDirections.actionEquipmentSelectorFragmentToConnectionFragment(EquipmentType.POWER_STEER))
        val flow = connection.getViewModel<ConnectionViewModel>()
        // These are the same first six steps as in the NTRIP test, stopping on the power-wheel
        // step.
        listOf(ConnectionEvent.StepEvent.ProceedToNextStepEvent(),
            ConnectionEvent.StepEvent.SelectInternetSourceEvent(InternetSource.THIS_DEVICE),
            ConnectionEvent.StepEvent.ProceedToNextStepEvent(), ConnectionEvent.StepEvent.ProceedToNextStepEvent(),
            ConnectionEvent.StepEvent.ControllerSelectedEvent(saved), ConnectionEvent.StepEvent.ProceedToNextStepEvent(),
        ).forEach { flow.sendEvent(it); idle() }
        val inner = connection.childFragmentManager.findFragmentById(R.id.fcv_main_nav_host_controller) as NavHostFragment
        val step = inner.childFragmentManager.primaryNavigationFragment
        // Checked before the cast on the next line so that a wrong step fails with the fragment's
        // name, not with a cast exception.
        assertTrue("$step", step is PowerWheelConnectionFragment)
        val viewModel = step!!.getViewModel<PowerWheelConnectionViewModel>()

        assertTrue("${viewModel.currentState}", MainLooper.runUntil(30) { viewModel.currentState == PowerWheelState.Success })
        assertTrue(step.requireView().findViewById<View>(R.id.tv_progress_wheel_connected).isShown)
    }

    @Test
    fun algorithmPromptOnTheDashboardSetsPurePursuitOnTheController() {
        // An older fuzzy algorithm on a controller whose ESP firmware can take the new one
        val fuzzy = listOf("o_low", "o_high", "d_zero", "d_near", "d_far", "t_zero", "t_near", "t_far").associate { "fuzzy_$it" to 1.0 }
        // Firmware status fields with fw_version "2.5.0+REL". Together with steer_algo_act 4, they
        // are what the dashboard checks before it offers the newer algorithm.
        val firmware = mapOf("status" to 0, "compile_time" to "12:00:00", "compile_date" to "Dec 1 2026",
            "fw_version" to "2.5.0+REL", "partition_name" to "ota_0")
        val device = connect(fuzzy + firmware + ("steer_algo_act" to 4))
        val activity = dashboard().requireActivity()
        val title = activity.getString(R.string.asb_algorithm_set_up_congrats)
        // A lambda, so that each poll searches the dialogs again. It takes the last dialog that is
        // still showing and whose title text equals the congratulation string, skipping other
        // dialogs.
        val prompt = { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<TextView>(R.id.tv_title)?.text?.toString() == title } }
        assertTrue(MainLooper.runUntil(30) { prompt() != null })

        prompt()!!.findViewById<View>(R.id.btn_yes).performClick()
        assertTrue(MainLooper.runUntil(30) { device.settings["steer_algo_act"] == JsonPrimitive(8) })
        // Exactly one write of steer_algo_act, with value 8, in all recorded writes. This catches
        // repeated or different algorithm writes as well as a missing one.
        assertEquals(listOf(JsonPrimitive(8)), device.writes.mapNotNull { it["ECU"]?.jsonObject?.get("steer_algo_act") })
    }

    @Test
    fun addEquipmentOpensTheSelectorAndContinueOpensTheConnectionForTheChosenEquipment() {
        val host = dashboard()
        // The button lives on the dashboard fragment, the host's current destination. Idling
        // afterwards lets the navigation to the selector complete.
        host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<View>(R.id.btn_add_equipment).performClick()
        idle()
        val selector = host.childFragmentManager.primaryNavigationFragment as EquipmentSelectorFragment
        val list = selector.requireView().findViewById<RecyclerView>(R.id.erv_recycler_view)
        // One row per EquipmentType value. Waiting for that count means the adapter is filled
        // before a row is clicked.
        assertTrue(MainLooper.runUntil { list.adapter?.itemCount == EquipmentType.values().size })
        // Each row fills the list's height: bring the L2 row into view.
        list.scrollToPosition(EquipmentType.L2.ordinal)
        // An exact 1000 by 2000 size gives the list real bounds to lay rows out in.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 2000)
        clickText(list, selector.getString(R.string.asb_my_equipment_l2))
        val viewModel = selector.getViewModel<EquipmentSelectorViewModel>()
        // The cast assumes the selector has reached Loaded, which the item count wait above
        // implies.
        assertTrue(MainLooper.runUntil { (viewModel.currentState as EquipmentState.Loaded).selected == EquipmentType.L2 })

        selector.requireView().findViewById<View>(R.id.btn_continue).performClick()
        // Continue navigates on the outer host, so the connection screen replaces the selector as
        // that host's primary fragment.
        assertTrue(MainLooper.runUntil { host.childFragmentManager.primaryNavigationFragment is ConnectionFragment })
        val connection = host.childFragmentManager.primaryNavigationFragment!!
        // The chosen equipment has to reach the connection screen through its safe-args bundle,
        // not only through the selector's view model.
        assertEquals(EquipmentType.L2, ConnectionFragmentArgs.fromBundle(connection.requireArguments()).equipmentType)
    }

    /** Starts the controller stand-in and makes it the app's active device. */
    private fun connect(settings: Map<String, Any>, commands: Map<String, (JsonElement) -> JsonElement> = emptyMap(),
                        sentences: List<String> = listOf(ControllerStandIn.FIX)) =
        ControllerStandIn(settings, commands, sentences).also { controller = it; saved = saveController() }

    /** A vehicle with a controller profile, as the vehicle set-up saves them. */
    private fun createProfile(averageWheelAngle: Double = 0.0) = runBlocking {
        // Starts from an empty vehicle in the system's length units, as the set-up screens do.
        val vehicle = VehicleDetailsEntity.empty(VehicleType.VEHICLE, koin.get<LengthConverter>().getSystemLengthUnits())
        // getOrThrow turns a failed use-case result into a test failure at this point rather than
        // a later null.
        val created = koin.get<CreateNewAsbInstallationUseCase>()(CreateAsbInstallation.Active(ControllerPlacement.ROOF, false)).getOrThrow()
        val named = vehicle.copy(name = "Seeder tractor", averageWheelAngle = averageWheelAngle)
        // The upsert's result is what createProfile returns; callers read its id as the
        // installation id for navigation.
        koin.get<UpsertVehicleDataUseCase>()(VehicleEntitiesWrapper(named, created)).getOrThrow()
    }

    /**
     * Opens the dashboard, which connects the active controller, and, once it is connected (as the dashboard
     * shows it before its actions are used), goes from it where [directions] lead.
     */
    private fun open(vararg directions: NavDirections): Fragment {
        // Building the dashboard is what starts the connection to the active controller saved by
        // connect.
        val host = dashboard()
        val connector = koin.get<AsbReceiverConnector>()
        // Each poll runs runBlocking and collects only the first value the flow emits. Navigation
        // starts only after that value is CONNECTED.
        assertTrue(MainLooper.runUntil(30) { runBlocking { connector.observeConnectionState().first() } == ConnectionStateEntity.CONNECTED })
        // Directions are applied in the order given, with an idle after each, so every action runs
        // from the destination the previous one reached.
        directions.forEach { host.navController.navigate(it); idle() }
        // The last destination reached, which the caller casts to the expected screen.
        return host.childFragmentManager.primaryNavigationFragment!!
    }

    private fun dashboard(): NavHostFragment {
        // The locale extra comes from the app settings and KEY_TYPE picks the Dashboard graph; the
        // activity reads both when it starts.
        val intent = Intent(RuntimeEnvironment.getApplication(), AsbConnectActivity::class.java)
            .putExtra(AsbConnectActivity.ACTIVITY_LOCALE, lanviLinSettings.getAppLocalization())
            .putExtra(AsbConnectActivity.KEY_TYPE, NavigationGraph.Dashboard)
        // setup() takes the activity through create, start, resume and visible, so its fragments
        // are attached.
        val activity = Robolectric.buildActivity(AsbConnectActivity::class.java, intent).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.fcv_parent_host_fragment) as NavHostFragment
        // Runs the fragment transactions and navigation posted during setup so the dashboard is
        // the host's current destination.
        idle()
        return host
    }

    /**
     * Runs every task already queued on the paused main looper. Tests call it after each UI action
     * that posts work.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun tearDown() {
        controller?.close()
        System.clearProperty("robolectric.bindRealServices")
        stopKoin()
    }
}
