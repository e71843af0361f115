/*
 * Keeps a recorded GPS track and its links in the local database while recording, then finishes it
 * with an ordered chain of save and sync stages. setTrackParamsIds inserts the working track row,
 * stamps any registered route, starts loading or creating the task in the background and stores
 * headland links. Route registration keeps temporary route maps in step through
 * TempRouteRepository. saveFinalTrack saves the task, route, track and an auto-created field, then
 * queues records to DocumentSync, updates task progress and writes preview images. The track,
 * route, task helper and cojailTaskId are shared across these calls, and getTask, getTaskType and
 * saveFinalTrack all fail until setTrackParamsIds has run.
 */
package com.lanvilin.gps_guidance.recorder.saver;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import com.lanvilin.datastore.SelriVelSpatiaDatabase;
import com.lanvilin.datastore.model.track.TramLine;
import com.lanvilin.gps_guidance.data.mapper.TramLineMapperKt;
import com.lanvilin.gps_guidance.data_mediators.DataHub;
import com.lanvilin.gps_guidance.data_mediators.TrackParametersDataReceiver;
import com.lanvilin.gps_guidance.data_mediators.TrackParametersEventType;
import com.lanvilin.gps_guidance.data_mediators.TrackUTurnParametersEvent;
import com.lanvilin.gps_guidance.domain.entity.LogTrackParamsEntity;
import com.lanvilin.gps_guidance.domain.repository.AppBoyHelperRepository;
import com.lanvilin.gps_guidance.nav.route_map_manager.PatternMapper;
import com.lanvilin.gps_guidance.nav.route_map_manager.RouteMapParameters;
import com.lanvilin.gps_guidance.recorder.TrackRecorderLogger;
import com.lanvilin.gps_guidance.ui.viewmodel.cojail.CojailSender;
import com.lanvilin.gps_guidance.ui.viewmodel.cojail.FieldIntentAction;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.alvorix.lanvilin.db.entity.attachment.DocumentAttachmentEntity;
import com.alvorix.lanvilin.db.entity.attachment.FileNamesPrefix;
import com.alvorix.lanvilin.db.entity.field_head_lands.TrackHeadlandEntity;
import com.alvorix.lanvilin.db.entity.property.EntityType;
import com.alvorix.lanvilin.db.entity.property.EntityTypeCode;
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper;
import com.alvorix.lanvilin.db.entity.routes.RouteEntity;
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity;
import com.alvorix.lanvilin.db.entity.routes.RouteSourceType;
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity;
import com.alvorix.lanvilin.db.entity.tasks.machinery.TaskMachineryEntity;
import com.alvorix.lanvilin.db.entity.tasks.operation.ProgressDBHelper;
import com.alvorix.lanvilin.db.entity.track.TrackSegment;
import com.alvorix.lanvilin.db.entity.vehicle.RbVehicleEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.FieldDBHelper;
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider;
import com.alvorix.lanvilin.db.helper.entities.HandbookOperationDBHelper;
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper;
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper;
import com.alvorix.lanvilin.db.helper.entities.VehicleDBHelper;
import com.alvorix.lanvilin.db.helper.entities.WorkerDBHelper;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.enums.FieldOperationType;
import com.alvorix.lanvilin.enums.TaskStatus;
import com.alvorix.lanvilin.fragments.attache.SaveFileHelper;
import com.alvorix.lanvilin.geometry_preview.GeometryToBitmapConverter;
import com.alvorix.lanvilin.geometry_preview.PolygonToBitmapConverter;
import com.alvorix.lanvilin.location.LocationProvider;
import com.alvorix.lanvilin.objects.response.HandbookOperationEntity;
import com.alvorix.lanvilin.objects.response.OrganizationEntity;
import com.alvorix.lanvilin.objects.response.WorkerEntity;
import com.alvorix.lanvilin.synchronize.SyncTracks;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentAttachmentSyncWorker;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Polygon;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

import mobi.lanvilin.sync.data.TramLineSync;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.koin.java.KoinJavaComponent;

public class TrackSaver {

    /**
     * Tag passed to CrashlyticsUtils.logError for failed temp-route, task and final-save
     * operations.
     */
    private static final String LOGTAG = TrackSaver.class.getSimpleName();

    private final Context context;

    /**
     * A foId of -1 means no row has been inserted yet; saveTempTrack and deleteTrack both branch
     * on that value.
     */
    private final TrackEntity track;

    /**
     * Persists the registered route during saveTaskCompletable in saveFinalTrack.
     */
    private TrackRouteSaver trackRouteSaver;

    /**
     * Optional; every route method here returns early or skips its route step while this is null.
     */
    private RouteEntity route;

    private final List<Integer> trackSegmentsId = new ArrayList<>();

    private final List<Integer> trackStopsId = new ArrayList<>();

    /**
     * Null until the load-or-create Single succeeds and setTaskHelper stores it; getTaskHelper
     * returns it directly once set.
     */
    private TaskDBHelper.TaskInsertUpdateHelper taskHelper;


    private final TempRouteRepository routeRepository;
    private final CompositeDisposable saveTempTrackDisposable = new CompositeDisposable();
    private CompositeDisposable clearTempRouteMapDisposable;
    /**
     * Created anew in registerRouteEntity for each newly registered route; the temp route saves
     * add their subscriptions to it so removeTempRoute can cancel them, and removeTempRoute does
     * nothing while it is null.
     */
    private CompositeDisposable saveTempRouteDisposable;
    /**
     * Subscription of the task load started in loadOrCreateTask; removeAll disposes it to drop a
     * pending result.
     */
    private Disposable loadOrCreateTaskDisposable;
    /**
     * Stays null until setTrackParamsIds runs, which is how getTaskHelper detects that the task
     * parameters were never given.
     */
    private Single<TaskDBHelper.TaskInsertUpdateHelper> taskHelperSingle;
    private final TrackRecorderLogger trackRecorderLogger;
    /**
     * Taken from a loaded existing task and sent with TRACK_START, TRACK_SAVE and TRACK_DELETE
     * updates; cleared after the final track save, and copied into the helper's static field
     * before a new task is saved.
     */
    private String cojailTaskId = null;
    /**
     * Receives the CREATE, UPDATE and DELETE events for the track's U-turn parameters.
     */
    private final TrackParametersDataReceiver trackParametersDataReceiver = DataHub.INSTANCE;

    public TrackSaver(Context context, TrackEntity track) {
        // With no logger, saveLogs skips writing log attachments but still starts the attachment
        // sync.
        this(context, track, null);
    }

    public TrackSaver(Context context, TrackEntity track, TrackRecorderLogger trackRecorderLogger) {
        this.context = context;
        this.track = track;
        // Stamps the GPS source from the stored "wifi_device_id" preference, or "__" when it is
        // not set; setTrackParamsIds stamps it again.
        this.track.setGpsSourceDevice(lanviLinSettings.getPref("wifi_device_id", "__"));
        this.trackRecorderLogger = trackRecorderLogger;
        routeRepository = new TempRouteRepository(context);
        trackRouteSaver = new TrackRouteSaver(context);
    }

