/*
 * Static helpers that make user-flow decisions. They choose the activity to open at startup,
 * decide whether recording may go ahead with the current location provider, and tell whether a
 * trial extension can be offered. Settings such as provider type, sign-in and sync state go
 * through lanviLinSettings. The first-demo-track timestamp and the trial-expired flag are written
 * straight to the default SharedPreferences. A recording that is allowed while demo mode is on
 * stamps the first-demo-track time, and only the first such stamp is kept.
 */
package com.alvorix.lanvilin.user_flow;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentActivity;

import com.lanvilin.gps_guidance.domain.entity.track_params_entities.Pattern;
import com.lanvilin.gps_guidance.recorder.RecorderType;
import com.lanvilin.gps_guidance.ui.RecordTrackActivity;
import com.lanvilin.gps_guidance.ui.dialog.GpsSourceDialogFragment;
import com.lanvilin.task_manager.authorization.AuthActivity;
import com.lanvilin.task_manager.language.SelectLanguageActivity;
import com.lanvilin.task_manager.tasks.TasksActivity;
import com.alvorix.lanvilin.billing.ActiveFeaturesHelperKt;
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase;
import com.alvorix.lanvilin.billing.ServicePackageManager;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.db.entity.billing.ServicePackageEntity;
import com.alvorix.lanvilin.lanviLinSettings;

import java.util.concurrent.TimeUnit;

public class UserFlow {

    private static final String TAG = "UserFlow";

    private static final String PREF_FIRST_DEMO_TRACK_STARTED = "first_demo_track_started";
    private static final String PREF_TRIAL_OFFER_SHOWN = "trial_offer_shown";
    private static final String PREF_TRIAL_ACTIVE_SHOWN = "trial_active_shown";
    private static final String PREF_TRIAL_EXPIRED_SHOWN = "pref_trial_expired_shown";
    /**
     * Extension is offered once two or fewer trial days remain: 2 days left qualifies, 3 does not.
     */
    private static final int DAYS_LEFT_FOR_EXTEND_TRIAL = 2;

    private static final long TRIAL_OFFER_FIRST_DELAY = TimeUnit.MINUTES.toMillis(10);
    private static final long TRIAL_OFFER_PERIOD = TimeUnit.DAYS.toMillis(1);

    @Deprecated
    private static final String PREF_NEED_SELECT_GPS_SOURCE = "need_select_gps_source";


    public static void enterDriverMode(Activity activity) {
    }

    /**
     * Goes through the default SharedPreferences directly, not through lanviLinSettings.
     */
    public static void startTrial(Context context) {
        // Removing an absent key is a no-op, and apply() writes the change asynchronously.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .remove(PREF_TRIAL_EXPIRED_SHOWN)
                .apply();
    }

    /**
     * Ending demo means choosing a real GPS source: the source dialog leaves demo with the one
     * picked. A null recorder type opens it just to change the source.
     */
    public static void exitDemoPrompt(Activity activity, RecorderType recorderType) {
        GpsSourceDialogFragment.newInstance(recorderType).show(activity.getFragmentManager(), null);
    }

    public static boolean trackRecorded(Activity activity) {
        return true;
    }

    public static boolean startRecording(Activity activity, RecorderType recorderType) {
        // When recording is refused, the GPS source dialog opens for this recorder type and false
        // is returned, so the caller must not start recording.
        boolean allow = ActiveFeaturesHelperKt.canRecordWithProvider(recorderType, lanviLinSettings.getProviderType());
        if (!allow) {
            GpsSourceDialogFragment.newInstance(recorderType).show(activity.getFragmentManager(), null);

        } else if (DemoMode.isEnabled()) {
            // createTimestamp() writes only when the key is absent, so the stored time stays that
            // of the first recording started in demo.
            createTimestamp(activity, PREF_FIRST_DEMO_TRACK_STARTED);
        }

        return allow;
    }


    public static boolean startRecording(Activity activity, RecorderType recorderType, Pattern pattern) {
        // Unlike the overload above, a refusal here opens the subscription screen. The cast
        // requires a FragmentActivity and throws ClassCastException otherwise.
        boolean allow = ActiveFeaturesHelperKt.canRecordWithProvider(recorderType, lanviLinSettings.getProviderType(), pattern);

        if (!allow) {
            ActiveFeaturesManagerBase.openSubscriptionActivity((FragmentActivity) activity, true);
        } else if (DemoMode.isEnabled()) {
            createTimestamp(activity, PREF_FIRST_DEMO_TRACK_STARTED);
        }

        return allow;
    }

    public static boolean isExtendTrialAvailable(ServicePackageEntity servicePackageEntity) {
        // Example: an active trial with 2 days left gives true, and one with 3 days left gives
        // false. An expired trial gives true whatever its day count.
        return (servicePackageEntity.isTrialActive() && servicePackageEntity.getTrialDaysLeft() <= DAYS_LEFT_FOR_EXTEND_TRIAL)
                || servicePackageEntity.isTrialExpired();
    }

    public static Class<? extends Activity> getStartupActivityClass(Context context) {
        // Signed-in and synced users always land on RecordTrackActivity, except for one case: with
        // no purchase, no trial (active or expired), no demo, and free mode on, they get
        // TasksActivity.
        if (lanviLinSettings.isAccessTokenExist() && lanviLinSettings.isFirstSyncSuccessful()) {
            if (!ServicePackageManager.hasPurchase() && !ServicePackageManager.hasActiveTrial()
                    && !ServicePackageManager.hasExpiredTrial() && !DemoMode.isEnabled()) {
                if (FreeMode.isEnabled()) {
                    return TasksActivity.class;
                } else {
                    return RecordTrackActivity.class;
                }
            }
            return RecordTrackActivity.class;

        }

        // Users who are not signed in or not yet synced first pick a language, then reach
        // authorization.
        return !lanviLinSettings.isLanguageChosen()
                ? SelectLanguageActivity.class
                : AuthActivity.class;
    }

    public static void skipUserFlowStartup(Context context) {
        // Only stores the skipped flag and logs the event, and does not navigate anywhere.
        lanviLinSettings.setPref(lanviLinSettings.USER_FLOW_STARTUP_SKIPPED, true);
        AppboyHelper.USER_FLOW_STARTUP.skip(context);
    }

    private static boolean isPeriodPassed(Context context, String pref, long period) {
        return isPeriodPassed(context, pref, period, true, true);
    }

    private static boolean isPeriodPassed(Context context, String pref, long period,
                                          boolean ensureDateStored, boolean updateDateWhenPeriodPassed) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        long now = System.currentTimeMillis();
        if (!preferences.contains(pref)) {
            if (ensureDateStored) {
                preferences.edit().putLong(pref, now).apply();
            }
            return false;
        }

        long lastTime = preferences.getLong(pref, 0);
        if (now - lastTime >= period) {
            if (updateDateWhenPeriodPassed) {
                preferences.edit().putLong(pref, now).apply();
            }
            return true;
        }
        return false;
    }

    /**
     * Returns true only when this call created the timestamp. An existing value is never
     * overwritten, and the callers above ignore the result.
     */
    private static boolean createTimestamp(Context context, String pref) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (!preferences.contains(pref)) {
            long now = System.currentTimeMillis();
            preferences.edit().putLong(pref, now).apply();
            return true;
        }

        return false;
    }
}
