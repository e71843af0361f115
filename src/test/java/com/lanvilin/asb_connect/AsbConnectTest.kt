/*
 * Drives the autosteer-connect screens under Robolectric in two ways: some tests open
 * AsbConnectActivity on its dashboard and click real views, and others take a step's view model
 * from the app's Koin and feed it events. Device and network peers run on loopback in daemon
 * threads, a UDP socket answering scanner handshakes and a TCP socket serving an NTRIP source
 * table. Each view-model test sends events and polls MainLooper.runUntil for the expected state,
 * and firstAction catches one-shot actions by collecting the action flow before the triggering
 * event. Koin overrides are loaded per test with allowOverride, and stopKoin after each test drops
 * them.
 */
package com.lanvilin.asb_connect

import android.content.Intent
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.fragment.NavHostFragment
import com.alvorix.lanvilin.lanviLinSettings
import com.lanvilin.asb_connect.presentation.AsbConnectActivity
import com.lanvilin.asb_connect.presentation.NavigationGraph
import com.lanvilin.asb_connect.presentation.connection.NeedHelpDialog
import com.lanvilin.asb_connect.presentation.connection.SelrivelContactErrorDialog
import android.Manifest
import android.provider.ContactsContract
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardFragment
import com.lanvilin.asb_connect.presentation.internet_connection.connectivity.InternetConnectionCheckAction
import com.lanvilin.asb_connect.presentation.internet_connection.connectivity.InternetConnectionCheckEvent
import com.lanvilin.asb_connect.presentation.internet_connection.connectivity.InternetConnectionCheckState
import com.lanvilin.asb_connect.presentation.internet_connection.connectivity.InternetConnectionCheckViewModel
import com.lanvilin.asb_connect.presentation.safety_dialog.SafetyDialogEvent
import com.lanvilin.asb_connect.presentation.safety_dialog.SafetyDialogFragment
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.local.ManualConfigureNtripProviderViewModel
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.local.NtripProviderEvent
import com.lanvilin.asb_connect.presentation.scan_controllers.ScanControllersEvent
import com.lanvilin.asb_connect.presentation.scan_controllers.ScanControllersSingleAction
import com.lanvilin.asb_connect.presentation.scan_controllers.ScanControllersState
import com.lanvilin.asb_connect.presentation.scan_controllers.ScanControllersViewModel
import com.lanvilin.asb_connect.presentation.scan_controllers.ScannedControllerUiModel
import com.lanvilin.asb_connect.presentation.scan_controllers.toDeviceEntity
import com.lanvilin.domain.entity.Endpoint
import com.lanvilin.domain.entity.device.ConnectionType
import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.entity.device.EquipmentType
import com.selrivel.model.ActuatorType
import com.selrivel.model.DeviceType
import com.selrivel.selrivel_sdk.SelrivelScanner
import com.selrivel.selrivel_sdk.data.scanner.udp.UdpBroadcastScanner
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.ServerSocket
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.InetAddress
import kotlin.concurrent.thread
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWifiInfo
import server.StubServer
import com.lanvilin.testing.MainLooper

/**
 * The autosteer-connect screens as the app reaches them: the device-connection screen opened as the
 * side menu opens it, and the view models of its steps taken from the app's Koin (started by the
 * application) over the SDK, with device and network stand-ins on this machine.
 */
@RunWith(RobolectricTestRunner::class)
class AsbConnectTest {

    /**
     * Read afresh on each access because stopKoin ends the context after every test, so a stored
     * value would keep pointing at a stopped one.
     */
    private val koin get() = GlobalContext.get()

    /** Opens the screen as the side menu's "device connection" entry does; answers its dashboard. */
    private fun openDashboard(): DevicesDashboardFragment {
        // The two extras give the activity its locale and the navigation graph to start in, here
        // the dashboard.
        val intent = Intent(RuntimeEnvironment.getApplication(), AsbConnectActivity::class.java)
            .putExtra(AsbConnectActivity.ACTIVITY_LOCALE, lanviLinSettings.getAppLocalization())
            .putExtra(AsbConnectActivity.KEY_TYPE, NavigationGraph.Dashboard)
        // setup() takes the activity through create, start, resume and visible so the nav host has
        // its start destination; idle then runs the work those steps posted before the dashboard
        // is read.
        val activity = Robolectric.buildActivity(AsbConnectActivity::class.java, intent).setup().get()
        idle()
        // The dashboard is the primary navigation fragment of the host's child manager; if another
        // destination were on top, the cast would throw ClassCastException.
        val host = activity.supportFragmentManager.findFragmentById(R.id.fcv_parent_host_fragment) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment as DevicesDashboardFragment
    }