    /**
     * Deferred: the lookup runs only on subscription and reads route.getFoId() at that moment, so
     * route must be set by then. Only route maps with status 101 are deleted; requireNonNull turns
     * a null list into an error of the returned Completable.
     */
    private Completable clearTempRouteMaps(Context context) {
        return Completable.fromAction(() -> {
            for (RouteMapEntity routeMapEntity : Objects.requireNonNull(
                    DBHelper.ROUTE_MAP_DB_HELPER.getRouteMapList(context.getContentResolver(), route.getFoId()))) {
                if (routeMapEntity.getStatus() == 101) {
                    DBHelper.ROUTE_MAP_DB_HELPER.delete(context.getContentResolver(), routeMapEntity);
                }
            }
        });
    }

    /**
     * Order matters: the track ids are filled first, then the track row is inserted so its foId
     * exists for the headland rows, then the route is stamped and re-saved, and then the task is
     * loaded or created asynchronously. The vehicle and implement ids are narrowed to int.
     */
    public void setTrackParamsIds(long taskId, long operationId,
                                  long fieldId, long mainVehicleId,
                                  long implementId, List<Integer> headlandIds, String headlandType, int fieldMapLayerId) {

        track.setTaskId(taskId);
        track.setFieldId(fieldId);
        int mainVehiclefoId = (int) mainVehicleId;
        track.setVehicleId(mainVehiclefoId);
        track.setImplementId((int) implementId);
        String wifiDeviceId = lanviLinSettings.getPref("wifi_device_id", "__");
        track.setGpsSourceDevice(wifiDeviceId);
        // The worker id is set only when a worker record exists for the current user; otherwise
        // the track keeps its previous worker id.
        WorkerEntity workerEntity = WorkerDBHelper.getSelfWorker(context.getContentResolver(), UserDBHelper.getCurrentUserId(context.getContentResolver()));

        if (workerEntity != null) {
            track.setWorkerId(workerEntity.getFoId());
        }

        // Returns the existing foId without inserting when the track was already saved, so
        // repeated calls do not create a second row.
        int trackFoId = saveTempTrack();

        // A route registered before the parameters were known gets the task and field ids here and
        // is saved again.
        if (route != null) {
            route.setTaskId(taskId);
            route.setFieldId(fieldId);
            saveTempRoute();
        }

        // Returns before the task exists; setTaskHelper later copies the final task and operation
        // ids onto the track.
        loadOrCreateTask(taskId, operationId, fieldId, mainVehicleId, implementId, fieldMapLayerId);

        if (headlandIds != null) {
            saveTrackFieldHeadlandTemp(trackFoId, headlandIds, headlandType);
        }
    }

    /**
     * Inserts one headland row with status 102 per id, all tied to trackID and the given type;
     * duplicate ids give duplicate rows and an empty list inserts nothing.
     */
    private void saveTrackFieldHeadlandTemp(int trackID, List<Integer> list, String headlandType) {
        for (Integer value : list) {
            TrackHeadlandEntity trackHeadlandEntity = new TrackHeadlandEntity();
            trackHeadlandEntity.setStatus(102);
            trackHeadlandEntity.setTrackId(trackID);
            trackHeadlandEntity.setHeadlandId(value);
            trackHeadlandEntity.setHeadlandId(value);
            trackHeadlandEntity.setTrackHeadLandType(headlandType);
            DBHelper.TRACK_HEAD_LENDS_DB_HELPER.insert(context.getContentResolver(), trackHeadlandEntity);
        }
    }

    /**
     * Reloads the headland rows for the track, fills their data from the resolver, sets status 0
     * and queues each for sync before updating the local row; an offer failure throws and leaves
     * the remaining rows unchanged.
     */
    private void saveTrackFieldHeadlandFinal(int trackFoId) throws DocumentProccessException {
        List<TrackHeadlandEntity> headlandEntities = DBHelper.TRACK_HEAD_LENDS_DB_HELPER.getTrackHeadLandByTrackId(context.getContentResolver(), trackFoId);

        for (TrackHeadlandEntity headlandEntity : headlandEntities) {
            headlandEntity.fillMoData(context.getContentResolver());
            headlandEntity.setStatus(0);
            DocumentSync.INSTANCE.offer(DocumentChange.creation(headlandEntity));
            DBHelper.TRACK_HEAD_LENDS_DB_HELPER.update(context.getContentResolver(), headlandEntity);
        }
    }


    public Single<TaskEntity> getTask() {
        // Fails with IllegalStateException when setTrackParamsIds was never called, through
        // getTaskHelper.
        return getTaskHelper().map(TaskDBHelper.TaskInsertUpdateHelper::getTask);
    }


    public Single<EntityType> getTaskType() {
        return getTaskHelper().map(TaskDBHelper.TaskInsertUpdateHelper::getOperationType);
    }


    /**
     * Reloads the track by foId in GeoJSON form; a load exception is only logged and leaves the
     * result null, in which case nothing is synced and null is returned. Otherwise it copies the
     * area from the source entity, queues the track, updates the row, then syncs its route and
     * segments, writes the previews and attaches the matrix file.
     */
    public static TrackEntity syncTrack(Context context, TrackEntity trackEntitySrc, String matrixpath) throws DocumentProccessException {

        TrackEntity trackEntityDst = null;
        try {
            trackEntityDst = DBHelper.TRACK_DB_HELPER.getEntity(
                    context.getContentResolver(), lanviLinDBProvider.GeomFormat.GEO_JSON, trackEntitySrc.getFoId());

        } catch (Exception e) {
            Log.v("saveFinalTrack", "SAVE TRACK:  ---- " + e.getMessage());
        }

        Log.v("saveFinalTrack", "SAVE TRACK:  ---- " + (trackEntityDst == null ? null : trackEntityDst.getUri()));
        if (trackEntityDst != null) {
            trackEntityDst.setArea(trackEntitySrc.getArea());
            trackEntityDst.fillMoData(context.getContentResolver());
            // The creation is queued before the local update, the same order used for routes,
            // segments and headlands in this class.
            DocumentSync.INSTANCE.offer(DocumentChange.creation(trackEntityDst));
            Log.v("saveFinalTrack", "SAVE TRACK: " + trackEntityDst.getUri());
            trackEntityDst.setArea(trackEntitySrc.getArea());
            long row = DBHelper.TRACK_DB_HELPER.update(context.getContentResolver(), trackEntityDst);
            Log.v("saveFinalTrack", "UPDATE TRACK: ID = " + row);

            // This reload only feeds the log line below.
            TrackEntity trackEntity = DBHelper.TRACK_DB_HELPER.getEntity(
                    context.getContentResolver(), lanviLinDBProvider.GeomFormat.GEO_JSON, trackEntitySrc.getFoId());

            Log.v("saveFinalTrack", "XXX: URI = " + trackEntity.getUri());
            new TrackRouteSaver(context).syncTrackRoute(trackEntityDst);

            syncTrackSegments(context.getContentResolver(), trackEntityDst);

            generateTrackPreview(context, trackEntityDst);

            // The foreign-key uri carries the track uri plus a "FieldId = n" note before the
            // matrix file is added.
            SaveFileHelper.setFkUri(trackEntityDst.getUri(), "FieldId = " + trackEntityDst.getFieldId());
            SaveFileHelper.addSectionMatrixFile(context, matrixpath);
        }

        return trackEntityDst;
    }

