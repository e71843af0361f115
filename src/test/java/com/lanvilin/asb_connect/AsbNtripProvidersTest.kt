/*
 * Drives the NTRIP provider setup under Robolectric through view models, the provider repository
 * and the Koin-started activity's navigation. The tests cover four cases. Firestore presets are
 * filtered to open ones. A base station check against a loopback socket caster ends with a saved
 * provider. A provider written directly keeps its whole authorization. Clicks from the dashboard
 * carry a typed station ID to the connection check. Every test reads Koin from GlobalContext, and
 * some point the app's caster at this machine through system properties. tearDown clears those
 * properties and stops Koin after each test.
 */
package com.lanvilin.asb_connect

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.navigation.fragment.NavHostFragment
import com.alvorix.lanvilin.lanviLinSettings
import com.google.android.material.textfield.TextInputLayout
import com.lanvilin.asb_connect.presentation.AsbConnectActivity
import com.lanvilin.asb_connect.presentation.NavigationGraph
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardFragmentDirections
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.base_station.BaseStationIdFragment
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.base_station.CheckBaseStationConnectionFragmentArgs
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.source.ChooseProviderSourceViewModel
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.source.ProviderSourceEvent
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.source.ProviderSourceState
import com.lanvilin.asb_connect.presentation.ntrip_providers.short_ntrip.EditNtripFragment
import com.lanvilin.domain.entity.ProviderSource
import com.lanvilin.domain.entity.device.EquipmentProviderType
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import server.StubServer
import com.google.firebase.firestore.FirebaseFirestore
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.base_station.BaseStationConnectionEvent
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.base_station.BaseStationConnectionState
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.base_station.CheckBaseStationConnectionViewModel
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.local.ManualConfigureNtripProviderViewModel
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.local.NtripProviderEvent
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.local.NtripProviderState
import com.lanvilin.domain.entity.BaseStationEntity
import com.lanvilin.domain.entity.Endpoint
import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.domain.entity.NtripProvidersSource
import com.lanvilin.domain.repository.ntrip.NtripProvidersDataRepository
import com.lanvilin.testing.MainLooper
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread

/** NTRIP providers as the autosteer-connect screens set them up: presets, and the own base station on a caster. */
@RunWith(RobolectricTestRunner::class)
class AsbNtripProvidersTest {

    /**
     * A getter, so it is read again on each use and always resolves from the Koin context current
     * at that moment; tearDown stops that context after every test.
     */
    private val koin get() = GlobalContext.get()

    @Test
    fun presetsListOnlyTheOpenProviders() {
        // The collection the manual configuration view model reads its presets from.
        val presets = FirebaseFirestore.getInstance().collection("iot-ntrip-providers")
        // Document "a" is the only one marked "open" and carries a full set of fields; its port is
        // stored as the string "2101".
        presets.document("a").set(mapOf("ntripProviderName" to "Field RTK", "country" to "UA", "mountPoint" to "RTCM3",
            "serverUrl" to "caster.example", "serverPort" to "2101", "status" to "open"))
        // Document "b" has a port but status "closed", so the filter must drop it even though it
        // is otherwise readable.
        presets.document("b").set(mapOf("ntripProviderName" to "Closed RTK", "serverPort" to "2101", "status" to "closed"))
        val viewModel = koin.get<ManualConfigureNtripProviderViewModel>()

        // The state is polled through MainLooper.runUntil rather than read right after sendEvent.
        viewModel.sendEvent(NtripProviderEvent.LoadPresetsInfo)
        assertTrue(MainLooper.runUntil { viewModel.currentState is NtripProviderState.PresetsReady })

        val available = (viewModel.currentState as NtripProviderState.PresetsReady).availablePresets
        // Of the two documents only "Field RTK" is expected; "Closed RTK" must not appear.
        assertEquals(listOf("Field RTK"), available.map { it.name })
        // The port comes back as the same string it was stored as, not as a number.
        assertEquals("2101", available[0].port)
    }

