/*
 * Maps one user record between the local USERS table, a database Cursor and the JSON documents
 * exchanged with the sync server. syncFromDocument applies a server document locally: it fetches
 * the avatar, links the organization and saves or updates the row. User and device settings are
 * stored as property values looked up by an entity type name. Each such write is offered to
 * DocumentSync as a change and then written to the local table. Locale helpers push the user's
 * language into the app settings, the JVM default locale and the resource configuration.
 */
package com.alvorix.lanvilin.db.entity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanvilin.gps_guidance.lanviLinApplication;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.annotations.SerializedName;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.BaseSidebarActivity;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.property.EntityType;
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper;
import com.alvorix.lanvilin.db.entity.property.Property;
import com.alvorix.lanvilin.db.entity.property.PropertyDBHelper;
import com.alvorix.lanvilin.db.entity.property.PropertyValues;
import com.alvorix.lanvilin.db.entity.property.PropertyValuesDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper;
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper;
import com.alvorix.lanvilin.db.helper.entities.UserDeviceDBHelper;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.enums.Gender;
import com.alvorix.lanvilin.enums.KmSupportLocale;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.alvorix.lanvilin.helper.FileHelper;
import com.alvorix.lanvilin.objects.response.OrganizationEntity;
import com.alvorix.lanvilin.objects.response.SynchronizableEntity;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.alvorix.lanvilin.util.marketing.MarketingCountryEntity;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.alvorix.lanvilin.utils.Localization;
import com.maximchuk.json.annotation.JsonIgnore;
import com.maximchuk.json.annotation.JsonParam;
import com.maximchuk.json.exception.JsonException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

/**
 * A user row that is also a SyncDocument, so the same object is read from a Cursor, written as
 * ContentValues and sent or received as JSON through the sync client.
 */
public class UserEntity extends SynchronizableEntity implements SyncDocument {

    /**
     * Property names and folder names used as lookup keys; RATE_US_PROPERTY and ASB_BETA_AGREEMENT
     * are passed to getUserPropertyValue further down.
     */
    @JsonIgnore
    public static final String IMPLEMENT_AUTO_CONTROL = "Implement Auto-Control";
    @JsonIgnore
    public static final String RATE_US_PROPERTY = "Feedback Remind Me";
    @JsonIgnore
    public static final String ASB_SAFETY_AGREEMENT = "Safety agreement";
    @JsonIgnore
    public static final String ASB_BETA_AGREEMENT = "ASB beta agreement";
    @JsonIgnore
    public static final String FIREBASE_CACHE_FILES_DIR = "cache";
    @JsonIgnore
    public static final String FIREBASE_FILES_DIR = "clientAttachments";
    @SerializedName("login")
    private String login = "";
    @SerializedName("firstName")
    private String firstName = "";
    @SerializedName("middleName")
    private String middleName = "";
    @SerializedName("lastName")
    private String lastName = "";
    @SerializedName("email")
    private String email = "";
    @SerializedName("location")
    private String location = "";
    @SerializedName("phoneNumber")
    private String phoneNumber = "";
    @SerializedName("birthday")
    private String birthday;
    @SerializedName("countryCode")
    private String countryCode = "";
    @SerializedName("address")
    private String address = "";
    @SerializedName("localeLang")
    private String localeLang;
    @SerializedName("userTimeZone")
    private String userTimeZone = null;
    /**
     * Gson maps the JSON key photoPath onto this field, the photo uuid, and not onto the photoPath
     * field declared below.
     */
    @SerializedName("photoPath")
    private String photoUuid = "";
    @SerializedName("gender")
    private String gender = Gender.MALE.name();
    @SerializedName("skype")
    private String skype = "";

    @SerializedName("additionalInfo")
    private String additionalInfo = "";

    /**
     * The same key play_flag is declared for both Gson and the JsonParam serializer, so both paths
     * read and write one name.
     */
    @SerializedName("play_flag")
    @JsonParam(name = "play_flag")
    private Boolean playFlag;

