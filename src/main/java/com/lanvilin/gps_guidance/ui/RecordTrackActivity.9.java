package com.lanvilin.gps_guidance.ui;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationListener;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.WindowManager;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import com.lanvilin.asb_connect.presentation.task_move_dialog.TaskMoveDialogFragment;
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
import com.lanvilin.gps_guidance.ui.map.ControlsRulerFragment;
import com.lanvilin.gps_guidance.ui.map.ControlsStartFragment;
import com.lanvilin.gps_guidance.ui.map.MultiHeadlandParametersFragment;
import com.lanvilin.gps_guidance.ui.map.NewTrackParamsFragment;
import com.lanvilin.gps_guidance.ui.map.RecentTracksCallbacks;
import com.lanvilin.gps_guidance.ui.map.RecentTracksFragment;
import com.lanvilin.gps_guidance.ui.map.RecordingCallbacks;
import com.lanvilin.gps_guidance.ui.map.TopNavWidget;
import com.lanvilin.gps_guidance.ui.route_planning.pattern.MultiHeadlandParametersOwner;
import com.lanvilin.gps_guidance.ui.track.SavedTrackDialog;
import com.lanvilin.gps_guidance.ui.viewmodel.NavigationSectionControlViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.PassesBuildingViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.cojail.CojailIntentActionReceive;
import com.lanvilin.task_manager.prescription_map.selection.SelectFieldMapLayerTypeListener;
import com.lanvilin.task_manager.user.SynchronizeStatusViewModel;
import com.selrivel.section_control.service.SectionControlService;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.lanviLinApplication;
import com.alvorix.lanvilin.filters.GPSFilter;
import com.alvorix.lanvilin.filters.RecordTrackParamFilterOwner;
import com.alvorix.lanvilin.fragments.OnMapReadyListener;
import com.alvorix.lanvilin.fragments.pattern.RecentPatternDialog;
import com.alvorix.lanvilin.fragments.pattern.SelectPatternCallback;
import com.alvorix.lanvilin.fragments.pattern.SelectedRouteListener;
import com.alvorix.lanvilin.helper.OnImageUploadListener;
import com.alvorix.lanvilin.location.LocationProvider;
import com.alvorix.lanvilin.maps.measure.MapMeasureManager;
import com.alvorix.lanvilin.sidebar.SidebarUpdateListener;
import com.alvorix.lanvilin.user_flow.DemoMode;
import com.alvorix.lanvilin.user_flow.UserFlow;
import com.alvorix.lanvilin.utils.SharedPrefUtils;

