/*
 * Holds one navigation route row: its guidance line, its start and end points, a field perimeter,
 * coverage settings and links to a task, track, field and main route. The cursor constructor reads
 * the row and addContentValues writes it back; both handle each geometry either as a JTS object
 * parsed from a WKB blob or as a raw JSON string. For synchronisation each link exists twice, as a
 * local row id and as a URI. fillMoData turns the ids into URIs before the entity goes out as
 * JSON, and fillFoData does the reverse after a document arrives. syncFromDocument chains the
 * reverse step with a lookup by URI and a save or update of the row.
 */
package com.alvorix.lanvilin.db.entity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.lanvilin.gps_guidance.nav.NavBoundsConfiguration;
import com.lanvilin.gps_guidance.nav.NavPattern;
import com.lanvilin.gps_guidance.nav.NavRouteConfiguration;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.db.helper.CommonTable;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.alvorix.lanvilin.objects.response.SynchronizableEntity;
import com.alvorix.lanvilin.spatial.SpatialUtils;
import com.alvorix.lanvilin.synchronize.document_sync.SyncDocumentWithCase;
import com.maximchuk.json.annotation.JsonIgnore;
import com.maximchuk.json.annotation.JsonParam;
import com.maximchuk.json.exception.JsonException;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.io.ParseException;

import java.util.ArrayList;
import java.util.List;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

public class RouteEntity extends SynchronizableEntity implements SyncDocumentWithCase {

    /**
     * Returned by both getType and getSyncCase, so the document type and the sync case are the
     * same string.
     */
    public static final String TYPE = "ROUTE";

    /**
     * Each local row id here is kept out of JSON, and the paired URI field carries the same link
     * under the named key; fillMoData and fillFoData convert between the two.
     */
    @JsonIgnore
    private long taskId;
    @JsonParam(name = "task")
    private String taskUri;
    @JsonIgnore
    private long trackId;
    @JsonParam(name = "track")
    private String trackUri;
    @JsonIgnore
    private long fieldId;
    @JsonParam(name = "field")
    private String fieldUri;
    /**
     * Each geometry has an object form and a JSON string form; the cursor constructor fills only
     * one of the pair, depending on whether the column holds a blob.
     */
    @JsonIgnore
    private LineString route;
    private String routeJson;

    private double coverageWidth;
    private NavPattern pattern;

    @JsonIgnore
    private Point pointA;
    private String pointAJson;
    @JsonIgnore
    private Point pointB;
    private String pointBJson;
    @JsonIgnore
    private Polygon perimeter;
    private String perimeterJson;
    private double perimeterArea;

    private int favorite;
    private int template;

    @JsonIgnore
    private long mainRouteId;
    @JsonParam(name = "mainRoute")
    private String mainRouteUri;

    private long amount;
    private double boundaryOffset;

    /**
     * Read with the tracks table's end-time column name, so it is filled from a cursor that
     * includes that column; addContentValues never writes it and the copy constructor does not
     * copy it.
     */
    @JsonIgnore
    private long endTime;

    /**
     * Neither written to ContentValues nor serialised to JSON; it is only held in memory, and
     * cleanRouteMapId resets the ids of its entries.
     */
    @JsonIgnore
    private List<RouteMapEntity> routeMap = new ArrayList<>();

    /**
     * Wraps the cursor constructor for the generic DB helper; a ParseException while decoding a
     * WKB geometry makes it return null instead of an entity.
     */
    public static SimpleDBHelper.EntityCreator<RouteEntity> ENTITY_CREATOR = new SimpleDBHelper.EntityCreator<RouteEntity>() {
        @Override
        public RouteEntity makeEntity(Cursor c) {
            try {
                return new RouteEntity(c);
            } catch (ParseException e) {
                return null;
            }
        }
    };

    public RouteEntity() {
    }

