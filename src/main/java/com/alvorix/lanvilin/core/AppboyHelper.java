/*
 * Sends the app's analytics to Mixpanel and Firebase, and uses Crashlytics and OneSignal to tie
 * the user's identity to them. Static helpers send plain events, events with parameters, user
 * properties and counters. The nested LogEvent subclasses and annotated interfaces group the
 * events of each feature behind shared constants. Every static Mixpanel call goes through
 * getMixpanel, which creates one MixpanelAPI on first use and keeps it in a static field. authUser
 * links one user id across Mixpanel, Crashlytics and Firebase, then copies the OneSignal id into
 * Mixpanel super properties. Each nested-class method packs property names and their values into
 * one flat list for log and passes any IllegalArgumentException to logThrowable instead of
 * throwing it.
 */
package com.alvorix.lanvilin.core;

import android.content.Context;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvilin.gps_guidance.nav.NavPattern;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.event.Action;
import com.alvorix.lanvilin.core.event.Event;
import com.alvorix.lanvilin.core.event.EventBuilder;
import com.alvorix.lanvilin.core.event.Property;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.user_flow.model.Banner;
import com.alvorix.lanvilin.utils.JSONObjectBuilder;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.onesignal.OSDeviceState;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import static com.alvorix.lanvilin.core.FirebaseHelperKt.logFirebaseParamEvents;
import static com.alvorix.lanvilin.core.FirebaseHelperKt.setFireBaseUserId;
import static com.alvorix.lanvilin.core.FirebaseHelperKt.setFireBaseUserProperty;
import static com.alvorix.lanvilin.utils.CrashlyticsUtils.logThrowable;

public class AppboyHelper {

    /**
     * Used by getPatternName when no pattern is given, so the recorded property holds the
     * four-letter text "null" rather than being missing or holding a Java null.
     */
    public static final String NO_DATA = "null";

    /**
     * The names below are plain string keys sent exactly as written; changing one changes the name
     * recorded by every later event that uses it.
     */
    public static final String FIELDS_COUNT = "Fields count";
    public static final String ROUTES_COUNT = "Routes count";
    public static final String TRACKS_COUNT = "Tracks count";
    public static final String PHOTOS_COUNT = "Photos count";
    public static final String SESSION_COUNT = "Sessions count";
    public static final String SYNC_COUNT = "Syncs count";
    public static final String CRASHES_COUNT = "Crashes counts";


    public static final String PROFILE_INFO = "Phone Info";
    public static final String PHONE_VALIDATION = "Phone Validation";
    public static final String VIEW_TRACK = "View track";


    public static final String MANUAL = "Manual";

    public static final String ANDROID_TABLET_FIRMWARE = "Android Model FW";
    public static final String TABLET_FIRMWARE = "Model FW";

    public static final String VIEW_ACTIVITY = "Viewed Activity";
    public static final String VIEW_DIALOG = "Viewed Dialog";
    public static final String VIEW_DIALOG_NAME = "Dialog name";

    public static final String SYNCH_JALTEST = "synchJaltest";

    /**
     * Event names for track and GPS actions. TRACK_CONTINUE begins with a space, and that space is
     * part of the recorded name.
     */
    public static final String GPS_PAUSE_TRACK = "eFP pause track";
    public static final String GPS_START_TRACK = "eFP start track";
    public static final String TRACK_CONTINUE = " eFP continue track";
    public static final String GPS_SIGN_OUT = "Sign out";
    public static final String GPS_SAVE_TRACK = "eFP Save track";
    public static final String GPS_DELETE_TRACK = "eFP Delete track";
    public static final String GPS_MANUAL_ADJUST = "eFP Manual Adjust";
    public static final String GPS_RETURN_2_PASS = "eFP Shift to AB";
    public static final String GPS_PASS_2_LOC = "eFP Passes to Location";
    public static final String GPS_DEMO_ON = "eFP Demo acivated";
    public static final String GPS_DEMO_OFF = "eFP Demo deactivated";
    public static final String GPS_SAVE_FIELD = "eFP Save field";
    /**
     * authUser logs this one once each time the stored restore-password flag is found set.
     */
    public static final String GPS_RESTORE_PASSWORD = "eFP Restore password";
    public static final String GPS_SOURCE_FROM_STATUS = "eFP GPS source from status";
    public static final String GPS_SOURCE_FROM_HINT = "eFP GPS source from hint";

    /**
     * Property keys for saved tracks; Track.logTrackParams reuses the field-present and GPS-source
     * keys.
     */
    public static final String GPS_SAVE_TRACK_DEVICE_NAME = "GPS device";
    public static final String GPS_SAVE_TRACK_IS_FIELD_PRESENT = "Field present";
    public static final String GPS_SAVE_TRACK_LOCATION_PROVIDER = "GPS source";

    public static final String PROFILE = "Profile";
    public static final String SCREEN_ORIENTATION = "Screen Orientation";
    public static final String LANDSCAPE = "Landscape";
    public static final String PORTRAIT = "Portrait";
    public static final String TRACK_RESAVE_ID = "trackId";
    public static final String TRACK_SAVE_ERROR_MESSAGE = "errorMessage";
    public static final String TRACK_SAVE_FUNCTION = "methodName";
    public static final String TRACK_RESAVE = "Track Resave";
    public static final String TRACK_SAVE_ERROR = "TRACK_SAVE_ERROR";


    public static final String NEW = "New";
    public static final String EDIT_PROGRESS = "Edit progress";
    public static final String SEND_DATABASE = "Send database";

    public static final String SIGN_IN = "Sign in";
    public static final String SIGN_UP = "Sign up";

    public static final String BEGIN_SIGN_IN = "Begin sign in";
    public static final String BEGIN_SIGN_UP = "Begin sign up";

    public static final String RESTORE_PASSWORD = "Restore password";
    public static final String RESTORE_EMAIL = "Restore email";

    public static final String RULER = "Ruler";

    public static final String ERROR_MESSAGE = "Error message";
    public static final String STATUS = "Status";
    public static final String UPDATE = "Update";
    public static final String ERROR = "Error";
    public static final String DONE = "Done";
    public static final String DISENGAGE = "Disengage";
    public static final String START = "Start";
    public static final String CANCEL = "Cancel";
    public static final String DELETE = "Delete";
    public static final String RECORD_TRACK_FROM_TASK = "Record track from task";
    public static final String PERFORMED = "Performed";
    public static final String PERFORMANCE = "Performance";
    public static final String SOURCE = "Source";
    public static final String TYPE = "Type";

