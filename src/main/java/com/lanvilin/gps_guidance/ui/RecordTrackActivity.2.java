package com.lanvilin.gps_guidance.ui;

import android.app.AppOpsManager;
import android.app.PictureInPictureParams;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;
import android.util.Rational;
import android.view.View;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import com.lanvilin.gps_guidance.helpers.ImmersiveActivity;
import com.lanvilin.gps_guidance.listeners.OnTrackSelectedListener;
import com.lanvilin.gps_guidance.nav.NavConfigurator;
import com.lanvilin.gps_guidance.nav.NavHelper;
import com.lanvilin.gps_guidance.nav.map_builder.PassShiftValuesProvider;
import com.lanvilin.gps_guidance.nav.map_builder.RouteMapBuilderListener;
import com.lanvilin.gps_guidance.recorder.FieldRecorder;
import com.lanvilin.gps_guidance.recorder.FieldRecorderService;
import com.lanvilin.gps_guidance.recorder.RecorderType;
import com.lanvilin.gps_guidance.recorder.TrackRecorder;
import com.lanvilin.gps_guidance.recorder.TrackRecorderClient;
import com.lanvilin.gps_guidance.recorder.TrackRecorderService;
import com.lanvilin.gps_guidance.recorder.saver.RestoreTrackSaveListener;
import com.lanvilin.gps_guidance.ui.dialog.GPSFilterDialog;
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
import com.lanvilin.gps_guidance.ui.map.RecordTrackMapFragment;
import com.lanvilin.gps_guidance.ui.map.RecordingCallbacks;
import com.lanvilin.gps_guidance.ui.map.TopNavWidget;
import com.lanvilin.gps_guidance.ui.route_planning.pattern.MultiHeadlandParametersOwner;
import com.lanvilin.gps_guidance.ui.viewmodel.RecordingStateViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.cojail.CojailIntentActionReceive;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.prescription_map.selection.SelectFieldMapLayerTypeListener;
import com.selrivel.nmea_parser.nmea.model.GpsFixQuality;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.billing.ServicePackagesUpdate;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.lanviLinApplication;
import com.alvorix.lanvilin.enums.EMapMeasurement;
import com.alvorix.lanvilin.filters.GPSFilter;
import com.alvorix.lanvilin.filters.RecordTrackParamFilterOwner;
import com.alvorix.lanvilin.fragments.GoogleMapFragment;
import com.alvorix.lanvilin.fragments.OnMapReadyListener;
import com.alvorix.lanvilin.fragments.pattern.SelectPatternCallback;
import com.alvorix.lanvilin.fragments.pattern.SelectedRouteListener;
import com.alvorix.lanvilin.helper.OnImageUploadListener;
import com.alvorix.lanvilin.helper.SnackbarHelper;
import com.alvorix.lanvilin.helper.ToolbarHelper;
import com.alvorix.lanvilin.location.LocationService;
import com.alvorix.lanvilin.maps.RulerHelper;
import com.alvorix.lanvilin.maps.Utils;
import com.alvorix.lanvilin.maps.measure.MapMeasureManager;
import com.alvorix.lanvilin.sidebar.SidebarUpdateListener;
import com.alvorix.lanvilin.user_flow.DemoMode;
import com.alvorix.lanvilin.util.DataBaseExporter;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.alvorix.lanvilin.utils.SharedPrefUtils;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;

