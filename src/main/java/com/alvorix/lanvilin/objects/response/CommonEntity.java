/*
 * Base entity that carries the organization fields and local row ids shared by synced records. It
 * maps them to database content values and offers helpers for reading typed columns from a cursor
 * by name. Each constructor records the class name for logging and sets the time formatter to GMT,
 * and the cursor constructor also fills the local id and organization id. extractLocalizedValue
 * picks one language out of a string holding several tagged translations. The cursor helpers catch
 * and log read failures and return a default instead of throwing.
 */
package com.alvorix.lanvilin.objects.response;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.GenericEntity;
import com.alvorix.lanvilin.db.helper.CommonTable;
import com.alvorix.lanvilin.db.helper.OrganizationColumnTable;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.maximchuk.json.JsonDTO;
import com.maximchuk.json.annotation.JsonIgnore;
import com.maximchuk.json.annotation.JsonParam;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class CommonEntity extends JsonDTO implements GenericEntity {

    /**
     * Static, so all instances share it. Each constructor overwrites it with its own class name,
     * so the static helpers log under the name of the most recently built entity.
     */
    @JsonIgnore
    protected static transient String LOGTAG;
    @JsonIgnore
    protected static final String DATE_FORMAT = "yyyy-MM-dd";
    /**
     * Both formatters are static and shared by all instances. tfm is set to GMT in each
     * constructor, while dfm gets no time zone here and uses the default.
     */
    @JsonIgnore
    protected static final SimpleDateFormat dfm = new SimpleDateFormat(DATE_FORMAT);
    @JsonIgnore
    protected static final SimpleDateFormat tfm = new SimpleDateFormat("HH:mm:ss");

    private String orgName;
    @JsonParam(name = "organization")
    private String syncOrganization;
    /**
     * Transient and JsonIgnore keep these local ids out of both JSON mappings. -1 means unset, and
     * getContentValues writes orgId only when it is not -1.
     */
    @JsonIgnore
    private transient Integer foId = -1;
    @JsonIgnore
    @Deprecated
    private transient Integer moId = -1;
    @JsonIgnore
    private transient Integer orgId = -1;

    /**
     * Gson reads the "organization" key into this field. The JsonDTO mapping names this field
     * "org" and uses "organization" for syncOrganization instead.
     */
    @JsonParam(name = "org")
    @SerializedName("organization")
    private String orgUri;

    public CommonEntity() {
        super();
        LOGTAG = getClass().getSimpleName();
        foId = -1;
        orgId = -1;
        moId = -1;
        tfm.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    public CommonEntity(Cursor cursor) {
        super();
        LOGTAG = getClass().getSimpleName();
        tfm.setTimeZone(TimeZone.getTimeZone("GMT"));
        // A null or closed cursor leaves foId and orgId at their -1 initial values.
        if (cursor != null && !cursor.isClosed()) {
            // get _id of selected cursor entry
            setFoId(getIntByName(cursor, CommonTable.ID_COLUMN.getName()));
            setOrgId(getIntByName(cursor, OrganizationColumnTable.ORGID_COLUMN.getName()));
        }
    }

    public static CommonEntity newInstance(Cursor cursor) {
        return new CommonEntity(cursor);
    }

    public int getFoId() {
        return foId;
    }

    public void setFoId(int foId) {
        this.foId = foId;
    }

    @Deprecated
    public int getMoId() {
        return moId;
    }

    @Deprecated
    public void setMoId(int moId) {
        this.moId = moId;
    }

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    /**
     * Returns the text between the tags for the default locale's language, falling back to English
     * tags when the default's open tag is absent. Returns null when value is null, empty, or holds
     * no usable tag pair. Example: with value "<en>Wheat</en><de>Weizen</de>" and a German
     * default, start is 14 + 4 = 18, end is 24, and the result is "Weizen".
     */
    protected String extractLocalizedValue(String value) {
        String localValue = null;
        Locale suitableLocale = Locale.getDefault();
        if (value != null && !value.equals("")) {
            if (!value.contains(getLocalizedNameOpenTag(suitableLocale))) {
                suitableLocale = Locale.ENGLISH;
            }
            int start = value.indexOf(getLocalizedNameOpenTag(suitableLocale)) + getLocalizedNameOpenTag(suitableLocale).length();
            int end = value.indexOf(getLocalizedNameCloseTag(suitableLocale));
            // The open-tag check catches the English fallback also being absent. end >= start
            // rejects a missing close tag (-1) or one placed before the open tag.
            if (value.indexOf(getLocalizedNameOpenTag(suitableLocale)) >= 0 && end >= start)
                localValue = value.substring(start, end);
        }
        return localValue;
    }

    /**
     * Generates localized name open tag;<br>
     * Example for English tag looks like:<br>
     * <strong>{@code <en>}</strong><br>
     * <br>
     * Note: the usage of the value in method<br>
     * {@link com.alvorix.lanvilin.objects.response.CommonEntity#extractLocalizedValue
     * extractLocalizedValue}
     * 
     * @param locale
     *            Current language and country configuration object;
     * @return Localized name open tag;
     * @see com.alvorix.lanvilin.objects.response.CommonEntity#extractLocalizedValue
     *      extractLocalizedValue
     */
    public String getLocalizedNameOpenTag(Locale locale) {
        return "<" + locale.getLanguage() + ">";
    }

    /**
     * Generates localized name close tag;<br>
     * Example for English tag looks like:<br>
     * <strong>{@code </en>}</strong><br>
     * <br>
     * Note: the usage of the value in method<br>
     * {@link com.alvorix.lanvilin.objects.response.CommonEntity#extractLocalizedValue
     * extractLocalizedValue}
     * 
     * @param locale
     *            Current language and country configuration object;
     * @return Localized name close tag;
     * @see com.alvorix.lanvilin.objects.response.CommonEntity#extractLocalizedValue
     *      extractLocalizedValue
     */

    public String getLocalizedNameCloseTag(Locale locale) {
        return "</" + locale.getLanguage() + ">";
    }
    
    /**
     * Returns "" when the column is absent or the read fails. Otherwise it returns what the cursor
     * gives.
     */
    public static String getStringByName(Cursor cursor, String name) {
        String strRezult = "";
        try {
            int columnIndex = cursor.getColumnIndex(name);
            if (columnIndex > -1)
                strRezult = cursor.getString(columnIndex);
        } catch (Exception e) {
            LOG.e(LOGTAG, "error get string from cursor by name: " + name, e);
        }
        return strRezult;
    }

    /**
     * Returns -1 for a missing column or a failed read, so that case cannot be told apart from a
     * stored -1. getNullableIntByName avoids this ambiguity.
     */
    public static int getIntByName(Cursor cursor, String name) {
        int rezult = -1;
        try {
            int columnIndex = cursor.getColumnIndex(name);
            if (columnIndex > -1)
                rezult = cursor.getInt(columnIndex);
        } catch (Exception e) {
            LOG.e(LOGTAG, "error get int from cursor by name: " + name, e);
        }
        return rezult;
    }

    /**
     * Returns null only when the column is missing or the read fails, so callers can tell that
     * apart from any stored number.
     */
    public static Integer getNullableIntByName(Cursor cursor, String name) {
        Integer rezult = null;
        try {
            int columnIndex = cursor.getColumnIndex(name);
            if (columnIndex > -1)
                rezult = cursor.getInt(columnIndex);
        } catch (Exception e) {
            LOG.e(LOGTAG, "error get int from cursor by name: " + name, e);
        }
        return rezult;
    }

    /**
     * The long, double and float readers follow the same rule as getIntByName: they return -1 when
     * the column is missing or the read fails.
     */
    public static long getLongByName(Cursor cursor, String name) {
        long rezult = -1;
        try {
            int columnIndex = cursor.getColumnIndex(name);
            if (columnIndex > -1)
                rezult = cursor.getLong(columnIndex);
        } catch (Exception e) {
            LOG.e(LOGTAG, "error get long from cursor by name: " + name, e);
        }
        return rezult;
    }

    public static double getDoubleByName(Cursor cursor, String name) {
        double rezult = -1;
        try {
            int columnIndex = cursor.getColumnIndex(name);
            if (columnIndex > -1)
                rezult = cursor.getDouble(columnIndex);
        } catch (Exception e) {
            LOG.e(LOGTAG, "error get double from cursor by name: " + name, e);
        }
        return rezult;
    }

    public static float getFloatByName(Cursor cursor, String name) {
        float rezult = -1;
        try {
            int columnIndex = cursor.getColumnIndex(name);
            if (columnIndex > -1)
                rezult = cursor.getFloat(columnIndex);
        } catch (Exception e) {
            LOG.e(LOGTAG, "error get float from cursor by name: " + name, e);
        }
        return rezult;
    }

    public static byte[] getBlobByName(Cursor cursor, String name) {
        byte[] rezult = null;
        try {
            int columnIndex = cursor.getColumnIndex(name);
            if (columnIndex > -1)
                rezult = cursor.getBlob(columnIndex);
        } catch (Exception e) {
            LOG.e(LOGTAG, "error get blob from cursor by name: " + name, e);
        }
        return rezult;
    }

    /**
     * Unlike the by-name helpers, this is an instance method that takes the index directly. A
     * negative index gives -1 without touching the cursor.
     */
    protected int getIntByIndex(Cursor cursor, int col) {
        int rezult = -1;
        try {
            if (col > -1)
                rezult = cursor.getInt(col);
        } catch (Exception e) {
            LOG.e(LOGTAG, "error get int from cursor by index: " + col, e);
        }
        return rezult;
    }

    public String getOrgUri() {
        return orgUri;
    }

    public void setOrgUri(String orgUri) {
        this.orgUri = orgUri;
    }

    /**
     * Always writes the local id, even when it is -1, but writes the organization id only when it
     * is set.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put(CommonTable.ID_COLUMN.getName(), getFoId());
        if (getOrgId() != -1)
            cv.put(OrganizationColumnTable.ORGID_COLUMN.getName(), getOrgId());

        return cv;
    }

    protected void addContentValues(ContentValues cv) {
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    @Override
    public TABLES getTableEntity() {
        return null;
    }

    /**
     * Passes the index straight to the cursor without checking for -1, so the column must be
     * present. The isColumn helpers below share this precondition.
     */
    public static int getType(Cursor c, String colName) {
        int columnIndex = c.getColumnIndex(colName);

        return c.getType(columnIndex);
    }

    public static boolean isColumnString (Cursor c, String colName) {
        return getType(c, colName) == Cursor.FIELD_TYPE_STRING;
    }

    public static boolean isColumnBlob (Cursor c, String colName) {
        return getType(c, colName) == Cursor.FIELD_TYPE_BLOB;
    }

    public static boolean isColumnInteger (Cursor c, String colName) {
        return getType(c, colName) == Cursor.FIELD_TYPE_INTEGER;
    }

    public static boolean isColumnFloat (Cursor c, String colName) {
        return getType(c, colName) == Cursor.FIELD_TYPE_FLOAT;
    }

    public static boolean isColumnNull (Cursor c, String colName) {
        return getType(c, colName) == Cursor.FIELD_TYPE_NULL;
    }

    public String getSyncOrganization() {
        return syncOrganization;
    }

    public void setSyncOrganization(String organization) {
        this.syncOrganization = organization;
    }

    public SimpleDateFormat getDfm() {
        return dfm;
    }

    /**
     * Same as getContentValues but without the local id column. When orgId is unset, the result is
     * empty.
     */
    public ContentValues getContentValuesTrans() {
        ContentValues cv = new ContentValues();
        if (getOrgId() != -1)
            cv.put(OrganizationColumnTable.ORGID_COLUMN.getName(), getOrgId());

        return cv;
    }
}
