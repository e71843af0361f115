/*
 * Common base for the app's screens. On creation it applies the saved app locale, logs a
 * screen-view event and observes two view models: invalid credentials send the user to the
 * critical authorization screen, and the pending document count decides whether the sync menu item
 * shows. On each resume it leaves for the splash screen when no refresh token is stored, and
 * recreates itself if the locale setting or the metric converter flag changed since it was built.
 * It also requests location permissions, shows a rationale at most once after a denial, and routes
 * sign-out, sync dialogs and Facebook login results.
 */
package com.alvorix.lanvilin.core;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ViewModelProvider;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.gps_guidance.utils.PermissionChecker;
import com.lanvilin.task_manager.GpsGuidanceSplashActivity;
import com.lanvilin.task_manager.authorization.CriticalAuthorizationActivity;
import com.lanvilin.task_manager.user.ShowUpdateSyncDateDialog;
import com.lanvilin.task_manager.user.SignOut;
import com.lanvilin.task_manager.user.SynchronizeDataDialog;
import com.lanvilin.task_manager.user.SynchronizeStatusViewModel;
import com.lanvilin.task_manager.user.sign_out_dialogs.SignOutDialog;
import com.lanvilin.task_manager.user.sign_out_dialogs.SignOutRequest;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.auth.OAuthHelper;
import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.synchronize.document_sync.CriticalErrorListener;
import com.alvorix.lanvilin.synchronize.document_sync.viewmodel.DocumentSyncViewModel;
import com.alvorix.lanvilin.utils.ActivityUtils;
import com.alvorix.lanvilin.utils.Localization;
import com.facebook.CallbackManager;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.util.Locale;

import kotlin.Pair;

import com.alvorix.lanvilin.synchronize.document_sync.SyncCase;

public abstract class BaseActivity extends RxAppCompatActivity implements CriticalErrorListener, DocumentLoaderListener, ShowUpdateSyncDateDialog, SignOutRequest {

    /**
     * Parameter key under which the activity's simple class name is logged with the screen-view
     * event.
     */
    public static final String ACTIVITY_NAME = "Activity Name";

    /**
     * Static, so one setting applies to every activity; while true, setTitle(int) appends "
     * (Beta)".
     */
    public static boolean isBeta = false;

    /**
     * Static count of live instances across all subclasses: raised in onCreate and lowered in
     * onDestroy.
     */
    protected static int backStackSize = 0;

    protected MenuItem menuSync;
    protected MenuItem menuTaskToDone;
    protected MenuItem menuQuickStartMode;

    protected PermissionChecker permissionChecker;
    protected PermissionChecker.GrantedCallback grantedCallback;
    protected String LOGTAG;
    /**
     * Static, so once the rationale dialog has appeared in any activity, onStart and
     * isLocationPermissionGranted stop requesting permissions for the rest of the process.
     */
    protected static boolean shownLocationExplanation = false;

    private DocumentSyncViewModel documentSyncViewModel;
    private SignOut signOut;
    protected SynchronizeStatusViewModel synchronizeStatusViewModel;
    /**
     * When false, the sync menu item stays hidden whatever the pending count is.
     */
    protected boolean isLoadQueSyncCount = true;

    /**
     * Locale applied by the last setActivityLocale; updateActivityLocale compares the current
     * setting against it.
     */
    private Locale activityLocale;
    /**
     * Snapshot of MetricConverter.changeFlag at creation; a different value on resume means the
     * converter changed and the activity is recreated.
     */
    private boolean metricConverterChangeFlag = false;
    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        synchronizeStatusViewModel = new ViewModelProvider(this).get(SynchronizeStatusViewModel.class);
        // Applied before super.onCreate so the resources and views set up from there on already
        // use the app's chosen locale.
        setActivityLocale();
        metricConverterChangeFlag = MetricConverter.changeFlag;

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        super.onCreate(savedInstanceState);

        permissionChecker = new PermissionChecker(this);

        int orientation = getResources().getConfiguration().orientation;
        // Orientation is reported as Landscape only for landscape; every other configuration value
        // is logged as Portrait.
        AppboyHelper.logParamEventsWithFirebase(
                BaseActivity.this,
                "Viewed Activity",
                new Pair<>(ACTIVITY_NAME, this.getClass().getSimpleName()),
                new Pair<>("Screen Orientation", (orientation == Configuration.ORIENTATION_LANDSCAPE) ? "Landscape" : "Portrait")
        );