public class RecordTrackActivity extends BaseMapFragmentActivity implements SidebarUpdateListener, TrackRecorder.TrackRecorderListener,
        RecordingCallbacks, ControlsRecordingFragment.NavABWidgetCallbacks, RouteMapBuilderListener,
        GoogleMap.OnCameraIdleListener, NotClosedFieldDialogFragment.NotClosedFieldDialogFragmentCallbacks,
        TopNavWidget.TopNavWidgetCallbacks, OnImageUploadListener, NavHelper.NavListener, DemoMode.DemoModeCallbacks,
        FieldRecorder.FieldRecorderListener, FieldRecorderService.FieldSaveListener, ImmersiveActivity,
        SelectPatternCallback, RenameTrackDialogFragment.RenameTrackCallback, NavConfigurator.NavConfiguratorListener,
        Toolbar.OnMenuItemClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener,
        GpsSourceDialogFragment.OnGpsSourceSelectedListener, OnTrackSelectedListener,
        ControlsRecordingFragment.SelectTrackCallback, SharedPreferences.OnSharedPreferenceChangeListener,
        ControlsStartFragment.OnControlsStartClickListener, ControlsRecordingFragment.OnImplementChangedListener,
        ControlsPauseFragment.OnAdjustClickListener, ControlsAdjustFragment.MapAdjustmentListener,
        RecentTracksCallbacks, AdjustSteeringListener, SelectedRouteListener,
        NoMovementDialogFragment.NoMovementDialogFragmentCallbacks, RestoreTrackSaveListener,
        PassShiftValuesProvider, OnMapReadyListener, LocationListener, SelectFieldMapLayerTypeListener,
        MultiHeadlandParametersOwner, RecordTrackParamFilterOwner,
        CojailIntentActionReceive {

    private FieldRecorderService.FieldRecorderServiceBinder fieldRecorderServiceBinder;
    private GPSFilter gpsFixQualityFilter;
    private boolean isFilterOff;

    private boolean isRecentTrackFragmentInit;
    private boolean isRestoreTrack;
    // While set, navigateToScreenState makes no fragment transactions.
    private boolean isSaveInstanceStateDone;
    private MapMeasureManager measureManager;

    private BroadcastReceiver fieldAddedReceiver;

    private PassesBuildingViewModel passesBuildingViewModel;
    private NavigationSectionControlViewModel navigationSectionControlViewModel;
    private SynchronizeStatusViewModel synchronizeStatusViewModel;
    private TrackParamsViewModel trackParamsViewModel;
    private TrackRecorderService.TrackRecorderServiceBinder trackRecorderServiceBinder;

    private final SharedPreferences.OnSharedPreferenceChangeListener autosteerEnabledChangeListener;
    // -1 means there is no track to restore.
    private long restoredTrackId;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is unregistered and the section control service is stopped together with
        // the activity, so neither outlives it.
        PreferenceManager.getDefaultSharedPreferences(this)
                .unregisterOnSharedPreferenceChangeListener(autosteerEnabledChangeListener);

        unregisterReceiver(fieldAddedReceiver);

        navigationSectionControlViewModel.cancelSectionControlObservation(this);
        stopService(new Intent(this, SectionControlService.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from request 1 makes loaders 103 and 104 reload.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            LoaderManager.getInstance(this).getLoader(103).onContentChanged();
            LoaderManager.getInstance(this).getLoader(104).onContentChanged();
        } else if (resultCode == 1 && requestCode == 2) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_recent_tracks);
            if (fragment instanceof RecentTracksFragment) {
                ((RecentTracksFragment) fragment).reloadTracks();
            }
        } else if (resultCode == Activity.RESULT_OK && data != null && data.getBooleanExtra("UPDATE_RECENT_TRACK", false)) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_recent_tracks);
            if (fragment instanceof RecentTracksFragment) {
                ((RecentTracksFragment) fragment).reloadTracks();
            }
        }
    }

    @Override
    public void restoreImmersive() {
        // Immersive mode is restored only while a track or field recorder service binder is held,
        // that is during recording.
        if (this.trackRecorderServiceBinder != null || this.fieldRecorderServiceBinder != null) {
            setImmersiveEnabled(true);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_delete:
                measureManager.deleteMarker();
                break;
            case R.id.menu_undo:
                measureManager.deleteLastMarker();
                break;
            case R.id.menu_prev:
                measureManager.prevMarker();
                break;
            case R.id.menu_next:
                measureManager.nextMarker();
                break;
        }
        // Returning false leaves the click unconsumed.
        return false;
    }

    @Override
    public void onGpsSourceSelected(@Nullable RecorderType recorderType, LocationProvider.ProviderType providerType) {
        if (recorderType != null) {
            // Recording starts only if the user flow allows it for this recorder type and pattern.
            // A null type means no recording was chosen.
            if (UserFlow.startRecording(this, recorderType, getNavPattern())) {
                startRecording(recorderType);
            }
        }
    }

    @Override
    public void onTrackSelected(int trackId) {
        TrackEntity trackEntity = DBHelper.TRACK_DB_HELPER.getEntity(getContentResolver(), trackId);
        // A track id with no stored entity is ignored, and the navigation pattern is left
        // unchanged.
        if (trackEntity == null) {
            return;
        }

        trackParamsViewModel.postNavPattern(NavPattern.TRACK_FOLLOW, trackId, trackEntity.getName());
        // While recording, only the saved geometry goes to pass building, and the implement
        // parameters in use stay as they are. Otherwise the stored track's width and offsets
        // become the new parameters, and its route is previewed on the map.
        if (isRecordingTrack()) {
            passesBuildingViewModel.sendSavedTrack(trackEntity.getTrack());
        } else {
            trackParamsViewModel.postVehicleWidth(trackEntity.getCoverageWidth());
            trackParamsViewModel.postImplementOffset(trackEntity.getImplementOffset());
            trackParamsViewModel.postDistanceToImplement(trackEntity.getDistanceToImplement());

            getMapFragment().showTrackRoute(trackEntity.getTrack());
        }
    }

    @Override
    public void showMultiHeadlandParameters() {
        new MultiHeadlandParametersFragment().show(getSupportFragmentManager(), null);
    }


    private void showRndSelectLineFragment() {
        if (getField() != null) {
            RecentPatternDialog.newInstance(getField().getFoId(), true, true).show(getSupportFragmentManager(), null);
        } else {
            RecentPatternDialog.newInstance(true, true).show(getSupportFragmentManager(), null);
        }
    }

    @Override
    public void showSelectTrackFragment() {
        FieldEntity fieldEntity = getField();
        if (fieldEntity == null) {
            new MaterialAlertDialogBuilder(this)
                    .setTitle(R.string.common_warning)
                    .setMessage(R.string.track_no_field_warning)
                    .setPositiveButton(R.string.got_it, null)
                    .show();
        } else {
            // -1 stands for no task. The conditional mixes int and long, so the task id is widened
            // to long.
            SavedTrackDialog.newInstance(
                    fieldEntity.getFoId(),
                    getTask() != null && getTask().getTaskId() != null
                            ? getTask().getTaskId().intValue()
                            : -1L
            ).show(getSupportFragmentManager(), null);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals(lanviLinApplication.getInstance().getString(R.string.sp_settings_gps_quality_filter_off))) {
            isFilterOff = sharedPreferences.getBoolean(key, false);
        } else if (key.equals(lanviLinApplication.getInstance().getString(R.string.sp_settings_gps_quality_filter))) {
            // The filter is rebuilt from the stored settings rather than from the changed value
            // alone.
            gpsFixQualityFilter = new GPSFilter(SharedPrefUtils.getGPSFilter());
        }
    }

    @Override
    public void onNewTrackClick() {
        // Cleared first, so the params screen does not show the values of the last track.
        trackParamsViewModel.clearParams();

        navigateToScreenState("track params");
    }

    @Override
    public void onNewFieldClick() {
        startRecordingWithChecks(RecorderType.FIELD);
    }

    @Override
    public void onAdjustClick() {
        navigateToScreenState("adjust");
    }

    // The screen state is the name of the top back-stack entry, as passed to addToBackStack in
    // navigateToScreenState, or "init" when the stack is empty. Nothing else stores it, so
    // renaming any of these strings must be done in both places.
    private String getScreenState() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() == 0) {
            return "init";
        }
        return fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();
    }

    // getName() of a back-stack entry may be null, and such an entry is ignored here. Unknown
    // names also fall through without any change.
    private void onScreenStateChanged(@Nullable String screenState) {
        if (screenState == null) {
            return;
        }
        switch (screenState) {
            case "init":
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                setImmersiveEnabled(false);
                getSupportActionBar().show();
                toggleToSidebarMode();
                setTitle(R.string.activity_navigation);
                invalidateOptionsMenu();
                getMapFragment().removeRecentRoutesMap();
                trackParamsViewModel.clearTrackParams();
                break;
            case "track recording":
            case "field recording":
                onScreenStateChangedRecording(true);
                break;
            case "track recording pause":
            case "field recording pause":
                onScreenStateChangedRecording(false);
                break;
            case "track params":
                toggleToBackMode();
                setTitle(R.string.title_new_track);
                invalidateOptionsMenu();
                break;
            case "ruler area":
                toggleToBackMode();
                setTitle(R.string.actionmenu_rulerarea);
                invalidateOptionsMenu();
                break;
            case "ruler distance":
                toggleToBackMode();
                setTitle(R.string.actionmenu_rulerpath);
                invalidateOptionsMenu();
                break;
            case "adjust":
                toggleToBackMode();
                setTitle(R.string.shift_lines);
                invalidateOptionsMenu();
                break;
        }
    }

    // True for active recording, where the action bar is hidden. False for pause, where it stays
    // visible with the navigation title. Both keep the screen on and immersive.
    private void onScreenStateChangedRecording(boolean isHideActionBar) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setStatusbarColorRecording(true);
        setImmersiveEnabled(true);

        if (isHideActionBar) {
            getSupportActionBar().hide();
        } else {
            getSupportActionBar().show();
            setTitle(R.string.activity_navigation);
            invalidateOptionsMenu();
        }
    }

    // Fragment transactions committed after the state is saved make commit() throw
    // IllegalStateException, so navigation is dropped while isSaveInstanceStateDone is set. Equal
    // names are a no-op, so repeating a request never stacks a duplicate entry.
    private void navigateToScreenState(String fragmentName) {
        if (isSaveInstanceStateDone) {
            return;
        }

        if (fragmentName.equals(getScreenState())) {
            return;
        }

        // If the state is already on the back stack, return to it instead of adding it again
        FragmentManager fragmentManager = getSupportFragmentManager();
        for (int i = fragmentManager.getBackStackEntryCount() - 1; i >= 0; i--) {
            if (fragmentName.equals(fragmentManager.getBackStackEntryAt(i).getName())) {
                // Flag 0 keeps the named entry on top and pops only the entries above it, so the
                // earlier fragments are reused rather than rebuilt.
                fragmentManager.popBackStack(fragmentName, 0);
                return;
            }
        }

        Log.d("screenState", fragmentName);
        FragmentTransaction fragmentTransaction;
        switch (fragmentName) {
            case "init":
                getMapFragment().setCojailViewVisible(true);

                // Read the state before popping, because the pop below changes what getScreenState
                // returns. Adjust and ruler modes must be closed first, or their markers and line
                // shifts would stay on the map.
                String screenState = getScreenState();
                if ("adjust".equals(screenState)) {
                    onAdjustModeFinished(false);
                } else if ("ruler area".equals(screenState) || "ruler distance".equals(screenState)) {
                    stopMeasure();
                }

                if (fragmentManager.getBackStackEntryCount() > 0) {
                    getMapFragment().visibleGpsStatus(true);
                    // Popping the bottom entry inclusively clears the whole back stack, which
                    // returns the screen to "init".
                    fragmentManager.popBackStack(
                            fragmentManager.getBackStackEntryAt(0).getId(),
                            FragmentManager.POP_BACK_STACK_INCLUSIVE
                    );

                    initRecentTrackFragment();
                }
                break;
            case "track recording":
                getMapFragment().setCojailViewVisible(false);
                getMapFragment().visibleGpsStatus(false);
                navigateToRecordingScreenState(RecorderType.TRACK, "track recording");
                break;
            case "field recording":
                getMapFragment().setCojailViewVisible(false);
                navigateToRecordingScreenState(RecorderType.FIELD, "field recording");
                break;
            case "track recording pause":
                getMapFragment().setCojailViewVisible(false);
                navigateToRecordingPauseScreenState(RecorderType.TRACK, "track recording pause");
                break;
            case "field recording pause":
                getMapFragment().setCojailViewVisible(false);
                navigateToRecordingPauseScreenState(RecorderType.FIELD, "field recording pause");
                break;
            case "track params":
                getMapFragment().setCojailViewVisible(true);
                NewTrackParamsFragment newTrackParamsFragment = new NewTrackParamsFragment();

                getMapFragment().visibleGpsStatus(true);

                newTrackParamsFragment.setGoogleMap(getMapFragment().getMap());

                // A restoredTrackId of -1 means there is no track to restore. Segments are loaded
                // only when restoring is also requested.
                if ((restoredTrackId != -1) && isRestoreTrack) {
                    getMapFragment().loadSegmentsByTrackId((int) restoredTrackId);
                    newTrackParamsFragment.setRestoredTrackId(restoredTrackId);
                }

                fragmentTransaction = getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_bottom, 0, 0, R.anim.slide_out_bottom)
                        .add(R.id.overlay_content, newTrackParamsFragment);
                // The params fragment is added over the map, and the recent tracks and controls
                // are removed in the same transaction. Going back reverses all three together.
                removeRecentTracks(fragmentTransaction);
                removeControls(fragmentTransaction);
                fragmentTransaction.addToBackStack("track params").commit();
                break;
            case "ruler area":
            case "ruler distance":
                getMapFragment().setCojailViewVisible(false);
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                removeRecentTracks(fragmentTransaction);
                replaceControlsFragment(fragmentTransaction, new ControlsRulerFragment());
                fragmentTransaction.addToBackStack(fragmentName).commit();
                break;
            case "adjust":
                getMapFragment().setCojailViewVisible(false);

                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                replaceControlsFragment(
                        fragmentTransaction,
                        new ControlsAdjustFragment(),
                        ControlsAdjustFragment.getTAG()
                );
                fragmentTransaction.addToBackStack("adjust").commit();
                break;
        }
    }

    private void initRecentTrackFragment() {
        if (!isRecentTrackFragmentInit) {
            setupScreenState(true);
            RecentTracksFragment recentTracksFragment = (RecentTracksFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.container_recent_tracks);

            recentTracksFragment.setGoogleMap(getMapFragment().getMap());
            recentTracksFragment.showFirstGeometry();

            observeTaskToClose(recentTracksFragment);
            observeQuickStartMode();
        }
    }

    private void observeTaskToClose(RecentTracksFragment recentTracksFragment) {
        synchronizeStatusViewModel.getTaskMovementLiveData()
                .observe(this, integer -> {
                    // The menu item may not exist yet when data arrives. It is shown only while
                    // the count is above zero, and a completed move reloads the recent tracks.
                    if (menuTaskToDone != null) {
                        menuTaskToDone.setVisible(integer > 0);
                        menuTaskToDone.setOnMenuItemClickListener(menuItem -> {
                            TaskMoveDialogFragment.showTaskMoveDialog(getSupportFragmentManager(), () -> {
                                recentTracksFragment.reloadTracks();
                            });
                            return true;
                        });
                    }
                });
    }

    private void observeQuickStartMode() {
        synchronizeStatusViewModel.isQuickStartModeEnabled()
                .observe(this, aBoolean -> {
                    // Skipped until the menu has been created.
                    if (menuQuickStartMode != null) {
                        menuQuickStartMode.setVisible(aBoolean);
                    }
                });
    }

}