    public static final String AUTO = "Auto";

    public static final String AUTOSTEER = "AUTOSTEER";

    public static final String OK = "OK";
    public static final String ADD = "Add";
    public static final String SYNC = "Sync";

    public static final String PHONE_NUMBER = "Phone number";

    public static final String MAP_TYPE = "Map type";

    /**
     * Hardware and software health keys, plus version keys for attached components.
     */
    public static final String HW_MEMORY_CLASS = "Memory class";
    public static final String HW_HIGH_TEMP_COUNT = "HW high temp count";
    public static final String HW_MAX_TEMP = "HW max temp";
    public static final String HW_CPU_FREQ = "Cpu freq";
    public static final String HW_CPU_CORES = "Cpu cores";
    public static final String SW_LAG_COUNT = "SW lag count";
    public static final String SW_MAX_LAG = "SW max lag";
    public static final String SW_LOW_MEMORY_COUNT = "SW low memory count";
    public static final String SW_MIN_MEMORY = "SW min memory";
    public static final String CURRENT_ESP_VERSION = "esp_version";
    public static final String CURRENT_IMU_VERSION = "imu_version";

    public static final String SAVE_CROP = "Save crop";
    public static final String TRIAL_EXTEND_COUNT = "Trial extend count";
    public static final String COUNT = "count";

    public static final String OFFERS_SKIP_EVENT = "OFFERS_SKIP_EVENT";
    public static final String OFFERS_CLICK_EVENT = "OFFERS_CLICK_EVENT";
    public static final String OFFERS_INTERESTED_EVENT = "OFFERS_INTERESTED_EVENT";

    /**
     * Keys for reporting an error from a library: its name, version and code.
     */
    public static final String LIB_ERROR = "Lib error";
    public static final String LIB_ERROR_NAME = "Lib name";
    public static final String LIB_ERROR_VERSION = "Lib version";
    public static final String LIB_ERROR_CODE = "Lib error code";

    /**
     * Keys starting with "$". setMixpanelUserId writes PROPERTY_ONESIGNAL_USER_ID both as a super
     * property and as a people property.
     */
    public static final String PROPERTY_ONESIGNAL_USER_ID = "$onesignal_user_id";
    public static final String PROPERTY_RECEIVER_ID = "deviceID";
    public static final String ALGORITHM_TYPE = "$algorithm_type";
    public static final String MOTOR_MODE = "$motor_mode";
    public static final String START_TRACK_OPERATION_TYPE = "$operation_type";
    public static final String START_TRACK_VEHICLE_NAME = "$vehicle_name";
    public static final String USER_PARAMETER_FIRST_NAME = "$first_name";
    public static final String USER_PARAMETER_LAST_NAME = "$last_name";
    public static final String USER_PARAMETER_PHONE = "$phone";

    /**
     * Key for the sign-in method and the e-mail values; Settings.helpEmail also uses EMAIL as an
     * action value.
     */
    public static final String AUTHORIZATION_METHOD = "Method";
    public static final String EMAIL = "Email";
    public static final String EMAIL_2 = "email_2";

    /**
     * One logger per feature, built here once with the category name it passes to LogEvent and
     * shared by all callers.
     */
    public static final Shop SHOP = new Shop();
    public static final Guidance GUIDANCE = new Guidance();
    public static final PassBuilder PASS_BUILDER = new PassBuilder();

    /**
     * These five come from EventBuilder.createEvent given an annotated interface. The interfaces
     * below only declare signatures, whose annotations hold the event, action and property names.
     */
    public static final Trial TRIAL = EventBuilder.createEvent(Trial.class);
    public static final QuickStart QUICK_START = EventBuilder.createEvent(QuickStart.class);
    public static final UserFlowStartup USER_FLOW_STARTUP = EventBuilder.createEvent(UserFlowStartup.class);
    public static final SelriVelStatus FIELD_BEE_STATUS = EventBuilder.createEvent(SelriVelStatus.class);
    public static final UserSupport USER_SUPPORT = EventBuilder.createEvent(UserSupport.class);

    public static final Permission PERMISSION = new Permission();
    public static final ShiftLines SHIFT_LINES = new ShiftLines();
    public static final Settings SETTINGS = new Settings();
    public static final RemoteSupport REMOTE_SUPPORT = new RemoteSupport();

    public static final AsbConnectionFlowStatistics ASB_CONNECTION_FLOW_STATISTICS = new AsbConnectionFlowStatistics();
    public static final FirebaseDynamicLinkProperties DYNAMIC_LINK_PROPERTIES = new FirebaseDynamicLinkProperties();
    public static final Fields FIELDS = new Fields();
    public static final Track TRACK = new Track();

    /**
     * Filled by getMixpanel on its first call and never cleared, so every static Mixpanel call in
     * this class uses the same object.
     */
    private static MixpanelAPI instance;

    /**
     * Sends one event to both backends. The pairs are copied into a JSON object for Mixpanel, and
     * Firebase receives the original pairs. The Mixpanel send runs first and does not depend on
     * the null check that follows.
     */
    @SafeVarargs
    public static void logParamEventsWithFirebase(Context context, String event, @NotNull Pair<String, Object>... args) {
        JSONObjectBuilder builder = new JSONObjectBuilder();
        for (Pair<String, Object> arg : args) builder.put(arg.getFirst(), arg.getSecond());
        logMixpanelParamEvents(context, event, builder.build());
        // Only the Firebase send is skipped when context or event is null; Mixpanel has already
        // been called at this point.
        if (context == null || event == null) return;
        logFirebaseParamEvents(context, event, args);
    }

    /**
     * Writes the same name and value to the Mixpanel people profile and as a Firebase user
     * property. Unlike the event helpers it asks for no flush.
     */
    public static void setUserProperty(@NonNull Context context, @NonNull String name, @NonNull String value) {
        getMixpanel(context).getPeople().set(name, value);
        setFireBaseUserProperty(context, name, value);
    }

