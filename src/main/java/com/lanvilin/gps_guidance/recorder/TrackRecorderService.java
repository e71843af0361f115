/*
 * Runs one field-track recording at a time as an Android service: static helpers build intents,
 * and a binder hands the live recorder to bound clients. onStartCommand sends record intents
 * either to restoring the last temporary track from the database or to a new TrackEntity built
 * from intent extras. Both paths end in onTrackRecordingStarted, which sets up voice boundary
 * alerts, location updates and a wakelock, and publishes the recorder to waiting clients. Control
 * events from the shared DataHub, subscribed once in onCreate, drive the current recorder. Saving
 * or cancelling ends in onTrackRecordingFinished, which clears the recorder and lets checkStopSelf
 * stop the service once the SaveTrackManager is no longer saving.
 */
package com.lanvilin.gps_guidance.recorder;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;

import com.lanvilin.gps_guidance.data_mediators.DataHub;
import com.lanvilin.gps_guidance.data_mediators.NavigationOpenGLDataObservable;
import com.lanvilin.gps_guidance.data_mediators.NavigationStateDataReceiver;
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingDataObservable;
import com.lanvilin.gps_guidance.data_mediators.SectionControlDataObservable;
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam;
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.UTurnParam;
import com.lanvilin.gps_guidance.nav.NavPattern;
import com.lanvilin.gps_guidance.nav.map_builder.AbstractRouteMapBuilder;
import com.lanvilin.gps_guidance.recorder.saver.RestoreTrackSaveListener;
import com.lanvilin.gps_guidance.recorder.saver.SaveTrackManager;
import com.lanvilin.gps_guidance.recorder.saver.SaveTrackManagerClient;
import com.lanvilin.passbuilder.pass_builder.UTurnParameters;
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder;
import com.lanvilin.passbuilder.u_turn.common.TurnSide;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.alvorix.lanvilin.db.entity.field_head_lands.TrackHeadlandEntity;
import com.alvorix.lanvilin.db.entity.track.TrackUTurnParameters;
import com.alvorix.lanvilin.db.entity.track.TrackUTurnParametersProvider;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.location.LocationService;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentAttachmentSyncWorker;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.vividsolutions.jts.geom.LineString;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import kotlin.Pair;

/**
 * Implements ImplementLiftUpListener and passes itself into each TrackRecorder it creates, so
 * implement lift-ups reported during recording become spoken alerts in onImplementLiftUp.
 */
public class TrackRecorderService extends RecorderService implements ImplementLiftUpListener {
    public static final int DISTANCE_FOR_ALERT = 30;
    /**
     * The two actions onStartCommand dispatches on. Any other action, or a record action while a
     * recorder exists, only leads to checkStopSelf.
     */
    private static final String ACTION_RECORD_TRACK = "com.alvorix.lanvilin.intent.action.RECORD_TRACK";
    private static final String ACTION_SAVE_TRACKS = "com.alvorix.lanvilin.intent.action.SAVE_TRACKS";
    private static final String EXTRA_RESTORE_TRACK_ID = "restore_track_id";
    private static final String EXTRA_RESTORE_TRACK_NAME = "restore_track_name";
    private static final String EXTRA_RESTORE_TRACK = "restore_track";
    private static final String EXTRA_TRACK_WIDTH = "track_width";
    private static final String EXTRA_DISTANCE_TO_IMPLEMENT = "distance_to_implement";
    private static final String EXTRA_IMPLEMENT_OFFSET = "implement_offset";
    private static final String EXTRA_IS_REVERSIBLE_IMPLEMENT = "is_reversible_implement";
    private static final String EXTRA_TASK_ID = "task_id";
    private static final String EXTRA_TASK_TYPE_ID = "task_type_id";
    private static final String EXTRA_VEHICLE_ID = "vehicle_id";
    private static final String EXTRA_IMPLEMENT_ID = "implement_id";
    private static final String EXTRA_FIELD_ID = "field_id";
    private static final String EXTRA_ROUTE_ID = "route_id";
    private static final String EXTRA_GPS_SOURCE_DEVICE = "gps_source_device";
    private static final String EXTRA_IS_CONTINUE = "is_continue";
    private static final String EXTRA_IS_AUTO_CREATE_FIELD = "is_auto_create_field";
    private static final String EXTRA_U_TURN_PARAMETERS = "u_turn_parameters";
    /**
     * Minimum gap between spoken boundary alerts. throttleFirst keeps the first alert and drops
     * any others that arrive within 1.5 s of it.
     */
    private static final long BOUNDARY_ALERT_THROTTLE_MS = 1500;
    private static final String EXTRA_HEADLAND_IDS = "headland_ids";
    private static final String EXTRA_TRAM_LINE_ID = "tram_line_id";
    /**
     * Its key string differs from EXTRA_HEADLAND_TYPE's "headland_type_name", so the two extras do
     * not overwrite each other in the same intent.
     */
    private static final String EXTRA_FIELD_MAP_LAYER_ID = "headland_type";
    private static final String EXTRA_HEADLAND_TYPE = "headland_type_name";
    /**
     * Static so callers can set it before calling startSaveTracks. handleActionSaveTracks hands
     * whatever it holds at that moment to the SaveTrackManager, null included.
     */
    public static RestoreTrackSaveListener restoreTrackSaveListener;
    /**
     * Set true when a record intent is handled and false in onTrackRecordingFinished. Being
     * static, it can be read through isRunning without binding to the service.
     */
    private static boolean running;

