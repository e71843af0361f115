/*
 * Registers a HandbookEntitiesUpdateBroadcast on the application with its own intent filter, adds
 * an observer that keeps the last data it gets, and sends an update through
 * sendUpdateHandbookList. After the main looper runs, the observer's data is the delivered intent,
 * whose extras carry the entity type and id that were sent.
 */
package com.alvorix.lanvilin.broadcastreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/** A handbook update sent by the sync reaches the observers of the registered update receiver. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the manifest's application class is not in the build yet
public class HandbookEntitiesUpdateBroadcastTest {

    @Test
    public void handbookUpdateReachesTheReceiversObservers() {
        Application app = RuntimeEnvironment.getApplication();
        HandbookEntitiesUpdateBroadcast receiver = new HandbookEntitiesUpdateBroadcast();
        app.registerReceiver(receiver, receiver.getIntentFilter());
        AtomicReference<Object> received = new AtomicReference<>();
        receiver.addObserver((observable, data) -> received.set(data));

        HandbookEntitiesUpdateBroadcast.sendUpdateHandbookList(app, 3, 42);
        // Broadcasts are delivered on the main looper; without this idle, received would still be
        // null.
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = (Intent) received.get();
        assertNotNull(intent);
        // The default of -1 tells a missing extra apart from the value that was sent.
        assertEquals(3, intent.getIntExtra(HandbookEntitiesUpdateBroadcast.entityTypeName, -1));
        assertEquals(42, intent.getIntExtra(HandbookEntitiesUpdateBroadcast.entityId, -1));
    }
}
