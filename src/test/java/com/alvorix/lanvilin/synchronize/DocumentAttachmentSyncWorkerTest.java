/*
 * Inserts a user, then makes Android report a validated network and an 80% battery so the worker's
 * conditions pass. It writes four bytes to SaveFileHelper's file for task-1 and creates the
 * attachment header. It polls that attachment's row by name until IMAGE_URL is filled, checks the
 * FIREBASE_URI path, then downloads that path through FirebaseStorage and compares the bytes. Koin
 * is stopped after the test.
 */
package com.alvorix.lanvilin.synchronize;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.BatteryManager;

import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.fragments.attache.SaveFileHelper;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.FirebaseStorage;
import com.lanvilin.testing.MainLooper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.nio.file.Files;

/**
 * A picture attached to a task (SaveFileHelper) is uploaded by DocumentAttachmentSyncWorker, run by WorkManager once
 * its wait and its network and battery conditions pass, into the user's attachment folder of the storage (the
 * Firebase Storage stand-in); the attachment's row gets the file's address.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentAttachmentSyncWorkerTest {

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void anAttachedPictureIsUploadedIntoTheUsersFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentValues user = new ContentValues();
        user.put("login", "farmer");
        user.put("Uri", "user-1");
        // The login "farmer" becomes the folder segment of the stored file's path, which is
        // checked below.
        app.getContentResolver().insert(TABLES.USERS.getUri(), user);
        // a working network and a charged battery, as Android reports them
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // The VALIDATED capability is set on the active network, which is the network whose
        // connectivity Android reports.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        // The broadcast is sticky, so a later read of the battery state still gets it; a level of
        // 80 on a scale of 100 is 80%.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));

        // The attachment is tied to task-1 before its file is written and its header row created.
        SaveFileHelper.setFkUri("task-1");
        byte[] picture = {1, 2, 3, 4};
        Files.write(SaveFileHelper.getFile().toPath(), picture);
        // The header's name is both the key for the row lookup below and the last segment of the
        // storage path.
        String name = SaveFileHelper.createDocumentAttachmentHeader(app).getName();

        String[] sent = new String[2];
        // The long limit of 60 covers the worker's wait before it runs. Each turn queries the row
        // again and stops once IMAGE_URL is set; FIREBASE_URI is read in the same turn so it
        // matches.
        assertTrue(MainLooper.runUntil(60, () -> {
            try (Cursor row = app.getContentResolver().query(TABLES.DOCUMENT_ATTACHMENTS.getUri(), null,
                    lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.NAME.getName() + " = ?", new String[]{name}, null)) {
                row.moveToFirst();
                sent[0] = row.getString(row.getColumnIndex(lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.IMAGE_URL.getName()));
                sent[1] = row.getString(row.getColumnIndex(lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.FIREBASE_URI.getName()));
            }
            return sent[0] != null;
        }));
        // The path must be clientAttachments/farmer/, then one or more segments, then /name; the
        // message shows the actual address on failure.
        assertTrue(sent[1], sent[1].startsWith("clientAttachments/farmer/") && sent[1].endsWith("/" + name));
        File stored = new File(app.getCacheDir(), "stored");
        // getFile writes the stored object into the cache file asynchronously, so the task is
        // polled until it completes.
        Task<?> download = FirebaseStorage.getInstance().getReference().child(sent[1]).getFile(stored);
        assertTrue(MainLooper.runUntil(10, download::isComplete));
        // The downloaded bytes must equal the four written: 1, 2, 3, 4.
        assertArrayEquals(picture, Files.readAllBytes(stored.toPath()));
    }
}