    /**
     * Packs every recording parameter into an ACTION_RECORD_TRACK intent, and recordNewTrack reads
     * them back with the same keys. headlandTypeAndIds must be non-null. Its list is copied into
     * an ArrayList because the integer-list extra accepts only that type. uTurnParameters travels
     * as a Serializable extra.
     */
    public static void startNewTrackRecording(Context context,
                                              double trackWidth,
                                              long taskId,
                                              long taskTypeId,
                                              long fieldId,
                                              long vehicleId,
                                              long implementId,
                                              long routeId,
                                              double distanceToImplement,
                                              double implementOffset,
                                              boolean isReversibleImplement,
                                              String gpsSourceDevice,
                                              boolean isContinue,
                                              boolean isAutoCreateField,
                                              UTurnParam uTurnParameters,
                                              Pair<String, List<Integer>> headlandTypeAndIds,
                                              int tramLineId,
                                              int fieldMapLayerId) {
        context.startService(
                new Intent(context, TrackRecorderService.class)
                        .setAction(ACTION_RECORD_TRACK)
                        .putExtra(EXTRA_TRACK_WIDTH, trackWidth)
                        .putExtra(EXTRA_DISTANCE_TO_IMPLEMENT, distanceToImplement)
                        .putExtra(EXTRA_IMPLEMENT_OFFSET, implementOffset)
                        .putExtra(EXTRA_IS_REVERSIBLE_IMPLEMENT, isReversibleImplement)
                        .putExtra(EXTRA_TASK_ID, taskId)
                        .putExtra(EXTRA_TASK_TYPE_ID, taskTypeId)
                        .putExtra(EXTRA_FIELD_ID, fieldId)
                        .putExtra(EXTRA_VEHICLE_ID, vehicleId)
                        .putExtra(EXTRA_IMPLEMENT_ID, implementId)
                        .putExtra(EXTRA_ROUTE_ID, routeId)
                        .putExtra(EXTRA_GPS_SOURCE_DEVICE, gpsSourceDevice)
                        .putExtra(EXTRA_IS_CONTINUE, isContinue)
                        .putExtra(EXTRA_IS_AUTO_CREATE_FIELD, isAutoCreateField)
                        .putExtra(EXTRA_U_TURN_PARAMETERS, uTurnParameters)
                        .putIntegerArrayListExtra(EXTRA_HEADLAND_IDS, new ArrayList<>(headlandTypeAndIds.getSecond()))
                        .putExtra(EXTRA_HEADLAND_TYPE, headlandTypeAndIds.getFirst())
                        .putExtra(EXTRA_TRAM_LINE_ID, tramLineId)
                        .putExtra(EXTRA_FIELD_MAP_LAYER_ID, fieldMapLayerId)
        );
    }

    /**
     * Sends only the task type and the restore flag. If no temporary track is found in the
     * database, handleActionRecordTrack makes a new recording from these sparse extras instead,
     * with width 0 and ids -1.
     */
    public static void startRestoreTrackRecording(Context context, long taskTypeId) {
        context.startService(
                new Intent(context, TrackRecorderService.class)
                        .setAction(ACTION_RECORD_TRACK)
                        .putExtra(EXTRA_TASK_TYPE_ID, taskTypeId)
                        .putExtra(EXTRA_RESTORE_TRACK, true)
        );
    }

    /**
     * A restoreTrackId of -1 makes the save handler recover the last track rather than a specific
     * one. -1 is also the value read when the extra is missing.
     */
    public static void startSaveTracks(Context context, String restoreTrackName, int restoreTrackId) {
        context.startService(
                new Intent(context, TrackRecorderService.class)
                        .setAction(ACTION_SAVE_TRACKS)
                        .putExtra(EXTRA_RESTORE_TRACK_NAME, restoreTrackName)
                        .putExtra(EXTRA_RESTORE_TRACK_ID, restoreTrackId));
    }

