package com.lanvilin.gps_guidance.ui;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.lanvilin.asb_connect.databinding.DialogQuickStartModeBinding;
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam;
import com.lanvilin.gps_guidance.helpers.ImmersiveActivity;
import com.lanvilin.gps_guidance.listeners.OnTrackSelectedListener;
import com.lanvilin.gps_guidance.nav.NavConfigurator;
import com.lanvilin.gps_guidance.nav.NavHelper;
import com.lanvilin.gps_guidance.nav.NavPattern;
import com.lanvilin.gps_guidance.nav.map_builder.PassShiftValuesProvider;
import com.lanvilin.gps_guidance.nav.map_builder.RouteMapBuilderListener;
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.Side;
import com.lanvilin.gps_guidance.recorder.FieldRecorder;
import com.lanvilin.gps_guidance.recorder.FieldRecorderService;
import com.lanvilin.gps_guidance.recorder.TrackRecorder;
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
import com.lanvilin.gps_guidance.ui.map.RecentTracksFragment;
import com.lanvilin.gps_guidance.ui.map.RecordTrackMapFragment;
import com.lanvilin.gps_guidance.ui.map.RecordingCallbacks;
import com.lanvilin.gps_guidance.ui.map.TopNavWidget;
import com.lanvilin.gps_guidance.ui.route_planning.pattern.MultiHeadlandParametersOwner;
import com.lanvilin.gps_guidance.ui.viewmodel.PassesBuildingViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.RecentTracksViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.RecordingStateViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.cojail.CojailIntentActionReceive;
import com.lanvilin.passbuilder.pass_builder.PassUseType;
import com.lanvilin.task_manager.prescription_map.selection.SelectFieldMapLayerTypeListener;
import com.lanvilin.task_manager.user.SynchronizeStatusViewModel;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.db.entity.routes.RouteEntity;
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.filters.RecordTrackParamFilterOwner;
import com.alvorix.lanvilin.fragments.OnMapReadyListener;
import com.alvorix.lanvilin.fragments.pattern.SelectPatternCallback;
import com.alvorix.lanvilin.fragments.pattern.SelectedRouteListener;
import com.alvorix.lanvilin.helper.OnImageUploadListener;
import com.alvorix.lanvilin.sidebar.SidebarUpdateListener;
import com.alvorix.lanvilin.user_flow.DemoMode;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/**
 * Display a track recording UI to a user, and receive updates about track recording changing.
 */
