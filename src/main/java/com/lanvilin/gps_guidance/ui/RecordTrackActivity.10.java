package com.lanvilin.gps_guidance.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationListener;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.lanvilin.domain.entity.steer_ajustment.AlgorithmType;
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.ImplementParam;
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.Pattern;
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.RouteParam;
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.TaskParam;
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.UTurnParam;
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.VehicleParam;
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
import com.lanvilin.gps_guidance.recorder.TrackRecorderService;
import com.lanvilin.gps_guidance.recorder.saver.RestoreTrackSaveListener;
import com.lanvilin.gps_guidance.ui.dialog.GpsSourceDialogFragment;
import com.lanvilin.gps_guidance.ui.dialog.NotClosedFieldDialogFragment;
import com.lanvilin.gps_guidance.ui.dialog.RenameTrackDialogFragment;
import com.lanvilin.gps_guidance.ui.dialog.powersteer_adjust.PowersteerAdjustPopupWindow;
import com.lanvilin.gps_guidance.ui.dialog.steeradjust.NoMovementDialogFragment;
import com.lanvilin.gps_guidance.ui.dialog.steeradjust.view.AdjustSteeringListener;
import com.lanvilin.gps_guidance.ui.map.BaseMapFragmentActivity;
import com.lanvilin.gps_guidance.ui.map.ControlsAdjustFragment;
import com.lanvilin.gps_guidance.ui.map.ControlsPauseFragment;
import com.lanvilin.gps_guidance.ui.map.ControlsRecordingFragment;
import com.lanvilin.gps_guidance.ui.map.ControlsStartFragment;
import com.lanvilin.gps_guidance.ui.map.RecentTracksCallbacks;
import com.lanvilin.gps_guidance.ui.map.RecentTracksFragment;
import com.lanvilin.gps_guidance.ui.map.RecordingCallbacks;
import com.lanvilin.gps_guidance.ui.map.TopNavWidget;
import com.lanvilin.gps_guidance.ui.map.glmap.RecordTrackOpenglMapActivity;
import com.lanvilin.gps_guidance.ui.route_planning.pattern.MultiHeadlandParametersOwner;
import com.lanvilin.gps_guidance.ui.viewmodel.NavigationSectionControlViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.RecentTracksViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.cojail.CojailIntentActionReceive;
import com.lanvilin.gps_guidance.ui.viewmodel.cojail.CojailSender;
import com.lanvilin.gps_guidance.ui.viewmodel.cojail.FieldIntentAction;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.prescription_map.selection.SelectFieldMapLayerTypeListener;
import com.lanvilin.task_manager.tasks.task_edit.TaskEditActivityN;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.dataviews.VehicleDataForView;
import com.alvorix.lanvilin.db.entity.property.EntityType;
import com.alvorix.lanvilin.db.entity.routes.RouteEntity;
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity;
import com.alvorix.lanvilin.lanviLinApplication;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.filters.RecordTrackParamFilterOwner;
import com.alvorix.lanvilin.fragments.OnMapReadyListener;
import com.alvorix.lanvilin.fragments.pattern.SelectPatternCallback;
import com.alvorix.lanvilin.fragments.pattern.SelectedRouteListener;
import com.alvorix.lanvilin.helper.OnImageUploadListener;
import com.alvorix.lanvilin.location.LocationProvider;
import com.alvorix.lanvilin.sidebar.SidebarUpdateListener;
import com.alvorix.lanvilin.user_flow.DemoMode;
import com.alvorix.lanvilin.utils.ActivityUtils;

/**
 * Class implementation track navigation.
 * */
