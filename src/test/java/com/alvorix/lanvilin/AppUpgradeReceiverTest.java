/*
 * Checks how the app reacts to a package-replaced broadcast. It sends the same broadcast twice
 * with the first-sync flag set, first with no stored refresh token and then with one. After each
 * delivery it counts the work queued under the one-time document sync name.
 */
package com.alvorix.lanvilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.alvorix.lanvilin.auth.OAuthHelper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.TimeUnit;

import server.StubServer;

/**
 * The app replaced by an update, as Android tells it (MY_PACKAGE_REPLACED to the manifest's receiver):
 * a signed-in user whose first sync is done gets a document sync queued; before sign-in nothing runs.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpgradeReceiverTest {

    /**
     * The unique work name whose queued runs the test counts.
     */
    private static final String ONE_TIME_SYNC = "DocumentSyncWorker:one-time";

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.shared();
    }

    @After
    public void tearDown() {
        // Stops Koin after each test so the next start of the application can start it again.
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void anUpdateQueuesTheDocumentSyncOnlyForASignedInUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Set before both deliveries, so the stored refresh token is the only thing that differs
        // between them.
        lanviLinSettings.setFirstSyncSuccessful(true);

        deliverPackageReplaced(app);
        assertTrue(syncRuns(app).isEmpty());

        // commit() writes the token before the second broadcast is sent.
        app.getSharedPreferences(OAuthHelper.TOKENS_PREF, Context.MODE_PRIVATE).edit()
                .putString(OAuthHelper.REFRESH_TOKEN_KEY, "refresh-token").commit();
        deliverPackageReplaced(app);
        assertEquals(1, syncRuns(app).size());
    }

    private static void deliverPackageReplaced(Application app) {
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
        // Idling the main looper runs the receiver before the work is queried.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<WorkInfo> syncRuns(Application app) throws Exception {
        // Blocks on the work query for up to ten seconds.
        return WorkManager.getInstance(app).getWorkInfosForUniqueWork(ONE_TIME_SYNC).get(10, TimeUnit.SECONDS);
    }
}
