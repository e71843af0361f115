/*
 * Abstract base for sidebar activities that host the record-track map fragment. onCreate wires
 * several view models: recording state goes into isRecording, new-field events go to
 * onFieldCreate, and app-update notifications become dialogs only while not recording and while no
 * update dialog is held. It then starts the version check, refbook update, migration, volume check
 * and NMEA sync. initControls looks up the map fragment and starts a full document sync.
 * Subclasses supply autoSelectField, which runs when auto field selection is switched on and a
 * last known location exists.
 */
package com.lanvilin.gps_guidance.ui.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.lanvilin.gps_guidance.ui.dialog.safety.SoundBipNotificationItem;
import com.lanvilin.gps_guidance.ui.viewmodel.AppVersionCheckViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.RecordingStateViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel;
import com.lanvilin.gps_guidance.view.custom.track.OnFieldEditListener;
import com.lanvilin.task_manager.machinery.MachineryEditActivity;
import com.lanvilin.update_firmware.ui.SaveReminderForSevenDaysOwner;
import com.lanvilin.update_firmware.ui.UpdateVersionDialog;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.BaseSidebarActivity;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.enums.CategoryTypeHelper;
import com.alvorix.lanvilin.fragments.BaseGoogleMapFragment;
import com.alvorix.lanvilin.location.LocationService;
import com.alvorix.lanvilin.util.AppUpdateVersionDialog;

import com.alvorix.lanvilin.synchronize.document_sync.SyncCase;

/**
 * This class is base activity for all lanviLin activity that load map fragment
 */
