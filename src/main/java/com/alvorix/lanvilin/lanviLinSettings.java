/*
 * Keeps the app's persisted settings behind static accessors over Android SharedPreferences. init
 * must run before any other call, because it stores the application context and opens the default
 * preferences file plus two named files. Most members are thin wrappers over the typed
 * getPref/setPref overloads, and each key has to be read with the same type it was written with.
 * Some values are derived rather than stored. The effective location provider is resolved from the
 * autosteer flag, the direct Wi-Fi state and the stored source, and source names, display labels
 * and device names are built from it or looked up by index in resource arrays.
 */
package com.alvorix.lanvilin;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.lanvilin.gps_guidance.nav.NavPattern;
import com.lanvilin.gps_guidance.ui.device_connection.autosteer.select.AutosteerDeviceConnectionType;
import com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter.GpsSourceItems;
import com.alvorix.lanvilin.db.entity.UserEntity;
import com.alvorix.lanvilin.device.NovatelSmartAg;
import com.alvorix.lanvilin.location.LocationProvider;
import com.alvorix.lanvilin.user_flow.DemoMode;
import com.alvorix.lanvilin.utils.EnumUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import mobi.lanvilin.device.steer.talratec.api.capi.settings.SteeringMode;

import kotlin.text.StringsKt;

/**
 * Static-only holder. Every member reads or writes the shared static fields set by init, so no
 * instance is ever created.
 */
@SuppressWarnings("ALL")
public class lanviLinSettings {


    public static final float DEFAULT_GPS_AXIS_DISTANCE = 0f;

    public static final float DEFAULT_GPS_AGG_DISTANCE = 4;

    public static final float DEFAULT_GPS_ACCURACY = 50f;
    public static final float DEFAULT_NAVIGATION_TOLERANCE = 0.01f;

    public static final String CATEGORY_AUTOSTEER = "autosteer";
    /**
     * These three keys hold different types: the interval is a long count of days, the last-shown
     * time is a long in epoch milliseconds and the skip count is an int. Each must be read with
     * the matching getPref overload.
     */
    public static final String INTERVAL_TIME_SHOW_OFFERS_SCREEN = "lanviLinSettings.INTERVAL_TIME_SHOW_OFFERS_SCREEN";
    public static final String LAST_TIME_SHOW_OFFERS_SCREEN = "lanviLinSettings.LAST_TIME_SHOW_OFFERS_SCREEN";
    public static final String COUNT_SKIP_OFFER_SCREEN = "lanviLinSettings.COUNT_SKIP_OFFER_SCREEN";

    /**
     * Account values are strings. The profile id is kept as a decimal string, and any unset login,
     * email, name or address reads back as the placeholder from getNAString.
     */
    public static final String PREF_USERPROFILE_MOID = "user_profile_moid";
    public static final String PREF_SCREEN_ACCOUNTS_LOGIN = "screen_login";
    public static final String PREF_SCREEN_ACCOUNTS_EMAIL = "screen_email";
    public static final String PREF_SCREEN_ACCOUNTS_FIRST_NAME = "screen_first_name";
    public static final String PREF_SCREEN_ACCOUNTS_LAST_NAME = "screen_user_name";
    public static final String PREF_SCREEN_ACCOUNTS_ADDRESS = "screen_address";
    public static final String PREF_USER_URI = "user_uri";
    public static final String PREF_USER_ORG_URI = "user_org_uri";
    /**
     * setDeviceId writes this as a decimal string, not an int.
     */
    public static final String PREF_DEVICEID = "device_id";
    public static final String PREF_APP_LOCALIZATION = "app_localization";
    /**
     * Holds a LocationProvider.ProviderType name. On a direct Wi-Fi connection it may also hold
     * "DUAL_KIT", which getProviderType maps to MOVING_ROVER.
     */
    public static final String PREF_GPS_SOURCE = "gps_source";
    public static final String PREF_GPS_IMPLEMENT_WIDTH = "gps_implement_width";
    public static final String PREF_GPS_IMPLEMENT_DIST_TO_TRACTOR = "gps_implement_dist_to_tractor";
    public static final String PREF_GPS_DEVICE_NAME = "gps_device_name";
    public static final String PREF_GPS_DEVICE_LOG = "gps_device_log";
    /**
     * Stored as a numeric string. Name lookups need it to match an entry of gps_device_values, and
     * clearGpsBtDevice sets it to "-1".
     */
    public static final String PREF_GPS_DEVICE = "gps_device";
    public static final String PREF_GPS_BT_DEVICE_ADDRESS = "gps_bt_address";
    public static final String PREF_GPS_BT_DEVICE_NAME = "gps_bt_name";
    public static final String PREF_NOVATEL_STEADYLINE_MODE = "novatel_steadyline_mode";
    public static final String PREF_NOVATEL_STEADYLINE_TRANSITION_TIME = "novatel_steadyline_transition_time";
    public static final String PREF_NOVATEL_CHANNEL = "novatel_channel";
    public static final String PREF_GPS_FIX_QUALITY = "gps_fix_quality";
    public static final String PREF_GPS_FIX_QUALITY_FILTER = "gps_fix_quality_filter";
    public static final String PREF_GPS_IMPLEMENT_OFFSET = "gps_implement_offset";
    /**
     * Kept as a string and parsed to float by getMinGpsAccuracy, so it must be written with the
     * String overload.
     */
    public static final String PREF_MIN_GPS_ACCURACY = "min_gps_accuracy";
    public static final String PREF_LAST_NAV_PATTERN = "last_nav_pattern";
    public static final String PREF_HEADER_ISOBAS = "header.isobas";
    public static final String PREF_HEADER_SYSTEM = "header.system";
    public static final String PREF_HEADER_GPS = "header.gps";
    public static final String PREF_HEADER_NAVIGATION = "header.gps_guidance";
    public static final String PREF_HEADER_UTURN_PARAMS = "header.uturn_params";
    public static final String PREF_HEADER_DEMO = "header.demo";
    public static final String PREF_HEADER_SUPPORT = "header.support";
    public static final String PREF_HEADER_ABOUT = "header.about";
    public static final String PREF_HEADER_VERSION = "header.version";
    public static final String PREF_HEADER_EXTRACT_NMEA = "header.extract_nmea";

