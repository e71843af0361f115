/*
 * Holds one POI category as a local database row and as a sync JSON document. The cursor
 * constructor reads the name, colour and icon UUID, and addContentValues writes the same three
 * columns on top of what the base class puts in. The SyncDocument methods wrap the inherited JSON
 * helpers and rethrow their failures as DocumentProccessException. syncFromDocument stores an
 * incoming document through the category DB helper, and getNoCategoryEntity builds an unsaved
 * placeholder category.
 */
package com.alvorix.lanvilin.db.entity.poi;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.entities.PoiCategoryDBHelper;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.alvorix.lanvilin.objects.response.CommonHandbookEntity;
import com.maximchuk.json.exception.JsonException;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

@SuppressWarnings("FieldCanBeLocal")
public class POICategory extends CommonHandbookEntity implements SyncDocument {

    public final static String TYPE = "GEO_POI_CATEGORY";
    /**
     * Negative id given only to the placeholder that getNoCategoryEntity builds.
     */
    public static int NO_CATEGORY_ID = -10000;
    public static transient String NEEDED_ROLES = "ROLE_GL_CATEGORY_POI";

    private String iconUUID = null;
    private String color;
    /**
     * Kept in memory only: addContentValues never writes it, so it is lost when the row is saved
     * and read back.
     */
    private transient byte[] image = null;

    public POICategory() {
    }

    /**
     * With a null or closed cursor, only what the base constructor read is set. Otherwise the
     * columns are read by name. Because setColor parses the text, a colour value that
     * Color.parseColor rejects makes construction throw.
     */
    public POICategory(Cursor cursor) {
        super(cursor);
        if (cursor != null && !cursor.isClosed()) {
            setName(getStringByName(cursor, lanviLinDBMetadata.POI_CATEGORIES_TABLE.NAME.getName()));
            setColor(getStringByName(cursor, lanviLinDBMetadata.POI_CATEGORIES_TABLE.COLOR.getName()));
            setIconUUID(getStringByName(cursor, lanviLinDBMetadata.POI_CATEGORIES_TABLE.ICON_UUID.getName()));
        }
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = super.getContentValues();
        addContentValues(cv);
        return cv;
    }

    @Override
    protected void addContentValues(ContentValues cv) {
        cv.put(lanviLinDBMetadata.POI_CATEGORIES_TABLE.NAME.getName(), getName());
        cv.put(lanviLinDBMetadata.POI_CATEGORIES_TABLE.COLOR.getName(), getColor());
        cv.put(lanviLinDBMetadata.POI_CATEGORIES_TABLE.ICON_UUID.getName(), getIconUUID());
    }

    @Override
    public ContentValues getContentValuesTrans() {
        ContentValues cv = super.getContentValuesTrans();
        addContentValues(cv);
        return cv;
    }

    @Override
    public boolean fillFoData(ContentResolver cr) {
        return super.fillFoData(cr);
    }

    @Override
    public boolean fillMoData(ContentResolver cr) {
        return super.fillMoData(cr);
    }


    @Override
    public UniformEntityType getUniformEntityType() {
        return UniformEntityType.POI_CATEGORY;
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.POI_CATEGORIES;
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public String getIconUUID() {
        return iconUUID;
    }

    public void setIconUUID(String iconUUID) {
        this.iconUUID = iconUUID;
    }

    public String getColor() {
        return color;
    }

    /**
     * The parse runs before the assignment, so an invalid string throws and leaves both the text
     * and the colour int unchanged. For example, "#FF0000" sets the colour int to 0xFFFF0000 and
     * then stores "#FF0000".
     */
    public void setColor(String color) {
        setColorInt(Color.parseColor(color));
        this.color = color;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public void updateFromJson(JSONObject json)
            throws DocumentProccessException {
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
    public JSONObject diff(JSONObject json)
            throws DocumentProccessException {
        // Applying the JSON to a throwaway instance makes a malformed document fail here, as
        // DocumentProccessException, before diffJson compares it with this object.
        new POICategory().updateFromJson(json);
        try {
            return diffJson(json, true);
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    public static void syncFromDocument(ContentResolver contentResolver,
                                        final SyncDocument doc,
                                        final DocumentSyncDao.DocumentSyncEntry docSyncEntry) {
        // The cast throws if doc is not a POICategory. For a NEW document the row is looked up by
        // URI. If none exists the document is inserted; otherwise it takes the existing local id
        // so that update hits that row. Every other status goes straight to update.
        POICategory poiCat = (POICategory) doc;
        if (docSyncEntry.getStatus().equals(DocumentChange.Status.NEW)) {
            POICategory cat = PoiCategoryDBHelper.POI_CATEGORY_DB_HELPER.getEntity(contentResolver, poiCat.getUri());
            if (cat == null) {
                DBHelper.POI_CATEGORY_DB_HELPER.insert(contentResolver, poiCat);
            } else {
                poiCat.setFoId(cat.getFoId());
                DBHelper.POI_CATEGORY_DB_HELPER.update(contentResolver, poiCat);
            }
        } else {
            DBHelper.POI_CATEGORY_DB_HELPER.update(contentResolver, poiCat);
        }
    }

    /**
     * The placeholder is never stored. Its name is the localised "no data" string passed through
     * translate.
     */
    public static POICategory getNoCategoryEntity(Context context) {
        POICategory poiCategory = new POICategory();
        poiCategory.setFoId(NO_CATEGORY_ID);
        poiCategory.setName(LocalizationUtilKt.translate(context.getString(R.string.group_no_data)));
        return poiCategory;
    }

    @Override
    public long insert(ContentResolver cr, SQLiteDatabase db) {
        return db.insert(TABLES.POI_CATEGORIES.getName(), null, getContentValuesTrans());
    }

    @Override
    public boolean isHandbookEntity() {
        return true;
    }

}