    /**
     * Loads the line and buffer from the database when the entity lacks them, then writes a line
     * preview image and, when the buffer exists, a buffer preview image.
     */
    public static void generateTrackPreview(Context context, TrackEntity trackEntityDst) {
        if (trackEntityDst.getTrack() == null) {
            trackEntityDst.setTrack(DBHelper.TRACK_DB_HELPER.loadTrackLine(context.getContentResolver(), trackEntityDst.getFoId()));
        }
        if ((trackEntityDst.getBuffer() == null || trackEntityDst.getBuffer()
                                                                 .isEmpty())) {
            MultiPolygon bufferMultiPolygon = DBHelper.TRACK_DB_HELPER.loadTrackBuffer(context.getContentResolver(), trackEntityDst.getFoId());
            trackEntityDst.setBuffer(bufferMultiPolygon);
        }
        Bitmap bitmap = GeometryToBitmapConverter.makeTrackLinePreview(trackEntityDst.getTrack());

        // setFkUri is called before each addCashedImage, the same pairing used throughout this
        // class.
        SaveFileHelper.setFkUri(trackEntityDst.getUri());
        SaveFileHelper.addCashedImage(context, bitmap, FileNamesPrefix.LINE);
        if (trackEntityDst.getBuffer() != null) {
            Geometry bufferBBOX = trackEntityDst.getBuffer().getEnvelope();
            // A buffer whose envelope has zero area, such as a point or an axis-aligned line, gets
            // no buffer preview.
            if (bufferBBOX.getArea() != 0) {
                Pair<Integer, Integer> bufferBBOXSize = PolygonToBitmapConverter.calcBBOXSize(bufferBBOX);

                // Adds 500 on each side of the computed size: a 1000 x 600 box gives a 2000 x 1600
                // bitmap.
                int padding = 500;
                bitmap = PolygonToBitmapConverter.makeTrackBufferAreaPreview(trackEntityDst.getBuffer(),
                                                                             bufferBBOXSize.getFirst() + 2 * padding,
                                                                             bufferBBOXSize.getSecond() + 2 * padding,
                                                                             PolygonToBitmapConverter.getDEFAULT_FILL_BUFFER_COLOR());

                // A JTS envelope polygon lists (minX,minY), (minX,maxY), (maxX,maxY), (maxX,minY),
                // so index 0 holds the minimum corner and index 2 the maximum corner, with y as
                // latitude and x as longitude.
                Coordinate bbox[] = bufferBBOX.getCoordinates();
                String geometryInfo = String.format("%s;%s;%s;%s", bbox[0].y, bbox[0].x, bbox[2].y, bbox[2].x); //latMin;lonMin;latMax;lonMax

                SaveFileHelper.setFkUri(trackEntityDst.getUri(), geometryInfo);
                SaveFileHelper.addCashedImage(context, bitmap, FileNamesPrefix.BUFFER);
            }
        }


    }


    public RouteEntity getRoute() {
        return route;
    }

    public void setRoute(RouteEntity route) {
        this.route = route;
    }

    public void unregisterRouteEntity() {
        // removeTempRoute runs before route is cleared, because it needs the route to delete it.
        removeTempRoute();
        this.route = null;
    }

    /**
     * Idempotent: after the first insert it only returns the stored foId. The first insert sets
     * status 102, stores the narrowed row id on the track and, if U-turn parameters are enabled
     * (isEnabled() == 1), sends a CREATE event once.
     */
    public int saveTempTrack() {
        if (track.getFoId() != -1) {
            return track.getFoId();
        }

        track.setStatus(102);

        int foId = (int) DBHelper.TRACK_DB_HELPER.insert(context.getContentResolver(), track);

        track.setFoId(foId);

        // save track UTurn parameters
        if (track.getTrackUTurnParameters() != null && track.getTrackUTurnParameters()
                                                           .isEnabled() == 1) {
            trackParametersDataReceiver.receiveTrackUTurnParametersEvent(
                    new TrackUTurnParametersEvent(TrackParametersEventType.CREATE,
                                                  track.getTrackUTurnParameters()));
        }
        return foId;
    }

    /**
     * Loads the route bound to the track, fills its data, sets status 0, queues it and updates it,
     * then does the same for each route map with the route's uri. A DocumentProccessException is
     * printed and stops the remaining maps.
     */
    @Deprecated
    public static void syncRoutes(ContentResolver contentResolver, TrackEntity trackEntity) {
        RouteEntity routeEntity = DBHelper.ROUTE_DB_HELPER
                .loadRouteByTrack(contentResolver, trackEntity.getFoId(), false, true);
        // nothing to sync without a route bound to a track
        if (routeEntity == null || routeEntity.getTrackId() == 0) return;

        try {

            routeEntity.fillMoData(contentResolver);
            routeEntity.setStatus(0);

            DocumentSync.INSTANCE.offer(DocumentChange.creation(routeEntity));

            // The maps are loaded before the route update so that both the update and the loop
            // below see them.
            if (routeEntity.getRouteMap()
                           .isEmpty()) {
                List<RouteMapEntity> routeMapEntities = DBHelper.ROUTE_MAP_DB_HELPER.getRouteMapListGeoJson(contentResolver, routeEntity.getFoId());
                routeEntity.setRouteMap(routeMapEntities);
            }

            DBHelper.ROUTE_DB_HELPER.update(contentResolver, routeEntity);

            List<RouteMapEntity> routeMapEntities = routeEntity.getRouteMap();
            for (RouteMapEntity routeMapEntity : routeMapEntities) {
                routeMapEntity.fillMoData(contentResolver);
                routeMapEntity.setStatus(0);
                // Each map takes the route's uri as it stands after fillMoData and the route's
                // offer.
                routeMapEntity.setRouteUri(routeEntity.getUri());

                DocumentSync.INSTANCE.offer(DocumentChange.creation(routeMapEntity));

                DBHelper.ROUTE_MAP_DB_HELPER.update(contentResolver, routeMapEntity);

            }
        } catch (DocumentProccessException e) {
            e.printStackTrace();
        }



    }

    /**
     * Sets the track and organization uris on every segment pending sync, then queues and updates
     * each one; any exception stops the loop and is logged, never rethrown, so callers carry on.
     */
    public static void syncTrackSegments(ContentResolver contentResolver, TrackEntity trackEntity) {
        List<TrackSegment> trackSegmentList = DBHelper.TRACK_SEGMENT_DB_HELPER
                .getTrackSegmentsForSync(contentResolver, trackEntity.getFoId());

        try {
            for (TrackSegment trackSegment : trackSegmentList) {
                trackSegment.setTrackUri(trackEntity.getUri());
                trackSegment.setOrgUri(trackEntity.getOrgUri());

                DocumentSync.INSTANCE.offer(DocumentChange.creation(trackSegment));
                DBHelper.TRACK_SEGMENT_DB_HELPER.update(contentResolver, trackSegment);

            }
        } catch (Exception e) {
            CrashlyticsUtils.logThrowable(e);
            e.printStackTrace();
        }

    }

