package com.lanvilin.asb_connect

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.alvorix.lanvilin.lanviLinSettings
import com.lanvilin.asb_connect.presentation.AsbConnectActivity
import com.lanvilin.asb_connect.presentation.NavigationGraph
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardFragment
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardState
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import com.lanvilin.asb_connect.presentation.dashboard.dialogs.RemoveEquipmentDialog
import com.lanvilin.asb_connect.presentation.equipment_selector.EquipmentEvent
import com.lanvilin.asb_connect.presentation.equipment_selector.EquipmentSelectorViewModel
import com.lanvilin.asb_connect.presentation.equipment_selector.EquipmentSingleAction
import com.lanvilin.asb_connect.presentation.equipment_selector.EquipmentState
import com.lanvilin.domain.entity.device.EquipmentType
import com.lanvilin.domain.repository.ReadSpecification
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.testing.MainLooper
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CopyOnWriteArrayList

/** The device dashboard with a saved controller, and the equipment selector that starts a connection. */
@RunWith(RobolectricTestRunner::class)
class AsbDashboardTest {

    private val koin get() = GlobalContext.get()

    @Test
    fun removeEquipmentDialogDeletesTheSelectedController() {
        saveController(active = false)
        val intent = Intent(RuntimeEnvironment.getApplication(), AsbConnectActivity::class.java)
            .putExtra(AsbConnectActivity.ACTIVITY_LOCALE, lanviLinSettings.getAppLocalization())
            .putExtra(AsbConnectActivity.KEY_TYPE, NavigationGraph.Dashboard)
        val activity = Robolectric.buildActivity(AsbConnectActivity::class.java, intent).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.fcv_parent_host_fragment) as NavHostFragment
        val dashboard = host.childFragmentManager.primaryNavigationFragment as DevicesDashboardFragment
        assertTrue(MainLooper.runUntil { dashboard.getViewModel<DevicesDashboardViewModel>().currentState is DevicesDashboardState.DevicesLoaded })

        dashboard.onDeleteSelectedDevice()
        idle()
        val dialog = dashboard.childFragmentManager.findFragmentByTag(RemoveEquipmentDialog.TAG) as RemoveEquipmentDialog
        dialog.requireView().findViewById<View>(R.id.btn_remove).performClick()

        assertTrue(MainLooper.runUntil { dashboard.getViewModel<DevicesDashboardViewModel>().currentState == DevicesDashboardState.NoDevices })
        assertFalse(dialog.isAdded)
        val left = runBlocking { koin.get<SelrivelDevicesRepository>().read(ReadSpecification.All).getOrThrow() }
        assertEquals(emptyList<Any>(), left)
    }

    @Test
    fun equipmentSelectorKeepsSteerReadyBehindItsPurchase() {
        val viewModel = koin.get<EquipmentSelectorViewModel>()
        viewModel.sendEvent(EquipmentEvent.Load)
        assertTrue(MainLooper.runUntil { viewModel.currentState is EquipmentState.Loaded })
        assertFalse((viewModel.currentState as EquipmentState.Loaded).isPurchased)

        val refused = firstAction(viewModel.action) { viewModel.sendEvent(EquipmentEvent.OnDeviceClick(EquipmentType.STEER_READY)) }
        assertEquals(EquipmentSingleAction.ShowBuySteerReadyDialog, refused)

        viewModel.sendEvent(EquipmentEvent.OnDeviceClick(EquipmentType.BASE_STATION))
        val next = firstAction(viewModel.action) { viewModel.sendEvent(EquipmentEvent.OnContinueClick) }
        assertEquals(EquipmentSingleAction.ProceedWithEquipment(EquipmentType.BASE_STATION), next)
    }

    /** The first single action the view model sends once the step runs. */
    private fun <A> firstAction(actions: Flow<A>, step: () -> Unit): A {
        val seen = CopyOnWriteArrayList<A>()
        val collector = MainScope().launch { actions.collect { seen.add(it) } }
        idle()
        step()
        assertTrue(MainLooper.runUntil { seen.isNotEmpty() })
        collector.cancel()
        return seen[0]
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun stopTheAppsKoin() = stopKoin()
}