    /**
     * Parameters of the current new recording, filled from intent extras in recordNewTrack. The
     * restore path sets only taskTypeId and otherwise reads these fields as they were left.
     */
    double distanceToImplement;
    long fieldId;
    int fieldMapLayerID;
    String gpsSourceDevice;
    List<Integer> headlandIds;
    String headlandType;
    long implementId;
    double implementOffset;
    boolean isAutoCreateField;
    boolean isContinue;
    boolean isReversibleImplement;
    long routeId;
    long taskId;
    long taskTypeId;
    double trackWidth;
    int tramLineId;
    long vehicleId;

    /**
     * The single active recording. It is non-null from the start of a recording until
     * onTrackRecordingFinished, and that is what isRecording checks before accepting new record or
     * save intents.
     */
    private TrackRecorder recorder;
    private AutosteerServiceComponent autosteerServiceComponent;
    private SaveTrackManager saveTrackManager;
    /**
     * Created in onCreate and shut down in onDestroy, so one engine serves every recording made
     * while the service lives.
     */
    private TextToSpeech textToSpeech;
    /**
     * Boundary-alert subscription of the current recording, created in onTrackRecordingStarted and
     * disposed in onTrackRecordingFinished.
     */
    private Disposable ttsDisposable;
    private boolean isRestoreTrack;
    private TrackRecorderServiceBinder binder;
    private AbstractRouteMapBuilder routeMapBuilder;
    private TrackRecorderLogger trackRecorderLogger = new TrackRecorderLogger();

    /**
     * TTS request parameters. onCreate sets the volume to 1, the top of the engine's 0 to 1 scale,
     * before any speech call.
     */
    private Bundle params = new Bundle();
    /**
     * All four fields point at the same DataHub singleton, viewed through the interface each one
     * needs.
     */
    private final PassesBuildingDataObservable passesBuildingDataObservable = DataHub.INSTANCE;
    private final NavigationStateDataReceiver navigationStateDataReceiver = DataHub.INSTANCE;
    private final NavigationOpenGLDataObservable navigationOpenGLDataObservable = DataHub.INSTANCE;
    private final SectionControlDataObservable sectionControlDataObservable = DataHub.INSTANCE;


    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Holds the control subscriptions made in onCreate. It is disposed only in onDestroy, so the
     * subscriptions outlive single recordings.
     */
    private final CompositeDisposable serviceControlDisposables = new CompositeDisposable();

    /**
     * Applies auto implement and reverse movement recognition setting changes to the current recorder
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener autosteerEnabledChangeListener = (preferences, key) -> {
        // Only the two preference keys below are acted on; other keys fall through. The field is
        // copied into a local once, so the null check and the call use the same recorder
        // reference.
        switch (key) {
            case "auto_implement": {
                TrackRecorder recorder = this.recorder;
                if (recorder != null) {
                    recorder.setShouldCheckAutoImplement(lanviLinSettings.isAutoImplementEnabled());
                }
                break;
            }
            case "REVERSE_MOVEMENT_RECOGNITION": {
                TrackRecorder recorder = this.recorder;
                if (recorder != null) {
                    recorder.setReverseMovementRecognitionEnabled(lanviLinSettings.getReverseMovementRecognition());
                }
                break;
            }
        }
    };
    /**
     * Guards startNav against a second start. It is reset by the binder's stopNav and by
     * onTrackRecordingFinished.
     */
    private boolean isNavStarted = false;
    /** track matrix file name received from section control */
    String trackMatrixFileName = "";

