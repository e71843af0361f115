/*
 * Holds one guidance route: its A and B points, route line, perimeter, pattern settings and links
 * to a task, track, field and main route. Records enter from a database Cursor, from navigation
 * configuration objects, or from synced JSON through updateFromJson and syncFromDocument. They
 * leave as ContentValues through addContentValues or as JSON through toJson. Each geometry lives
 * either as a JTS object or as a JSON string, and the column type read or the field that is set
 * decides which form is used. fillMoData and fillFoData convert between local row ids and sync
 * URIs, and routeMap holds per-pass entries read by getBaseRoute and resetInnerRoutes.
 */
package com.alvorix.lanvilin.db.entity.routes;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.lanvilin.gps_guidance.nav.NavBoundsConfiguration;
import com.lanvilin.gps_guidance.nav.NavPattern;
import com.lanvilin.gps_guidance.nav.NavRouteConfiguration;
import com.lanvilin.passbuilder.pass_builder.PassType;
import com.google.android.gms.maps.model.LatLng;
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
import java.util.Iterator;
import java.util.List;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

/**
 * Persisted in the routes table and exchanged as a sync document of type "ROUTE"; the base class
 * supplies the shared uri, foId and status handling.
 */
public class RouteEntity extends SynchronizableEntity implements SyncDocumentWithCase, TransactionUpdateEntity {

    private String name;
    /**
     * Local row ids (taskId, trackId, fieldId, mainRouteId) are kept out of JSON; the matching Uri
     * fields carry the links across sync and are converted by fillMoData and fillFoData.
     */
    @JsonIgnore
    private long taskId;
    @JsonParam(name = "task")
    private String taskUri;
    /**
     * Text forms of the geometries; they are serialized to JSON, while the JTS objects below are
     * not. When non-empty, they take precedence over the JTS objects in addContentValues.
     */
    private String pointAJson;
    private String pointBJson;
    private String routeJson;
    @JsonIgnore
    private Point pointA;
    @JsonIgnore
    private Point pointB;
    @JsonIgnore
    private LineString route;
    private String perimeterJson;
    @JsonIgnore
    private Polygon perimeter;
    private double perimeterArea;
    @JsonIgnore
    private long trackId;
    @JsonParam(name = "track")
    private String trackUri;
    @JsonIgnore
    private long fieldId;
    @JsonParam(name = "field")
    private String fieldUri;
    @JsonIgnore
    private Polygon fieldGeometry;
    @JsonParam(name = "mainRoute")
    private String mainRouteUri;
    private double coverageWidth;
    private NavPattern pattern;
    private NavPattern innerPattern;
    @JsonIgnore
    private List<RouteMapEntity> routeMap = new ArrayList<>();
    @JsonParam(name = "uploadTime")
    private long uploadTime;
    /**
     * Stored as ints; both the cursor constructor and addContentValues turn -1 into 0, and
     * isFavorite is true only for 1.
     */
    private int favorite = 0;
    private int template = 0;
    private long amount;
    private double boundaryOffset;
    @JsonParam(name = "routeSource")
    private String sourceType = RouteSourceType.ORIGINAL.name();
    @JsonIgnore
    private long mainRouteId;

    /**
     * Neither tram line field is written by addContentValues or serialized, so both exist only in
     * memory; -1 is the unset default.
     */
    @JsonIgnore
    private int tramLineId = -1;
    @JsonIgnore
    private String tramLineName = "";

    @JsonIgnore
    public static final int CONTINUE_TRAM_LINE_FAKE_ID = 0;

    /**
     * A column name the cursor constructor reads, but addContentValues never writes it, so its
     * value must come from whatever query produced the cursor.
     */
    public static final String TRACK_NAME_COLUMN = "track_name";
    @JsonIgnore
    private String trackName;

    public static final String TYPE = "ROUTE";

    @JsonIgnore
    private String routeThumbnailImage;
    @JsonIgnore
    private String routeThumbnailUrl;

    /**
     * A column name read alongside the attachment image URL in the cursor constructor; neither is
     * written back by addContentValues.
     */
    public static final String IMAGE_NAME = "image_name";

