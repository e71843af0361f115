/*
 * Builds the start intent with the service's own helper and hands it to a Robolectric service
 * controller for create and then start. It idles the main looper so work the start posts has run.
 * The test then looks controllers up by device id, binds to the service, checks for notifications,
 * removes the device and destroys the service, in that order.
 */
package com.selrivel.device.controller

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import com.selrivel.model.DeviceType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The controller service as Android delivers it: created, started with the start-controller
 * intent, bound; it keeps one controller per device and shows the foreground notification.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SelrivelControllerServiceTest {

    @Test
    fun startCommandCreatesTheDeviceControllerAndNotifies() {
        val context: Context = RuntimeEnvironment.getApplication()
        val intent = SelrivelControllerService.getIntentForStartController(
            context, deviceIp = "127.0.0.1", deviceId = "PS0001", deviceType = DeviceType.POWERSTEER,
            clientInfo = "test",
        )

        // The start command is delivered with flags 0 and start id 1.
        val controller = Robolectric.buildService(SelrivelControllerService::class.java, intent)
            .create()
            .startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idle()
        val service = controller.get()

        assertNotNull(service.getControllerById("PS0001"))
        // An id the service was never started with yields no controller.
        assertNull(service.getControllerById("OTHER"))
        val binder = service.onBind(intent) as SelrivelControllerService.ControllerBinder
        assertEquals(service, binder.getService())

        // Reads the notifications posted so far from Robolectric's shadow notification manager.
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications
        assertTrue(notifications.isNotEmpty())

        // Removal is followed by an idle so that any work it posts to the main looper runs before
        // the lookup.
        service.removeDevice("PS0001")
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(service.getControllerById("PS0001"))
        // Ends the service's lifecycle with `onDestroy`.
        controller.destroy()
    }
}