    /**
     * Builds a route from the map parameters: the pattern is mapped, the coverage width comes from
     * the implement width, and the field bounds are cast to Polygon, which throws if they are
     * another geometry type.
     */
    public boolean registerRouteEntity(RouteMapParameters routeMapParameters) {
        RouteEntity routeEntity = new RouteEntity();
        routeEntity.setPattern(PatternMapper.map(routeMapParameters.getPattern()));
        routeEntity.setCoverageWidth(routeMapParameters.getImplementWidth());
        routeEntity.setPerimeter((Polygon) routeMapParameters.getFieldBounds());
        return registerRouteEntity(routeEntity);
    }

    /**
     * Cancels a pending task load, disposes the track subscriptions and removes the temporary
     * route if one is registered; the track row itself is left in place.
     */
    public void removeAll() {
        if (loadOrCreateTaskDisposable != null) {
            loadOrCreateTaskDisposable.dispose();
        }
        removeTempTrack();
        if (route != null) {
            removeTempRoute();
        }
    }

    public void updateRouteSourceType(String routeSourceType) {
        if (route != null) {
            route.setSourceType(routeSourceType);
        }
    }

    /**
     * For an existing route (foId != -1) with the track's task, only new maps (foId -1) or changed
     * maps (status 102) are saved, and the return value tells whether any were. Any other route is
     * reset to a new one, bound to the track, task and field, and saved whole, returning true.
     * Example: foId 7, task 3, track task 3, maps with foIds [-1, 12] and statuses [0, 0] saves
     * the additional maps and returns true.
     */
    public boolean registerRouteEntity(RouteEntity routeEntity) {
        this.route = routeEntity;
        // A DUPLICATED route has its foId reset to -1, so it takes the new-route branch below
        // instead of updating the route it was copied from.
        if (route.getSourceType()
                 .equals(RouteSourceType.DUPLICATED.name())) {
            if (route.getFoId() != -1) {
                route.setFoId(-1);
            }
        }
        if (routeEntity.getFoId() != -1 && track.getTaskId() == routeEntity.getTaskId()) {

            if (routeEntity.getFoId() == -1) return false;

            boolean isNew = false;
            boolean isModified = false;
            for (RouteMapEntity routeMapEntity : routeEntity.getRouteMap()) {
                if (!isNew && routeMapEntity.getFoId() == -1) {
                    isNew = true;
                }

                if (!isModified && routeMapEntity.getStatus() == 102) {
                    isModified = true;
                }

                // The scan stops once both kinds are found, because neither flag can change after
                // that.
                if (isModified && isNew) break;
            }

            if (isNew) {
                saveAdditionalTempRouteMap();
            }

            if (isModified) {
                updateModifiedTemporaryRouteMap();
            }

            return isNew || isModified;
        }

        // routeEntity and route are the same object here, so this also resets the field.
        routeEntity.setFoId(-1);

        route.setTrackId(track.getFoId());
        route.setTaskId(track.getTaskId());
        route.setFieldId(track.getFieldId());
        route.cleanRouteMapId();
        saveTempRouteDisposable = new CompositeDisposable();

        saveTempRoute();

        return true;
    }

