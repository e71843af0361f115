/*
 * Represents a crop-rotation season as a row in the seasons table and as a sync document. The
 * cursor constructor loads a stored row. getContentValues and getContentValuesTrans both start
 * from the parent's values and add name and type through addContentValues. The JSON methods wrap
 * library errors in DocumentProccessException. syncFromDocument applies one remote change to the
 * local table according to its status, using the row found by the document's uri.
 */
package com.alvorix.lanvilin.db.entity.crop_rotation;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.alvorix.lanvilin.objects.response.CommonHandbookEntity;
import com.maximchuk.json.annotation.JsonIgnore;
import com.maximchuk.json.exception.JsonException;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

public class SeasonsEntity extends CommonHandbookEntity implements SyncDocument {

    /**
     * Marked JsonIgnore so the constant is not serialized; getType returns it.
     */
    @JsonIgnore
    private static final String TYPE = "SEASON";

    private String name;
    /**
     * Filled by the cursor constructor and setType, but getType returns the TYPE constant, so this
     * field is not what addContentValues writes.
     */
    private String type;

    @Override
    public String getType() {
        return TYPE;
    }

    public SeasonsEntity() {
        super();
    }

    public SeasonsEntity(int foId, String name) {
        super();
        this.name = name;
        setFoId(foId);
    }

    public SeasonsEntity(Cursor cursor) {
        super(cursor);
        this.name = getStringByName(cursor, lanviLinDBMetadata.SEASONS_TABLES.NAME.getName());
        this.type = getStringByName(cursor, lanviLinDBMetadata.SEASONS_TABLES.TYPE.getName());
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = super.getContentValues();
        addContentValues(cv);
        return cv;
    }

    @Override
    protected void addContentValues(ContentValues cv) {
        cv.put(lanviLinDBMetadata.SEASONS_TABLES.NAME.getName(), getName());
        cv.put(lanviLinDBMetadata.SEASONS_TABLES.TYPE.getName(), getType());
    }

    @Override
    public ContentValues getContentValuesTrans() {
        ContentValues cv = super.getContentValuesTrans();
        addContentValues(cv);
        return cv;
    }

    @Override
    public void updateFromJson(JSONObject object) throws DocumentProccessException {
        try {
            settingFromJson(object);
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
    public JSONObject diff(JSONObject original) throws DocumentProccessException {
        SeasonsEntity temp = new SeasonsEntity();
        temp.updateFromJson(original);

        try {
            return diffJson(original, true);
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    /**
     * The document must be a SeasonsEntity, or the cast throws ClassCastException. NEW inserts, or
     * updates when a row with the same uri already exists. MODIFIED updates. DELETED deletes only
     * when a local row exists. Any other status changes nothing. The remote object is returned in
     * every case.
     */
    public static SeasonsEntity syncFromDocument(ContentResolver cr, SyncDocument document, DocumentSyncDao.DocumentSyncEntry info) {
        SeasonsEntity remoteObject = (SeasonsEntity) document;
        SeasonDBHelper dbHelper = SeasonDBHelper.SEASON_DB_HELPER;
        SeasonsEntity localObject = dbHelper.getEntity(cr, remoteObject.getUri());

        if (info.getStatus().equals(DocumentChange.Status.NEW)) {
            if (localObject == null) {
                dbHelper.insert(cr, remoteObject);
            } else {
                // The local foId is copied onto the remote object, so the helper receives the id
                // of the row found by uri.
                remoteObject.setFoId(localObject.getFoId());
                dbHelper.update(cr, remoteObject);
            }
        } else if (info.getStatus().equals(DocumentChange.Status.MODIFIED)) {
            remoteObject.setFoId(localObject.getFoId());
            dbHelper.update(cr, remoteObject);
        } else if (info.getStatus().equals(DocumentChange.Status.DELETED)) {
            if (localObject != null) {
                remoteObject.setFoId(localObject.getFoId());
                dbHelper.delete(cr, remoteObject);
            }
        }

        return remoteObject;
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.SEASONS;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public long insert(ContentResolver cr, SQLiteDatabase db) {
        // Writes the transaction content values straight into the seasons table of the given
        // database and returns whatever db.insert returns.
        return db.insert(TABLES.SEASONS.getName(), null, getContentValuesTrans());
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        return null;
    }

    @Override
    public boolean isHandbookEntity() {
        return false;
    }
}
