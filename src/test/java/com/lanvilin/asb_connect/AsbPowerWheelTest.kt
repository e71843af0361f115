package com.lanvilin.asb_connect

import android.content.Intent
import android.os.Looper
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment
import com.alvorix.lanvilin.lanviLinSettings
import com.lanvilin.asb_connect.presentation.AsbConnectActivity
import com.lanvilin.asb_connect.presentation.NavigationGraph
import com.lanvilin.asb_connect.presentation.connection.ConnectionViewModel
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionEvent
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardFragmentDirections
import com.lanvilin.asb_connect.presentation.equipment_selector.EquipmentSelectorFragmentDirections
import com.lanvilin.asb_connect.presentation.power_wheel.PowerWheelConnectionFragment
import com.lanvilin.asb_connect.presentation.power_wheel.PowerWheelConnectionViewModel
import com.lanvilin.asb_connect.presentation.power_wheel.PowerWheelState
import com.lanvilin.domain.entity.InternetSource
import com.lanvilin.domain.entity.device.EquipmentType
import com.lanvilin.testing.MainLooper
import com.lanvilin.testing.setDeviceId
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The power-wheel step of a power-steer connection, on the controller's live stream. */
@RunWith(RobolectricTestRunner::class)
class AsbPowerWheelTest {

    private var controller: ControllerStandIn? = null

    /** Android binds the app's own service through its manifest entry; a device has an id. */
    @Before
    fun actAsAndroidDoes() {
        System.setProperty("robolectric.bindRealServices", "true")
        setDeviceId("tablet-asb")
    }

    @Test
    fun powerWheelStepSucceedsOnceTheControllerReportsTheMotorReady() {
        // FB3: steering health with the motor-ready bit (1) set
        controller = ControllerStandIn(emptyMap(), sentences = listOf("\$PFB3,PS0001,-60,0,0,2*50"))
        val saved = saveController()
        val connection = open(DevicesDashboardFragmentDirections.actionDevicesDashboardFragmentToConnectionFragment(),
            EquipmentSelectorFragmentDirections.actionEquipmentSelectorFragmentToConnectionFragment(EquipmentType.POWER_STEER))
        val flow = connection.getViewModel<ConnectionViewModel>()
        listOf(ConnectionEvent.StepEvent.ProceedToNextStepEvent(),
            ConnectionEvent.StepEvent.SelectInternetSourceEvent(InternetSource.THIS_DEVICE),
            ConnectionEvent.StepEvent.ProceedToNextStepEvent(), ConnectionEvent.StepEvent.ProceedToNextStepEvent(),
            ConnectionEvent.StepEvent.ControllerSelectedEvent(saved), ConnectionEvent.StepEvent.ProceedToNextStepEvent(),
        ).forEach { flow.sendEvent(it); idle() }
        val inner = connection.childFragmentManager.findFragmentById(R.id.fcv_main_nav_host_controller) as NavHostFragment
        val step = inner.childFragmentManager.primaryNavigationFragment
        assertTrue("$step", step is PowerWheelConnectionFragment)
        val viewModel = step!!.getViewModel<PowerWheelConnectionViewModel>()

        assertTrue("${viewModel.currentState}", MainLooper.runUntil(30) { viewModel.currentState == PowerWheelState.Success })
        assertTrue(step.requireView().findViewById<android.view.View>(R.id.tv_progress_wheel_connected).isShown)
    }

    /** Opens the dashboard, which connects the active controller, and goes from it where [directions] lead. */
    private fun open(vararg directions: NavDirections): androidx.fragment.app.Fragment {
        val intent = Intent(RuntimeEnvironment.getApplication(), AsbConnectActivity::class.java)
            .putExtra(AsbConnectActivity.ACTIVITY_LOCALE, lanviLinSettings.getAppLocalization())
            .putExtra(AsbConnectActivity.KEY_TYPE, NavigationGraph.Dashboard)
        val activity = Robolectric.buildActivity(AsbConnectActivity::class.java, intent).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.fcv_parent_host_fragment) as NavHostFragment
        idle()
        directions.forEach { host.navController.navigate(it); idle() }
        return host.childFragmentManager.primaryNavigationFragment!!
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun tearDown() {
        controller?.close()
        System.clearProperty("robolectric.bindRealServices")
        stopKoin()
    }
}
