/*
 * Drives the start-trial screen through two clicks of the same button. The first click gets an SMS
 * code sent; the second sends the entered code and then asks for the trial. Before the screen
 * starts, the test signs in a new StubServer account and stores, through the content resolver, a
 * user row with a phone number and a GUIDANCE package with a trial available. It then reads the
 * code the server received, enters it, and waits for the error toast. Last, it looks for the
 * activation call in the server's request log.
 */
package com.alvorix.lanvilin.billing.controller;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.auth.OAuthHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.lanviLinSettings;
import com.lanvilin.gps_guidance.ui.StartTrialActivity;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.testing.MainLooper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * The trial form of the start-trial screen against the server stand-in: the phone gets an SMS code, the code
 * entered is checked, and only then the trial is asked of the server, which refuses it: the form shows its error.
 */
@RunWith(RobolectricTestRunner.class)
public class TrialFormControllerTest {

    private static final String EMAIL = "trial@example.com";

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void aCheckedSmsCodeAsksTheServerForTheTrialWhichRefuses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer server = StubServer.shared();
        server.addUser(EMAIL, "trial");
        OAuthHelper.resetInstance();
        // Sign-in runs on the test thread before the user row is stored.
        OAuthHelper.getInstance(app).authorize(EMAIL, "trial");
        ContentValues user = new ContentValues();
        // The user row is stored under the uri lanviLinSettings reports after sign-in, with a
        // phone number for the SMS step.
        user.put("Uri", lanviLinSettings.getUserUri());
        user.put("firstName", "Anna");
        user.put("phoneNumber", "+4915123456789");
        app.getContentResolver().insert(TABLES.USERS.getUri(), user);
        ContentValues servicePackage = new ContentValues();
        servicePackage.put("code", "GUIDANCE");
        servicePackage.put("trial_days", 14);
        servicePackage.put("billing_period", "YEAR");
        servicePackage.put("activation_status", "TRIAL_AVAILABLE");
        // The package code matches the extra given to the screen, and TRIAL_AVAILABLE with 14
        // trial days is the state the trial form starts from.
        app.getContentResolver().insert(TABLES.SERVICE_PACKAGES.getUri(), servicePackage);
        Intent intent = new Intent(app, StartTrialActivity.class)
                .putExtra(StartTrialActivity.EXTRA_SERVICE_PACKAGE_CODE, "GUIDANCE");
        // setup() takes the screen to resumed, so its views exist to be clicked.
        StartTrialActivity activity = Robolectric.buildActivity(StartTrialActivity.class, intent).setup().get();

        activity.findViewById(R.id.btn_start_trial).performClick();
        // The code reaches StubServer after the click returns, so the test waits for up to 15 of
        // runUntil's steps until it is non-null.
        assertTrue(MainLooper.runUntil(15, () -> server.lastSmsCode(EMAIL) != null));
        ((EditText) activity.findViewById(R.id.et_validate_code)).setText(server.lastSmsCode(EMAIL));
        // The same button, now with a code entered, checks the code and only then asks for the
        // trial.
        activity.findViewById(R.id.btn_start_trial).performClick();

        // The toast shows the translated string, so the expected text is built the same way.
        String refused = LocalizationUtilKt.translate(app.getString(R.string.error_activate_trial));
        assertTrue(MainLooper.runUntil(15, () -> refused.equals(toastText())));
        // The refusal must come from the activation request itself: the log has to hold a call to
        // the trial activation path for GUIDANCE.
        assertTrue(server.requestLog().stream().anyMatch(r -> r.contains("billing/trial/activate/GUIDANCE")));
    }

    /**
     * Returns null while no toast has been shown; otherwise returns the text of the message view
     * in the toast's layout, which runUntil compares on each step.
     */
    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.message)).getText().toString();
    }
}