    /**
     * Stores the push-service user id in Mixpanel twice. As a super property the library adds it
     * to every later event from this install, and as a people property it goes on the current
     * profile. The flush then sends both right away.
     */
    public static void setMixpanelUserId(@NotNull Context context, @Nullable String userId) {
        JSONObject superProperties = new JSONObject();
        // A JSONException here is dropped, and registration still runs with whatever the object
        // holds.
        try {
            superProperties.put(PROPERTY_ONESIGNAL_USER_ID, userId);
        } catch (JSONException ignored) {
        }
        getMixpanel(context).registerSuperProperties(superProperties);
        getMixpanel(context).getPeople().set(PROPERTY_ONESIGNAL_USER_ID, userId);
        getMixpanel(context).flush();
    }

    /**
     * Links userId across Mixpanel events, the Mixpanel people profile, Crashlytics reports and
     * Firebase. It then handles two follow-ups: a pending restore-password flag and the OneSignal
     * id.
     */
    public static void authUser(@NotNull Context context, @NonNull String userId) {
        MixpanelAPI mixpanel = getMixpanel(context);
        MixpanelAPI.People people = mixpanel.getPeople();
        // identify is called on both the MixpanelAPI and its People object, so events and profile
        // updates carry the same id.
        mixpanel.identify(userId);
        FirebaseCrashlytics.getInstance().setUserId(userId);
        people.identify(userId);
        setFireBaseUserId(context, userId);
        // The flag is stored as a string preference and defaults to "false". Boolean.parseBoolean
        // gives true only for "true", ignoring case, so "yes" or "1" count as false.
        boolean isRestorePassword = Boolean.parseBoolean(
                lanviLinSettings.getPref(lanviLinSettings.RESTORE_PASSWORD, String.valueOf(false)));
        if (isRestorePassword) {
            // Logged and then reset to "false", so a later sign-in does not repeat the event
            // unless the flag is set again.
            logCustomEventsWithFirebase(context, GPS_RESTORE_PASSWORD);
            lanviLinSettings.setPref(lanviLinSettings.RESTORE_PASSWORD, String.valueOf(false));

        }
        // OneSignal may return no device state, or a state with no user id. In either case
        // setMixpanelUserId is skipped and the super property stays as it was.
        OSDeviceState osDeviceState = OneSignal.getDeviceState();
        String oneSignalUserId = osDeviceState != null ? osDeviceState.getUserId() : null;
        if (oneSignalUserId != null) {
            setMixpanelUserId(context, oneSignalUserId);
        }
    }

    /**
     * Returns the shared MixpanelAPI, creating it on the first call with the token from string
     * resources. Only the first caller's context reaches MixpanelAPI.getInstance; later contexts
     * are ignored once the field is set. The first call needs a non-null context because getString
     * is called on it.
     */
    public static MixpanelAPI getMixpanel(Context context) {
        if (instance == null) {
            instance = MixpanelAPI.getInstance(context, context.getString(R.string.mixpanel_token));
        }
        return instance;
    }

    /**
     * Tracks a Mixpanel event with no properties and flushes at once, so it is sent without
     * waiting for the library's batching. Firebase is not touched here;
     * logCustomEventsWithFirebase adds that.
     */
    public static void logCustomEvents(@NonNull Context context, @NonNull String event) {
        MixpanelAPI instance = getMixpanel(context);
        instance.track(event);
        instance.flush();
    }

    /**
     * Same as logCustomEvents, with param attached as the event's properties.
     * logParamEventsWithFirebase reaches Mixpanel through this method.
     */
    public static void logMixpanelParamEvents(@NonNull Context context, @NonNull String event,
                                              @NotNull JSONObject param) {
        MixpanelAPI instance = getMixpanel(context);
        instance.track(event, param);
        instance.flush();
    }

    /**
     * Adds 1 to the named numeric people property.
     */
    public static void incrementAction(@NonNull Context context, @NonNull String action) {
        incrementAction(context, action, 1);
    }

    /**
     * Adds count to the named people property; any double works, so a negative count lowers the
     * total. This is Mixpanel only and does not flush.
     */
    public static void incrementAction(@NonNull Context context, @NonNull String action, double count) {
        MixpanelAPI instance = getMixpanel(context);
        instance.getPeople().increment(action, count);
    }

    /**
     * Records a change as an event named after the entity with one Status property. For example,
     * name "Field" with status DELETE gives event "Field" with Status = "Delete".
     */
    public static void logEntityChange(@NonNull Context context, @NonNull String name, @NonNull String status) {
        logParamEventsWithFirebase(context, name, new Pair<>(STATUS, status));
    }

    /**
     * Same as logEntityChange, but the event name gets a "Task " prefix, so name "Track" becomes
     * event "Task Track".
     */
    public static void logTaskEntityChange(@NonNull Context context, @NonNull String name, @NonNull String status) {
        logParamEventsWithFirebase(context, "Task " + name, new Pair<>(STATUS, status));
    }

    /**
     * Sends the bare event to Mixpanel, flushed, and then to Firebase through the pair-taking
     * helper with no pairs.
     */
    public static void logCustomEventsWithFirebase(@NonNull Context context, @NonNull String event) {
        logCustomEvents(context, event);
        logFirebaseParamEvents(context, event);
    }

    /**
     * Builds one event name per link. If URLUtil accepts the string as a URL, each run of
     * characters other than ASCII letters and digits becomes a single underscore: "://" turns into
     * one "_", and each dot or slash becomes "_". Any other string is appended unchanged, spaces
     * and punctuation included.
     */
    public static void logLinkOpening(@NonNull Context context, @NonNull String link) {
        String event = "Link_";
        if (URLUtil.isValidUrl(link)) event += link.replaceAll("[^a-zA-Z0-9]+", "_");
        else event += link;
        logCustomEventsWithFirebase(context, event);
    }

    /**
     * Names the event after the banner code. The properties record the code, the concrete Banner
     * class name and the simple class name of the given context, so "from" names whatever context
     * the caller passes. The context is used here directly, so it must not be null.
     */
    public static void logBanner(Context context, @NonNull Banner value) {
        logParamEventsWithFirebase(context, "Banner_" + value.getCode(),
                new Pair<>("code", value.getCode()),
                new Pair<>("type", value.getClass().getSimpleName()),
                new Pair<>("from", context.getClass().getSimpleName()));
    }

    /**
     * Contains all events from shop
     */
    public static final class Shop extends LogEvent {
        /**
         * Property names and values are instance fields. Each method passes them to log as a flat
         * list in which every name is followed by its value.
         */
        final String PROPERTY_PACKAGE = "Package";
        final String PROPERTY_ACTION = "Action";
        final String PROPERTY_STATUS = "Status";
        final String PROPERTY_LICENSE_KEY = "License Key";