public class RecordTrackActivity extends BaseMapFragmentActivity implements SidebarUpdateListener,
        TrackRecorder.TrackRecorderListener, RecordingCallbacks, ControlsRecordingFragment.NavABWidgetCallbacks,
        RouteMapBuilderListener, GoogleMap.OnCameraIdleListener,
        NotClosedFieldDialogFragment.NotClosedFieldDialogFragmentCallbacks, TopNavWidget.TopNavWidgetCallbacks,
        OnImageUploadListener, NavHelper.NavListener, DemoMode.DemoModeCallbacks, FieldRecorder.FieldRecorderListener,
        FieldRecorderService.FieldSaveListener, ImmersiveActivity, SelectPatternCallback,
        RenameTrackDialogFragment.RenameTrackCallback, NavConfigurator.NavConfiguratorListener,
        Toolbar.OnMenuItemClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener,
        GpsSourceDialogFragment.OnGpsSourceSelectedListener, OnTrackSelectedListener,
        ControlsRecordingFragment.SelectTrackCallback, SharedPreferences.OnSharedPreferenceChangeListener,
        ControlsStartFragment.OnControlsStartClickListener, ControlsRecordingFragment.OnImplementChangedListener,
        ControlsPauseFragment.OnAdjustClickListener, ControlsAdjustFragment.MapAdjustmentListener,
        RecentTracksCallbacks, AdjustSteeringListener, SelectedRouteListener,
        NoMovementDialogFragment.NoMovementDialogFragmentCallbacks, RestoreTrackSaveListener, PassShiftValuesProvider,
        OnMapReadyListener, LocationListener, SelectFieldMapLayerTypeListener, MultiHeadlandParametersOwner,
        RecordTrackParamFilterOwner, CojailIntentActionReceive {

    private boolean isTrackRecorderCrashed;
    private boolean isRestoringTrack;

    private PassesBuildingViewModel passesBuildingViewModel;
    private TrackRecorderService.TrackRecorderServiceBinder trackRecorderServiceBinder;

    private static CameraPosition startCamera;

    private TrackParamsViewModel trackParamsViewModel;
    private RecentTracksViewModel recentTracksViewModel;
    private RecordingStateViewModel recordingStateViewModel;
    private SynchronizeStatusViewModel synchronizeStatusViewModel;

    private void onQuickStartIconClick() {
        // The mode is read once when the dialog opens. Every label and the button action are based
        // on that value.
        boolean isQuickStartMode = lanviLinSettings.isQuickStartMode();
        DialogQuickStartModeBinding dialogBinding = DialogQuickStartModeBinding.inflate(getLayoutInflater());
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(dialogBinding.getRoot())
                .create();
        // The texts describe the current mode, and the button offers the opposite: deactivate when
        // on, activate when off.
        int icon = isQuickStartMode ? R.drawable.im_quick_start_disabled : R.drawable.im_quick_start_activated;
        int title = isQuickStartMode ? R.string.app_quicl_start_mode_activated_title : R.string.app_quicl_start_mode_diabled_title;
        int message = isQuickStartMode ? R.string.app_quicl_start_mode_activated_message : R.string.app_quicl_start_mode_diabled_message;
        int thunderIcon = isQuickStartMode ? R.drawable.flash_on : R.drawable.flash_off;
        int btnCaption = isQuickStartMode ? R.string.common_deactivate : R.string.activate;
        dialogBinding.ivIcon.setImageResource(icon);
        dialogBinding.tvTitle.setText(title);
        dialogBinding.tvMessage.setText(message);
        dialogBinding.ivThunder.setImageResource(thunderIcon);
        dialogBinding.btnActivate.setText(btnCaption);
        dialogBinding.btnClose.setOnClickListener(view -> dialog.dismiss());
        dialogBinding.btnActivate.setOnClickListener(view -> {
            // The new value is written both to persistent settings and to the view model, so
            // observers of the view model are updated without reading settings again.
            lanviLinSettings.setQuickStartMode(!isQuickStartMode);
            synchronizeStatusViewModel.isQuickStartModeEnabled().setValue(!isQuickStartMode);
            dialog.dismiss();
        });
        dialog.show();
    }

    private boolean steerAdjustActive;

    @Override
    public void onSteerAdjustFinished() {
        steerAdjustActive = false;
    }

    @Override
    public void onRouteSelect(RouteEntity routeEntity, boolean isRndLine) {
        if (isRndLine) {
            handleRndLine(routeEntity);
        } else if (!isRecordingTrack()) {
            getMapFragment().removeRecentRoutesMap();
            trackParamsViewModel.postNavPattern(routeEntity.getPattern());
            lanviLinSettings.setLastNavPattern(routeEntity.getPattern());
            // Only a MULTI_HEADLAND route is posted as a saved track pass.
            boolean isSavedTrackPass = routeEntity.getPattern() == NavPattern.MULTI_HEADLAND;
            trackParamsViewModel.postRoute(routeEntity.getFoId(), isSavedTrackPass, routeEntity.getTramLineId());
            if (isRecordingTrack()) {
                trackRecorderServiceBinder.getTrackRecorder().getNavConfigurator().setPattern(routeEntity.getPattern());
            }
            if (routeEntity.getRoute() != null) {
                getMapFragment().addBaseRoute(routeEntity.getRoute());
            }
            if ((routeEntity.getPointA() != null) && (routeEntity.getPointB() != null)) {
                LatLng ab1 = RouteEntity.getLatLngFromPoint(routeEntity.getPointA());
                LatLng ab2 = RouteEntity.getLatLngFromPoint(routeEntity.getPointB());
                getMapFragment().addRecentAB(ab1, ab2);
            }
            // The perimeter is drawn only for patterns other than MULTI_HEADLAND, and only when
            // the route has at least one perimeter point.
            if (routeEntity.getPattern() != NavPattern.MULTI_HEADLAND && routeEntity.getPerimeter() != null && !routeEntity.getPerimeter().isEmpty()) {
                getMapFragment().addPerimeter(routeEntity.getPerimeter());
            }
            if (routeEntity.getRoute() != null) {
                // Fits the camera to the whole route with zero padding.
                getMapFragment().getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(trackParamsViewModel.calculateRouteBounds(routeEntity.getRoute()).build(), 0));
            }
        } else {
            // A tram line id other than -1 loads the tram lines for this route. Otherwise the
            // route maps are queried by route id.
            if (routeEntity.getTramLineId() != -1) {
                List<RouteMapEntity> passes = DBHelper.ROUTE_MAP_DB_HELPER.getRouteTramLines(this.getContentResolver(), routeEntity.getFoId());
                routeEntity.setRouteMap(filterRouteMap(passes));
            } else {
                ArrayList<RouteMapEntity> routeMapEntities = SimpleDBHelper.getEntityList(SimpleDBHelper.query(this.
                        getContentResolver(), TABLES.ROUTE_MAPS, lanviLinDBMetadata.ROUTE_MAPS_TABLE.ROUTE_ID, String.valueOf(routeEntity.getFoId())), RouteMapEntity.ENTITY_CREATOR);
                if (!routeMapEntities.isEmpty()) {
                    routeEntity.setRouteMap(filterRouteMap(routeMapEntities));
                    boolean isMapExist = false;
                    for (RouteMapEntity tramLine : routeMapEntities) {
                        if (tramLine.getPassUseType().equals(PassUseType.REGULAR.name())) {
                            isMapExist = true;
                            break;
                        }
                    }
                    // If none of the loaded route maps is a REGULAR pass, the tram line id is set
                    // to 0 before it is posted and passed to the recorder below.
                    if (!isMapExist) {
                        routeEntity.setTramLineId(0);
                    }
                }
            }
            MultiHeadlandParam multiHeadlandParam = trackParamsViewModel.getMultiHeadland().getValue();
            boolean isRoundedCorners = multiHeadlandParam != null && multiHeadlandParam.isRoundedCorners();
            boolean implementReversible = trackParamsViewModel.getImplement().getValue() != null
                    && trackParamsViewModel.getImplement().getValue().getImplement() != null
                    && trackParamsViewModel.getImplement().getValue().getImplement().isReversible();
            // This branch runs while a track is being recorded. The recorder is switched to the
            // recent route in place, and the "not recording" flags posted here are therefore
            // false.
            trackParamsViewModel.postNavPattern(NavPattern.AB_RECENT_ROUTE, -1L, null, !isRecordingTrack());
            trackParamsViewModel.postRoute(routeEntity.getFoId(), !isRecordingTrack(), routeEntity.getTramLineId());
            trackParamsViewModel.postVehicleWidth(routeEntity.getCoverageWidth());
            // The current recorder state is posted before the switch below, so observers see the
            // state as it was before the switch.
            recordingStateViewModel.postTrackRecordingState(trackRecorderServiceBinder.getTrackRecorder().getCurrentState());
            trackRecorderServiceBinder.getTrackRecorder().switchToRouteMapManager(routeEntity.getFieldId(),
                    NavPattern.AB_RECENT_ROUTE, routeEntity.getCoverageWidth(),
                    0.0, false, routeEntity, null, isRoundedCorners, implementReversible);
        }
    }
    // The saved base route always goes to the pass builder. It is drawn on the map only when no
    // track is being recorded.
    private void handleRndLine(RouteEntity rndLine) {
        trackParamsViewModel.postNavPattern(NavPattern.RND_LINE_FOLLOW, rndLine.getFoId(), rndLine.getName());
        passesBuildingViewModel.sendSavedTrack(rndLine.getBaseRoute());
        if (!isRecordingTrack()) {
            getMapFragment().showTrackRoute(rndLine.getBaseRoute());
        }
    }

    @Override
    public void onRestoredTrackSaved(long trackId) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_recent_tracks);
        // The restoring flag is cleared only when the recent tracks fragment is present in its
        // container.
        if (fragment instanceof RecentTracksFragment) {
            ((RecentTracksFragment)fragment).reloadTracks();
            isRestoringTrack = false;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // startCamera is static, so it outlives this activity instance and is reused by later map
        // loads in the same process.
        if (startCamera != null) {
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(startCamera));
        } else {
            SharedPreferences prefs = getSharedPreferences("lanviLin.CamPos", MODE_PRIVATE);
            // -1f marks a value that was never saved. Only the zoom is checked; latitude and
            // longitude are stored as floats alongside it.
            final float camZoom = prefs.getFloat("cameraZoom", -1f);
            final float camLat = prefs.getFloat("cameraLat", -1f);
            final float camLon = prefs.getFloat("cameraLon", -1f);

            if ((camZoom != -1f)) {
                final LatLng lastTarget = new LatLng(camLat, camLon);
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(lastTarget, camZoom));
                // Caches the restored position so later map loads skip the preferences read.
                startCamera = new CameraPosition(lastTarget, camZoom, 0, 0);
            }
        }
        // Listeners are attached after the initial camera move.
        googleMap.setOnCameraIdleListener(this);
        googleMap.setOnMarkerClickListener(this);
        googleMap.setOnMapClickListener(this);
    }

    @Override
    public void onRecentTrackRestoreClick(RecentTracksViewModel.RecentTrack track) {
        // Restoring marks the recorder as crashed and remembers the track id before the track
        // params screen is shown.
        isTrackRecorderCrashed = true;
        isRestoreTrack = true;
        restoredTrackId = track.getTrack().getFoId();
        navigateToScreenState("track params");
    }
    @Override
    public void onRecentTrackSaveClick(RecentTracksViewModel.RecentTrack track) {
        saveTempTrack(track.getTrack().getFoId());

    }
    private boolean isRestoreTrack;
    private long restoredTrackId;
    private void saveTempTrack(int trackId) {
        // isRestoringTrack blocks a second save while one is in progress. It is cleared by
        // onRestoredTrackSaved or onTrackRenamedCancel.
        if (!isRestoringTrack) {
            isRestoringTrack = true;
            isTrackRecorderCrashed = false;
            // The listener is registered in a static field before binding, so the service can
            // report the saved track back to this activity.
            TrackRecorderService.restoreTrackSaveListener = this;
            // Without a binder the service is bound first. With an existing binder the save jobs
            // are subscribed right away.
            if (trackRecorderServiceBinder == null) {
                bindTrackRecorderService();
            } else {
                subscribeSaveTrackJobs();
            }
            showRenameTrackDialog(true, trackId);
        }
    }
    @Override
    public void onTrackRenamedCancel() {
        isRestoringTrack = false;
    }

    @Override
    public void onRecentTrackRenameClick(RecentTracksViewModel.RecentTrack track) {
        RenameTrackDialogFragment.Companion.newInstance(track.getTrack().getName(), false, track.getTrack().getFoId(), true)
                .show(getSupportFragmentManager(), null);
    }

    @Override
    protected void onNewIntent( Intent intent ){
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent() calls return the newest one rather than
        // the one that started the activity.
        setIntent(intent);
    }

    // Returns null for null input; otherwise always a new list. When both REGULAR and TRAM_LINE
    // passes are present, only the REGULAR ones are kept, so [REGULAR, TRAM_LINE, REGULAR] gives
    // the two REGULAR passes. With only one kind, or other kinds, every entry is copied unchanged.
    private ArrayList<RouteMapEntity> filterRouteMap(List<RouteMapEntity> routeMapEntities) {
        if (routeMapEntities != null) {
            boolean isRegularExist = false;
            boolean isTramLineExist = false;
            for (RouteMapEntity routeMapEntity : routeMapEntities) {
                if (routeMapEntity.getPassUseType().equals(PassUseType.REGULAR.name())) {
                    isRegularExist = true;
                }
                if (routeMapEntity.getPassUseType().equals(PassUseType.TRAM_LINE.name())) {
                    isTramLineExist = true;
                }
            }
            ArrayList<RouteMapEntity> clearMap = new ArrayList<>();
            if (isRegularExist && isTramLineExist) {
                for (RouteMapEntity routeMap : routeMapEntities) {
                    if (routeMap.getPassUseType().equals(PassUseType.REGULAR.name())) {
                        clearMap.add(routeMap);
                    }
                }
            } else {
                clearMap.addAll(routeMapEntities);
            }
            return clearMap;
        }
        return null;
    }

    @Override
    public void setMapType(int checkedId) {
        // Does nothing if the map fragment is not attached.
        RecordTrackMapFragment recordTrackMapFragment = getMapFragment();
        if (recordTrackMapFragment != null) {
            recordTrackMapFragment.onTileTypeChange(checkedId);
        }
    }

    private void checkAndSetMapType() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Map type 4 is used when no value has been saved.
        int mapType = preferences.getInt("map_type", 4);
        GoogleMap map = getMapFragment() != null ? getMapFragment().getMap() : null;
        // The type is applied only when the map is ready and differs from the saved value, which
        // avoids redundant tile changes.
        if (map != null && map.getMapType() != mapType) {
            this.setMapType(mapType);
        }
    }
    private void showGivePermissionDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.permission_request_title)
                .setMessage(R.string.permission_request_message)
                .setPositiveButton(R.string.give_request, (dialog, which) -> {
                    openAppSettings(this);
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.common_cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    public void openAppSettings(Context context) {
        Uri packageUri = Uri.fromParts("package", context.getPackageName(), null);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(packageUri);
        // NEW_TASK lets this start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onMultiHeadlandParametersReady(NavPattern pattern) {
        // Once multi-headland parameters are ready, the pattern goes through the normal pattern
        // selection path.
        onPatternSelected(pattern);
    }

    @Override
    public void onActionReceive(String actionId, String value) {
        trackParamsViewModel.onCojailAction(actionId, value);
    }

    @Override
    public void clearCurrentPass() {

    }
    @Override
    public void onRestoreTrackClick(RecentTracksViewModel.RecentTrack track) {
        recentTracksViewModel.getSavingTrackError().observe(this, errorMessage -> {
            // Only a non-empty message is shown, and it is then cleared through the view model.
            if (!errorMessage.isEmpty()) {
                MessageToast.showToastError(this, errorMessage, Toast.LENGTH_LONG);
                recentTracksViewModel.clearSavingMessage();
            }
        });
        // The track id is logged before recovery starts. The info toast appears right away,
        // without waiting for the save to finish.
        AppboyHelper.logParamEventsWithFirebase(this, "Track Resave", new Pair<>("trackId", track.getTrack().getFoId()));
        recentTracksViewModel.recoverTrack(track.getTrack().getFoId());
        MessageToast.showToastInfo(this, getString(R.string.saving_is_started));
    }

    @Override
    public void onPassesMoved(Side side) { }

    @Override
    public void onProviderEnabled(String provider) { }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onPassesMoved(Side side, double shiftLength) {

    }

    @Override
    public void onNewTaskClick() {

    }
    @Override
    public void setIsLowSpeed(boolean isLowSpeed) {
        // Ignored while the recorder service is not bound.
        if (trackRecorderServiceBinder != null) {
            trackRecorderServiceBinder.setLowSpeed(isLowSpeed);
        }
    }

    @Override
    public void onImageUpload(@NonNull List<String> imageFileNames) {}

    public boolean isTrackRecordingInPause() {
        // The pause state is identified by comparing the screen state string exactly.
        return getScreenState().equals("track recording pause");
    }

    @Override
    public void onSbasFound() {}
}
