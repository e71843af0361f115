/*
 * Maps one row of the route-maps table to a syncable document and back: the cursor constructor
 * reads a row, addContentValues builds the row to write, and the JSON methods serve document sync.
 * The route geometry is held either as a parsed LineString, when the column holds a blob, or as
 * raw text in routeJson, and write-out chooses between them. The parent route is referenced twice,
 * as the local routeId and the sync-side routeUri, and fillFoData and fillMoData convert one into
 * the other through SynchronizeDBHelper. syncFromDocument runs an incoming document through that
 * conversion, reuses the local id of a stored row with the same uri, and saves it.
 */
package com.alvorix.lanvilin.db.entity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.alvorix.lanvilin.db.helper.CommonTable;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.alvorix.lanvilin.objects.response.SynchronizableEntity;
import com.alvorix.lanvilin.spatial.LatLngSequence;
import com.alvorix.lanvilin.spatial.SpatialUtils;
import com.alvorix.lanvilin.synchronize.document_sync.SyncDocumentWithCase;
import com.maximchuk.json.annotation.JsonIgnore;
import com.maximchuk.json.annotation.JsonParam;
import com.maximchuk.json.exception.JsonException;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.io.ParseException;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

public class RouteMapEntity extends SynchronizableEntity implements SyncDocumentWithCase {


    /**
     * Returned by getType as the document type name used in sync.
     */
    static final private String TYPE = "ROUTE_MAP";

    /**
     * Builds entities for SimpleDBHelper from cursor rows; a geometry blob that fails to parse
     * yields null instead of an exception, so callers must accept null entries.
     */
    static public SimpleDBHelper.EntityCreator<RouteMapEntity> ENTITY_CREATOR = new SimpleDBHelper.EntityCreator<RouteMapEntity>() {
        public RouteMapEntity makeEntity(Cursor cursor) {
            try {
                return new RouteMapEntity(cursor);
            } catch (ParseException e) {
                return null;
            }
        }
    };


    /**
     * Local id of the parent route; -1 means unresolved, and fillFoData reports failure while it
     * stays -1. It is left out of JSON, where routeUri stands in for it.
     */
    @JsonIgnore
    private long routeId = -1;

    @SerializedName("route")
    @JsonParam(name = "route")
    private String routeUri;

    private int passIndex;

    private int passCount;

    /**
     * Left null when the row held text, in which case routeJson carries the route instead.
     */
    @JsonIgnore
    private LineString route;

    private String routeJson;

    public RouteMapEntity() {

    }

    public RouteMapEntity(int passIndex, LineString route) {
        this.passIndex = passIndex;
        this.route = route;
    }


    public RouteMapEntity(Cursor cursor) throws ParseException {
        super(cursor);
        // A null or closed cursor keeps only what the superclass constructor set, with routeId
        // still -1.
        if (cursor == null || cursor.isClosed()) {
            return;
        }
        routeId = getLongByName(cursor, lanviLinDBMetadata.ROUTE_MAPS_TABLE.ROUTE_ID.getName());
        passIndex = getIntByName(cursor, lanviLinDBMetadata.ROUTE_MAPS_TABLE.PASS_INDEX.getName());
        passCount = getIntByName(cursor, lanviLinDBMetadata.ROUTE_MAPS_TABLE.PASS_COUNT.getName());
        // The ROUTE column may hold either a geometry blob or text, so its storage type decides
        // which field is filled; the other stays null.
        if (isColumnBlob(cursor, lanviLinDBMetadata.ROUTE_MAPS_TABLE.ROUTE.getName())) {
            route = (LineString) SpatialUtils.fromWKB(getBlobByName(cursor, lanviLinDBMetadata.ROUTE_MAPS_TABLE.ROUTE.getName()));
        } else {
            routeJson = getStringByName(cursor, lanviLinDBMetadata.ROUTE_MAPS_TABLE.ROUTE.getName());
        }
    }

    @Override
    public ContentValues getContentValuesTrans() {
        ContentValues contentValues = super.getContentValuesTrans();
        addContentValues(contentValues);
        return contentValues;
    }

    @Override
    protected void addContentValues(ContentValues contentValues) {
        contentValues.put(lanviLinDBMetadata.ROUTE_MAPS_TABLE.ROUTE_ID.getName(), routeId);
        contentValues.put(lanviLinDBMetadata.ROUTE_MAPS_TABLE.PASS_INDEX.getName(), passIndex);
        contentValues.put(lanviLinDBMetadata.ROUTE_MAPS_TABLE.PASS_COUNT.getName(), passCount);
        // Writes the WKB blob when a geometry exists, else the JSON text, which may itself be
        // null.
        if (route == null) {
            contentValues.put(lanviLinDBMetadata.ROUTE_MAPS_TABLE.ROUTE.getName(), routeJson);
        } else {
            contentValues.put(lanviLinDBMetadata.ROUTE_MAPS_TABLE.ROUTE.getName(), SpatialUtils.toWKB(route));
        }
        // ContentValues.put replaces an existing key, so whenever routeJson is set it overrides
        // the blob written above, with each "EPSG::" rewritten as "EPSG:" (e.g. "EPSG::4326"
        // becomes "EPSG:4326"); GeomFormat.GEO_JSON.toContentValues is then applied to the same
        // values.
        if (routeJson != null) {
            contentValues.put(lanviLinDBMetadata.ROUTE_MAPS_TABLE.ROUTE.getName(), routeJson.replace("EPSG::", "EPSG:"));
            lanviLinDBProvider.GeomFormat.GEO_JSON.toContentValues(contentValues);
        }

    }

