package com.lanvilin.gps_guidance.ui;

import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import com.lanvilin.gps_guidance.data_mediators.NavigationStateDataReceiver;
import com.lanvilin.gps_guidance.helpers.ImmersiveActivity;
import com.lanvilin.gps_guidance.listeners.OnTrackSelectedListener;
import com.lanvilin.gps_guidance.loader.ClosestFieldLoader;
import com.lanvilin.gps_guidance.nav.NavConfigurator;
import com.lanvilin.gps_guidance.nav.NavHelper;
import com.lanvilin.gps_guidance.nav.map_builder.PassShiftValuesProvider;
import com.lanvilin.gps_guidance.nav.map_builder.RouteMapBuilderListener;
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
import com.lanvilin.gps_guidance.ui.map.NewTrackParamsFragment;
import com.lanvilin.gps_guidance.ui.map.RecentTracksCallbacks;
import com.lanvilin.gps_guidance.ui.map.RecentTracksFragment;
import com.lanvilin.gps_guidance.ui.map.RecordTrackMapFragment;
import com.lanvilin.gps_guidance.ui.map.RecordingCallbacks;
import com.lanvilin.gps_guidance.ui.map.TopNavWidget;
import com.lanvilin.gps_guidance.ui.route_planning.pattern.MultiHeadlandParametersOwner;
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.cojail.CojailIntentActionReceive;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.prescription_map.selection.SelectFieldMapLayerTypeListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.maps.android.clustering.ClusterManager;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.clusters_new.ClusterItemAsyncTaskLoader;
import com.alvorix.lanvilin.clusters_new.ClusterableFieldEntity;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.enums.EMapMeasurement;
import com.alvorix.lanvilin.filters.RecordTrackParamFilterOwner;
import com.alvorix.lanvilin.fragments.OnMapReadyListener;
import com.alvorix.lanvilin.fragments.pattern.SelectPatternCallback;
import com.alvorix.lanvilin.fragments.pattern.SelectedRouteListener;
import com.alvorix.lanvilin.helper.OnImageUploadListener;
import com.alvorix.lanvilin.mapadditionals.MapMeasurePanelInfo;
import com.alvorix.lanvilin.maps.measure.MapMeasureManager;
import com.alvorix.lanvilin.sidebar.SidebarUpdateListener;
import com.alvorix.lanvilin.user_flow.DemoMode;
import java.util.List;