        /**
         * Values for the Action property.
         */
        final String ACTION_VIEW = "View";
        final String ACTION_ENTER_KEY = "Enter Key";
        final String ACTION_BUY = "Buy";
        final String ACTION_BUY_ANTENNA = "Buy Antenna";

        /**
         * Values for the Status property of enter-key events.
         */
        final String STATUS_OK = "OK";
        final String STATUS_INVALID_KEY = "Invalid Key";
        final String STATUS_CANCEL = "Cancel";
        final String STATUS_ALREADY_ACTIVATED = "Already activated";

        public Shop() {
            super("Shop");
        }

        /**
         * Logs Action = View with the package name. buy does the same with Action = Buy; both go
         * through logCommon.
         */
        public void view(@NonNull Context context, @NonNull String packageName) {
            logCommon(context, ACTION_VIEW, packageName);
        }

        public void buy(@NonNull Context context, @NonNull String packageName) {
            logCommon(context, ACTION_BUY, packageName);
        }

        /**
         * Records only the Action pair; no package is attached.
         */
        public void buyAntenna(@NonNull Context context) {
            try {
                log(context, Arrays.asList(PROPERTY_ACTION, ACTION_BUY_ANTENNA));
            } catch (IllegalArgumentException e) {
                logThrowable(e);
            }
        }

        /**
         * The three enterKey variants differ only in the status passed, and the two that take a
         * key also add a License Key pair.
         */
        public void enterKeyOk(@NonNull Context context) {
            enterKey(context, STATUS_OK);
        }

        public void enterKeyInvalidKey(@NonNull Context context, @NonNull String key) {
            enterKey(context, STATUS_INVALID_KEY, PROPERTY_LICENSE_KEY, key);
        }

        public void enterKeyCancel(@NonNull Context context) {
            enterKey(context, STATUS_CANCEL);
        }

        public void enterKeyAlreadyActivated(@NonNull Context context, @NonNull String key) {
            enterKey(context, STATUS_ALREADY_ACTIVATED, PROPERTY_LICENSE_KEY, key);
        }

        /**
         * Starts with Action = Enter Key and Status = status, then appends params in their given
         * order. Callers pass them as name/value pairs, so enterKeyInvalidKey ends up with three
         * pairs: Action, Status and License Key. The ArrayList copy is needed because
         * Arrays.asList returns a fixed-size list that cannot be appended to.
         */
        private void enterKey(@NonNull Context context, @NonNull String status, @NonNull Object... params) {
            ArrayList<Object> param = new ArrayList<>(Arrays.asList(PROPERTY_ACTION, ACTION_ENTER_KEY, PROPERTY_STATUS, status));
            param.addAll(Arrays.asList(params));
            try {
                // An IllegalArgumentException from log goes to logThrowable, so the caller never
                // sees it; the same guard is repeated around every log call in the nested classes.
                log(context, param);
            } catch (IllegalArgumentException e) {
                logThrowable(e);
            }
        }

        /**
         * Shared body of view and buy: the Action pair, then the Package pair.
         */
        private void logCommon(@NonNull Context context, @NonNull String action, @NonNull String packageName) {
            try {
                log(context, Arrays.asList(PROPERTY_ACTION, action, PROPERTY_PACKAGE, packageName));
            } catch (IllegalArgumentException e) {
                logThrowable(e);
            }
        }
    }

    /**
     * Contains all events from guidance
     */
    public static final class Guidance extends LogEvent {
        /**
         * Pattern events carry Action and Pattern; the remaining keys serve the settings and
         * feature-status methods.
         */
        final String PROPERTY_PATTERN = "Pattern";
        final String PROPERTY_ACTION = "Action";

        final String PROPERTY_DEVICE_MODE = "Device mode";

        final String ACTION_S = "S";
        final String ACTION_A = "A";
        final String ACTION_B = "B";
        final String ACTION_A_MANUAL = "A_MANUAL";
        final String ACTION_B_MANUAL = "B_MANUAL";
        final String ACTION_CLEANED_ROUTE = "Cleaned routes";
        final String ACTION_CLEANED_PERIMETER = "Cleaned perimeter";
        final String ACTION_SELECT_PATTERN = "Select Pattern";
        final String ACTION_USED_PATTERN = "Used Pattern";

        /**
         * Values for the track-follow events: the Pattern key holds "Track Follow", and Action
         * says whether a track was present.
         */
        final String TRACK_FOLLOW = "Track Follow";
        final String TRACK_FOLLOW_TRACK = "Track";
        final String TRACK_FOLLOW_TRACK_NO = "No Track";

        /**
         * These keys pair with TURNED_ON_PROPERTY, so only the "ON" value is ever recorded for
         * them.
         */
        final String PROPERTY_QUICKSTART_MODE = "EasyStart";
        final String PROPERTY_AUTOSTEER_DISENGAGE_MODE = "Stop_and_Go";
        final String TURNED_ON_PROPERTY = "ON";

        /**
         * Keys for the vehicle profile values reported by profileParams.
         */
        final String PROPERTY_WHEEL_BASE = "wheel_base";
        final String PROPERTY_WHEEL_ANGLE = "wheel_angle";
        final String PROPERTY_FRONT_OFFSET = "front_offset";

        /**
         * Keys shared by the single-status methods and premiumFeatureInfo, so both forms record
         * under the same names.
         */
        final String UTURN_STATUS = "uturn_status";
        final String HEADLAND_STATUS = "headland_status";
        final String ASYMMETRIC_IMPLEMENT_STATUS = "asymmetric_implement_status";
        final String REVERSIBLE_IMPLEMENT_STATUS = "reversible_implement_status";
        final String IMPLEMENT_SECTION_CONTROL_STATUS = "implement_section_control_status";

        public Guidance() {
            super("Guidance");
        }

        /**
         * Records the S action with the current pattern. The A, B, manual, cleanup and selection
         * methods below differ only in the action value, and each turns a null pattern into
         * NO_DATA.
         */
        public void setPerimeter(@NonNull Context context, @Nullable NavPattern pattern) {
            try {
                log(context, Arrays.asList(PROPERTY_ACTION, ACTION_S, PROPERTY_PATTERN, getPatternName(context, pattern)));
            } catch (IllegalArgumentException e) {
                logThrowable(e);
            }
        }

