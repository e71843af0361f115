/*
 * Full-screen activity that shows a task's fields and tracks on a Google map. onCreate finds the
 * map and controls fragments, reads the task id and caption from the intent, and requests the map
 * asynchronously. onMapReady attaches the map to the controls and, for a task id other than -1,
 * asks ObjectViewerHandler to load objects that its load state then draws on the map. Location
 * updates are registered in onResume and removed in onPause, and they reach the controls fragment
 * along with camera-idle events. Track-load progress shows and hides the info bar, and most
 * control callbacks do nothing here.
 */
package com.lanvilin.gps_guidance.ui.map;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.lanvilin.gps_guidance.listeners.TrackLoadListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.BaseToolBarActivity;
import com.alvorix.lanvilin.fragments.BaseGoogleMapFragment;
import com.alvorix.lanvilin.location.LocationService;
import com.alvorix.lanvilin.maps.objectviewer.ObjectViewerHandler;

/**
 * Shows the fields and tracks of a task on the map
 */
@Deprecated
public class MapPreviewActivity extends BaseToolBarActivity implements
        MapControlsFragment.MapControlsCallbacks,
        GoogleMap.OnCameraIdleListener,
        TrackLoadListener,
        OnMapReadyCallback,
        LocationListener {

    /**
     * Intent extra key for the task whose objects are shown.
     */
    public static final String EXTRA_TASK_ID = "task_id";
    /**
     * Intent extra key for an optional title; an empty or absent value keeps the default title.
     */
    public static final String MAP_CAPTION = "MAP_CAPTION";

    private int taskId;

    private LinearLayout llTracksInfo;
    private TextView tvMapCaption;

    // Current controls container
    private MapControlsFragment mapControlsFragment;
    private ObjectViewerHandler objectViewerHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.map_preview, null);
        setContentView(root);


        FragmentManager fragmentManager = getSupportFragmentManager();
        BaseGoogleMapFragment mapFragment =
                (BaseGoogleMapFragment) fragmentManager.findFragmentById(R.id.mapfragment);

        objectViewerHandler = new ObjectViewerHandler(this);
        objectViewerHandler.setTrackLoadListener(this);
        mapControlsFragment = (MapControlsFragment) fragmentManager.findFragmentById(R.id.map_controls);
        // The controls fragment is taken from the layout and set to unlocked before the map is
        // attached in onMapReady.
        mapControlsFragment.setLocationLocked(false);

        llTracksInfo = (LinearLayout) findViewById(R.id.ll_tracks_info);

        tvMapCaption = (TextView) findViewById(R.id.tv_map_message);

        // Immersive mode is enabled as soon as the content view exists.
        setImmersiveEnabled(true);
        hideFloatingActions();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Defaults to -1 when the extra is missing, and onMapReady skips loading for -1.
            taskId = bundle.getInt(EXTRA_TASK_ID, -1);
            final String caption = bundle.getString(MAP_CAPTION, "");
            if (!caption.equals("")) {
                setTitle(caption);
            }

        }

        // onMapReady runs after onCreate returns, so every field set above is ready by then.
        mapFragment.getMapAsync(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with removeUpdates in onPause, so updates arrive only while the activity is in
        // the foreground.
        LocationService.requestUpdates(this, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocationService.removeUpdates(this, this);
    }

    /**
     * Is called by map fragment when map is loaded and ready to accept updates
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        mapControlsFragment.attachMap(googleMap);
        googleMap.setOnCameraIdleListener(this);

        if (taskId != -1) {
            // Loading is asynchronous; the callback receives a load state and gives it the map to
            // draw on.
            objectViewerHandler.loadObjectFieldsTracksOnMap(
                    taskId,
                    -1,
                    -1,
                    -1,
                    loadState -> loadState.onMapReady(googleMap)
            );
        }
    }

    //region - LocationListener
    @Override
    public void onLocationChanged(Location location) {
        // Positions are forwarded only to the controls fragment; this activity does not keep them.
        mapControlsFragment.onLocationChanged(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        /*NOP*/
    }

    @Override
    public void onProviderEnabled(String provider) {
        /*NOP*/
    }

    @Override
    public void onProviderDisabled(String provider) {
        /*NOP*/
    }
    //endregion


    /******************************************************
     * MapControlsCallbacks
     *****************************************************/

    @Override
    public void onCameraIdle() {
        // Comes from OnCameraIdleListener, registered in onMapReady, and is forwarded to the
        // controls fragment.
        mapControlsFragment.onCameraIdle();
    }

    @Override
    public void switchImplement() {/*NOP*/}

    @Override
    public void onLocationDisplaced(LatLng cameraTarget, LatLng currentLocation) {/*NOP*/}

    @Override
    public void setImplementEnabled(boolean isEnabled) {/*NOP*/}

    @Override
    public void onPassesMoved(int offset) {/*NOP*/}

    /**
     * Returns false, so the preview reports this action as not handled.
     */
    @Override
    public boolean onPassesToLocation(){return false;}

    @Override
    public void onAdjustModeStarted() {/*NOP*/}

    @Override
    public void onAdjustModeFinished(boolean isTrackAdjusted) {/*NOP*/}

    @Override
    public boolean onReturnToPassClicked() {
        // Returns false, like onPassesToLocation, for the same reason.
        return false;
    }


    /************************************************************************
     * TrackLoadListener implementation
     ************************************************************************/

    @Override
    public void onLoadTrackChange(int tracksCount) {
        // The info bar shows while tracks load, and onLoadTrackFinish hides it again.
        llTracksInfo.setVisibility(View.VISIBLE);
        tvMapCaption.setText(tracksCount);
    }

    @Override
    public void onLoadTrackFinish() {
        // Collapses the bar entirely, using GONE rather than INVISIBLE, once loading completes.
        llTracksInfo.setVisibility(View.GONE);
    }

    @Override
    public void onContinueRecording() {/*NOP*/}


    /**
     * Set or remove fullscreen flag
     *
     * @param enabled enabled or disabled
     */
    public void setImmersiveEnabled(boolean enabled) {
        // When disabled, the flags stay 0 and every flag below is cleared, which brings the bars
        // back. With IMMERSIVE_STICKY, a swipe shows the bars only for a moment.
        int flags = 0;
        if (enabled) {
            // Immersive mode implementation for Android 4.4 or higher
            flags |= View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            // Hide status bar
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            // Hide navigation bar
            flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }

        // Apply flags
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }
}
