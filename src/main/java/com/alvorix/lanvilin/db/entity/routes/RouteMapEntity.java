/*
 * Maps one pass of a route to a row of the ROUTE_MAPS table and to a synced document of type
 * ROUTE_MAP. The pass geometry is held either as a JTS LineString, stored as a WKB blob, or as a
 * raw GeoJSON string in routeJson. The connected-passes map is kept alongside its Gson JSON
 * string, and only the string is stored and sent. fillFoData and fillMoData convert between the
 * local route id and the route's sync uri, and syncFromDocument uses them to merge an incoming
 * document into the local table.
 */
package com.alvorix.lanvilin.db.entity.routes;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.lanvilin.passbuilder.pass_builder.PassType;
import com.lanvilin.passbuilder.pass_builder.PassUseType;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.alvorix.lanvilin.db.helper.CommonTable;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider;
import com.alvorix.lanvilin.db.helper.entities.TransactionUpdateEntity;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.alvorix.lanvilin.objects.response.SynchronizableEntity;
import com.alvorix.lanvilin.spatial.LatLngSequence;
import com.alvorix.lanvilin.spatial.SpatialUtils;
import com.alvorix.lanvilin.synchronize.document_sync.SyncDocumentWithCase;
import com.maximchuk.json.annotation.JsonIgnore;
import com.maximchuk.json.annotation.JsonParam;
import com.maximchuk.json.exception.JsonException;
import com.vividsolutions.jts.geom.CoordinateSequence;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.io.ParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

public class RouteMapEntity extends SynchronizableEntity implements SyncDocumentWithCase, TransactionUpdateEntity {

    /**
     * Document type returned by getType for every route map.
     */
    private static final String TYPE = "ROUTE_MAP";

    @SerializedName("route")
    @JsonParam(name = "route")
    private String routeUri;
    /**
     * -1 means the local route row is not resolved yet; fillFoData returns false while the uri
     * lookup still yields -1.
     */
    @JsonIgnore
    private long routeId = -1;
    private int passIndex;
    @JsonIgnore
    private LineString route;
    private int passCount;
    /**
     * Holds the geometry text when the ROUTE column was not a blob; when it is non-null, it is
     * what gets written back in place of the WKB.
     */
    private String routeJson;
    /**
     * Wire form of the pass type. The int passType field is what is stored and read locally, and
     * syncFromDocument converts this name into it.
     */
    @SerializedName("passType")
    @JsonParam(name = "passType")
    private String passTypeStr;
    // type of pass as PassType ordinal
    @JsonIgnore
    private int passType;

    // Json string with information about passes that should be updated if this pass was updated or deleted.
    @JsonIgnore
    private Map<PassType, List<Integer>> connectedPassesIndexes = new HashMap<>();
    /**
     * Serialized form of connectedPassesIndexes. addConnectedPassIndex rewrites it, while this
     * class's setter leaves the map unchanged until parseConnectedPasses runs again.
     */
    @SerializedName("connectedPasses")
    @JsonParam(name = "connectedPasses")
    private String connectedPassesIndexesJson;

    /**
     * The TypeToken keeps the generic key and value types so that Gson builds PassType keys and
     * Integer lists, not raw maps.
     */
    @JsonIgnore
    private final Type connectedPassesIndexesType = new TypeToken<Map<PassType, List<Integer>>>() {
    }.getType();

    /**
     * Rows that have no pass use type also fall back to this value in the cursor constructor.
     */
    private String passUseType = PassUseType.REGULAR.name();


    /**
     * Built from the passType ordinal, not from the passTypeStr field. An ordinal outside the enum
     * range, such as 99, gives INNER.
     */
    public String getPassTypeStr() {
        for (PassType type : PassType.values()) {
            if (type.ordinal() == passType)
                return type.name();
        }
        return PassType.INNER.name();
    }

    /**
     * PassType.valueOf throws on an unknown or null name, and in that case the ordinal field is
     * left as it was.
     */
    public void setPassTypeStr(String passType) {
        this.passTypeStr = passType;
        this.passType = PassType.valueOf(passType).ordinal();
    }

    /**
     * A geometry that fails to parse as WKB gives null instead of an exception, so callers of this
     * creator must handle null entities.
     */
    public static SimpleDBHelper.EntityCreator<RouteMapEntity> ENTITY_CREATOR = new SimpleDBHelper.EntityCreator<RouteMapEntity>() {

        @Override
        public RouteMapEntity makeEntity(Cursor c) {
            try {
                return new RouteMapEntity(c);
            } catch (ParseException e) {
                return null;
            }
        }
    };

    public RouteMapEntity() {
        super();
    }

    public RouteMapEntity(int passIndex, LineString route) {
        super();
        this.passIndex = passIndex;
        this.route = route;
        // Ordinal 0 is the first declared PassType.
        passType = 0;
    }

    public RouteMapEntity(int passIndex, LineString route, int passType) {
        super();
        this.passIndex = passIndex;
        this.route = route;
        this.passType = passType;
    }