    public static final String PREF_SUPPORT_REMOTE = "pref.support.remote_support";
    public static final String PREF_SUPPORT_EMAIL = "pref.support.email";
    public static final String PREF_SUPPORT_WHATSAPP = "pref.support.whatsapp";
    public static final String PREF_SUPPORT_FB_COMMUNITY = "pref.support.facebook_community";
    public static final String PREF_PHONE_IMEI = "phone_imei";
    /**
     * Kept as a decimal string. getCurrentMetricSystem parses it to int and returns 0 when it is
     * unset.
     */
    public static final String PREF_METRIC_SYSTEM = "metric_system";
    public static final String PREF_UNIT_OF_MEASURE = "unit_of_measure";

    /**
     * Read as a string and appended after the label in both display-name methods, with "__" shown
     * when it is unset.
     */
    public static final String GPS_DEVICE_ID = "wifi_device_id";
    public static final String RELEASE_NOTES = "release_notes";
    public static final String PREF_ABOUT_FACEBOOK = "screen_about_facebook";
    public static final String PREF_ABOUT_VERSION = "screen_about_version";
    public static final String PREF_ABOUT_SITE = "screen_about_site";
    public static final String PREF_ABOUT_INSTAGRAM = "screen_about_instagram";
    public static final String PREF_ABOUT_YOUTUBE = "screen_about_youtube";

    public static final String SHOW_HISTORY_ROUTE_SYNC = "SHOW_HISTORY_ROUTE_SYNC";
    public static final String SHOW_HISTORY_ROUTE_SYNC_DATE = "SHOW_HISTORY_ROUTE_SYNC_DATE";
    public static final String APP_SOUND = "app_sound";
    public static final String APP_VOICE = "app_voice";
    public static final String NAV_ALERT_SOUND = "nav_alert_sound";
    public static final String U_TURN_ALERT_SOUND = "uTurn_alert";
    public static final String QUICK_START_MODE = "quick_start_mode";
    public static final String AUTO_IMPLEMENT = "auto_implement";
    public static final String AUTO_ASB_IMPLEMENT = "auto_asb_implement";
    /**
     * Kept as a decimal string and read back through Integer.valueOf in getVersionCode.
     */
    public static final String APP_VERSION = "APP_VERSION";
    public static final String APP_UPDATE = "app_update";
    public static final String SEND_FEEDBACK = "send_feedback";
    public static final String START_SYNC = "start_sync";
    public static final String RESTORE_PASSWORD = "restore_password";
    public static final String LOGOUT = "logout";
    public static final String DELETE_ACCOUNT = "delete_account";
    public static final String CUSTOMER_PORTAL = "customer_portal";
    public static final String USER_FLOW_STARTUP_SKIPPED = "user_flow_skipped";
    public static final String MANUAL_ROUTE_CREATION_GREETING = "MANUAL_ROUTE_CREATION_GREETING";
    public static final String IMPLEMENT_POSITION_LEARN_SHOW = "IMPLEMENT_POSITION_LEARN_SHOW";
    public static final String TRACK_LEARN_SHOW = "TRACK_LEARN_SHOW";

    /**
     * Although these are readable phrases, they serve only as storage keys. Changing any key
     * string in this class leaves values saved under the old string unread.
     */
    public static final String MAX_TIME_FOR_ROTATION_STEERING_WHEEL = "Maximum Steering Wheel Rotation Time";
    public static final String MAX_SPEED_FOR_UTURN = "Maximum u-turn speed";
    public static final String SEND_SHORT_TRACKS_TO_FB = "Send short tracks";
    public static final String EXTRACT_NMEA_TO_EXTERNAL_STORAGE = "Extract nmea to external storage";
    public static final String TILT_COMPENSATION = "Tilt Compensation";
    public static final String SEND_AS_LOGS = "send_as_logs";
    public static final String SEND_POWER_LOGS = "send_power_logs";

    public static final String TASK_TYPE_ID = "TASK_TYPE_ID";
    public static final String TASK_WORKER_ID = "TASK_WORKER_ID";
    public static final String TASK_START_DATE = "TASK_START_DATE";
    public static final String TASK_END_DATE = "TASK_END_DATE";
    public static final String TASK_FILTER_STATUS = "TASK_FILTER_STATUS";
    public static final String TASK_SORT = "TASK_SORT";
    public static final String TASK_SORT_DIRECTION = "TASK_SORT_DIRECTION";
    public static final String TASK_FIELD_ID = "TASK_FIELD_ID";
    public static final String TASK_CROP_ID = "TASK_CROP_ID";
    public static final String GROUP_FIELD = "group_field";

    public static final String FIELD_FILTER_STATUS = "FIELD_FILTER_STATUS";
    public static final String FIELD_SORT = "FIELD_SORT";
    public static final String FIELD_SORT_DIRECTION = "FIELD_SORT_DIRECTION";
    public static final String FIELD_SEASON_ID = "FIELD_SEASON_ID";
    public static final String FIELD_GROUP_ID = "FIELD_GROUP_ID";
    public static final String FIELD_CARD_TASK_FILTER = "FIELD_CARD_TASK_FILTER";
    public static final String FIELD_CROP_ID = "FIELD_CROP_ID";
    public static final String FIELD_MAP_MODE = "FIELD_MAP_MODE";
    public static final String POI_FIELD_ID = "POI_FIELD_ID";
    public static final String POI_TYPE_ID = "POI_TYPE_ID";
    public static final String POI_CATEGORY_ID = "POI_CATEGORY_ID";
    public static final String POI_START_DATE = "POI_START_DATE";
    public static final String POI_END_DATE = "POI_END_DATE";
    public static final String POI_FILTER_STATUS = "POI_FILTER_STATUS";
    public static final String POI_FILTER = "POI_FILTER";

