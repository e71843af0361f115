/*
 * Holds one field-crop-history row with its links in two forms. The table stores local ids, and
 * JSON carries URIs under season, crop, prevCrop and field. The cursor constructor and
 * addContentValues map the ids and dates to and from columns. fillFoData turns URIs into ids once
 * a remote document has filled them, and fillMoData turns ids into URIs before a local change is
 * sent. The SyncDocument methods wrap JSON library failures in DocumentProccessException, and
 * syncFromDocument writes a received document into the table through FieldCropHistoryDBHelper.
 */
package com.alvorix.lanvilin.db.entity.crop_rotation;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.alvorix.lanvilin.objects.response.SynchronizableEntity;
import com.maximchuk.json.annotation.JsonIgnore;
import com.maximchuk.json.annotation.JsonParam;
import com.maximchuk.json.exception.JsonException;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

/**
 * The crop of a field in one season (and the crop before it), stored in the fields crop history
 * table and synced as a document of type "CROP_HISTORY". Locally the links are ids; in JSON they
 * are URIs. Season, crop and field names and the crop color are filled by
 * FieldCropHistoryDBHelper for display.
 */
public class FieldsCropHistory extends SynchronizableEntity implements SyncDocument {

    /**
     * Document type name returned by getType.
     */
    @JsonIgnore
    private static final String TYPE = "CROP_HISTORY";

    /**
     * -1 stands for no linked row. It stays -1 until a cursor or fillFoData sets it, and it is
     * written to the table as is.
     */
    @JsonIgnore
    private int seasonId = -1;
    @JsonIgnore
    private int cropId = -1;
    @JsonIgnore
    private int prevCropId = -1;
    @JsonIgnore
    private int fieldId = -1;

    /**
     * Only the URIs go into JSON; the ids above are ignored by it.
     */
    @JsonParam(name = "season")
    private String seasonUri;
    @JsonParam(name = "crop")
    private String cropUri;
    @JsonParam(name = "prevCrop")
    private String prevCropUri;
    @JsonParam(name = "field")
    private String fieldUri;

    /**
     * Epoch milliseconds. checkOrInsertFieldCropHistory sets them one calendar year apart, and
     * getHistoryByField sorts by startDate.
     */
    private long startDate;
    private long endDate;

    /**
     * Display-only values. Neither JSON nor addContentValues includes them, so they are null until
     * fillNames sets them.
     */
    @JsonIgnore
    private String periodName;
    @JsonIgnore
    private String cropName;
    @JsonIgnore
    private String cropColor;
    @JsonIgnore
    private String prevCropName;
    @JsonIgnore
    private String fieldName;

    /**
     * Used for rows built in code, such as the new season row; every link id starts at -1.
     */
    public FieldsCropHistory() {
        super();
    }

