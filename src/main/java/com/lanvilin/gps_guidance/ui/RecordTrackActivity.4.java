package com.lanvilin.gps_guidance.ui;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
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
import com.lanvilin.gps_guidance.recorder.saver.RestoreTrackSaveListener;
import com.lanvilin.gps_guidance.ui.dialog.FieldInfoDialogFragment;
import com.lanvilin.gps_guidance.ui.dialog.GpsSourceDialogFragment;
import com.lanvilin.gps_guidance.ui.dialog.NotClosedFieldDialogFragment;
import com.lanvilin.gps_guidance.ui.dialog.RenameTrackDialogFragment;
import com.lanvilin.gps_guidance.ui.dialog.steeradjust.NoMovementDialogFragment;
import com.lanvilin.gps_guidance.ui.dialog.steeradjust.view.AdjustSteeringListener;
import com.lanvilin.gps_guidance.ui.map.BaseMapFragmentActivity;
import com.lanvilin.gps_guidance.ui.map.ControlsAdjustFragment;
import com.lanvilin.gps_guidance.ui.map.ControlsBaseFragment;
import com.lanvilin.gps_guidance.ui.map.ControlsPauseFragment;
import com.lanvilin.gps_guidance.ui.map.ControlsRecordingFragment;
import com.lanvilin.gps_guidance.ui.map.ControlsStartFragment;
import com.lanvilin.gps_guidance.ui.map.NewTrackParamsFragment;
import com.lanvilin.gps_guidance.ui.map.RecentTracksCallbacks;
import com.lanvilin.gps_guidance.ui.map.RecentTracksFragment;
import com.lanvilin.gps_guidance.ui.map.RecordingCallbacks;
import com.lanvilin.gps_guidance.ui.map.TopNavWidget;
import com.lanvilin.gps_guidance.ui.route_planning.pattern.MultiHeadlandParametersOwner;
import com.lanvilin.gps_guidance.ui.viewmodel.GeoJsonReaderViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.GoogleMapPropertiesViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.NavConfiguratorViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.NavHintViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.NavigationSectionControlViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.RecentTracksViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.RecordingStateViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.cojail.CojailIntentActionReceive;
import com.lanvilin.task_manager.prescription_map.selection.SelectFieldMapLayerTypeListener;
import com.lanvilin.task_manager.user.SynchronizeStatusViewModel;
import com.selrivel.nmea_parser.nmea.model.GpsFixQuality;
import com.selrivel.nmea_parser.nmea.sentence.GGASentence;
import com.selrivel.nmea_parser.nmea.sentence.Sentence;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.clusters_new.ClusterableEntity;
import com.alvorix.lanvilin.clusters_new.ClusterableFieldEntity;
import com.alvorix.lanvilin.clusters_new.TextClusterItemClusterRenderer;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.dialogs.ProgressDialogFragment;
import com.alvorix.lanvilin.lanviLinApplication;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.enums.MapTileExtraType;
import com.alvorix.lanvilin.filters.RecordTrackParamFilterOwner;
import com.alvorix.lanvilin.fragments.OnMapReadyListener;
import com.alvorix.lanvilin.fragments.pattern.SelectPatternCallback;
import com.alvorix.lanvilin.fragments.pattern.SelectedRouteListener;
import com.alvorix.lanvilin.helper.OnImageUploadListener;
import com.alvorix.lanvilin.loader.FieldClusterLoader;
import com.alvorix.lanvilin.location.LocationService;
import com.alvorix.lanvilin.location.NmeaListener;
import com.alvorix.lanvilin.maps.RulerHelper;
import com.alvorix.lanvilin.maps.measure.MapMeasureManager;
import com.alvorix.lanvilin.sidebar.SidebarUpdateListener;
import com.alvorix.lanvilin.user_flow.DemoMode;
import com.alvorix.lanvilin.utils.ActivityUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import java.util.List;

