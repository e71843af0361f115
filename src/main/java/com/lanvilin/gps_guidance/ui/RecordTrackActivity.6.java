package com.lanvilin.gps_guidance.ui;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.util.Log;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.ImplementParam;
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam;
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.Pattern;
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.RouteParam;
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.TrackParam;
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
import com.lanvilin.gps_guidance.recorder.RecorderType;
import com.lanvilin.gps_guidance.recorder.TrackRecorder;
import com.lanvilin.gps_guidance.recorder.TrackRecorderClient;
import com.lanvilin.gps_guidance.recorder.TrackRecorderService;
import com.lanvilin.gps_guidance.recorder.saver.RestoreTrackSaveListener;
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
import com.lanvilin.gps_guidance.ui.route_planning.SelectedHeadland;
import com.lanvilin.gps_guidance.ui.route_planning.pattern.MultiHeadlandParametersOwner;
import com.lanvilin.gps_guidance.ui.viewmodel.GoogleMapPropertiesViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.NavConfiguratorViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.RecordingStateViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.cojail.CojailIntentActionReceive;
import com.lanvilin.passbuilder.pass_builder.PassType;
import com.lanvilin.passbuilder.pass_builder.UTurnParameters;
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder;
import com.lanvilin.task_manager.prescription_map.selection.SelectFieldMapLayerTypeListener;
import com.google.android.gms.maps.GoogleMap;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.db.entity.routes.RouteEntity;
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersEntity;
import com.alvorix.lanvilin.db.entity.track.TrackUTurnParameters;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.filters.RecordTrackParamFilterOwner;
import com.alvorix.lanvilin.fragments.OnMapReadyListener;
import com.alvorix.lanvilin.fragments.pattern.SelectPatternCallback;
import com.alvorix.lanvilin.fragments.pattern.SelectedRouteListener;
import com.alvorix.lanvilin.helper.OnImageUploadListener;
import com.alvorix.lanvilin.sidebar.SidebarUpdateListener;
import com.alvorix.lanvilin.user_flow.DemoMode;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Map screen that drives track, field and POI recording and reacts to recorder, navigation, dialog
 * and map callbacks.
 */
