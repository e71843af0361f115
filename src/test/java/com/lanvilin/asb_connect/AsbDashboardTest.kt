/*
 * Checks the dashboard's saved-device list and the equipment selector under Robolectric. The list
 * test launches AsbConnectActivity on the dashboard, finds rows inside the dashboard's inner nav
 * host by their text, and confirms deletion by reading SelrivelDevicesRepository. Selector tests
 * take EquipmentSelectorViewModel from the app's Koin, send EquipmentEvent values and catch
 * one-shot actions with firstAction, which starts collecting before the triggering event. One test
 * swaps the DisconnectDeviceUseCase definition in Koin to record disconnect calls, and stopKoin
 * after each test drops that override.
 */
package com.lanvilin.asb_connect

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.alvorix.lanvilin.lanviLinSettings
import com.lanvilin.asb_connect.presentation.AsbConnectActivity
import com.lanvilin.asb_connect.presentation.NavigationGraph
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardFragment
import com.lanvilin.asb_connect.presentation.dashboard.details.DeviceDetailsFragment
import com.lanvilin.asb_connect.presentation.dashboard.details.epoxy.FirmwareUpdateEpoxyModel_
import com.lanvilin.asb_connect.presentation.dashboard.dialogs.RemoveEquipmentDialog
import com.lanvilin.asb_connect.presentation.equipment_selector.EquipmentEvent
import com.lanvilin.asb_connect.presentation.equipment_selector.EquipmentSelectorViewModel
import com.lanvilin.asb_connect.presentation.equipment_selector.EquipmentSingleAction
import com.lanvilin.asb_connect.presentation.equipment_selector.EquipmentState
import com.lanvilin.domain.entity.device.EquipmentType
import com.lanvilin.domain.repository.ReadSpecification
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.domain.usecase.asb.connection.DisconnectDeviceUseCase
import com.lanvilin.testing.MainLooper
import com.lanvilin.testing.find
import com.lanvilin.testing.texts
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CopyOnWriteArrayList

/** The device dashboard with a saved controller, and the equipment selector that starts a connection. */
@RunWith(RobolectricTestRunner::class)
class AsbDashboardTest {

    /**
     * Looked up on each access, since stopKoin ends the context after every test.
     */
    private val koin get() = GlobalContext.get()

    @Test
    fun bothSavedControllersAreListedAndTheTappedOneIsShownAndDeleted() {
        // Both controllers are stored as inactive before launch so the list shows them on first
        // load.
        saveController("PS0107", active = false)
        saveController("PS0212", active = false)
        val intent = Intent(RuntimeEnvironment.getApplication(), AsbConnectActivity::class.java)
            .putExtra(AsbConnectActivity.ACTIVITY_LOCALE, lanviLinSettings.getAppLocalization())
            .putExtra(AsbConnectActivity.KEY_TYPE, NavigationGraph.Dashboard)
        val activity = Robolectric.buildActivity(AsbConnectActivity::class.java, intent).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.fcv_parent_host_fragment) as NavHostFragment
        val dashboard = host.childFragmentManager.primaryNavigationFragment as DevicesDashboardFragment
        // The device list lives in a nested nav host inside the dashboard whose primary fragment
        // changes from list to details, so shown() reads it again on every call.
        val inner = dashboard.childFragmentManager.findFragmentById(R.id.fcv_fragment_container) as NavHostFragment
        fun shown() = inner.childFragmentManager.primaryNavigationFragment?.view
        // True when any text in the shown destination contains the serial; a missing view counts
        // as false.
        fun shows(serial: String) = shown()?.let { view -> texts(view).any { serial in it } } == true
        assertTrue(MainLooper.runUntil { shows("PS0107") && shows("PS0212") })

        // Taps the row root whose texts include PS0107, leaving the PS0212 row untouched.
        find(shown()!!) { it.id == R.id.cl_main_view && texts(it).any { "PS0107" in it } }!!.performClick()
        // The tap opens DeviceDetailsFragment for that controller alone, so PS0212 must no longer
        // be shown.
        assertTrue(MainLooper.runUntil { inner.childFragmentManager.primaryNavigationFragment is DeviceDetailsFragment && shows("PS0107") })
        assertFalse(shows("PS0212"))
        find(shown()!!) { it.id == R.id.btn_delete }!!.performClick()
        idle()
        // The remove dialog lands in the dashboard's child manager, not in the inner host's.
        val dialog = dashboard.childFragmentManager.findFragmentByTag(RemoveEquipmentDialog.TAG) as RemoveEquipmentDialog
        dialog.requireView().findViewById<View>(R.id.btn_remove).performClick()

