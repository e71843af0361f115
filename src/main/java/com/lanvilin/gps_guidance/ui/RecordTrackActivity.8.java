package com.lanvilin.gps_guidance.ui;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.location.LocationListener;
import android.util.Log;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.Pattern;
import com.lanvilin.gps_guidance.helpers.ImmersiveActivity;
import com.lanvilin.gps_guidance.listeners.OnTrackSelectedListener;
import com.lanvilin.gps_guidance.nav.ConfigurationStep;
import com.lanvilin.gps_guidance.nav.NavConfigurator;
import com.lanvilin.gps_guidance.nav.NavHelper;
import com.lanvilin.gps_guidance.nav.NavPattern;
import com.lanvilin.gps_guidance.nav.NavState;
import com.lanvilin.gps_guidance.nav.RouteType;
import com.lanvilin.gps_guidance.nav.map_builder.PassShiftValuesListener;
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
import com.lanvilin.gps_guidance.ui.map.ControlsStartFragment;
import com.lanvilin.gps_guidance.ui.map.RecentTracksCallbacks;
import com.lanvilin.gps_guidance.ui.map.RecordingCallbacks;
import com.lanvilin.gps_guidance.ui.map.TopNavWidget;
import com.lanvilin.gps_guidance.ui.route_planning.pattern.MultiHeadlandParametersOwner;
import com.lanvilin.gps_guidance.ui.viewmodel.GoogleMapPropertiesViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.NavConfiguratorViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.NavHintViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.RecordingStateViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.cojail.CojailIntentActionReceive;
import com.lanvilin.passbuilder.pass_builder.PassType;
import com.lanvilin.task_manager.prescription_map.selection.SelectFieldMapLayerTypeListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.enums.EMapMeasurement;
import com.alvorix.lanvilin.filters.RecordTrackParamFilter;
import com.alvorix.lanvilin.filters.RecordTrackParamFilterOwner;
import com.alvorix.lanvilin.fragments.OnMapReadyListener;
import com.alvorix.lanvilin.fragments.pattern.RecentPatternDialog;
import com.alvorix.lanvilin.fragments.pattern.SelectPatternCallback;
import com.alvorix.lanvilin.fragments.pattern.SelectedRouteListener;
import com.alvorix.lanvilin.helper.OnImageUploadListener;
import com.alvorix.lanvilin.location.LocationProvider;
import com.alvorix.lanvilin.maps.model.MapOverlay;
import com.alvorix.lanvilin.sidebar.SidebarUpdateListener;
import com.alvorix.lanvilin.user_flow.DemoMode;
import com.alvorix.lanvilin.utils.ActivityUtils;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class RecordTrackActivity extends BaseMapFragmentActivity implements
        SidebarUpdateListener,
        TrackRecorder.TrackRecorderListener,
        RecordingCallbacks,
        ControlsRecordingFragment.NavABWidgetCallbacks,
        RouteMapBuilderListener, GoogleMap.OnCameraIdleListener,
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
        CojailIntentActionReceive,
        OnMapReadyListener,
        LocationListener,
        SelectFieldMapLayerTypeListener,
        MultiHeadlandParametersOwner,
        RecordTrackParamFilterOwner {
    private static final String TAG = "ImplementVehicleCoefficient";

    private RecordingStateViewModel recordingStateViewModel;
    private GoogleMapPropertiesViewModel mapPropertiesViewModel;
    private NavConfiguratorViewModel navConfiguratorViewModel;
    private NavHintViewModel navHintViewModel;
    private TrackParamsViewModel trackParamsViewModel;

    private FieldRecorderService.FieldRecorderServiceBinder fieldRecorderServiceBinder;
    private TrackRecorderService.TrackRecorderServiceBinder trackRecorderServiceBinder;
    private PassShiftValuesListener passShiftValuesListener;
    private boolean navEnabled;
    private boolean isRullerRun;
    private boolean isInAdjustMode;


    private void setPatternValue(NavPattern navPattern) {
        if (navPattern == NavPattern.AB_RECENT_ROUTE) {
            AppboyHelper.GUIDANCE.selectRecentUsed(getApplication());
        }
        // Recent patterns are picked in a dialog, limited to the current field when there is one;
        // nothing is posted or stored until a route is chosen.
        if (navPattern.routeType.equals(RouteType.RECENT)) {
            if (getField() != null) {
                RecentPatternDialog.newInstance(getField().getFoId(), trackParamsViewModel.getIsCurveAvailable().getValue(), false).show(getSupportFragmentManager(), null);
            } else {
                RecentPatternDialog.newInstance(trackParamsViewModel.getIsCurveAvailable().getValue(), false).show(getSupportFragmentManager(), null);
            }
        } else if (navPattern.routeType.equals(RouteType.TRACK)) {
            // With an autosteer provider a saved-track pattern needs confirmation; Cancel just
            // closes the dialog and keeps the previous pattern.
            if (lanviLinSettings.getProviderType().equals(LocationProvider.ProviderType.AUTOSTEER)) {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.common_warning)
                        .setMessage(translate(R.string.autosteer_warning_saved_track_pattern))
                        .setPositiveButton(
                                R.string.common_ok, (di, item) -> handleTrackRouteTypePatternSelected(navPattern))
                        .setNegativeButton(R.string.common_cancel, (di, item) -> di.dismiss())
                        .show();
            } else {
                handleTrackRouteTypePatternSelected(navPattern);
            }
        } else {
            // Only patterns that need no further selection are posted at once and stored as the
            // last used pattern.
            trackParamsViewModel.postNavPattern(navPattern);
            lanviLinSettings.setLastNavPattern(navPattern);
        }
    }

    private void handleTrackRouteTypePatternSelected(NavPattern navPattern) {
        // Random line following picks a line; every other track pattern picks a saved track.
        if (navPattern == NavPattern.RND_LINE_FOLLOW) {
            showRndSelectLineFragment();
        } else {
            showSelectTrackFragment();
        }
    }

    @Override
    public void addRouteMap(PassType pType, RouteMapEntity routeMap) {
        getMapFragment().addRouteMap(pType, routeMap);
    }

    @Override
    public void updateRouteMap(PassType pType, int passNumber, RouteMapEntity routeMap) {
        // Hops to the UI thread because the map fragment has to be touched there; addRouteMap
        // above runs on the caller's thread.
        runOnUiThread(() -> getMapFragment().updateRouteMap(pType, passNumber, routeMap));
    }

    @Override
    public void registerPassShiftValuesListener(PassShiftValuesListener listener) {
        // Only one listener is held; registering another replaces the previous one.
        passShiftValuesListener = listener;
    }

    @Override
    public void clearPassShiftValuesListener() {
        passShiftValuesListener = null;
    }

    @Override
    public void setCurrentPass(PassType passType, int passNumber, int totalSize) {
        // Fire-and-forget: the map update runs on the main thread and the subscription is not
        // kept.
        Completable.fromAction(() -> getMapFragment().setCurrentPass(passType, passNumber, totalSize))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    @Override
    public void onContinueRecordingClick() {
        if (fieldRecorderServiceBinder != null) {
            fieldRecorderServiceBinder.startRecording();
            // Without a bound field recorder the click is ignored and the UI state is not switched
            // to running.
            onRecordingRunningChanged(true);
        }
    }

    public void setImmersiveEnabled(boolean enabled) {
        if (enabled) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            // Hide the nav bar
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else {
            // Passing 0 clears every system UI flag, not just the immersive ones set above.
            getWindow().getDecorView().setSystemUiVisibility(0);
        }
    }

    public void setStatusbarColorRecording(boolean isRecording) {
        if (isRecording) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.top_nav_widget_bg));
        } else {
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = getTheme();
            // If the theme defines no statusBarColor the current color is kept.
            if (theme.resolveAttribute(android.R.attr.statusBarColor, typedValue, true)) {
                getWindow().setStatusBarColor(typedValue.data);
            }
        }
    }

    @Override
    public void onActionReturnToPassClicked() {
        if (isRecordingTrack()) {
            trackRecorderServiceBinder.getTrackRecorder().returnToPass();
        }
    }

    @Override
    public boolean onReturnToPassClicked() {
        if (isRecordingTrack()) {
            LatLng pointToInit = trackRecorderServiceBinder.getTrackRecorder().getProjectedPoint();
            if (pointToInit != null) {
                mapPropertiesViewModel.postInitReturnToPassLiveData(pointToInit);
            }
            // Returns true while a track records even when there is no projected point, so the
            // click counts as handled.
            return true;
        }

        return false;
    }

    @Override
    public boolean onPassesToLocation() {
        // Without a route map builder there are no passes to move, so the caller gets false.
        if (isRecordingTrack() && trackRecorderServiceBinder.getTrackRecorder().getNavConfigurator().getRouteMapBuilder() != null) {
            trackRecorderServiceBinder.getTrackRecorder().movePassesToLocation();
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onAdjustModeStarted() {
        // When both binders are set, the track recorder wins; with neither bound, adjust mode does
        // nothing and isInAdjustMode stays false.
        final RecorderType recorderType
                = trackRecorderServiceBinder != null
                ? RecorderType.TRACK
                : fieldRecorderServiceBinder != null
                ? RecorderType.FIELD : null;

        if (recorderType == null) {
            return;
        }

        // The my-location marker is hidden for the whole adjustment and shown again in
        // onAdjustModeFinished.
        if (getMapFragment().getMyLocation() != null)
            getMapFragment().getMyLocation().setVisible(false);

        switch (recorderType) {
            case FIELD:
                break;

            case TRACK:
                trackRecorderServiceBinder.getTrackRecorder().requestCurrentData();

                // Only a track recorder sets this flag, so onMenuSaveClick can still save after
                // the screen state has left "adjust".
                isInAdjustMode = true;
                break;
        }
    }

    @Override
    public void onAdjustModeFinished(boolean applyChanges) {
        final RecorderType recorderType
                = trackRecorderServiceBinder != null
                ? RecorderType.TRACK
                : fieldRecorderServiceBinder != null
                ? RecorderType.FIELD : null;


        if (recorderType != null) {

            if (getMapFragment().getMyLocation() != null)
                getMapFragment().getMyLocation().setVisible(true);

            switch (recorderType) {
                case FIELD:
                    if (recorderType == RecorderType.TRACK)
                        trackRecorderServiceBinder.getTrackRecorder().setPassShiftValueListener(null);
                    break;

                case TRACK:
                    // Displacement is applied only when the user confirmed the changes and the
                    // track is still recording; cancelling leaves the last location as it was.
                    if (applyChanges && isRecordingTrack()) {
                        trackRecorderServiceBinder.getTrackRecorder().displaceLastLocation();
                    }
                    break;
            }
        }
        // The back stack is popped only while the adjust screen is showing, but the flag below is
        // cleared in every case, even when no recorder is bound.
        if ("adjust".equals(getScreenState())) {
            getSupportFragmentManager().popBackStack();
            getMapFragment().hideMenuLayers(false);
        }
        isInAdjustMode = false;
    }

    @Override
    public void onLocationDisplaced(LatLng newEnd, LatLng newStart) {
        if (isRecordingTrack())
            trackRecorderServiceBinder.getTrackRecorder().setLocationDisplace(newEnd, newStart);
    }

    @Override
    public void setImplementEnabled(boolean enable) {
        if (isRecordingTrack()) {
            Log.d(TAG, "Send = " + enable);
            trackRecorderServiceBinder.getTrackRecorder().setImplementEnabled(enable);
            // The view model is updated only when the recorder accepted the change, that is, while
            // a track records.
            trackParamsViewModel.onImplementStateUpdate(enable);
        }
    }

    @Override
    public void switchImplement() {
        Log.d(TAG, "switch = ");
        if (isRecordingTrack())
            trackRecorderServiceBinder.getTrackRecorder().switchImplement();
    }

    @Override
    public void autosteerChange(boolean enable) {
        if (isRecordingTrack()) {
            trackRecorderServiceBinder.getTrackRecorder().autopilotState(enable);
        }
    }

    // Hides the Done text of the action mode close button
    @Override
    public void onActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);
        removeDoneText();
    }

    private void removeDoneText() {
        // The framework id is looked up by name; if it is missing the lookup yields 0,
        // findViewById returns null and nothing changes.
        View doneButton = findViewById(Resources.getSystem().getIdentifier("action_mode_close_button", "id", "android"));
        if (doneButton == null) {
            return;
        }
        if (!(doneButton instanceof ViewGroup)) {
            return;
        }
        ViewGroup doneButtonContainer = (ViewGroup) doneButton;
        if (doneButtonContainer.getChildCount() < 2) {
            return;
        }
        // Assumes the close button is a container whose second child is its text label; any other
        // layout is left untouched by the checks above.
        View doneText = ((ViewGroup) doneButton).getChildAt(1);
        if (doneText == null) {
            return;
        }
        if (!(doneText instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) doneText;
        textView.setText("");
    }

    @Override
    public void onNavConfiguratorStateChanged(NavState state) {

        navConfiguratorViewModel.postNavStateValue(state);
        // The headland area is updated only when bounds are configured; otherwise the previous
        // value stays.
        if (state.boundsConfiguration != null) {
            recordingStateViewModel.setPlannedAreaHeadland(state.boundsConfiguration.area);
        }

        // On the pattern step the configurator gets the track id and pattern currently selected in
        // this activity.
        if (state.step == ConfigurationStep.SELECT_PATTERN && trackRecorderServiceBinder != null) {
            final NavConfigurator navConfigurator = trackRecorderServiceBinder.getTrackRecorder().getNavConfigurator();
            final Pattern selectedPattern = getNavPattern();
            navConfigurator.setSelectedTrackID(selectedPattern.getTrackId());
            navConfigurator.setPattern(selectedPattern.getNavPattern());
        }

        if (state.step == ConfigurationStep.CREATED) {
            // && binds tighter than ||, so an AB_MANUAL pattern starts navigation even when
            // navEnabled is already true; any other pattern starts it only when navigation is off
            // and a track recorder is bound.
            if (!navEnabled && trackRecorderServiceBinder != null || state.pattern == NavPattern.AB_MANUAL) {
                // The activity is added as a route map listener before startNav, so builder
                // callbacks fired while navigation starts already reach addRouteMap,
                // updateRouteMap and setCurrentPass.
                state.routeMapBuilder.addListener(this);
                trackRecorderServiceBinder.startNav(state.routeMapBuilder);
            }
        }
    }

    // Always returns null, whether or not an overlay was given, so callers can assign the result
    // back to clear their field.
    private <T extends MapOverlay> T removeOverlay(T overlay) {
        if (overlay != null) {
            overlay.remove();
            overlay = null;
        }
        return overlay;
    }

    @Override
    public void onNavHint(NavHelper.NavHint navHint) {
        navHintViewModel.postNavHintLiveData(navHint);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean status = super.onCreateOptionsMenu(menu);
        final String screenState = getScreenState();
        // The sync count is loaded by default and turned off only for the pause and adjust screens
        // below.
        isLoadQueSyncCount = true;

        // Returning false keeps the options menu from being shown on the track params screen.
        if ("track params".equals(screenState)) {
            return false;
        } else if ("init".equals(screenState)) {
            getMenuInflater().inflate(R.menu.menu_task_navigation, menu);
            menuTaskToDone = menu.findItem(R.id.menu_task_to_done);
            menuQuickStartMode = menu.findItem(R.id.menu_quick_start);
        }

        if ("track recording pause".equals(screenState)
                || "field recording pause".equals(screenState)) {
            isLoadQueSyncCount = false;
            getMenuInflater().inflate(R.menu.gps_recording_delete_menu, menu);
        }

        // Ruler items are offered on every screen except an active measurement; on the adjust
        // screen they are hidden again by the loop below.
        if (!"ruler area".equals(screenState) && !"ruler distance".equals(screenState))
            getMenuInflater().inflate(R.menu.menu_ruler, menu);

        if ("adjust".equals(screenState)) {
            isLoadQueSyncCount = false;

            getMenuInflater().inflate(R.menu.menu_save_shift_line, menu);
            final View actionView = menu.findItem(R.id.menu_save_line).getActionView();
            if (actionView != null) {
                final Button btnSave = actionView.findViewById(R.id.btn_save);
                btnSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onMenuSaveClick();
                    }
                });
            }

            // Only the save-line action stays visible while adjusting, including items inflated by
            // the superclass.
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i).getItemId() != R.id.menu_save_line) {
                    menu.getItem(i).setVisible(false);
                }
            }

            getMapFragment().hideMenuLayers(true);
            ActivityUtils.translateMenu(menu);
            // menuSync is expected to be set up by the superclass's onCreateOptionsMenu called at
            // the top.
            menuSync.setVisible(false);
            return true;
        }

        return status;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Delete and buy fall through to the shared return true, so both count as handled.
            case R.id.menu_delete:
                onDeleteRecordingClick();
                break;
            case R.id.menu_save:
                onMenuSaveClick();
                return true;
            case R.id.menu_buy:
                break;
            case R.id.menu_quick_start:
                onQuickStartIconClick();
                return true;
            case R.id.menu_ruler_area:
                onRulerSelect(EMapMeasurement.AREA);
                AppboyHelper.logCustomEventsWithFirebase(this, "Ruler " + EMapMeasurement.AREA.name().toLowerCase());
                return true;
            case R.id.menu_ruler_path:
                onRulerSelect(EMapMeasurement.LINE);
                AppboyHelper.logCustomEventsWithFirebase(this, "Ruler " + EMapMeasurement.LINE.name().toLowerCase());
                return true;
            case R.id.menu_track_pref:
                RecordTrackParamFilter recordTrackParamFilter = new RecordTrackParamFilter(findViewById(R.id.menu_track_pref), this);
                // The dropdown is anchored on the toolbar item and shifted up by one action-bar
                // height.
                recordTrackParamFilter.showDropDown(0, (int) -getResources().getDimension(R.dimen.actionbar_height));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void onMenuSaveClick() {
        // Either condition allows saving; the save goes through the adjust fragment, and does
        // nothing when that fragment is absent.
        if ("adjust".equals(getScreenState()) || isInAdjustMode) {
            ControlsAdjustFragment controlsAdjustFragment = getControlsAdjustFragment();
            if (controlsAdjustFragment != null) {
                controlsAdjustFragment.save();
            }
        }
    }

    public void onRulerSelect(EMapMeasurement type) {
        // A second ruler request while one is running only shows a toast and starts no new
        // measurement.
        if (!isRullerRun) {
            runRuler(type);
            isRullerRun = true;
        } else {
            MessageToast.showToastInfo(this,
                    translate(R.string.measure_already_run), Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onDemoModeEnabledChanged(boolean demoModeEnabled) {
        if (demoModeEnabled) {
            // Turning demo mode on resets the vehicle width to the default track width; turning it
            // off leaves the width as it is.
            trackParamsViewModel.postVehicleWidth(lanviLinSettings.getDefaultTrackWidth());
        }
    }


}