/**
 * Map screen for recording tracks. It combines the field cluster layer, the field geometry layer,
 * the recent tracks bottom sheet and the recording controls, and it takes the result of an
 * external activity launched through startForResult.
 */
public class RecordTrackActivity extends BaseMapFragmentActivity implements SidebarUpdateListener,
        TrackRecorder.TrackRecorderListener, RecordingCallbacks, ControlsRecordingFragment.NavABWidgetCallbacks,
        RouteMapBuilderListener, GoogleMap.OnCameraIdleListener, Toolbar.OnMenuItemClickListener,
        NotClosedFieldDialogFragment.NotClosedFieldDialogFragmentCallbacks, TopNavWidget.TopNavWidgetCallbacks,
        OnImageUploadListener, NavHelper.NavListener, DemoMode.DemoModeCallbacks, FieldRecorder.FieldRecorderListener,
        FieldRecorderService.FieldSaveListener, ImmersiveActivity, SelectPatternCallback, RenameTrackDialogFragment.RenameTrackCallback,
        NavConfigurator.NavConfiguratorListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener,
        GpsSourceDialogFragment.OnGpsSourceSelectedListener, OnTrackSelectedListener, ControlsRecordingFragment.SelectTrackCallback,
        SharedPreferences.OnSharedPreferenceChangeListener, ControlsStartFragment.OnControlsStartClickListener,
        ControlsRecordingFragment.OnImplementChangedListener, ControlsPauseFragment.OnAdjustClickListener, ControlsAdjustFragment.MapAdjustmentListener,
        RecentTracksCallbacks, AdjustSteeringListener, SelectedRouteListener, NoMovementDialogFragment.NoMovementDialogFragmentCallbacks,
        RestoreTrackSaveListener, PassShiftValuesProvider, OnMapReadyListener, LocationListener, SelectFieldMapLayerTypeListener,
        MultiHeadlandParametersOwner, RecordTrackParamFilterOwner, CojailIntentActionReceive {

    private ProgressDialogFragment progressDialog;
    private RulerHelper rulerHelper;
    private MapMeasureManager measureManager;
    private PolygonOptions editFieldGeometry;
    private ClusterManager<ClusterableFieldEntity> fieldClusterManager;
    private TextClusterItemClusterRenderer clusterRenderer;
    private List<ClusterableFieldEntity> clusterableFieldEntities;
    private BroadcastReceiver fieldAddedReceiver;
    private GeoJsonReaderViewModel geoJsonReaderViewModel;
    private RecentTracksViewModel recentTracksViewModel;
    private NavConfiguratorViewModel navConfiguratorViewModel;
    private RecordingStateViewModel recordingStateViewModel;
    private TrackParamsViewModel trackParamsViewModel;
    private NavHintViewModel navHintViewModel;
    private GoogleMapPropertiesViewModel mapPropertiesViewModel;
    private NavigationSectionControlViewModel navigationSectionControlViewModel;
    private BottomSheetBehavior recentTrackBehavior;
    private boolean isGeoJsonView;
    private SynchronizeStatusViewModel synchronizeStatusViewModel;
    private final SharedPreferences.OnSharedPreferenceChangeListener autosteerEnabledChangeListener;
    private boolean isOpenGlPipMode;
    private boolean resultPipMode;
    boolean isComeBackFromOpenGl;
    private String trackNameFromGlPipMode;
    private ActivityResultLauncher<Intent> startForResult;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.activity_navigation);
        // Building the flow registers nothing yet. The NMEA listener is attached only when
        // something subscribes.
        gpsFixQualityFlowable = getGpsFixQualityFlow();
        trackParamsViewModel = new ViewModelProvider(this).get(TrackParamsViewModel.class);
        navConfiguratorViewModel = new ViewModelProvider(this).get(NavConfiguratorViewModel.class);
        recordingStateViewModel = new ViewModelProvider(this).get(RecordingStateViewModel.class);
        navHintViewModel = new ViewModelProvider(this).get(NavHintViewModel.class);
        mapPropertiesViewModel = new ViewModelProvider(this).get(GoogleMapPropertiesViewModel.class);
        geoJsonReaderViewModel = new ViewModelProvider(this).get(GeoJsonReaderViewModel.class);
        recentTracksViewModel = new ViewModelProvider(this).get(RecentTracksViewModel.class);
        synchronizeStatusViewModel = new ViewModelProvider(this).get(SynchronizeStatusViewModel.class);
        synchronizeStatusViewModel.initActiveFeature(this);
        initPassesViewModels();

        progressDialog = ProgressDialogFragment.newInstance(R.string.message_wait_processing);

        navigationSectionControlViewModel = new ViewModelProvider(this).get(NavigationSectionControlViewModel.class);

        recentTrackBehavior = BottomSheetBehavior.from(findViewById(R.id.container_recent_tracks));

        String action = getIntent().getAction();
        // A fresh launch, unless the action is RECORD_TRACK_PARAMS, starts from the initial screen
        // state. A restored instance or that action keeps the current state and applies it by
        // hand, because the back stack listener below is not added yet.
        if (savedInstanceState == null && !"com.alvorix.lanvilin.intent.action.RECORD_TRACK_PARAMS".equals(action)) {
            setupScreenState(true);
        } else {
            setupScreenState(false);
            onScreenStateChanged(getScreenState());
        }

        // From here on, every back stack change re-applies the screen state.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> onScreenStateChanged(getScreenState()));

        trackParamsViewModel.getTrackParamsConfirmed().observe(this, event -> {
            // Boolean.TRUE.equals treats null content as not confirmed. Only an explicit TRUE
            // starts track recording.
            Boolean confirmed = event.pollContent();
            if (Boolean.TRUE.equals(confirmed)) {
                startRecordingWithChecks(RecorderType.TRACK);
            }
        });

        // Loader ids must differ within this LoaderManager. Id 103 is the field clusters and 104
        // the field geometries; sharing an id would hand back the other loader.
        LoaderManager.getInstance(this).initLoader(103, null, new LoaderManager.LoaderCallbacks<List<ClusterableFieldEntity>>() {
            @Override
            public Loader<List<ClusterableFieldEntity>> onCreateLoader(int id, Bundle args) {
                return new FieldClusterLoader(RecordTrackActivity.this);
            }

            @Override
            public void onLoadFinished(Loader<List<ClusterableFieldEntity>> loader, final List<ClusterableFieldEntity> fieldEntities) {
                // With no map fragment there is nothing to draw on, so the result is dropped.
                if (getMapFragment() == null)
                    return;
                // The previous cluster manager is cleared before a new one is built, so a reload
                // leaves no stale markers.
                removeCluster();

                getMapFragment().getMapAsync(googleMap -> {

                    final View logo = getMapFragment().getGoogleLogo();

                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.controls_container);

                    if (fragment instanceof ControlsBaseFragment) {
                        ImageButton locationButton = ((ControlsBaseFragment) fragment).getLocationButton();
                        if (locationButton != null) {
                            // The top padding is always the sheet peek height. The bottom padding
                            // equals the peek height only in the "init" state, and is 0 otherwise.
                            final int bottomSheetPadding = "init".equals(getScreenState()) ? recentTrackBehavior.getPeekHeight() : 0;
                            googleMap.setPadding(0, recentTrackBehavior.getPeekHeight(), 0, bottomSheetPadding);
                            if (logo != null) {
                                if (lanviLinApplication.isPhone) {
                                    final boolean landscape = ActivityUtils.isLandscape(RecordTrackActivity.this);
                                    // On landscape phones the button's right edge counts twice.
                                    // For example, right = 120 px and margin = 16 px give a logo
                                    // padding of 136 px in portrait and 256 px in landscape.
                                    final int addScale = landscape ? 2 : 1;
                                    logo.setPadding(locationButton.getRight() * addScale
                                                    + getResources().getDimensionPixelSize(R.dimen.map_controls_margin),
                                            0, 0, 0);
                                } else {
                                    logo.setPadding(locationButton.getRight() + getResources().getDimensionPixelSize(R.dimen.map_controls_margin),
                                            0, 0, 0);
                                }

                            }

                        }
                    }
                    // The intent action is handled only once the map is ready, so whatever it
                    // triggers can use the map.
                    processIntentAction();
                    Fragment newTrackParamsFragment = getSupportFragmentManager().findFragmentById(R.id.overlay_content);
                    if (newTrackParamsFragment instanceof NewTrackParamsFragment) {
                        ((NewTrackParamsFragment) newTrackParamsFragment).setGoogleMap(googleMap);
                    }
                    Fragment recentTracksFragment = getSupportFragmentManager().findFragmentById(R.id.container_recent_tracks);
                    if (recentTracksFragment instanceof RecentTracksFragment) {
                        // In GeoJSON view the recent tracks fragment gets no map and shows no
                        // first geometry.
                        if (!isGeoJsonView) {
                            ((RecentTracksFragment) recentTracksFragment).setGoogleMap(googleMap);
                            ((RecentTracksFragment) recentTracksFragment).showFirstGeometry();
                        }
                    }
                    fieldClusterManager = new ClusterManager<>(RecordTrackActivity.this, googleMap);
                    clusterRenderer = new TextClusterItemClusterRenderer<>(RecordTrackActivity.this, googleMap, fieldClusterManager);
                    fieldClusterManager.setRenderer(clusterRenderer);
                    fieldClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<ClusterableFieldEntity>() {
                        @Override
                        public boolean onClusterClick(Cluster<ClusterableFieldEntity> cluster) {
                            // The camera fits the south-west and north-east corners of every field
                            // in the cluster, with 0 px padding.
                            final LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
                            for (ClusterableEntity entity : cluster.getItems()) {
                                final LatLngBounds bounds = entity.getBounds();
                                boundsBuilder.include(bounds.southwest);
                                boundsBuilder.include(bounds.northeast);
                            }
                            getMapFragment().getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 0));
                            // Returning true consumes the click, so the default cluster behavior
                            // does not run.
                            return true;
                        }
                    });
                    fieldClusterManager.setOnClusterItemClickListener(fieldEntity -> {
                        // While recording, a tap on a field is still consumed but opens no info
                        // dialog and does not move the camera.
                        if (!isRecording()) {
                            FieldInfoDialogFragment.newInstance(fieldEntity.getId()).show(getFragmentManager(), null);
                            getMapFragment().getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(fieldEntity.getBounds(), 0));
                        }
                        return true;
                    });
                    clusterableFieldEntities = fieldEntities;

                    // POIs show by default when the preference has never been set.
                    boolean poiEnabled = PreferenceManager.getDefaultSharedPreferences(RecordTrackActivity.this).getBoolean(MapTileExtraType.POI.getName(), true);
                    if (poiEnabled)
                        getMapFragment().addPois(DBHelper.POI_DB_HELPER.getPoiByFilter(RecordTrackActivity.this));
                    // A field geometry being edited is drawn again after each reload, because the
                    // map was repopulated.
                    if (editFieldGeometry != null) {
                        getMapFragment().getMap().addPolygon(editFieldGeometry);
                    }

                    // Ruler state kept in rulerHelper is rebuilt into a fresh measure manager,
                    // with its markers and info panel.
                    if (rulerHelper != null) {
                        measureManager = createMeasureManager(rulerHelper.getM(), rulerHelper.isGps(), rulerHelper.isRuler());
                        measureManager.setEditGeometryId(rulerHelper.getGeometryId());
                        measureManager.addMarkers(rulerHelper.getPositions());
                        measureManager.showPanelInfo(RecordTrackActivity.this);
                        onRulerSelect(measureManager.getMeasurementType());
                    }
                });
            }

            @Override
            public void onLoaderReset(Loader<List<ClusterableFieldEntity>> loader) {
                removeCluster();
            }

            private void removeCluster() {
                if (fieldClusterManager != null) {
                    fieldClusterManager.clearItems();
                    fieldClusterManager.cluster();
                    // Nulled so the next load creates a new manager instead of reusing the cleared
                    // one.
                    fieldClusterManager = null;
                }
            }
        });
        // The crops preference defaults to true and reaches the geometry loader as
        // SHOW_FILL_COLOR.
        boolean fillColor = PreferenceManager.getDefaultSharedPreferences(RecordTrackActivity.this).getBoolean(MapTileExtraType.CROPS.getName(), true);


        Bundle bundle = new Bundle();
        bundle.putBoolean("SHOW_FILL_COLOR", fillColor);
        LoaderManager.getInstance(this).initLoader(104, bundle, getMapFragment().createFieldGeometryLoaderCallback(getApplicationContext()));
        // From Android 14, a receiver registered at runtime must declare whether it is exported.
        // RECEIVER_NOT_EXPORTED accepts only broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {

            registerReceiver(fieldAddedReceiver, new IntentFilter("com.alvorix.lanvilin.BROADCAST.FIELDS_CHANGED"),
                    Context.RECEIVER_NOT_EXPORTED);
        } else
            registerReceiver(fieldAddedReceiver, new IntentFilter("com.alvorix.lanvilin.BROADCAST.FIELDS_CHANGED"));

        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();

        if (firebaseUser != null) {
            firebaseAuth.setLanguageCode(lanviLinSettings.getAppLocalization());

            firebaseUser.isEmailVerified();
        }

        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(autosteerEnabledChangeListener);


        // Outcome of the launched activity. RESULT_OK with data saves the track under the returned
        // "track.name". RESULT_OK without data, and RESULT_CANCELED, delete the recording. Any
        // other code does neither. In every case the flag is set and the screen goes back.
        startForResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            isComeBackFromOpenGl = true;
            if (result.getResultCode() == Activity.RESULT_OK) {

                Intent resulIntent = result.getData();

                if (resulIntent!=null){

                    String trackName = resulIntent.getStringExtra("track.name");

                    saveTrack(false,trackName);
                }else {
                    deleteRecording();
                }
            }
            if (result.getResultCode() == Activity.RESULT_CANCELED) {
                deleteRecording();
            }
            onBackPressed();
        });
        Bundle extras = getIntent().getExtras();
        // Any non-null extras switch on PiP mode, even without these keys. A missing "result"
        // reads as false and a missing "track.name" as null.
        if (extras!=null){
            isOpenGlPipMode = true;
            resultPipMode = extras.getBoolean("result");
            trackNameFromGlPipMode = extras.getString("track.name");
        }
        getMapFragment().setCojailViewVisible(true);
    }

    private Flowable<GpsFixQuality> gpsFixQualityFlowable;

    /**
     * Получение потока событий качества дифференциального сигнала
     *
     * @return flowable
     */
    private Flowable<GpsFixQuality> getGpsFixQualityFlow() {
        // Each subscription registers one NMEA listener. share() below lets all subscribers use
        // that single registration until the last one disposes.
        return Observable.create(emitter -> {
            NmeaListener listener = new NmeaListener() {
                @Override
                public void onNmeaReceived(Sentence sentence, String nmea) {
                    // The emitter is checked before each emit. If it is already disposed, the
                    // listener unregisters itself as well, in addition to the cancellable below.
                    if (!emitter.isDisposed()) {
                        emitter.onNext(sentence);
                    } else {
                        LocationService.unregisterNmeaListener(this);
                    }
                }

                @Override
                public void onDataReceived(String deviceId, String rawData) {
                    //Not used now.
                }
            };

            // The cancellable is set before registering, so a dispose that happens right after
            // registration still removes the listener.
            emitter.setCancellable(() -> LocationService.unregisterNmeaListener(listener));

            LocationService.registerNmeaListener(listener);
        }).toFlowable(BackpressureStrategy.DROP).observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle()).ofType(GGASentence.class).map(GGASentence::getFixQuality).share();
    }

}