    /**
     * Every path returns START_NOT_STICKY. A null intent is returned early, with nothing started.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        setServiceLocale();
        if (intent == null) {
            return START_NOT_STICKY;
        }
        // The autosteer device is made on the first start only where autosteer is in use.
        if (lanviLinSettings.isAutosteerEnabled()) {
            autosteerServiceComponent.onStartCommand(intent);
        }
        // A record request is ignored while a recorder exists, and a save request is ignored
        // during recording. Both then reach checkStopSelf, which keeps the service alive while
        // recording or saving.
        if (ACTION_RECORD_TRACK.equals(intent.getAction()) && !isRecording()) {
            handleActionRecordTrack(intent);
        } else if (!isRecording() && ACTION_SAVE_TRACKS.equals(intent.getAction())) {
            handleActionSaveTracks(intent);
        } else {
            checkStopSelf();
        }

        return START_NOT_STICKY;
    }

    private void handleActionRecordTrack(Intent intent) {
        boolean isRestore = intent.getBooleanExtra(EXTRA_RESTORE_TRACK, false);
        TrackEntity track = DBHelper.TRACK_DB_HELPER.getLastTempTrack(getContentResolver());

        // The last temporary track is queried even for new recordings but used only with the
        // restore flag. A restore request without a stored temporary track turns into a new
        // recording.
        if (isRestore && track != null) {
            restoreLastTempTrackRecording(intent, track);
        } else {
            recordNewTrack(intent);
        }

        // Set after either branch. The restore path has already set it before building its
        // recorder.
        running = true;
    }

    /**
     * Rebuilds the stored temporary track from its saved segments, keyed by getFoId: geometry,
     * segment ids, length and area. The resumed recorder therefore starts from the totals already
     * recorded.
     */
    private void restoreLastTempTrackRecording(Intent intent, TrackEntity track) {
        taskTypeId = intent.getLongExtra(EXTRA_TASK_TYPE_ID, -1);

        running = true;
        // The first element of the pair holds the segment ids and the second holds the combined
        // LineString geometry.
        Pair<List<Integer>, LineString> trackSegmentsIdAndIs = DBHelper.TRACK_SEGMENT_DB_HELPER.getTrackSegmentsIdis(getContentResolver(), track.getFoId());
        track.setTrack(trackSegmentsIdAndIs.getSecond());
        track.setSegmentsId(trackSegmentsIdAndIs.getFirst());

        float trackSegmentsArea = DBHelper.TRACK_SEGMENT_DB_HELPER.getTrackSegmentsArea(getContentResolver(), track.getFoId());
        float trackSegmentsLength = DBHelper.TRACK_SEGMENT_DB_HELPER.getTrackSegmentsLength(getContentResolver(), track.getFoId());

        // The same summed segment area is written both to the coverage object and to the track
        // itself.
        track.getTrackCoverage().setArea(trackSegmentsArea);
        track.setLength(trackSegmentsLength);
        track.setArea(trackSegmentsArea);
        startRestoreTrackRecording(track);
    }

    /**
     * Absent extras default to 0 for measurements, -1 for ids and false for flags. isContinue is
     * stored in the field here, and startNewTrackRecording reads it from the field rather than
     * taking it as an argument.
     */
    private void recordNewTrack(Intent intent) {
        this.trackWidth = intent.getDoubleExtra(EXTRA_TRACK_WIDTH, 0);
        this.distanceToImplement = intent.getDoubleExtra(EXTRA_DISTANCE_TO_IMPLEMENT, 0);
        this.implementOffset = intent.getDoubleExtra(EXTRA_IMPLEMENT_OFFSET, 0);
        this.isReversibleImplement = intent.getBooleanExtra(EXTRA_IS_REVERSIBLE_IMPLEMENT, false);
        this.taskId = intent.getLongExtra(EXTRA_TASK_ID, -1);
        this.taskTypeId = intent.getLongExtra(EXTRA_TASK_TYPE_ID, -1);
        this.fieldId = intent.getLongExtra(EXTRA_FIELD_ID, -1);
        this.vehicleId = intent.getLongExtra(EXTRA_VEHICLE_ID, -1);
        this.implementId = intent.getLongExtra(EXTRA_IMPLEMENT_ID, -1);
        this.routeId = intent.getLongExtra(EXTRA_ROUTE_ID, -1);
        this.gpsSourceDevice = intent.getStringExtra(EXTRA_GPS_SOURCE_DEVICE);
        this.isContinue = intent.getBooleanExtra(EXTRA_IS_CONTINUE, false);
        this.isAutoCreateField = intent.getBooleanExtra(EXTRA_IS_AUTO_CREATE_FIELD, false);
        this.headlandIds = intent.getIntegerArrayListExtra(EXTRA_HEADLAND_IDS);
        this.headlandType = intent.getStringExtra(EXTRA_HEADLAND_TYPE);
        this.tramLineId = intent.getIntExtra(EXTRA_TRAM_LINE_ID, -1);
        this.fieldMapLayerID = intent.getIntExtra(EXTRA_FIELD_MAP_LAYER_ID, -1);

        // When the extra is absent this is null, and startNewTrackRecording then builds no U-turn
        // parameters.
        final UTurnParam uTurnParameters = intent.hasExtra(EXTRA_U_TURN_PARAMETERS)
                ? (UTurnParam) intent.getSerializableExtra(EXTRA_U_TURN_PARAMETERS) : null;

        startNewTrackRecording(
                trackWidth,
                taskId,
                taskTypeId,
                fieldId,
                vehicleId,
                implementId,
                routeId,
                distanceToImplement,
                implementOffset,
                isReversibleImplement,
                gpsSourceDevice,
                isAutoCreateField,
                uTurnParameters,
                headlandIds,
                headlandType,
                tramLineId,
                fieldMapLayerID
        );
    }

