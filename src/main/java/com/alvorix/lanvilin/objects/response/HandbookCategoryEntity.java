/*
 * Maps a handbook category between a database cursor, ContentValues rows and sync JSON documents.
 * The category type is held in three forms: the enum categoryType, its constant name in
 * categoryTypeStr (the value carried in JSON and stored in the row), and an ordinal returned by
 * getCategoryTypeInt. setCategoryTypeInt keeps the enum and the string in step. syncFromDocument
 * receives a document that has only the string, resolves it to the enum, and then inserts or
 * updates the local row through HandbookCategoryDBHelper. getNoGroupEntity builds an in-memory
 * placeholder that uses NO_GROUP_ID as its id.
 */
package com.alvorix.lanvilin.objects.response;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.google.gson.annotations.SerializedName;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.entities.HandbookCategoryDBHelper;
import com.alvorix.lanvilin.enums.CategoryTypeHelper;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.maximchuk.json.annotation.JsonIgnore;
import com.maximchuk.json.annotation.JsonParam;
import com.maximchuk.json.exception.JsonException;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

public class HandbookCategoryEntity extends CommonHandbookEntity implements SyncDocument {

    @JsonIgnore
    public static final String TYPE = "CATEGORY";

    @JsonIgnore
    public static transient String NEEDED_ROLES = "ROLE_GL_CATEGORY_CULTURE, ROLE_GL_CATEGORY_FERTILIZER, ROLE_GL_CATEGORY_NWR, ROLE_GL_CATEGORY_POL, ROLE_GL_CATEGORY_POST, ROLE_GL_CATEGORY_VEHICLE";

    /**
     * Enum form of the type. The JsonParam mapping skips it and reads the same key into
     * categoryTypeStr instead. In this class it is set only through setCategoryTypeInt or
     * setCategoryType.
     */
    @SerializedName(value = "categoryType")
    @JsonIgnore
    private CategoryTypeHelper.CategoryTypeEnum categoryType;

    @SerializedName(value = "code")
    private String code;

    @JsonIgnore
    private String shortName;

    /**
     * Name of a CategoryTypeEnum constant. This is the value carried in sync JSON and written to
     * the CATEGORY_TYPE column.
     */
    @JsonParam(name = "categoryType")
    private String categoryTypeStr;

    /**
     * Returned by getCategoryTypeInt only while categoryType is null.
     */
    private int categoryTypeInt;

    public HandbookCategoryEntity() {

    }