        public void setA(@NonNull Context context, @Nullable NavPattern pattern) {
            try {
                log(context, Arrays.asList(PROPERTY_ACTION, ACTION_A, PROPERTY_PATTERN, getPatternName(context, pattern)));
            } catch (IllegalArgumentException e) {
                logThrowable(e);
            }
        }

        public void setB(@NonNull Context context, @Nullable NavPattern pattern) {
            try {
                log(context, Arrays.asList(PROPERTY_ACTION, ACTION_B, PROPERTY_PATTERN, getPatternName(context, pattern)));
            } catch (IllegalArgumentException e) {
                logThrowable(e);
            }
        }

        /**
         * Unlike setA, the pattern parameter has no nullability annotation, but getPatternName
         * handles null the same way.
         */
        public void setAManual(@NonNull android.content.Context context, NavPattern pattern) {
            try {
                log(context, Arrays.asList(PROPERTY_ACTION, ACTION_A_MANUAL, PROPERTY_PATTERN, getPatternName(context, pattern)));
            } catch (IllegalArgumentException e) {
                logThrowable(e);
            }
        }

        public void setBManual(@NonNull android.content.Context context, NavPattern pattern) {
            try {
                log(context, Arrays.asList(PROPERTY_ACTION, ACTION_B_MANUAL, PROPERTY_PATTERN, getPatternName(context, pattern)));
            } catch (IllegalArgumentException e) {
                logThrowable(e);
            }
        }

        public void cleanRoutes(@NonNull Context context, @Nullable NavPattern pattern) {
            try {
                log(context, Arrays.asList(PROPERTY_ACTION, ACTION_CLEANED_ROUTE, PROPERTY_PATTERN, getPatternName(context, pattern)));
            } catch (IllegalArgumentException e) {
                logThrowable(e);
            }
        }

        public void cleanPerimeter(@NonNull Context context, @Nullable NavPattern pattern) {
            try {
                log(context, Arrays.asList(PROPERTY_ACTION, ACTION_CLEANED_PERIMETER, PROPERTY_PATTERN, getPatternName(context, pattern)));
            } catch (IllegalArgumentException e) {
                logThrowable(e);
            }
        }

        public void selectPattern(@NonNull Context context, @Nullable NavPattern pattern) {
            try {
                log(context, Arrays.asList(PROPERTY_ACTION, ACTION_SELECT_PATTERN, PROPERTY_PATTERN, getPatternName(context, pattern)));
            } catch (IllegalArgumentException e) {
                logThrowable(e);
            }
        }

        /**
         * Always reports the AB_RECENT_ROUTE constant's name, whatever pattern is current.
         */
        public void selectRecentUsed(@NonNull Context context) {
            try {
                log(context, Arrays.asList(PROPERTY_ACTION, ACTION_USED_PATTERN, PROPERTY_PATTERN, NavPattern.AB_RECENT_ROUTE.name()));
            } catch (IllegalArgumentException e) {
                logThrowable(e);
            }
        }

        /**
         * Reads the GPS device name from settings and logs nothing when it is null. The catch
         * takes any Exception, wider than elsewhere, so a failure while reading settings is
         * reported rather than thrown.
         */
        public void trackClick(@NonNull Context context) {
            try {
                String deviceName = lanviLinSettings.getGpsDeviceName();
                if (deviceName != null) {
                    log(context, Arrays.asList(PROPERTY_ACTION, TRACK_FOLLOW_TRACK, PROPERTY_PATTERN,
                            TRACK_FOLLOW, PROPERTY_DEVICE_MODE, deviceName));
                }
            } catch (Exception e) {
                logThrowable(e);
            }
        }

        /**
         * Counterpart of trackClick for when no track exists; it carries no device mode and does
         * not depend on settings.
         */
        public void noTrack(@NonNull Context context) {
            try {
                log(context, Arrays.asList(PROPERTY_ACTION, TRACK_FOLLOW_TRACK_NO, PROPERTY_PATTERN, TRACK_FOLLOW));
            } catch (IllegalArgumentException e) {
                logThrowable(e);
            }
        }

        /**
         * Returns the enum constant's name(), so renaming a NavPattern constant changes the
         * recorded value. The context is not read.
         */
        private String getPatternName(@NonNull Context context, @Nullable NavPattern pattern) {
            if (pattern == null) {
                return NO_DATA;
            }
            return pattern.name();
        }

        /**
         * Logs EasyStart = ON. No matching OFF call exists in this class, so only the switch being
         * turned on is recorded.
         */
        public void quickStart(@NonNull Context context) {
            try {
                log(context, Arrays.asList(PROPERTY_QUICKSTART_MODE, TURNED_ON_PROPERTY));
            } catch (IllegalArgumentException e) {
                logThrowable(e);
            }
        }

        /**
         * Same pattern as quickStart, for the Stop_and_Go disengage mode.
         */
        public void autosteerDisengageMode(@NonNull Context context) {
            try {
                log(context, Arrays.asList(PROPERTY_AUTOSTEER_DISENGAGE_MODE, TURNED_ON_PROPERTY));
            } catch (IllegalArgumentException e) {
                logThrowable(e);
            }
        }

        /**
         * Each value is turned into text with Double.toString: 2.5 becomes "2.5" and 0.0001
         * becomes "1.0E-4". All three must be non-null, because toString is called on each boxed
         * value.
         */
        public void profileParams(@NonNull Context context,
                                  @NonNull Double wheelBase, @NonNull Double wheelAngle, @NonNull Double frontOffset) {
            try {
                log(context, Arrays.asList(PROPERTY_WHEEL_BASE, wheelBase.toString(),
                        PROPERTY_WHEEL_ANGLE, wheelAngle.toString(), PROPERTY_FRONT_OFFSET, frontOffset.toString()));
            } catch (IllegalArgumentException e) {
                logThrowable(e);
            }
        }

        /**
         * Single-pair status events, one per feature; value is recorded exactly as passed.
         */
        public void uTurnStatus(@NonNull android.content.Context context, String value) {
            try {
                log(context, Arrays.asList(UTURN_STATUS, value));
            } catch (IllegalArgumentException e) {
                logThrowable(e);
            }
        }

        public void headlandStatus(@NonNull android.content.Context context, String value) {
            try {
                log(context, Arrays.asList(HEADLAND_STATUS, value));
            } catch (IllegalArgumentException e) {
                logThrowable(e);
            }
        }

