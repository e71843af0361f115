/*
 * Builds the main settings screen from an XML preference resource and wires each entry to an
 * action. onCreate loads the resource, translates titles through the localization helper, attaches
 * change and click handlers, and calls init for the about, feedback and sync entries, whose clicks
 * arrive in onPreferenceClick. Changes to stored preferences come back through
 * onSharedPreferenceChanged. It copies selected values into the user's device settings and, for
 * several keys, restarts or recreates the activity. The fragment listens for those changes only
 * between onResume and onPause, and the send-logs check runs on an RxJava subscription held until
 * onStop.
 */
package com.lanvilin.gps_guidance.ui.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.lanvilin.gps_guidance.helpers.audio.AudioHelper;
import com.lanvilin.gps_guidance.ui.settings.MainPreferencesActivity;
import com.lanvilin.gps_guidance.ui.dialog.GPSFilterDialog;
import com.lanvilin.gps_guidance.ui.dialog.gps_status.GpsStatusDialogFragment;
import com.lanvilin.gps_guidance.ui.dialog.preference.DecimalEditTextPreference;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.nmealogger.sender.FolderDetails;
import com.lanvilin.nmealogger.sender.LogFileSender;
import com.lanvilin.task_manager.core.extension.StringKt;
import com.lanvilin.task_manager.user.SignOut;
import com.lanvilin.task_manager.user.SynchronizeStatusDialog;
import com.alvorix.lanvilin.ExternalDataManager;
import com.alvorix.lanvilin.FeedbackMaker;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.api.InternetHelper;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.db.entity.UserEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper;
import com.alvorix.lanvilin.dialogs.AlertDialogFactory;
import com.alvorix.lanvilin.dialogs.UnitsSettingDialog;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.enums.KmSupportLocale;
import com.alvorix.lanvilin.filters.GPSFilter;
import com.alvorix.lanvilin.helper.NetworkHelper;
import com.alvorix.lanvilin.location.LocationProvider;
import com.alvorix.lanvilin.location.LocationService;
import com.alvorix.lanvilin.preference.TextColorPreference;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.alvorix.lanvilin.utils.SharedPrefUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.Arrays;
import java.util.List;

import kotlin.io.FilesKt;
import kotlin.text.StringsKt;

import mobi.lanvilin.sync.document.DocumentChange;

/**
 * Deprecated settings fragment that serves as the click listener for several entries and as the
 * shared preferences listener. Fields set in onCreate are read later by the handlers, so onCreate
 * must run before any click or change arrives.
 */