    /**
     * With nothing saved, the details pane stays hidden and navigation cannot start; the help
     * button then adds NeedHelpDialog to the dashboard's own child fragment manager, not the
     * activity's.
     */
    @Test
    fun deviceConnectionOpensOnTheDashboardWithNoSavedDevices() {
        val view = openDashboard().requireView()
        assertFalse(view.findViewById<View>(R.id.fcv_fragment_details_container).isShown)
        assertFalse(view.findViewById<View>(R.id.btn_start_navigation).isEnabled)

        view.findViewById<View>(R.id.btn_get_help).performClick()
        idle()
        // findFragment walks up from the view to the fragment that owns it, which is the dashboard
        // openDashboard returned.
        val dashboard = FragmentManager.findFragment<DevicesDashboardFragment>(view)
        assertNotNull(dashboard.childFragmentManager.findFragmentByTag(NeedHelpDialog.TAG))
    }

    @Test
    fun needHelpOffersToAddTheSupportContactWhenWhatsAppHasNoSuchContact() {
        val dashboard = openDashboard()
        // Granted before the click so the btn_whatsapp path can read contacts instead of stopping
        // at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        dashboard.requireView().findViewById<View>(R.id.btn_get_help).performClick()
        idle()
        val help = dashboard.childFragmentManager.findFragmentByTag(NeedHelpDialog.TAG) as NeedHelpDialog

        help.requireView().findViewById<View>(R.id.btn_whatsapp).performClick()
        // The contact error dialog is added asynchronously under the help dialog's child manager,
        // so the test polls until the tag lookup finds it.
        assertTrue(MainLooper.runUntil { help.childFragmentManager.findFragmentByTag(SelrivelContactErrorDialog.TAG) != null })
        val contactError = help.childFragmentManager.findFragmentByTag(SelrivelContactErrorDialog.TAG) as SelrivelContactErrorDialog
        idle()
        contactError.requireView().findViewById<View>(R.id.btn_add_contact).performClick()
        idle()

        // nextStartedActivity pops the intent the add-contact button launched; it must be an
        // insert carrying the support phone from resources, and the error dialog must be gone
        // afterwards.
        val insert = shadowOf(dashboard.requireActivity()).nextStartedActivity
        assertEquals(Intent.ACTION_INSERT, insert.action)
        assertEquals(help.getString(R.string.dialog_need_help_lanvilin_whatsapp_phone),
            insert.getStringExtra(ContactsContract.Intents.Insert.PHONE))
        assertFalse(contactError.isAdded)
    }

    @Test
    fun safetyDialogClosesOnceTheWarningsAreAcceptedAndRemembersItForTwoMonths() {
        val dashboard = openDashboard()
        var accepted = false
        // The callback only flips the flag, which the test later waits on to see the dialog
        // finish.
        SafetyDialogFragment.showSafetyDialog(dashboard) { accepted = true }
        idle()
        // Shown on the activity's fragment manager under the class name as tag, not in the
        // dashboard's child manager.
        val dialog = dashboard.requireActivity().supportFragmentManager
            .findFragmentByTag("SafetyDialogFragment") as SafetyDialogFragment
        assertTrue(dialog.dialog!!.isShowing)

        // The view model handles events asynchronously, so the test waits for isAccepted before
        // sending the agree button.
        dialog.viewModel.sendEvent(SafetyDialogEvent.OnClickedCheckboxAgree(true))
        assertTrue(MainLooper.runUntil { dialog.viewModel.currentState.isAccepted })
        dialog.viewModel.sendEvent(SafetyDialogEvent.OnClickedButtonAgree)
        assertTrue(MainLooper.runUntil { accepted })
        idle()

        // After agreement the dialog is removed and a deadline in milliseconds is stored; it must
        // lie more than 50 days ahead, and 50L * 86_400_000 = 4,320,000,000 ms exceeds Int's
        // 2,147,483,647, so the L keeps the product from overflowing.
        assertFalse(dialog.isAdded)
        // The acceptance holds for two months from now.
        assertTrue(lanviLinSettings.getPref("SHOW_SAFETY_DIALOG_PERIOD", 0L) > System.currentTimeMillis() + 50L * 86_400_000)
    }

