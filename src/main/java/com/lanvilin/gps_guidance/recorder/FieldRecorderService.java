/*
 * Records a field by driving. Each start command builds a fresh FieldRecorder, PolygonBuilder and
 * MovementRecognition, starts the recorder, calls sendNotify with the translated field title,
 * requests location updates at the configured precision and acquires a wakelock. Each accurate,
 * moving fix, optionally shifted sideways by a fixed offset, is added to the polygon builder and
 * pushed to the recorder, which then notifies listeners at once. Clients bind to get a binder that
 * pauses or resumes recording and exposes state and listeners. The binder finishes by saving a new
 * field or by updating an existing field or a point of interest on a worker thread, and stops the
 * service.
 */
package com.lanvilin.gps_guidance.recorder;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.lanvilin.gps_guidance.lanviLinApplication;
import com.lanvilin.gps_guidance.maps.model.PolygonBuilder;
import com.lanvilin.gps_guidance.nav.MovementRecognition;
import com.lanvilin.gps_guidance.ui.dialog.preference.GpsDialogPreference;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.gps_guidance.utils.ObjectCounter;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.poi.PointOfInterest;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.FieldDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider;
import com.alvorix.lanvilin.db.helper.entities.PoiDBHelper;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.location.LocationProvider;
import com.alvorix.lanvilin.location.LocationService;
import com.alvorix.lanvilin.maps.Utils;
import com.alvorix.lanvilin.spatial.DisplaceOp;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.alvorix.lanvilin.user_flow.DemoMode;

import kotlin.Pair;

import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.exception.DocumentProccessException;

public class FieldRecorderService extends RecorderService {

    /**
     * Static, so callers can ask isRunning without binding; true from the end of onStartCommand
     * until onDestroy.
     */
    private static boolean running = false;

    private FieldRecorder recorder;
    /**
     * Polar offset from the GPS settings: index 0 is the distance passed to displacePoint and
     * index 1 an angle added to the travel bearing; a distance of 0 disables the shift.
     */
    private float[] recordingDisplace;
    /**
     * Previous accepted moving fix, before displacement, used to derive the travel direction for
     * the sideways shift.
     */
    private LatLng lastPointRaw;

    private PolygonBuilder polygonBuilder;

    private MovementRecognition movementRecognition;

    /**
     * Counts the provider type of each fix that passes the accuracy check.
     */
    private ObjectCounter<LocationProvider.ProviderType> locationProviderStats = new ObjectCounter<LocationProvider.ProviderType>();

    public static void startField(Context context) {
        context.startService(new Intent(context, FieldRecorderService.class));
    }

    public static LocationService.Precision getRecordingPrecision() {
        if (DemoMode.isEnabled()) {
            return LocationService.Precision.VERY_HIGH_4HZ;
        }

        final String gpsFreqTime = PreferenceManager.getDefaultSharedPreferences(lanviLinApplication.getInstance()).getString("gps_frequency", "200");
        int time = Integer.parseInt(gpsFreqTime);

        for (LocationService.Precision precision : LocationService.Precision.values()) {
            if (precision.TIME == time) {
                return precision;
            }
        }

        return LocationService.Precision.VERY_HIGH_1HZ;
    }

    public static boolean isRunning() {
        return running;
    }