    /**
     * Declares ParseException because any of the four geometry columns may hold WKB bytes that
     * SpatialUtils.fromWKB must decode.
     */
    public RouteEntity(Cursor c) throws ParseException {
        super(c);
        if (c == null || c.isClosed()) {
            return;
        }
        taskId = getLongByName(c, lanviLinDBMetadata.ROUTES_TABLE.TASK_ID.getName());
        perimeterArea = getDoubleByName(c, lanviLinDBMetadata.ROUTES_TABLE.PERIMETER_AREA.getName());
        trackId = getLongByName(c, lanviLinDBMetadata.ROUTES_TABLE.TRACK_ID.getName());
        fieldId = getLongByName(c, lanviLinDBMetadata.ROUTES_TABLE.FIELD_ID.getName());
        coverageWidth = getDoubleByName(c, lanviLinDBMetadata.ROUTES_TABLE.COVERAGE_WIDTH.getName());
        pattern = NavPattern.safeValueOf(getStringByName(c, lanviLinDBMetadata.ROUTES_TABLE.PATTERN.getName()));

        // A blob column is decoded and cast to the expected geometry type, while any other column
        // type is kept as its raw string; the same choice repeats for point B, the route and the
        // perimeter.
        if (isColumnBlob(c, lanviLinDBMetadata.ROUTES_TABLE.POINT_A.getName())) {
            pointA = (Point) SpatialUtils.fromWKB(getBlobByName(c, lanviLinDBMetadata.ROUTES_TABLE.POINT_A.getName()));
        } else {
            pointAJson = getStringByName(c, lanviLinDBMetadata.ROUTES_TABLE.POINT_A.getName());
        }

        if (isColumnBlob(c, lanviLinDBMetadata.ROUTES_TABLE.POINT_B.getName())) {
            pointB = (Point) SpatialUtils.fromWKB(getBlobByName(c, lanviLinDBMetadata.ROUTES_TABLE.POINT_B.getName()));
        } else {
            pointBJson = getStringByName(c, lanviLinDBMetadata.ROUTES_TABLE.POINT_B.getName());
        }

        if (isColumnBlob(c, lanviLinDBMetadata.ROUTES_TABLE.ROUTE.getName())) {
            route = (LineString) SpatialUtils.fromWKB(getBlobByName(c, lanviLinDBMetadata.ROUTES_TABLE.ROUTE.getName()));
        } else {
            routeJson = getStringByName(c, lanviLinDBMetadata.ROUTES_TABLE.ROUTE.getName());
        }

        if (isColumnBlob(c, lanviLinDBMetadata.ROUTES_TABLE.PERIMETER.getName())) {
            perimeter = (Polygon) SpatialUtils.fromWKB(getBlobByName(c, lanviLinDBMetadata.ROUTES_TABLE.PERIMETER.getName()));
        } else {
            perimeterJson = getStringByName(c, lanviLinDBMetadata.ROUTES_TABLE.PERIMETER.getName());
        }

        endTime = getLongByName(c, lanviLinDBMetadata.TRACKS_TABLE.END_TIME.getName());

        mainRouteId = getLongByName(c, lanviLinDBMetadata.ROUTES_TABLE.MAIN_ROUTE_ID.getName());
        amount = getLongByName(c, lanviLinDBMetadata.ROUTES_TABLE.AMOUNT.getName());
        boundaryOffset = getDoubleByName(c, lanviLinDBMetadata.ROUTES_TABLE.BOUNDARY_OFFSET.getName());

        favorite = getIntByName(c, lanviLinDBMetadata.ROUTES_TABLE.FAVORITE.getName());
        // Normalises the flag to 0 or 1: a stored -1 or 0 becomes 0, and any other value, such as
        // 5, becomes 1; template below follows the same rule.
        favorite = (favorite == -1 || favorite == 0) ? 0 : 1;
        template = getIntByName(c, lanviLinDBMetadata.ROUTES_TABLE.TEMPLATE.getName());
        template = (template == -1 || template == 0) ? 0 : 1;
    }

    /**
     * Builds a route from a navigation configuration, taking point A from the first vertex and
     * point B from the last. For a one-vertex line, both are the same position. No task, track or
     * field link is set, so those ids stay 0.
     */
    public RouteEntity(NavRouteConfiguration navRouteConfiguration) {
        this.route = navRouteConfiguration.baseRoute;
        pointA = route.getPointN(0);
        pointB = route.getPointN(route.getNumPoints() - 1);
        coverageWidth = navRouteConfiguration.coverageWidth;
        pattern = navRouteConfiguration.pattern;
    }

