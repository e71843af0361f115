/*
 * Checks that a service-package sync deletes a purchase row stored on the device, and that
 * ServicePackageManager then reports no purchase. StubServer gets the account once for the class.
 * The test signs in through OAuthHelper, seeds the SERVICE_PACKAGES table through the content
 * resolver, and initialises ServicePackageManager from that table. runSync leads to a service
 * start; the test takes that intent from the shadow application and drives it through a
 * Robolectric service controller until the service stops itself. Finally it reads the table and
 * the manager again.
 */
package com.alvorix.lanvilin.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.lanvilin.testing.MainLooper;
import com.alvorix.lanvilin.auth.OAuthHelper;
import com.alvorix.lanvilin.db.helper.TABLES;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.FutureTask;

import server.StubServer;

/**
 * The service-package update as the task scheduler runs it, against the server stand-in (unpaid): a
 * purchase stored on the device but no longer on the server is removed, so the app no longer counts it.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicePackagesUpdateServiceTest {

    private static final String EMAIL = "farmer@example.com";
    private static final String PASSWORD = "farmer";

    @BeforeClass
    public static void startServer() throws Exception {
        // The account is added once, before any test in the class runs, so each test's sign-in can
        // find it.
        StubServer.shared().addUser(EMAIL, PASSWORD);
    }

    @After
    public void tearDown() {
        // Koin's global context outlives each test, so it is stopped here before the next test's
        // application starts it again.
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void aPurchaseTheServerDoesNotHoldIsDropped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clears the OAuthHelper instance kept between tests, so getInstance below builds one for
        // this application.
        OAuthHelper.resetInstance();
        // authorize runs on a thread of its own, and get() blocks until it ends, so sign-in has
        // finished before the purchase is stored. Any exception it throws surfaces here wrapped in
        // an ExecutionException.
        FutureTask<Void> signIn = new FutureTask<>(() -> {
            OAuthHelper.getInstance(app).authorize(EMAIL, PASSWORD);
            return null;
        });
        new Thread(signIn).start();
        signIn.get();
        ContentValues stored = new ContentValues();
        stored.put("code", "PRO");
        stored.put("position", 1);
        stored.put("billing_period", "YEAR");
        stored.put("activation_status", "PURCHASED_ACTIVE");
        // A purchased, active row is what makes hasPurchase true once ServicePackageManager reads
        // the table.
        app.getContentResolver().insert(TABLES.SERVICE_PACKAGES.getUri(), stored);
        // init comes after the insert, because the assertion below expects the manager to see the
        // row.
        ServicePackageManager.init(app);
        assertTrue(ServicePackageManager.hasPurchase());

        ServicePackagesUpdateService.runSync(app);
        // Runs what runSync posted to the main looper, so the service start is recorded before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric does not run started services by itself, so the intent is taken from the
        // shadow application and handed to a service controller.
        Intent task = shadowOf(app).getNextStartedService();
        ServicePackagesUpdateService service = Robolectric.buildService(ServicePackagesUpdateService.class, task)
                .create().startCommand(0, 1).get();
        // runUntil keeps running the main looper until the service has stopped itself or its limit
        // of 10 passes; false fails the test.
        assertTrue(MainLooper.runUntil(10, () -> shadowOf(service).isStoppedBySelf()));

        try (Cursor packages = app.getContentResolver().query(TABLES.SERVICE_PACKAGES.getUri(), null, null, null, null)) {
            // An empty table shows the row was deleted, not just marked inactive.
            assertEquals(0, packages.getCount());
        }
        // The manager's answer follows the table, so the removed purchase no longer counts.
        assertFalse(ServicePackageManager.hasPurchase());
    }
}