    @Test
    fun scanForSteerReadyControllersKeepsOnlySteerReadyActuators() {
        // Must run before the view model is taken from Koin, so the scanner it gets sends only to
        // 127.0.0.1.
        scanThisMachineOnly()
        DatagramSocket(3334, InetAddress.getLoopbackAddress()).use { devices ->
            thread(isDaemon = true) { answerHandshakes(devices) }
            // Built with the equipment type and an empty SavedStateHandle as Koin parameters.
            val viewModel = koin.get<ScanControllersViewModel> {
                parametersOf(EquipmentType.STEER_READY, SavedStateHandle())
            }
            viewModel.sendEvent(ScanControllersEvent.StartScan(EquipmentType.STEER_READY))
            // Waits for a Results state holding at least one controller; any other state or an
            // empty list keeps it polling.
            assertTrue(MainLooper.runUntil { (viewModel.currentState as? ScanControllersState.Results)?.controllers?.isNotEmpty() == true })

            val found = (viewModel.currentState as ScanControllersState.Results).controllers
            assertEquals(listOf("PS0004"), found.map { it.serialNumber })
            assertEquals(EquipmentProviderType.STEER_READY, found[0].providerType)
            assertEquals(5555, found[0].endpoint.port)

            // Continue, once a controller is found, sends the action that opens the
            // connect-controller screen.
            val next = firstAction(viewModel.action) { viewModel.sendEvent(ScanControllersEvent.OnContinueClick) }
            assertTrue(next is ScanControllersSingleAction.GoToConnectControllerScreen)
        }
    }

    @Test
    fun aScanThatFindsNoControllerEndsInTheErrorState() {
        // With no socket bound on loopback to answer, the scan finds nothing and the state must
        // become Error.
        scanThisMachineOnly() // where no controller answers
        val viewModel = koin.get<ScanControllersViewModel> { parametersOf(EquipmentType.POWER_STEER, SavedStateHandle()) }

        viewModel.sendEvent(ScanControllersEvent.StartScan(EquipmentType.POWER_STEER))

        assertTrue(MainLooper.runUntil(40) { viewModel.currentState == ScanControllersState.Error })
    }

    /** The scanner reaches the device stand-in on this machine only. */
    private fun scanThisMachineOnly() = koin.loadModules(listOf(module {
        factory { (types: List<DeviceType>) ->
            SelrivelScanner(types.toTypedArray()).apply {
                addAdditionalScanner(UdpBroadcastScanner("127.0.0.1"), useThisOnly = true)
            }
        }
    }), allowOverride = true)

    @Test
    fun aChosenDualKitKeepsEachControllersSerialAndNamesTheOtherAsItsKit() {
        fun controller(serial: String, type: EquipmentProviderType) = ControllerEntity(serialNumber = serial,
            endpoint = Endpoint("127.0.0.1"), providerType = type, connectionType = ConnectionType.WIFI, actuatorType = ActuatorType.SDU)
        val kit = ScannedControllerUiModel.DoubleKitController(
            controller("FB0001", EquipmentProviderType.MOVING_BASE), controller("FB0002", EquipmentProviderType.MOVING_ROVER)
        ).toDeviceEntity() as DeviceEntity.Receiver.DualKitReceiver

        // The kit's serial joins both in base-then-rover order with " | ", and each controller's
        // kitSerialNumber is its partner's serial: FB0001 gets FB0002 and FB0002 gets FB0001.
        assertEquals("FB0001 | FB0002", kit.serialNumber)
        assertEquals(listOf("FB0002", "FB0001"), kit.controllers.map { it.kitSerialNumber })
    }

    @Test
    fun internetCheckNeedsANetworkAndThenAnAnsweringPing() {
        // The app's ping goes to the server stand-in on this machine (lanvilin.internet.check.host).
        StubServer.shared()
        val viewModel = koin.get<InternetConnectionCheckViewModel> { parametersOf(SavedStateHandle()) }

        viewModel.sendEvent(InternetConnectionCheckEvent.CheckConnection)
        // Robolectric's WifiManager reports no connection yet, so the first check must end in
        // NetworkIsUnavailable.
        assertTrue(MainLooper.runUntil { viewModel.currentState == InternetConnectionCheckState.NetworkIsUnavailable })

        val wifi = RuntimeEnvironment.getApplication().getSystemService(WifiManager::class.java)
        // A WifiInfo in supplicant state COMPLETED, set as the connection info, makes the shadow
        // report a joined network; the continue click then checks again and the ping to the stub
        // server succeeds.
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED)
        shadowOf(wifi).setConnectionInfo(info)
        viewModel.sendEvent(InternetConnectionCheckEvent.OnContinueButtonClick)
        assertTrue(MainLooper.runUntil { viewModel.currentState == InternetConnectionCheckState.Success })