    /**
     * Turns a WKB ParseException into a null entity, so callers building lists from a cursor must
     * expect null entries instead of an exception.
     */
    public static SimpleDBHelper.EntityCreator<RouteEntity> ENTITY_CREATOR = new SimpleDBHelper.EntityCreator<RouteEntity>() {
        @Override
        public RouteEntity makeEntity(Cursor cursor) {
            try {
                return new RouteEntity(cursor);
            } catch (ParseException e) {
                return null;
            }
        }
    };

    public RouteEntity() {
        super();
    }

    /**
     * A is the route's first vertex and B its last; for a one-point route they are the same point.
     * The JSON fields stay null, so addContentValues writes WKB for these.
     */
    public RouteEntity(NavRouteConfiguration navRoute) {
        this.route = navRoute.baseRoute;
        this.pointA = route.getPointN(0);
        this.pointB = route.getPointN(route.getNumPoints() - 1);
        this.coverageWidth = navRoute.coverageWidth;
        this.pattern = navRoute.pattern;
    }

    /**
     * Adds the bounds' perimeter polygon and area on top of the route-only constructor.
     */
    public RouteEntity(NavRouteConfiguration navRoute, NavBoundsConfiguration bounds) {
        this(navRoute);
        this.perimeter = bounds.perimeter;
        this.perimeterArea = bounds.area;
    }

    /**
     * Copies route geometry and settings. Geometry objects are shared with the source, not cloned,
     * so mutating one affects both. Task, track, routeMap, tram line, thumbnail and field geometry
     * fields are not copied.
     */
    public RouteEntity(RouteEntity route) {
        this.name = route.getName();

        this.route = route.getRoute();
        this.routeJson = route.getRouteJson();

        this.pointA = route.getPointA();
        this.pointAJson = route.getPointAJson();

        this.pointB = route.getPointB();
        this.pointBJson = route.getPointBJson();

        this.coverageWidth = route.getCoverageWidth();
        this.pattern = route.getPattern();
        this.innerPattern = route.getInnerPattern();

        this.fieldId = route.getFieldId();
        this.fieldUri = route.getFieldUri();

        this.perimeter = route.getPerimeter();
        this.perimeterArea = route.getPerimeterArea();

        this.mainRouteId = route.getMainRouteId();
        this.mainRouteUri = route.getMainRouteUri();

        this.amount = route.getAmount();
        this.boundaryOffset = route.getBoundaryOffset();
        this.favorite = route.getFavorite();
        this.template = route.getTemplate();
        this.sourceType = route.getSourceType();

        this.uploadTime = route.getUploadTime();
    }