public abstract class BaseMapFragmentActivity extends BaseSidebarActivity
        implements OnFieldEditListener, SaveReminderForSevenDaysOwner {

    /**
     * Stream volume index threshold. Example: music at 5 and notification at 2 fails the check, so
     * the bip preferences are examined.
     */
    private static final int MIN_SOUND_LEVEL = 3;
    private AppVersionCheckViewModel appVersionCheckViewModel;

    /**
     * Map fragment, part of Sidebar layout
     */
    private RecordTrackMapFragment mapFragment;
    /**
     * Bottom bar of lanviLin
     */
    private View bottombarView;
    /**
     * Only set through setAutoFieldActive, which also triggers an immediate selection when
     * switched on.
     */
    private boolean autoFieldActive = false;
    private boolean isRecording = false;
    /**
     * While this is non-null, both update observers in onCreate return early without showing
     * anything.
     */
    private AppUpdateVersionDialog updateDialog = null;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        // Keeps isRecording current; the update observers below read it to hold back update
        // prompts during a recording.
        observeRecordingState();

        appVersionCheckViewModel = new ViewModelProvider(this).get(AppVersionCheckViewModel.class);

        TrackParamsViewModel trackParamsViewModel = new ViewModelProvider(this).get(TrackParamsViewModel.class);
        trackParamsViewModel.getNewField().observe(this, fieldParam -> {
            // Only a non-null new field is handled, and the view model's new-field params are
            // cleared right after it is passed on.
            if (fieldParam.getNewField() != null) {
                onFieldCreate(fieldParam.getNewField());
                trackParamsViewModel.clearNewParams();
            }
        });

        appVersionCheckViewModel.getNewVersionMsgLiveData().observe(this, updateAppInfo -> {
            // Both update paths use the same guard: no prompt while recording or while an update
            // dialog is already held.
            if (isRecording || updateDialog != null) return;
            updateDialog = AppUpdateVersionDialog.newInstance(
                    updateAppInfo.getVersionName(),
                    updateAppInfo.getCurrentVersion(), updateAppInfo.getApkUrl()
            );
            updateDialog.show(getSupportFragmentManager(), null);
        });

        appVersionCheckViewModel.getVersionEntity().observe(this, versionEntity -> {
            if (isRecording || updateDialog != null) return;
            // Null version entities are ignored; the companion helper receives the entity, a false
            // flag and the fragment manager.
            if (versionEntity != null) UpdateVersionDialog.Companion
                    .showIfNotExists(versionEntity, false, getSupportFragmentManager());
        });

        appVersionCheckViewModel.getBetaLiveData().observe(this, aBoolean -> {
            // setIsBeta is called only when the emitted value differs from the current isBeta.
            if (this.isBeta != aBoolean) setIsBeta(aBoolean);
        });

        // These one-off requests run on every onCreate, including when the activity is re-created
        // after a configuration change.
        appVersionCheckViewModel.checkAvailableVersion();
        appVersionCheckViewModel.updateSteerReadyVehicleRefbook();
        appVersionCheckViewModel.migrateImplementTypesTo1081();

        // Runs synchronously here, before the NMEA file sync is requested.
        checkSoundVolume();
        appVersionCheckViewModel.syncNmeaFiles();
    }

    private void observeRecordingState() {
        RecordingStateViewModel recordingStateViewModel = new ViewModelProvider(this).get(RecordingStateViewModel.class);
        // A null emission counts as not recording.
        recordingStateViewModel.isRecordingLiveData().observe(this, aBoolean -> isRecording = aBoolean != null && aBoolean);
    }

    @Override
    @Deprecated
    protected void initControls(Bundle savedInstanceState) {
        // The cast assumes the fragment with id mapfragment is a RecordTrackMapFragment; until
        // this runs, getMapFragment returns null.
        FragmentManager fragmentManager = getSupportFragmentManager();
        mapFragment = (RecordTrackMapFragment)
                fragmentManager.findFragmentById(R.id.mapfragment);

        // Floating actions are hidden before the full document sync (SyncCase.ALL) starts.
        hideFloatingActions();

        // Start sync process
        loadDocuments(SyncCase.ALL);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, not only at creation.
        appVersionCheckViewModel.checkAsbAgreementApproved();
    }

    public RecordTrackMapFragment getMapFragment() {
        return mapFragment;
    }

    /**
     * Zoom on camera
     *
     * @param cameraPosition CameraPosition
     */
    public void zoomToCamera(final CameraPosition cameraPosition) {
        // Null positions and a missing map fragment are ignored. The animation runs once the map
        // is available and keeps only the target and zoom, so the bearing and tilt of the given
        // position are dropped.
        if (cameraPosition != null) {
            BaseGoogleMapFragment mapFragment = getMapFragment();
            if (mapFragment != null) {
                mapFragment.getMapAsync(googleMap ->
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                                cameraPosition.target, cameraPosition.zoom)));
            }
        }
    }

    /**
     * Show bottombar and fill it with the lanviLin bottom bar
     */
    @Override
    protected void showBottomBar() {
        super.showBottomBar();

        // Existing children are removed before the bar is added, so repeated calls do not stack
        // bars; LayoutParams(-1, -2) means MATCH_PARENT width and WRAP_CONTENT height.
        bottombarView = findViewById(R.id.bottombar);
        if (bottombarView != null) {
            ((LinearLayout) bottombarView).removeAllViews();
            ((LinearLayout) bottombarView).addView(
                    geteFarmerBottomBar(), new ViewGroup.LayoutParams(-1, -2));
        }
    }

    public View getBottombarView() {
        return bottombarView;
    }

    protected boolean isAutoFieldActive() {
        return autoFieldActive;
    }

    @SuppressLint("MissingPermission")
    public void setAutoFieldActive(boolean autoFieldActive) {
        this.autoFieldActive = autoFieldActive;
        // Switching on selects a field right away if a last known location exists; switching off
        // only clears the flag.
        if (autoFieldActive) {
            Location lastLocation = LocationService.getLastKnownLocation();
            if (lastLocation != null) {
                autoSelectField(lastLocation);
            }
        }
    }

    /**
     * Called from setAutoFieldActive with the last known location; subclasses decide which field
     * that location selects.
     */
    protected abstract void autoSelectField(Location location);


    protected void onVehicleCreate(CategoryTypeHelper.CategoryTypeEnum categoryTypeVehicle) {
        Intent vehicleEditIntent = new Intent(this, MachineryEditActivity.class);
        // Starts the machinery editor with -1 as the vehicle id extra and the given category; its
        // result returns with request code 0.
        vehicleEditIntent.putExtra("EXTRA_VEHICLE_FO_ID", -1);
        vehicleEditIntent.putExtra("CATEGORY_TYPE_VEHICLE", categoryTypeVehicle);
        startActivityForResult(vehicleEditIntent, 0);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissed on pause so the dialog is not left over the activity while it is in the
        // background.
        if (updateDialog != null) updateDialog.dismiss();
    }

    @Override
    public void saveReminder() {
        // Delegates to the view model when the seven-day reminder owner asks to save.
        appVersionCheckViewModel.updateEspImuVersion();
    }

    private void checkSoundVolume() {

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int systemVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int notificationVolume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        // Returns early only when both the music and the notification streams meet the threshold.
        if (systemVolume >= MIN_SOUND_LEVEL && notificationVolume >= MIN_SOUND_LEVEL) {
            return;
        }
        // Shows at most one toast, and only when at least one sound-bip preference is enabled
        // under its stored or default value.
        for (SoundBipNotificationItem item: SoundBipNotificationItem.values()) {
            if (lanviLinSettings.getPref(item.getPrefName(), item.getDefValue())){
                MessageToast.showToastInfo(this, getString(R.string.device_volume_alert), Toast.LENGTH_LONG);
                return;
            }
        }
    }
}