    public static final String SAVE_WORK_TYPE = "save_work_type";
    public static final String WORK_TYPE = "work_type";

    public static final String SAFETY_INFO_READ = "SAFETY_INFO_READ";
    public static final String REVERSE_MOVEMENT_RECOGNITION = "REVERSE_MOVEMENT_RECOGNITION";
    public static final String FIRST_SYNC_DATE_FROM = "FIRST_SYNC_DATE_FROM";
    public static final String SYNC_URL_INDEX = "SYNC_URL_INDEX";
    /**
     * Stored as the string "true" or "false" rather than a boolean, so it must go through the
     * String overloads used by isFirstSyncSuccessful and setFirstSyncSuccessful.
     */
    public static final String FIRST_SYNC_POSITIVE_FLAG = "firs_sync_positive";
    public static final String SHOW_SAFETY_DIALOG_PERIOD = "SHOW_SAFETY_DIALOG_PERIOD";
    public static final String APP_LOW_SPEED = "APP_LOW_SPEED";
    /**
     * While this boolean is true, getProviderType returns AUTOSTEER regardless of the stored
     * source.
     */
    public static final String AUTOSTEER_ENABLE = "autosteer_enable";
    public static final String IMPLEMENT_STATUS_SOUND_ALERT = "IMPLEMENT_STATUS_SOUND_ALERT";
    public static final String AUTOSTEER_VOICE_SOUND_ALERT = "AUTOSTEER_VOICE_SOUND_ALERT";
    public static final String AUTOSTEER_BIP_SOUND_ALERT = "AUTOSTEER_BIP_SOUND_ALERT";
    public static final String AUTOSTEER_SEAT_SWITCH_ENABLE = "autosteer_seat_switch_enable";
    public static final String FIELD_BOUNDARY_ALERT = "FIELD_BOUNDARY_ALERT";
    public static final String PS_TO_CURRENT_POS_LEARN_SHOW = "PS_TO_CURRENT_POS_LEARN_SHOW";
    public static final String MHL_SWITCHER_LEARN_SHOW = "MHL_SWITCHER_LEARN_SHOW";
    public static final String AUTOSTEER_WHEEL_STEERING_MODE = "AUTOSTEER_WHEEL_STEERING_MODE";
    public static final String MAX_STEERING_WHEEL_ROTATION_TIME = "MAX_STEERING_WHEEL_ROTATION_TIME";
    public static final String AUTOSTEER_DISENGAGE_MODE = "AUTOSTEER_DISENGAGE_MODE";
    public static final String AUTOSTEER_FIRST_CONNECTED = "AUTOSTEER_FIRST_CONNECTED";
    public static final String MAX_UTURN_SPEED = "MAX_UTURN_SPEED";
    public static final String TRACK_VEHICLE_ID = "TRACK_VEHICLE_ID";
    public static final String TRACK_IMPLEMENT_ID = "TRACK_IMPLEMENT_ID";
    public static final String TASK_DEEP_LINK = "task_deep_link";
    public static final String LANGUAGE_CHOSEN = "language_chosen";
    public static final String DEMO_KEY_SETTINGS = "demo_key_settings";
    public static final String SHOW_RTK_AGE_DIALOG = "SHOW_RTK_AGE_DIALOG";
    public static final String GPS_SOURCE_ITEM_TYPE = "GPS_SOURCE_ITEM_TYPE";
    public static final String SHOW_LINE_DEVIATION = "SHOW_LINE_DEVIATION";
    public static final String IS_FIRST_TIME_USAGE_OPENGL = "IS_FIRST_TIME_USAGE_OPENGL";
    public static final String REMIND_SUBSCRIPTION = "REMIND_ME_IN_ONE_DAYS";
    public static final String REMIND_SUBSCRIPTION_FOR_PREMIUM = "REMIND_USER_ABOUT_PREMIUM_IN_WORK";
    public static final String REMIND_ME_UPDATE_DIALOG = "REMIND_ME_IN_SEVEN_DAYS";
    public static final String UPDATE_ALGO_DIALOG = "UPDATE_ALGO_DIALOG";

    public static final String IS_SIMULATION_MODE = "IS_SIMULATION_MODE";
    public static final String DEV_ENDPOINT = "DEV_ENDPOINT";
    public static final String AUTOSTEER_DEVICE_SSID = "autosteer_device_ssid";
    public static final String AUTOSTEER_DEVICE_HOST = "autosteer_device_host";
    /**
     * Still read by getAutosteerDeviceConnectionType, so stored values keep taking effect.
     */
    @Deprecated
    public static final String AUTOSTEER_DEVICE_CONNECTION_TYPE = "autosteer_device_connection_type";
    /**
     * Names a separate preferences file opened in init; it is not a key in the default file.
     */
    public static final String AS_DEVICES_PREF = "as_devices_pref";
    public static final String DEVICE_URI = "device_uri";
    public static final String DEVICE_IN_SIMULATION_MODE = "DEVICE_IN_SIMULATION_MODE";
    /**
     * The enable flag is a boolean, and the IP and port are strings. isOnDirectWifiConnection
     * needs the flag set, a non-empty IP and a positive port.
     */
    public static final String WIFI_DEVICE_ENABLE = "wifi_device_enable";
    public static final String WIFI_DEVICE_IP = "wifi_device_ip";
    public static final String WIFI_DEVICE_PORT = "wifi_device_port";

    public static final String DOWNLOAD_LAST_UPDATED_APP = "download_last_updated_app";
    public static final String LAST_FILE_URI = "last_file_uri";
    public static final String LAST_FILE_FK_URI = "last_file_fk_uri";
    public static final String NEWEST_VERSION_NUMBER = "NEWEST_VERSION_NUMBER";
    public static final String NOTIFICATION_VERSION_COUNT = "NOTIFICATION_VERSION_COUNT";
    public static final String WHATS_NEW_APP_VERSION = "WHATS_NEW_APP_VERSION";
    public static final String ERR_SYNC_CASE_NAME = "ERR_SYNC_CASE_NAME";
    public static final String LAST_SYNC_DATE_FROM = "LAST_SYNC_DATE_FROM";
    public static final String SYNC_DEV_ENDPOINT = "SYNC_DEV_ENDPOINT";

