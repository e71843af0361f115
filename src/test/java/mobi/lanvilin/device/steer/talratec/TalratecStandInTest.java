package mobi.lanvilin.device.steer.talratec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.talratec.TalratecSteering;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import mobi.lanvilin.device.steer.talratec.api.Autosteer;
import mobi.lanvilin.device.steer.talratec.api.CAPISocketParams;
import mobi.lanvilin.device.steer.talratec.api.IBasicListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The autosteer front end drives the Talratec C-API; without the native library the Java
 * stand-in answers, through the same callbacks, on the provider's command thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TalratecStandInTest {

    @Test
    public void autosteerConnectsAndSetsWifiThroughTheStandIn() throws Exception {
        assertFalse(TalratecSteering.isNativeLibraryLoaded());

        BlockingQueue<String> calls = new LinkedBlockingQueue<>();
        IBasicListener listener = (IBasicListener) Proxy.newProxyInstance(
                IBasicListener.class.getClassLoader(), new Class<?>[]{IBasicListener.class},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
                    calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                });

        Autosteer autosteer = new Autosteer();
        autosteer.setBasicListener(listener);
        autosteer.initialize(new CAPISocketParams("127.0.0.1"));
        try {
            assertEquals("onStartCAPIResult[true]", next(calls, "onStartCAPIResult"));

            autosteer.setWifi(2, "field-net", "secret");
            assertEquals("onSetWifiResponse[0]", next(calls, "onSetWifiResponse"));
        } finally {
            autosteer.stop();
        }
    }

    private static String next(BlockingQueue<String> calls, String name) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            String call = calls.poll(100, TimeUnit.MILLISECONDS);
            if (call != null && call.startsWith(name)) return call;
        }
        assertNotNull("no " + name + " within 5 s", null);
        return null;
    }
}
