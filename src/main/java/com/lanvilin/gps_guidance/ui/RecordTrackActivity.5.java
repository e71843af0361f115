package com.lanvilin.gps_guidance.ui;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.LocationListener;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import com.lanvilin.domain.entity.layer.FieldLayerData;
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.Pattern;
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.UTurnParam;
import com.lanvilin.gps_guidance.helpers.ImmersiveActivity;
import com.lanvilin.gps_guidance.listeners.OnTrackSelectedListener;
import com.lanvilin.gps_guidance.nav.NavConfigurator;
import com.lanvilin.gps_guidance.nav.NavHelper;
import com.lanvilin.gps_guidance.nav.NavPattern;
import com.lanvilin.gps_guidance.nav.map_builder.PassShiftValuesProvider;
import com.lanvilin.gps_guidance.nav.map_builder.RouteMapBuilderListener;
import com.lanvilin.gps_guidance.recorder.FieldRecorder;
import com.lanvilin.gps_guidance.recorder.FieldRecorderService;
import com.lanvilin.gps_guidance.recorder.FieldRecordingState;
import com.lanvilin.gps_guidance.recorder.RecorderType;
import com.lanvilin.gps_guidance.recorder.TrackRecorder;
import com.lanvilin.gps_guidance.recorder.TrackRecorderService;
import com.lanvilin.gps_guidance.recorder.TrackRecordingState;
import com.lanvilin.gps_guidance.recorder.saver.RestoreTrackSaveListener;
import com.lanvilin.gps_guidance.ui.dialog.DialogUtils;
import com.lanvilin.gps_guidance.ui.dialog.GpsSourceDialogFragment;
import com.lanvilin.gps_guidance.ui.dialog.NotClosedFieldDialogFragment;
import com.lanvilin.gps_guidance.ui.dialog.RenameTrackDialogFragment;
import com.lanvilin.gps_guidance.ui.dialog.steeradjust.NoMovementDialogFragment;
import com.lanvilin.gps_guidance.ui.dialog.steeradjust.view.AdjustSteeringListener;
import com.lanvilin.gps_guidance.ui.map.BaseMapFragmentActivity;
import com.lanvilin.gps_guidance.ui.map.ControlsAdjustFragment;
import com.lanvilin.gps_guidance.ui.map.ControlsPauseFragment;
import com.lanvilin.gps_guidance.ui.map.ControlsRecordingFragment;
import com.lanvilin.gps_guidance.ui.map.ControlsStartFragment;
import com.lanvilin.gps_guidance.ui.map.RecentTracksCallbacks;
import com.lanvilin.gps_guidance.ui.map.RecordingCallbacks;
import com.lanvilin.gps_guidance.ui.map.TopNavWidget;
import com.lanvilin.gps_guidance.ui.route_planning.pattern.MultiHeadlandParametersOwner;
import com.lanvilin.gps_guidance.ui.viewmodel.GeoJsonReaderViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.NavigationViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.PassesBuildingViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.PassesViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.RecordingStateViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.cojail.CojailIntentActionReceive;
import com.lanvilin.task_manager.prescription_map.selection.SelectFieldMapLayerTypeListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.maps.android.data.geojson.GeoJsonLayer;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.dataviews.VehicleDataForView;
import com.alvorix.lanvilin.db.entity.poi.PointOfInterest;
import com.alvorix.lanvilin.db.entity.property.EntityType;
import com.alvorix.lanvilin.db.entity.routes.RouteEntity;
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.enums.CreateFieldType;
import com.alvorix.lanvilin.filters.RecordTrackParamFilterOwner;
import com.alvorix.lanvilin.fragments.OnMapReadyListener;
import com.alvorix.lanvilin.fragments.pattern.SelectPatternCallback;
import com.alvorix.lanvilin.fragments.pattern.SelectedRouteListener;
import com.alvorix.lanvilin.helper.OnImageUploadListener;
import com.alvorix.lanvilin.location.LocationService;
import com.alvorix.lanvilin.sidebar.SidebarUpdateListener;
import com.alvorix.lanvilin.user_flow.DemoMode;
import com.alvorix.lanvilin.user_flow.UserFlow;
import com.vividsolutions.jts.geom.Coordinate;
import io.reactivex.android.schedulers.AndroidSchedulers;
import java.util.List;