    /**
     * Local file path of the avatar; syncFromDocument sets it to AVATAR_PATH after a download, or
     * to an empty string when the user has no photo.
     */
    private String photoPath;

    @JsonIgnore
    public static final String IMAGE_FOLDER = FileHelper.DEF_DIR;

    @JsonIgnore
    public static final String IMAGE_NAME = "avatar.png";

    /**
     * Evaluated once when the class loads; it combines the same folder and file name that
     * AvatarLoader passes to saveBitmapToFile.
     */
    @JsonIgnore
    public static final String AVATAR_PATH = FileHelper.getAbsolutePath() + FileHelper.DEF_DIR + IMAGE_NAME;

    /**
     * Downloads the image for one uuid and saves it as the single avatar file, so each run
     * overwrites the avatar saved before it.
     */
    private static class AvatarLoader implements Runnable {

        private String uuid;

        public AvatarLoader(String uuid) {
            this.uuid = uuid;
        }

        @Override
        public void run() {
            try {
                // The uuid is appended as the last path segment of the image-service resource
                // address.
                URL url = new URL("http://media-host.example:9080/image-service/resource/image/" + uuid);
                // The connection is wrapped by Firebase Performance so the request is timed and
                // reported.
                HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                try {
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    try {
                        // BitmapFactory.decodeStream returns null when the bytes cannot be
                        // decoded; the result goes to saveBitmapToFile unchanged.
                        Bitmap bitmap = BitmapFactory.decodeStream(input);
                        new FileHelper().saveBitmapToFile(bitmap, IMAGE_FOLDER, IMAGE_NAME);
                    } finally {
                        // Closing in finally releases the stream even when decoding or saving
                        // throws.
                        input.close();
                    }
                } finally {
                    // Disconnect runs after the stream is closed, because this finally block wraps
                    // the inner one.
                    connection.disconnect();
                }
            } catch (IOException e) {
                LOG.e("AvatarLoader", e.toString());
                CrashlyticsUtils.logThrowable(e);
            }
        }
    }

    /**
     * Cache for the rate-us date; getRateAsDate fills it on the first lookup that finds a value.
     */
    @JsonIgnore
    private Long rateAsShowDate;

    /**
     * Returned by getType and also used as the entity type name when user properties are looked
     * up.
     */
    @JsonIgnore
    private static final String TYPE = "USER";

    public UserEntity() {
        super();
        this.playFlag = true;
        this.photoPath = "";
    }

    /**
     * super(cursor) reads the shared columns first; a null or closed cursor then leaves every user
     * field at its default.
     */
    public UserEntity(Cursor cursor) {
        super(cursor);
        playFlag = true;
        photoPath = "";
        if (cursor == null || cursor.isClosed()) {
            return;
        }

        // Protected step that loads the four name columns; the rest are read below.
        initViewDataFromCursor(cursor);

        setEmail(getStringByName(cursor, lanviLinDBMetadata.USERS_TABLE.EMAIL.getName()));
        setLocation(getStringByName(cursor, lanviLinDBMetadata.USERS_TABLE.LOCATION.getName()));
        setLocaleLang(getStringByName(cursor, lanviLinDBMetadata.USERS_TABLE.USER_LOCALE_ID.getName()));
        setUserTimeZone(getStringByName(cursor, lanviLinDBMetadata.USERS_TABLE.USER_TIMEZONE_ID.getName()));
        setPhoneNumber(getStringByName(cursor, lanviLinDBMetadata.USERS_TABLE.PHONE_NUMBER.getName()));
        // The column holds epoch milliseconds, turned into the dfm string form; addContentValues
        // turns it back with parseBirthdayDate.
        setBirthday(dfm.format(getLongByName(cursor, lanviLinDBMetadata.USERS_TABLE.BIRTHDAY.getName())));
        setCountryCode(getStringByName(cursor, lanviLinDBMetadata.USERS_TABLE.COUNTRY_CODE.getName()));
        setAddress(getStringByName(cursor, lanviLinDBMetadata.USERS_TABLE.ADDRESS.getName()));
        setPhotoUuid(getStringByName(cursor, lanviLinDBMetadata.USERS_TABLE.PHOTO_UUID.getName()));
        setPhotoPath(getStringByName(cursor, lanviLinDBMetadata.USERS_TABLE.PHOTO_PATH.getName()));
        setSkype(getStringByName(cursor, lanviLinDBMetadata.USERS_TABLE.SKYPE.getName()));
        setAdditionalInfo(getStringByName(cursor, lanviLinDBMetadata.USERS_TABLE.ADDITIONAL_INFO.getName()));
        // Gender is stored as the enum ordinal; setGenderById maps it back to the name.
        setGenderById(getIntByName(cursor, lanviLinDBMetadata.USERS_TABLE.GENDER.getName()));
        // Any stored value other than 1 reads as false.
        setPlayFlag(getIntByName(cursor, lanviLinDBMetadata.USERS_TABLE.GAME_FLAG.getName()) == 1);
    }