    public FieldRecorderService() {
        super();
        LOGTAG = "FieldRecorderService";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Read once per service instance, so a changed offset setting applies only from the next
        // service creation.
        recordingDisplace = GpsDialogPreference.getGpsDisplacePolar(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        setServiceLocale();

        // Every start command replaces the recorder, the builder and the movement state, so a
        // repeated startField begins with empty geometry.
        initiateFieldRecorder();
        recorder.start();

        sendNotify(LocalizationUtilKt.translate(getString(R.string.field)));
        // The service itself receives these fixes; the recorder's first start made its own
        // separate registration for fix quality and speed.
        LocationService.requestUpdates(this, this, getRecordingPrecision());
        acquireWakelock();

        running = true;
        // START_NOT_STICKY: the system does not recreate the service if its process is killed, so
        // an interrupted recording is not resumed.
        return START_NOT_STICKY;
    }

    private void initiateFieldRecorder() {
        recorder = new FieldRecorder(this);
        polygonBuilder = new PolygonBuilder(true);
        movementRecognition = new MovementRecognition();
        // Feeding the empty builder once fills the recorder's geometry fields and change flag
        // before the first snapshot.
        recorder.onFieldBuilderChanged(polygonBuilder);
    }

    @Override
    public void onDestroy() {
        running = false;
        LocationService.removeUpdates(this, this);
        removeNotify();
        releaseWakelock();
        super.onDestroy();
    }

    @Override
    protected boolean isRecorderRunning() {
        return recorder.isRunning();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder, and every binder works on the same recorder.
        bounded = true;
        return new FieldRecorderServiceBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        bounded = false;
        return super.onUnbind(intent);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Fixes arriving while paused are dropped before any accuracy check or movement
        // recognition.
        if (!recorder.isRunning()) return;

        // A reported accuracy above the configured minimum rejects the fix; the flag keeps the
        // latest verdict.
        notEnoughAccuracy = location.getAccuracy() > lanviLinSettings.getMinGpsAccuracy();

        if (notEnoughAccuracy) {
            onNotEnoughAccuracy();
            return;
        }

        locationProviderStats.put(LocationProvider.ProviderType.safeValueOf(location.getProvider()));

        // Fed every accurate fix, still or not, so its move type and reverse flag reflect the
        // latest fix.
        movementRecognition.onLocationChanged(location);

        // Still fixes add no point and leave lastPointRaw as it was, so the next travel direction
        // is measured from the last moving fix.
        if (movementRecognition.getMoveType() == MovementRecognition.MoveType.STILL) {
            return;
        }

        LatLng currentPointRaw = Utils.toLatLng(location);

        // With an offset, the first moving fix only seeds lastPointRaw and is not recorded, since
        // there is no travel direction yet. Example: a travel bearing of 10 and an offset angle of
        // 90 move the point recordingDisplace[0] along bearing 100.
        if (recordingDisplace[0] != 0 && lastPointRaw != null) {
            // Displace the point sideways relative to the direction of travel
            LatLng displaced = DisplaceOp.displacePoint(currentPointRaw,
                    Utils.normalizeAngle180(Utils.normalizeAngle360(Utils.distanceBearingBetween(lastPointRaw, currentPointRaw)[1]) + recordingDisplace[1]),
                    recordingDisplace[0]);
            recordPoint(displaced, movementRecognition.getMoveType(), location.getBearing());
        } else if (recordingDisplace[0] == 0) {
            recordPoint(currentPointRaw, movementRecognition.getMoveType(), location.getBearing());
        }

        // Applied after recordPoint, so the 180-degree turn acts on the bearing just computed,
        // e.g. 45 becomes 225.
        if (movementRecognition.isReverse()) {
            recorder.goesReverse = true;
            recorder.bearing = (Utils.normalizeAngle360(recorder.bearing + 180));
            Log.i("FIELD_RECORD", "onLocationChanged: REVERSE");
        } else {
            recorder.goesReverse = false;
        }

        // Stores the raw fix, so travel direction is always measured between undisplaced GPS
        // positions.
        lastPointRaw = currentPointRaw;
    }

    /**
     * Adds the point, refreshes the recorder's geometry copy and position, then forces a listener
     * round now instead of waiting for the next one.
     */
    private void recordPoint(LatLng point, MovementRecognition.MoveType moveType, float bearing) {
        polygonBuilder.addPoint(point);

        recorder.onFieldBuilderChanged(polygonBuilder);
        recorder.onLatLngChanged(point, moveType, bearing);
        recorder.updateImmediate();

    }

    private void saveField(final String name, final String description, final int cropId, final FieldSaveListener fieldSaveListener, final int groupId) {
        // new Handler() binds to the calling thread's looper, so the listener callback runs back
        // on that thread, which must have a looper.
        final Handler listenerHandler = new Handler();
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                Log.v(LOGTAG, "SAVE FIELD");
                final long fieldId = FieldDBHelper.insert(getContentResolver(), name, description, cropId, FieldEntity.GeometrySource.GPS, polygonBuilder, groupId);
                // Crop history is checked only when a crop was chosen and the insert returned an
                // id; neither may be -1.
                if (cropId != -1 && fieldId != -1) {
                    DBHelper.FIELD_DB_HELPER.checkForInsertCropHistory(FieldRecorderService.this, fieldId, cropId);
                }

                // Logging Field
                AppboyHelper.logParamEventsWithFirebase(
                        getApplicationContext(),
                        "Field",
                        new Pair<>("Status", "New"),
                        new Pair<>("Source", FieldEntity.GeometrySource.GPS.getName())
                );

                listenerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Receives the id exactly as insert returned it, including -1.
                        fieldSaveListener.onFieldSaved(fieldId);
                    }
                });
            }
        });
        thread.start();
    }

    private void updateField(final long fieldIdEditGeometry, final FieldSaveListener fieldSaveListener) {
        final Handler listenerHandler = new Handler();
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                Log.v(LOGTAG, "UPDATE FIELD GEOMETRY");
                FieldEntity fieldEntity = DBHelper.FIELD_DB_HELPER.getEntity(getContentResolver(), fieldIdEditGeometry);
                // When the field is missing, the geometry update is skipped, but the event is
                // still logged and the listener still gets the requested id.
                if (fieldEntity != null) {
                    FieldDBHelper.updateFieldGeometry(getContentResolver(), fieldEntity, FieldEntity.GeometrySource.GPS, polygonBuilder);
                }

                // Logging Field
                AppboyHelper.logParamEventsWithFirebase(
                        getApplicationContext(),
                        "Field",
                        new Pair<>("Status", "Update"),
                        new Pair<>("Source", FieldEntity.GeometrySource.GPS.getName())
                );

                listenerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        fieldSaveListener.onFieldSaved(fieldIdEditGeometry);
                    }
                });
            }
        });
        thread.start();
    }

    private void updatePoi(final long poiIdEditGeometry, final FieldSaveListener fieldSaveListener) {
        final Handler listenerHandler = new Handler();
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                Log.v(LOGTAG, "UPDATE FIELD GEOMETRY");
                // If the point of interest is missing or DocumentProccessException is thrown, the
                // listener is still called with the given id.
                try {
                    PointOfInterest poiEntity = DBHelper.POI_DB_HELPER.getEntity(getContentResolver(), poiIdEditGeometry);
                    if (poiEntity == null) {
                        listenerHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                fieldSaveListener.onFieldSaved(poiIdEditGeometry);
                            }
                        });
                        return;
                    }
                    // Started before the geometry is replaced; the change ended from it is offered
                    // to DocumentSync last.
                    DocumentChange docChange = DocumentChange.startModification(poiEntity);

                    // The buffered field geometry, not the line or the polygon, becomes the point
                    // of interest's geometry.
                    poiEntity.setGeometry(polygonBuilder.getFieldBuffer());
                    PoiDBHelper.POI_DB_HELPER.update(getContentResolver(), poiEntity);

                    // Re-reads the stored entity in GeoJSON form to copy its point and geometry
                    // JSON onto the in-memory entity, and offers that as a separate change.
                    PointOfInterest poiEntityJson = PoiDBHelper.POI_DB_HELPER.getEntity(getContentResolver(), lanviLinDBProvider.GeomFormat.GEO_JSON, poiIdEditGeometry);
                    if (poiEntityJson != null) {
                        DocumentChange docChangeJson = DocumentChange.startModification(poiEntity);
                        poiEntity.setPointJson(poiEntityJson.getPointJson());
                        poiEntity.setGeometryJson(poiEntityJson.getGeometryJson());

                        DocumentSync.INSTANCE.offer(docChangeJson.endModification(poiEntity));
                    }

                    DocumentSync.INSTANCE.offer(docChange.endModification(poiEntity));

                    // Logging Poi
                    AppboyHelper.logParamEventsWithFirebase(
                            getApplicationContext(),
                            "POI",
                            new Pair<>("Status", "Update"),
                            new Pair<>("Source", FieldEntity.GeometrySource.GPS.getName())
                    );

                    listenerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            fieldSaveListener.onFieldSaved(poiIdEditGeometry);
                        }
                    });
                } catch (DocumentProccessException e) {
                    e.printStackTrace();
                    listenerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            fieldSaveListener.onFieldSaved(poiIdEditGeometry);
                        }
                    });
                }
            }
        });
        thread.start();
    }

    /**
     * Receives the id of the saved field or point of interest.
     */
    public interface FieldSaveListener {
        void onFieldSaved(long fieldId);
    }

    /**
     * Handed to bound clients; its methods act on the recorder, builder and movement state created
     * by the latest start command.
     */
    public class FieldRecorderServiceBinder extends Binder {

        /**
         * Only stored and returned for clients; the recording logic here does not read it.
         */
        private RecorderType recorderType;

        public void startRecording() {
            recorder.start();
        }

        public void pauseRecording() {
            // Stops timing and listener rounds; fixes still arrive but onLocationChanged ignores
            // them until startRecording.
            recorder.stop();
        }

        public void stopRecording(String name, String description, int cropId, FieldSaveListener fieldSaveListener, int groupId) {
            // Pausing first keeps new fixes out of the builder that the worker thread reads;
            // stopSelf follows at once while the save continues on its own thread.
            pauseRecording();
            saveField(name, description, cropId, fieldSaveListener, groupId);
            stopSelf();
        }

        public void stopRecording(long fieldIdEditGeometry, FieldSaveListener fieldSaveListener) {
            pauseRecording();
            updateField(fieldIdEditGeometry, fieldSaveListener);
            stopSelf();
        }

        public void stopRecordingPoi(long poiIdEditGeometry, FieldSaveListener fieldSaveListener) {
            pauseRecording();
            updatePoi(poiIdEditGeometry, fieldSaveListener);
            stopSelf();
        }

        /**
         * Stops without saving, so the recorded geometry is dropped with the service.
         */
        public void cancelRecording() {
            stopSelf();
        }

        public boolean isRecording() {
            return recorder.isRunning();
        }

        public void addRecordingListener(FieldRecorder.FieldRecorderListener listener) {
            recorder.addListener(listener);
        }

        public void removeRecordingListener(FieldRecorder.FieldRecorderListener listener) {
            recorder.removeListener(listener);
        }

        public FieldRecordingState getRecordingState() {
            return recorder.getCurrentState();
        }

        public RecorderType getRecorderType() {
            return recorderType;
        }

        public void setRecorderType(RecorderType recorderType) {
            this.recorderType = recorderType;
        }

        public void cancelReverse() {
            // Clears movement recognition's reverse flag, which onLocationChanged reads on the
            // next fix.
            movementRecognition.setReverse(false);
        }
    }

}