    public static final String OPENGL_2D_3D = "OPENGL_2D_3D";

    public static final String LAST_GPS_VEHICLE_ID = "last_gps_vehicle_id";
    public static final String LAST_GPS_AREA_ID = "last_gps_ara_id";
    @Deprecated
    public static final String LAST_GPS_VEHICLE_WIDTH = "last_gps_vehicle_width";
    public static final String LAST_GPS_TASK_ID = "last_gps_task_id";
    public static final String LAST_GPS_TASK_TYPE_ID = "last_gps_task_type_id";

    public static final String NEED_TO_SEND_DB = "NEED_TO_SEND_DB";
    public static final String GDPR_ACCEPT = "GDPR_ACCEPT";
    public static final String COJAIL_SYNC_MODE = "COJAIL_SYNC_MODE";
    public static final String LAST_ASB_INSTALLATION_ID = "LAST_ASB_INSTALLATION_ID";
    @Deprecated
    public static final String REFRESH_TOKEN_RESTORE = "REFRESH_TOKEN_RESTORE";

    /**
     * The default preferences file, behind every getPref, setPref and removePref overload. It is
     * null until init runs.
     */
    private static SharedPreferences prefs;
    /**
     * Opened in init from the file named by AS_DEVICES_PREF, kept apart from the default file.
     */
    private static SharedPreferences connectedAutosteersPref;
    /**
     * Opened in init from the file named "tokens"; here it is read only by isAccessTokenExist.
     */
    private static SharedPreferences tokenPrefs;
    /**
     * The application context from init, used for string resources and for the device-setting
     * write in setProviderType.
     */
    private static Context context;

    /**
     * Private so the class is used only through its static members.
     */
    private lanviLinSettings() {
    }

    /**
     * Must run once before any other member, since every accessor dereferences prefs or context.
     * Calling it again simply reopens the same files.
     */
    public static void init(Context c) {
        // Only the application context is kept, which lives as long as the process, so the context
        // passed in is not retained.
        context = c.getApplicationContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        connectedAutosteersPref = context.getSharedPreferences(AS_DEVICES_PREF, Context.MODE_PRIVATE);
        tokenPrefs = context.getSharedPreferences("tokens", Context.MODE_PRIVATE);
    }

    /**
     * When nothing is stored, the default from getDefLocalization is returned but not saved. It is
     * therefore recomputed from the current system locale on each call until setAppLocalization
     * stores a value.
     */
    public static String getAppLocalization() {
        return getPref(lanviLinSettings.PREF_APP_LOCALIZATION,
                getDefLocalization(context));
    }

    public static void setAppLocalization(String locString) {
        // Logs the value under a debug tag before saving it.
        Log.d("LOCALIZATION__SAVE", locString);
        setPref(lanviLinSettings.PREF_APP_LOCALIZATION, locString);
    }

    /**
     * With no stored id, parseInt receives null and throws NumberFormatException, so this must
     * only be called after setUserProfileMoId.
     */
    public static int getUserProfileMoId() {
        String moId = getPref(lanviLinSettings.PREF_USERPROFILE_MOID, (String) null);
        return Integer.parseInt(moId);
    }

    /**
     * Unset account fields come back as the localized placeholder, not null or empty, so callers
     * cannot test them for emptiness.
     */
    public static String getLogin() {
        return getPref(lanviLinSettings.PREF_SCREEN_ACCOUNTS_LOGIN, getNAString());
    }

    public static String getEmail() {
        return getPref(lanviLinSettings.PREF_SCREEN_ACCOUNTS_EMAIL, getNAString());
    }

    public static String getFirstName() {
        return getPref(lanviLinSettings.PREF_SCREEN_ACCOUNTS_FIRST_NAME, getNAString());
    }

    public static String getLastName() {
        return getPref(lanviLinSettings.PREF_SCREEN_ACCOUNTS_LAST_NAME, getNAString());
    }

    public static String getAddress() {
        return getPref(lanviLinSettings.PREF_SCREEN_ACCOUNTS_ADDRESS, getNAString());
    }

    /**
     * Stores the id as a decimal string, for example 42 becomes "42", which getUserProfileMoId
     * parses back.
     */
    public static void setUserProfileMoId(int userUri) {
        setPref(lanviLinSettings.PREF_USERPROFILE_MOID, String.valueOf(userUri));
    }

    public static void setLogin(String login) {
        setPref(lanviLinSettings.PREF_SCREEN_ACCOUNTS_LOGIN, login);
    }

    public static void setEmail(String email) {
        setPref(lanviLinSettings.PREF_SCREEN_ACCOUNTS_EMAIL, email);
    }

    public static void setFirstName(String firstName) {
        setPref(lanviLinSettings.PREF_SCREEN_ACCOUNTS_FIRST_NAME, firstName);
    }

    public static void setLastName(String lastName) {
        setPref(lanviLinSettings.PREF_SCREEN_ACCOUNTS_LAST_NAME, lastName);
    }

    public static void setAddress(String address) {
        setPref(lanviLinSettings.PREF_SCREEN_ACCOUNTS_ADDRESS, address);
    }

    public static void setUserOrgUri(String uri) {
        setPref(lanviLinSettings.PREF_USER_ORG_URI, uri);
    }

    /**
     * Returns an empty string rather than null when unset.
     */
    public static String getUserOrgUri() {
        return getPref(lanviLinSettings.PREF_USER_ORG_URI, "");
    }

    public static void setUserUri(String uri) {
        setPref(lanviLinSettings.PREF_USER_URI, uri);
    }

