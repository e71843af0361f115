/*
 * Holds one point of interest as a local database row and as a sync JSON document. The entity
 * type, category and field are each held twice: as a local integer id for the database and as a
 * URI for JSON. fillFoData and fillMoData translate between the two forms, and syncFromDocument
 * calls fillFoData before writing. The point and the outline geometry are likewise held either as
 * parsed JTS objects read from WKB blobs or as raw JSON text, and addContentValues writes
 * whichever is present. The remaining methods choose map pin drawables from the entity type's old
 * name, which getEntityType loads lazily and caches.
 */
package com.alvorix.lanvilin.db.entity.poi;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.property.EntityType;
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper;
import com.alvorix.lanvilin.db.helper.CommonTable;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.alvorix.lanvilin.objects.response.CommonHandbookEntity;
import com.alvorix.lanvilin.spatial.SpatialUtils;
import com.maximchuk.json.annotation.JsonIgnore;
import com.maximchuk.json.annotation.JsonParam;
import com.maximchuk.json.exception.JsonException;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.io.ParseException;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

public class PointOfInterest extends CommonHandbookEntity implements SyncDocument {
    public final static String TYPE = "GEO_POI";

    public static final String LOG_KEY = "POI";

    public static transient String NEEDED_ROLES = "ROLE_MAP";

    private String name;
    /**
     * Local category id, -1 until a cursor or fillFoData sets it. JSON carries poiCategoryUri in
     * its place.
     */
    @JsonIgnore
    private transient int poiCategoryId = -1;
    @JsonParam(name = "poiCategory")
    private String poiCategoryUri;
    /**
     * Local field id, -1 until a cursor or fillFoData sets it. JSON uses fieldUri instead.
     */
    @JsonIgnore
    private int fieldId = -1;
    @JsonParam(name = "field")
    private String fieldUri;
    private String description = "";
    private long date;
    private boolean isObstacle;
    private double radius = 0.0;
    /**
     * Parsed point. When it is null, pointJson may hold the same location as JSON text.
     */
    @JsonIgnore
    private Point point;
    @JsonParam(name = "point")
    private String pointJson;
    /**
     * Parsed outline. When it is null, geometryJson may hold the outline as JSON text.
     */
    @JsonIgnore
    private MultiPolygon geometry;
    @JsonParam(name = "com/dorbetec/geom")
    private String geometryJson;
    private String imageUUID = null;
    @JsonIgnore
    private int entityTypeId;
    @JsonParam(name = "entityType")
    private String entityTypeUri;
    /**
     * Cache filled by getEntityType. It is not refreshed when entityTypeId changes.
     */
    @JsonIgnore
    private EntityType entityType;

    public PointOfInterest() {
    }

    /**
     * Throws ParseException when a WKB blob cannot be parsed. A blob in the POINT column becomes
     * point; any other value is kept as text in pointJson. GEOMETRY is read only if the cursor's
     * projection includes it, and the MultiPolygon cast throws if the blob holds another geometry
     * type. The obstacle flag is true only for the stored value 1.
     */
    public PointOfInterest(Cursor cursor) throws ParseException {
        super(cursor);
        if (cursor != null && !cursor.isClosed()) {
            setName(getStringByName(cursor, lanviLinDBMetadata.POI_TABLE.NAME.getName()));
            setDescription(getStringByName(cursor, lanviLinDBMetadata.POI_TABLE.DESCRIPTION.getName()));
            setDate(getLongByName(cursor, lanviLinDBMetadata.POI_TABLE.DATE.getName()));
            setIsObstacle(getIntByName(cursor, lanviLinDBMetadata.POI_TABLE.IS_OBSTACLE.getName()) == 1);
            setRadius(getDoubleByName(cursor, lanviLinDBMetadata.POI_TABLE.RADIUS.getName()));
            if (isColumnBlob(cursor, lanviLinDBMetadata.POI_TABLE.POINT.getName()))
                point = (Point) SpatialUtils.fromWKB(getBlobByName(cursor, lanviLinDBMetadata.POI_TABLE.POINT.getName()));
            else pointJson = getStringByName(cursor, lanviLinDBMetadata.POI_TABLE.POINT.getName());
            if (cursor.getColumnIndex(lanviLinDBMetadata.POI_TABLE.GEOMETRY.getName()) != -1) {
                if (isColumnBlob(cursor, lanviLinDBMetadata.POI_TABLE.GEOMETRY.getName()))
                    geometry = (MultiPolygon) SpatialUtils.fromWKB(getBlobByName(cursor, lanviLinDBMetadata.POI_TABLE.GEOMETRY.getName()));
                else geometryJson = getStringByName(cursor, lanviLinDBMetadata.POI_TABLE.GEOMETRY.getName());
            }
            setImageUUID(getStringByName(cursor, lanviLinDBMetadata.POI_TABLE.IMAGE_UUID.getName()));
            setPoiCategoryFoId(getIntByName(cursor, lanviLinDBMetadata.POI_TABLE.CATEGORY_ID.getName()));
            setEntityTypeId(getIntByName(cursor, lanviLinDBMetadata.POI_TABLE.ENTITY_TYPE_ID.getName()));
            setFieldId(getIntByName(cursor, lanviLinDBMetadata.POI_TABLE.FIELD_ID.getName()));
        }
    }