    /**
     * Fills only login and the three name parts.
     */
    protected void initViewDataFromCursor(Cursor cursor) {
        setLogin(getStringByName(cursor, lanviLinDBMetadata.USERS_TABLE.USER_LOGIN.getName()));
        setFirstName(getStringByName(cursor, lanviLinDBMetadata.USERS_TABLE.FIRST_NAME.getName()));
        setMiddleName(getStringByName(cursor, lanviLinDBMetadata.USERS_TABLE.MIDDLE_NAME.getName()));
        setLastName(getStringByName(cursor, lanviLinDBMetadata.USERS_TABLE.LAST_NAME.getName()));
    }

    @Override
    public ContentValues getContentValues() {
        // The user columns are added on top of whatever the superclass has already put into the
        // map.
        ContentValues values = super.getContentValues();
        addContentValues(values);
        return values;
    }

    /**
     * Writes every user column into the given map; both getContentValues and getContentValuesTrans
     * call it.
     */
    @Override
    protected void addContentValues(ContentValues values) {
        values.put(lanviLinDBMetadata.USERS_TABLE.USER_LOGIN.getName(), getLogin());
        values.put(lanviLinDBMetadata.USERS_TABLE.FIRST_NAME.getName(), getFirstName());
        values.put(lanviLinDBMetadata.USERS_TABLE.MIDDLE_NAME.getName(), getMiddleName());
        values.put(lanviLinDBMetadata.USERS_TABLE.LAST_NAME.getName(), getLastName());
        values.put(lanviLinDBMetadata.USERS_TABLE.EMAIL.getName(), getEmail());
        values.put(lanviLinDBMetadata.USERS_TABLE.LOCATION.getName(), getLocation());
        values.put(lanviLinDBMetadata.USERS_TABLE.USER_LOCALE_ID.getName(), getLocaleLang());
        values.put(lanviLinDBMetadata.USERS_TABLE.USER_TIMEZONE_ID.getName(), getUserTimeZone());
        values.put(lanviLinDBMetadata.USERS_TABLE.PHONE_NUMBER.getName(), getPhoneNumber());
        // The birthday string is converted to milliseconds here; a string dfm cannot parse is
        // stored as 0.
        values.put(lanviLinDBMetadata.USERS_TABLE.BIRTHDAY.getName(), parseBirthdayDate(birthday));
        values.put(lanviLinDBMetadata.USERS_TABLE.COUNTRY_CODE.getName(), getCountryCode());
        values.put(lanviLinDBMetadata.USERS_TABLE.ADDRESS.getName(), getAddress());
        values.put(lanviLinDBMetadata.USERS_TABLE.PHOTO_UUID.getName(), getPhotoUuid());
        values.put(lanviLinDBMetadata.USERS_TABLE.PHOTO_PATH.getName(), getPhotoPath());
        values.put(lanviLinDBMetadata.USERS_TABLE.SKYPE.getName(), getSkype());
        values.put(lanviLinDBMetadata.USERS_TABLE.ADDITIONAL_INFO.getName(), getAdditionalInfo());
        // Stored as an ordinal; an unknown gender name is written as the MALE ordinal by
        // getGenderId.
        values.put(lanviLinDBMetadata.USERS_TABLE.GENDER.getName(), getGenderId());
        values.put(lanviLinDBMetadata.USERS_TABLE.GAME_FLAG.getName(), getPlayFlag() ? 1 : 0);
    }

