package mobi.lanvilin.device.steer

import android.app.Application
import com.talratec.TalratecSteeringStandIn
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import mobi.lanvilin.device.steer.talratec.api.Autosteer
import mobi.lanvilin.device.steer.talratec.api.CAPISocketParams
import mobi.lanvilin.device.steer.talratec.api.IBasicListener
import mobi.lanvilin.device.steer.talratec.api.capi.settings.CAPI_ParameterEnum
import mobi.lanvilin.device.steer.talratec.models.ImplementConfig
import mobi.lanvilin.device.steer.talratec.models.Status
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The autosteer front end over the C-API provider, with the steering controller's stand-in in
 * place of its native library: the socket start is reported while connecting, the startup is
 * sent, and a parameter set on the controller comes back from a query through its own callback;
 * the implement's configuration reaches the controller as given.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AutosteerCapiTest {

    private val calls = CopyOnWriteArrayList<String>()

    @Test
    fun startsAndQueriesAParameterThroughTheProvider() {
        val autosteer = listenedAutosteer()

        autosteer.initialize(CAPISocketParams("127.0.0.1"))
        waitFor("onStartCAPIResult(true)")
        autosteer.start()
        autosteer.paramProvider.setMotorAggressiveness(7.5)
        autosteer.paramProvider.queryMotorAggressiveness()
        waitFor("onMotorAggressivenessQueryResult(7.5)")
        autosteer.stop()

        val id = CAPI_ParameterEnum.KP_TURN_COMMAND.value
        // The controller's periodic steering status repeats the connection status, and shows it
        // Connected and Started in between as its ticks fall: only the changes these calls make count.
        val made = calls.filter { it != "onStatus(Connected)" && it != "onStatus(Started)" }
            .fold(listOf<String>()) { seen, call -> if (seen.lastOrNull() == call) seen else seen + call }
        assertEquals(listOf("onStatus(Connecting)", "onStartCAPIResult(true)", "onStatus(Starting)",
            "onParamValueSetResult(KP_TURN_COMMAND,$id,0)", "onMotorAggressivenessQueryResult(7.5)",
            "onStatus(Stopping)", "onStatus(NotConnected)"), made)
    }

    @Test
    fun sendsTheImplementsWidthAndThreeOffsetsToTheController() {
        val autosteer = listenedAutosteer()
        autosteer.initialize(CAPISocketParams("127.0.0.1"))
        waitFor("onStartCAPIResult(true)")
        autosteer.setImplementConfig(ImplementConfig(6.0, 1.5, 0.4, 0.2))
        waitFor("onImplementConfigResult(SUCCESS)")
        autosteer.stop()

        // the controller's stand-in keeps every command it was sent
        val provider = Autosteer::class.java.getDeclaredField("capiProvider").apply { isAccessible = true }.get(autosteer)
        val controller = provider.javaClass.getDeclaredField("talratecSteering").apply { isAccessible = true }.get(provider)
        val sent = (controller as TalratecSteeringStandIn).sentCommands.filter { it.startsWith("SendCAPISetImplementConfig") }
        assertEquals(listOf("SendCAPISetImplementConfig[6.0, 1.5, 0.4, 0.2]"), sent)
    }

    private fun listenedAutosteer() = Autosteer().apply {
        setBasicListener(Proxy.newProxyInstance(this@AutosteerCapiTest.javaClass.classLoader, arrayOf(IBasicListener::class.java)) { _, method, args ->
            calls.add(method.name + args.orEmpty().joinToString(",", "(", ")") { if (it is Status) "${it.connectionStatus}" else "$it" })
            null
        } as IBasicListener)
    }

    private fun waitFor(call: String) {
        val end = System.currentTimeMillis() + 5_000
        while (call !in calls && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue(calls.toString(), call in calls)
    }
}
