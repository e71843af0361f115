package com.lanvilin.gps_guidance.ui;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationListener;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam;
import com.lanvilin.gps_guidance.enums.SectionControlRestoreState;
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
import com.lanvilin.gps_guidance.recorder.TrackRecorderClient;
import com.lanvilin.gps_guidance.recorder.TrackRecorderService;
import com.lanvilin.gps_guidance.recorder.TrackRecordingState;
import com.lanvilin.gps_guidance.recorder.saver.RestoreTrackSaveListener;
import com.lanvilin.gps_guidance.recorder.saver.SaveTrackResult;
import com.lanvilin.gps_guidance.ui.dialog.FieldInfoDialogFragment;
import com.lanvilin.gps_guidance.ui.dialog.GpsSourceDialogFragment;
import com.lanvilin.gps_guidance.ui.dialog.ImportSHPFileDialogFragment;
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
import com.lanvilin.gps_guidance.ui.map.RecordingCallbacks;
import com.lanvilin.gps_guidance.ui.map.TopNavWidget;
import com.lanvilin.gps_guidance.ui.route_planning.pattern.MultiHeadlandParametersOwner;
import com.lanvilin.gps_guidance.ui.viewmodel.NavConfiguratorViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.NavigationSectionControlViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.RecentTracksViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.RecordingStateViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.cojail.CojailIntentActionReceive;
import com.lanvilin.task_manager.fields.FieldEditActivity;
import com.lanvilin.task_manager.fields.boundary_field.BoundaryRecordingActivity;
import com.lanvilin.task_manager.prescription_map.selection.SelectFieldMapLayerTypeListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.dialogs.ProgressDialogFragment;
import com.alvorix.lanvilin.filters.RecordTrackParamFilterOwner;
import com.alvorix.lanvilin.fragments.OnMapReadyListener;
import com.alvorix.lanvilin.fragments.pattern.SelectPatternCallback;
import com.alvorix.lanvilin.fragments.pattern.SelectPatternDialogFragment;
import com.alvorix.lanvilin.fragments.pattern.SelectedRouteListener;
import com.alvorix.lanvilin.helper.OnImageUploadListener;
import com.alvorix.lanvilin.maps.model.MultiPolygonOverlay;
import com.alvorix.lanvilin.sidebar.SidebarUpdateListener;
import com.alvorix.lanvilin.user_flow.DemoMode;
import com.alvorix.lanvilin.user_flow.UserFlow;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Map screen that records tracks, fields and POIs through bound recorder services and handles
 * navigation patterns and save results.
 */