    @Override
    public ContentValues getContentValuesTrans() {
        // Same user columns as getContentValues, but the base map comes from the superclass
        // transaction variant; insert uses this one.
        ContentValues values = super.getContentValuesTrans();
        addContentValues(values);
        return values;
    }

    @Override
    public boolean fillFoData(ContentResolver cr) {
        // Both branches return the superclass result, so the outcome is the same as calling super
        // directly.
        if (super.fillFoData(cr)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean fillMoData(ContentResolver cr) {
        // Likewise just passes on the superclass result.
        if (super.fillMoData(cr)) {
            return true;
        }
        return false;
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.USERS;
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        return UniformEntityType.USER;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocaleLang() {
        return localeLang;
    }

    public void setLocaleLang(String localeLang) {
       this.localeLang = localeLang;
    }

    public String getUserTimeZone() {
        return userTimeZone;
    }

    public void setUserTimeZone(String userTimeZone) {
        this.userTimeZone = userTimeZone;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * Milliseconds of the birthday, or 0 when it is null or unparseable.
     */
    public long getBirthdayTime() {
        return parseBirthdayDate(birthday);
    }

    /**
     * Catches every exception, including a null argument, and returns 0L; for example, a string in
     * a format dfm does not accept gives 0.
     */
    public long parseBirthdayDate(final String date) {
        try {
            Date parsedDate = dfm.parse(date);
            return parsedDate.getTime();
        } catch (Exception e) {
            return 0L;
        }
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Formats the milliseconds with dfm, so the result takes dfm's format, which is also what
     * parseBirthdayDate expects back.
     */
    public void setBirthdayTime(long timeMillis) {
        Date date = new Date(timeMillis);
        this.birthday = dfm.format(date);
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhotoUuid() {
        return photoUuid;
    }

    public void setPhotoUuid(String photoUuid) {
        this.photoUuid = photoUuid;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getSkype() {
        return skype;
    }

    public void setSkype(String skype) {
        this.skype = skype;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Linear search over Gender ordinals; for genderId 1 the gender becomes
     * Gender.values()[1].name(), and an id with no match leaves the current gender unchanged.
     */
    public void setGenderById(int genderId) {
        for (Gender gender : Gender.values()) {
            if (gender.ordinal() == genderId) {
                setGender(gender.name());
            }
        }
    }

    public Boolean getPlayFlag() {
        return false;
    }

    public void setPlayFlag(Boolean playFlag) {
        this.playFlag = playFlag;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public void updateFromJson(JSONObject json) throws DocumentProccessException {
        try {
            settingFromJson(json);
        } catch (Exception e) {
            throw new DocumentProccessException(e);
        }
    }

    @Override
    public JSONObject toJson() throws DocumentProccessException {
        try {
            return toJSON();
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    @Override
    public JSONObject diff(JSONObject proceedFromServer) throws DocumentProccessException {

        // Parsing into a throwaway entity only validates the incoming JSON
        UserEntity userFromServer = new UserEntity();
        userFromServer.updateFromJson(proceedFromServer);

        try {
            return diffJson(proceedFromServer, true);
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    @Override
    public boolean isHandbookEntity() {
        return false;
    }

    /**
     * Applies a received user document locally and returns it, or returns null, with nothing
     * written, until the first sync has succeeded. The document must be a UserEntity, since it is
     * cast directly. The avatar download runs on the calling thread, so the caller blocks on the
     * network request.
     */
    public static UserEntity syncFromDocument(final ContentResolver cr, final SyncDocument document, final DocumentSyncDao.DocumentSyncEntry entry) {
        if (lanviLinSettings.isFirstSyncSuccessful()) {
            UserEntity user = (UserEntity) document;

            // When the document's login equals the stored login, this record is the signed-in user
            // and its uri is saved in settings.
            if (lanviLinSettings.getLogin().equals(user.getLogin())) {
                lanviLinSettings.setUserUri(user.getUri());
            }

            // The uuid is the last path segment: a photoPath of "a/b/xyz" gives "xyz". A path
            // without "/" is used whole.
            if (!user.getPhotoPath().isEmpty()) {
                String[] s = user.getPhotoPath().split("/");
                AvatarLoader loader = new AvatarLoader(s[s.length - 1]);
                user.setPhotoUuid(s[s.length - 1]);
                // run() is called directly, so no new thread is started and the download finishes
                // before the path is set.
                loader.run();
                // The local path is set after run() returns, whether or not the download worked,
                // since AvatarLoader catches its own IOException.
                user.setPhotoPath(AVATAR_PATH);
            } else {
                user.setPhotoPath("");
            }

            // The organization uri from sync is resolved to a local row; its local id is set on
            // the user and saved as the main organization id. No match leaves both unchanged.
            if (user.getSyncOrganization() != null) {
                OrganizationEntity organization = OrganizationDBHelper.getOrganizationByUri(cr, user.getSyncOrganization());
                if (organization != null) {
                    user.setOrgId(organization.getFoId());
                    OrganizationDBHelper.saveMainOrganizationID(cr, organization.getFoId());
                }
            }

            // Only NEW and MODIFIED entries touch the database; other statuses still return the
            // user without saving it.
            if (entry.getStatus().equals(DocumentChange.Status.NEW)) {
                UserEntity currentUser = UserDBHelper.getUserByUri(cr, user.getUri());
                // An empty uri on the looked-up user is taken to mean no local row exists yet, so
                // the row is inserted; otherwise a NEW document is applied as an update.
                if (currentUser.getUri().equals("")) {
                    UserDBHelper.saveUser(cr, user);
                } else {
                    final boolean isUpdate = UserDBHelper.updateUser(cr, user) > 0;
                    LOG.d("UserEntity syncFromDocument", String.valueOf(isUpdate));
                }
            } else if (entry.getStatus().equals(DocumentChange.Status.MODIFIED)) {
                UserDBHelper.updateUser(cr, user);
            }

            BaseSidebarActivity.setCrUser(null);
            return user;
        }

        return null;
    }

    public static DeviceSetting getDeviceSetting(Context context) {
        return new DeviceSetting(context);
    }

    /**
     * Inverse of setGenderById: finds the ordinal for the stored name and falls back to the MALE
     * ordinal when the name matches no constant.
     */
    public int getGenderId() {
        for (Gender gender : Gender.values()) {
            if (gender.name().equals(this.gender)) {
                return gender.ordinal();
            }
        }

        return Gender.MALE.ordinal();
    }

    /**
     * Reads the rate-us property once and caches it; while no value is found the result stays null
     * and the database is queried on each call.
     */
    public Long getRateAsDate(final Context context) {
        if (rateAsShowDate == null) {
            final PropertyValues propertyIsLikeOffer = getUserPropertyValue(context.getContentResolver(), RATE_US_PROPERTY);
            if (propertyIsLikeOffer != null) {
                rateAsShowDate = propertyIsLikeOffer.getPropertyValueDate();
            }
        }
        return rateAsShowDate;
    }

    /**
     * True only when the beta-agreement property exists and its integer value is exactly 1.
     */
    public boolean isASBBetaAgreed(final Context context) {
        final PropertyValues propertyIsLikeOffer = getUserPropertyValue(context.getContentResolver(), ASB_BETA_AGREEMENT);
        return propertyIsLikeOffer != null && propertyIsLikeOffer.getPropertyValueInt() == 1;
    }

    /**
     * Same rule for any property name: missing property or a value other than 1 gives false.
     */
    public boolean isUserLikeOffer(final ContentResolver cr, final String offerName) {
        final PropertyValues propertyIsLikeOffer = getUserPropertyValue(cr, offerName);
        return propertyIsLikeOffer != null && propertyIsLikeOffer.getPropertyValueInt() == 1;
    }

    /**
     * True when no date is stored or the current time is past it; a date one day ahead gives false
     * until that day has passed.
     */
    public boolean isShowRateAs(final Context context) {
        final Long rateAsDate = getRateAsDate(context);
        if (rateAsDate == null || Calendar.getInstance().getTimeInMillis() > rateAsDate) {
            return true;
        }
        return false;

    }

    /**
     * Accepts the user's locale only if its name matches a KmSupportLocale constant and that
     * constant's code is listed in the language_list_vales array. Otherwise ENG is applied. The
     * labeled break ends the inner search and the outer check ends the outer one, so
     * updateLocaleConfig runs exactly once.
     */
    private static void checkAndSaveLocale(UserEntity user) {
        String[] localesCodes = lanviLinApplication.getInstance().getApplicationContext().getResources().getStringArray(R.array.language_list_vales);
        KmSupportLocale[] supportLocales = KmSupportLocale.values();
        boolean isSupportLocale = false;
        for (KmSupportLocale supportLocale : supportLocales) {
            if (user.getLocaleLang().equals(supportLocale.name())) {
                loop:
                for (String lang : localesCodes) {
                    if (lang.equals(supportLocale.getLocaleCode())) {
                        LOG.e("checkAndSaveLocale", supportLocale.getLocaleCode());
                        isSupportLocale = true;
                        updateLocaleConfig(user, supportLocale);
                        break loop;
                    }
                }
            }

            if (isSupportLocale) {
                break;
            }
        }

        if (!isSupportLocale) {
            LOG.e("isSupportLocale", String.valueOf(isSupportLocale));
            updateLocaleConfig(user, KmSupportLocale.ENG);
        }
    }

    /**
     * Stores the locale on the user, then updates LocalizationUtilKt, the saved app localization,
     * the JVM default and the application resources, in that order.
     */
    private static void updateLocaleConfig(final UserEntity user, final KmSupportLocale locale) {
        user.setLocaleLang(locale.name());
        LocalizationUtilKt.setLocale(Localization.getLocale(locale.getLocaleCode()));
        lanviLinSettings.setAppLocalization(locale.getLocaleCode());

        Locale myLocale = new Locale(locale.getLocaleCode());
        Locale.setDefault(myLocale);

        android.content.res.Configuration conf = new android.content.res.Configuration();
        conf.locale = myLocale;
        // Replaces the application's resource configuration so strings load for the new locale;
        // only the locale field of the new Configuration is set.
        lanviLinApplication.getInstance().getApplicationContext().getResources().updateConfiguration(conf, lanviLinApplication.getInstance().getApplicationContext().getResources().getDisplayMetrics());

    }

    /**
     * Applies the user's saved locale when its name matches a KmSupportLocale constant; with no
     * match nothing changes. updateGlobal decides whether the code is also saved to settings.
     * Unlike updateLocaleConfig, this builds the Locale directly rather than through
     * Localization.getLocale.
     */
    public void updateLocale(boolean updateGlobal) {
        for (KmSupportLocale supportLocale : KmSupportLocale.values()) {
            if (supportLocale.name().equals(getLocaleLang())) {

                if (updateGlobal) {
                    lanviLinSettings.setAppLocalization(supportLocale.getLocaleCode());
                }

                Locale myLocale = new Locale(supportLocale.getLocaleCode());

                LocalizationUtilKt.setLocale(myLocale);
                Locale.setDefault(myLocale);

                android.content.res.Configuration conf = new android.content.res.Configuration();
                conf.locale = myLocale;
                Resources res = lanviLinApplication.getInstance().getApplicationContext().getResources();
                res.updateConfiguration(conf, res.getDisplayMetrics());
            }
        }
    }

    /**
     * Property definitions are found by the USER entity type named "User"; if that type is absent,
     * null is returned.
     */
    public Property getUserProperty(final ContentResolver cr, final String propertyName) {
        final EntityType userType = EntityTypesDBHelper.getEntityTypeByName(cr, TYPE, "User");
        if (userType != null) {
            return PropertyDBHelper.getProperty(cr, userType.getFoId(), propertyName);
        }

        return null;
    }

    /**
     * Finds the value of a named property for this user's uri; it returns null if the entity type,
     * the property or the value is missing.
     */
    public PropertyValues getUserPropertyValue(final ContentResolver cr, final String propertyName) {
        final EntityType userType = EntityTypesDBHelper.getEntityTypeByName(cr, TYPE, "User");
        if (userType != null) {
            final Property property = PropertyDBHelper.getProperty(cr, userType.getFoId(), propertyName);
            if (property != null) {
                final PropertyValues propertyValues = PropertyValuesDBHelper.getPropertyValue(cr, getUri(), property.getFoId());
                if (propertyValues != null) {
                    return propertyValues;
                }
            }
        }

        return null;
    }

    public void saveUpdatePropertyValue(Context context, final String propertyName, final Object value) throws DocumentProccessException {
        saveUpdatePropertyValue(context.getContentResolver(), propertyName, value);
    }

    /**
     * Does nothing when the property is not defined. A missing value is created, and an existing
     * one is modified. In both cases the change is offered to DocumentSync before the local table
     * is written.
     */
    public void saveUpdatePropertyValue(final ContentResolver cr, final String propertyName, final Object value) throws DocumentProccessException {
        final Property property = getUserProperty(cr, propertyName);
        if (property != null) {
            final PropertyValues existingPropertyValues = getUserPropertyValue(cr, propertyName);
            if (existingPropertyValues == null) {
                final PropertyValues propertyValues = new PropertyValues();
                propertyValues.setObjectUri(getUri());
                propertyValues.setPropertyId(property.getFoId());
                propertyValues.setPropertyUri(property.getUri());
                propertyValues.setPropertyValue(property.getPropertyInputType(), value);

                // A creation change carries the whole new value object.
                final DocumentChange change = DocumentChange.creation(propertyValues);
                DocumentSync.INSTANCE.offer(change);
                PropertyValuesDBHelper.savePropertyValue(cr, propertyValues);
            } else {
                // startModification must come before setPropertyValue so the change records the
                // value as it was before the edit.
                final DocumentChange change = DocumentChange.startModification(existingPropertyValues);
                existingPropertyValues.setPropertyValue(property.getPropertyInputType(), value);
                DocumentSync.INSTANCE.offer(change.endModification(existingPropertyValues));
                PropertyValuesDBHelper.updatePropertyValue(cr, existingPropertyValues);
            }
        }
    }

    public void setRateAsShowDate(Long rateAsShowDate) {
        this.rateAsShowDate = rateAsShowDate;
    }

    /**
     * Reads and writes property values of the current device instead of the user, using the
     * USER_DEVICE entity type named "User device".
     */
    public static class DeviceSetting {
        private String uri;

        public static final String MAP_TYPE = "map_type";
        public static final String GPS_SOURCE = "gps_source";
        public static final String GPS_DEVICE = "GPS device";
        public static final String GPS_UPDATE_RATE = "gps_frequency";
        public static final String LAUNCH_MODE = "work_type";
        public static final String GPS_BT_DEVICE_ADDRESS = "gps_bt_address";
        public static final String GPS_PASS_TO_PASS_SMOOTHING = "pref_pass_2_pass_enable";
        public static final String GPS_NOVATEL_SBAS = "pref_sbas_enable";
        public static final String GPS_NOVATEL_CHANNEL = "novatel_channel";
        public static final String GPS_OFFSET = "gps_axis_distance";
        public static final String GPS_NAV_TOLERANCE = "gps_nav_tolerance";
        public static final String GPS_ACCURACY = "gps_min_accuracy";
        public static final String NOTIFICATION_SOUND = "app_sound";

        public static final String SHOW_POI = "Show POI";
        public static final String SHOW_PRESCRIPTION = "Show prescription";
        public static final String SHOW_CROP = "Show crop";
        public static final String SHOW_TASK = "Show task";

        private static final String TYPE = "USER_DEVICE";

        /**
         * The uri comes from lanviLinSettings.getPref with the DEVICE_URI key and the device's own
         * uri; with no device record it stays empty, and lookups then use an empty object uri.
         */
        public DeviceSetting(Context context) {
            this.uri = "";
            final UserDeviceEntity device = UserDeviceDBHelper.USER_DEVICE_DB_HELPER.getUserDevice(context);
            if (device != null) {
                this.uri = lanviLinSettings.getPref(lanviLinSettings.DEVICE_URI, device.getUri());
            }
        }

        public Property getProperty(final ContentResolver cr, final String propertyName) {
            final EntityType userType = EntityTypesDBHelper.getEntityTypeByName(cr, TYPE, "User device");
            if (userType != null) {
                return PropertyDBHelper.getProperty(cr, userType.getFoId(), propertyName);
            }

            return null;
        }

        public PropertyValues getPropertyValue(final ContentResolver cr, final String propertyName) {
            final EntityType userType = EntityTypesDBHelper.getEntityTypeByName(cr, TYPE, "User device");
            if (userType != null) {
                final Property property = PropertyDBHelper.getProperty(cr, userType.getFoId(), propertyName);
                if (property != null) {
                    final PropertyValues propertyValues = PropertyValuesDBHelper.getPropertyValue(cr, uri, property.getFoId());
                    if (propertyValues != null) {
                        return propertyValues;
                    }
                }
            }

            return null;
        }

        /**
         * Same create-or-modify flow as UserEntity.saveUpdatePropertyValue, but a
         * DocumentProccessException is reported and printed here and not thrown to the caller.
         */
        public void saveUpdatePropertyValue(Context context, final String propertyName, final Object value) {
            try {
                final ContentResolver cr = context.getContentResolver();
                final Property property = getProperty(cr, propertyName);
                if (property != null) {
                    final PropertyValues existingPropertyValues = getPropertyValue(cr, propertyName);
                    if (existingPropertyValues == null) {
                        final PropertyValues propertyValues = new PropertyValues();
                        propertyValues.setObjectUri(uri);
                        propertyValues.setPropertyId(property.getFoId());
                        propertyValues.setPropertyUri(property.getUri());
                        propertyValues.setPropertyValue(property.getPropertyInputType(), value);

                        final DocumentChange change = DocumentChange.creation(propertyValues);
                        DocumentSync.INSTANCE.offer(change);
                        PropertyValuesDBHelper.savePropertyValue(cr, propertyValues);
                    } else {
                        final DocumentChange change = DocumentChange.startModification(existingPropertyValues);
                        existingPropertyValues.setPropertyValue(property.getPropertyInputType(), value);
                        DocumentSync.INSTANCE.offer(change.endModification(existingPropertyValues));
                        PropertyValuesDBHelper.updatePropertyValue(cr, existingPropertyValues);
                    }
                }
            } catch (DocumentProccessException e) {
                CrashlyticsUtils.logThrowable(e);
                e.printStackTrace();
            }
        }
    }

    @Override
    public long insert(ContentResolver cr, SQLiteDatabase db) {
        return db.insert(TABLES.USERS.getName(), null, getContentValuesTrans());
    }

    /**
     * Returns true unless the app's current localization matches a marketing country's locale; in
     * that case it requires a non-empty phone number. An empty list gives true.
     */
    public boolean isAdditionalInfoAdd(List<MarketingCountryEntity> marketingCountryEntityList) {
        String currentLocale = lanviLinSettings.getAppLocalization();

        for (MarketingCountryEntity marketingCountryEntity : marketingCountryEntityList) {
            if (currentLocale.equals(marketingCountryEntity.getLocale())) {
                return !phoneNumber.isEmpty();
            }
        }
        return true;
    }
}