        val devices = koin.get<SelrivelDevicesRepository>()
        // read is a suspend call, so runBlocking runs it inside each poll; the wait ends when
        // PS0212 is the only stored serial.
        assertTrue(MainLooper.runUntil { runBlocking { devices.read(ReadSpecification.All).getOrThrow() }.map { it.serialNumber } == listOf("PS0212") })
        assertTrue(MainLooper.runUntil { !dialog.isAdded })
    }

    @Test
    fun aFirmwareUpdateRowResetForReuseIsLikeANewOne() {
        // reset() puts a model back to its default fields, so equality with a new model of the
        // same id shows no state survives reuse.
        val row = FirmwareUpdateEpoxyModel_().id("PS0107")
        row.reset()
        assertEquals(FirmwareUpdateEpoxyModel_().id("PS0107"), row)
    }

    @Test
    fun equipmentSelectorKeepsSteerReadyBehindItsPurchase() {
        // Load must reach Loaded before clicks are sent; isPurchased false means the steer-ready
        // purchase is absent here.
        val viewModel = koin.get<EquipmentSelectorViewModel>()
        viewModel.sendEvent(EquipmentEvent.Load)
        assertTrue(MainLooper.runUntil { viewModel.currentState is EquipmentState.Loaded })
        assertFalse((viewModel.currentState as EquipmentState.Loaded).isPurchased)

        // Picking STEER_READY without the purchase is refused with the buy-dialog action instead
        // of a selection.
        val refused = firstAction(viewModel.action) { viewModel.sendEvent(EquipmentEvent.OnDeviceClick(EquipmentType.STEER_READY)) }
        assertEquals(EquipmentSingleAction.ShowBuySteerReadyDialog, refused)

        // BASE_STATION is selected without waiting for an action; continue then proceeds with it.
        viewModel.sendEvent(EquipmentEvent.OnDeviceClick(EquipmentType.BASE_STATION))
        val next = firstAction(viewModel.action) { viewModel.sendEvent(EquipmentEvent.OnContinueClick) }
        assertEquals(EquipmentSingleAction.ProceedWithEquipment(EquipmentType.BASE_STATION), next)
    }

    @Test
    fun internalGpsIsChosenWithoutDisconnectingASavedControllerThatIsNotConnected() {
        saveController("PS0107", active = false)
        val connector = koin.get<AsbReceiverConnector>()
        var disconnected = false
        // Replaces the use-case factory so its connector delegates every call to the real one
        // except disconnect, which only records that it was called.
        koin.loadModules(listOf(module {
            factory {
                DisconnectDeviceUseCase(get(), object : AsbReceiverConnector by connector {
                    override fun disconnect() { disconnected = true }
                })
            }
        }), allowOverride = true)
        val viewModel = koin.get<EquipmentSelectorViewModel>()
        viewModel.sendEvent(EquipmentEvent.Load)
        assertTrue(MainLooper.runUntil { viewModel.currentState is EquipmentState.Loaded })

        // With the only saved controller inactive, SetGpsSource must close the selector without
        // calling disconnect.
        val done = firstAction(viewModel.action) { viewModel.sendEvent(EquipmentEvent.SetGpsSource) }
        assertEquals(EquipmentSingleAction.Close, done)
        assertFalse(disconnected)
    }

    /** The first single action the view model sends once the step runs. */
    private fun <A> firstAction(actions: Flow<A>, step: () -> Unit): A {
        val seen = CopyOnWriteArrayList<A>()
        // Collection starts before step so an action sent during it is not lost; idle lets the
        // coroutine reach collect first.
        val collector = MainScope().launch { actions.collect { seen.add(it) } }
        idle()
        step()
        assertTrue(MainLooper.runUntil { seen.isNotEmpty() })
        // Cancelled so the MainScope job does not outlive the call; only the first action is
        // returned.
        collector.cancel()
        return seen[0]
    }

    /**
     * Runs every task queued on the paused main looper, including posted fragment transactions.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Stops the application's Koin so the next test can start it again without this test's
     * overrides.
     */
    @After
    fun stopTheAppsKoin() = stopKoin()
}