    @Override
    public boolean fillFoData(ContentResolver cr) {
        // Runs only after the base class succeeds. It resolves the three URIs to local ids and
        // returns false otherwise, leaving the ids untouched.
        if (super.fillFoData(cr)) {
            entityTypeId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.ENTITY_TYPES, entityTypeUri);
            poiCategoryId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.POI_CATEGORIES, poiCategoryUri);
            fieldId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.FIELDS, fieldUri);
            return true;
        } else return false;
    }

    @Override
    public boolean fillMoData(ContentResolver cr) {
        // The reverse of fillFoData: it resolves the local ids to URIs, again only after the base
        // class succeeds.
        if (super.fillMoData(cr)) {
            entityTypeUri = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.ENTITY_TYPES, entityTypeId);
            poiCategoryUri = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.POI_CATEGORIES, poiCategoryId);
            fieldUri = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.FIELDS, fieldId);
            return true;
        } else return false;
    }


    @Override
    public ContentValues getContentValues() {
        ContentValues cv = super.getContentValues();
        addContentValues(cv);
        return cv;
    }

    @Override
    protected void addContentValues(ContentValues cv) {
        cv.put(lanviLinDBMetadata.POI_TABLE.NAME.getName(), getName());
        cv.put(lanviLinDBMetadata.POI_TABLE.CATEGORY_ID.getName(), getPoiCategoryFoId());
        cv.put(lanviLinDBMetadata.POI_TABLE.DESCRIPTION.getName(), getDescription());
        cv.put(lanviLinDBMetadata.POI_TABLE.DATE.getName(), getDate());
        cv.put(lanviLinDBMetadata.POI_TABLE.IS_OBSTACLE.getName(), getIsObstacle() ? 1 : 0);
        if (getPoint() != null) {
            cv.put(lanviLinDBMetadata.POI_TABLE.POINT.getName(),
                    SpatialUtils.toWKB(getPoint()));
        } else if (pointJson != null) {
            cv.put(lanviLinDBMetadata.POI_TABLE.POINT.getName(), pointJson.replace("EPSG::", "EPSG:"));
            lanviLinDBProvider.GeomFormat.GEO_JSON.toContentValues(cv);
        }
        if (geometry != null) {
            cv.put(lanviLinDBMetadata.POI_TABLE.GEOMETRY.getName(), SpatialUtils.toWKB(geometry));
        } else if (geometryJson != null) {
            cv.put(lanviLinDBMetadata.POI_TABLE.GEOMETRY.getName(), geometryJson.replace("EPSG::", "EPSG:"));
            lanviLinDBProvider.GeomFormat.GEO_JSON.toContentValues(cv);
        }
        cv.put(lanviLinDBMetadata.POI_TABLE.RADIUS.getName(), getRadius());
        cv.put(lanviLinDBMetadata.POI_TABLE.IMAGE_UUID.getName(), getImageUUID());
        cv.put(lanviLinDBMetadata.POI_TABLE.ENTITY_TYPE_ID.getName(), getEntityTypeId());
        cv.put(lanviLinDBMetadata.POI_TABLE.FIELD_ID.getName(), getFieldId());
    }

    @Override
    public ContentValues getContentValuesTrans() {
        ContentValues cv = super.getContentValuesTrans();
        addContentValues(cv);
        return cv;
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        return UniformEntityType.POI;
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.POIS;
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
        // Applying the JSON to a throwaway instance makes a malformed document fail as
        // DocumentProccessException before diffJson runs.
        new PointOfInterest().updateFromJson(json);
        try {
            return diffJson(json, true);
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }


    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    /**
     * Formats the given time with the inherited dfm, not this object's date field.
     */
    public String getStringDate(long time) {
        return dfm.format(time);
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public String getPoiCategoryUri() {
        return poiCategoryUri;
    }

    public void setPoiCategoryUri(String goupUri) {
        this.poiCategoryUri = goupUri;
    }

    /**
     * Reads the same field as getPoiCategoryId.
     */
    public int getPoiCategoryFoId() {
        return poiCategoryId;
    }

    public void setPoiCategoryFoId(int poiCategoryFoId) {
        this.poiCategoryId = poiCategoryFoId;
    }

    public boolean getIsObstacle() {
        return isObstacle;
    }

    public void setIsObstacle(boolean isObstacle) {
        this.isObstacle = isObstacle;
    }

    public Point getPoint() {
        return point;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    public MultiPolygon getGeometry() {
        return geometry;
    }

    public void setGeometry(MultiPolygon geometry) {
        this.geometry = geometry;
    }

    public String getGeometryJson() {
        return geometryJson;
    }

    public void setGeometryJson(String geometryJson) {
        this.geometryJson = geometryJson;
    }

    public String getImageUUID() {
        return imageUUID;
    }

    public void setImageUUID(String imageUUID) {
        this.imageUUID = imageUUID;
    }

    @SuppressWarnings("unused")
    public int getPoiCategoryId() {
        return poiCategoryId;
    }

    @SuppressWarnings("unused")
    public void setPoiCategoryId(int poiCategoryId) {
        this.poiCategoryId = poiCategoryId;
    }

    public String getEntityTypeUri() {
        return entityTypeUri;
    }

    public void setEntityTypeUri(String entityTypesUri) {
        this.entityTypeUri = entityTypesUri;
    }

    public int getEntityTypeId() {
        return entityTypeId;
    }

    public void setEntityTypeId(int entityTypeId) {
        this.entityTypeId = entityTypeId;
    }

    public String getPointJson() {
        return pointJson;
    }

    public void setPointJson(String pointJson) {
        this.pointJson = pointJson;
    }

    public int getFieldId() {
        return fieldId;
    }

    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }

    public String getFieldUri() {
        return fieldUri;
    }

    public void setFieldUri(String fieldUri) {
        this.fieldUri = fieldUri;
    }

    public static void syncFromDocument(ContentResolver contentResolver,
                                        final SyncDocument doc,
                                        final DocumentSyncDao.DocumentSyncEntry docSyncEntry) {
        // fillFoData runs first so the stored ids point at local rows; its result is not checked.
        // For NEW and DELETED documents the row is looked up by URI. A DELETED document is still
        // inserted or updated, with its status set to 1. When a row exists, its local id is copied
        // so that update targets it. MODIFIED goes straight to update, and any other status writes
        // nothing.
        PointOfInterest poi = (PointOfInterest)doc;
        poi.fillFoData(contentResolver);
        if (docSyncEntry.getStatus().equals(DocumentChange.Status.NEW)
                || docSyncEntry.getStatus().equals(DocumentChange.Status.DELETED)) {
            PointOfInterest poi1 = DBHelper.POI_DB_HELPER.getEntity(
                    contentResolver, poi.getUri());
            if (poi1 == null) {
                if (docSyncEntry.getStatus().equals(DocumentChange.Status.DELETED)) {
                    poi.setStatus(1);
                }
                DBHelper.POI_DB_HELPER.insert(contentResolver, poi);
            } else {
                poi.setFoId(poi1.getFoId());
                if (docSyncEntry.getStatus().equals(DocumentChange.Status.DELETED)) {
                    poi.setStatus(1);
                }
                DBHelper.POI_DB_HELPER.update(contentResolver, poi);
            }
        } else if (docSyncEntry.getStatus().equals(DocumentChange.Status.MODIFIED)) {
            DBHelper.POI_DB_HELPER.update(contentResolver, poi);
        }
    }


    /**
     * Queries the database on first use and caches the result. A null result is not cached, so the
     * next call queries again.
     */
    public EntityType getEntityType(Context context) {
        if (entityType == null) {
            entityType = EntityTypesDBHelper.getEntityTypeById(context.getContentResolver(), entityTypeId);
        }
        return entityType;
    }

    /**
     * Looks the type up on every call without caching. A missing type or a missing old name falls
     * back to pin_note, as does any name other than OBSTACLE or FIXED.
     */
    public static BitmapDescriptor getPinByEntityType(Context context, int entityTypeId) {
        EntityType entityType = EntityTypesDBHelper.getEntityTypeById(context.getContentResolver(), entityTypeId);
        if(entityType == null || entityType.getEntityTypeOldName() == null){
            return BitmapDescriptorFactory.fromResource(R.drawable.pin_note);
        }
        switch (entityType.getEntityTypeOldName()) {
            case "NOTE":
                return BitmapDescriptorFactory.fromResource(R.drawable.pin_note);
            case "OBSTACLE":
                return BitmapDescriptorFactory.fromResource(R.drawable.pin_obstacle);
            case "FIXED":
                return BitmapDescriptorFactory.fromResource(R.drawable.pin_basepoint);
            default:
                return BitmapDescriptorFactory.fromResource(R.drawable.pin_note);
        }
    }

    public BitmapDescriptor getPoiPin(Context context) {
        // The first operand must run first: getEntityType fills the entityType field that the
        // second check and the switch then read directly.
        if(getEntityType(context) == null || entityType.getEntityTypeOldName() == null){
            return BitmapDescriptorFactory.fromResource(R.drawable.pin_note);
        }
        switch (entityType.getEntityTypeOldName()){
            case "NOTE":
                return BitmapDescriptorFactory.fromResource(R.drawable.pin_note);
            case "OBSTACLE":
                return BitmapDescriptorFactory.fromResource(R.drawable.pin_obstacle);
            case "FIXED":
                return BitmapDescriptorFactory.fromResource(R.drawable.pin_basepoint);
            default:
                return BitmapDescriptorFactory.fromResource(R.drawable.pin_note);
        }
    }

    /**
     * Returns the resource id instead of a descriptor. NOTE reaches the default and so gets
     * pin_note as well.
     */
    public int getPoiDrawable(Context context) {
        if(getEntityType(context) == null || entityType.getEntityTypeOldName() == null){
            return R.drawable.pin_note;
        }
        switch (entityType.getEntityTypeOldName()){
            case "OBSTACLE":
                return R.drawable.pin_obstacle;
            case "FIXED":
                return R.drawable.pin_basepoint;
            default:
                return R.drawable.pin_note;
        }
    }

    /**
     * Calling equals on the constant makes a null old name give false instead of throwing.
     */
    public static boolean isFixedPoint(Context context, int entityTypeId){
        EntityType entityType = EntityTypesDBHelper.getEntityTypeById(context.getContentResolver(), entityTypeId);
        return (entityType != null) && "FIXED".equals(entityType.getEntityTypeOldName());
    }


    /**
     * Inserts through lanviLinDBProvider using the POIS table content from the metadata, the
     * common id column and the trans content values, and returns the provider's result.
     */
    public long insert(Context context, SQLiteDatabase database) {
        return lanviLinDBProvider.insert(
                database,
                lanviLinDBMetadata.getInstance(context).getTableContent(TABLES.POIS),
                CommonTable.ID_COLUMN.getName(),
                getContentValuesTrans()
        );
    }


    @Override
    public boolean isHandbookEntity() {
        return false;
    }

}