import kotlin.Pair;

public class RecordTrackActivity extends BaseMapFragmentActivity implements
        SidebarUpdateListener, TrackRecorder.TrackRecorderListener,
        RecordingCallbacks, ControlsRecordingFragment.NavABWidgetCallbacks,
        RouteMapBuilderListener, GoogleMap.OnCameraIdleListener,
        NotClosedFieldDialogFragment.NotClosedFieldDialogFragmentCallbacks,
        TopNavWidget.TopNavWidgetCallbacks, OnImageUploadListener, NavHelper.NavListener,
        DemoMode.DemoModeCallbacks, FieldRecorder.FieldRecorderListener, FieldRecorderService.FieldSaveListener,
        ImmersiveActivity, SelectPatternCallback, RenameTrackDialogFragment.RenameTrackCallback,
        NavConfigurator.NavConfiguratorListener, Toolbar.OnMenuItemClickListener, GoogleMap.OnMarkerClickListener,
        GoogleMap.OnMapClickListener, GpsSourceDialogFragment.OnGpsSourceSelectedListener,
        OnTrackSelectedListener, ControlsRecordingFragment.SelectTrackCallback,
        SharedPreferences.OnSharedPreferenceChangeListener,
        ControlsStartFragment.OnControlsStartClickListener,
        ControlsRecordingFragment.OnImplementChangedListener, ControlsPauseFragment.OnAdjustClickListener,
        ControlsAdjustFragment.MapAdjustmentListener,
        RecentTracksCallbacks, AdjustSteeringListener, SelectedRouteListener,
        NoMovementDialogFragment.NoMovementDialogFragmentCallbacks, RestoreTrackSaveListener, PassShiftValuesProvider,
        OnMapReadyListener, LocationListener, SelectFieldMapLayerTypeListener,
        MultiHeadlandParametersOwner, RecordTrackParamFilterOwner, CojailIntentActionReceive {

    private PolygonOptions editFieldGeometry;
    // -1 means no field geometry is being edited.
    private int fieldIdEditGeometry;
    private int poiIdEditGeometry;
    private boolean isGeoJsonView;
    // -1 means no track is being continued or restored.
    private long restoredTrackId;
    private String trackNameFromGlPipMode;
    private boolean isOpenGlPipMode;
    private boolean resultPipMode;
    private boolean isTrackRecorderCrashed;
    private TrackRecorderService.TrackRecorderServiceBinder trackRecorderServiceBinder;
    private TrackParamsViewModel trackParamsViewModel;
    private RecordingStateViewModel recordingStateViewModel;
    private PassesBuildingViewModel passesBuildingViewModel;
    private NavigationViewModel navigationViewModel;
    private PassesViewModel passesViewModel;
    private GeoJsonReaderViewModel geoJsonReaderViewModel;

    // Returns false only when a result from the OpenGL picture-in-picture map was handled here.
    // The track is saved under the name it brought back, or else the recording is deleted; either
    // way recording is reset and the flags are cleared. If the navigation map type preference is
    // off, the flags stay set and true is returned.
    private boolean checkStateAfterOpenGlPipMode() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean isNavType = preferences.getBoolean("gl_map_type_navigation", false);
        if (isOpenGlPipMode && isNavType) {
            if (resultPipMode) {
                saveTrack(false, trackNameFromGlPipMode);
            } else {
                deleteRecording();
            }
            resetTrackRecording();
            isOpenGlPipMode = false;
            resultPipMode = false;
            trackNameFromGlPipMode = null;
            return false;
        }
        return true;
    }

    private void processIntentAction() {

        if ("com.alvorix.lanvilin.intent.action.RECORD_TRACK_PARAMS".equals(getIntent().getAction())) {

            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                trackParamsViewModel.clearParams();
                int taskId = extras.getInt("TASK_ID", -1);
                int trackId = extras.getInt("TRACK_ID", -1);
                int fieldId = extras.getInt("TASK_FIELD_ID", -1);
                restoredTrackId = trackId;
                trackParamsViewModel.postTaskId(taskId);
                trackParamsViewModel.postFieldId(fieldId);
                trackParamsViewModel.loadVehicleAndParamsFromTrack(restoredTrackId);
                trackParamsViewModel.postTrack(trackId);
                // A track is continued only when TRACK_ID was supplied; a missing extra gives -1,
                // which also becomes restoredTrackId.
                trackParamsViewModel.postIsContinueTrack(trackId != -1);
                navigateToScreenState("track params");
                // When a track is continued, its route comes from that track. Otherwise the route
                // comes from the task and field, either of which may be -1.
                if (trackId != -1) {
                    trackParamsViewModel.postRouteByTrack(trackId);
                } else {
                    trackParamsViewModel.postRouteByTask(taskId, fieldId);
                }
            }
            // The action is cleared even when there were no extras, so a later call with the same
            // intent does not reset the parameters again.
            getIntent().setAction("");
        } else if ("com.alvorix.lanvilin.intent.action.CREATE_FIELD".equals(getIntent().getAction())) {
            if (getIntent().getSerializableExtra("create_field_mode") == CreateFieldType.GPS) {
                startRecording(RecorderType.FIELD);
            }
        } else if ("com.alvorix.lanvilin.intent.action.CREATE_POI".equals(getIntent().getAction())) {
            if (getIntent().getSerializableExtra("create_field_mode") == CreateFieldType.GPS) {
                startRecording(RecorderType.POI);
            }
        } else if ("com.alvorix.lanvilin.intent.action.SHOW_GEOJSON".equals(getIntent().getAction())) {
            String geoJsonFilepath = getIntent().getStringExtra("RecordTrackActivity.EXTRA_GEOJSON_FILEPATH");
            isGeoJsonView = true;
            geoJsonReaderViewModel
                    .importedJsonObjectLiveData().observe(this, geoJsonObject -> {
                GoogleMap map = getMapFragment().getMap();
                GeoJsonLayer mygeojsonLayer = new GeoJsonLayer(map, geoJsonObject);
                mygeojsonLayer.addLayerToMap();
                geoJsonReaderViewModel.calculateCameraPositionByGeoJson(mygeojsonLayer);
            });
            geoJsonReaderViewModel.cameraUpdateLiveData().observe(this, update -> {
                GoogleMap map = getMapFragment().getMap();
                if (map != null) {
                    map.animateCamera(update);
                }
            });
            // The file is read only after both observers are attached.
            geoJsonReaderViewModel.readGeoJsonFromFile(geoJsonFilepath);
        } else {
            // Driver mode is entered only when neither recorder service is running, so returning
            // to an active recording keeps that recording's screen.
            if (!TrackRecorderService.isRunning() && !FieldRecorderService.isRunning()) {
                UserFlow.enterDriverMode(this);
            }
        }
    }

    @Override
    protected void onCreateContentView(Bundle savedInstanceState) {
        setContentView(com.alvorix.lanvilin.R.layout.activity_record_track);
    }

    private void onMeasureDialogDismissed() {
        toggleToBackMode();
        // The title is restored only for the two ruler screens; other states keep their title.
        if (getScreenState().equals("ruler area")) {
            setTitle(translate(com.alvorix.lanvilin.R.string.actionmenu_rulerarea));
        } else if (getScreenState().equals("ruler distance")) {
            setTitle(translate(com.alvorix.lanvilin.R.string.actionmenu_rulerpath));
        }
    }

    @Override
    public void onTrackRecordingStateChanged(TrackRecordingState trackRecordingState) {
        Log.d("M_PG_TEST_1", trackRecordingState.toString());
        recordingStateViewModel.postTrackRecordingState(trackRecordingState);
    }

    @Override
    public void onFieldRecordingStateChanged(FieldRecordingState fieldRecordingState) {
        recordingStateViewModel.postFieldRecordingState(fieldRecordingState);
    }

    @Override
    public void startRecordingWithChecks(RecorderType recorderType) {
        Pattern pattern = getNavPattern();
        // The checks run in order: user flow, location permission, then location service
        // readiness. A failure at any step shows its own prompt and nothing is recorded.
        if (UserFlow.startRecording(this, recorderType, pattern)) {
            if (isLocationPermissionGranted()) {
                if (LocationService.isReady()) {
                    // Only headland patterns tell the driver to start moving.
                    showStartMoveMessage(pattern.getNavPattern());
                    startRecording(recorderType);
                } else {
                    DialogUtils.showProviderStatusDialog(getSupportFragmentManager());
                }
            } else {
                showGivePermissionDialog();
            }
        }
    }

    public void showStartMoveMessage(NavPattern navPattern) {
        if (navPattern == NavPattern.HEADLAND_STRAIGHT || navPattern == NavPattern.HEADLAND_CURVE) {
            MessageToast.showToastInfo(this, translate(com.alvorix.lanvilin.R.string.msg_start_driving));
        }
    }

    public void startRecording(RecorderType recorderType) {
        // Permission is checked again here because the create-field and create-POI intents call
        // this directly, skipping startRecordingWithChecks. When it is denied, the grant callback
        // retries with the same recorder type.
        if (permissionChecker.isLocationPermissionGranted()) {
            switch (recorderType) {
                case FIELD:
                    // -1 means no existing field geometry is being edited. JTS stores longitude in
                    // x and latitude in y, so Coordinate(x=30.5, y=50.4) becomes LatLng(50.4,
                    // 30.5).
                    if (fieldIdEditGeometry != -1) {
                        FieldEntity fieldEntity = DBHelper.FIELD_DB_HELPER.getEntity(getContentResolver(), fieldIdEditGeometry);
                        Coordinate[] coordinates = fieldEntity.getGeometry().getCoordinates();
                        editFieldGeometry = new PolygonOptions();
                        for (Coordinate coordinate : coordinates) {
                            LatLng latLng = new LatLng(coordinate.y, coordinate.x);
                            editFieldGeometry.add(latLng);
                        }

                        editFieldGeometry.strokeColor(Color.BLACK);
                        editFieldGeometry.strokeWidth(3f);
                        editFieldGeometry.fillColor(getResources().getColor(com.alvorix.lanvilin.R.color.geometry_fill_color));
                    }
                    // The service is started only if it is not already running, but it is bound
                    // every time so this screen receives its callbacks.
                    if (!FieldRecorderService.isRunning()) {
                        FieldRecorderService.startField(this);
                    }
                    bindFieldRecorderService();
                    break;
                case TRACK:
                    // A zero width stops the start before any screen change or service call.
                    if (getVehicleWidth() == 0) {
                        MessageToast.showToastError(this, getString(com.alvorix.lanvilin.R.string.vehicle_width_not_valid), 1);
                        return;
                    }
                    // Resuming from the pause or adjust screen stays on that screen; any other
                    // state opens the recording screen.
                    if (getScreenState().equals("track recording pause")) {
                        navigateToScreenState("track recording pause");
                    } else if (getScreenState().equals("adjust")) {
                        navigateToScreenState("adjust");
                    } else {
                        navigateToScreenState("track recording");
                    }
                    // A recorder is started only when none is active. A crashed recorder is
                    // restored once: the flag is consumed, restoredTrackId goes back to -1 and old
                    // overlays are removed first. The task type id is -1 when there is none.
                    if (!isRecordingTrack()) {
                        if (isTrackRecorderCrashed) {
                            restoredTrackId = -1;
                            getMapFragment().removeOverlays();
                            TrackRecorderService.startRestoreTrackRecording(this, getTaskType() != null ? getTaskType().getFoId() : -1L);
                            isTrackRecorderCrashed = false;
                        } else {
                            startNewTrackRecording();
                        }
                        checkAndUpdateTaskStatus();
                    }
                    // This runs even when a recording was already active, so the screen reconnects
                    // to the running recorder.
                    initRecordingTrack();
                    break;
                case POI:
                    if (poiIdEditGeometry != -1) {
                        PointOfInterest pointOfInterest = DBHelper.POI_DB_HELPER.getEntity(getContentResolver(), poiIdEditGeometry);
                        // A POI without geometry gets no outline, and editFieldGeometry keeps
                        // whatever value it had before.
                        if (pointOfInterest.getGeometry() != null) {
                            Coordinate[] coordinates = pointOfInterest.getGeometry().getCoordinates();
                            editFieldGeometry = new PolygonOptions();
                            for (Coordinate coordinate : coordinates) {
                                LatLng latLng = new LatLng(coordinate.y, coordinate.x);
                                editFieldGeometry.add(latLng);
                            }

                            editFieldGeometry.strokeColor(Color.BLACK);
                            editFieldGeometry.strokeWidth(3f);
                            editFieldGeometry.fillColor(getResources().getColor(com.alvorix.lanvilin.R.color.geometry_fill_color));
                        }
                    }
                    if (!FieldRecorderService.isRunning()) {
                        FieldRecorderService.startField(this);
                    }
                    bindFieldRecorderService();
                    break;
            }
        } else {
            permissionChecker.requestAllLocationsPermissions();
            grantedCallback = () -> startRecording(recorderType);
        }
    }

    private void startNewTrackRecording() {
        FieldEntity field = getField();
        EntityType taskType = getTaskType();
        VehicleDataForView vehicle = getVehicle();
        VehicleDataForView implement = getImplement();
        TaskEntity task = getTask();
        RouteEntity route = getRoute();
        UTurnParam uTurnParam = getUTurnParam();
        Pair<String, List<Integer>> headlands = trackParamsViewModel.getSelectedHeadlandIds();
        String gpsSource = trackParamsViewModel.getGpsSourceDevice().getValue();
        double trackWidth = getVehicleWidth();

        int patternId = -1;
        int tramLineId = -1;

        // Any failure while reading the route falls back to "no pattern, no tram line"
        try {
            if (route != null) {
                patternId = route.getFoId();
                tramLineId = route.getTramLineId();
            }
        } catch (Exception e) {
            patternId = -1;
            tramLineId = -1;
        }

        // This is true only when the selected field's geometry source is AUTO_TRACK.
        boolean isGPSAutoGeometry = trackParamsViewModel.getField().getValue().getNewField() == FieldEntity.GeometrySource.AUTO_TRACK;
        FieldLayerData fieldLayerData = trackParamsViewModel.getFieldLayerDataStateFlow().getValue();

        TrackRecorderService.startNewTrackRecording(
                this,
                trackWidth,
                task == null ? -1L : task.getFoId(),
                taskType == null ? (long) (task == null ? -1 : task.getTaskOperationType().intValue()) : taskType.getFoId(),
                field == null ? -1L : field.getFoId(),
                vehicle == null ? -1L : vehicle.getRbVehicleId(),
                implement == null ? -1L : implement.getRbVehicleId(),
                patternId,
                getDistanceToImplement(),
                getImplementOffset(),
                isReversibleImplement(),
                gpsSource,
                trackParamsViewModel.getIsContinueTrack().getValue(),
                isGPSAutoGeometry,
                uTurnParam,
                headlands,
                tramLineId,
                fieldLayerData != null ? fieldLayerData.getFieldMapLayer().getId() : -1
        );
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean isNavType = preferences.getBoolean("gl_map_type_navigation", false);
        // The start parameters are logged together with the current navigation map type
        // preference.
        trackParamsViewModel.logStartTrackParams(isNavType);
    }

    private void initPassesViewModels() {
        // Scoping to the activity gives the same instances across configuration changes and to
        // fragments that ask for activity-scoped models.
        passesBuildingViewModel = new ViewModelProvider(this).get(PassesBuildingViewModel.class);
        passesViewModel = new ViewModelProvider(this).get(PassesViewModel.class);
        navigationViewModel = new ViewModelProvider(this).get(NavigationViewModel.class);
    }

    private void initRecordingTrack() {
        getTask();
        FieldEntity field = getField();

        // Planned area is 0 when no field is selected.
        double plannedArea = field == null ? 0 : field.getArea();
        recordingStateViewModel.setPlannedAreaField(plannedArea);
        // A null binder means the service is not bound yet, and binding leads to the recorder
        // being delivered. Otherwise the recorder is fetched asynchronously, handed over on the
        // main thread and dropped when the lifecycle ends.
        if (trackRecorderServiceBinder == null) {
            bindTrackRecorderService();
        } else {
            trackRecorderServiceBinder
                    .getTrackRecorderAsync()
                    .observeOn(AndroidSchedulers.mainThread())
                    .toObservable()
                    .compose(bindToLifecycle())
                    .subscribe(this::onTrackRecorderReady);
        }
    }

}