    @Override
    public ContentValues getContentValues() {
        ContentValues contentValues = super.getContentValues();
        addContentValues(contentValues);
        return contentValues;
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.ROUTE_MAPS;
    }

    @Override
    public boolean fillMoData(ContentResolver contentResolver) {
        // Resolves routeUri from routeId only after the superclass succeeds, narrowing routeId to
        // int for the lookup; success also requires a non-empty uri.
        boolean valid = super.fillMoData(contentResolver);
        if (valid) {
            routeUri = SynchronizeDBHelper.getUriEntityByFoId(contentResolver, TABLES.ROUTES, (int) routeId);
        }
        return valid && !TextUtils.isEmpty(routeUri);
    }

    @Override
    public boolean fillFoData(ContentResolver contentResolver) {
        // Reverse of fillMoData: looks up the local route id by routeUri, and a -1 result counts
        // as failure.
        boolean valid = super.fillFoData(contentResolver);
        if (valid) {
            routeId = SynchronizeDBHelper.getFoIdEntityByUri(contentResolver, TABLES.ROUTES, routeUri);
        }
        return valid && routeId != -1;
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        return UniformEntityType.OPERATION_MAP;
    }

    public long getRouteId() {
        return routeId;
    }

    public void setRouteId(long routeId) {
        this.routeId = routeId;
    }

    public int getPassIndex() {
        return passIndex;
    }

    public void setPassIndex(int passIndex) {
        this.passIndex = passIndex;
    }

    public int getPassCount() {
        return passCount;
    }

    public void setPassCount(int passCount) {
        this.passCount = passCount;
    }

    public LineString getRoute() {
        return route;
    }

    public void setRoute(LineString route) {
        this.route = route;
    }

    public String getRouteUri() {
        return routeUri;
    }

    public void setRouteUri(String routeUri) {
        this.routeUri = routeUri;
    }

    public LatLngSequence getRouteAsLatLngSequnce() {
        // The coordinate sequence is cast, so it must be a LatLngSequence or a ClassCastException
        // follows; no geometry gives null.
        return route == null ? null : (LatLngSequence) route.getCoordinateSequence();
    }

    public String getRouteJson() {
        return routeJson;
    }

    public void setRouteJson(String routeJson) {
        this.routeJson = routeJson;
    }

    @Override
    public void updateFromJson(JSONObject json) throws DocumentProccessException {
        // Any failure while applying the JSON, checked or unchecked, is rethrown wrapped in
        // DocumentProccessException.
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
    public String getType() {
        return TYPE;
    }

    @Override
    public JSONObject diff(JSONObject jsonObject) throws DocumentProccessException {
        // Applying the JSON to a throwaway entity first makes malformed input fail with
        // DocumentProccessException before the diff is computed, without changing this entity.
        new RouteMapEntity().updateFromJson(jsonObject);
        try {
            return diffJson(jsonObject);
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    @Override
    public String getSyncCase() {
        return null;
    }

    @Override
    public boolean isHandbookEntity() {
        return false;
    }

    public long insert(Context context, SQLiteDatabase db) {
        // Inserts straight through the given database rather than the content resolver, using the
        // column set from getContentValuesTrans.
        return lanviLinDBProvider.insert(db, lanviLinDBMetadata.getInstance(context).getTableContent(TABLES.ROUTE_MAPS), CommonTable.ID_COLUMN.getName(), getContentValuesTrans());
    }

    public static RouteMapEntity syncFromDocument(ContentResolver contentResolver, SyncDocument document, DocumentSyncDao.DocumentSyncEntry syncEntry) {
        // The incoming document must be a RouteMapEntity, or the cast throws.
        RouteMapEntity routeMapEntity = (RouteMapEntity) document;
        routeMapEntity.fillFoData(contentResolver);
        // A stored row with the same uri is read through the routes-package class of the same
        // simple name, and its local id is copied so the save below updates that row instead of
        // adding one.
        com.alvorix.lanvilin.db.entity.routes.RouteMapEntity oldOperationMap = DBHelper.ROUTE_MAP_DB_HELPER.getEntity(contentResolver, routeMapEntity.getUri());
        if (oldOperationMap != null) {
            routeMapEntity.setFoId(oldOperationMap.getFoId());
        }

        // NEW and MODIFIED save as is; DELETED keeps the row but saves it with status 1; any other
        // status saves nothing and just returns the entity.
        switch (syncEntry.getStatus()) {
            case NEW:
            case MODIFIED:
                routeMapEntity.setFoId(SynchronizeDBHelper.saveOrUpdateEntityByUri(contentResolver, TABLES.ROUTE_MAPS, routeMapEntity));
                break;
            case DELETED:
                routeMapEntity.setStatus(1);
                routeMapEntity.setFoId(SynchronizeDBHelper.saveOrUpdateEntityByUri(contentResolver, TABLES.ROUTE_MAPS, routeMapEntity));
                break;
        }
        return routeMapEntity;
    }

}