@Deprecated
public class PreferencesMainFragmentBase extends PreferenceFragment implements Preference.OnPreferenceClickListener, SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String LOGTAG = PreferencesMainFragmentBase.class.getSimpleName();
    /**
     * Entry that opens the GPS status dialog; updateGpsSourceSummary resets its summary and
     * enabled state.
     */
    private Preference gpsSourceFrg;
    /**
     * Entry whose summary lists the enabled fix qualities of the GPS filter.
     */
    private Preference gpsFixQuality;
    /**
     * Created in onCreate and shared by the delete-account handler and the logout branch of
     * onPreferenceClick.
     */
    private SignOut signOut;
    /**
     * Holds the internet check started by the send-logs entry, so a check still pending when the
     * fragment stops can be cancelled.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Walks a preference tree depth first, translating the screen title and every list dialog
     * title. Nested groups recurse, so entries inside categories and sub-screens are covered too.
     * The app_localization list is excluded from the entries step.
     */
    private void localizePreference(PreferenceGroup preferences) {
        preferences.setTitle(preferences.getTitle());
        if (preferences instanceof PreferenceScreen) {
            if (preferences.getTitle() != null) {
                ((PreferenceScreen) preferences).setTitle(LocalizationUtilKt.translate(preferences.getTitle()));
            }
        }
        for (int index = 0; index < preferences.getPreferenceCount(); index++) {
            Preference next = preferences.getPreference(index);
            next.setTitle(next.getTitle());
            if (next instanceof ListPreference) {
                ListPreference listPreference = (ListPreference) next;
                listPreference.setDialogTitle(LocalizationUtilKt.translate(listPreference.getDialogTitle()));
                String key = next.getKey();
                if (!key.equals("app_localization")) {
                    listPreference.setEntries(listPreference.getEntries());
                }
            }
            if (next instanceof PreferenceGroup) {
                localizePreference((PreferenceGroup) next);
            }
        }
    }

    /**
     * Order matters here: the resource must be inflated before any findPreference call, and
     * gpsSourceFrg must be assigned before updateGpsSourceSummary reads it. Every findPreference
     * result except delete_account is used without a null check, so each of those keys must exist
     * in the resource.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.gps_guidance_preferences);

        // Localization settings
        ListPreference localPref = (ListPreference) findPreference("app_localization");
        PreferenceCategory appSystemCat = (PreferenceCategory) findPreference("app_system");
        // Both titles come straight from string resources rather than through the translate
        // helper.
        localPref.setTitle(getString(R.string.pref_app_localization));
        appSystemCat.setTitle(getString(R.string.pref_system));

        // Translates the whole tree under maim_level once, before the individual entries below get
        // their own handlers and titles.
        PreferenceScreen maimLevel = (PreferenceScreen) findPreference("maim_level");
        localizePreference(maimLevel);
        // Find and change behavior for audio preference.
        findPreference("app_sound").setOnPreferenceChangeListener((paramPreference, paramObject) -> {
            // The new checkbox value goes to the audio helper at once. Returning true lets the
            // preference store it, and that store reaches onSharedPreferenceChanged while the
            // fragment is resumed.
            AudioHelper.getInstance().setAudioEnabled((Boolean) paramObject);
            return true;
        });

        // Same pattern as above: mirror the new boolean into the settings object and accept the
        // change.
        findPreference("reverse_recognition").setOnPreferenceChangeListener((paramPreference, paramObject) -> {
            lanviLinSettings.setReverseMovementRecognition((Boolean) paramObject);
            return true;
        });

        findPreference("field_boundary_alerting").setOnPreferenceChangeListener((paramPreference, paramObject) -> {
            lanviLinSettings.setFieldBoundaryAlert((Boolean) paramObject);
            return true;
        });

        // Translates the title and each entry of this list in place. The array from getEntries is
        // overwritten element by element and set back, so the stored values behind the entries
        // stay unchanged.
        ListPreference novatelSteadyLineMode = (ListPreference) findPreference("novatel_steadyline_mode");
        novatelSteadyLineMode.setTitle(LocalizationUtilKt.translate(novatelSteadyLineMode.getTitle()));
        CharSequence[] english = novatelSteadyLineMode.getEntries();
        for (int i = 0; i < english.length; i++) {
            english[i] = LocalizationUtilKt.translate(english[i]);
        }
        novatelSteadyLineMode.setEntries(english);

        // Looked up again by key only to translate its title; its change listener was attached
        // above.
        CheckBoxPreference reverse = (CheckBoxPreference) findPreference("reverse_recognition");
        reverse.setTitle(LocalizationUtilKt.translate(reverse.getTitle()));

        Preference autoImplementPref = findPreference("auto_implement");
        autoImplementPref.setOnPreferenceChangeListener((paramPreference, paramObject) -> {
            lanviLinSettings.setAutoImplementEnabled((Boolean) paramObject);
            return true;
        });

        gpsSourceFrg = findPreference("gps_source_frg");
        gpsFixQuality = findPreference("gps_fix_quality");
        // The summary shows the user's unit settings as text and is set once here. Unit changes
        // arrive through onSharedPreferenceChanged, which recreates the activity.
        Preference unitOfMeasureFrg = findPreference("unit_of_measure");
        unitOfMeasureFrg.setSummary(DBHelper.CONVERTER_SETTINGS_DB_HELPER
                .getUserMUSettingsString(getActivity()));

        updateGpsSourceSummary();
        // Shows the dialog through the support fragment manager, which requires the host activity
        // to be a FragmentActivity.
        gpsSourceFrg.setOnPreferenceClickListener(preference -> {
            GpsStatusDialogFragment gpsStatusDialogFragment = new GpsStatusDialogFragment();

            gpsStatusDialogFragment.show(((FragmentActivity) getActivity())
                    .getSupportFragmentManager(), null);
            return true;
        });

        // One filter instance, built from the stored filter, feeds both the summary below and the
        // dialog opened on click. The summary is computed only once, here.
        final GPSFilter gpsFilter = new GPSFilter(SharedPrefUtils.getGPSFilter());
        gpsFixQuality.setTitle(LocalizationUtilKt.translate(gpsFixQuality.getTitle()));
        gpsFixQuality.setSummary(getGPSQualityFilter(gpsFilter));

        gpsFixQuality.setOnPreferenceClickListener(preference -> {
            new GPSFilterDialog(getActivity(), gpsFilter).create()
                    .show();
            return true;
        });

        // Wires the about, feedback, customer portal and sync entries to onPreferenceClick.
        init();

        // The units dialog gets this fragment as its preference change listener, so its edits are
        // handled by onSharedPreferenceChanged. It is shown through the platform fragment manager,
        // not the support one.
        unitOfMeasureFrg.setOnPreferenceClickListener((paramPreference) -> {
            UnitsSettingDialog dialog = new UnitsSettingDialog();
            dialog.setOnSharedPreferenceChangeListener(PreferencesMainFragmentBase.this);
            dialog.show(getActivity().getFragmentManager(), null);
            return true;
        });

        signOut = new SignOut(((FragmentActivity) getActivity()));

        TextColorPreference deleteAccount = (TextColorPreference) findPreference("delete_account");
        // delete_account is the one entry treated as optional: when the resource lacks it, no
        // handler and no red text color are set.
        if (deleteAccount != null) {
            deleteAccount.setOnPreferenceClickListener((paramPreference) -> {
                signOut.deleteAccount();
                return true;
            });
            deleteAccount.setTextColor(getResources().getColor(R.color.tm_red));
        }

        Preference sendLogsPref = findPreference("screen_send_logs");
        sendLogsPref.setOnPreferenceClickListener(preference -> {
            // Checks connectivity on an IO thread and handles the answer on the main thread, where
            // toasts and dialogs may be shown. With no connection an error toast appears; an error
            // from the check itself is only logged.
            disposables.add(InternetHelper.isInternetConnection()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(hasInternet -> {
                        if (!hasInternet) {
                            MessageToast.showToastError(getActivity(), getString(R.string.no_internet_connection), Toast.LENGTH_LONG);
                            return;
                        }

                        showSendLogsConfirmation();
                    }, throwable -> {
                        Log.e(LOGTAG, "screen_send_logs got error: " + throwable.toString());
                    }));
            return true;
        });

        Preference removeLogsPref = findPreference("screen_remove_logs");
        removeLogsPref.setOnPreferenceClickListener(preference -> {
            // The size shown sums the logger's own folders and the device_, SelriVel_ and
            // Autosteer files in the app folder. Files created after this click are not in these
            // arrays, so the loops below do not delete them.
            List<FolderDetails> folderDetails = LogFileSender.Companion.getInstance(getActivity()).getLogFolderDetails();
            File[] files = new File(ExternalDataManager.APP_FOLDER_PATH).listFiles((file, s) -> (s.startsWith("device_") || s.startsWith("SelriVel_")));
            File[] autoSteerFiles = new File(ExternalDataManager.APP_FOLDER_PATH).listFiles((file, s) -> s.contains("Autosteer"));
            // getTotalFilesSize counts regular files only. The delete loops below pass each
            // matched entry to deleteRecursively, which also removes a directory with its
            // contents.
            long totalLength = getTotalFilesSize(Arrays.asList(autoSteerFiles)) + getTotalFilesSize(Arrays.asList(files));

            for (FolderDetails details : folderDetails) {
                totalLength += details.getTotalFilesLength();
            }
            // The title shows the total in SI units; for example, 2_500_000 bytes appears as 2.5
            // MB.
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.remove_log_files_size, humanReadableByteCountSI(totalLength)))
                    .setPositiveButton(R.string.common_yes, (dialogInterface, i) -> {
                        // On Yes, the logger's own files go first, then the two arrays captured at
                        // click time. Cancel only closes the dialog.
                        LogFileSender.Companion.getInstance(getActivity()).removeAllFiles();
                        for (File file : files) {
                            FilesKt.deleteRecursively(file);
                        }

                        for (File file : autoSteerFiles) {
                            FilesKt.deleteRecursively(file);
                        }
                        dialogInterface.dismiss();
                    }).setNegativeButton(R.string.common_cancel, (dialogInterface, i) -> dialogInterface.dismiss())
                    .show();
            return true;
        });

        // Both decimal entries get a translated title, a preview image, a description and a
        // backing key with a default. Tolerance defaults to 0.3 and axis distance to 0.0;
        // onSharedPreferenceChanged reads both back as floats.
        DecimalEditTextPreference gpsNavTolerancePreference = (DecimalEditTextPreference) findPreference("gps_nav_tolerance");
        gpsNavTolerancePreference.setTitle(LocalizationUtilKt.translate(gpsNavTolerancePreference.getTitle()));
        gpsNavTolerancePreference.setImagePreview(R.drawable.ic_gps_nav_tolerance);
        gpsNavTolerancePreference.setParamDescriptionText(R.string.navigation_tolerance);
        gpsNavTolerancePreference.setPrefKey("gps_nav_tolerance", 0.3d);
        DecimalEditTextPreference gpsAxisDistancePreference = (DecimalEditTextPreference) findPreference("gps_axis_distance");
        gpsAxisDistancePreference.setTitle(LocalizationUtilKt.translate(gpsAxisDistancePreference.getTitle()));
        gpsAxisDistancePreference.setImagePreview(R.drawable.ic_gps_axis_distance);
        gpsAxisDistancePreference.setParamDescriptionText(R.string.axis_distance);
        gpsAxisDistancePreference.setPrefKey("gps_axis_distance", 0.0d);
    }

    /**
     * Asks for confirmation before uploading the Autosteer files from the app folder and shows
     * their summed size. The file list is taken when the dialog is built, so the upload sends
     * exactly the files whose size was shown.
     */
    private void showSendLogsConfirmation() {
        File[] files = new File(ExternalDataManager.APP_FOLDER_PATH)
                .listFiles((file, s) -> s.contains("Autosteer"));
        long fullLength = 0;
        // Sums length() of every match, without the regular-file check that getTotalFilesSize
        // applies.
        for (File f : files) {
            fullLength += f.length();
        }
        new AlertDialogFactory(getActivity(), getString(R.string.common_warning),
                getString(R.string.as_logs_confirmation_message, humanReadableByteCountSI(fullLength)),
                getString(R.string.common_confirm),
                getString(R.string.common_cancel),
                (dialog, which) -> {
                    // Only the positive button starts the upload; any other button just closes the
                    // dialog.
                    if (which == AlertDialog.BUTTON_POSITIVE) {
                        // Files go under a remote folder named Autosteer/ plus the part of the
                        // account email before the first '@'. When the email has no '@', the whole
                        // email is used.
                        LogFileSender.Companion.getInstance(getActivity()).sendMultipleFiles(
                                files,
                                (isWritten, progress, error) -> {
                                    // The upload reports back later, possibly after the fragment
                                    // is detached. With no activity there is no context for a
                                    // toast, so the callback returns.
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    // An error shows its message. Without an error, a nonzero
                                    // progress value shows the done toast and zero shows nothing.
                                    if (error != null) {
                                        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                                    } else if (progress != 0) {
                                        Toast.makeText(getActivity(), getString(R.string.common_done), Toast.LENGTH_SHORT).show();
                                    }
                                },
                                "Autosteer/" + StringsKt.substringBefore(lanviLinSettings.getEmail(), "@", lanviLinSettings.getEmail()),
                                true
                        );
                    }

                })
                .create()
                .show();
    }

    // Formats a byte count with SI (base 1000) units, e.g. "1.2 MB".
    public static String humanReadableByteCountSI(long bytes) {
        // Values from -999 to 999 print as plain bytes; for example, 512 gives "512 B".
        if (bytes > -1000 && bytes < 1000) {
            return bytes + " B";
        }
        // The iterator starts on k, and each division by 1000 below steps to the next unit letter.
        CharacterIterator ci = new StringCharacterIterator("kMGTPE");
        // The limit is 999_950 rather than 1_000_000 so that a value which would round to 1000.0
        // moves up a unit. For example, 999_960 becomes 999 with M and prints "1.0 MB", not
        // "1000.0 kB". Trace of 1_234_567: one division gives 1234 and M, the loop ends, and 1.234
        // prints as "1.2 MB".
        while (bytes <= -999_950 || bytes >= 999_950) {
            bytes /= 1000;
            ci.next();
        }
        // After the loop the value is in thousands of the current unit, so dividing by 1000.0
        // gives the number shown with one decimal. String.format uses the default locale, so the
        // decimal separator may be a comma.
        return String.format("%.1f %cB", bytes / 1000.0, ci.current());
    }

    /**
     * Sums the lengths of regular files only. Directories and other entries add zero, and an empty
     * list gives 0.
     */
    private static long getTotalFilesSize(List<File> files) {
        long fullLength = 0;
        for (File f : files) {
            if (f.isFile()) {
                fullLength += f.length();
            }
        }
        return fullLength;
    }

    /**
     * Any exception thrown by the framework's onActivityCreated is logged and not rethrown.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);
        } catch (Exception e) {
            LOG.e(LOGTAG, "Caused by crash in PreferenceFragment.onActivityCreated()", e);
        }
    }

    /**
     * Joins the names of the enabled fix qualities with ", " in the fixed order GPS, DGPS, FRTK,
     * RTK, using positions 0 to 3 of the filter's name array. The separator is added only when
     * text already exists. With DGPS and RTK enabled the result is name[1] + ", " + name[3]; with
     * none enabled it is empty.
     */
    private String getGPSQualityFilter(GPSFilter filter) {
        String gpsFilter = "";
        if (filter.isGps()) {
            gpsFilter += filter.getArrayNameQuality()[0];
        }
        if (filter.isDGPS()) {
            gpsFilter += gpsFilter.isEmpty() ?
                    filter.getArrayNameQuality()[1] :
                    ", " + filter
                            .getArrayNameQuality()[1];
        }
        if (filter.isFRTK()) {
            gpsFilter += gpsFilter.isEmpty() ?
                    filter.getArrayNameQuality()[2] :
                    ", " + filter
                            .getArrayNameQuality()[2];
        }
        if (filter.isRtk()) {
            gpsFilter += gpsFilter.isEmpty() ?
                    filter.getArrayNameQuality()[3] :
                    ", " + filter
                            .getArrayNameQuality()[3];
        }
        return gpsFilter;
    }

    /**
     * Picks the summary by the provider type's ordinal, so the entries array must list sources in
     * the same order as the enum. A demo source disables the entry and shows the
     * unavailable-in-demo text instead.
     */
    protected void updateGpsSourceSummary() {
        String[] gpsSourceEntries = getResources().getStringArray(R.array.pref_gps_source_entries);
        LocationProvider.ProviderType gpsSource = lanviLinSettings.getProviderType();
        String gpsSourceSummary = gpsSourceEntries[gpsSource.ordinal()];
        if (gpsSource.isDemo()) {
            gpsSourceFrg.setEnabled(false);
            gpsSourceFrg.setSummary(LocalizationUtilKt.translate(getResources()
                    .getString(R.string.pref_gps_source_summary_unavailable_in_demo)));
        } else {
            gpsSourceFrg.setEnabled(true);
            gpsSourceFrg.setSummary(LocalizationUtilKt.translate(gpsSourceSummary));
        }
    }

    private void init() {
        loadFeedbackAbout();
        loadScreenAbout();
        loadScreenSupport();
    }

    /**
     * Fills the version entry as "<translated label> : <versionName> (<versionCode>) " and routes
     * the two about link entries to onPreferenceClick. When the package lookup fails, the name
     * falls back to the main_no_items string and the code stays 0.
     */
    private void loadScreenAbout() {
        Preference version = getPreferenceManager().findPreference("screen_about_version");
        String mPackageVersionName = getString(R.string.main_no_items);
        int mPackageVersionCode = 0;
        try {
            mPackageVersionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LOG.e(LOGTAG, "error get version name from manifest");
        }
        try {
            mPackageVersionCode = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LOG.e(LOGTAG, "error get version name from manifest");
        }
        version.setSummary(String.format("%s : %s (%d) %s", LocalizationUtilKt.translate(getResources().getString(R.string.pref_about_version)), mPackageVersionName, mPackageVersionCode, ""));
        getPreferenceManager().findPreference("screen_about_site").setOnPreferenceClickListener(this);
        getPreferenceManager().findPreference("screen_about_facebook").setOnPreferenceClickListener(this);
    }

    private void loadScreenSupport() {
    }

    /**
     * Installs a change handler on a list entry, with behavior chosen by its key. For
     * app_localization it saves the chosen locale to the current user only when that locale
     * differs from the stored one, then restarts MainPreferencesActivity. For metric_system it
     * commits the value, updates the summary, resets the implement width to its default, reloads
     * the converter and restarts the activity with its current intent. Any other key only
     * restarts.
     */
    private void setLinkListReloadActivity(final String prefKey) {
        ListPreference linkPref = (ListPreference) getPreferenceManager().findPreference(prefKey);
        linkPref.setOnPreferenceChangeListener((paramPreference, paramObject) -> {
            // Non-string values are accepted without any action.
            if (paramObject instanceof String) {
                String selectedValue = (String) paramObject;
                if (prefKey.equalsIgnoreCase("app_localization")) {
                    UserEntity user = UserDBHelper.getCurrentUser(getActivity().getContentResolver());
                    String localeName = KmSupportLocale.findLocaleByLocaleCode(selectedValue).name();
                    if (!localeName.equalsIgnoreCase(user.getLocaleLang())) {
                        try {
                            // startModification is taken before the setters and endModification
                            // after the database update; the result is offered to document sync.
                            DocumentChange documentChange = DocumentChange.startModification(user);
                            user.setLocaleLang(localeName);
                            user.setStatus(2);
                            UserDBHelper.updateUser(getActivity().getContentResolver(), user);
                            DocumentSync.INSTANCE.offer(documentChange.endModification(user));
                        } catch (Exception e) {
                            // A failure while saving or syncing is only logged, and the restart
                            // below still runs.
                            CrashlyticsUtils.logThrowable(e);
                        }

                        getActivity().finish();
                        Intent restartIntent = new Intent(getActivity(), MainPreferencesActivity.class);
                        startActivity(restartIntent);
                    }
                } else if (prefKey.equalsIgnoreCase("metric_system")) {
                    // commit writes synchronously, so the value is stored before the activity is
                    // finished and restarted.
                    paramPreference.getEditor()
                            .putString("metric_system", selectedValue)
                            .commit();
                    // The stored value doubles as the index into metric_system_entries; for
                    // example, "1" selects the second entry.
                    paramPreference.setSummary(getResources()
                            .getStringArray(R.array.metric_system_entries)[Integer.valueOf(selectedValue)]);
                    lanviLinSettings.setPref("gps_implement_width", getResources()
                            .getString(R.string.def_track_width));
                    MetricConverter.reloadConverter(getActivity());
                    getActivity().finish();
                    Intent restartIntent = getActivity().getIntent();
                    startActivity(restartIntent);
                } else {
                    getActivity().finish();
                    Intent restartIntent = getActivity().getIntent();
                    startActivity(restartIntent);
                }
            }
            return true;
        });
    }

    /**
     * Routes the logout, feedback, customer portal and sync entries to onPreferenceClick; all four
     * keys must exist in the resource.
     */
    private void loadFeedbackAbout() {
        Preference logout = getPreferenceManager().findPreference("logout");
        Preference sendFeedback = getPreferenceManager().findPreference("send_feedback");
        Preference customerPortal = getPreferenceManager().findPreference("customer_portal");
        Preference startSync = getPreferenceManager().findPreference("start_sync");

        logout.setOnPreferenceClickListener(this);
        sendFeedback.setOnPreferenceClickListener(this);
        customerPortal.setOnPreferenceClickListener(this);
        startSync.setOnPreferenceClickListener(this);
    }

    /**
     * Tests the key against each branch in turn. The feedback and sync branches first check for a
     * network; without one they show an info toast and return false. Every other path returns
     * true. The link entries go through openWebScreen.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {

        if (preference.getKey()
                .equals("screen_about_site")) {
        }
        if (preference.getKey()
                .equals("screen_about_facebook")) {
            openWebScreen(LocalizationUtilKt.translate(getString(R.string.facebook_community_link)));
        }
        if (preference.getKey()
                .equals("send_feedback")) {
            if (!NetworkHelper.isNetworkConnected(getActivity())) {
                MessageToast.showToastInfo(getActivity(), LocalizationUtilKt.translate(getString(R.string.no_internet_connection)), Toast.LENGTH_LONG);
                return false;
            }
            new FeedbackMaker(getActivity()).makeFeedback();
        }

        if (preference.getKey()
                .equals("customer_portal")) {
            openWebScreen(LocalizationUtilKt.translate(getString(R.string.customer_portal_link)));
        }

        if (preference.getKey()
                .equals("start_sync")) {
            if (!NetworkHelper.isNetworkConnected(getActivity())) {
                MessageToast.showToastInfo(getActivity(), LocalizationUtilKt.translate(getString(R.string.no_internet_connection)), Toast.LENGTH_LONG);
                return false;
            } else {
                new SynchronizeStatusDialog().show(((FragmentActivity) getActivity()).getSupportFragmentManager(), null);
            }
        }

        if (preference.getKey()
                .equals("logout")) {
            // signOut was created in onCreate, before any click can reach this branch.
            signOut.startSignOut();
        }


        return true;
    }

    /**
     * Opens the link in whatever app handles ACTION_VIEW, but only when the translated string is a
     * web URL. Otherwise a try-again toast is shown and nothing starts.
     */
    private void openWebScreen(String item) {
        if (!StringKt.isWebUrl(item)) {
            MessageToast.showToastInfo(getActivity(), LocalizationUtilKt.translate(getString(R.string.msg_try_again_later)));
            return;
        }
        Intent windowLinkActivity = new Intent(Intent.ACTION_VIEW, Uri.parse(item));
        startActivity(windowLinkActivity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration pairs with onPause, so preference changes made while another screen is in
        // front are not handled here.
        PreferenceManager.getDefaultSharedPreferences(getActivity())
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        PreferenceManager.getDefaultSharedPreferences(getActivity())
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // clear disposes the pending internet check but leaves the container usable, so send-logs
        // works again once the fragment is back.
        disposables.clear();
    }

    /**
     * Copies selected values into the user's device settings and reacts to some keys. Tolerance
     * and axis distance changes restart the activity with its own intent; locale and unit changes
     * recreate it. Defaults apply only when a key has no stored value: channel "0", sound true,
     * frequency "200", tolerance 0.01 and axis distance 0.0.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences paramPreferences, String paramString) {

        if ("novatel_channel".equals(paramString)) {
            // The location provider is rebuilt before the new channel is saved.
            LocationService.recreateLocationProvider();
            UserEntity.DeviceSetting deviceSetting = UserEntity.getDeviceSetting(getActivity());
            deviceSetting.saveUpdatePropertyValue(getActivity(), "novatel_channel", paramPreferences.getString("novatel_channel", "0"));
        } else if (paramString.equals("app_sound")) {
            UserEntity.DeviceSetting deviceSetting = UserEntity.getDeviceSetting(getActivity());
            deviceSetting.saveUpdatePropertyValue(getActivity(), "app_sound", paramPreferences.getBoolean("app_sound", true));
        } else if (paramString.equals("gps_frequency")) {
            UserEntity.DeviceSetting deviceSetting = UserEntity.getDeviceSetting(getActivity());
            deviceSetting.saveUpdatePropertyValue(getActivity(), "gps_frequency", paramPreferences.getString("gps_frequency", "200"));
        } else if (paramString.equals("gps_nav_tolerance")) {
            UserEntity.DeviceSetting deviceSetting = UserEntity.getDeviceSetting(getActivity());
            deviceSetting.saveUpdatePropertyValue(getActivity(), "gps_nav_tolerance", paramPreferences.getFloat("gps_nav_tolerance", 0.01f));
            getActivity().finish();
            Intent restartIntent = getActivity().getIntent();
            startActivity(restartIntent);
        } else if (paramString.equals("gps_axis_distance")) {
            UserEntity.DeviceSetting deviceSetting = UserEntity.getDeviceSetting(getActivity());
            deviceSetting.saveUpdatePropertyValue(getActivity(), "gps_axis_distance", paramPreferences.getFloat("gps_axis_distance", 0.0f));
            getActivity().finish();
            Intent restartIntent = getActivity().getIntent();
            startActivity(restartIntent);

        } else if ("app_localization".equals(paramString)) {
            UserEntity user = UserDBHelper.getCurrentUser(getActivity().getContentResolver());
            String selectedLocale = paramPreferences.getString(paramString, KmSupportLocale.ENG.name());
            String localeName = KmSupportLocale.findLocaleByLocaleCode(selectedLocale).name();
            // Compared with the locale already stored for the user, so a notification for the same
            // locale changes nothing.
            if (!localeName.equalsIgnoreCase(user.getLocaleLang())) {
                try {
                    Log.d("PREF_APP_LOCALIZATION", localeName);

                    DocumentChange documentChange = DocumentChange.startModification(user);
                    user.setLocaleLang(localeName);
                    user.setStatus(2);
                    UserDBHelper.updateUser(getActivity().getContentResolver(), user);
                    DocumentSync.INSTANCE.offer(documentChange.endModification(user));

                    // After the document change is offered, the user's locale is applied, a sync
                    // run starts and the activity is recreated. A failure anywhere in this block
                    // is logged and skips the remaining steps, including the recreate.
                    user.updateLocale(false);
                    DocumentSync.INSTANCE.runSync(getActivity());
                    getActivity().recreate();
                } catch (Exception e) {
                    CrashlyticsUtils.logThrowable(e);
                }

            }
        } else if (paramString.equals("unit_of_measure")) {

            // Marks the current user with status 2, as the locale branch does, saves it and
            // recreates the activity.
            UserEntity user = UserDBHelper.getCurrentUser(getActivity().getContentResolver());
            user.setStatus(2);
            UserDBHelper.updateUser(getActivity()
                    .getContentResolver(), user);

            getActivity().recreate();
        } else if ("gps_source".equals(paramString)) {
            // The summary is refreshed in place, without a restart.
            updateGpsSourceSummary();
        }

    }
}