        public void asymmetricImplementStatus(@NonNull android.content.Context context, String value) {
            try {
                log(context, Arrays.asList(ASYMMETRIC_IMPLEMENT_STATUS, value));
            } catch (IllegalArgumentException e) {
                logThrowable(e);
            }
        }

        /**
         * Reports all five feature statuses in one event, using the same keys as the single-status
         * methods so the values line up. The uTumStatus parameter fills UTURN_STATUS.
         */
        public void premiumFeatureInfo(@NonNull android.content.Context context, String uTumStatus,
                                       String headlandStatus, String asymmetricImplementStatus,
                                       String reversibleImplementStatus,
                                       String implementSectionControlStatus) {
            try {
                log(context, Arrays.asList(
                        UTURN_STATUS, uTumStatus,
                        HEADLAND_STATUS, headlandStatus,
                        ASYMMETRIC_IMPLEMENT_STATUS, asymmetricImplementStatus,
                        REVERSIBLE_IMPLEMENT_STATUS, reversibleImplementStatus,
                        IMPLEMENT_SECTION_CONTROL_STATUS, implementSectionControlStatus));
            } catch (IllegalArgumentException e) {
                logThrowable(e);
            }
        }
    }

    /**
     * Groups failures from building passes under the PassBuilder category.
     */
    public static final class PassBuilder extends LogEvent {
        final String PROPERTY_PASS_BUILDER_EXCEPTION = "Pass Builder Exception";
        final String PROPERTY_PASS_BUILDR_NAME = "Pass Builder Name";
        final String PROPERTY_PASS_BUILDR_STEP = "Pass Builder Step";

        public PassBuilder() {
            super("PassBuilder");
        }

        /**
         * Logs the error text with the builder name and the step where it failed, as three pairs
         * in that order.
         */
        public void onPassBuilderException(@NonNull Context context,
                                           @NonNull String error,
                                           @NonNull String name,
                                           @NonNull String step) {
            try {
                log(context, Arrays.asList(PROPERTY_PASS_BUILDER_EXCEPTION, error,
                        PROPERTY_PASS_BUILDR_NAME, name,
                        PROPERTY_PASS_BUILDR_STEP, step));
            } catch (IllegalArgumentException e) {
                logThrowable(e);
            }
        }
    }

    /**
     * Contains all events from quick start
     */
    @Event("Quick Start")
    public interface QuickStart {
        /**
         * Property names used by the annotations below. START_VIDEO, CLOSE_VIDEO and END_VIDEO are
         * not used by any annotation in this interface.
         */
        String DURATION = "Duration";
        String VIDEO = "Video";
        String LIST_ITEM_NAME = "List item name";
        String START_VIDEO = "Start video";
        String CLOSE_VIDEO = "Close video";
        String END_VIDEO = "End video";

        @Action("Watch Video")
        void watchVideo(Context context, @Property(LIST_ITEM_NAME) String listItemName,
                        @Property(VIDEO) String videoName, @Property(DURATION) String duration);

        @Action("Try")
        void startTry(Context context, @Property(LIST_ITEM_NAME) String listItemName);
    }

    /**
     * Contains all events from trial activation
     */
    @Event("Trial")
    public interface Trial {
        /**
         * Keys shared by the trial actions; PROPERTY_FROM records where the user started from.
         */
        String PROPERTY_PACKAGE = "Package";
        String PROPERTY_FROM = "From";

        @Action("Begin Activation")
        void beginActivation(Context context, @Property(PROPERTY_PACKAGE) String packageName,
                             @Property(PROPERTY_FROM) String from);

        @Action("Send Feedback")
        void sendFeedback(Context context, @Property(PROPERTY_PACKAGE) String aPackage);

        @Action("Later")
        void later(Context context);

        @Action("Continue")
        void continueTrial(Context context, @Property(PROPERTY_PACKAGE) String aPackage);

        @Action("Shop")
        void shop(Context context, @Property(PROPERTY_FROM) String from);

        @Action("Activate")
        void activate(Context context, @Property(PROPERTY_PACKAGE) String aPackage);

        @Action("Activated")
        void activated(Context context, @Property(PROPERTY_PACKAGE) String aPackage);

        /**
         * Uses the same action name "Activate" as activate; only the extra Error property tells
         * the two apart.
         */
        @Action("Activate")
        void activateError(Context context, @Property(PROPERTY_PACKAGE) String aPackage,
                           @Property("Error") String message);

        @Action("Cancel Activation")
        void cancelActivation(Context context, @Property(PROPERTY_PACKAGE) String aPackage);

        /**
         * The literal "Phone number" has the same text as the outer PHONE_NUMBER key.
         */
        @Action("Call back")
        void callBack(Context context, @Property(PROPERTY_PACKAGE) String aPackage,
                      @Property("Phone number") String phoneNumber);
    }

    /**
     * Contains all events from launch app
     */
    @Event("User Flow Startup")
    public interface UserFlowStartup {
        /**
         * Action with no properties beyond the event and action names.
         */
        @Action("Skip")
        void skip(Context context);
    }

    /**
     * Contains all events from selriVel device status change
     */
    @Event("SelriVel Status")
    public interface SelriVelStatus {
        /**
         * Every action in this interface records the device name under this key, so statuses from
         * different devices can be told apart.
         */
        String DEVICE_NAME = "Device Name";

        /**
         * The battery level is passed as an int and the fix accuracy and base distance below as
         * doubles, not converted to text as in the LogEvent classes.
         */
        @Action("Battery")
        void batteryStatus(Context context,
                           @Property(DEVICE_NAME) String deviceName,
                           @Property("Battery Status") String batteryStatus,
                           @Property("Battery Level") int batteryLevel);

        @Action("Fix")
        void fixStatus(Context context,
                       @Property(DEVICE_NAME) String deviceName,
                       @Property("Fix Type") String fixType,
                       @Property("Accuracy") double accuracy);

        @Action("Base Station")
        void baseStationStatus(Context context,
                               @Property(DEVICE_NAME) String deviceName,
                               @Property("Base Station Distance") double distance);

        @Action("Correction")
        void correctionStatus(Context context,
                              @Property(DEVICE_NAME) String deviceName,
                              @Property("Wi-Fi Status") String wifiStatus,
                              @Property("Correction Level") int correctionLevel);
    }