    /**
     * With a null or closed cursor, only the base class reads anything, and all fields here keep
     * their defaults.
     */
    public RouteMapEntity(Cursor c) throws ParseException {
        super(c);
        if (c != null && !c.isClosed()) {
            this.routeId = getLongByName(c, lanviLinDBMetadata.ROUTE_MAPS_TABLE.ROUTE_ID.getName());
            this.passIndex = getIntByName(c, lanviLinDBMetadata.ROUTE_MAPS_TABLE.PASS_INDEX.getName());
            this.passCount = getIntByName(c, lanviLinDBMetadata.ROUTE_MAPS_TABLE.PASS_COUNT.getName());

            // The same column may hold a WKB blob or GeoJSON text, so its storage type decides
            // which of route or routeJson is filled.
            if (isColumnBlob(c, lanviLinDBMetadata.ROUTE_MAPS_TABLE.ROUTE.getName())) {
                this.route = (LineString) SpatialUtils.fromWKB(getBlobByName(c, lanviLinDBMetadata.ROUTE_MAPS_TABLE.ROUTE.getName()));
            } else {
                this.routeJson = getStringByName(c, lanviLinDBMetadata.ROUTE_MAPS_TABLE.ROUTE.getName());
            }
            this.passType = getIntByName(c, lanviLinDBMetadata.ROUTE_MAPS_TABLE.PASS_TYPE.getName());
            this.connectedPassesIndexesJson = getStringByName(c, lanviLinDBMetadata.ROUTE_MAPS_TABLE.CONNECTED_PASSES.getName());

            this.passUseType = getStringByName(c, lanviLinDBMetadata.ROUTE_MAPS_TABLE.PASS_USE_TYPE.getName());

            if (this.passUseType == null) {
                this.passUseType = PassUseType.REGULAR.name();
            }

            // Runs after the JSON column is read, so the map matches the stored string.
            parseConnectedPasses();
        }
    }

    /**
     * A null or empty string leaves the current map untouched. Malformed JSON replaces it with an
     * empty map instead of failing the load.
     */
    private void parseConnectedPasses() {
        if (connectedPassesIndexesJson != null && !connectedPassesIndexesJson.isEmpty()) {
            Gson gson = new Gson();
            try {
                connectedPassesIndexes = gson.fromJson(connectedPassesIndexesJson, connectedPassesIndexesType);
            } catch (Exception e) {
                connectedPassesIndexes = new HashMap<>();
            }
        }
    }

    @Override
    public ContentValues getContentValuesTrans() {
        ContentValues contentValuesTrans = super.getContentValuesTrans();
        addContentValues(contentValuesTrans);
        return contentValuesTrans;
    }

    @Override
    protected void addContentValues(ContentValues contentValues) {
        contentValues.put(lanviLinDBMetadata.ROUTE_MAPS_TABLE.ROUTE_ID.getName(), routeId);
        contentValues.put(lanviLinDBMetadata.ROUTE_MAPS_TABLE.PASS_INDEX.getName(), passIndex);
        contentValues.put(lanviLinDBMetadata.ROUTE_MAPS_TABLE.PASS_COUNT.getName(), passCount);

        // WKB is written only when a LineString exists; otherwise the JSON text, which may be
        // null, is written.
        if (route == null) {
            contentValues.put(lanviLinDBMetadata.ROUTE_MAPS_TABLE.ROUTE.getName(), routeJson);
        } else {
            contentValues.put(lanviLinDBMetadata.ROUTE_MAPS_TABLE.ROUTE.getName(), SpatialUtils.toWKB(route));
        }

        // Runs after the branch above, so routeJson wins even when route is also set. The replace
        // turns a CRS name such as EPSG::4326 into EPSG:4326, and the GEO_JSON format entries are
        // added only on this text path.
        if (routeJson != null) {
            contentValues.put(lanviLinDBMetadata.ROUTE_MAPS_TABLE.ROUTE.getName(), routeJson.replace("EPSG::", "EPSG:"));
            lanviLinDBProvider.GeomFormat.GEO_JSON.toContentValues(contentValues);
        }

        contentValues.put(lanviLinDBMetadata.ROUTE_MAPS_TABLE.PASS_TYPE.getName(), passType);
        contentValues.put(lanviLinDBMetadata.ROUTE_MAPS_TABLE.CONNECTED_PASSES.getName(), connectedPassesIndexesJson);

        contentValues.put(lanviLinDBMetadata.ROUTE_MAPS_TABLE.PASS_USE_TYPE.getName(), passUseType);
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
    public boolean fillMoData(ContentResolver cr) {
        if (super.fillMoData(cr)) {
            //fill relative routes mo uri
            routeUri = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.ROUTES, (int) routeId);
            return !TextUtils.isEmpty(routeUri);
        }
        return false;
    }

    @Override
    public boolean fillFoData(ContentResolver cr) {
        if (super.fillFoData(cr)) {
            //fill route foId using mo uri
            routeId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.ROUTES, routeUri);
            return routeId != -1;
        }
        return false;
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

    public int getPassType() {
        return passType;
    }