public class RecordTrackActivity extends BaseMapFragmentActivity implements SidebarUpdateListener, TrackRecorder.TrackRecorderListener,
        RecordingCallbacks, ControlsRecordingFragment.NavABWidgetCallbacks, RouteMapBuilderListener,
        GoogleMap.OnCameraIdleListener, NotClosedFieldDialogFragment.NotClosedFieldDialogFragmentCallbacks,
        TopNavWidget.TopNavWidgetCallbacks, OnImageUploadListener, NavHelper.NavListener, DemoMode.DemoModeCallbacks,
        FieldRecorder.FieldRecorderListener, FieldRecorderService.FieldSaveListener, ImmersiveActivity,
        SelectPatternCallback, RenameTrackDialogFragment.RenameTrackCallback, NavConfigurator.NavConfiguratorListener, Toolbar.OnMenuItemClickListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener, GpsSourceDialogFragment.OnGpsSourceSelectedListener, OnTrackSelectedListener,
        ControlsRecordingFragment.SelectTrackCallback, SharedPreferences.OnSharedPreferenceChangeListener, ControlsStartFragment.OnControlsStartClickListener,
        ControlsRecordingFragment.OnImplementChangedListener, ControlsPauseFragment.OnAdjustClickListener, ControlsAdjustFragment.MapAdjustmentListener, RecentTracksCallbacks,
        AdjustSteeringListener, SelectedRouteListener, NoMovementDialogFragment.NoMovementDialogFragmentCallbacks,
        RestoreTrackSaveListener, PassShiftValuesProvider, OnMapReadyListener, LocationListener, SelectFieldMapLayerTypeListener, MultiHeadlandParametersOwner, RecordTrackParamFilterOwner, CojailIntentActionReceive {

    private NavigationSectionControlViewModel navigationSectionControlViewModel;
    private TrackParamsViewModel trackParamsViewModel;
    private RecentTracksViewModel recentTracksViewModel;

    private ActivityResultLauncher<Intent> startForResult;

    private TrackRecorderService.TrackRecorderServiceBinder trackRecorderServiceBinder;

    private BottomSheetBehavior recentTrackBehavior;
    private boolean isRecentTrackFragmentInit;

    private boolean isPaused;
    private long restoredTrackId;

    /*
     * Methods for all types collapsing navigation state to screen navigation state.
     */
    private void navigateToRecordingScreenState(RecorderType type, String stateTag) {
        // The map type is read from preferences on every call and defaults to false, so a
        // preference change affects the next transition.
        boolean useOpenglMap = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("gl_map_type_navigation", false);

        // Section control starts only on the Google map path, only for TRACK recordings, and not
        // when coming back from pause. Starting it again on resume would duplicate it.
        if (!useOpenglMap && !isPaused && type == RecorderType.TRACK) {
            navigationSectionControlViewModel.initializeAndStartSectionControl(this);
        }

        // Only non-FIELD, non-POI recordings can use the OpenGL map. Field and POI recordings
        // always get the fragment-based controls, whatever the preference says.
        if (useOpenglMap && type != RecorderType.FIELD && type != RecorderType.POI) {
            // On the OpenGL path, returning from pause does nothing: the activity is not
            // relaunched and no controls fragment is swapped in.
            if (!isPaused) {
                Intent intent = new Intent(this, RecordTrackOpenglMapActivity.class);
                // The track id extra is added only when both the track param and its track exist.
                // Otherwise the OpenGL activity is launched without it.
                if (trackParamsViewModel.getTrack().getValue() != null && trackParamsViewModel.getTrack().getValue().getTrack() != null) {
                    intent.putExtra("track.id", trackParamsViewModel.getTrack().getValue().getTrack().getFoId());
                }
                startForResult.launch(intent);
            }
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The overlay is removed in its own transaction, which is not on the back stack. Back
            // never restores the overlay.
            removeOverlayContent();
            // Removing recent tracks and replacing the controls share one transaction, added to
            // the back stack under stateTag. A single back press reverses both.
            removeRecentTracks(transaction);
            replaceControlsFragment(transaction, ControlsRecordingFragment.Companion.newInstance(type));
            transaction.addToBackStack(stateTag).commit();

            // Runs after the commit is scheduled, so the logo shift fits the recording controls.
            setGoogleLogoToNavigateState();
        }

    }

    // Clears the map padding and shifts the Google logo clear of the recording controls.
    private void setGoogleLogoToNavigateState() {
        final View logo = getMapFragment().getGoogleLogo();
        final GoogleMap map = getMapFragment().getMap();
        // Without a map, neither the map padding nor the logo is changed.
        if (map == null) return;
        map.setPadding(0, 0, 0, 0);
        if (logo != null) {
            if (lanviLinApplication.isPhone) {
                // On phones the left padding is the app bar height, doubled in landscape, plus the
                // controls margin. For example, a 56px bar and a 16px margin give 128px in
                // landscape and 72px in portrait.
                logo.setPadding(getResources().getDimensionPixelSize(R.dimen.app_bar_height) * (ActivityUtils.isLandscape(this) ? 2 : 1) + getResources().getDimensionPixelSize(R.dimen.map_controls_margin), 0, 0, 0);
            } else {
                // Tablets use one app bar height plus the side padding, with no orientation
                // factor.
                logo.setPadding(getResources().getDimensionPixelSize(R.dimen.app_bar_height) + getResources().getDimensionPixelSize(R.dimen.side_padding), 0, 0, 0);
            }
        }
    }

    // Unlike the recording state, pause leaves the overlay and the logo padding unchanged.
    private void navigateToRecordingPauseScreenState(RecorderType type, String stateTag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        removeRecentTracks(transaction);
        replaceControlsFragment(transaction, ControlsPauseFragment.newInstance(type));
        transaction.addToBackStack(stateTag).commit();
    }

    /*
     * Screen navigation states related UI methods.
     */

    private void setupScreenState(boolean isRecentTracksInit) {
        // If the recent tracks container already holds a fragment, this returns early. The flag
        // and the bottom sheet state stay untouched.
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.container_recent_tracks);
        if (f != null) {
            return;
        }
        // When isRecentTracksInit is false, only the flag is stored and the sheet is collapsed. No
        // fragments are added.
        if (isRecentTracksInit) {
            addRecentTracksFragment();
            addOrShowControlsFragment();
        }
        isRecentTrackFragmentInit = isRecentTracksInit;
        recentTrackBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    private void addRecentTracksFragment() {
        RecentTracksFragment fr = new RecentTracksFragment();
        // commitNow attaches the fragment synchronously, so it exists before its observers are
        // registered below.
        getSupportFragmentManager().beginTransaction().add(R.id.container_recent_tracks, fr).commitNow();

        observeTaskToClose(fr);
        observeQuickStartMode();
    }

    private void addOrShowControlsFragment() {
        // An existing fragment tagged "controls_container" is reused. A new ControlsStartFragment
        // is created only when none is found.
        Fragment f = getSupportFragmentManager().findFragmentByTag("controls_container");
        if (f == null) {
            f = new ControlsStartFragment();
        }
        Bundle bundle = new Bundle();
        String action = getIntent().getAction();
        // Tips are shown unless the action is CREATE_FIELD. With no intent action, the arguments
        // are not set at all.
        if (action != null) {
            boolean isCreateFieldAction = action.equals("com.alvorix.lanvilin.intent.action.CREATE_FIELD");
            bundle.putBoolean("ControlsStartFragment.IS_NEED_SHOW_TIPS_KEY", !isCreateFieldAction);
            f.setArguments(bundle);
        }
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        if (!f.isAdded()) {
            t.add(R.id.controls_container, f, "controls_container");
        } else {
            t.show(f);
        }
        t.commitNow();
    }

    private void replaceControlsFragment(FragmentTransaction t, Fragment fragment) {
        replaceControlsFragment(t, fragment, null);
    }

    private void replaceControlsFragment(FragmentTransaction t, Fragment fragment, String tag) {
        t.replace(R.id.controls_container, fragment, tag);
    }

    private void removeRecentTracks(FragmentTransaction t) {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.container_recent_tracks);
        if (f != null && f.isAdded()) {
            // Animation order is enter, exit, popEnter, popExit. Removal fades out, and popping
            // the back stack fades the fragment back in. Animations must be set before remove() to
            // apply to it.
            t.setCustomAnimations(0, R.anim.fade_out, R.anim.fade_in, 0).remove(f);
        }
    }

    private void removeControls(FragmentTransaction t) {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.controls_container);
        if (f != null && f.isAdded()) {
            t.setCustomAnimations(0, R.anim.fade_out, R.anim.fade_in, 0).remove(f);
        }
    }

    private void removeOverlayContent() {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.overlay_content);
        if (f != null && f.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.anim.slide_out_bottom, 0, 0).remove(f).commit();
        }
    }

    @Override
    public void onBackMenuPress() {
        onBackPressed();
    }

    /*
     * LiveData getters not live.
     */

    private TaskEntity getTask() {
        // These getters read the current LiveData value once and do not observe. They return null
        // when no param has been posted.
        TaskParam paramEntity = trackParamsViewModel.getTask().getValue();
        return paramEntity == null ? null : paramEntity.getTask();
    }

    private RouteEntity getRoute() {
        RouteParam paramEntity = trackParamsViewModel.getRoute().getValue();
        return paramEntity == null ? null : paramEntity.getRoute();
    }

    private UTurnParam getUTurnParam() {
        return trackParamsViewModel.getUTurn().getValue();
    }

    private EntityType getTaskType() {
        TaskParam paramEntity = trackParamsViewModel.getTask().getValue();
        return paramEntity == null ? null : paramEntity.getTaskType();
    }

    private FieldEntity getField() {
        // The field param is dereferenced without a check, so one must have been posted before
        // this is called.
        return trackParamsViewModel.getField().getValue().getField();
    }

    private VehicleDataForView getVehicle() {
        // Same precondition as getField: the vehicle param must be present.
        return trackParamsViewModel.getVehicle().getValue().getVehicle();
    }

    private VehicleDataForView getImplement() {
        return trackParamsViewModel.getImplement().getValue() != null ? trackParamsViewModel.getImplement().getValue().getImplement() : null;
    }

    private Double getDistanceToImplement() {
        // A missing distance counts as 0.
        return (trackParamsViewModel.getImplementDistance().getValue() != null ? trackParamsViewModel.getImplementDistance().getValue() : 0d);
    }

    private Double getImplementOffset() {
        // For a combine head the offset sign is flipped, e.g. 1.5 becomes -1.5. A missing vehicle
        // counts as not a combine, and a missing offset gives 0.
        boolean isCombine = trackParamsViewModel.getVehicle().getValue() != null && trackParamsViewModel.getVehicle().getValue().getVehicle() != null ? trackParamsViewModel.getVehicle().getValue().getVehicle().isCombineHead() : false;
        return (trackParamsViewModel.getImplementOffset().getValue() != null ? trackParamsViewModel.getImplementOffset().getValue() * (isCombine ? -1 : 1) : 0d);
    }

    private boolean isReversibleImplement() {
        // False when the implement param or its implement is missing.
        return trackParamsViewModel.getImplement().getValue() != null && trackParamsViewModel.getImplement().getValue().getImplement() != null ? trackParamsViewModel.getImplement().getValue().getImplement().isReversible() : false;
    }

    private double getVehicleWidth() {
        final Double vehicleWidth = trackParamsViewModel.getVehicleWidth().getValue();
        if (vehicleWidth != null) {
            return vehicleWidth;
        }
        // Without a stored width, the default track width from settings is used.
        return lanviLinSettings.getDefaultTrackWidth();
    }

    private Pattern getNavPattern() {
        return trackParamsViewModel.getPattern().getValue();
    }

    private void onDeleteRecordingClick() {
        // The recording is deleted only on the positive button. Cancel just closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(LocalizationUtilKt.translate(getString(R.string.dlg_track_delete_title)))
                .setMessage(LocalizationUtilKt.translate(getString(R.string.dlg_track_delete_message)))
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(LocalizationUtilKt.translate(getString(R.string.common_delete)),
                        (dialog, which) -> deleteRecording())
                .show();
    }

    /*
     * Recent tracks fragment callbacks methods.
     */

    @Override
    public void onRecentTrackShowTaskClick(RecentTracksViewModel.RecentTrack track) {
        // Nothing happens for tracks without a task. Request code 2 identifies the task editor
        // result.
        if (track.getTask() != null) {
            Intent intent = new Intent(this, TaskEditActivityN.class);
            intent.putExtra("TASK_ID", track.getTask().getFoId());
            startActivityForResult(intent, 2);
        }
    }

    @Override
    public void onRecentTrackContinueClick(RecentTracksViewModel.RecentTrack track) {
        // Params are cleared first so nothing from a previous selection carries over. Task and
        // field are posted only when present, so otherwise they stay empty.
        trackParamsViewModel.clearParams();
        if (track.getTask() != null) {
            trackParamsViewModel.postTask(track.getTask(), false);
        }
        if (track.getField() != null) {
            trackParamsViewModel.postField(track.getField());
        }
        trackParamsViewModel.postVehicleId(track.getTrack().getVehicleId(), false);
        trackParamsViewModel.postImplementId(track.getTrack().getImplementId(), false);
        trackParamsViewModel.postVehicleWidth(track.getTrack().getCoverageWidth());
        trackParamsViewModel.postDistanceToImplement(track.getTrack().getDistanceToImplement());
        trackParamsViewModel.postImplementOffset(track.getTrack().getImplementOffset());
        trackParamsViewModel.postTrack(track.getTrack());
        // The continue flag and the -1 restoredTrackId are set before navigating, so the params
        // screen sees them.
        trackParamsViewModel.postIsContinueTrack(true);
        restoredTrackId = -1;
        navigateToScreenState("track params");
        // The route is looked up by track id only after switching to the "track params" state.
        trackParamsViewModel.postRouteByTrack(track.getTrack().getFoId());
        if (track.getTask() != null) {
            // The cojail task id is stored on the view model before the TRACK_CONTINUE update is
            // sent for the same id.
            trackParamsViewModel.updateCojailTaskId(track.getTask().getCojailId());

            Log.d("CONTINUE_COJAIL_TASK_1", track.getTask().getFoId() + " - getCojailId = " + track.getTask().getCojailId());
            Log.i("CojailSender_1", track.getTask().getFoId() + " - getCojailId = " + track.getTask().getCojailId());

            CojailSender.sendTrackUpdate(this, FieldIntentAction.TRACK_CONTINUE, track.getTask().getCojailId());
        }

    }

    /*
     * Rename track dialog fragment callback.
     */

    @Override
    public void onTrackRenamed(String name, boolean startService, int fieldId, boolean isContinue) {
        // With startService, the service saves the tracks. Otherwise a continued track is renamed
        // in place, and a new one is saved directly.
        if (startService) {
            TrackRecorderService.startSaveTracks(this, name, fieldId);
        } else {
            if (isContinue) {
                recentTracksViewModel.renameTrack(fieldId, name);
            } else {
                saveTrack(false, name);
            }
        }
    }

    @Override
    public TrackRecorderService.TrackRecorderServiceBinder getTrackRecorderService() {
        return trackRecorderServiceBinder;
    }

    @Override
    public void adjustSteerClick(View view) {
        AlgorithmType type = trackParamsViewModel.getAlgorithmTypeLiveData().getValue();
        VehicleParam vehicleParam = trackParamsViewModel.getVehicle().getValue();
        ImplementParam implementParam = trackParamsViewModel.getImplement().getValue();
        // -1 is passed for the machine or accessory when the vehicle or implement is unknown.
        int machineID = -1, accessoryID = -1;
        if (vehicleParam != null) {
            machineID = vehicleParam.getVehicle() != null ? vehicleParam.getVehicle().getRbVehicleId() : -1;
        }
        if (implementParam != null) {
            accessoryID = implementParam.getImplement() != null ? implementParam.getImplement().getRbVehicleId() : -1;
        }

        PowersteerAdjustPopupWindow.Companion.show(this, view, type, machineID, accessoryID);
    }

    private boolean isAsb() {
        // All three provider types count as ASB.
        return lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB
                || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.STEER_READY
                || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB_L2;
    }

}