    @Test
    fun ownBaseStationIsSavedOnceItsMountPointStreamsCorrections() {
        // A main organization must exist before the provider is saved; farmOrganization adds one
        // only when none is stored.
        farmOrganization()
        // Port 0 lets the system pick a free loopback port with a backlog of 5; use closes the
        // listening socket when the block ends.
        ServerSocket(0, 5, InetAddress.getLoopbackAddress()).use { caster ->
            thread(isDaemon = true) { streamCorrections(caster) }
            // The app's own caster is this machine's.
            System.setProperty("lanvilin.ntrip.server.ip", "127.0.0.1")
            // The app's caster port is the one just bound, read back from localPort, so the
            // connection check reaches streamCorrections.
            System.setProperty("lanvilin.ntrip.server.port", caster.localPort.toString())
            val viewModel = koin.get<CheckBaseStationConnectionViewModel>()

            // The check is given only the station ID "BASE1234"; mount point, name and
            // authorization are derived from it.
            viewModel.sendEvent(BaseStationConnectionEvent.CheckConnection(BaseStationEntity("BASE1234")))
            assertTrue(MainLooper.runUntil { viewModel.currentState is BaseStationConnectionState.Success })

            val providers = koin.get<NtripProvidersDataRepository>()
            // The provider is saved after the check succeeds, so the list is polled until it is no
            // longer empty.
            assertTrue(MainLooper.runUntil { savedProviders(providers).isNotEmpty() })
            val saved = savedProviders(providers).single()
            // For "BASE1234", name and mount point are the ID itself, and authorization is
            // "BASE:1234", the same ID with a colon after its first four characters.
            assertEquals(listOf("BASE1234", "BASE1234", "BASE:1234"), listOf(saved.name, saved.mountPoint, saved.authorization))
            // The saved source marks it as local and as a base station.
            assertEquals(NtripProvidersSource.Local(isBaseStation = true), saved.source)
        }
    }

    @Test
    fun aPasswordWithAColonIsSavedWhole() {
        farmOrganization()
        val providers = koin.get<NtripProvidersDataRepository>()
        // The authorization holds two colons; getOrThrow fails the test if the put returns a
        // failure.
        runBlocking { providers.putNtripProvider(NtripProviderEntity(name = "RTK", mountPoint = "RTCM3", serverIp = "10.0.0.5",
            port = "2101", authorization = "ann:pa:ss", source = NtripProvidersSource.Local(isBaseStation = false))) }.getOrThrow()

        // single() also asserts that exactly one provider was stored.
        val saved = savedProviders(providers).single()
        // Removes the row before the assertion; the value checked was already read into saved.
        runBlocking { providers.deleteNtripProvider(saved) }
        // The full "ann:pa:ss" comes back unchanged, with nothing cut at the first or second
        // colon.
        assertEquals("ann:pa:ss", saved.authorization)
    }