    /**
     * Runs the base constructor first. On a null or closed cursor it returns with only defaults
     * set. A ParseException from WKB decoding propagates to the caller; ENTITY_CREATOR turns it
     * into null.
     */
    public RouteEntity(Cursor cursor) throws ParseException {
        super(cursor);

        if (cursor == null || cursor.isClosed()) {
            return;
        }

        this.taskId = getLongByName(cursor, lanviLinDBMetadata.ROUTES_TABLE.TASK_ID.getName());
        this.perimeterArea = getDoubleByName(cursor, lanviLinDBMetadata.ROUTES_TABLE.PERIMETER_AREA.getName());
        this.trackId = getLongByName(cursor, lanviLinDBMetadata.ROUTES_TABLE.TRACK_ID.getName());
        this.fieldId = getLongByName(cursor, lanviLinDBMetadata.ROUTES_TABLE.FIELD_ID.getName());

        this.coverageWidth = getDoubleByName(cursor, lanviLinDBMetadata.ROUTES_TABLE.COVERAGE_WIDTH.getName());
        this.pattern = NavPattern.safeValueOf(getStringByName(cursor, lanviLinDBMetadata.ROUTES_TABLE.PATTERN.getName()));
        this.innerPattern = NavPattern.safeValueOf(getStringByName(cursor, lanviLinDBMetadata.ROUTES_TABLE.INNER_PATTERN.getName()));

        // A blob column holds WKB and is decoded into the JTS field; any other type is kept as the
        // JSON string. Which one arrives depends on the geometry format the query requested.
        if (isColumnBlob(cursor, lanviLinDBMetadata.ROUTES_TABLE.POINT_A.getName())) {
            this.pointA = (Point) SpatialUtils.fromWKB(getBlobByName(cursor, lanviLinDBMetadata.ROUTES_TABLE.POINT_A.getName()));
        } else {
            this.pointAJson = getStringByName(cursor, lanviLinDBMetadata.ROUTES_TABLE.POINT_A.getName());
        }
        if (isColumnBlob(cursor, lanviLinDBMetadata.ROUTES_TABLE.POINT_B.getName())) {
            this.pointB = (Point) SpatialUtils.fromWKB(getBlobByName(cursor, lanviLinDBMetadata.ROUTES_TABLE.POINT_B.getName()));
        } else {
            this.pointBJson = getStringByName(cursor, lanviLinDBMetadata.ROUTES_TABLE.POINT_B.getName());
        }
        if (isColumnBlob(cursor, lanviLinDBMetadata.ROUTES_TABLE.ROUTE.getName())) {
            this.route = (LineString) SpatialUtils.fromWKB(getBlobByName(cursor, lanviLinDBMetadata.ROUTES_TABLE.ROUTE.getName()));
        } else {
            this.routeJson = getStringByName(cursor, lanviLinDBMetadata.ROUTES_TABLE.ROUTE.getName());
        }
        if (isColumnBlob(cursor, lanviLinDBMetadata.ROUTES_TABLE.PERIMETER.getName())) {
            this.perimeter = (Polygon) SpatialUtils.fromWKB(getBlobByName(cursor, lanviLinDBMetadata.ROUTES_TABLE.PERIMETER.getName()));
        } else {
            this.perimeterJson = getStringByName(cursor, lanviLinDBMetadata.ROUTES_TABLE.PERIMETER.getName());
        }
        this.mainRouteId = getLongByName(cursor, lanviLinDBMetadata.ROUTES_TABLE.MAIN_ROUTE_ID.getName());
        this.amount = getLongByName(cursor, lanviLinDBMetadata.ROUTES_TABLE.AMOUNT.getName());
        this.boundaryOffset = getDoubleByName(cursor, lanviLinDBMetadata.ROUTES_TABLE.BOUNDARY_OFFSET.getName());
        // Each flag column is read twice, and -1 maps to 0: -1 gives 0, while 1 stays 1.
        this.favorite = getIntByName(cursor, lanviLinDBMetadata.ROUTES_TABLE.FAVORITE.getName()) == -1 ? 0 : getIntByName(cursor, lanviLinDBMetadata.ROUTES_TABLE.FAVORITE.getName());
        this.template = getIntByName(cursor, lanviLinDBMetadata.ROUTES_TABLE.TEMPLATE.getName()) == -1 ? 0 : getIntByName(cursor, lanviLinDBMetadata.ROUTES_TABLE.TEMPLATE.getName());
        // The name uses the fields table's name column constant, matching the key addContentValues
        // writes it under.
        this.name = getStringByName(cursor, lanviLinDBMetadata.FIELDS_TABLE.NAME.getName());
        this.trackName = getStringByName(cursor,TRACK_NAME_COLUMN);
        this.sourceType = getStringByName(cursor, lanviLinDBMetadata.ROUTES_TABLE.SOURCE_TYPE.getName());
        this.uploadTime = getLongByName(cursor, lanviLinDBMetadata.ROUTES_TABLE.UPLOAD_TIME.getName());

        this.routeThumbnailImage = getStringByName(cursor, IMAGE_NAME);
        this.routeThumbnailUrl = getStringByName(cursor, lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.IMAGE_URL.getName());
    }

