/*
 * The test authorizes a user with OAuthHelper against StubServer, then asks SyncTracks twice for
 * the geometry of a track whose uri the server never received. The listener appends one word per
 * callback. The main looper is pumped until one callback, and then two, have arrived, so the
 * second request starts only after the first has ended. Both callbacks must be errors. The
 * server's request log must hold two read-session requests naming that uri, which shows the
 * failure was not kept and the retry went to the server.
 */
package com.alvorix.lanvilin.synchronize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alvorix.lanvilin.auth.OAuthHelper;
import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.lanvilin.testing.DeviceKt;
import com.lanvilin.testing.MainLooper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServer;

/**
 * A track's geometry fetched from the server stand-in by SyncTracks, as the object viewer's loader asks for it.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTracksTest {

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void aRetryAfterAFailedGeometryLoadAsksTheServerAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceKt.setDeviceId("tablet-tracks");
        StubServer.shared().addUser("tracks@example.com", "tracks");
        // Dropping the OAuthHelper singleton makes getInstance build one for this application.
        OAuthHelper.resetInstance();
        OAuthHelper.getInstance(app).authorize("tracks@example.com", "tracks");
        // a track the server does not hold yet
        TrackEntity track = new TrackEntity();
        // Only the uri is set, and the server has no document under it, so each load ends in
        // onError.
        track.setUri("track-not-sent-yet");
        List<String> reported = new ArrayList<>();
        SyncTracks.OnLoadedListener listener = new SyncTracks.OnLoadedListener() {
            @Override
            public void onLoaded() {
                reported.add("loaded");
            }

            @Override
            public void onError() {
                reported.add("error");
            }
        };

        SyncTracks.syncTrackGeometryToDeviceAsync(app, track, listener);
        assertTrue(MainLooper.runUntil(20, () -> reported.size() == 1));
        SyncTracks.syncTrackGeometryToDeviceAsync(app, track, listener);
        assertTrue(MainLooper.runUntil(20, () -> reported.size() == 2));

        assertEquals(Arrays.asList("error", "error"), reported);
        // Counting log lines that both start a read session and name the track shows that each of
        // the two calls reached the server.
        assertEquals(2, StubServer.shared().requestLog().stream()
                .filter(r -> r.contains("start-read-session") && r.contains("track-not-sent-yet")).count());
    }
}