    /**
     * The static listener is set before recovery so the manager can report the recovered track.
     * The final checkStopSelf waits on awaitSaving if the manager is still saving.
     */
    private void handleActionSaveTracks(Intent intent) {
        String restoreTrackName = intent.getStringExtra(EXTRA_RESTORE_TRACK_NAME);
        int restoreTrackId = intent.getIntExtra(EXTRA_RESTORE_TRACK_ID, -1);
        saveTrackManager.setRestoreTrackSaveListener(restoreTrackSaveListener);

        if (restoreTrackId == -1) {
            saveTrackManager.recoverLastTrack(restoreTrackName);
        } else {
            saveTrackManager.recoverTrackById(restoreTrackName, restoreTrackId);
        }

        checkStopSelf();
    }

    /**
     * Subscriptions are made once per service instance, before any recording exists. Their
     * handlers use the recorder field at the time each event arrives, so they act on whichever
     * recording is current.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, 1);
        saveTrackManager = new SaveTrackManager(this);
        PreferenceManager.getDefaultSharedPreferences(this)
                .registerOnSharedPreferenceChangeListener(autosteerEnabledChangeListener);
        // The language follows the app localization setting and is applied only after the engine
        // reports successful initialization.
        textToSpeech = new TextToSpeech(getApplicationContext(), status -> {
            if (status == TextToSpeech.SUCCESS) {
                textToSpeech.setLanguage(new Locale(lanviLinSettings.getAppLocalization()));
            }
        });

        serviceControlDisposables.add(navigationOpenGLDataObservable.observeCurrentImplementStatus()
                        .subscribe(isEnabled -> recorder.setImplementEnabled(isEnabled))
        );

        // True starts and false pauses, so the same recorder can be toggled many times within one
        // recording.
        serviceControlDisposables.add(navigationOpenGLDataObservable.observeTrackRecordStatus()
                        .subscribe(status -> {
                            if (status) {
                                recorder.startRecording();
                            } else {
                                recorder.pauseRecording();
                            }
                        })
        );

        serviceControlDisposables.add(navigationOpenGLDataObservable.observeCancelTrackRecording()
                .subscribe(it -> cancelRecording())
        );

        // Each received name goes to enqueueSaveRecording. The Completable it returns is not
        // needed here because enqueueSaveRecording subscribes to it itself.
        serviceControlDisposables.add(navigationOpenGLDataObservable.observeReceiveSaveTrack()
                .subscribe(this::enqueueSaveRecording)
        );

        // The pair carries the navigation pattern first and the multi-headland parameters second,
        // the same arguments the binder's resetPattern takes.
        serviceControlDisposables.add(navigationOpenGLDataObservable.observeReceiveResetPattern()
                .subscribe(navigationPattern -> recorder.resetPattern(navigationPattern.getFirst(), navigationPattern.getSecond()))
        );

        serviceControlDisposables.add(navigationOpenGLDataObservable.observeImplementSwitchEvent()
                        .subscribe(it -> recorder.switchImplement())
        );

        serviceControlDisposables.add(navigationOpenGLDataObservable.observeSwitchRouteMapManagerEvent()
                        .subscribe(switchRouteMapManagerEntity -> {
                            recorder.switchToRouteMapManager(

                                    switchRouteMapManagerEntity.getFieldId(),
                                    switchRouteMapManagerEntity.getPattern(),
                                    switchRouteMapManagerEntity.getCoverageWidth(),
                                    switchRouteMapManagerEntity.getImplementOffset(),
                                    switchRouteMapManagerEntity.isImplementReversible(),
                                    switchRouteMapManagerEntity.getRouteEntity(),
                                    switchRouteMapManagerEntity.getUturnParameters(),
                                    switchRouteMapManagerEntity.isRoundedCorners(),
                                    switchRouteMapManagerEntity.isImplementReversible()
                            );
                        })
        );

        // Keeps only the latest file name, which enqueueSaveRecording passes to the save manager.
        // The value current at save time is used, and it stays "" until a file is observed.
        serviceControlDisposables.add(sectionControlDataObservable.observeMatrixFile()
                        .subscribe(trackMatrixFileName -> this.trackMatrixFileName = trackMatrixFileName)
        );
        // Created after the subscriptions. Bind, unbind, rebind and destroy always forward to it,
        // while onStartCommand forwards only when autosteer is enabled.
        autosteerServiceComponent = new AutosteerServiceComponent(this);
        autosteerServiceComponent.onCreate();
    }

    /**
     * Stops the save manager, then unregisters the preference listener so preference changes no
     * longer call into a destroyed service. Control subscriptions are disposed and the TTS engine
     * shut down before the autosteer component and the superclass.
     */
    @Override
    public void onDestroy() {
        saveTrackManager.stopSaving();
        PreferenceManager.getDefaultSharedPreferences(this)
                .unregisterOnSharedPreferenceChangeListener(autosteerEnabledChangeListener);
        serviceControlDisposables.dispose();
        textToSpeech.shutdown();
        autosteerServiceComponent.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        autosteerServiceComponent.onRebind(intent);
    }

