/*
 * Sets a device id, adds a user to StubServer and authorizes as that user through a reset
 * OAuthHelper. It then runs ReportAsync for one field as a PDF; its callback flips a flag that the
 * test polls. After that it checks the finished notification at id 0, the notification's content
 * intent, and that exactly one non-empty .pdf file is in FileHelper.REPORT_DIR. Koin is stopped
 * after the test.
 */
package com.alvorix.lanvilin.report;

import com.lanvilin.testing.DeviceKt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.auth.OAuthHelper;
import com.alvorix.lanvilin.helper.FileHelper;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.testing.MainLooper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import server.StubServer;

/**
 * A field report asked of the server stand-in: generated, fetched, saved under the reports folder, and the
 * notification offers it for viewing and sharing.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportAsyncTest {

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void aFieldReportIsSavedAndOffered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceKt.setDeviceId("tablet-report");
        StubServer.shared().addUser("report@example.com", "report");
        // The helper is reset and then authorized with the user added above, so the report request
        // goes out as that user.
        OAuthHelper.resetInstance();
        OAuthHelper.getInstance(app).authorize("report@example.com", "report");
        ReportAsync.ReportEntityType field = ReportAsync.ReportEntityType.FIELD;
        // The flag is a one-element array because the callback lambda can only capture an
        // effectively final local, which it then writes through.
        boolean[] loaded = {false};

        new ReportAsync(app, "field-1", "FIELD", "PDF", field, () -> loaded[0] = true).execute();

        // The report is given up to 20 to be generated, fetched and saved before the callback
        // fires.
        assertTrue(MainLooper.runUntil(20, () -> loaded[0]));
        Notification done = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
        // The expected text runs the same string resource through translate, so it matches
        // whatever the notification shows after localization.
        assertEquals(LocalizationUtilKt.translate(app.getString(R.string.create_report_positive_msg)),
                shadowOf(done).getContentText().toString());
        assertNotNull(done.contentIntent);
        // Only files ending in ".pdf" count; exactly one must be there, and it must not be empty.
        File[] reports = new File(FileHelper.REPORT_DIR).listFiles((dir, name) -> name.endsWith(".pdf"));
        assertEquals(1, reports.length);
        assertTrue(reports[0].length() > 0);
    }
}