    public static String getUserUri() {
        return getPref(lanviLinSettings.PREF_USER_URI, "");
    }

    public static void setDeviceId(int deviceId) {
        setPref(lanviLinSettings.PREF_DEVICEID, String.valueOf(deviceId));
    }

    /**
     * The value is stored as a string with "10" as the default. For example, nothing stored gives
     * 10.0f and a stored "25" gives 25.0f; a non-numeric string throws NumberFormatException.
     */
    public static float getMinGpsAccuracy() {
        return Float.parseFloat(getPref(PREF_MIN_GPS_ACCURACY, String.valueOf(10)));
    }

    /**
     * Resolved on every call, so it follows the current resource configuration.
     */
    private static String getNAString() {
        return context.getResources().getString(R.string.main_no_items);
    }

    /**
     * Picks the first match in this order: the full default locale string, then its language
     * alone, then the first supported entry. For example, a default of "de_AT" that is not listed
     * but "de" is gives "de".
     */
    private static String getDefLocalization(Context context) {
        String locall = Locale.getDefault().toString();
        String[] localizations = context.getResources().getStringArray(R.array.language_list_vales);
        // The full form such as "en_US" is tried before falling back to the bare language code.
        if (!Arrays.asList(localizations).contains(locall)) {
            locall = Locale.getDefault().getLanguage();
            if (!Arrays.asList(localizations).contains(locall)) {
                // Requires language_list_vales to have at least one entry; otherwise indexing it
                // throws.
                locall = localizations[0];
            }
        }
        return locall;
    }

    /**
     * Returns 0 when unset. A stored non-numeric string throws NumberFormatException.
     */
    public static int getCurrentMetricSystem() {
        String pref = getPref(lanviLinSettings.PREF_METRIC_SYSTEM, (String) null);
        return pref == null ? 0 : Integer.parseInt(pref);
    }

    /**
     * True only when a non-empty refreshToken is stored in the tokens file; both null and "" give
     * false.
     */
    public static boolean isAccessTokenExist() {
        return !TextUtils.isEmpty(tokenPrefs.getString("refreshToken", null));
    }

    public static boolean isGpsDeviceLog() {
        return getPref(lanviLinSettings.PREF_GPS_DEVICE_LOG, false);
    }