        // A second continue click, once the state is Success, emits NavToNextScreen.
        val next = firstAction(viewModel.action) { viewModel.sendEvent(InternetConnectionCheckEvent.OnContinueButtonClick) }
        assertEquals(InternetConnectionCheckAction.NavToNextScreen, next)
    }

    @Test
    fun manualNtripSetupSuggestsTheCastersMountPointsRtcm3First() {
        // Port 0 lets the system pick a free port with a backlog of 5; the chosen localPort is
        // passed to the view model below.
        ServerSocket(0, 5, InetAddress.getLoopbackAddress()).use { caster ->
            thread(isDaemon = true) { serveSourceTable(caster) }
            val viewModel = koin.get<ManualConfigureNtripProviderViewModel>()

            viewModel.sendEvent(NtripProviderEvent.IpInfoUpdated("127.0.0.1"))
            viewModel.sendEvent(NtripProviderEvent.PortInfoUpdated(caster.localPort))
            // Entering the address and then the port makes the view model fetch the caster's
            // table; the wait ends once any mount point is suggested.
            assertTrue(MainLooper.runUntil { viewModel.currentState.suggestedMountPoints.isNotEmpty() })

            // The table lists CMRBASE (CMR+) before FIELD1 (RTCM 3.2), yet FIELD1 is expected
            // first, so RTCM 3 streams are ordered ahead of the others.
            assertEquals(listOf("FIELD1", "CMRBASE"), viewModel.currentState.suggestedMountPoints)
        }
    }

    /**
     * Serves one source table per connection until the server socket closes; accept then throws
     * and runCatching ends the thread quietly.
     */
    private fun serveSourceTable(caster: ServerSocket) = runCatching {
        while (true) {
            caster.accept().use { socket ->
                val input = BufferedReader(InputStreamReader(socket.getInputStream(), Charsets.US_ASCII))
                // Skips request lines up to the blank line that ends the headers, or to end of
                // stream, where readLine returns null.
                while (!input.readLine().isNullOrEmpty()) Unit
                val table = "STR;CMRBASE;Old base;CMR+;0;2;GPS;SNIP;UKR;50.45;30.52;1;0;sNTRIP;none;B;N;9600;\r\n" +
                    "STR;FIELD1;Field base;RTCM 3.2;1004(1),1006(10);2;GPS+GLO;SNIP;UKR;50.45;30.52;1;0;sNTRIP;none;B;N;9600;\r\n" +
                    "ENDSOURCETABLE\r\n"
                // Content-Length is table.length, which equals the byte count only because every
                // character is ASCII.
                socket.getOutputStream().write(("SOURCETABLE 200 OK\r\nServer: test caster\r\nContent-Type: text/plain\r\n" +
                    "Content-Length: ${table.length}\r\n\r\n$table").toByteArray(Charsets.US_ASCII))
                socket.getOutputStream().flush()
            }
        }
    }

    /**
     * Every received datagram is answered with both handshakes sent back to the sender's address;
     * closing the socket makes receive throw, and runCatching ends the loop.
     */
    private fun answerHandshakes(socket: DatagramSocket) = runCatching {
        // One 128-byte buffer is reused for every probe, so a longer probe is cut to 128 bytes.
        val packet = DatagramPacket(ByteArray(128), 128)
        while (true) {
            socket.receive(packet)
            for (answer in listOf(
                "{\"device_id\":\"ps0001\",\"device_mode\":2,\"version\":{\"fw\":\"v1.4.12+REL\"},\"act_type\":1}",
                "{\"device_id\":\"ps0004\",\"device_mode\":2,\"version\":{\"fw\":\"v1.4.12+REL\"},\"act_type\":4}",
            )) {
                // answer.length counts chars, which match the bytes here because the JSON is
                // ASCII.
                socket.send(DatagramPacket(answer.toByteArray(), answer.length, packet.socketAddress))
            }
        }
    }

    /** The first single action the view model sends once the step runs. */
    private fun <A> firstAction(actions: Flow<A>, step: () -> Unit): A {
        // Filled by the collector and read by the polling check below.
        val seen = CopyOnWriteArrayList<A>()
        // Collection starts before step so an action sent during it is not lost; idle lets the
        // launched coroutine reach collect first.
        val collector = MainScope().launch { actions.collect { seen.add(it) } }
        idle()
        step()
        assertTrue(MainLooper.runUntil { seen.isNotEmpty() })
        // Cancelled so the MainScope job does not outlive the call; only the first action seen is
        // returned.
        collector.cancel()
        return seen[0]
    }

    /**
     * Stops the Koin the application started, dropping this test's overrides, so the next test's
     * application can start Koin again.
     */
    @After
    fun stopTheAppsKoin() = stopKoin()

    /**
     * Runs every task queued on the paused main looper, including posted fragment transactions.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