public class RecordTrackActivity extends BaseMapFragmentActivity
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
        CojailIntentActionReceive {

    // -1 means a new field is being recorded rather than an existing field's geometry.
    private int fieldIdEditGeometry;
    boolean isComeBackFromOpenGl;

    private Toolbar bottomToolbar;

    // -1 means no existing POI geometry is being edited.
    private int poiIdEditGeometry;

    // When non-null, the current recording is treated as a track, whatever the field binder holds.
    private TrackRecorderService.TrackRecorderServiceBinder trackRecorderServiceBinder;
    private FieldRecorderService.FieldRecorderServiceBinder fieldRecorderServiceBinder;
    private ProgressDialogFragment progressDialog;
    private MultiPolygonOverlay prevTrackOverlay;

    private boolean navEnabled;
    private String trackName;

    private RecentTracksViewModel recentTracksViewModel;
    private TrackParamsViewModel trackParamsViewModel;
    private RecordingStateViewModel recordingStateViewModel;
    private NavigationSectionControlViewModel navigationSectionControlViewModel;
    private NavConfiguratorViewModel navConfiguratorViewModel;

    // Discards the current recording. A bound track recorder takes precedence over a bound field
    // recorder; if neither is bound nothing happens.
    private void deleteRecording() {
        RecorderType recorderType = null;
        // The track binder is checked first, so a field recording is only seen when no track
        // service is bound.
        if (trackRecorderServiceBinder != null) {
            recorderType = RecorderType.TRACK;
        } else if (fieldRecorderServiceBinder != null) {
            recorderType = fieldRecorderServiceBinder.getRecorderType();
        }
        if (recorderType != null) {
            switch (recorderType) {
                case FIELD:
                case POI:
                    resetFieldRecording();
                    fieldRecorderServiceBinder.cancelRecording();
                    unbindFieldRecorderService();
                    // When the activity was opened only to create a field or POI, discarding that
                    // recording also closes it.
                    if ("com.alvorix.lanvilin.intent.action.CREATE_FIELD".equals(getIntent().getAction())
                            || "com.alvorix.lanvilin.intent.action.CREATE_POI".equals(getIntent().getAction())) {
                        finish();
                    }
                    break;
                case TRACK:

                    Fragment topFragment = getSupportFragmentManager()
                            .findFragmentById(com.alvorix.lanvilin.R.id.overlay_content);

                    if (topFragment instanceof NewTrackParamsFragment) {
                        ((NewTrackParamsFragment) topFragment).clearTrackGeometry();
                    }

                    navigationSectionControlViewModel.cancelSectionControlObservation(this);
                    trackRecorderServiceBinder.cancelRecording();
                    TrackRecorderClient trackRecorderClient = trackRecorderServiceBinder.getTrackRecorder();
                    // The track is deleted and the track state reset only when the service still
                    // holds a recorder; the service is unbound either way.
                    if (trackRecorderClient != null) {
                        trackRecorderClient.deleteTrack();
                        resetTrackRecording();
                    }
                    unbindTrackRecorderService();
                    AppboyHelper.logCustomEventsWithFirebase(this, "eFP Delete track");
                    UserFlow.trackRecorded(this);
                    break;
            }
        }
    }

    @Override
    public void onSaveRecording(final boolean forceSaving) {
        RecorderType recorderType = null;
        if (trackRecorderServiceBinder != null) {
            recorderType = RecorderType.TRACK;
        } else if (fieldRecorderServiceBinder != null) {
            recorderType = fieldRecorderServiceBinder.getRecorderType();
        }
        if (recorderType == null) return;

        switch (recorderType) {
            case FIELD:
                final FieldRecordingState fieldRecordingState =
                        fieldRecorderServiceBinder.getRecordingState();

                // A field is saved without forcing only when its line exists and its area is at
                // least 10; otherwise the user is told the field is not closed.
                if (forceSaving || (fieldRecordingState.fieldLine != null
                        && fieldRecordingState.geometryArea >= 10)) {

                    // An id other than -1 means an existing field's geometry is being re-recorded,
                    // so it is stored under that id without asking for field details.
                    if (fieldIdEditGeometry != -1) {
                        fieldRecorderServiceBinder.stopRecording(fieldIdEditGeometry, this);
                        resetTrackRecording();
                        resetRecording();
                    } else {
                        new FieldInfoDialogFragment().show(getFragmentManager(), null);
                    }
                } else {
                    NotClosedFieldDialogFragment.newInstance().show(getSupportFragmentManager(),
                            null);
                }
                break;
            case TRACK:

                // A forced save skips the rename dialog, so trackName is null.
                if (forceSaving) {
                    saveTrack(true, null);
                } else {
                    if (trackRecorderServiceBinder.getTrackRecorder() == null) {
                        return;
                    }
                    TrackRecordingState trackRecordingState =
                            trackRecorderServiceBinder.getTrackRecorder().getCurrentState();
                    // A missing track or one of zero length is treated as no movement, and the
                    // dialog is given the elapsed recording time.
                    if (!forceSaving && (trackRecordingState.track == null
                            || trackRecordingState.track.getTrack().getLength() == 0d)) {
                        long timeDiff = trackRecordingState.elapsedTime;
                        NoMovementDialogFragment.newInstance(timeDiff)
                                .show(getFragmentManager(), null);
                    } else {
                        showRenameTrackDialog(false, -1);
                    }
                }
                break;
            case POI:
                // A POI is only stopped here when an existing POI's geometry is being edited;
                // otherwise this case does nothing.
                if (poiIdEditGeometry != -1) {
                    fieldRecorderServiceBinder.stopRecordingPoi(poiIdEditGeometry, this);
                }
                break;
        }
    }

    private void showRenameTrackDialog(boolean forceSaving, int trackId) {
        // The generated name is offered as the default in the rename dialog.
        RenameTrackDialogFragment.Companion.newInstance(
                trackParamsViewModel.generateTrackName(this),
                forceSaving,
                trackId,
                false
        ).show(getSupportFragmentManager(), null);
    }

    private void saveRecordingTrack(boolean forceSaving, String trackName) {

        TrackRecordingState trackRecordingState =
                trackRecorderServiceBinder.getTrackRecorder().getCurrentState();

        // The track is given status 103 and written to the database before the save job is
        // enqueued.
        trackRecordingState.track.setStatus(103);
        SimpleDBHelper.update(getContentResolver(), trackRecordingState.track);

        if (forceSaving
                || trackRecordingState.track != null && trackRecordingState.track.getTrack().getLength() != 0d) {
            // Subscribed before enqueueing so the result of this save job reaches the job stream
            // observer.
            subscribeSaveTrackJobs();
            trackRecorderServiceBinder.enqueueSaveRecording(trackName)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .doOnEvent((throwable) -> {
                        progressDialog.dismissAllowingStateLoss();
                    })
                    .subscribe(() -> {
                    }, throwable -> {
                        showSaveTrackError();
                    });
            resetTrackRecording();

            unbindTrackRecorderService();
            recentTracksViewModel.clearLastSelectedTrack();
        } else {
            NotClosedFieldDialogFragment.newInstance().show(getSupportFragmentManager(), null);
        }
    }

    private void saveTrack(boolean forceSaving, String trackName) {
        // Stored in a field because the deferred save in the matrix observer reads this.trackName
        // when it fires, not the argument captured now.
        this.trackName = trackName;

        Fragment topFragment = getSupportFragmentManager()
                .findFragmentById(com.alvorix.lanvilin.R.id.overlay_content);

        if (topFragment instanceof NewTrackParamsFragment) {
            ((NewTrackParamsFragment) topFragment).clearTrackGeometry();
        }

        // When no track is being recorded, only the recording state and service binding are torn
        // down.
        if (isRecordingTrack()) {
            progressDialog.show(getFragmentManager(), null);

            // With section control active, the track save waits until the section matrix has been
            // saved under the same name; otherwise the track is saved at once.
            if (navigationSectionControlViewModel.isSectionControlActive() && !isComeBackFromOpenGl) {
                navigationSectionControlViewModel.getSaveMatrixFileLiveData().observe(this, state -> {
                    // The state check skips the INIT value the matrix LiveData may hold before
                    // saving completes, so the track is saved only once the matrix save has
                    // reported a later state.
                    if (isRecordingTrack() && state != SectionControlRestoreState.INIT) {
                        saveRecordingTrack(forceSaving, this.trackName);
                        resetTrackRecording();
                        unbindTrackRecorderService();
                        recentTracksViewModel.clearLastSelectedTrack();
                        // Removes the matrix observer after the save so later state changes do not
                        // trigger a second save.
                        navigationSectionControlViewModel.cancelSectionControlObservation(this);
                    }
                });
                navigationSectionControlViewModel.saveMatrix(trackName);
            } else {
                saveRecordingTrack(forceSaving, this.trackName);
                resetTrackRecording();
                unbindTrackRecorderService();
                recentTracksViewModel.clearLastSelectedTrack();
            }
        } else {
            resetTrackRecording();
            unbindTrackRecorderService();
            recentTracksViewModel.clearLastSelectedTrack();
        }
    }

    private void subscribeSaveTrackJobs() {
        if (trackRecorderServiceBinder != null) {
            trackRecorderServiceBinder.getSaveTrackManager().getSaveTrackJobs()
                    .retry()
                    .flatMap(it -> it)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe(jobItem -> {
                        SaveTrackResult saveResult = jobItem.saveTrackResult;
                        // Only jobs with status 1 that carry a result refresh the UI; other
                        // statuses are ignored here.
                        if (jobItem.status == 1
                                && saveResult != null) {
                            trackParamsViewModel.postTask(saveResult.task, false);
                            // A field id of -1 means the track is not linked to a field, so no
                            // field is posted.
                            if (saveResult.track.getFieldId() != -1) {
                                FieldEntity savedField = DBHelper.FIELD_DB_HELPER
                                        .getEntity(getContentResolver(), saveResult.track.getFieldId());
                                if (savedField != null) {
                                    trackParamsViewModel.postField(savedField);
                                }
                            }

                            Loader trackLoader = LoaderManager.getInstance(this)
                                    .getLoader(103);
                            if (trackLoader != null) {
                                trackLoader.onContentChanged();
                            }
                            Loader poiLoader = LoaderManager.getInstance(this)
                                    .getLoader(104);
                            if (poiLoader != null) {
                                poiLoader.onContentChanged();
                            }
                        }
                    }, er -> {
                        CrashlyticsUtils.logError(LOGTAG, "subscribeSaveTrackJobs", er);
                    });
        }
    }

    private void showSaveTrackError() {
        MessageToast.showToastError(this, getString(com.alvorix.lanvilin.R.string.save_track_error));
    }

    @Override
    public void onFieldCreate(FieldEntity.GeometrySource geometrySource) {
        switch (geometrySource) {
            case MANUAL:
                // Manual and GPS creation both use request code 1.
                startActivityForResult(new Intent(this, FieldEditActivity.class), 1);
                break;
            case GPS:
                onFieldCreateGps();
                break;
            case FILE:
                // Any geometry source not listed here is ignored.
                onFieldCreateImport();
        }
    }

    public void onFieldCreateGps() {
        startActivityForResult(new Intent(this, BoundaryRecordingActivity.class), 1);
    }

    public void onFieldCreateImport() {
        ImportSHPFileDialogFragment.newInstance(com.alvorix.lanvilin.R.string.import_file_message_lanvilin,
                com.alvorix.lanvilin.R.string.import_shp_url_lanvilin).show(getFragmentManager(), null);
    }

    @Override
    public void onFieldAdd(String name, String notes, int fieldTypeId, int fieldColor) {
        // The progress dialog shown here is dismissed in onFieldSaved.
        if (fieldRecorderServiceBinder != null) {
            progressDialog.show(getFragmentManager(), null);
            resetFieldRecording();
            fieldRecorderServiceBinder.stopRecording(name, notes, fieldTypeId, this, fieldColor);
            unbindFieldRecorderService();
        }
    }

    @Override
    public void onFieldSaved(long id) {
        progressDialog.dismiss();
        if ("com.alvorix.lanvilin.intent.action.CREATE_FIELD".equals(getIntent().getAction())) {
            Intent intent = new Intent();
            intent.putExtra("EXTRA_SAVED_FIELD_ID", id);
            // Limits the result intent to the named package.
            intent.setPackage("com.alvorix.lanvilin");
            setResult(RESULT_OK, intent);
            // Clears the action so the result is delivered once and later checks against
            // CREATE_FIELD or CREATE_POI no longer match.
            getIntent().setAction(null);
            finish();
            sendBroadcast(new Intent("com.alvorix.lanvilin.BROADCAST.FIELDS_CHANGED"));
        } else if ("com.alvorix.lanvilin.intent.action.CREATE_POI".equals(getIntent().getAction())) {
            Intent intent = new Intent();
            intent.putExtra("EXTRA_SAVED_POI_ID", id);
            intent.setPackage("com.alvorix.lanvilin");
            setResult(RESULT_OK, intent);
            getIntent().setAction(null);
            finish();
            sendBroadcast(new Intent("com.alvorix.lanvilin.BROADCAST.FIELDS_CHANGED"));
        } else {
            LoaderManager.getInstance(this).getLoader(103)
                    .onContentChanged();
            LoaderManager.getInstance(this).getLoader(104)
                    .onContentChanged();
        }
    }

    @Override
    public void onFieldDelete() {
        // With a field recorder bound the recording is discarded; otherwise only the bottom
        // toolbar and any running measurement are cleared.
        if (fieldRecorderServiceBinder != null) {
            deleteRecording();
        } else {
            if (bottomToolbar != null) {
                bottomToolbar.setVisibility(View.GONE);
            }
            if (isMeasuring()) {
                stopMeasure();
            }
        }
    }

    protected void removeOverlays() {
        // removeOverlay's result is kept so the field reflects the removed state.
        prevTrackOverlay = removeOverlay(prevTrackOverlay);
        getMapFragment().removeRouteMapOverlay();
        getMapFragment().removeOverlays();
        LoaderManager.getInstance(this).destroyLoader(100);
    }

    @Override
    public void stopNav() {
        // Does nothing unless navigation was enabled.
        if (navEnabled) {

            if (isRecordingTrack()) {
                trackRecorderServiceBinder.stopNav();
            }
            if (getMapFragment().getMyLocation() != null) {
                getMapFragment().getMyLocation().setIcon(BitmapDescriptorFactory.fromResource(com.alvorix.lanvilin.R.drawable.navigation_icon_new));
            }
            // Resets the planned headland area to zero when navigation stops.
            recordingStateViewModel.setPlannedAreaHeadland(0d);
        }
    }

    @Override
    public void selectPattern() {
        new SelectPatternDialogFragment().show(getSupportFragmentManager(), null);
    }

    @Override
    public void onPatternSelected(NavPattern pattern) {
        // While recording with navigation on, changing the pattern deletes the AB line, so the
        // user must confirm first; cancelling keeps the current pattern.
        if (isRecordingTrack()
                && Boolean.TRUE.equals(recordingStateViewModel.isNavEnabledLiveData().getValue())) {
            new AlertDialog.Builder(this)
                    .setMessage(com.alvorix.lanvilin.R.string.nav_cancel_confirmation_message)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(com.alvorix.lanvilin.R.string.nav_cancel_confirmation_delete,
                            (dialog, which) -> resetPattern(pattern)
                    )
                    .show();
        } else {
            getMapFragment().removeRecentRoutesMap();
            setPatternValue(pattern);
            // The new pattern is only passed to the recorder while it is recording; otherwise only
            // the stored value changes.
            if (trackRecorderServiceBinder != null && trackRecorderServiceBinder.isRecording()) {
                MultiHeadlandParam multiHeadland = null;
                // Multi-headland parameters are sent only for MULTI_HEADLAND; other patterns get
                // null.
                if (pattern == NavPattern.MULTI_HEADLAND) {
                    multiHeadland = trackParamsViewModel.getMultiHeadland().getValue();
                }
                trackRecorderServiceBinder.resetPattern(pattern, multiHeadland);
            }
        }
    }

    private void resetPattern(NavPattern pattern) {
        // The AB line is deleted before the new pattern is applied and sent to the recorder.
        navConfiguratorViewModel.deleteAb();
        setPatternValue(pattern);

        MultiHeadlandParam multiHeadland = null;

        if (pattern == NavPattern.MULTI_HEADLAND) {
            multiHeadland = trackParamsViewModel.getMultiHeadland().getValue();
        }
        trackRecorderServiceBinder.resetPattern(pattern, multiHeadland);
    }

}