    public void setPassType(int passType) {
        this.passType = passType;
    }

    public void setPassUseType(String passUseType) {
        this.passUseType = passUseType;
    }

    public String getPassUseType() {
        return passUseType;
    }

    /**
     * Returns null when only routeJson is set, because no LineString has been parsed. A sequence
     * that is already a LatLngSequence is returned as is.
     */
    public LatLngSequence getRouteAsLatLngSequence() {
        if (route == null) return null;

        CoordinateSequence coordinates = route.getCoordinateSequence();
        final LatLngSequence latLngList;
        if (coordinates instanceof LatLngSequence) {
            latLngList = (LatLngSequence) coordinates;
        } else {
            latLngList = new LatLngSequence();
            for (int i = 0; i < coordinates.size(); i++) {
                // JTS stores x as longitude and y as latitude, so a coordinate (x=30.5, y=50.4)
                // becomes LatLng(50.4, 30.5).
                LatLng abscissa = new LatLng(coordinates.getCoordinate(i).y, coordinates.getCoordinate(i).x);
                latLngList.add(abscissa);
            }
        }
        return latLngList;
    }

    public String getRouteJson() {
        return routeJson;
    }

    public void setRouteJson(String polygonJson) {
        this.routeJson = polygonJson;
    }

    /**
     * Creates the list when the key is missing or maps to null, skips an index already present,
     * and then reserializes the whole map so the stored column stays in step.
     */
    public void addConnectedPassIndex(PassType passType, Integer passIndex) {
        List<Integer> passIndexes;
        if ((!connectedPassesIndexes.containsKey(passType)) || connectedPassesIndexes.get(passType) == null) {
            passIndexes = new ArrayList<>();
            connectedPassesIndexes.put(passType, passIndexes);
        } else {
            passIndexes = connectedPassesIndexes.get(passType);
        }
        if (!passIndexes.contains(passIndex))
            passIndexes.add(passIndex);

        connectedPassesIndexesJson = new Gson().toJson(connectedPassesIndexes);
    }

    public void cleanConnectedPassesIndexes() {
        connectedPassesIndexes.clear();
        // An empty string is ignored by parseConnectedPasses, so reloading keeps the map empty.
        connectedPassesIndexesJson = "";
    }

    public Map<PassType, List<Integer>> getConnectedPassesIndexes() {
        return connectedPassesIndexes;
    }

    @Override
    public boolean isHandbookEntity() {
        return false;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public void updateFromJson(JSONObject object) throws DocumentProccessException {
        try {
            settingFromJson(object);
            parseConnectedPasses();
        } catch (Exception e) {
            throw new DocumentProccessException(e);
        }
    }


    public String getConnectedPassesIndexesJson() {
        return connectedPassesIndexesJson;
    }

    public void setConnectedPassesIndexesJson(String connectedPassesIndexesJson) {
        this.connectedPassesIndexesJson = connectedPassesIndexesJson;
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
        // Loading the original into a throwaway entity makes a document that cannot be read raise
        // DocumentProccessException before the diff is built.
        new RouteMapEntity().updateFromJson(original);
        try {
            return diffJson(original);
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    /**
     * Writes straight into the given database instead of going through a ContentResolver, using
     * the transaction values, and returns what lanviLinDBProvider.insert returns.
     */
    public long insert(Context context, SQLiteDatabase database) {
        return lanviLinDBProvider.insert(database, lanviLinDBMetadata.getInstance(context).getTableContent(TABLES.ROUTE_MAPS), CommonTable.ID_COLUMN.getName(), getContentValuesTrans());
    }


    /**
     * The steps run in order. First the route uri is resolved to a local id, then an existing row
     * with the same uri lends its foId so that the save updates it instead of adding another row.
     * Next the pass type name becomes the stored ordinal, which throws for a null or unknown name.
     * Finally a deleted document is saved with status 1 rather than removed, and the id returned
     * by the save replaces foId.
     */
    public static RouteMapEntity syncFromDocument(ContentResolver resolver, SyncDocument document, DocumentSyncDao.DocumentSyncEntry documentEntry) {
        RouteMapEntity routeMap = (RouteMapEntity) document;
        routeMap.fillFoData(resolver);

        RouteMapEntity localEntity = DBHelper.ROUTE_MAP_DB_HELPER.getEntity(resolver, routeMap.getUri());
        if (localEntity != null) {
            routeMap.setFoId(localEntity.getFoId());
        }

        routeMap.setPassType(PassType.valueOf(routeMap.passTypeStr).ordinal());

        if (documentEntry.getStatus() == DocumentChange.Status.DELETED) {
            // mark local row as deleted
            routeMap.setStatus(1);
        }


        routeMap.setFoId(SynchronizeDBHelper.saveOrUpdateEntityByUri(resolver, TABLES.ROUTE_MAPS, routeMap));

        return routeMap;
    }

    @Override
    public ContentValues getUpdateContentValuesTransaction() {
        return super.getContentValuesTrans();
    }

    @Override
    public String getSyncCase() {
        return null;
    }
}