    /**
     * Creates a task when selectedTaskId is -1, or loads the task by the track's task id and saves
     * it with the connected field and map layers. The work runs on the background scheduler, and
     * the helper is handed to setTaskHelper on the main thread.
     */
    private void loadOrCreateTask(long selectedTaskId, long operationId, long connectedFieldId, long mainVehicleId, long connectedImplementId, int activeFieldMapLayerId) {
        Single<TaskDBHelper.TaskInsertUpdateHelper> taskHelperSingle = Single
                .fromCallable(() -> {
                    TaskDBHelper.TaskInsertUpdateHelper taskInsertUpdateHelper;

                    if (selectedTaskId == -1) {
                        // task was NOT loaded, so create automatic task with default settings
                        taskInsertUpdateHelper = createNewTask(operationId, connectedFieldId, connectedImplementId, mainVehicleId, track.getStartTime(), activeFieldMapLayerId);
                        // A new task has not been saved at this point, so it has no cojail id yet
                        // and an empty string is sent.
                        CojailSender.sendTrackUpdate(context, FieldIntentAction.TRACK_START, "");
                    } else {
                        // an existing task was selected
                        taskInsertUpdateHelper = new TaskDBHelper.TaskInsertUpdateHelper(context, track.getTaskId());

                        // A field id of -1 means no field is connected; the task keeps its fields
                        // and layers.
                        if (connectedFieldId != -1) {
                            taskInsertUpdateHelper.addField(connectedFieldId);
                            taskInsertUpdateHelper.setNewTaskFieldLayersByFieldMapLayerId(activeFieldMapLayerId);
                        }

                        taskInsertUpdateHelper.setAutoCreate(true)
                                              .saveTask();
                        // Stored so that the later TRACK_SAVE and TRACK_DELETE updates carry the
                        // same id.
                        cojailTaskId = taskInsertUpdateHelper.getTask()
                                                             .getCojailId();
                        Log.i("CojailSender_2", taskInsertUpdateHelper.getTask()
                                                                      .getFoId() + " - getCojailId = " + taskInsertUpdateHelper.getTask()
                                                                                                                               .getCojailId());
                        CojailSender.sendTrackUpdate(context, FieldIntentAction.TRACK_START, cojailTaskId);
                    }

                    return taskInsertUpdateHelper;
                })
                .subscribeOn(BackgroundSaver.scheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(this::setTaskHelper);

        // cache() makes the subscription below and any later getTaskHelper subscriber share one
        // run instead of loading or creating the task again.
        Single<TaskDBHelper.TaskInsertUpdateHelper> taskHelperSingleCached = taskHelperSingle.cache();

        // Subscribing here starts the work at once; errors are only logged, and the result reaches
        // the class through doOnSuccess.
        loadOrCreateTaskDisposable = taskHelperSingleCached
                .subscribe(ignored -> {
                }, err -> CrashlyticsUtils.logError(LOGTAG, "Failed to create/load Task", err));

        // If the cached run failed, a later subscriber falls back to the uncached Single and runs
        // the task load again once.
        this.taskHelperSingle = taskHelperSingleCached.onErrorResumeNext(taskHelperSingle);
    }

    /**
     * Returns an error until setTrackParamsIds runs, the stored helper once setTaskHelper has run,
     * and otherwise the pending Single.
     */
    private Single<TaskDBHelper.TaskInsertUpdateHelper> getTaskHelper() {
        if (taskHelperSingle == null) {
            return Single.error(new IllegalStateException("Task parameters wasn't specified through setTrackParamsIds"));
        }
        if (taskHelper != null) {
            return Single.just(taskHelper);
        } else {
            return taskHelperSingle;
        }
    }

    /**
     * Copies the final task and operation ids onto the track. Because setTrackParamsIds already
     * inserted the track, saveTempTrack returns here without writing, so these ids reach the
     * database with a later save. The route is saved again only when its task id differs.
     */
    private void setTaskHelper(TaskDBHelper.TaskInsertUpdateHelper helper) {
        taskHelper = helper;

        TaskEntity task = taskHelper.getTask();

        track.setTaskId(task.getFoId());
        track.setOperationId(taskHelper.getOperation()
                                       .getFoId());

        saveTempTrack();

        if (route != null && route.getTaskId() != task.getFoId()) {
            route.setTaskId(task.getFoId());
            saveTempRoute();
        }
    }

    /**
     * Only disposes subscriptions; no database row is touched.
     */
    private void removeTempTrack() {
        saveTempTrackDisposable.dispose();
    }

    /**
     * Cancels the pending temp-route saves before asking the repository to remove the route; a
     * removal error is only logged.
     */
    private void removeTempRoute() {
        if (route != null && saveTempRouteDisposable != null) {
            saveTempRouteDisposable.dispose();
            routeRepository.remove(route).subscribe(
                    () -> {
                    },
                    err -> CrashlyticsUtils.logError(LOGTAG, "Failed to remove temp Route", err)
            );
        }
    }

    /**
     * Prefers the registered route's perimeter and otherwise uses the convex hull of the track
     * buffer. A hull that is not a Polygon, such as one from collinear points, gives no perimeter,
     * and -1 is returned without creating a field.
     */
    private long createFieldFromBounds(TrackEntity trackEntity) {
        Polygon perimeter = null;
        if (route != null && route.getPerimeter() != null) {
            perimeter = route.getPerimeter();
        } else {
            MultiPolygon buffer = trackEntity.getBuffer();
            if (buffer != null) {
                Geometry convexHulledBuffer = buffer.convexHull();
                if (convexHulledBuffer instanceof Polygon) {
                    perimeter = (Polygon) convexHulledBuffer;
                }
            }
        }

        if (perimeter != null) {
            return FieldDBHelper.insertAutoField(context, perimeter);
        } else {
            return -1;
        }
    }

    /**
     * Builds an unsaved task; saveFinalTrack saves it once its foId is still -1. The operation
     * type comes from the main vehicle when it has one other than -1, and otherwise from the OTHER
     * field operation. A given operation id overrides both, and a null result falls back to the
     * OTHER task operation.
     */
    private TaskDBHelper.TaskInsertUpdateHelper createNewTask(long selectedFieldOperationId,
                                                              long connectedFieldId,
                                                              long connectedImplementId,
                                                              long mainVehicleId,
                                                              Date startDate,
                                                              int activeFieldMapLayerId) {
        RbVehicleEntity mainVehicle = VehicleDBHelper.getRbVehicleByFoId(context.getContentResolver(), (int) mainVehicleId);

        EntityType operationType;
        if (mainVehicle != null && mainVehicle.getOperationTypeId() != null && mainVehicle.getOperationTypeId() != -1) {
            operationType = EntityTypesDBHelper.getEntityTypeById(context.getContentResolver(), mainVehicle.getOperationTypeId());
        } else {
            operationType = EntityTypesDBHelper.getEntityTypeByName(context.getContentResolver(), EntityTypeCode.FIELD_OPERATION.name(),
                                                                    FieldOperationType.OTHER.getOperationName());
        }

        if (selectedFieldOperationId != -1L) {
            // An explicit selection wins over the vehicle's type even when both are set.
            operationType = EntityTypesDBHelper.getEntityTypeById(context.getContentResolver(), (int) selectedFieldOperationId);
        }

        if (operationType == null) {
            operationType = EntityTypesDBHelper.getEntityTypeByTaskOperationName(context.getContentResolver(),
                                                                                 FieldOperationType.OTHER.getOperationName());
        }

        TaskDBHelper.TaskInsertUpdateHelper taskInsertUpdateHelper = new TaskDBHelper.TaskInsertUpdateHelper(context, operationType);

        TaskDBHelper.TaskInsertUpdateHelper helper = taskInsertUpdateHelper;

        String operationTypeName = operationType.getEntityTypeName();
        HandbookOperationEntity operation = HandbookOperationDBHelper.getOperationByName(context.getContentResolver(), operationTypeName,
                                                                                         operationType.getFoId());
        // An operation missing from the handbook is saved under the operation type's name;
        // otherwise the existing one is used.
        if (operation == null) {
            helper.saveTaskOperation(operationTypeName);
        } else {
            helper.setOperation(operation);
        }

        // add connected field to task
        if (connectedFieldId != -1) {
            helper.setFields(connectedFieldId);
            helper.setNewTaskFieldLayersByFieldMapLayerId(activeFieldMapLayerId);
        }

        // add vehicles to task
        ArrayList<TaskMachineryEntity> machineryEntityList = new ArrayList<>();
        if (connectedImplementId != -1L || mainVehicleId != -1L) {
            // The array holds one or two ids: implement 5 and vehicle 9 give [5, 9]; vehicle 9
            // alone gives [9]; implement 5 alone gives [5].
            int[] vehicleFoIds = new int[connectedImplementId == -1L || mainVehicleId == -1L ? 1 : 2];
            if (connectedImplementId != -1L) {
                vehicleFoIds[0] = (int) connectedImplementId;
            }
            if (mainVehicleId != -1L) {
                vehicleFoIds[vehicleFoIds.length == 1 ? 0 : 1] = (int) mainVehicleId;
            }

            List<RbVehicleEntity> rbVehicles = VehicleDBHelper.getRbVehiclesByFoIds(context.getContentResolver(), vehicleFoIds);
            if (rbVehicles.size() > 0) {
                for (int i = 0; i < rbVehicles.size(); i++) {
                    TaskMachineryEntity taskMachineryEntity = new TaskMachineryEntity();
                    taskMachineryEntity.setVehicleId(rbVehicles.get(i)
                                                               .getFoId());
                    taskMachineryEntity.setVehicleUri(rbVehicles.get(i)
                                                                .getUri());
                    taskMachineryEntity.setTaskUri(rbVehicles.get(i)
                                                             .getUri());
                    machineryEntityList.add(taskMachineryEntity);
                }
            }
        }

        // The task is named after its operation, marked in work, starts at the track's start time
        // and is flagged as auto-created.
        helper.setTaskName(helper.getOperation()
                                 .getName())
              .setTaskStatus(TaskStatus.IN_WORK_ON_FO.ordinal())
              .setTaskStartDate(startDate)
              .setTaskMachineryEntityList(machineryEntityList)
              .setAutoCreate(true);

        return helper;
    }

    /**
     * Saves the task, then records area progress three ways: task progress from the track area
     * summed for the task against the field area, and worker and field progress from this track's
     * area. taskHelper must already be set.
     */
    private void updateActualProgress(TrackEntity trackEntity) {
        ProgressDBHelper progressDBHelper = new ProgressDBHelper("Area", context.getContentResolver());
        taskHelper.saveTask();
        progressDBHelper
                .saveTaskProgress(taskHelper.getTask(), taskHelper.getTrackArea((int) track.getTaskId()), taskHelper.getFieldArea());
        progressDBHelper.saveTaskWorkerProgress((int) trackEntity.getTaskId(), trackEntity.getArea());
        progressDBHelper.saveTaskFieldProgress((int) trackEntity.getTaskId(), (int) trackEntity.getFieldId(), trackEntity.getArea());
    }

    /**
     * Sends "null" for a missing provider or device preference instead of skipping the event.
     */
    private void sendAnalytics(LocationProvider.ProviderType selectedLocationProvider) {
        AppboyHelper.logTaskEntityChange(context, "Track", "Add");
        AppboyHelper.incrementAction(context, "Tracks count");
        AppboyHelper.logParamEventsWithFirebase(context,
                                                "eFP Save track",
                                                new Pair<>("GPS source", selectedLocationProvider == null ? "null" : selectedLocationProvider.name()),
                                                new Pair<>("GPS device", lanviLinSettings.getPref("wifi_device_id", "null")));
    }

    /**
     * concatArray runs the steps in order, so the status-101 maps are deleted before the route is
     * saved again; the subscription goes into saveTempRouteDisposable, where removeTempRoute can
     * cancel it.
     */
    public void saveTempRoute() {
        if (route == null) {
            return;
        }

        Completable.concatArray(
                clearTempRouteMaps(context),
                routeRepository.saveTemp(route)
        ).doOnSubscribe(disposable -> saveTempRouteDisposable.add(disposable))
         .subscribe(
                 () -> {
                 },
                 err -> CrashlyticsUtils.logError(LOGTAG, "Failed to save temp Route", err)
         );
    }

    /**
     * Saves only the route's additional maps, not the whole route.
     */
    public void saveAdditionalTempRouteMap() {
        if (route == null) {
            return;
        }

        saveTempRouteDisposable.add(
                routeRepository.saveAdditionalTempRouteMap(route).subscribe(
                        () -> {
                        },
                        err -> CrashlyticsUtils.logError(LOGTAG, "Failed to save temp Route", err)
                )
        );
    }

    /**
     * Writes the route's changed maps through the repository; failures are only logged.
     */
    public void updateModifiedTemporaryRouteMap() {
        if (route == null) {
            return;
        }

        saveTempRouteDisposable.add(
                routeRepository.updateModifiedTemporaryRouteMap(route)
                               .doOnSubscribe(saveTempRouteDisposable::add)
                               .subscribe(
                                       () -> {
                                       },
                                       err -> CrashlyticsUtils.logError(LOGTAG, "Failed to update modified temp Route", err)
                               )
        );
    }

    /**
     * Removes the additional map with the given foId from the temp route; failures are only
     * logged.
     */
    public void clearAdditionalTempRouteMap(int foId) {
        if (route == null) {
            return;
        }

        saveTempRouteDisposable.add(
                routeRepository.clearAdditionalTempRouteMap(route, foId)
                               .doOnSubscribe(saveTempRouteDisposable::add)
                               .subscribe(
                                       () -> {
                                       },
                                       err -> CrashlyticsUtils.logError(LOGTAG, "Failed to clear additional RouteMap", err)
                               )
        );
    }

    /**
     * Writes the logger's attachments under the track uri, or a null uri for a null track, and
     * then releases the logger. Failures are logged to Crashlytics and Firebase, and the
     * attachment sync worker starts in every case, even without a logger.
     */
    private void saveLogs(TrackEntity trackEntity) {
        try {
            if (trackRecorderLogger != null) {
                trackRecorderLogger.saveAttachments(trackEntity == null ? null : trackEntity.getUri());
                trackRecorderLogger.release();
            }
        } catch (Exception e) {
            CrashlyticsUtils.logThrowable(e);
            AppboyHelper.logParamEventsWithFirebase(context, "TRACK_SAVE_ERROR", new Pair<>("methodName", "saveLogs"),
                                                    new Pair<>("errorMessage", e.toString()));
        } finally {
            DocumentAttachmentSyncWorker.runSync(context);
        }
    }

    /**
     * Saves the task, the track and its route, then syncs them
     * <p>
     * Task defines by {@link TrackSaver#setTrackParamsIds}
     *
     * @return {@link SaveTrackResult}
     */
    public Single<SaveTrackResult> saveFinalTrack(String trackName, String matrixpath) {
        // A null name keeps the name already on the track.
        if (trackName != null) {
            track.setName(trackName);
        }

        // complete stages of saving, then map result to SaveTrackResult when completed
        Completable saveTaskCompletable = getTaskHelper()
                .flatMapCompletable((helper) -> Completable
                        .fromAction(() -> {
                            try {
                                // A task built by createNewTask still has foId -1 and is saved
                                // here. The static cojailTaskId is set first so the save can use
                                // it, and the track takes the new task id.
                                if (helper.getTask().getFoId() == -1) {
                                    TaskDBHelper.TaskInsertUpdateHelper.cojailTaskId = cojailTaskId;
                                    helper.saveTask();
                                    track.setTaskId(helper.getTask().getFoId());
                                }

                                Log.d("SaveROUTENEW", route == null ? "route = NULL" : String.valueOf(route.getFoId()));
                                // The route is saved for this task, no longer a favorite or
                                // template, with the current time as its upload time.
                                if (this.route != null) {
                                    this.route.setFavorite(0);
                                    this.route.setTemplate(0);
                                    this.route.setUploadTime(Calendar.getInstance().getTimeInMillis());
                                    this.route.setTaskId(helper.getTask().getFoId());
                                    this.trackRouteSaver.saveTrackRoute(this.route);
                                }
                            } catch (Exception e) {
                                Log.e("TRACK_SAVE_ERROR", e.toString());
                                AppboyHelper.logParamEventsWithFirebase(context, "TRACK_SAVE_ERROR", new Pair<>("methodName", "saveTaskCompletable"),
                                                                        new Pair<>("errorMessage", e.toString()));
                            }
                        }));

        Completable saveTrackCompletable = Completable
                .defer(() -> Completable.fromAction(() -> {
                    try {
                        Log.d("SaveROUTENEW", "INSERT TRACK");
                        DBHelper.TRACK_SEGMENT_DB_HELPER
                                .saveTrack(context, track);

                        // cojailTaskId is cleared after the TRACK_SAVE update, so a later
                        // deleteTrack sends null.
                        CojailSender.sendTrackUpdate(context, FieldIntentAction.TRACK_SAVE, cojailTaskId);
                        cojailTaskId = null;

                    } catch (Exception e) {
                        Log.e("TRACK_SAVE_ERROR", e.toString());
                        AppboyHelper.logParamEventsWithFirebase(context, "TRACK_SAVE_ERROR", new Pair<>("methodName", "saveTrackCompletable"),
                                                                new Pair<>("errorMessage", e.toString()));
                        // Rethrown, so a failed track save stops the chain before the field, sync,
                        // U-turn and tram-line stages.
                        throw e;
                    }
                }));

        // Runs as soon as saveFinalTrack is called, on the caller's thread, before any stage is
        // subscribed.
        logTrackParams(track);

        Completable saveUTurnParametersCompletable = Completable
                .defer(() -> Completable.fromAction(() -> {
                    try {
                        Log.d("SaveROUTENEW", "saveUTurnParametersCompletable");
                        // save track UTurn parameters
                        if (track.getTrackUTurnParameters() != null && track.getTrackUTurnParameters()
                                                                            .isEnabled() == 1) {
                            Log.d("getTrackUTurnParameters", track.getTrackUTurnParameters().toString());
                            // UPDATE here follows the CREATE sent on the first saveTempTrack
                            // insert.
                            trackParametersDataReceiver.receiveTrackUTurnParametersEvent(
                                    new TrackUTurnParametersEvent(TrackParametersEventType.UPDATE,
                                                                  track.getTrackUTurnParameters()));
                        }
                    } catch (Exception e) {
                        Log.e("TRACK_SAVE_ERROR", e.toString());
                        AppboyHelper.logParamEventsWithFirebase(context, "TRACK_SAVE_ERROR", new Pair<>("methodName", "saveUTurnParametersCompletable"),
                                                                new Pair<>("errorMessage", e.toString()));
                    }
                }));

        Completable saveTramline = Completable
                .defer(() -> Completable.fromAction(() -> {
                    try {
                        // Tram lines are synced only when a route is registered and a tram line
                        // exists for its foId.
                        if (route != null) {
                            SelriVelSpatiaDatabase db = SelriVelSpatiaDatabase.getInstance(context);
                            TramLine tramLine = db.tramLineDao().getTramLineByRouteId(route.getFoId());
                            if (tramLine != null) {

                                ContentResolver contentResolver = context.getContentResolver();

                                OrganizationEntity organizationEntity = OrganizationDBHelper.getMainOrganization(contentResolver);

                                String routeUri = SynchronizeDBHelper.getUriEntityByFoId(contentResolver, TABLES.ROUTES, route.getFoId());

                                // The sync object gets the main organization's uri and the route's
                                // uri; the last argument is null.
                                TramLineSync tramLineSync = TramLineMapperKt.toTramLineSync(tramLine,
                                                                                            organizationEntity.getUri(),
                                                                                            routeUri,
                                                                                            null);

                                DocumentSync.INSTANCE.offer(DocumentChange.creation(tramLineSync));

                                // Stores the sync uri given by the sync object back on the local
                                // tram line.
                                db.tramLineDao().updateTramLineSyncUri(tramLine.getId(), tramLineSync.getSyncUri());

                                // Each route-map tram line pending sync gets status 0 and the
                                // route uri before it is queued and updated.
                                for (RouteMapEntity routeMapEntity : DBHelper.ROUTE_MAP_DB_HELPER.getRouteTramLinesForSync(contentResolver,
                                                                                                                           route.getFoId())) {
                                    routeMapEntity.setStatus(0);
                                    routeMapEntity.setRouteUri(routeUri);
                                    DocumentSync.INSTANCE.offer(DocumentChange.creation(routeMapEntity));
                                    DBHelper.ROUTE_MAP_DB_HELPER.update(contentResolver, routeMapEntity);
                                }

                                generateAndSaveThumbnail(route.getFoId());
                            }
                        }
                    } catch (Exception e) {
                        Log.e("TRACK_SAVE_ERROR", e.toString());
                        AppboyHelper.logParamEventsWithFirebase(context, "TRACK_SAVE_ERROR", new Pair<>("methodName", "saveUTurnParametersCompletable"),
                                                                new Pair<>("errorMessage", e.toString()));
                    }
                }));

        Completable updateFieldCompletable = Completable
                .defer(() -> Completable.fromAction(() -> {
                    Log.v("saveFinalTrack", "saveTrack  - " + track.isFieldAutoCreate());
                    try {
                        // The returned field id is written to the track, the route and the task
                        // before the task is saved again; it is -1 when no perimeter could be
                        // built.
                        if (track.isFieldAutoCreate()) {
                            long autoCreatedFieldFoId = createFieldFromBounds(track);
                            track.setFieldId(autoCreatedFieldFoId);

                            if (route != null) {
                                route.setFieldId(autoCreatedFieldFoId);
                            }
                            taskHelper.addField(autoCreatedFieldFoId);
                            taskHelper.setAutoCreate(true)
                                      .saveTask();
                        }
                    } catch (Exception e) {
                        Log.e("TRACK_SAVE_ERROR", e.toString());
                        AppboyHelper.logParamEventsWithFirebase(context, "TRACK_SAVE_ERROR", new Pair<>("methodName", "saveUTurnParametersCompletable"),
                                                                new Pair<>("errorMessage", e.toString()));
                    }
                }));

        // This stage has no try block, so any exception here, including one from syncTrack, fails
        // the returned Single.
        Completable syncTrackCompletable = Completable
                .defer(() -> Completable.fromAction(() -> {

                    // update track area
                    Log.v("SaveROUTENEW", "START --> syncTrackCompletable");
                    // Writes the current track state, including the ids and area set by the
                    // earlier stages, before the sync reloads it.
                    DBHelper.TRACK_DB_HELPER.update(context.getContentResolver(), track);

                    Log.d("SAVE_TASK_PRG_", " track " + track.getStatus());

                    SyncTracks.generateGeometryPreview(context, track);
                    Log.v("SaveROUTENEW_", "generateGeometryPreview");
                    Log.i("MATRIX_FILE_", matrixpath);

                    TrackEntity entity = syncTrack(context, track, matrixpath);
                    Log.v("SaveROUTENEW_", "syncTrack");

                    entity.setArea(track.getArea());
                    Log.v("saveFinalTrack", "syncTrack  - " + track.getFoId());
                    // Progress is saved with the reloaded entity, after its area was replaced with
                    // the in-memory track's area.
                    updateActualProgress(entity);

                    saveLogs(entity);
                    Log.v("SaveROUTENEW_", "saveLogs");

                    sendAnalytics(entity.getLocationProvider());

                    // Headlands are queued last, after the track itself has been queued by
                    // syncTrack.
                    saveTrackFieldHeadlandFinal(track.getFoId());

                    Log.v("SaveROUTENEW", "END --> syncTrackCompletable");
                }));

        // The stages run strictly in this order: the task is saved first so the track carries a
        // real task id, the field is auto-created before the sync so the synced track already has
        // its field id, and U-turn parameters and tram lines go last. Every stage except
        // saveTrackCompletable and syncTrackCompletable catches its own exceptions, so a failing
        // stage is only logged and the chain goes on. An error in either of those two ends the
        // chain and skips the stages after it. doOnEvent fires on success too, with a null error, so each Log.e
        // line also marks a normal completion.
        return saveTaskCompletable.andThen(saveTrackCompletable)
                                  .doOnEvent(e -> Log.e("saveFinalTrack", "saveTrackCompletable", e))
                                  .andThen(updateFieldCompletable)
                                  .doOnEvent(e -> Log.e("saveFinalTrack", "updateFieldCompletable", e))
                                  .andThen(syncTrackCompletable)
                                  .doOnEvent(e -> Log.e("saveFinalTrack", "syncTrackCompletable", e))
                                  .andThen(saveUTurnParametersCompletable)
                                  .doOnEvent(e -> Log.e("saveFinalTrack", "saveUTurnParametersCompletable", e))
                                  .andThen(saveTramline)
                                  .doOnEvent(e -> Log.e("saveFinalTrack", "saveTramLine", e))
                                  .toSingle(() -> new SaveTrackResult(taskHelper.getTask(), track))
                                  .subscribeOn(BackgroundSaver.scheduler())
                                  .doOnError(err -> {
                                      // Reached when getTaskHelper fails because setTrackParamsIds
                                      // never ran, or when the track-save or sync stage throws;
                                      // the error is logged and still passed to the subscriber.
                                      Log.e("TRACK_SAVING_ERROR", err.toString());
                                      CrashlyticsUtils.logError(LOGTAG, "Error saving track", err);
                                  });
    }

    /**
     * Package-private access to the track being saved.
     */
    TrackEntity getTrack() {
        return track;
    }

    /**
     * Appends the id; the list keeps duplicates.
     */
    public void addTrackSegment(int trackSegmentId) {
        trackSegmentsId.add(trackSegmentId);
    }

    /**
     * Appends the id; the list keeps duplicates.
     */
    public void addTrackStop(int stopId) {
        trackStopsId.add(stopId);
    }

    /**
     * Acts only on an inserted track: its segments are deleted first, then a DELETE U-turn event
     * is sent if enabled, then the track row is deleted. The in-memory foId is kept, and the
     * update carries the current cojailTaskId, which is null after a final save.
     */
    public void deleteTrack() {
        if (track != null && track.getFoId() != -1) {
            DBHelper.TRACK_SEGMENT_DB_HELPER.deleteTrackSegmentsByTrackId(context.getContentResolver(), track.getFoId());
            // delete track UTurn parameters
            if (track.getTrackUTurnParameters() != null && track.getTrackUTurnParameters()
                                                                .isEnabled() == 1) {
                trackParametersDataReceiver.receiveTrackUTurnParametersEvent(
                        new TrackUTurnParametersEvent(TrackParametersEventType.DELETE,
                                                      track.getTrackUTurnParameters()));
            }
            DBHelper.TRACK_DB_HELPER.delete(context.getContentResolver(), track);

            CojailSender.sendTrackUpdate(context, FieldIntentAction.TRACK_DELETE, cojailTaskId);
        }
    }

    /**
     * Draws the route's tram lines in black and its perimeter in gray into a 160 x 160 preview.
     * Any attachment already on the tram line's uri is queued for deletion and removed locally
     * before the new image is attached, so the tram line keeps one thumbnail.
     */
    private void generateAndSaveThumbnail(int foId) throws DocumentProccessException {
        ContentResolver contentResolver = context.getContentResolver();

        RouteEntity routeEntity = DBHelper.ROUTE_DB_HELPER.getEntity(contentResolver, foId);

        SelriVelSpatiaDatabase db = SelriVelSpatiaDatabase.getInstance(context);
        TramLine tramLine = db.tramLineDao().getTramLineByRouteId(foId);

        List<RouteMapEntity> tramlines = DBHelper.ROUTE_MAP_DB_HELPER.getRouteTramLines(contentResolver, foId);
        List<Pair<Geometry, Integer>> geometryList = new ArrayList<>();

        for (RouteMapEntity int_routeMapEntity : tramlines) {
            geometryList.add(new Pair<>(int_routeMapEntity.getRoute(), Color.BLACK));
        }

        geometryList.add(new Pair<>(routeEntity.getPerimeter(), Color.GRAY));

        Bitmap bitmap = GeometryToBitmapConverter.INSTANCE.makeFieldAreaPreview(geometryList, new Pair<>(160, 160), 1.0F, 2.0F);

        DocumentAttachmentEntity attach = DBHelper.ATTACHMENT_DB_HELPER.getAttachmentByFkUri(contentResolver, tramLine.getUri());
        if (attach != null) {
            DocumentSync.INSTANCE.offer(DocumentChange.deletion(attach));
            DBHelper.ATTACHMENT_DB_HELPER.delete(contentResolver, attach.getFoId());
        }

        SaveFileHelper.setFkUri(tramLine.getUri());
        SaveFileHelper.addCashedImage(context, bitmap, FileNamesPrefix.TRAM_LINE);

    }

    public void logTrackParams(TrackEntity trackEntity) {
        // Both times must be set; the duration is taken from the end time minus the start time.
        long diffInMillis = trackEntity.getEndTime().getTime() - trackEntity.getStartTime().getTime();
        // Hours are not wrapped at 24: 5,430,000 ms is 1 h 30 min 30 s and becomes "01:30", and 26
        // hours become "26:00".
        String time = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toHours(diffInMillis),
                TimeUnit.MILLISECONDS.toMinutes(diffInMillis) % 60);
        String totalArea = String.valueOf(trackEntity.getArea());
        // A field id of -1 means no field is attached.
        boolean hasFieldAttached = trackEntity.getFieldId() != -1;
        String signalSource = lanviLinSettings.getProviderType().name();

        // Stays null when there is no implement, the implement is not found, or it has no
        // operation type id; it becomes "not_selected" when the id is set but no type exists for
        // it.
        String operationType = null;
        if(trackEntity.getImplementId() != -1) {
            RbVehicleEntity rbVehicleEntity = VehicleDBHelper.getRbVehicleByFoId(context.getContentResolver(), trackEntity.getImplementId());
            if(rbVehicleEntity != null && rbVehicleEntity.getOperationTypeId() != null) {
                EntityType entityType = EntityTypesDBHelper.getEntityTypeById(context.getContentResolver(), rbVehicleEntity.getOperationTypeId());
                operationType = entityType != null ? entityType.getEntityTypeName() : "not_selected";
            }
        }

        LogTrackParamsEntity logTrackParamsEntity = new LogTrackParamsEntity(totalArea, time, operationType, hasFieldAttached, signalSource);

        // The analytics repository is resolved from Koin on each call.
        AppBoyHelperRepository appBoyHelperRepository = KoinJavaComponent.get(AppBoyHelperRepository.class);

        appBoyHelperRepository.logTrackParams(logTrackParamsEntity);
    }

    /**
     * Overrides the id sent with later TRACK_SAVE and TRACK_DELETE updates.
     */
    public void setCojailTaskId(String cojailTaskId) {
        this.cojailTaskId = cojailTaskId;
    }

    public String getCojailTaskId() {
        return cojailTaskId;
    }
}