public class RecordTrackActivity extends BaseMapFragmentActivity implements SidebarUpdateListener, TrackRecorder.TrackRecorderListener, RecordingCallbacks, ControlsRecordingFragment.NavABWidgetCallbacks,
        RouteMapBuilderListener,
        GoogleMap.OnCameraIdleListener, NotClosedFieldDialogFragment.NotClosedFieldDialogFragmentCallbacks, TopNavWidget.TopNavWidgetCallbacks,
        OnImageUploadListener, NavHelper.NavListener, DemoMode.DemoModeCallbacks,
        FieldRecorder.FieldRecorderListener, FieldRecorderService.FieldSaveListener, ImmersiveActivity,
        SelectPatternCallback, RenameTrackDialogFragment.RenameTrackCallback, NavConfigurator.NavConfiguratorListener,
        Toolbar.OnMenuItemClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener, GpsSourceDialogFragment.OnGpsSourceSelectedListener,
        OnTrackSelectedListener, ControlsRecordingFragment.SelectTrackCallback,
        SharedPreferences.OnSharedPreferenceChangeListener, ControlsStartFragment.OnControlsStartClickListener, ControlsRecordingFragment.OnImplementChangedListener,
        ControlsPauseFragment.OnAdjustClickListener, ControlsAdjustFragment.MapAdjustmentListener, RecentTracksCallbacks,
        AdjustSteeringListener, SelectedRouteListener, NoMovementDialogFragment.NoMovementDialogFragmentCallbacks,
        RestoreTrackSaveListener, PassShiftValuesProvider, OnMapReadyListener, LocationListener, SelectFieldMapLayerTypeListener, MultiHeadlandParametersOwner, RecordTrackParamFilterOwner,
        CojailIntentActionReceive {

    private Handler backClickHandler;
    private Toast backClickToast;
    private boolean isBackClick;

    private static CameraPosition startCamera;
    private NavigationStateDataReceiver navigationStateDataReceiver;

    private List<ClusterableFieldEntity> clusterableFieldEntities;
    private ClusterManager<ClusterableFieldEntity> fieldClusterManager;
    private FieldRecorderService.FieldRecorderServiceBinder fieldRecorderServiceBinder;
    private TrackRecorderService.TrackRecorderServiceBinder trackRecorderServiceBinder;
    private boolean isRestoreTrack;
    private BottomSheetBehavior recentTrackBehavior;
    private TrackParamsViewModel trackParamsViewModel;
    private boolean isInAdjustMode;

    final ServiceConnection trackRecorderServiceConnection;
    final ServiceConnection fieldRecorderServiceConnection;

    private void updateMeasureBottomBar() {
        bottomToolbar.setVisibility(View.VISIBLE);
    }

    private MapMeasureManager measureManager;
    private Toolbar bottomToolbar;
    private boolean isBottomBarCreated;

    private boolean isMeasuring() {
        return measureManager != null && measureManager.getMeasurementType() != EMapMeasurement.UNKNOWN;
    }

    /*
     * Start and Stop measure
     */
    private MapMeasureManager createMeasureManager(EMapMeasurement measureMode, boolean showBoundaryCorrection,
                                                   boolean boundaryCorrection) {
        LOG.d(LOGTAG, "create measure manager");
        return new MapMeasureManager(getMapFragment().getMap(), measureMode, showBoundaryCorrection,
                boundaryCorrection, R.layout.measure_panel);
    }

    private MapMeasureManager getMeasureManager() {
        return measureManager;
    }

    private void stopMeasure() {
        // The back stack is popped only in the two ruler screen states, because runRuler navigated
        // into those states when it created the manager.
        if ("ruler area".equals(getScreenState()) || "ruler distance".equals(getScreenState())) {
            getSupportFragmentManager().popBackStack();
            // The cojail view comes back only when nothing is recording, so it stays hidden during
            // a recording.
            if (!isRecording()) {
                getMapFragment().setCojailViewVisible(true);
            }
        }
        // Clearing measureManager makes isMeasuring false, so the next back press leaves the
        // measuring branch.
        if (measureManager != null) {
            getMapFragment().centerOnMyLocation();
            measureManager.clean();
            measureManager.hidePanelInfo();
            measureManager = null;
            isRullerRun = false;
        }
        if (bottomToolbar != null) {
            bottomToolbar.setVisibility(View.GONE);
        }
    }

    private boolean isRullerRun;

    private void runRuler(EMapMeasurement measureMode) {
        final Fragment f = getSupportFragmentManager().findFragmentById(R.id.container_recent_tracks);
        if(f instanceof RecentTracksFragment) {
            ((RecentTracksFragment)f).setRulerState(true);
        }
        // An existing manager is kept as it is; calling again only shows the bottom bar again and
        // does not reset the mode or markers.
        if (measureManager == null) {
            if (measureMode == EMapMeasurement.AREA) {
                navigateToScreenState("ruler area");
            } else if (measureMode == EMapMeasurement.LINE) {
                navigateToScreenState("ruler distance");
            }

            measureManager = createMeasureManager(measureMode, false, true);
            measureManager.showPanelInfo(this);
        }
        // The bottom bar is created once and only made visible on later runs.
        if (!isBottomBarCreated) {
            createMeasureBottomBar();
        } else {
            updateMeasureBottomBar();
        }
    }

    @Override
    public void onCameraIdle() {
        this.getMapFragment().onCameraIdle();
        if(fieldClusterManager != null) fieldClusterManager.onCameraIdle();
        getMapFragment().getMapAsync(gMap -> {
            // The static camera position is refreshed only after it has been set, which happens on
            // a back press.
            if (startCamera != null) {
                startCamera = gMap.getCameraPosition();
            }
            try {
                // The projection or visible region can be null while the map is laying out; in
                // that case clustering is skipped for this idle event.
                if (gMap.getProjection() == null ||
                        gMap.getProjection().getVisibleRegion() == null ||
                        gMap.getProjection().getVisibleRegion().latLngBounds == null) {
                    Log.d("onCameraIdle", "gMap Frustum is null");
                    return;
                }
                LatLngBounds bounds = gMap.getProjection().getVisibleRegion().latLngBounds;


                // restartLoader with the same id discards the previous loader, so only the latest
                // visible bounds get clustered.
                LoaderManager.getInstance(this).restartLoader(106, null, new LoaderManager.LoaderCallbacks<Boolean>() {

                    @NonNull
                    @Override
                    public Loader<Boolean> onCreateLoader(int id, @Nullable Bundle args) {
                        return new ClusterItemAsyncTaskLoader<>(RecordTrackActivity.this, fieldClusterManager, bounds, clusterableFieldEntities);
                    }

                    @Override
                    public void onLoadFinished(@NonNull Loader<Boolean> loader, Boolean data) {
                        if(data && fieldClusterManager != null) fieldClusterManager.cluster();
                    }

                    @Override
                    public void onLoaderReset(@NonNull Loader<Boolean> loader) {

                    }
                });

            } catch (Exception e) {
                Log.e("GOGLE_VisibleRegion", e.getLocalizedMessage());
            }
        });
    }

    private boolean isFieldPanelShowing;

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Tapping the own-location marker cancels reverse or backward movement on whichever
        // recorder is active.
        if(marker.equals(getMapFragment().getMyLocation())) {
            if(isRecordingTrack()) {
                navigationStateDataReceiver.receiveCancelBackwardsEvent(true);
            }
            if(fieldRecorderServiceBinder != null) {
                fieldRecorderServiceBinder.cancelReverse();
            }
        }
        boolean b;

        if(isFieldPanelShowing) {
            isFieldPanelShowing = false;
        }

        if (fieldClusterManager != null) {
            // With no cluster manager this returns false, which lets the map apply its default
            // marker behaviour.
            b = fieldClusterManager.onMarkerClick(marker);
        } else {
            b = false;
        }
        return b;
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        Log.d("IsLocationStart", location.toString());
        // The closest field is picked automatically only while neither recorder service runs, so
        // the field never changes in the middle of a recording.
        if(isAutoFieldActive()
                && !FieldRecorderService.isRunning()
                && !TrackRecorderService.isRunning()) {
            autoSelectField(location);
        }
    }

    @Override
    protected void autoSelectField(final Location location) {
        Bundle args = new Bundle();
        // The location goes through the loader Bundle because onCreateLoader reads it from args,
        // not from the outer parameter.
        args.putParcelable("location", location);
        LoaderManager.getInstance(this).restartLoader(105, args, new LoaderManager.LoaderCallbacks<FieldEntity.WithDistance>() {

            @NonNull
            @Override
            public Loader<FieldEntity.WithDistance> onCreateLoader(int id, @Nullable Bundle args) {
                return new ClosestFieldLoader(RecordTrackActivity.this, (Location) args.getParcelable("location"));
            }

            @Override
            public void onLoadFinished(@NonNull Loader<FieldEntity.WithDistance> loader, FieldEntity.WithDistance data) {
                trackParamsViewModel.postField(data);
            }

            @Override
            public void onLoaderReset(@NonNull Loader<FieldEntity.WithDistance> loader) {
            }
        });
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // While a track records, map taps go to the map fragment; a measuring tap is still handled
        // below, so one tap can do both.
        if (isRecordingTrack()) {
            passMapClickToFragment(latLng);
        }
        final MapMeasureManager mapMeasureManager = getMeasureManager();
        // Manual ruler markers are added only when the measurement is not GPS-driven.
        if (mapMeasureManager != null && !mapMeasureManager.isGPS()) {
            mapMeasureManager.addMarker(latLng, true);
        }
    }

    private void passMapClickToFragment(LatLng latLng) {
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.mapfragment);
        if (fragment == null) {
            return;
        }
        // The cast requires the mapfragment container to hold a RecordTrackMapFragment; any other
        // fragment type throws ClassCastException.
        RecordTrackMapFragment recordTrackMapFragment = (RecordTrackMapFragment) fragment;
        recordTrackMapFragment.onMapClick(latLng);
    }

    @Override
    public void onBackPressed() {
        // Back-press priority is ruler, then active recording, then an expanded recent-tracks
        // sheet, then adjust mode, then normal exit.
        if (isMeasuring()) {
            new AlertDialog.Builder(this)
                    .setNegativeButton(translate(R.string.stay_here),
                            (dialog, b) -> onMeasureDialogDismissed()
                    )
                    .setOnCancelListener(dialog -> onMeasureDialogDismissed())
                    .setPositiveButton(translate(R.string.exit_now), (dialog, b) -> stopMeasure())
                    .setTitle(translate(R.string.dlg_ruler_title))
                    .setMessage(Html.fromHtml(translate(R.string.dlg_ruler_message))).show();
        } else if ("track recording".equals(getScreenState())
                || "track recording pause".equals(getScreenState())
                || "field recording".equals(getScreenState())
                || "field recording pause".equals(getScreenState())) {
            // Deleting clears the track params before the recording is removed, and saving passes
            // false to onSaveRecording.
            showSidebar = false;
            new AlertDialog.Builder(this)
                    .setTitle(
                            LocalizationUtilKt.translate(
                                    getString(R.string.dlg_track_delete_title)))
                    .setMessage(
                            LocalizationUtilKt.translate(
                                    getString(R.string.dlg_track_delete_message)
                            ))
                    .setNegativeButton(LocalizationUtilKt.translate(
                            getString(R.string.common_delete)),
                            (dialog, which) -> {
                                trackParamsViewModel.clearTrackParams();
                                deleteRecording();
                            })
                    .setPositiveButton(LocalizationUtilKt.translate(
                            getString(R.string.common_save)),
                            (dialog, which) -> onSaveRecording(false))
                    .show();
        } else if ("init".equals(getScreenState())
                && recentTrackBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            // An expanded recent-tracks sheet is collapsed instead of leaving the screen.
            recentTrackBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }  else if ("adjust".equals(getScreenState()) || isInAdjustMode) {
            final ControlsAdjustFragment controlsAdjustFragment = getControlsAdjustFragment();
            // If no adjust fragment is found, the back press does nothing while adjust mode is
            // set.
            if (controlsAdjustFragment != null) {
                controlsAdjustFragment.cancel();
                toggleToBackMode();
                setTitle(R.string.shift_lines);
            }
        } else {
            if (getMapFragment().isMapReady()) {
                initRecentTrackFragment();
                getMapFragment().visibleGpsStatus(true);
                final Fragment overlayContent = getSupportFragmentManager().findFragmentById(R.id.overlay_content);
                if(overlayContent instanceof NewTrackParamsFragment) {
                    ((NewTrackParamsFragment)overlayContent).clearTrackGeometry();
                    removeOverlays();
                }
                // Latitude and longitude are stored as floats, so precision drops; near 48 degrees
                // a float step is about 3.8e-6 degrees, roughly 0.4 m.
                startCamera = getMapFragment().getMap().getCameraPosition();
                getSharedPreferences("lanviLin.CamPos", MODE_PRIVATE)
                        .edit()
                        .putFloat("cameraZoom", startCamera.zoom)
                        .putFloat("cameraLat", (float) startCamera.target.latitude)
                        .putFloat("cameraLon", (float) startCamera.target.longitude)
                        .apply();
            }

            // A non-empty back stack is popped first, and a failed pop is logged so the activity
            // stays open.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                try {
                    super.onBackPressed();
                } catch (Exception e) {
                    Log.e("ERR", "Backstack pop failed", e);
                }
            } else if (!isBackClick && backStackSize == 1) {
                isBackClick = true;
                MessageToast.showToastInfo(this, getString(R.string.record_track_back_click_message), Toast.LENGTH_LONG);
                backClickHandler.sendEmptyMessageDelayed(1, 5000);
            } else {
                // The pending message is removed before finish so it is not delivered after the
                // activity closes.
                backClickHandler.removeMessages(1);
                if (backClickToast != null) {
                    backClickToast.cancel();
                }
                finish();
            }
        }
    }

    private ControlsAdjustFragment getControlsAdjustFragment() {
        // Returns null when no fragment carries the adjust tag; the cast requires the tagged
        // fragment to be a ControlsAdjustFragment.
        final Fragment fragment = getSupportFragmentManager().findFragmentByTag(ControlsAdjustFragment.getTAG());
        if (fragment == null) {
            return null;
        } else {
            return (ControlsAdjustFragment) fragment;
        }
    }

    /**
     * Unbind from the track recorder service after detaching from the route map builder
     */
    private void unbindTrackRecorderService() {
        // Without a binder nothing is bound, so there is no listener to detach and nothing to
        // unbind.
        if (trackRecorderServiceBinder == null) {
            return;
        }
        // The route map builder listener is removed while the binder is still set, before the
        // connection is unbound.
        removeListenerFromRouteMapBuilder();
        try {
            LOG.d(LOGTAG, "Unbind TrackRecorderService");
            unbindService(trackRecorderServiceConnection);
        } catch (final Exception e) {
            LOG.e(LOGTAG, "Error unbinding TrackRecorderService", e);
        } finally {
            // The binder is cleared even when unbinding throws, so the activity then counts as not
            // bound.
            trackRecorderServiceBinder = null;
        }
    }

    private void unbindFieldRecorderService() {
        if (fieldRecorderServiceBinder != null) {
            try {
                LOG.d(LOGTAG, "Unbind FieldRecorderService");
                // The listener is removed, the binder cleared and immersive mode turned off only
                // after unbindService returns without throwing.
                unbindService(fieldRecorderServiceConnection);
                fieldRecorderServiceBinder.removeRecordingListener(RecordTrackActivity.this);
                fieldRecorderServiceBinder = null;
                setImmersiveEnabled(false);
            } catch (final Exception e) {
                LOG.e(LOGTAG, "Error unbinding FieldRecorderService", e);
            }
        }
    }

    private boolean isRecording() {
        return isRecordingTrack() || isRecordingField();
    }

    private boolean isRecordingTrack() {
        // Bound but not recording counts as not recording a track.
        return trackRecorderServiceBinder != null && trackRecorderServiceBinder.isRecording();
    }

    private boolean isRecordingTrackRestore() {
        // Restore state means bound, not recording, and the restore flag set.
        return trackRecorderServiceBinder != null && !trackRecorderServiceBinder.isRecording() && isRestoreTrack;
    }

    private boolean isRecordingField() {
        return fieldRecorderServiceBinder != null && fieldRecorderServiceBinder.isRecording();
    }

    @Override
    public void onSidebarSlide(boolean state) {
        if (measureManager == null) {
            return;
        }
        final MapMeasurePanelInfo panelInfo = measureManager.getPanel();
        if (panelInfo != null) {
            // The measure panel is hidden while the sidebar is open (state true) and shown again
            // when it closes.
            panelInfo.setVisibility(state ? View.GONE : View.VISIBLE);
        }
    }

}