    /**
     * Copies geometry, settings and field and main-route links, but not taskId, taskUri, trackId,
     * trackUri, perimeterJson, endTime or routeMap. Geometry objects are shared by reference with
     * the source rather than duplicated.
     */
    public RouteEntity(RouteEntity routeEntity) {
        route = routeEntity.getRoute();
        routeJson = routeEntity.getRouteJson();
        pointA = routeEntity.getPointA();
        pointAJson = routeEntity.getPointAJson();
        pointB = routeEntity.getPointB();
        pointBJson = routeEntity.getPointBJson();
        coverageWidth = routeEntity.getCoverageWidth();
        pattern = routeEntity.getPattern();
        fieldId = routeEntity.getFieldId();
        fieldUri = routeEntity.getFieldUri();
        perimeter = routeEntity.getPerimeter();
        perimeterArea = routeEntity.getPerimeterArea();
        mainRouteId = routeEntity.getMainRouteId();
        mainRouteUri = routeEntity.getMainRouteUri();
        amount = routeEntity.getAmount();
        boundaryOffset = routeEntity.getBoundaryOffset();
        favorite = routeEntity.getFavorite();
        template = routeEntity.getTemplate();

    }

    /**
     * Adds the perimeter polygon and its area on top of the route-only constructor.
     */
    public RouteEntity(NavRouteConfiguration navRouteConfiguration, NavBoundsConfiguration navBoundsConfiguration) {
        this(navRouteConfiguration);
        perimeter = navBoundsConfiguration.perimeter;
        perimeterArea = navBoundsConfiguration.area;
    }

    @Override
    public ContentValues getContentValuesTrans() {
        // Same column set as getContentValues; the two differ only in which superclass method
        // supplies the base values.
        ContentValues cv = super.getContentValuesTrans();
        addContentValues(cv);
        return cv;
    }

    @Override
    protected void addContentValues(ContentValues values) {
        values.put(lanviLinDBMetadata.ROUTES_TABLE.TASK_ID.getName(), taskId);
        values.put(lanviLinDBMetadata.ROUTES_TABLE.PERIMETER_AREA.getName(), perimeterArea);
        values.put(lanviLinDBMetadata.ROUTES_TABLE.TRACK_ID.getName(), trackId);
        values.put(lanviLinDBMetadata.ROUTES_TABLE.FIELD_ID.getName(), fieldId);
        values.put(lanviLinDBMetadata.ROUTES_TABLE.COVERAGE_WIDTH.getName(), coverageWidth);
        // A null pattern is stored as null; otherwise the enum name is stored, and the cursor
        // constructor reads it back through NavPattern.safeValueOf.
        values.put(lanviLinDBMetadata.ROUTES_TABLE.PATTERN.getName(), pattern == null?null:pattern.name());

        if (pointA == null) {
            values.put(lanviLinDBMetadata.ROUTES_TABLE.POINT_A.getName(), pointAJson);
        } else {
            values.put(lanviLinDBMetadata.ROUTES_TABLE.POINT_A.getName(), SpatialUtils.toWKB(pointA));
        }

        if (pointB == null) {
            values.put(lanviLinDBMetadata.ROUTES_TABLE.POINT_B.getName(), pointBJson);
        } else {
            values.put(lanviLinDBMetadata.ROUTES_TABLE.POINT_B.getName(), SpatialUtils.toWKB(pointB));
        }

        if (route == null) {
            values.put(lanviLinDBMetadata.ROUTES_TABLE.ROUTE.getName(), routeJson);
        } else {
            values.put(lanviLinDBMetadata.ROUTES_TABLE.ROUTE.getName(), SpatialUtils.toWKB(route));
        }

        if (perimeter == null) {
            values.put(lanviLinDBMetadata.ROUTES_TABLE.PERIMETER.getName(), perimeterJson);
        } else {
            values.put(lanviLinDBMetadata.ROUTES_TABLE.PERIMETER.getName(), SpatialUtils.toWKB(perimeter));
        }

        if (routeJson != null) {
            // Collapses a doubled colon in the CRS identifier, e.g. "EPSG::4326" becomes
            // "EPSG:4326", then calls GEO_JSON.toContentValues on the same values. That call is
            // repeated for each JSON geometry present.
            values.put(lanviLinDBMetadata.ROUTES_TABLE.ROUTE.getName(), routeJson.replace("EPSG::", "EPSG:"));
            lanviLinDBProvider.GeomFormat.GEO_JSON.toContentValues(values);
        }

        if (pointAJson != null) {
            values.put(lanviLinDBMetadata.ROUTES_TABLE.POINT_A.getName(), pointAJson.replace("EPSG::", "EPSG:"));
            lanviLinDBProvider.GeomFormat.GEO_JSON.toContentValues(values);
        }

        if (pointBJson != null) {
            values.put(lanviLinDBMetadata.ROUTES_TABLE.POINT_B.getName(), pointBJson.replace("EPSG::", "EPSG:"));
            lanviLinDBProvider.GeomFormat.GEO_JSON.toContentValues(values);
        }

        if (perimeterJson != null) {
            values.put(lanviLinDBMetadata.ROUTES_TABLE.PERIMETER.getName(), perimeterJson.replace("EPSG::", "EPSG:"));
            lanviLinDBProvider.GeomFormat.GEO_JSON.toContentValues(values);
        }

        values.put(lanviLinDBMetadata.ROUTES_TABLE.FAVORITE.getName(), favorite);
        values.put(lanviLinDBMetadata.ROUTES_TABLE.TEMPLATE.getName(), template);
        values.put(lanviLinDBMetadata.ROUTES_TABLE.BOUNDARY_OFFSET.getName(), boundaryOffset);
        values.put(lanviLinDBMetadata.ROUTES_TABLE.AMOUNT.getName(), amount);

        // Only the local main-route id is stored; mainRouteUri exists only for JSON and is rebuilt
        // from this id by fillMoData.
        values.put(lanviLinDBMetadata.ROUTES_TABLE.MAIN_ROUTE_ID.getName(), mainRouteId);

    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = super.getContentValues();
        addContentValues(cv);
        return cv;
    }