    /**
     * With a null or closed cursor, the link ids stay -1 and the dates stay 0.
     */
    public FieldsCropHistory(Cursor cursor) {
        super(cursor);
        if (cursor != null && !cursor.isClosed()) {
            setSeasonId(getIntByName(cursor, lanviLinDBMetadata.FIELD_CROP_HISTORY_TABLES.SEASON_ID.getName()));
            setCropId(getIntByName(cursor, lanviLinDBMetadata.FIELD_CROP_HISTORY_TABLES.CROP_ID.getName()));
            setPrevCropId(getIntByName(cursor, lanviLinDBMetadata.FIELD_CROP_HISTORY_TABLES.PREV_CROP_ID.getName()));
            setFieldId(getIntByName(cursor, lanviLinDBMetadata.FIELD_CROP_HISTORY_TABLES.FIELD_ID.getName()));
            setStartDate(getLongByName(cursor, lanviLinDBMetadata.FIELD_CROP_HISTORY_TABLES.START_DATE.getName()));
            setEndDate(getLongByName(cursor, lanviLinDBMetadata.FIELD_CROP_HISTORY_TABLES.END_DATE.getName()));
        }
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public ContentValues getContentValues() {
        // Both content-value variants get the same columns from addContentValues on top of what
        // the base class puts.
        ContentValues cv = super.getContentValues();
        addContentValues(cv);
        return cv;
    }

    @Override
    public ContentValues getContentValuesTrans() {
        ContentValues cv = super.getContentValuesTrans();
        addContentValues(cv);
        return cv;
    }

    @Override
    protected void addContentValues(ContentValues cv) {
        // Ids are written even when -1, so an unresolved link is stored as -1.
        cv.put(lanviLinDBMetadata.FIELD_CROP_HISTORY_TABLES.SEASON_ID.getName(), getSeasonId());
        cv.put(lanviLinDBMetadata.FIELD_CROP_HISTORY_TABLES.CROP_ID.getName(), getCropId());
        cv.put(lanviLinDBMetadata.FIELD_CROP_HISTORY_TABLES.PREV_CROP_ID.getName(), getPrevCropId());
        cv.put(lanviLinDBMetadata.FIELD_CROP_HISTORY_TABLES.FIELD_ID.getName(), getFieldId());
        cv.put(lanviLinDBMetadata.FIELD_CROP_HISTORY_TABLES.START_DATE.getName(), getStartDate());
        cv.put(lanviLinDBMetadata.FIELD_CROP_HISTORY_TABLES.END_DATE.getName(), getEndDate());
    }

    /**
     * Resolves the local ids from the URIs; a URI not stored gives -1.
     */
    @Override
    public boolean fillFoData(ContentResolver cr) {
        // Meant to run after JSON has filled the URIs; each id is looked up by URI in its own
        // table. The base result is not used and true is returned.
        super.fillFoData(cr);
        setSeasonId(SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.SEASONS, getSeasonUri()));
        setCropId(SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.CROPS, getCropUri()));
        setPrevCropId(SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.CROPS, getPrevCropUri()));
        setFieldId(SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.FIELDS, getFieldUri()));
        return true;
    }

    /**
     * Rebuilds the URIs from the local ids before sending.
     */
    @Override
    public boolean fillMoData(ContentResolver cr) {
        // Called before a change is offered for sync, so the document goes out with the URIs of
        // its current links.
        super.fillMoData(cr);
        setSeasonUri(SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.SEASONS, getSeasonId()));
        setCropUri(SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.CROPS, getCropId()));
        setPrevCropUri(SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.CROPS, getPrevCropId()));
        setFieldUri(SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.FIELDS, getFieldId()));
        return true;
    }

    @Override
    public void updateFromJson(JSONObject object) throws DocumentProccessException {
        try {
            // Any exception from the JSON mapping, not only JsonException, is turned into
            // DocumentProccessException.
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
        FieldsCropHistory temp = new FieldsCropHistory();
        temp.updateFromJson(original);
        try {
            // The JSON of this object is compared against original, with JsonException rewrapped.
            return diffJson(original, true);
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    /**
     * Applies a remote change to the local table, matching rows by uri.
     */
    public static FieldsCropHistory syncFromDocument(ContentResolver cr, SyncDocument document, DocumentSyncDao.DocumentSyncEntry info) {
        // The cast requires the document to be a FieldsCropHistory; any other type throws
        // ClassCastException.
        FieldsCropHistory remoteObject = (FieldsCropHistory) document;
        FieldCropHistoryDBHelper dbHelper = FieldCropHistoryDBHelper.FIELD_CROP_HISTORY_DB_HELPER;
        // The stored row is found by URI. Its foId is later copied onto the remote object so that
        // update and delete act on that row.
        FieldsCropHistory localObject = dbHelper.getEntity(cr, remoteObject.getUri());
        // Links are resolved to local ids before writing, so the stored columns point at local
        // rows; an unknown URI becomes -1.
        remoteObject.fillFoData(cr);

        // NEW and MODIFIED take the same path: insert when no row has this URI, otherwise update
        // that row in place. The returned object carries the local id either way.
        if (info.getStatus().equals(DocumentChange.Status.NEW)) {
            if (localObject == null) {
                remoteObject.setFoId((int) dbHelper.insert(cr, remoteObject));
            } else {
                remoteObject.setFoId(localObject.getFoId());
                dbHelper.update(cr, remoteObject);
            }
        } else if (info.getStatus().equals(DocumentChange.Status.MODIFIED)) {
            if (localObject == null) {
                remoteObject.setFoId((int) dbHelper.insert(cr, remoteObject));
            } else {
                remoteObject.setFoId(localObject.getFoId());
                dbHelper.update(cr, remoteObject);
            }
        } else if (info.getStatus().equals(DocumentChange.Status.DELETED)) {
            // A DELETED document whose URI is not stored changes nothing, and any other status
            // matches no branch.
            if (localObject != null) {
                remoteObject.setFoId(localObject.getFoId());
                dbHelper.delete(cr, remoteObject);
            }
        }
        return remoteObject;
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.FIELD_CROP_HISTORY;
    }

    @Override
    public long insert(ContentResolver cr, SQLiteDatabase db) {
        // Writes straight through the given database handle rather than the ContentResolver, with
        // the columns of getContentValuesTrans.
        return db.insert(TABLES.FIELD_CROP_HISTORY.getName(), null, getContentValuesTrans());
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        return null;
    }

    @Override
    public boolean isHandbookEntity() {
        // Returns false, while MeasureUnitTypes returns true.
        return false;
    }

    public int getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public int getCropId() {
        return cropId;
    }

    public void setCropId(int cropId) {
        this.cropId = cropId;
    }

    public int getPrevCropId() {
        return prevCropId;
    }

    public void setPrevCropId(int prevCropId) {
        this.prevCropId = prevCropId;
    }

    public int getFieldId() {
        return fieldId;
    }

    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }

    public String getSeasonUri() {
        return seasonUri;
    }

    public void setSeasonUri(String seasonUri) {
        this.seasonUri = seasonUri;
    }

    public String getCropUri() {
        return cropUri;
    }

    public void setCropUri(String cropUri) {
        this.cropUri = cropUri;
    }

    public String getPrevCropUri() {
        return prevCropUri;
    }

    public void setPrevCropUri(String prevCropUri) {
        this.prevCropUri = prevCropUri;
    }

    public String getFieldUri() {
        return fieldUri;
    }

    public void setFieldUri(String fieldUri) {
        this.fieldUri = fieldUri;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    /**
     * Name of the season, a year such as "2024".
     */
    public String getPeriodName() {
        return periodName;
    }

    public void setPeriodName(String periodName) {
        this.periodName = periodName;
    }

    public String getCropName() {
        return cropName;
    }

    public void setCropName(String cropName) {
        this.cropName = cropName;
    }

    /**
     * The crop color as "#RRGGBB", or null.
     */
    public String getCropColor() {
        return cropColor;
    }

    public void setCropColor(String cropColor) {
        this.cropColor = cropColor;
    }

    public String getPrevCropName() {
        return prevCropName;
    }

    public void setPrevCropName(String prevCropName) {
        this.prevCropName = prevCropName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }
}
