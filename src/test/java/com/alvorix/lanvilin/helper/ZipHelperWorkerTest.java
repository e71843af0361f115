/*
 * Inserts a user row through the content resolver and starts FeedbackMaker.sendDatabase. It then
 * polls WorkManager for the run tagged with ZipHelperWorker's class name until that run finishes.
 * Next it reads the ANDROID_DATABASE attachment row, and opens the zip that row names in the
 * attachments folder to list its entries. Koin is stopped after each test, so the next test's
 * application can start a fresh context.
 */
package com.alvorix.lanvilin.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.alvorix.lanvilin.ExternalDataManager;
import com.alvorix.lanvilin.FeedbackMaker;
import com.alvorix.lanvilin.db.helper.TABLES;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import com.lanvilin.testing.MainLooper;

/**
 * "Send database" for support: ZipHelperWorker, run by WorkManager, zips the exported database with the
 * device facts and queues the zip as the user's attachment.
 */
@RunWith(RobolectricTestRunner.class)
public class ZipHelperWorkerTest {

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void theDatabaseIsZippedWithTheDeviceFactsAndQueuedAsAnAttachment() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentValues user = new ContentValues();
        user.put("login", "farmer");
        user.put("Uri", "user-1");
        // The login "farmer" reappears as the zip name's prefix, and the Uri "user-1" as the
        // attachment's fk_uri.
        app.getContentResolver().insert(TABLES.USERS.getUri(), user);
        WorkManager workManager = WorkManager.getInstance(app);

        new FeedbackMaker(app).sendDatabase();
        // The condition checks for null first because the work may not be enqueued yet when
        // polling begins; each call to lastRun fetches a new WorkInfo.
        assertTrue(MainLooper.runUntil(10, () -> lastRun(workManager) != null && lastRun(workManager).getState().isFinished()));
        assertEquals(WorkInfo.State.SUCCEEDED, lastRun(workManager).getState());

        String zipName;
        // Filtering on type leaves only the database attachment, so moveToFirst lands on the row
        // the worker made.
        try (Cursor attachment = app.getContentResolver().query(TABLES.DOCUMENT_ATTACHMENTS.getUri(),
                null, "type = ?", new String[]{"ANDROID_DATABASE"}, null)) {
            assertTrue(attachment.moveToFirst());
            zipName = attachment.getString(attachment.getColumnIndex("name"));
            assertEquals("user-1", attachment.getString(attachment.getColumnIndex("fk_uri")));
        }
        assertTrue(zipName.startsWith("farmer_"));
        List<String> entries = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(ExternalDataManager.ATTACHMENTS_FOLDER_PATH + zipName))) {
            // Only entry names are collected; getNextEntry returns null after the last entry,
            // which ends the loop.
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                entries.add(entry.getName());
            }
        }
        // On failure the message shows every entry name found.
        assertTrue(entries.toString(), entries.contains("lanvilin.db") && entries.contains("DeviceInfo.txt"));
    }

    /**
     * WorkManager tags each request with its worker's class name, so this finds ZipHelperWorker's
     * runs. get() blocks until the list is ready, an empty list gives null, and the checked
     * exceptions become an AssertionError so the method can be called inside a lambda.
     */
    private static WorkInfo lastRun(WorkManager workManager) {
        try {
            List<WorkInfo> runs = workManager.getWorkInfosByTag(ZipHelperWorker.class.getName()).get();
            return runs.isEmpty() ? null : runs.get(0);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