public class RecordTrackActivity
        extends BaseMapFragmentActivity
        implements SidebarUpdateListener,
                   TrackRecorder.TrackRecorderListener,
                   RecordingCallbacks,
                   ControlsRecordingFragment.NavABWidgetCallbacks,
                   RouteMapBuilderListener,
                   GoogleMap.OnCameraIdleListener,
                   NotClosedFieldDialogFragment.NotClosedFieldDialogFragmentCallbacks,
                   TopNavWidget.TopNavWidgetCallbacks,
                   OnImageUploadListener,
                   NavHelper.NavListener,
                   DemoMode.DemoModeCallbacks,
                   FieldRecorder.FieldRecorderListener,
                   FieldRecorderService.FieldSaveListener,
                   ImmersiveActivity,
                   SelectPatternCallback,
                   RenameTrackDialogFragment.RenameTrackCallback,
                   NavConfigurator.NavConfiguratorListener,
                   Toolbar.OnMenuItemClickListener,
                   GoogleMap.OnMarkerClickListener,
                   GoogleMap.OnMapClickListener,
                   GpsSourceDialogFragment.OnGpsSourceSelectedListener,
                   OnTrackSelectedListener,
                   ControlsRecordingFragment.SelectTrackCallback,
                   SharedPreferences.OnSharedPreferenceChangeListener,
                   ControlsStartFragment.OnControlsStartClickListener,
                   ControlsRecordingFragment.OnImplementChangedListener,
                   ControlsPauseFragment.OnAdjustClickListener,
                   ControlsAdjustFragment.MapAdjustmentListener,
                   RecentTracksCallbacks,
                   AdjustSteeringListener,
                   SelectedRouteListener,
                   NoMovementDialogFragment.NoMovementDialogFragmentCallbacks,
                   RestoreTrackSaveListener,
                   PassShiftValuesProvider,
                   OnMapReadyListener,
                   LocationListener,
                   SelectFieldMapLayerTypeListener,
                   MultiHeadlandParametersOwner,
                   RecordTrackParamFilterOwner,
                   CojailIntentActionReceive
        {

    private TrackRecorderService.TrackRecorderServiceBinder trackRecorderServiceBinder;

    private FieldRecorderService.FieldRecorderServiceBinder fieldRecorderServiceBinder;

    private TrackParamsViewModel trackParamsViewModel;
    private GoogleMapPropertiesViewModel mapPropertiesViewModel;
    private RecordingStateViewModel recordingStateViewModel;
    private NavConfiguratorViewModel navConfiguratorViewModel;

    private Disposable getRecordingTaskDisposable;

    // Called once a track recorder is available. It registers this activity for recording and nav
    // hints, mirrors the recorder's task and state into the view models, rebuilds the route and
    // U-turn settings, and hands them to the recorder. It leaves the init screen for the recording
    // or paused screen.
    private void onTrackRecorderReady(TrackRecorderClient trackRecorder) {
        trackRecorder.addRecordingListener(this);
        trackRecorder.addNavHintListener(this);

        // An error posts a null task so the view model does not keep a previous task. The
        // subscription is disposed in resetTrackRecording.
        getRecordingTaskDisposable = trackRecorder.getTask()
                                                  .subscribe(
                                                          taskEntity -> trackParamsViewModel.postTask(
                                                                  taskEntity,
                                                                  false),
                                                          e -> trackParamsViewModel.postTask(null,
                                                                                             false));

        onTrackRecordingStateChanged(trackRecorder.getCurrentState());

        long fieldId;
        if (getField() == null) {
            // -1 stands for "no field" when none is selected.
            fieldId = -1L;
        } else {
            fieldId = getField().getFoId();
        }
        Pattern newNavPattern = getNavPattern();
        NavPattern navPattern = newNavPattern.getNavPattern();
        double vehicleWidth = getVehicleWidth();
        // Must not be null: it is unboxed with doubleValue() when passed to
        // switchToRouteMapManager.
        Double implementOffset = getImplementOffset();
        boolean isReverseImplement = isReversibleImplement();

        RouteEntity routeEntity = null;
        if (trackParamsViewModel.getRoute().getValue() != null) {
            routeEntity = trackParamsViewModel.getRoute().getValue().getRoute();
        }
        // A saved route is only reused when continuing a track whose pattern is not a headland
        // segment or ring. The pattern value must be set whenever the continue flag is true.
        if (trackParamsViewModel.getIsContinueTrack().getValue() != null
                && trackParamsViewModel.getIsContinueTrack().getValue() &&
                trackParamsViewModel.getPattern().getValue().getNavPattern()
                        != NavPattern.HEADLAND_SEGMENT &&
                trackParamsViewModel.getPattern().getValue().getNavPattern()
                        != NavPattern.HEADLAND_RING) {
            int trackId = -1;
            if (trackParamsViewModel.getTrack().getValue() != null &&
                    trackParamsViewModel.getTrack().getValue().getTrack() != null) {
                trackId = trackParamsViewModel.getTrack().getValue().getTrack().getFoId();
            }
            // The route is loaded from the continued track only when none was selected and the
            // track has an id.
            if (routeEntity == null && trackId != -1) {
                routeEntity = DBHelper.ROUTE_DB_HELPER.loadRouteByTrack(getContentResolver(),
                                                                        trackId,
                                                                        false,
                                                                        false);
            }
            if (routeEntity != null) {
                navPattern = routeEntity.getPattern();
                ArrayList<RouteMapEntity> routeList = SimpleDBHelper.getEntityList(
                        SimpleDBHelper.query(getContentResolver(),
                                             TABLES.ROUTE_MAPS,
                                             lanviLinDBMetadata.ROUTE_MAPS_TABLE.ROUTE_ID,
                                             String.valueOf(routeEntity.getFoId())),
                        RouteMapEntity.ENTITY_CREATOR);
                // Rows read from ROUTE_MAPS fill the route only when it carries no map of its own.
                if ((routeEntity.getRouteMap() == null || routeEntity.getRouteMap().isEmpty()) &&
                        routeList != null && !routeList.isEmpty()) {
                    routeEntity.setRouteMap(routeList);
                }
                // The saved route is dropped when its inner pattern or its headland count differs
                // from the current multi-headland settings, so a stale layout is never reused.
                // Rows with pass type 1 count as headlands: with three such rows and settings
                // asking for two, the route is discarded. The multi-headland value must be set
                // here, since it is dereferenced without a check.
                if (navPattern == NavPattern.MULTI_HEADLAND) {
                    MultiHeadlandParam multiHeadlandParam =
                            trackParamsViewModel.getMultiHeadland().getValue();
                    int headlandsNumber = 0;
                    if (routeList != null && routeList.size() > 0) {
                        for (RouteMapEntity rme : routeList) {
                            if (rme.getPassType() == 1) {
                                headlandsNumber++;
                            }
                        }
                    }
                    if (routeEntity.getInnerPattern() != multiHeadlandParam.getInnerPattern() ||
                            multiHeadlandParam.getHeadlandsNumber() != headlandsNumber) {
                        routeEntity = null;
                    }
                }
            }
        }
        // Fallback to the selected route. This also runs when the continued route was discarded
        // above, so the selected route then replaces it.
        if (routeEntity == null && trackParamsViewModel.getRoute().getValue() != null &&
                trackParamsViewModel.getRoute().getValue().getRoute() != null) {
            routeEntity = trackParamsViewModel.getRoute().getValue().getRoute();
            // The selected route's map must not be null here; only an empty map triggers loading
            // from the database.
            if (routeEntity.getRouteMap().isEmpty()) {
                List<RouteMapEntity> routeMapList = DBHelper.ROUTE_MAP_DB_HELPER.getRouteMapList(
                        getContentResolver(),
                        routeEntity.getFoId());
                routeEntity.setRouteMap(routeMapList);

                // With no regular route map rows, tram lines are tried instead, and the tram line
                // id is set to 0 when any are found.
                if (routeMapList.isEmpty()) {
                    List<RouteMapEntity> routeMapSingleList =
                            DBHelper.ROUTE_MAP_DB_HELPER.getRouteTramLines(getContentResolver(),
                                                                           routeEntity.getFoId());
                    if (!routeMapSingleList.isEmpty()) {
                        routeEntity.setTramLineId(0);
                        routeEntity.setRouteMap(routeMapSingleList);
                    }
                }
            }
        }
        // Every route that reaches the recorder goes through filterRouteMap, whichever branch
        // supplied it.
        if (routeEntity != null) {
            List<RouteMapEntity> initialRouteMap = routeEntity.getRouteMap();
            ArrayList<RouteMapEntity> filteredRouteMap = filterRouteMap(initialRouteMap);
            routeEntity.setRouteMap(filteredRouteMap);
        }

        UTurnParam uTurnParam = trackParamsViewModel.getUTurn().getValue();
        SelectedHeadland selectedHeadland =
                trackParamsViewModel.getSelectedHeadlandLiveData().getValue();
        UTurnParameters uTurnParameters = null;
        // U-turn parameters exist only when a U-turn setting is present. The implement distance
        // defaults to 0 when unset.
        if (uTurnParam != null) {
            double implementDistance = 0;
            if (trackParamsViewModel.getImplementDistance().getValue() != null) {
                implementDistance = trackParamsViewModel.getImplementDistance().getValue();
            }
            // Runs after filtering, so only rows kept by filterRouteMap contribute U-turn
            // relations.
            Map<PassType, Map<Integer, Map<PassType, List<Integer>>>> uTurnIndexesRelations =
                    restoreUTurnIndexesRelations(routeEntity);
            uTurnParameters = new UTurnParameters(uTurnParam.isEnabled(),
                                                  uTurnParam.getVehicleTurnRadius(),
                                                  implementDistance,
                                                  uTurnParam.getMinWheelTurnTime(),
                                                  uTurnParam.getMaxTurnSpeed(),
                                                  uTurnParam.getInitialPassIndex(),
                                                  uTurnParam.getInitialTurnSide(),
                                                  uTurnParam.getSkipPasses(),
                                                  uTurnParam.isUTurnOnField(),
                                                  uTurnIndexesRelations,
                                                  PassBuilder.Companion_2.getEMPTY_POLYGON());
        }

        // False when no implement is selected.
        boolean isImplementReversible = trackParamsViewModel.getImplement().getValue() != null &&
                trackParamsViewModel.getImplement().getValue().getImplement() != null &&
                trackParamsViewModel.getImplement().getValue().getImplement().isReversible();

        TrackUTurnParameters trackUTurnParameters = null;
        // Saved per-track U-turn parameters are restored only when continuing a track, whatever
        // the pattern.
        if (Boolean.TRUE.equals(trackParamsViewModel.getIsContinueTrack().getValue()) &&
                trackParamsViewModel.getTrack().getValue() != null &&
                trackParamsViewModel.getTrack().getValue().getTrack() != null) {
            trackUTurnParameters =
                    trackParamsViewModel.getTrack().getValue().getTrack().getTrackUTurnParameters();
        }

        MultiHeadlandParam multiHeadland = trackParamsViewModel.getMultiHeadland().getValue();
        // Rounded corners are off when there is no multi-headland setting.
        boolean roundedCorners = multiHeadland != null && multiHeadland.isRoundedCorners();

        trackRecorder.switchToRouteMapManager(fieldId,
                                              navPattern,
                                              vehicleWidth,
                                              implementOffset.doubleValue(),
                                              isReverseImplement,
                                              routeEntity,
                                              newNavPattern.getTrackId(),
                                              uTurnParameters,
                                              trackUTurnParameters,
                                              selectedHeadland,
                                              roundedCorners,
                                              isImplementReversible);
        Log.d("FICO_DIE", "END");

        // Only the init screen is switched. Any other screen state is left as it is.
        if ("init".equals(getScreenState())) {
            navigateToScreenState(
                    trackRecorder.isRecording() ? "track recording" :
                            "track recording pause");
        }
    }

    // Builds pass type, then pass index, then that pass's connected indexes grouped by pass type.
    // Returns null when there is no route or its map is empty. Rows without connected indexes are
    // skipped. A second row with the same type and index replaces the first.
    private Map<PassType, Map<Integer, Map<PassType, List<Integer>>>> restoreUTurnIndexesRelations(
            RouteEntity routeEntity) {
        Map<PassType, Map<Integer, Map<PassType, List<Integer>>>> uTurnIndexesRelations;
        if (routeEntity == null) {
            uTurnIndexesRelations = null;
        } else {
            List<RouteMapEntity> routeMap = routeEntity.getRouteMap();
            if (routeMap == null || routeMap.isEmpty()) {
                uTurnIndexesRelations = null;
            } else {
                uTurnIndexesRelations = new HashMap<>();

                for (RouteMapEntity routeMapEntity : routeEntity.getRouteMap()) {
                    if (routeMapEntity.getConnectedPassesIndexes() == null ||
                            routeMapEntity.getConnectedPassesIndexes().isEmpty()) {
                        continue;
                    }

                    // The stored type string must name a PassType constant, or valueOf throws
                    // IllegalArgumentException.
                    PassType passType = PassType.valueOf(routeMapEntity.getPassTypeStr());

                    if (!uTurnIndexesRelations.containsKey(passType) ||
                            uTurnIndexesRelations.get(passType) == null) {
                        uTurnIndexesRelations.put(passType, new HashMap<>());
                    }

                    uTurnIndexesRelations.get(passType)
                                         .put(routeMapEntity.getPassIndex(),
                                              routeMapEntity.getConnectedPassesIndexes());
                }
            }
        }

        return uTurnIndexesRelations;
    }

    // Does nothing when there is no task or no worker record for it.
    private void checkAndUpdateTaskStatus() {
        if (getTask() == null) {
            return;
        }
        TaskWorkersEntity worker = TaskWorkersDBHelper.getTaskWorkerByTaskId(getContentResolver(),
                                                                             getTask().getFoId());
        if (worker == null) {
            return;
        }
        TaskWorkersDBHelper.startWork(this, worker, getTask());
    }

    // The track binder takes priority: when both binders exist, the change is treated as a track
    // change.
    @Override
    public void onRecordingRunningChanged(boolean running) {
        RecorderType recorderType = null;

        if (trackRecorderServiceBinder != null) {
            recorderType = RecorderType.TRACK;
        } else if (fieldRecorderServiceBinder != null) {
            recorderType = fieldRecorderServiceBinder.getRecorderType();
        }

        if (recorderType != null) {
            switch (recorderType) {
                case TRACK:
                    if (running) {
                        // The recorder is started or paused only while a track is being recorded,
                        // but the screen state changes either way.
                        if (isRecordingTrack()) {
                            trackRecorderServiceBinder.getTrackRecorder()
                                                      .startRecording();
                        }
                        navigateToScreenState("track recording");
                    } else {
                        if (isRecordingTrack()) {
                            trackRecorderServiceBinder.getTrackRecorder()
                                                      .pauseRecording();
                        }
                        AppboyHelper.logCustomEventsWithFirebase(this,
                                                                 "eFP pause track");
                        navigateToScreenState("track recording pause");
                    }
                    recordingStateViewModel.postTrackRecordingIsRunning(running);
                    break;
                case FIELD:
                    if (running) {
                        fieldRecorderServiceBinder.startRecording();
                        navigateToScreenState("field recording");
                    } else {
                        fieldRecorderServiceBinder.pauseRecording();
                        navigateToScreenState("field recording pause");
                    }
                    recordingStateViewModel.postFieldRecordingIsRunning(running);
                    break;
                // POI recording changes no screen state. Immersive mode is turned on when it
                // starts and is not turned off on pause.
                case POI:
                    if (running) {
                        setImmersiveEnabled(true);
                        fieldRecorderServiceBinder.startRecording();
                    } else {
                        fieldRecorderServiceBinder.pauseRecording();
                    }
                    recordingStateViewModel.postPoiRecordingIsRunning(running);
                    break;
            }
        }
    }

    // Shows the location layer at once when permission is granted. Otherwise it is deferred to
    // grantedCallback, which runs from onRequestPermissionsResult. Overlays, view models and the
    // map are then reset before returning to the init screen.
    private void resetRecording() {
        GoogleMap googleMap = getMapFragment().getMap();
        if (permissionChecker.isLocationPermissionGranted()) {
            if (googleMap != null) {
                //noinspection MissingPermission
                googleMap.setMyLocationEnabled(true);
            }
        } else {
            permissionChecker.requestAllLocationsPermissions();
            grantedCallback = () -> {
                if (googleMap != null) {
                    //noinspection MissingPermission
                    googleMap.setMyLocationEnabled(true);
                }
            };
        }

        removeOverlays();

        mapPropertiesViewModel.reset();
        recordingStateViewModel.reset();
        getMapFragment().reset();

        Log.d("screenState", "SCREEN_STATE_INIT");
        navigateToScreenState("init");
    }

    private void resetFieldRecording() {
        resetRecording();
    }

    // Listeners, immersive mode, nav configurator and the task subscription are released only
    // while a track is being recorded. The disposable is nulled so a later call skips it.
    private void resetTrackRecording() {
        resetRecording();
        recordingStateViewModel.isNavEnabledLiveData().setValue(false);

        if (isRecordingTrack()) {
            TrackRecorderClient trackRecorder = trackRecorderServiceBinder.getTrackRecorder();
            trackRecorder.removeRecordingListener(this);
            trackRecorder.removeNavHintListener(this);

            setImmersiveEnabled(false);
            navConfiguratorViewModel.postNavConfiguratorValue(null);

            if (getRecordingTaskDisposable != null) {
                getRecordingTaskDisposable.dispose();
                getRecordingTaskDisposable = null;
            }
        }
    }

    // Walks the back stack from the top and resets at most once, only when a track recording or
    // paused screen is on it.
    private void resetTrackRecordingWithScreenStateCheck() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        for (int i = fragmentManager.getBackStackEntryCount() - 1; i >= 0; i--) {
            FragmentManager.BackStackEntry stackEntry = fragmentManager.getBackStackEntryAt(i);
            String backStackName = stackEntry.getName();
            if ("track recording pause".equals(backStackName) ||
                    "track recording".equals(backStackName)) {
                resetTrackRecording();
                break;
            }
        }
    }

    // Same as the track variant, for field recording screens.
    private void resetFieldRecordingWithScreenStateCheck() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        for (int i = fragmentManager.getBackStackEntryCount() - 1; i >= 0; i--) {
            FragmentManager.BackStackEntry stackEntry = fragmentManager.getBackStackEntryAt(i);
            String backStackName = stackEntry.getName();
            if ("field recording pause".equals(backStackName) ||
                    "field recording".equals(backStackName)) {
                resetFieldRecording();
                break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // The callback is cleared after it runs, so it fires once per grant. It stays set when
            // the request is denied or cancelled.
            case 3:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppboyHelper.PERMISSION.grantedLocation(this);
                    if (grantedCallback != null) {
                        grantedCallback.onPermissionGranted();
                        grantedCallback = null;
                    }
                }
        }
    }

    @Override
    public void onExitClick() {
        deleteRecording();
    }
}