    /**
     * Writes every route column except the track name and thumbnails. For each geometry it first
     * puts WKB if the JTS object is set, else the JSON string. The later blocks then overwrite the
     * same column with any non-empty JSON, so JSON wins when both forms exist.
     */
    protected void addContentValues(ContentValues cv) {
        cv.put(lanviLinDBMetadata.ROUTES_TABLE.TASK_ID.getName(), taskId);
        cv.put(lanviLinDBMetadata.ROUTES_TABLE.PERIMETER_AREA.getName(), perimeterArea);
        cv.put(lanviLinDBMetadata.ROUTES_TABLE.TRACK_ID.getName(), trackId);
        cv.put(lanviLinDBMetadata.FIELDS_TABLE.NAME.getName(), name);
        cv.put(lanviLinDBMetadata.ROUTES_TABLE.FIELD_ID.getName(), fieldId);

        cv.put(lanviLinDBMetadata.ROUTES_TABLE.COVERAGE_WIDTH.getName(), coverageWidth);
        cv.put(lanviLinDBMetadata.ROUTES_TABLE.PATTERN.getName(), pattern == null ? null : pattern.name());
        cv.put(lanviLinDBMetadata.ROUTES_TABLE.INNER_PATTERN.getName(), innerPattern == null ? null : innerPattern.name());

        if (pointA == null) {
            cv.put(lanviLinDBMetadata.ROUTES_TABLE.POINT_A.getName(), pointAJson);
        } else {
            cv.put(lanviLinDBMetadata.ROUTES_TABLE.POINT_A.getName(), SpatialUtils.toWKB(pointA));
        }
        if (pointB == null) {
            cv.put(lanviLinDBMetadata.ROUTES_TABLE.POINT_B.getName(), pointBJson);
        } else {
            cv.put(lanviLinDBMetadata.ROUTES_TABLE.POINT_B.getName(), SpatialUtils.toWKB(pointB));
        }
        if (route == null) {
            cv.put(lanviLinDBMetadata.ROUTES_TABLE.ROUTE.getName(), routeJson);
        } else {
            cv.put(lanviLinDBMetadata.ROUTES_TABLE.ROUTE.getName(), SpatialUtils.toWKB(route));
        }
        if (perimeter == null) {
            cv.put(lanviLinDBMetadata.ROUTES_TABLE.PERIMETER.getName(), perimeterJson);
        } else {
            cv.put(lanviLinDBMetadata.ROUTES_TABLE.PERIMETER.getName(), SpatialUtils.toWKB(perimeter));
        }
        // The JSON is rewritten so a double colon after "EPSG" becomes a single one, and the
        // GeoJSON format marker is added to the same ContentValues. The marker is added once for
        // each non-empty JSON geometry.
        if (routeJson != null && !routeJson.isEmpty()) {
            cv.put(lanviLinDBMetadata.ROUTES_TABLE.ROUTE.getName(), routeJson.replace("EPSG::", "EPSG:"));
            lanviLinDBProvider.GeomFormat.GEO_JSON.toContentValues(cv);
        }
        if (pointAJson != null && !pointAJson.isEmpty()) {
            cv.put(lanviLinDBMetadata.ROUTES_TABLE.POINT_A.getName(), pointAJson.replace("EPSG::", "EPSG:"));
            lanviLinDBProvider.GeomFormat.GEO_JSON.toContentValues(cv);
        }
        if (pointBJson != null && !pointBJson.isEmpty()) {
            cv.put(lanviLinDBMetadata.ROUTES_TABLE.POINT_B.getName(), pointBJson.replace("EPSG::", "EPSG:"));
            lanviLinDBProvider.GeomFormat.GEO_JSON.toContentValues(cv);
        }
        if (perimeterJson != null && !perimeterJson.isEmpty()) {
            cv.put(lanviLinDBMetadata.ROUTES_TABLE.PERIMETER.getName(), perimeterJson.replace("EPSG::", "EPSG:"));
            lanviLinDBProvider.GeomFormat.GEO_JSON.toContentValues(cv);
        }

        // Maps -1 to 0, matching the cursor constructor, so a stored flag is never -1.
        cv.put(lanviLinDBMetadata.ROUTES_TABLE.FAVORITE.getName(), favorite == -1 ? 0 : favorite);
        cv.put(lanviLinDBMetadata.ROUTES_TABLE.TEMPLATE.getName(), template == -1 ? 0 : template);
        cv.put(lanviLinDBMetadata.ROUTES_TABLE.BOUNDARY_OFFSET.getName(), boundaryOffset);
        cv.put(lanviLinDBMetadata.ROUTES_TABLE.AMOUNT.getName(), amount);
        cv.put(lanviLinDBMetadata.ROUTES_TABLE.SOURCE_TYPE.getName(), sourceType);
        cv.put(lanviLinDBMetadata.ROUTES_TABLE.MAIN_ROUTE_ID.getName(), mainRouteId);
        cv.put(lanviLinDBMetadata.ROUTES_TABLE.UPLOAD_TIME.getName(), uploadTime);
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    /**
     * Appends the route columns to the base class's transactional values.
     */
    @Override
    public ContentValues getContentValuesTrans() {
        ContentValues cv = super.getContentValuesTrans();
        addContentValues(cv);
        return cv;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = super.getContentValues();
        addContentValues(cv);
        return cv;
    }

    /**
     * Returns only the base values, without addContentValues, so an update through this path
     * leaves every route column untouched.
     */
    @Override
    public ContentValues getUpdateContentValuesTransaction() {
        return super.getContentValuesTrans();
    }

    /**
     * Runs only if the base step succeeds, then looks up sync URIs for the four linked ids.
     * Success needs a task, track or field URI; a missing main route URI alone does not fail it.
     */
    @Override
    public boolean fillMoData(ContentResolver cr) {
        boolean result = false;
        if (super.fillMoData(cr)) {
            taskUri = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.TASK, (int) taskId);
            trackUri = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.TRACKS, (int) trackId);
            fieldUri = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.FIELDS, (int) fieldId);
            mainRouteUri = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.ROUTES, (int) mainRouteId);
            result = !TextUtils.isEmpty(taskUri) || !TextUtils.isEmpty(trackUri) || !TextUtils.isEmpty(fieldUri);
        }
        return result;
    }

    /**
     * Reverse of fillMoData: it resolves local ids from the URIs. The result is true if any of the
     * task, track or field ids is not -1; mainRouteId is set but not counted.
     */
    @Override
    public boolean fillFoData(ContentResolver cr) {
        boolean result = false;
        if (super.fillFoData(cr)) {
            taskId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.TASK, taskUri);
            trackId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.TRACKS, trackUri);
            fieldId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.FIELDS, fieldUri);
            mainRouteId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.ROUTES, mainRouteUri);
            result = taskId != -1 || trackId != -1 || fieldId != -1;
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

    /**
     * Returns the stored route when present. Otherwise it picks, among INNER passes only, the one
     * with the smallest absolute pass index, and ties go to the later entry because only a
     * strictly greater distance is skipped. For example, indices 2, -1 and 1 select 2, then -1,
     * then 1, so the pass with index 1 wins. The result is null when no INNER pass exists.
     */
    public LineString getBaseRoute() {
        if (route != null) {
            return route;
        }
        RouteMapEntity mainRoute = null;
        Integer minDist = null;
        for (RouteMapEntity m : routeMap) {
            if (m.getPassType() != PassType.INNER.ordinal()) {
                continue;
            }
            int absDist = Math.abs(m.getPassIndex());
            if (minDist == null) {
                minDist = absDist;
            }
            if (absDist > minDist) {
                continue;
            }
            minDist = absDist;
            mainRoute = m;
        }
        return mainRoute != null ? mainRoute.getRoute(): null;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public NavPattern getInnerPattern() {
        return innerPattern;
    }

    public void setInnerPattern(NavPattern innerPattern) {
        this.innerPattern = innerPattern;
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

    /**
     * Passes the point's y as latitude and x as longitude, the argument order LatLng expects; a
     * null point gives null.
     */
    public static LatLng getLatLngFromPoint(Point point) {
        if (point == null) {
            return null;
        }
        return new LatLng(point.getY(), point.getX());
    }

    public int getFavorite() {
        return favorite;
    }

    public boolean isFavorite() {
        return favorite == 1;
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
     * Sets each pass's local id to -1, the value fillFoData treats as unresolved.
     */
    public void cleanRouteMapId() {
        for (int i = 0 ; i < routeMap.size() ; i++ ) {
            routeMap.get(i).setFoId(-1);
        }
    }

    @Override
    public boolean isHandbookEntity() {
        return false;
    }

    /**
     * The sync case and the document type are the same "ROUTE" constant.
     */
    @Override
    public String getSyncCase() {
        return TYPE;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    /**
     * Logs the incoming JSON, then fills fields through the inherited settingFromJson. Any
     * exception there is wrapped in DocumentProccessException.
     */
    @Override
    public void updateFromJson(JSONObject object) throws DocumentProccessException {
        try {
            Log.d("RO_JSON", object.toString());
            settingFromJson(object);
        } catch (Exception e) {
            throw new DocumentProccessException(e);
        }
    }

    /**
     * Serializes twice, once for the log line and once for the returned object.
     */
    @Override
    public JSONObject toJson() throws DocumentProccessException {
        try {
            Log.d("RO_JSON", toJSON().toString());
            return toJSON();
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    /**
     * Parsing other into a temporary entity first makes malformed input fail with
     * DocumentProccessException. The returned diff compares this entity's JSON against other.
     */
    @Override
    public JSONObject diff(JSONObject other) throws DocumentProccessException {
        RouteEntity ro = new RouteEntity();
        ro.updateFromJson(other);
        try {
            return diffJson(other, true);
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    /**
     * Uses the transactional values, so the full set of route columns is inserted into the routes
     * table on the given database; the provider's return value is passed through.
     */
    public long insert(Context application, SQLiteDatabase database) {
        ContentValues cv = getContentValuesTrans();
        Log.d("ROUTES", cv.toString());
        return lanviLinDBProvider.insert(database, lanviLinDBMetadata.getInstance(application).getTableContent(TABLES.ROUTES), CommonTable.ID_COLUMN.getName(), cv);
    }

    /**
     * Removes INNER passes through the iterator, since removing inside a for-each loop would throw
     * ConcurrentModificationException. The method is synchronized on this instance.
     */
    public synchronized void resetInnerRoutes() {
        for (Iterator<RouteMapEntity> i = routeMap.iterator(); i.hasNext(); ) {
            RouteMapEntity m = i.next();
            if (m.getPassType() == PassType.INNER.ordinal()) {
                i.remove();
            }
        }
    }

    /**
     * The document must be a RouteEntity, or the cast throws. Local ids are resolved first, and
     * then the existing row is loaded by URI in GeoJSON form so its geometry arrives as JSON
     * strings. Copying the local foId makes the save an update of that row.
     */
    public static RouteEntity syncFromDocument(ContentResolver cr, SyncDocument document, DocumentSyncDao.DocumentSyncEntry sde) {
        RouteEntity ro = (RouteEntity) document;
        ro.fillFoData(cr);
        RouteEntity localRO = DBHelper.ROUTE_DB_HELPER.getEntity(cr, lanviLinDBProvider.GeomFormat.GEO_JSON, ro.getUri());
        if (localRO != null) {
            ro.setFoId(localRO.getFoId());
            // An incoming document without a perimeter keeps the local perimeter JSON, and an
            // upload time of 0 keeps the local time. Other fields take the incoming values.
            if (ro.perimeterJson == null) {
                ro.perimeterJson = localRO.perimeterJson;
            }
            if (ro.uploadTime == 0) {
                ro.uploadTime = localRO.uploadTime;
            }
        }
        // A deleted document is still saved, with status set to 1, rather than removed; both
        // branches store the returned id as foId.
        if (sde.getStatus() == DocumentChange.Status.DELETED) {
            ro.setStatus(1);
            ro.setFoId(SynchronizeDBHelper.saveOrUpdateEntityByUri(cr, TABLES.ROUTES, ro));
        } else {
            ro.setFoId(SynchronizeDBHelper.saveOrUpdateEntityByUri(cr, TABLES.ROUTES, ro));
        }
        return ro;
    }

    public String getTrackName() {
        return trackName;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public int getTramLineId() {
        return tramLineId;
    }

    public void setTramLineId(int tramLineId) {
        this.tramLineId = tramLineId;
    }

    public void setTramLineName(String tramLineName) {
        this.tramLineName = tramLineName;
    }

    public String getTramLineName() {
        return tramLineName;
    }

    public Polygon getFieldGeometry() {
        return fieldGeometry;
    }

    public void setFieldGeometry(Polygon fieldGeometry) {
        this.fieldGeometry = fieldGeometry;
    }

    /**
     * Produces text such as "12; North - field = 3 - track = 4" from foId, name, field id and
     * track id.
     */
    @Override
    public String toString() {
        return getFoId() + "; " + getName() + " - field = "+ getFieldId()+" - track = "+ getTrackId();
    }

    public String getRouteThumbnailImage() {
        return routeThumbnailImage;
    }

    public String getRouteThumbnailUrl() {
        return routeThumbnailUrl;
    }

    public void setRouteThumbnailImage(String routeThumbnailImage) {
        this.routeThumbnailImage = routeThumbnailImage;
    }

    public void setRouteThumbnailUrl(String routeThumbnailUrl) {
        this.routeThumbnailUrl = routeThumbnailUrl;
    }
}