public class RecordTrackActivity extends BaseMapFragmentActivity implements SidebarUpdateListener, TrackRecorder.TrackRecorderListener, RecordingCallbacks, ControlsRecordingFragment.NavABWidgetCallbacks, RouteMapBuilderListener,
        GoogleMap.OnCameraIdleListener,
        NotClosedFieldDialogFragment.NotClosedFieldDialogFragmentCallbacks,
        TopNavWidget.TopNavWidgetCallbacks,
        OnImageUploadListener, NavHelper.NavListener, DemoMode.DemoModeCallbacks,
        FieldRecorder.FieldRecorderListener, FieldRecorderService.FieldSaveListener, ImmersiveActivity, SelectPatternCallback, RenameTrackDialogFragment.RenameTrackCallback,
        NavConfigurator.NavConfiguratorListener, Toolbar.OnMenuItemClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener,
        GpsSourceDialogFragment.OnGpsSourceSelectedListener, OnTrackSelectedListener, ControlsRecordingFragment.SelectTrackCallback,
        SharedPreferences.OnSharedPreferenceChangeListener, ControlsStartFragment.OnControlsStartClickListener,
        ControlsRecordingFragment.OnImplementChangedListener,
        ControlsPauseFragment.OnAdjustClickListener, ControlsAdjustFragment.MapAdjustmentListener, RecentTracksCallbacks,
        AdjustSteeringListener,
        SelectedRouteListener, NoMovementDialogFragment.NoMovementDialogFragmentCallbacks, RestoreTrackSaveListener,
        PassShiftValuesProvider,  OnMapReadyListener, LocationListener, SelectFieldMapLayerTypeListener, MultiHeadlandParametersOwner, RecordTrackParamFilterOwner, CojailIntentActionReceive
{

    private static final String CAMERA = "camera";
    public static final String IS_FROM_APP = "IS_FROM_APP";

    private static final String MEASURE_TYPE       = "measure_type";
    private static final String MEASURE_GPS        = "measure_gps";
    private static final String MEASURE_RULER      = "measure_ruler";
    private static final String MEASURE_EDIT      = "measure_editgeometry";
    private static final String MEASURE_MARKERS    = "measure_markers";
    private static final String FIELD_ID           = "FIELD_ID_FOR_GEOMETRY";
    private static final String POI_ID             = "POI_ID_FOR_GEOMETRY";

    Completable timerToast;
    private boolean isToastShow;

    private boolean isTrackRecorderCrashed;

    private Flowable<GpsFixQuality> gpsFixQualityFlowable;

    private Disposable gpsFixQualityDisposable;

    private GPSFilter gpsFixQualityFilter;

    private RecordingStateViewModel recordingStateViewModel;

    private boolean navEnabled;

    /** Measurement state restored from the saved instance state. */
    @Nullable
    private RulerHelper rulerHelper;

    @SuppressWarnings("FieldCanBeLocal")
    private int fieldIdEditGeometry;
    @SuppressWarnings("FieldCanBeLocal")
    private int poiIdEditGeometry;

    /**
     * False when the intent extras say that the activity was not opened from the app.
     */
    protected boolean isFromApp;

    private boolean isFilterOff;
    private boolean isPaused;

    private Toolbar bottomToolbar;
    private boolean isBottomBarCreated;
    private boolean isSaveInstanceStateDone;
    private TrackRecorderService.TrackRecorderServiceBinder trackRecorderServiceBinder;
    BroadcastReceiver cojailDataReceiver;
    boolean isComeBackFromOpenGl;
    final ServiceConnection trackRecorderServiceConnection;
    final ServiceConnection fieldRecorderServiceConnection;


    /**
     * Restores the camera and the measurement state.
     */
    @Override
    protected void onRestoreInstanceState(@Nullable final Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            zoomToCamera((CameraPosition) savedInstanceState.getParcelable(CAMERA));
            EMapMeasurement measurement = EMapMeasurement.toEnum(savedInstanceState.getInt(MEASURE_TYPE, -1));
            if (measurement != EMapMeasurement.UNKNOWN) {
                rulerHelper = new RulerHelper(measurement);
                rulerHelper.setGeometryId(savedInstanceState.getInt(MEASURE_EDIT, -1));
                rulerHelper.setGps(savedInstanceState.getBoolean(MEASURE_GPS, false));
                rulerHelper.setRuler(savedInstanceState.getBoolean(MEASURE_RULER, false));
                ArrayList positions = savedInstanceState.getParcelableArrayList(MEASURE_MARKERS);
                fieldIdEditGeometry = savedInstanceState.getInt(FIELD_ID, -1);
                poiIdEditGeometry = savedInstanceState.getInt(POI_ID, -1);
                rulerHelper.setPositions(positions);
            }
        }
    }


    /**
     * Saves the measurement state and the camera position.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        isSaveInstanceStateDone = true;
        MapMeasureManager measureManager = getMeasureManager();
        if (measureManager != null) {
            outState.putInt(MEASURE_TYPE, measureManager.getMeasurementType().getID());
            outState.putBoolean(MEASURE_GPS, measureManager.isGPS());
            outState.putBoolean(MEASURE_RULER, measureManager.isRuler());
            outState.putParcelableArrayList(MEASURE_MARKERS, measureManager.getPositions());
            outState.putInt(MEASURE_EDIT, measureManager.getEditGeometryId());
            outState.putInt(FIELD_ID, fieldIdEditGeometry);
            outState.putInt(POI_ID, poiIdEditGeometry);
        }
        if(getMapFragment().isMapReady()) {
            outState.putParcelable(CAMERA, getMapFragment().getMap().getCameraPosition());
        }
    }

    @Override
    public void initControls(Bundle savedInstanceState) {
        super.initControls(savedInstanceState);

        Bundle mapBundle = getIntent().getExtras();
        isFromApp = true;
        if (mapBundle != null)
        {
            isFromApp = mapBundle.getBoolean(IS_FROM_APP);
        }
        if (!isFromApp) {
            new HashMap<String, String>();
        }
    }


    private void pictureInPictureMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                if (isNeedPipMode() && isSupportPictureInPicture() && hasPipPermission() && getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                    PictureInPictureParams.Builder pipBuilder = new PictureInPictureParams.Builder();
                    pipBuilder.setAspectRatio(getPipRatio());

                    Fragment controlFragment = getSupportFragmentManager().findFragmentById(R.id.controls_container);

                    if (controlFragment instanceof ControlsRecordingFragment) {
                        ((ControlsRecordingFragment) controlFragment).changeVisibilityAllDialogs(false);
                    }
                    setGoogleLogoToNavigateState();
                    enterPictureInPictureMode(pipBuilder.build());
                }
            } catch (Exception e) {
                CrashlyticsUtils.logThrowable(e);
            }
        }
    }

    private boolean isSupportPictureInPicture() {
        return getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
    }

    private boolean hasPipPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOpsManager.checkOpNoThrow(
                AppOpsManager.OPSTR_PICTURE_IN_PICTURE, android.os.Process.myUid(),
                getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    private Rational getPipRatio() {
        Fragment mapFragment = getSupportFragmentManager().findFragmentById(R.id.mapfragment);
        Rational rational = null;

        if (mapFragment != null && mapFragment.getView() != null) {
            rational = new Rational(mapFragment.getView().getWidth(), mapFragment.getView().getHeight());
        }

        // falls back to 9:16 when the map size is unknown or outside the supported aspect range
        if (rational == null || rational.doubleValue() > 2.39 || rational.doubleValue() < 0.41841) {
            rational = new Rational(9, 16);
        }
        return rational;
    }

    private boolean isNeedPipMode() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) && isRecording() && !getScreenState().equals("track recording pause") &&
                !getScreenState().equals("field recording pause");
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.mapfragment);
        if (fragment == null) {
            return;
        }

        RecordTrackMapFragment mapFragment = (RecordTrackMapFragment) fragment;
        mapFragment.setEnablePipMode(isInPictureInPictureMode);

        if (isInPictureInPictureMode) {
            findViewById(R.id.controls_container).setVisibility(View.GONE);
        } else {
            findViewById(R.id.controls_container).setVisibility(View.VISIBLE);

            Fragment controlFragment = getSupportFragmentManager().findFragmentById(R.id.controls_container);

            if (controlFragment instanceof ControlsRecordingFragment) {
                ((ControlsRecordingFragment) controlFragment).changeVisibilityAllDialogs(true);
            }
        }

        mapFragment.removeOldNavMarker();

        updateZoomAfterPip();
        ((GoogleMapFragment) fragment).isShowGpsStatusButton(!isInPictureInPictureMode);
    }

    /**
     * Init data.
     */
    @Override
    protected void initData()
    {
        DataBaseExporter databaseExporter = new DataBaseExporter(this);
        databaseExporter.checkCrash(di -> {
            isTrackRecorderCrashed = databaseExporter.checkUnfinishedTrack();
            if (isTrackRecorderCrashed) {
                // drop unfinished tracks
                DataBaseExporter.dropUnfinishedTracks(RecordTrackActivity.this);
                isTrackRecorderCrashed = false;
                new AlertDialog.Builder(RecordTrackActivity.this).setPositiveButton(translate(R.string.got_it), (di1, which) -> di1.dismiss()).setTitle(R.string.track_saving_error).setMessage(R.string.track_saving_error_message).show();
            }
        });
    }


    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getMapFragment().setOnMapReadyListener(this);
    }

    /**
     * Rebinds to running recorders and subscribes to location, GPS fix quality and settings changes.
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        isPaused = false;
        isFilterOff = SharedPrefUtils.isGPSFilterOff();

        SharedPreferences prefs = lanviLinApplication.getInstance().
                getSharedPreferences(lanviLinApplication.getInstance().getString(R.string.global_sp_setting),
                        Context.MODE_PRIVATE);
        prefs.registerOnSharedPreferenceChangeListener(this);

        if (TrackRecorderService.isRunning()) {
            if (isComeBackFromOpenGl) {
                isComeBackFromOpenGl = false;
            } else {
                bindTrackRecorderService();
            }
        } else {
            resetTrackRecordingWithScreenStateCheck();
        }
        if (FieldRecorderService.isRunning()) {
            RecorderType recorderType;
            if ("com.alvorix.lanvilin.intent.action.CREATE_POI".equals(getIntent().getAction()))
            {
                recorderType = RecorderType.POI;
            }
            else
            {
                recorderType = RecorderType.FIELD;
            }
            startRecording(recorderType);
        } else {
            resetFieldRecordingWithScreenStateCheck();
        }

        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                if (RecordTrackActivity.this.permissionChecker.isLocationPermissionGranted()) {
                    LocationService.requestUpdates(RecordTrackActivity.this, RecordTrackActivity.this);
                }
            }
        });

        gpsFixQualityFilter = new GPSFilter(SharedPrefUtils.getGPSFilter());
        gpsFixQualityFilter.setTimeOff(true);
        gpsFixQualityDisposable = gpsFixQualityFlowable
                .filter(geoPoint-> !isToastShow)
                .filter(geoPoint-> geoPoint != GpsFixQuality.INVALID)
                .subscribe(geoPoint-> {
                    if(!gpsFixQualityFilter.isValid(geoPoint) && geoPoint != GpsFixQuality.INVALID) {
                        SnackbarHelper.makeJustMessage(this, LocalizationUtilKt.translate("Data was filtered\n" + Utils.toDisplayName(geoPoint)))
                                .setAction(LocalizationUtilKt.translate("edit"), v -> {
                                    new GPSFilterDialog(this, gpsFixQualityFilter).create().show();
                                }).show();

                        isToastShow = true;
                        timerToast.subscribe(() -> {
                            isToastShow = false;
                        });
                    }
                }, CrashlyticsUtils::logThrowable);

        recordingStateViewModel.isNavEnabledLiveData().observe(this, navEnabled -> {
            this.navEnabled = navEnabled;
        });

        isSaveInstanceStateDone = false;
        if(getSupportFragmentManager().getBackStackEntryCount() > 1)
            getMapFragment().visibleGpsStatus(false);

        checkAndSetMapType();

        ServicePackagesUpdate.update(this);

        IntentFilter filter = new IntentFilter("com.cojail.COJAIL_SEND");

        ContextCompat.registerReceiver(this, cojailDataReceiver, filter, ContextCompat.RECEIVER_EXPORTED);
    }

    @Override
    protected void onStart() {
        super.onStart();

        Loader audioReceiverLoader = LoaderManager.getInstance(this).getLoader(103);
        Loader launchIntentLoader = LoaderManager.getInstance(this).getLoader(104);

        audioReceiverLoader.forceLoad();
        launchIntentLoader.forceLoad();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();

        pictureInPictureMode();
    }

    /**
     * Unbinds services and stops the GPS fix quality subscription.
     */
    @Override
    protected void onPause()
    {
        unbindServices();
        isPaused = true;
        gpsFixQualityDisposable.dispose();
        super.onPause();
    }


    @Override
    protected void onStop() {
        updateZoomAfterPip();
        super.onStop();
    }

    private void updateZoomAfterPip() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.mapfragment);

        if (fragment == null) {
            return;
        }
    }

    /**
     * Unbind all services.
     */
    private void unbindServices()
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isInPictureInPictureMode()
                || isInMultiWindowMode()) {
            return;
        }
        unbindTrackRecorderService();
        unbindFieldRecorderService();

        SharedPreferences prefs = lanviLinApplication.getInstance().
                getSharedPreferences(lanviLinApplication.getInstance().getString(R.string.global_sp_setting),
                        Context.MODE_PRIVATE);
        prefs.unregisterOnSharedPreferenceChangeListener(this);

        LocationService.removeUpdates(this, this);
    }



    private void createMeasureBottomBar() {
        bottomToolbar = (Toolbar) findViewById(R.id.bottom_toolbar);
        bottomToolbar.inflateMenu(R.menu.draw_field);
        bottomToolbar.setVisibility(View.VISIBLE);
        bottomToolbar.setOnMenuItemClickListener(RecordTrackActivity.this);
        ToolbarHelper.distributeMenuItemsEvenly(bottomToolbar);
        isBottomBarCreated = true;
    }

    /**
     * Bind to TrackRecorder service
     */
    private void bindTrackRecorderService() {
        try {
            LOG.d(LOGTAG, "Bind TrackRecorderService");
            bindService(new Intent(this, TrackRecorderService.class),
                    trackRecorderServiceConnection, 0);
        } catch (Exception e) {
            CrashlyticsUtils.logThrowable(e);
        }
    }

    private void removeListenerFromRouteMapBuilder() {
        try {
            TrackRecorderClient trackRecorder = trackRecorderServiceBinder.getTrackRecorder();
            if (trackRecorder == null) return;
            trackRecorder.removeRecordingListener(this);
            trackRecorder.removeNavHintListener(this);
            if (trackRecorder.getNavConfigurator() != null && trackRecorder.getNavConfigurator().getRouteMapBuilder() != null)
                trackRecorder.getNavConfigurator().getRouteMapBuilder().removeListener(this);
        } catch (IllegalStateException ignored) {
        }
    }

    @Override
    public void onExitNowClick() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.overlay_content);
        if (fragment instanceof NewTrackParamsFragment) {
            ((NewTrackParamsFragment) fragment).clearTrackGeometry();
        }
        if (trackRecorderServiceBinder != null) {
            trackRecorderServiceBinder.cancelRecording();
        }
        resetTrackRecording();
        unbindTrackRecorderService();
    }

    private void bindFieldRecorderService() {
        try {
            LOG.d(LOGTAG, "Bind FieldRecorderService");
            bindService(new Intent(this, FieldRecorderService.class),
                    fieldRecorderServiceConnection, 0);
        } catch (Exception e) {
            CrashlyticsUtils.logThrowable(e);
        }
    }
}