        documentSyncViewModel = new ViewModelProvider(this).get(DocumentSyncViewModel.class);

        // A true value means the stored credentials are no longer valid; onCriticalError then
        // opens the authorization screen and finishes this one.
        documentSyncViewModel.getAuthRequired().observe(this, credentialsIsNotValid -> {
            if (credentialsIsNotValid) {
                onCriticalError();
            }
        });

        documentSyncViewModel.getSyncFromServerResult().observe(this, (syncCaseBooleanPair) -> {
            // Only results whose second value is true are passed on, so onDocumentsUpdate is
            // called from here with done always true.
            if (syncCaseBooleanPair.getSecond()) {
                this.onDocumentsUpdate(syncCaseBooleanPair.getFirst(), syncCaseBooleanPair.getSecond());
            }
        });

        backStackSize++;

        synchronizeStatusViewModel.getDocumentCountViewModel()
                .observe(this, syncCount -> {
                    // Skipped while no sync item has been assigned. The onboarding preference
                    // defaults to true, so the item stays hidden until it is set to false; after
                    // that a count of 3 shows it and a count of 0 hides it.
                    if (menuSync != null) {
                        boolean onBoarding = lanviLinSettings.getPref(lanviLinSettings.TRACK_LEARN_SHOW, true);
                        if (isLoadQueSyncCount && !onBoarding) {
                            menuSync.setVisible(syncCount != 0);
                        } else {
                            menuSync.setVisible(false);
                        }
                    }
                });
    }


    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Menu titles are translated here and true is returned so the menu is displayed.
        ActivityUtils.translateMenu(menu);
        return true;
    }

    public View getView() {
        return getWindow().getDecorView().getRootView();
    }

    // PERMISSIONS
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the request is repeated each time the screen comes back until
        // the rationale has been shown.
        checkLocationPermissionsGranted();
    }

    public void checkLocationPermissionsGranted() {
        if (!shownLocationExplanation)
            permissionChecker.requestAllLocationsPermissions();
    }

    /**
     * Returns the state as of this call; a request fired here does not change the value returned,
     * its outcome arrives later in onRequestPermissionsResult.
     */
    public boolean isLocationPermissionGranted() {
        boolean granted = permissionChecker.isLocationPermissionGranted();
        if (!shownLocationExplanation && !granted)
            permissionChecker.requestAllLocationsPermissions();
        return granted;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no refresh token the user must sign in again: this screen finishes and the splash
        // screen opens with CLEAR_TOP; the rest of onResume still runs.
        if (OAuthHelper.getInstance(this).getCredentials().getRefreshToken() == null) {
            finish();
            startActivity(new Intent(this, GpsGuidanceSplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        // Must come before setActivityLocale, which overwrites activityLocale; in the other order
        // the comparison would always match and a language change would never trigger a recreate.
        updateActivityLocale();
        setActivityLocale();
        updateActivityMetricConverter();
        // Rebuilds the options menu so its translated titles and sync item reflect the current
        // settings.
        invalidateOptionsMenu();
    }

    private void updateActivityMetricConverter() {
        if (MetricConverter.changeFlag != metricConverterChangeFlag) {
            // Posted rather than called directly so the recreate runs after onResume has returned.
            new Handler().post(this::recreate);
        }
    }

    protected void setActivityLocale() {
        // Sets both the process default locale and this activity's resource configuration, so
        // formatted values and string lookups follow the app setting.
        activityLocale = Localization.getLocale(lanviLinSettings.getAppLocalization());
        Configuration configuration = getResources().getConfiguration();
        Locale.setDefault(activityLocale);
        configuration.setLocale(activityLocale);
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }

    protected void updateActivityLocale() {
        if (!Localization.getLocale(lanviLinSettings.getAppLocalization()).equals(activityLocale)) {
            new Handler().post(this::recreate);
        }
    }

    // SET TITLE
    @Override
    public void setTitle(int titleId) {
        // Example: title "Tasks" with beta on and simulation mode on becomes "Tasks (Beta) (" plus
        // the simulation string plus ")".
        String title = getString(titleId);
        if (isBeta) title += " (Beta)";
        if (lanviLinSettings.isDeviceInSimulationMode()) {
            title += " (" + getString(R.string.common_simulation) + ")";
        }
        super.setTitle(title);
    }

    public void setIsBeta(boolean value) {
        isBeta = value;
        // Appends to the current title through the CharSequence overload of setTitle, which this
        // class does not override, so no simulation suffix is added here.
        if (value) setTitle(getTitle() + " (Beta)");
        else {
            String title = getTitle().toString();
            // Drops only the beta suffix, so a simulation suffix stays and a title without it is
            // left as it is.
            title = title.replace(" (Beta)", "");
            setTitle(title);
        }
    }

    // ACTIVITY RESULT
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The manager exists only once getCallbackManager has been called; before that, results go
        // to super alone.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Made on first use (the Facebook login in ShareHelper); onActivityResult hands results to it.
     */
    public CallbackManager getCallbackManager() {
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }
        return callbackManager;
    }

    public String translate(int key) {
        return getString(key);
    }

    public static int getActionBarHeight(Activity activity) {
        final TypedValue tv = new TypedValue();
        // Resolves the theme's action bar size and converts it to pixels for the current display;
        // returns 0 when the theme does not define it.
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
            return TypedValue.complexToDimensionPixelSize(tv.data, activity.getResources().getDisplayMetrics());
        else
            return 0;
    }

    public int getActionBarHeight() {
        return BaseActivity.getActionBarHeight(this);
    }

    public boolean isLandscape() {
        return ActivityUtils.isLandscape(this);
    }

    public void openLocalizedUrl(String url) {
        // The URL is passed through the localization translator before parsing, so the localized
        // address is opened.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(LocalizationUtilKt.translate(url)));
        startActivity(browserIntent);
    }

    @Override
    public void onCriticalError() {
        startActivity(new Intent(BaseActivity.this, CriticalAuthorizationActivity.class));
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, and only for the location request; a denial there
        // shows the rationale and logs the denial event.
        if (requestCode == PermissionChecker.LOCATION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                showLocationExplainDialog();
                AppboyHelper.PERMISSION.deniedLocation(BaseActivity.this);
            }
        }
    }

    private void showLocationExplainDialog() {
        // Shown at most once per process, and only when the system reports that a rationale should
        // be given for fine location; its OK button asks for the permissions again.
        if (!shownLocationExplanation && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            new AlertDialog.Builder(this).setCancelable(true)
                    .setTitle(LocalizationUtilKt.translate(getString(R.string.location_permissions_dialog_title)))
                    .setNeutralButton(getString(R.string.common_ok), (dialog, which) -> permissionChecker.requestAllLocationsPermissions())
                    .setMessage(LocalizationUtilKt.translate(getString(R.string.location_permissions_dialog_message)))
                    .create()
                    .show();
            shownLocationExplanation = true;
        }
    }

    public void loadDocuments(SyncCase syncCase) {
        // The outcome comes back through the sync result observer set up in onCreate, which calls
        // onDocumentsUpdate.
        documentSyncViewModel.syncDataFromServer(this, syncCase);
    }

    @Override
    public void onDocumentsUpdate(SyncCase syncCase, boolean done) {
    }

    protected void onCancelDocumentsUpdate(SyncCase syncCase) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        backStackSize--;
    }

    protected boolean showSyncDataDialog() {
        // The pending count is read as the LiveData holds it now, which can be null before any
        // value has been posted.
        Integer value = synchronizeStatusViewModel.getDocumentCountViewModel().getValue();
        SynchronizeDataDialog.Companion.newInstance(value).show(getSupportFragmentManager(), SynchronizeDataDialog.TAG);
        return true;
    }

    @Override
    public void showUpdateSyncDateDialog(int edit_text_header_sign_out) {
        SignOutDialog.Companion.show(edit_text_header_sign_out, getSupportFragmentManager());
    }

    @Override
    public void signOutRequested() {
        // Created on first request and reused for later sign-outs.
        if (signOut == null) {
            signOut = new SignOut(this);
        }
        signOut.startSignOut();
    }

    @Override
    public void onUserDecline() {

    }

    @Override
    public void onUserAccept(String password) {
    }
}