    /**
     * Event name "User Support", with a space; the Settings logger uses "UserSupport", without
     * one.
     */
    @Event("User Support")
    public interface UserSupport {
        String USER_PHONE_NUMBER = "User phone number";
        String USER_NAME = "User name";
        String USER_NOT_A_FARMER = "Not a farmer";

        @Action("Call me back")
        void callMeBack(Context context,
                           @Property(USER_NAME) String name,
                           @Property(USER_PHONE_NUMBER) String phoneNumber);

        /**
         * notFarmer is an int property, not a boolean.
         */
        @Action("Register phone")
        void registerPhone(Context context,
                       @Property(USER_PHONE_NUMBER) String phoneNumber,
                       @Property(USER_NOT_A_FARMER) int notFarmer);
    }

    /**
     * Each method logs one pair: the key names the permission and the value says granted or
     * denied.
     */
    public static final class Permission extends LogEvent {
        final String PERMISSION_GRATED = "Permission Granted";
        final String PERMISSION_DENIED = "Permission Denied";

        final String LOCATION_PERMISSION = "Location Permission";
        final String STORAGE_PERMISSION = "Storage Permission";
        final String CAMERA_PERMISSION = "Camera Permission";

        public Permission() {
            super("Permission");
        }

        public void grantedStorage(Context context) {
            try {
                log(context, Arrays.asList(STORAGE_PERMISSION, PERMISSION_GRATED));
            } catch (IllegalArgumentException e) {
                logThrowable(e);
            }
        }

        public void deniedStorage(Context context) {
            try {
                log(context, Arrays.asList(STORAGE_PERMISSION, PERMISSION_DENIED));
            } catch (IllegalArgumentException e) {
                logThrowable(e);
            }
        }

        public void grantedLocation(Context context) {
            try {
                log(context, Arrays.asList(LOCATION_PERMISSION, PERMISSION_GRATED));
            } catch (IllegalArgumentException e) {
                logThrowable(e);
            }
        }

        public void deniedLocation(Context context) {
            try {
                log(context, Arrays.asList(LOCATION_PERMISSION, PERMISSION_DENIED));
            } catch (IllegalArgumentException e) {
                logThrowable(e);
            }
        }

        public void grantedCamera(Context context) {
            try {
                log(context, Arrays.asList(CAMERA_PERMISSION, PERMISSION_GRATED));
            } catch (IllegalArgumentException e) {
                logThrowable(e);
            }
        }

        public void deniedCamera(Context context) {
            try {
                log(context, Arrays.asList(CAMERA_PERMISSION, PERMISSION_DENIED));
            } catch (IllegalArgumentException e) {
                logThrowable(e);
            }
        }
    }

    /**
     * Category string "Shiftlines". Every method except shiftInRecording logs a single Action
     * pair.
     */
    public static final class ShiftLines extends LogEvent {
        final String PROPERTY_ACTION = "Action";

        final String OPEN = "Open";
        final String SHIFT_TO_CURRENT_POSS = "Shift to current position.";
        final String RESET = "Reset";
        final String SAVE = "Save";
        final String CLOSE = "Close";
        final String DISCARD = "Discard";
        final String PROPERTY_SHIFT_TO_THE_LINE_IN_RECORDING = "Shift to the line in recording track";
        final String ON_SHIFT_LINE_MAP_FRAGMENT_CLICK = "On Shift line clicked";

        public ShiftLines() {
            super("Shiftlines");
        }

        public void shiftOpen(Context context) {
            try {
                log(context, Arrays.asList(PROPERTY_ACTION, OPEN));
            } catch (IllegalArgumentException e) {
                logThrowable(e);
            }
        }

        public void shiftSave(Context context) {
            try {
                log(context, Arrays.asList(PROPERTY_ACTION, SAVE));
            } catch (IllegalArgumentException e) {
                logThrowable(e);
            }
        }

        public void shiftToCurrentPass(Context context) {
            try {
                log(context, Arrays.asList(PROPERTY_ACTION, SHIFT_TO_CURRENT_POSS));
            } catch (IllegalArgumentException e) {
                logThrowable(e);
            }
        }

        public void shiftClose(Context context) {
            try {
                log(context, Arrays.asList(PROPERTY_ACTION, CLOSE));
            } catch (IllegalArgumentException e) {
                logThrowable(e);
            }
        }

        public void shiftReset(Context context) {
            try {
                log(context, Arrays.asList(PROPERTY_ACTION, RESET));
            } catch (IllegalArgumentException e) {
                logThrowable(e);
            }
        }

        public void shiftDiscard(Context context) {
            try {
                log(context, Arrays.asList(PROPERTY_ACTION, DISCARD));
            } catch (IllegalArgumentException e) {
                logThrowable(e);
            }
        }

        /**
         * Uses the outer MANUAL constant as its Action value.
         */
        public void shiftManual(Context context) {
            try {
                log(context, Arrays.asList(PROPERTY_ACTION, MANUAL));
            } catch (IllegalArgumentException e) {
                logThrowable(e);
            }
        }

        /**
         * Uses its own key in place of Action, so this event has no Action property.
         */
        public void shiftInRecording(Context context) {
            try {
                log(context, Arrays.asList(PROPERTY_SHIFT_TO_THE_LINE_IN_RECORDING,
                        ON_SHIFT_LINE_MAP_FRAGMENT_CLICK));
            } catch (IllegalArgumentException e) {
                logThrowable(e);
            }
        }
    }

    /**
     * Category string "UserSupport". The three methods log which help channel was chosen as the
     * Action value.
     */
    public static final class Settings extends LogEvent {
        final String PROPERTY_ACTION = "Action";

        final String MESSENGER = "Messenger";
        final String WHATS_APP = "WhatsApp";

        public Settings() {
            super("UserSupport");
        }

        /**
         * The Action value is the outer EMAIL constant, "Email".
         */
        public void helpEmail(Context context) {
            try {
                log(context, Arrays.asList(PROPERTY_ACTION, EMAIL));
            } catch (IllegalArgumentException e) {
                logThrowable(e);
            }
        }

        public void helpMessenger(Context context) {
            try {
                log(context, Arrays.asList(PROPERTY_ACTION, MESSENGER));
            } catch (IllegalArgumentException e) {
                logThrowable(e);
            }
        }

        public void helpWhatsApp(Context context) {
            try {
                log(context, Arrays.asList(PROPERTY_ACTION, WHATS_APP));
            } catch (IllegalArgumentException e) {
                logThrowable(e);
            }
        }
    }