    public HandbookCategoryEntity(Cursor cursor) {
        super(cursor);
        // A null or closed cursor leaves every field of this class at its default after the
        // superclass step.
        if (cursor == null || cursor.isClosed()) {
            return;
        }
        setName(getStringByName(cursor, lanviLinDBMetadata.HANDBOOK_CATEGORIES_TABLE.NAME.getName()));
        String categoryTypeName = getStringByName(cursor, lanviLinDBMetadata.HANDBOOK_CATEGORIES_TABLE.CATEGORY_TYPE.getName());
        // An unknown or null stored name matches no constant, so categoryType stays null and
        // categoryTypeStr stays unset.
        for (CategoryTypeHelper.CategoryTypeEnum categoryTypeItem : CategoryTypeHelper.CategoryTypeEnum.values()) {
            if (categoryTypeItem.name().equals(categoryTypeName)) {
                setCategoryTypeInt(categoryTypeItem.ordinal());
                break;
            }
        }
        // This runs after the type lookup. setCode resets the type when the code equals an enum
        // name, so a matching code wins over the CATEGORY_TYPE column.
        setCode(getStringByName(cursor, lanviLinDBMetadata.HANDBOOK_CATEGORIES_TABLE.CODE.getName()));
    }

    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        addContentValues(values);
        return values;
    }

    protected void addContentValues(ContentValues values) {
        values.put(lanviLinDBMetadata.HANDBOOK_CATEGORIES_TABLE.NAME.getName(), getName());
        // Writes the string form rather than the enum, so a type set only through setCategoryType
        // is not stored.
        values.put(lanviLinDBMetadata.HANDBOOK_CATEGORIES_TABLE.CATEGORY_TYPE.getName(), getCategoryTypeStr());
        values.put(lanviLinDBMetadata.HANDBOOK_CATEGORIES_TABLE.CODE.getName(), getCode());
    }

    public ContentValues getContentValuesTrans() {
        ContentValues values = super.getContentValuesTrans();
        addContentValues(values);
        return values;
    }

    public boolean fillFoData(ContentResolver contentResolver) {
        return super.fillFoData(contentResolver);
    }

    @Override
    public boolean fillMoData(ContentResolver contentResolver) {
        return super.fillMoData(contentResolver);
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        return UniformEntityType.CATEGORY;
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.CATEGORIES;
    }

    /**
     * Requires categoryType to be set. Unlike getCategoryTypeInt, it has no fallback.
     */
    public int getCategoryType() {
        return categoryType.ordinal();
    }

    /**
     * The index must lie in 0..values().length-1. Only the enum changes; categoryTypeStr, which
     * JSON and the row use, keeps its old value.
     */
    public void setCategoryType(int categoryType) {
        this.categoryType = CategoryTypeHelper.CategoryTypeEnum.values()[categoryType];
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        // A code equal to a constant's name also sets the type. For example, code "X" with a
        // constant named X sets both the enum and categoryTypeStr to X. Constant names are unique,
        // so at most one constant matches.
        if (code != null) {
            for (CategoryTypeHelper.CategoryTypeEnum categoryTypeItem : CategoryTypeHelper.CategoryTypeEnum.values()) {
                if (categoryTypeItem.name().equals(code)) {
                    this.setCategoryTypeInt(categoryTypeItem.ordinal());
                }
            }
        }
        this.code = code;
    }

    /**
     * @return value from categoryType enum or from DB if categoryType is NULL
     * @see com.alvorix.lanvilin.enums.CategoryTypeHelper.CategoryTypeEnum
     */
    public int getCategoryTypeInt() {
        return categoryType == null ? categoryTypeInt : categoryType.ordinal();
    }

    /**
     * Method sets categoryTypeStr and categoryType according to enum CategoryTypeEnum
     *
     * @param categoryTypeInt - ordinal from CategoryTypeEnum
     * @see com.alvorix.lanvilin.enums.CategoryTypeHelper.CategoryTypeEnum
     */
    public void setCategoryTypeInt(int categoryTypeInt) {
        // Ordinal 0 selects the first constant and stores both its name and the constant itself.
        // An ordinal outside the enum throws here, before either field changes.
        this.setCategoryTypeStr(CategoryTypeHelper.CategoryTypeEnum.values()[categoryTypeInt].name());
        this.categoryType = CategoryTypeHelper.CategoryTypeEnum.values()[categoryTypeInt];
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public void updateFromJson(JSONObject json) throws DocumentProccessException {
        // Any failure while reading the JSON, including runtime exceptions, is rethrown wrapped in
        // DocumentProccessException.
        try {
            settingFromJson(json);
            fillOrganizationFormJson(json);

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
    public JSONObject diff(JSONObject json) throws DocumentProccessException {
        // Parses the incoming JSON into a throwaway entity, so the comparison runs object to
        // object through the diff overload that takes an entity.
        HandbookCategoryEntity handbookCategoryEntity = new HandbookCategoryEntity();
        handbookCategoryEntity.updateFromJson(json);
        return diff(handbookCategoryEntity);
    }

    public static HandbookCategoryEntity syncFromDocument(ContentResolver cr, SyncDocument document, DocumentSyncDao.DocumentSyncEntry entry) {
        // The document must be a HandbookCategoryEntity, or the cast throws.
        HandbookCategoryEntity categoryEntity = (HandbookCategoryEntity) document;

        // Deleted entries return before any type resolution or database write.
        if (entry.getStatus().equals(DocumentChange.Status.DELETED))
            return categoryEntity;

        for (CategoryTypeHelper.CategoryTypeEnum categoryTypeItem : CategoryTypeHelper.CategoryTypeEnum.values()) {
            // categoryTypeStr must be non-null here. A name that matches no constant leaves the
            // enum as it was.
            if (categoryEntity.getCategoryTypeStr().equals(categoryTypeItem.name())) {
                categoryEntity.setCategoryTypeInt(categoryTypeItem.ordinal());
                break;
            }
        }

        // NEW inserts only when no local row has this URI and otherwise updates, so a repeated NEW
        // entry does not create a second row. Every other status updates by FoId.
        if (entry.getStatus().equals(DocumentChange.Status.NEW)) {
            HandbookCategoryEntity category = HandbookCategoryDBHelper.getHandbookCategoryByUri(cr, categoryEntity.getUri());
            if (category == null) {
                HandbookCategoryDBHelper.saveHandbookCategory(cr, categoryEntity);
            } else {
                HandbookCategoryDBHelper.updateHandbookCategoryByFoId(cr, categoryEntity);
            }
        } else {
            HandbookCategoryDBHelper.updateHandbookCategoryByFoId(cr, categoryEntity);
        }
        return categoryEntity;
    }

    public String getCategoryTypeStr() {
        return categoryTypeStr;
    }

    public void setCategoryTypeStr(String categoryTypeStr) {
        this.categoryTypeStr = categoryTypeStr;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    /**
     * Call when need to return entity with name inside  <<--No Group -->>
     *
     * @param applicationContext -
     * @return - HandbookCategoryEntity with FoId = NO_GROUP_ID and Name inside <<--No Group -->>
     */
    public static HandbookCategoryEntity getNoGroupEntity(Context applicationContext) {
        // Built in memory only; nothing is saved. NO_GROUP_ID (-10000) marks the no-group choice,
        // and the name is the translated group_no_data string resource.
        HandbookCategoryEntity entity = new HandbookCategoryEntity();
        entity.setFoId(NO_GROUP_ID);
        entity.setName(
                LocalizationUtilKt.translate(applicationContext.getString(R.string.group_no_data))
        );
        return entity;
    }
    @Override
    public long insert(ContentResolver resolver, SQLiteDatabase db) {
        // Inserts straight into the categories table through the given database, using the
        // transaction value set, and returns the result of db.insert.
        return db.insert(TABLES.CATEGORIES.getName(), null, getContentValuesTrans());
    }

    public static int NO_GROUP_ID =-10000;

    @Override
    public boolean isHandbookEntity() {
        return true;
    }
}