    /**
     * Each typed overload passes through to SharedPreferences. Reading a key with a different type
     * than it was written with throws ClassCastException, which is why string-stored keys such as
     * APP_VERSION must use this overload.
     */
    public static String getPref(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public static Set<String> getPref(String key, Set<String> defaultValue) {
        return prefs.getStringSet(key, defaultValue);
    }

    public static int getPref(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public static long getPref(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public static float getPref(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    public static boolean getPref(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so a
     * getPref right after sees the new value.
     */
    public static void setPref(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static void setPref(String key, Set<String> value) {
        prefs.edit().putStringSet(key, value).apply();
    }

    public static void setPref(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public static void setPref(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public static void setPref(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
    }

    public static void setPref(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * A later read of the key then returns whatever default the caller passes.
     */
    public static void removePref(String key) {
        prefs.edit().remove(key).apply();
    }

    /**
     * Demo mode always gives 12. Otherwise the stored width is used only when positive: a stored
     * 6.5 gives 6.5, while a stored 0 or a negative value gives the resource default.
     */
    public static double getDefaultTrackWidth() {
        if (DemoMode.isEnabled()) {
            return 12;
        }
        // The resource string must parse as a float, or parseFloat throws NumberFormatException.
        float defWidth = Float.parseFloat(context.getString(R.string.def_track_width));
        float width = getPref(PREF_GPS_IMPLEMENT_WIDTH, defWidth);
        return width > 0 ? width : defWidth;
    }

    /**
     * Demo mode gives 0. Otherwise the stored float is returned as is, with no range check, so
     * negative or zero values pass through.
     */
    public static double getDefaultDistanceToImplement() {
        if (DemoMode.isEnabled()) {
            return 0;
        }
        float zeroDistance = Float.parseFloat(context.getString(R.string.default_distance_zero));
        return getPref(PREF_GPS_IMPLEMENT_DIST_TO_TRACTOR, zeroDistance);
    }

    public static double getDefaultImplementOffset() {
        if (DemoMode.isEnabled()) {
            return 0;
        }
        float zeroOffset = Float.parseFloat(context.getString(R.string.default_distance_zero));
        return getPref(PREF_GPS_IMPLEMENT_OFFSET, zeroOffset);
    }

    /**
     * Returns the stored version when present and currentCode otherwise. For example, nothing
     * stored with 57 passed gives 57, and a stored "55" gives 55.
     */
    public static int getVersionCode(int currentCode) {
        return Integer.valueOf(getPref(APP_VERSION, String.valueOf(currentCode)));
    }

    public static void setVersionCode(int currentCode) {
        setPref(APP_VERSION, String.valueOf(currentCode));
    }

    /**
     * Maps the current provider to a GpsSourceItems name. A Bluetooth source counts as FIELD_BEE
     * only when the device code is 6 and the stored Bluetooth name contains "selrivel" in any
     * letter case. Every other Bluetooth device is OTHERS.
     */
    public static String getGpsSourceNameByProviderType() {
        // The name returned is that of a GpsSourceItems constant, chosen from the provider
        // resolved by getProviderType.
        switch (getProviderType()) {
            case EXTERNAL_BT:
                // Both conditions must hold. A Bluetooth device with code 6 but another name, or
                // the right name with another code, falls through to OTHERS.
                if (getGpsDevice() == 6 && getGpsBtName().toLowerCase().contains("selrivel")) {
                    return GpsSourceItems.FIELD_BEE.name();
                }
                return GpsSourceItems.OTHERS.name();
            // Socket and ASB_L2 providers fall through to the same FIELD_BEE_L2 item.
            case EXTERNAL_SOCKET:
            case ASB_L2:
                return GpsSourceItems.FIELD_BEE_L2.name();
            case ASB:
                return GpsSourceItems.FIELD_BEE_AUTOSTEER.name();
            case STEER_READY:
                return GpsSourceItems.STEER_READY.name();
            case MOVING_ROVER:
                return GpsSourceItems.FIELD_BEE_DUAL_KIT.name();
            case AUTOSTEER:
                return GpsSourceItems.AUTOSTEER.name();
            // All demo and mock providers report OTHERS, the same item as an unrecognised
            // Bluetooth device.
            case DEMO:
            case DEMO_GPX:
            case DEMO_SENSOR:
            case MOCK:
                return GpsSourceItems.OTHERS.name();
            // Covers INTERNAL and any provider type not listed above.
            default:
                return GpsSourceItems.INTERNAL.name();
        }
    }

    /**
     * Precedence is the autosteer flag first, then a valid direct Wi-Fi connection, then the
     * stored source. The stored PREF_GPS_SOURCE is ignored while autosteer is enabled.
     */
    public static LocationProvider.ProviderType getProviderType() {
        if (isAutosteerEnabled()) {
            return LocationProvider.ProviderType.AUTOSTEER;
        } else if (isOnDirectWifiConnection()) {
            // The Wi-Fi branch defaults to EXTERNAL_SOCKET and uses plain valueOf, which throws
            // IllegalArgumentException for a stored name that is neither "DUAL_KIT" nor a
            // ProviderType constant.
            String providerType = getPref(PREF_GPS_SOURCE, LocationProvider.ProviderType.EXTERNAL_SOCKET.name());
            // A stored "DUAL_KIT" source maps to the moving rover provider
            if(providerType.equals("DUAL_KIT"))
                return LocationProvider.ProviderType.MOVING_ROVER;
            else
                return LocationProvider.ProviderType.valueOf(providerType);
        } else {
            // Outside Wi-Fi, the default is INTERNAL and the stored name goes through safeValueOf
            // instead of valueOf.
            return LocationProvider.ProviderType.safeValueOf(getPref(PREF_GPS_SOURCE, LocationProvider.ProviderType.INTERNAL.name()));
        }
    }

    /**
     * Writes the type name to the local preference and also passes it, under the same
     * PREF_GPS_SOURCE key, to the user's device settings.
     */
    public static void setProviderType(LocationProvider.ProviderType type) {
        setPref(PREF_GPS_SOURCE, type.name());
        UserEntity.getDeviceSetting(context).saveUpdatePropertyValue(
                context, PREF_GPS_SOURCE, type.name());
    }

    public static boolean isAutosteerEnabled() {
        return getPref(AUTOSTEER_ENABLE, false);
    }

    public static boolean isSeatSwitchEnabled() {
        return getPref(AUTOSTEER_SEAT_SWITCH_ENABLE, false);
    }

    /**
     * The stored wheel steering mode of the autosteer; two-wheel when none (or an unknown one) is
     * stored.
     */
    public static SteeringMode getWheelSteeringMode() {
        SteeringMode mode = EnumUtils.safeValueOf(SteeringMode.class,
                getPref(AUTOSTEER_WHEEL_STEERING_MODE, SteeringMode.TWO_WHEEL.name()));
        return mode != null ? mode : SteeringMode.TWO_WHEEL;
    }

    /**
     * Defaults to "0" and returns -1 after clearGpsBtDevice. A non-numeric stored value throws
     * NumberFormatException.
     */
    public static int getGpsDevice() {
        return Integer.parseInt(getPref(PREF_GPS_DEVICE, "0"));
    }

    /**
     * A single editor applies all three writes together. Afterwards getGpsDevice returns -1 and
     * getGpsBtAddress and getGpsBtName return "".
     */
    public static void clearGpsBtDevice() {
        prefs.edit()
                .putString(PREF_GPS_DEVICE, String.valueOf(-1))
                .putString(PREF_GPS_BT_DEVICE_ADDRESS, "")
                .putString(PREF_GPS_BT_DEVICE_NAME, "")
                .apply();
    }

    /**
     * Returns null when the stored device is not listed. Otherwise the index into
     * gps_device_values is reused on gps_device_names, so the two arrays must stay in the same
     * order and length.
     */
    public static String getGpsDeviceName() {
        int index = getGpsDeviceIndex();
        return index == -1 ? null : context.getResources().getStringArray(R.array.gps_device_names)[index];
    }

    /**
     * For the SelriVel-type sources the stored GPS_DEVICE_ID is appended after the label. "__" is
     * shown when no id is stored.
     */
    public static String getGpsDeviceDisplayName() {

          // Lists the same cases as getShortGpsDeviceDisplayName, so a new provider type needs a
          // label in both.
          switch (getProviderType()) {
              case MOCK:
              case DEMO:
              case DEMO_GPX:
              case DEMO_SENSOR:
                  return context.getString(R.string.gps_source_demo);
              case EXTERNAL_BT:
                  return getGpsBtName();
              case EXTERNAL_SOCKET:
                  // For example, a stored id "A12" gives the label followed by ": A12", and no
                  // stored id gives the label followed by ": __".
                  return context.getString(R.string.gps_source_field_bee_l2) + ": " +
                          getPref(GPS_DEVICE_ID, "__");
              case STEER_READY:
                  return context.getString(R.string.gps_source_field_bee_steer_ready) + ": " +
                          getPref(GPS_DEVICE_ID, "__");
              case ASB_L2:
                  return context.getString(R.string.gps_source_field_bee_l2_autosteer) + ": " +
                          getPref(GPS_DEVICE_ID, "__");
              case ASB:
                  return context.getString(R.string.gps_source_field_bee_autosteer) + ": " +
                          getPref(GPS_DEVICE_ID, "__");
              case MOVING_ROVER:
                  return context.getString(R.string.gps_source_field_bee_autosteer_dual_kit) + ": " +
                          getPref(GPS_DEVICE_ID, "__");
              case AUTOSTEER:
                  return context.getString(R.string.autosteer);
              default:
                  return context.getString(R.string.gps_source_internal_gps);
          }
    }

    /**
     * Mirrors getGpsDeviceDisplayName case for case with shorter labels. AUTOSTEER and the default
     * share the same strings in both methods.
     */
    public static String getShortGpsDeviceDisplayName() {
        switch (getProviderType()) {
            case MOCK:
            case DEMO:
            case DEMO_GPX:
            case DEMO_SENSOR:
                return context.getString(R.string.gps_source_demo_short);
            case EXTERNAL_BT:
                return getGpsBtName();
            case EXTERNAL_SOCKET:
                return context.getString(R.string.gps_source_field_bee_l2_short) + ": " +
                        getPref(GPS_DEVICE_ID, "__");
            case ASB_L2:
                return context.getString(R.string.gps_source_field_bee_l2_autosteer_short) + ": " +
                        getPref(GPS_DEVICE_ID, "__");
            case ASB:
                return context.getString(R.string.gps_source_field_bee_autosteer_short) + ": " +
                        getPref(GPS_DEVICE_ID, "__");
            case STEER_READY:
                return context.getString(R.string.gps_source_field_bee_steer_ready_short) + ": " +
                        getPref(GPS_DEVICE_ID, "__");
            case MOVING_ROVER:
                return context.getString(R.string.gps_source_field_bee_autosteer_dual_kit_short) + ": " +
                        getPref(GPS_DEVICE_ID, "__");
            case AUTOSTEER:
                return context.getString(R.string.autosteer);
            default:
                return context.getString(R.string.gps_source_internal_gps);
        }
    }

    /**
     * Resources come from lanviLinApplication.getInstance() rather than the stored context.
     * indexOf returns -1 when the stored value, which defaults to "0", is absent from
     * gps_device_values; that includes "-1" after clearGpsBtDevice unless the array lists it.
     */
    public static int getGpsDeviceIndex() {
        final List<String> gps_device_values = Arrays.asList(lanviLinApplication.getInstance().getResources().getStringArray(R.array.gps_device_values));
        return gps_device_values.indexOf(getPref(PREF_GPS_DEVICE, "0"));
    }

    public static String getGpsBtAddress() {
        return getPref(PREF_GPS_BT_DEVICE_ADDRESS, "");
    }

    public static String getGpsBtName() {
        return getPref(PREF_GPS_BT_DEVICE_NAME, "");
    }

    public static void setLastTimeShowOfferScreen(long timeInMilliseconds) {
        setPref(lanviLinSettings.LAST_TIME_SHOW_OFFERS_SCREEN, timeInMilliseconds);
    }

    /**
     * Compares elapsed milliseconds with the stored interval converted from days. With the default
     * 3, the threshold is 259,200,000 ms. When the screen was never shown, the last time is 0, so
     * the difference is the whole current time and the result is true.
     */
    public static boolean isNeedShowOffersScreen() {
        long lastTimeShow = getPref(lanviLinSettings.LAST_TIME_SHOW_OFFERS_SCREEN, 0L);
        long currentTIme = System.currentTimeMillis();
        long daysFromLastShow = currentTIme - lastTimeShow;
        long intervalDays = getPref(lanviLinSettings.INTERVAL_TIME_SHOW_OFFERS_SCREEN, 3L);
        return daysFromLastShow >= TimeUnit.DAYS.toMillis(intervalDays);
    }

    /**
     * A null defValue passes a null default string to safeValueOf.
     */
    public static NavPattern getLastNavPattern(NavPattern defValue) {
        return NavPattern.safeValueOf(prefs.getString(PREF_LAST_NAV_PATTERN, defValue == null ? null : defValue.name()));
    }

    public static void setLastNavPattern(NavPattern pattern) {
        // pattern must be non-null, since name() is called on it.
        setPref(PREF_LAST_NAV_PATTERN, pattern.name());
    }

    /**
     * Same scheme as getLastNavPattern: the enum is stored by name, and a null default is passed
     * through as null.
     */
    public static NovatelSmartAg.DynamicsMode getSteadylineMode(NovatelSmartAg.DynamicsMode defValue) {
        return NovatelSmartAg.DynamicsMode.safeValueOf(getPref(PREF_NOVATEL_STEADYLINE_MODE, defValue == null ? null : defValue.name()));
    }

    /**
     * Uses the same index as getGpsDeviceName, so gps_device_implementations must follow the order
     * of gps_device_values.
     */
    public static String getGpsDeviceImplementation() {
        int index = getGpsDeviceIndex();
        return index == -1 ? null : context.getResources().getStringArray(R.array.gps_device_implementations)[index];
    }

    public static void setAutosteerFirstConnected(boolean isFirst) {
        lanviLinSettings.setPref(AUTOSTEER_FIRST_CONNECTED, isFirst);
    }

    public static boolean getAutosteerFirstConnected() {
        return lanviLinSettings.getPref(AUTOSTEER_FIRST_CONNECTED, false);
    }

    /**
     * The order matters. Demo mode is exited first, then the provider type is set, and the flag is
     * written last.
     */
    public static void setAutosteerEnabled(boolean enable) {
        // Exiting demo receives the provider type still in effect, before it is overwritten below.
        if (enable && DemoMode.isEnabled())
            DemoMode.exitDemo(context, getProviderType());

        // On disable, isAutosteerEnabled still reads the old flag here, so the source resets to
        // INTERNAL only when autosteer was on. Disabling while already off leaves the stored
        // source untouched.
        if (enable)
            setProviderType(LocationProvider.ProviderType.AUTOSTEER);
        else if(isAutosteerEnabled())
            setProviderType(LocationProvider.ProviderType.INTERNAL);

        // Written after the provider type, so getProviderType returns AUTOSTEER only once both
        // writes are done.
        lanviLinSettings.setPref(AUTOSTEER_ENABLE, enable);
    }

    /**
     * Returns null rather than an empty string when unset, unlike the Wi-Fi IP getter.
     */
    public static String getAutosteerSsid() {
        return prefs.getString(AUTOSTEER_DEVICE_SSID, null);
    }

    public static void setAutosteerSsid(String ssid) {
        setPref(AUTOSTEER_DEVICE_SSID, ssid);
    }

    /**
     * The connection type chosen for the autosteer device; WI_FI when none is stored.
     */
    public static AutosteerDeviceConnectionType getAutosteerDeviceConnectionType() {
        return AutosteerDeviceConnectionType.getByValue(prefs.getString(AUTOSTEER_DEVICE_CONNECTION_TYPE, null));
    }

    public static String getAutosteerHost() {
        return prefs.getString(AUTOSTEER_DEVICE_HOST, null);
    }

    public static void setAutosteerHost(String host) {
        setPref(AUTOSTEER_DEVICE_HOST, host);
    }

    /**
     * All three conditions must hold. Short-circuiting means the port is parsed only when the flag
     * is set and the IP is non-empty, and a non-numeric stored port then throws
     * NumberFormatException.
     */
    public static boolean isOnDirectWifiConnection() {
        return prefs.getBoolean(WIFI_DEVICE_ENABLE, false) &&
                !getWifiDeviceIpAddress().isEmpty() && getWifiDevicePortIntValue() > 0;
    }

    public static String getWifiDeviceIpAddress() {
        return prefs.getString(WIFI_DEVICE_IP, "");
    }

    public static int getWifiDevicePortIntValue() {
        return Integer.parseInt(Objects.requireNonNull(getWifiDevicePort()));
    }

    /**
     * A missing, null or blank port falls back to "5555". For example, a stored "  " gives "5555",
     * while "8080" is returned as is.
     */
    public static String getWifiDevicePort() {
        String port = prefs.getString(WIFI_DEVICE_PORT, "5555");
        return (port == null || StringsKt.isBlank(port)) ? "5555" : port;
    }

    static public void setReverseMovementRecognition(boolean recognition) {
        setPref(lanviLinSettings.REVERSE_MOVEMENT_RECOGNITION, recognition);
    }

    /**
     * Defaults to true when never set, unlike most flags here.
     */
    static public boolean getReverseMovementRecognition() {
        return getPref(lanviLinSettings.REVERSE_MOVEMENT_RECOGNITION, true);
    }

    static public boolean getFieldBoundaryAlert() {
        return getPref(lanviLinSettings.FIELD_BOUNDARY_ALERT, false);
    }

    static public void setFieldBoundaryAlert(boolean alert) {
        setPref(lanviLinSettings.FIELD_BOUNDARY_ALERT, alert);
    }

    /**
     * Compares the stored string with "true". A missing value reads as "false", so the result is
     * false.
     */
    public static boolean isFirstSyncSuccessful() {
        return getPref(FIRST_SYNC_POSITIVE_FLAG, String.valueOf(false)).equals(String.valueOf(true));
    }

    public static void setFirstSyncSuccessful(boolean positive) {
        setPref(FIRST_SYNC_POSITIVE_FLAG, String.valueOf(positive));
    }

    public static void setLanguageChosen(boolean isChosen) {
        setPref(LANGUAGE_CHOSEN, isChosen);
    }

    public static boolean isLanguageChosen() {
        return getPref(LANGUAGE_CHOSEN, false);
    }

    public static void resetSkipOfferCounter() {
        setPref(COUNT_SKIP_OFFER_SCREEN, 0);
    }

    /**
     * Reads, increments and writes back, for example 2 becomes 3. resetSkipOfferCounter sets it
     * back to 0.
     */
    public static void increaseOfferCounter() {
        int count = getPref(COUNT_SKIP_OFFER_SCREEN, 0);
        setPref(COUNT_SKIP_OFFER_SCREEN, ++count);
    }

    /**
     * True only when regular auto-implement is on and the autosteer-box variant is off. With
     * neither key stored, this gives true && !false, which is true.
     */
    public static boolean isAutoImplementEnabled() {
        boolean isRegularAutoImplement = getPref(AUTO_IMPLEMENT, true);
        boolean isASBAutoImplement = getPref(AUTO_ASB_IMPLEMENT, false);

        // For example, AUTO_IMPLEMENT true with AUTO_ASB_IMPLEMENT true gives false, and
        // AUTO_IMPLEMENT false gives false whatever the second flag holds.
        return isRegularAutoImplement && (!isASBAutoImplement);
    }

    public static void setAutoImplementEnabled(boolean enabled) {
        setPref(AUTO_IMPLEMENT, enabled);
    }

    public static void setNavAlertSoundEnabled(boolean enabled) {
        setPref(NAV_ALERT_SOUND, enabled);
    }

    /**
     * Navigation alerts default to on, while U-turn alerts default to off.
     */
    public static boolean isNavAlertSoundEnabled() {
        return getPref(NAV_ALERT_SOUND, true);
    }

    public static boolean isQuickStartMode() {
        return getPref(QUICK_START_MODE, false);
    }

    public static boolean isSimulationMode() {
        return getPref(IS_SIMULATION_MODE, false);
    }

    public static void setQuickStartMode(boolean isEnabled) {
        setPref(QUICK_START_MODE, isEnabled);
    }

    public static boolean isUTurnAlertSoundEnabled() {
        return getPref(U_TURN_ALERT_SOUND, false);
    }

    public static void setUTurnAlertSoundEnabled(boolean enabled) {
        setPref(U_TURN_ALERT_SOUND, enabled);
    }

    public static void setDeviceSimulationModeStatus(boolean enabled) {
        setPref(DEVICE_IN_SIMULATION_MODE, enabled);
    }

    /**
     * Reads a stored flag that setDeviceSimulationModeStatus writes. It is independent of
     * IS_SIMULATION_MODE, which isSimulationMode reads.
     */
    public static boolean isDeviceInSimulationMode() {
        return getPref(DEVICE_IN_SIMULATION_MODE, false);
    }
}