    /**
     * Registers the frame lag detector only when a recording already exists.
     * onTrackRecordingStarted covers the opposite order, where binding comes first. The binder is
     * created once and reused, so its subject survives rebinding.
     */
    @Override
    public IBinder onBind(Intent intent) {
        bounded = true;
        autosteerServiceComponent.onBind(intent);
        if (isRecording()) {
            trackRecorderLogger.registerFrameLagDetector();
        }

        if (binder == null) {
            binder = new TrackRecorderServiceBinder();
        }
        return binder;
    }

    /**
     * Mirrors onBind: clears the flag and unregisters the frame lag detector only if a recording
     * is in progress.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        bounded = false;
        autosteerServiceComponent.onUnbind(intent);
        if (isRecording()) {
            trackRecorderLogger.unregisterFrameLagDetector();
        }
        return super.onUnbind(intent);
    }

    /**
     * Builds the TrackEntity and converts the optional UTurnParam into the pass builder's
     * UTurnParameters. The distance to the implement comes from the recording, not from the U-turn
     * settings, and the last two arguments are null and PassBuilder's EMPTY_POLYGON. vehicleId and
     * implementId are cast to int for the entity, while setTrackParamsIds receives the original
     * longs.
     */
    private void startNewTrackRecording(double trackWidth,
                                        long taskId,
                                        long taskTypeId,
                                        long fieldId,
                                        long vehicleId,
                                        long implementId,
                                        long routeId,
                                        double distanceToImplement,
                                        double implementOffset,
                                        boolean isReversibleImplement,
                                        String gpsSourceDevice,
                                        boolean isAutoCreateField,
                                        UTurnParam uTurnParameters,
                                        List<Integer> headlandIds,
                                        String headlandType,
                                        int tramLineId,
                                        int fieldMapLayerId) {

        // Reported to clients through the binder's isRestore.
        isRestoreTrack = false;
        final TrackEntity trackEntity = new TrackEntity(trackWidth, distanceToImplement, implementOffset, isReversibleImplement);

        trackEntity.setFieldId(fieldId);
        trackEntity.setTaskId(taskId);
        trackEntity.setVehicleId((int) vehicleId);
        trackEntity.setImplementId((int) implementId);
        trackEntity.setGpsSourceDevice(gpsSourceDevice);
        trackEntity.setFieldAutoCreate(isAutoCreateField);

        // This local shadows the TTS Bundle field of the same name within this method.
        final UTurnParameters params;

        if (uTurnParameters != null) {
            trackEntity.setTrackUTurnParameters(
                    TrackUTurnParametersProvider.instantiate(trackEntity, uTurnParameters));

            params = new UTurnParameters(
                    uTurnParameters.isEnabled(),
                    uTurnParameters.getVehicleTurnRadius(),
                    distanceToImplement,
                    uTurnParameters.getMinWheelTurnTime(),
                    uTurnParameters.getMaxTurnSpeed(),
                    uTurnParameters.getInitialPassIndex(),
                    uTurnParameters.getInitialTurnSide(),
                    uTurnParameters.getSkipPasses(),
                    uTurnParameters.isUTurnOnField(),
                    null,
                    PassBuilder.Companion.getEMPTY_POLYGON()
            );
        } else {
            params = null;
        }
        // The recorder gets the route id and the isContinue field. setTrackParamsIds is called
        // only after start().
        recorder = new TrackRecorder(this, trackEntity, trackRecorderLogger, this, this, routeId, isContinue);
        recorder.start();
        recorder.setTrackParamsIds(taskId, taskTypeId, fieldId, vehicleId, implementId, routeId, trackWidth,
                implementOffset, params, headlandIds, headlandType, tramLineId, fieldMapLayerId);
        onTrackRecordingStarted();
    }