    @Override
    public boolean fillMoData(ContentResolver cr) {
        boolean result;
        if (result = super.fillMoData(cr)) {

            // Ids are narrowed to int for the lookup.
            taskUri = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.TASK, (int) taskId);
            trackUri = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.TRACKS, (int) trackId);
            fieldUri = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.FIELDS, (int) fieldId);
            mainRouteUri = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.ROUTES, (int) mainRouteId);

            // Succeeds when at least one of the task, track or field URIs is non-empty; the
            // main-route URI does not count. For example, a route with only a field URI returns
            // true.
            result = !(TextUtils.isEmpty(taskUri) && TextUtils.isEmpty(trackUri) && TextUtils.isEmpty(fieldUri));
        }
        return result;
    }

    @Override
    public boolean fillFoData(ContentResolver cr) {
        boolean result;
        if (result = super.fillFoData(cr)) {
            taskId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.TASK, taskUri);
            trackId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.TRACKS, trackUri);
            fieldId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.FIELDS, fieldUri);
            mainRouteId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.ROUTES, mainRouteUri);

            // -1 is treated as an unresolved id, so the result is true when at least one of the
            // task, track or field ids resolved; mainRouteId is ignored here.
            result = !(taskId == -1 && trackId == -1 && fieldId == -1);
        }
        return result;
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.ROUTES;
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        return UniformEntityType.ROUTE;
    }

    public Point getPointA() {
        return pointA;
    }

    public void setPointA(Point pointA) {
        this.pointA = pointA;
    }

    public Point getPointB() {
        return pointB;
    }

    public void setPointB(Point pointB) {
        this.pointB = pointB;
    }

    public LineString getRoute() {
        return route;
    }

    public void setRoute(LineString route) {
        this.route = route;
    }

    public String getPointAJson() {
        return pointAJson;
    }

    public void setPointAJson(String pointAJson) {
        this.pointAJson = pointAJson;
    }

    public String getPointBJson() {
        return pointBJson;
    }

    public void setPointBJson(String pointBJson) {
        this.pointBJson = pointBJson;
    }

    public String getRouteJson() {
        return routeJson;
    }

    public void setRouteJson(String routeJson) {
        this.routeJson = routeJson;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getTaskUri() {
        return taskUri;
    }

    public void setTaskUri(String taskUri) {
        this.taskUri = taskUri;
    }

    public Polygon getPerimeter() {
        return perimeter;
    }

    public void setPerimeter(Polygon perimeter) {
        this.perimeter = perimeter;
    }

    public double getPerimeterArea() {
        return perimeterArea;
    }

    public void setPerimeterArea(double perimeterArea) {
        this.perimeterArea = perimeterArea;
    }

    public long getTrackId() {
        return trackId;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    public long getFieldId() {
        return fieldId;
    }

    public void setFieldId(long fieldId) {
        this.fieldId = fieldId;
    }

    public double getCoverageWidth() {
        return coverageWidth;
    }

    public void setCoverageWidth(double coverageWidth) {
        this.coverageWidth = coverageWidth;
    }

    public NavPattern getPattern() {
        return pattern;
    }

    public void setPattern(NavPattern pattern) {
        this.pattern = pattern;
    }

    public String getPerimeterJson() {
        return perimeterJson;
    }

    public void setPerimeterJson(String perimeterJson) {
        this.perimeterJson = perimeterJson;
    }

    public String getTrackUri() {
        return trackUri;
    }

    public void setTrackUri(String trackUri) {
        this.trackUri = trackUri;
    }

    public String getFieldUri() {
        return fieldUri;
    }

    public void setFieldUri(String fieldUri) {
        this.fieldUri = fieldUri;
    }

    public List<RouteMapEntity> getRouteMap() {
        return routeMap;
    }

    public void setRouteMap(List<RouteMapEntity> routeMap) {
        this.routeMap = routeMap;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Builds a LatLng from the point, using Y as latitude and X as longitude; for example, x=30.5,
     * y=50.4 gives LatLng(50.4, 30.5).
     */
    public static LatLng getLatLngFromPoint(Point point) {
        return new LatLng(point.getY(), point.getX());
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public int getTemplate() {
        return template;
    }

    public void setTemplate(int template) {
        this.template = template;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public double getBoundaryOffset() {
        return boundaryOffset;
    }

    public void setBoundaryOffset(double boundaryOffset) {
        this.boundaryOffset = boundaryOffset;
    }

    public long getMainRouteId() {
        return mainRouteId;
    }

    public void setMainRouteId(long mainRouteId) {
        this.mainRouteId = mainRouteId;
    }

    public String getMainRouteUri() {
        return mainRouteUri;
    }

    public void setMainRouteUri(String mainRouteUri) {
        this.mainRouteUri = mainRouteUri;
    }

    /**
     * Sets every route-map entry's local id to -1 and does nothing on an empty list.
     */
    public void cleanRouteMapId() {
        for (int i = 0; i < routeMap.size(); i++) {
            routeMap.get(i).setFoId(-1);
        }
    }

    @Override
    public void updateFromJson(JSONObject object) throws DocumentProccessException {
        try {
            Log.d("RO_JSON", object.toString());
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
    public JSONObject diff(JSONObject object) throws DocumentProccessException {
        // Parses the incoming JSON into a throwaway entity first, so malformed input fails with
        // DocumentProccessException before the diff runs; the parsed entity is then discarded.
        new RouteEntity().updateFromJson(object);
        try {
            // The diff itself compares the incoming JSON against this entity's current state.
            return diffJson(object);
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public boolean isHandbookEntity() {
        return false;
    }

    /**
     * Inserts straight into the given SpatiaLite database using the transaction-form values, and
     * returns whatever the provider's insert returns.
     */
    public long insert(Context context, SQLiteDatabase db) {
        return lanviLinDBProvider.insert(db, lanviLinDBMetadata.getInstance(context).getTableContent(TABLES.ROUTES), CommonTable.ID_COLUMN.getName(), getContentValuesTrans());
    }

    /**
     * Expects the document to be a RouteEntity; the cast throws ClassCastException for any other
     * SyncDocument.
     */
    public static RouteEntity syncFromDocument(ContentResolver contentResolver, SyncDocument document, DocumentSyncDao.DocumentSyncEntry documentSyncEntry) {
        RouteEntity routeEntity = (RouteEntity) document;

        // Turns the document's URIs into local ids before saving, so the stored row carries local
        // links.
        routeEntity.fillFoData(contentResolver);

        // Looks up an existing row with the same URI through the routes-package entity; if one is
        // found, its local id is adopted by this entity.
        com.alvorix.lanvilin.db.entity.routes.RouteEntity entityFromDB = DBHelper.ROUTE_DB_HELPER.getEntity(contentResolver, routeEntity.getUri());
        if (entityFromDB != null) {
            routeEntity.setFoId(entityFromDB.getFoId());
        }

        Log.d(RouteEntity.class.getSimpleName(), documentSyncEntry.getStatus().name());

        // A DELETED change sets status 1 before the save; otherwise the two branches are the same.
        // In both, the row is saved or updated by URI and the returned id becomes the local id.
        if (documentSyncEntry.getStatus() == DocumentChange.Status.DELETED) {
            routeEntity.setStatus(1);
            int routeID = SynchronizeDBHelper.saveOrUpdateEntityByUri(contentResolver, TABLES.ROUTES, routeEntity);
            routeEntity.setFoId(routeID);
        } else {
            int routeID = SynchronizeDBHelper.saveOrUpdateEntityByUri(contentResolver, TABLES.ROUTES, routeEntity);
            routeEntity.setFoId(routeID);
        }
        return routeEntity;
    }

    @Override
    public String getSyncCase() {
        return TYPE;
    }
}