    @Test
    fun aBaseStationIdTypedOnItsScreenReachesTheConnectionCheck() {
        // The chooser's internet check pings the server stand-in; the app's caster is this machine's.
        StubServer.shared()
        System.setProperty("lanvilin.ntrip.server.ip", "127.0.0.1")
        System.setProperty("lanvilin.ntrip.server.port", "0")
        // Starts the activity on the dashboard graph with the app's current localization.
        val intent = Intent(RuntimeEnvironment.getApplication(), AsbConnectActivity::class.java)
            .putExtra(AsbConnectActivity.ACTIVITY_LOCALE, lanviLinSettings.getAppLocalization())
            .putExtra(AsbConnectActivity.KEY_TYPE, NavigationGraph.Dashboard)
        // setup() takes the activity through its lifecycle to a visible state, so the nav host
        // fragment exists to be found.
        val host = Robolectric.buildActivity(AsbConnectActivity::class.java, intent).setup().get()
            .supportFragmentManager.findFragmentById(R.id.fcv_parent_host_fragment) as NavHostFragment
        // Goes straight from the dashboard to EditNtripFragment with a loopback endpoint and the
        // AUTOSTEER type.
        host.navController.navigate(DevicesDashboardFragmentDirections.actionDevicesDashboardFragmentToEditNtripFragment(
            Endpoint("127.0.0.1"), EquipmentProviderType.AUTOSTEER))
        assertTrue(MainLooper.runUntil { host.childFragmentManager.primaryNavigationFragment is EditNtripFragment })
        val ntrip = host.childFragmentManager.primaryNavigationFragment!!
        // The new-profile button opens the configuration dialog as a child fragment tagged
        // "MainConfigureProviderFragment".
        ntrip.requireView().findViewById<View>(R.id.btn_new_profile).performClick()
        // Waits for the dialog's view, since its buttons and nested container are looked up
        // through it.
        assertTrue(MainLooper.runUntil { ntrip.childFragmentManager.findFragmentByTag("MainConfigureProviderFragment")?.view != null })
        val dialog = ntrip.childFragmentManager.findFragmentByTag("MainConfigureProviderFragment")!!
        // The dialog hosts its own navigation container; that container's child fragment manager
        // holds the current step of the flow.
        val flow = dialog.childFragmentManager.findFragmentById(R.id.fcv_provider_flow_fragment_container)!!.childFragmentManager
        // The dialog's positive button advances every step of the flow, so the same reference is
        // clicked three times.
        val proceed = dialog.requireView().findViewById<View>(R.id.btn_positive)
        // Koin's getViewModel on the current step fragment returns the view model that fragment's
        // screen uses.
        val sources = flow.primaryNavigationFragment!!.getViewModel<ChooseProviderSourceViewModel>()
        // Waits until the source state reports the network as enabled before a source is chosen.
        assertTrue(MainLooper.runUntil { (sources.currentState as? ProviderSourceState.ProviderSourceDataState)?.isNetworkEnabled == true })
        sources.sendEvent(ProviderSourceEvent.SelectProviderSource(ProviderSource.BASE_STATION))
        proceed.performClick()
        assertTrue(MainLooper.runUntil { flow.primaryNavigationFragment is BaseStationIdFragment })

        val screen = flow.primaryNavigationFragment!!.requireView()
        // With the ID field still empty, this click must set an error on the input layout and
        // leave the flow on BaseStationIdFragment.
        proceed.performClick()
        assertTrue(MainLooper.runUntil { screen.findViewById<TextInputLayout>(R.id.til_station_id).error != null })
        assertTrue(flow.primaryNavigationFragment is BaseStationIdFragment)
        screen.findViewById<EditText>(R.id.tv_station_id).setText("BASE1234")
        proceed.performClick()
        // Arriving at the check screen is detected by its "baseStation" argument.
        assertTrue(MainLooper.runUntil { flow.primaryNavigationFragment?.arguments?.containsKey("baseStation") == true })
        // The generated args class reads the station back from the bundle; its id must be exactly
        // the text typed.
        assertEquals("BASE1234", CheckBaseStationConnectionFragmentArgs.fromBundle(flow.primaryNavigationFragment!!.requireArguments()).baseStation.id)
    }

    /**
     * Blocks for the first emission of the observed providers; getOrThrow turns a failed Result
     * into an exception.
     */
    private fun savedProviders(providers: NtripProvidersDataRepository) =
        runBlocking { providers.observeAllAvailableNtripProviders().first() }.getOrThrow()

    /** A caster that streams correction lines on any mount point. */
    private fun streamCorrections(caster: ServerSocket) = runCatching {
        // Accepts a single client; an exception anywhere, such as accept failing once the socket
        // is closed, ends up in the discarded Result.
        caster.accept().use { socket ->
            val input = BufferedReader(InputStreamReader(socket.getInputStream(), Charsets.US_ASCII))
            // Skips the request lines up to the blank line that ends the headers; a null from end
            // of stream also stops the loop.
            while (!input.readLine().isNullOrEmpty()) Unit
            val out = socket.getOutputStream()
            // The status line goes out in ASCII with CRLF before any data.
            out.write("ICY 200 OK\r\n".toByteArray(Charsets.US_ASCII))
            repeat(5) { out.write("\u00D3RTCM-FRAME-$it\n".toByteArray(Charsets.ISO_8859_1)); out.flush() }
            // Blocks until the client sends a byte or closes, so the connection stays open after
            // the five lines.
            socket.getInputStream().read()
        }
    }

    @After
    fun tearDown() {
        // Both properties are cleared so a later test does not inherit this test's caster address.
        System.clearProperty("lanvilin.ntrip.server.ip")
        System.clearProperty("lanvilin.ntrip.server.port")
        // Stops the Koin context the app started, so each test begins without one.
        stopKoin()
    }
}