    /**
     * Creates the recorder from the stored track with no route argument. The stored U-turn enabled
     * and on-field flags are ints where 1 means true, and the turn side is stored as a TurnSide
     * constant name that valueOf must match. Route and tram line ids are passed as -1.
     */
    private void startRestoreTrackRecording(TrackEntity track) {
        isRestoreTrack = true;
        recorder = new TrackRecorder(this, track, trackRecorderLogger, this, this, null);
        recorder.start();
        final UTurnParameters params;

        if(track.getTrackUTurnParameters() != null) {
            TrackUTurnParameters p = track.getTrackUTurnParameters();
            params = new UTurnParameters(
                    p.isEnabled() == 1,
                    p.getVehicleTurnRadius(),
                    distanceToImplement,
                    p.getMinWheelTurnTime(),
                    p.getMaxTurnSpeed(),
                    p.getInitialPassIndex(),
                    TurnSide.valueOf(p.getInitialTurnSide()),
                    p.getSkipPasses(),
                    p.isUTurnOnField() == 1,
                    null,
                    PassBuilder.Companion.getEMPTY_POLYGON()
            );
        } else {
            params = null;
        }

        // Collects every headland id linked to the track but takes the type from the first
        // headland only. For example, rows (3, "A") and (5, "B") give ids [3, 5] and type "A".
        // With no rows the type stays null.
        List<TrackHeadlandEntity> headlands = DBHelper.TRACK_HEAD_LENDS_DB_HELPER.getTrackHeadLandByTrackId(getContentResolver(), track.getFoId());
        List<Integer> headlandIds = new ArrayList<>();
        String headlandType = null;

        for (TrackHeadlandEntity headland : headlands) {
            headlandIds.add(headland.getHeadlandId());

            if (headlandType == null) {
                headlandType = headland.getTrackHeadLandType();
            }
        }

        recorder.setTrackParamsIds(track.getTaskId(), taskTypeId, track.getFieldId(), track.getVehicleId(), track.getImplementId(), -1,
                params, headlandIds, headlandType, -1, fieldMapLayerID);
        onTrackRecordingStarted();
    }

    /**
     * Only transitions into the alert state are spoken. For example, false, true, true, false,
     * true within one second becomes false, true, false, true after distinctUntilChanged, then
     * true, true after the filter, and throttleFirst keeps one alert. The sound setting is checked
     * on every value, and errors are logged rather than ending the service.
     */
    private void onTrackRecordingStarted() {
        ttsDisposable = recorder.getSpeakFieldBound()
                .distinctUntilChanged()
                .filter(it -> it)
                .filter(it -> lanviLinSettings.isNavAlertSoundEnabled())
                .throttleFirst(BOUNDARY_ALERT_THROTTLE_MS, TimeUnit.MILLISECONDS)
                .subscribe(it -> speechText(getString(R.string.field_boundary_alert)),
                        e -> CrashlyticsUtils.logError("TrackRecorderService",
                                "Got exception while trying to notify about field bounds", e));

        // The notification, location updates and wakelock started here stay active until
        // onTrackRecordingFinished removes them.
        sendNotify(getString(R.string.track));
        LocationService.requestUpdates(this, this, LocationService.Precision.LOW);
        acquireWakelock();
        if (bounded) {
            trackRecorderLogger.registerFrameLagDetector();
        }

        // Passes the recorder to clients waiting in getTrackRecorderAsync. A PublishSubject does
        // not replay, so only subscribers already waiting receive it; later callers get it from
        // getTrackRecorder directly.
        if (binder != null) {
            binder.trackRecorderClientSubject.onNext(recorder);
        }
    }

    /**
     * Speaks only when the "app_voice" preference is on, which it is by default. QUEUE_FLUSH drops
     * pending utterances so the newest alert replaces queued ones, and each request gets a fresh
     * random utterance id.
     */
    private void speechText(String desc) {
        final SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(getApplication());

        if (sharedPreferences.getBoolean("app_voice", true)) {
            textToSpeech.speak(desc, TextToSpeech.QUEUE_FLUSH, params, UUID.randomUUID().toString());
        }
    }

    /**
     * The recorder must be cleared before checkStopSelf, which stops the service only when no
     * recorder exists. Location, notification, wakelock, frame lag detector and TTS subscription
     * are all released here, on both the save and the cancel paths.
     */
    private void onTrackRecordingFinished() {
        running = false;
        isNavStarted = false;
        this.recorder = null;
        LocationService.removeUpdates(this, this);
        removeNotify();
        releaseWakelock();
        checkStopSelf();
        if (bounded) {
            trackRecorderLogger.unregisterFrameLagDetector();
        }
        ttsDisposable.dispose();
    }

    /**
     * A stricter test than isRecording: the recorder must exist and also report itself running.
     */
    @Override
    protected boolean isRecorderRunning() {
        return recorder != null && recorder.isRunning();
    }

    /**
     * Stops the service, after telling the data hub that autosteer is off, only when there is no
     * recorder and nothing is saving. While saving, it runs itself again once awaitSaving
     * completes, so the service stops after the last save. With a recorder and no save in progress
     * it does nothing.
     */
    private void checkStopSelf() {
        if (recorder == null && !saveTrackManager.isSaving()) {
            if (!bounded) {
                disposables.dispose();
            }
            navigationStateDataReceiver.receiveIsAutosteerEnabled(false);
            stopSelf();
        } else if (saveTrackManager.isSaving()) {
            saveTrackManager.awaitSaving().subscribe(this::checkStopSelf);
        }
    }