    /**
     * Category "RemoteSupport", with one action for opening the remote-help app.
     */
    public static final class RemoteSupport extends LogEvent {
        final String PROPERTY_ACTION = "Action";

        final String ANY_DESK = "Open AnyDesk App";

        public RemoteSupport() {
            super("RemoteSupport");
        }

        public void helpAnyDesk(Context context) {
            try {
                log(context, Arrays.asList(PROPERTY_ACTION, ANY_DESK));
            } catch (IllegalArgumentException e) {
                logThrowable(e);
            }
        }
    }

    /**
     * The property names are public so that other code can use them as keys. The two methods here
     * use only Action, the error name and the device id.
     */
    public static final class AsbConnectionFlowStatistics extends LogEvent {
        public final String PROPERTY_ACTION = "Action";
        public final String PROPERTY_DURATION = "$event_time_spent(duration)";
        public final String PROPERTY_APP_BUILD_NUMBER = "$app_build_number";
        public final String PROPERTY_ERROR_MESSAGE = "$app_error_name";
        public final String PROPERTY_SCREEN_NAME = "$activity_name(fragment)";
        public final String PROPERTY_DEVICE_ID = "$device_id";
        public final String PROPERTY_DEVICE_MODE = "$device_mode";
        public final String PROPERTY_RECEIVER_ID = "deviceID";
        public final String PROPERTY_VEHICLE_ID = "$vehicle_id";
        public final String PROPERTY_VEHICLE_NAME = "$vehicle_name";
        public final String PROPERTY_CALIBRATION_TYPE = "$calibration_type";
        public final String PROPERTY_CALIBRATION_RESULT_STATUS = "$status";
        public final String PROPERTY_STEER_SCALE = "$steer_scale";
        public final String PROPERTY_ASYMMETRICITY = "$asymmetricity";
        public final String PROPERTY_VEHICLE_TYPE = "$vehicle_type";
        public final String PROPERTY_DB_INSERT_EXCEPTION_POINT = "$db_insert_exception_point";

        final String ACTION_POWER_WHEEL_DISENGAGE = "AutoSteer disengage (Manual)";
        final String ACTION_POWER_WHEEL_ERROR = "AutoSteer disengage (Error)";

        public AsbConnectionFlowStatistics() {
            super("ConnectionFlow");
        }

        /**
         * Records a manual disengage with the steering device's id.
         */
        public void onPowerSteerDisengageClick(Context context, String powerSteerDeviceId) {
            try {
                log(context, Arrays.asList(PROPERTY_ACTION, ACTION_POWER_WHEEL_DISENGAGE, PROPERTY_DEVICE_ID, powerSteerDeviceId));
            } catch (IllegalArgumentException e) {
                logThrowable(e);
            }
        }

        /**
         * Records an error disengage: the error text comes before the device id.
         */
        public void onPowerSteerDisengageError(Context context, String errorMessage, String powerSteerDeviceId) {
            try {
                log(context, Arrays.asList(PROPERTY_ACTION, ACTION_POWER_WHEEL_ERROR, PROPERTY_ERROR_MESSAGE, errorMessage
                        , PROPERTY_DEVICE_ID, powerSteerDeviceId));
            } catch (IllegalArgumentException e) {
                logThrowable(e);
            }
        }

    }

    /**
     * Records the dynamic-link media source and first-install value as two pairs, both passed as
     * strings.
     */
    public static final class FirebaseDynamicLinkProperties extends LogEvent {
        final String MEDIA_SOURCE = "media source";
        final String FIRST_INSTALL = "first install";

        public FirebaseDynamicLinkProperties() {
            super("FirebaseDynamicLinkProperties");
        }

        public void setFirebaseDynamicLinkProperties(Context context, String mediaSource, String firstInstall) {
            try {
                log(context, Arrays.asList(MEDIA_SOURCE, mediaSource,
                        FIRST_INSTALL, firstInstall));
            } catch (IllegalArgumentException e) {
                logThrowable(e);
            }
        }
    }

    /**
     * One event carrying the field-measuring offset, already in text form.
     */
    public static final class Fields extends LogEvent {
        final String GPS_FIELD_MEASURING_OFFSET = "gps_measuring_field_offset";

        public Fields() {
            super("Fields");
        }

        public void gpsFieldMeasuringOffset(Context context, String offset) {
            try {
                log(context, Arrays.asList(GPS_FIELD_MEASURING_OFFSET, offset));
            } catch (IllegalArgumentException e) {
                logThrowable(e);
            }
        }
    }

    /**
     * Category "Track Save". The field-present and GPS-source keys come from the outer
     * GPS_SAVE_TRACK_* constants.
     */
    public static final class Track extends LogEvent {
        public final String TRACK_AREA = "track_area";
        public final String TRACK_TIME = "track_time";
        public final String TRACK_IMPLEMENT_OPERATION_TYPE = "operation_type";

        public Track() {
            super("Track Save");
        }

        /**
         * Form without an operation type: four pairs in the order area, time, field present, GPS
         * source.
         */
        public void logTrackParams(Context context, String trackArea, String trackTime, String isFieldPresent, String locationProvider) {
            try {
                log(context, Arrays.asList(TRACK_AREA, trackArea,
                        TRACK_TIME, trackTime,
                        GPS_SAVE_TRACK_IS_FIELD_PRESENT, isFieldPresent,
                        GPS_SAVE_TRACK_LOCATION_PROVIDER, locationProvider));
            } catch (IllegalArgumentException e) {
                logThrowable(e);
            }
        }

        /**
         * Adds operation_type as the third pair. Both overloads take only Strings, so swapping two
         * arguments still compiles and records each value under the wrong key.
         */
        public void logTrackParams(Context context, String trackArea, String trackTime, String implementOperationType, String isFieldPresent, String locationProvider) {
            try {
                log(context, Arrays.asList(TRACK_AREA, trackArea,
                        TRACK_TIME, trackTime,
                        TRACK_IMPLEMENT_OPERATION_TYPE, implementOperationType,
                        GPS_SAVE_TRACK_IS_FIELD_PRESENT, isFieldPresent,
                        GPS_SAVE_TRACK_LOCATION_PROVIDER, locationProvider));
            } catch (IllegalArgumentException e) {
                logThrowable(e);
            }
        }
    }

}
