package com.lanvilin.gps_guidance.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.lanvilin.gps_guidance.ui.walkthrough.WalkthroughActivity;
import com.alvorix.lanvilin.Connectivity;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.core.GoogleAnalyticsHelper;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.managers.OrganizationManager;

/**
 * Splash screen for Lanvilin Guidance. Define application state and navigate to necessary screen:
 * RecordTrackActivity if user already logged in and the walkthrough was shown, WalkthroughActivity
 * otherwise. Without an access token and network connection the screen shows an error and closes.
 *
 * @see RecordTrackActivity
 * @see WalkthroughActivity
 */
public class GpsGuidanceSplashActivity extends Activity {
    /**
     * Delay in milliseconds before the next screen starts.
     */
    private static int SPLASH_TIME_OUT = 500;
    private static final String IS_RUN_CHOICE = "isRunChoice";

    private boolean isRunChoice = false;

    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, which fixes the window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Routing runs on first creation; a recreated instance only schedules the next screen
        // again, since the earlier pending launch was cancelled when the old instance was destroyed.
        if (savedInstanceState == null) {
            isRunChoice = true;
            // The connectivity check applies only without an access token; a logged-in user
            // proceeds offline.
            if (lanviLinSettings.isAccessTokenExist()) {
                if (WalkthroughActivity.isShown(this)) {
                    // A session is counted only on the path straight to track recording.
                    AppboyHelper.incrementAction(this, "Sessions count");
                    loadAppData(RecordTrackActivity.class);
                } else {
                    loadAppData(WalkthroughActivity.class);
                }
            } else if (!Connectivity.isConnected(this)) {
                MessageToast.showToastError(this, getResources().getString(R.string.network_check_setting));
                finish();
            } else {
                loadAppData(WalkthroughActivity.class);
            }
        } else if (savedInstanceState.getBoolean(IS_RUN_CHOICE)) {
            isRunChoice = true;
            loadAppData(lanviLinSettings.isAccessTokenExist() && WalkthroughActivity.isShown(this)
                    ? RecordTrackActivity.class : WalkthroughActivity.class);
        }

    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(IS_RUN_CHOICE, isRunChoice);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        isRunChoice = savedInstanceState.getBoolean(IS_RUN_CHOICE);
    }

    private void preloadData() {
        OrganizationManager.getInstance(this).reloadOrganizationList();
        GoogleAnalyticsHelper analytics = new GoogleAnalyticsHelper(this);
        analytics.sendAppView(R.string.map);
    }

    /**
     * Starts the given activity after the splash delay and closes the splash screen.
     *
     * @see Intent
     */
    private void loadAppData(final Class<?> cls) {
        // The Handler uses the main thread's looper because onCreate runs there.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Organization reload and the analytics view run only on the way to
                // RecordTrackActivity, on the main thread, just before it starts.
                if (cls == RecordTrackActivity.class)
                    preloadData();

                Intent i = new Intent(GpsGuidanceSplashActivity.this, cls);
                startActivity(i);

                // Finishing removes the splash from the back stack, so Back does not return to it.
                finish();

            }
        }, SPLASH_TIME_OUT);
    }

}