    /**
     * Throws IllegalStateException when no recording exists. Otherwise it stops the recorder,
     * waits for the finished track, hands it to the save manager with the name and the current
     * matrix file, and returns to the main thread. Success and error both end in
     * onTrackRecordingFinished.
     */
    private Completable enqueueSaveRecording(String trackName) {
        requireRecorderNotNull();
        recorder.stop();
        Completable result = recorder.getFinishedRecording()
                .flatMapCompletable(track -> Completable.fromAction(
                        () -> saveTrackManager.addRecordedTrack(track, trackName, trackMatrixFileName)
                        ))
                .observeOn(AndroidSchedulers.mainThread())
                .cache();
        // Because of cache() above, this internal subscription and any caller's subscription share
        // one run, so the track is added to the save manager once.
        result.subscribe(this::onTrackRecordingFinished, e -> {
            CrashlyticsUtils.logError(LOGTAG, "Error saving recording", e);
            onTrackRecordingFinished();
        });

        return result;
    }

    /**
     * Does nothing without a recorder. After cancelling, the logger's attachments are saved with
     * null, the logger is released and attachment sync is started on an io thread. The recording
     * is then finished on the main thread whether that work succeeded or failed.
     */
    private void cancelRecording() {
        if (recorder == null) {
            return;
        }
        recorder.cancel();
        Completable.fromAction(() -> {
            trackRecorderLogger.saveAttachments(null);
            trackRecorderLogger.release();
            DocumentAttachmentSyncWorker.runSync(this);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTrackRecordingFinished, e -> onTrackRecordingFinished());
    }

    /**
     * Only checks that a recorder exists, so a paused recording still counts as recording.
     */
    private boolean isRecording() {
        return recorder != null;
    }

    private void requireRecorderNotNull() {
        if (recorder == null) {
            throw new IllegalStateException("There is no recording in process");
        }
    }

    @Deprecated
    public static boolean isRunning() {
        return running;
    }

    /**
     * Checked against a preference that defaults to on. It also goes through speechText, so the
     * app voice setting must be on as well.
     */
    @Override
    public void onImplementLiftUp() {
        if (lanviLinSettings.getPref("IMPLEMENT_STATUS_SOUND_ALERT", true)) {
            speechText(getString(R.string.field_implement_alert));
        }
    }

    /**
     * Each method acts on the outer service's current state. getTrackRecorder returns null when no
     * recording exists.
     */
    public class TrackRecorderServiceBinder extends Binder {
        private PublishSubject<TrackRecorderClient> trackRecorderClientSubject = PublishSubject.create();

        public SaveTrackManagerClient getSaveTrackManager() {
            return saveTrackManager;
        }

        public TrackRecorderClient getTrackRecorder() {
            return recorder;
        }

        /**
         * Returns the current recorder at once when it exists. A null result makes fromCallable
         * fail, and the Single then waits for the next recorder published by
         * onTrackRecordingStarted or for a 10 s timer, whichever comes first. If the timer wins,
         * the Single fails with TimeoutException.
         */
        public Single<TrackRecorderClient> getTrackRecorderAsync() {
            return Single.fromCallable(this::getTrackRecorder)
                    .onErrorResumeNext(trackRecorderClientSubject.take(1).singleOrError()
                            .ambWith(Single.timer(10, TimeUnit.SECONDS)
                                    .flatMap(t -> Single.error(new TimeoutException()))));
        }

        public boolean isRestore() {
            return isRestoreTrack;
        }

        public boolean isRecording() {
            return TrackRecorderService.this.isRecording();
        }

        public Completable enqueueSaveRecording(String trackName) {
            return TrackRecorderService.this.enqueueSaveRecording(trackName);
        }

        public void cancelRecording() {
            TrackRecorderService.this.cancelRecording();
        }

        /**
         * Clears the started flag even when there is no recorder, so a later startNav is not
         * blocked.
         */
        public void stopNav() {
            isNavStarted = false;

            if (recorder != null) {
                recorder.stopNav();
            }
        }

        /**
         * Returns silently when navigation has already started. The route builder is stored before
         * the recorder check, which throws if no recording exists. A null builder still marks
         * navigation as started without starting it on the recorder.
         */
        public void startNav(AbstractRouteMapBuilder routeMapBuilder) {
            if (isNavStarted) {
                return;
            }
            TrackRecorderService.this.routeMapBuilder = routeMapBuilder;
            TrackRecorderService.this.requireRecorderNotNull();
            if (routeMapBuilder != null) {
                recorder.startNav(routeMapBuilder);
            }
            isNavStarted = true;
        }

        /**
         * Calls the recorder directly, so it needs an active recording; the same holds for
         * setLowSpeed.
         */
        public void resetPattern(NavPattern pattern, MultiHeadlandParam multiHeadlandParam) {
            recorder.resetPattern(pattern, multiHeadlandParam);
        }

        public void setLowSpeed(boolean lowSpeed) {
            recorder.setIsLowSpeed(lowSpeed);
        }
    }
}
