/*
 * Shows a map built by the base fragment under this fragment's own layout and adds map controls on
 * top: a location-lock button, a GPS status button, a sync panel, and a layers menu that opens map
 * settings. Points of interest are read from the database and drawn as markers, optional radius
 * circles and polygons, and are tracked in lists so they can be removed later. The order of setup
 * matters: onCreate reads the saved 2D/3D choice, onCreateView nests the base map view,
 * onViewCreated finds views and attaches GPS status observers, and onResume refreshes the provider
 * and panel state. Map listeners are attached one second after the map is ready, and the
 * location-lock flag is kept across recreation through the saved-state bundle.
 */
package com.alvorix.lanvilin.fragments;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.lanvilin.gps_guidance.ui.dialog.gps_status.GpsStatusDialogFragment;
import com.lanvilin.gps_guidance.ui.dialog.tilt.TiltSensorNotFoundDialogFragment;
import com.lanvilin.gps_guidance.ui.viewmodel.GpsStatusViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.cojail.view.CojailDialogFragment;
import com.lanvilin.subscription.ui.OpenSubscriptionActivity;
import com.lanvilin.ui.extensions.ContextExtKt;
import com.lanvilin.ui.extensions.FragmentExtKt;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase;
import com.alvorix.lanvilin.core.BaseActivity;
import com.alvorix.lanvilin.db.entity.poi.PointOfInterest;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.enums.MapTileExtraType;
import com.alvorix.lanvilin.filters.map_settings_screen.MapAdvancedSettingsBottomSheetDialog;
import com.alvorix.lanvilin.filters.map_settings_screen.MapAdvancedSettingsPopup;
import com.alvorix.lanvilin.helper.SnackbarHelper;
import com.alvorix.lanvilin.location.LocationProvider;
import com.alvorix.lanvilin.location.LocationService;
import com.alvorix.lanvilin.location.provider_check.CheckBtOn;
import com.alvorix.lanvilin.location.provider_check.CheckDeviceConnection;
import com.alvorix.lanvilin.location.provider_check.CheckGpsOn;
import com.alvorix.lanvilin.location.provider_check.CheckWaitForFix;
import com.alvorix.lanvilin.maps.Utils;
import com.alvorix.lanvilin.maps.model.MapOptionsFactory;
import com.alvorix.lanvilin.maps.model.MultiPolygonOverlay;
import com.alvorix.lanvilin.status_check.StatusCode;
import com.alvorix.lanvilin.utils.ActivityUtils;
import com.alvorix.lanvilin.utils.AnimUtilsKt;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.alvorix.lanvilin.viewcomp.MapHelperLayout;
import com.pnikosis.materialishprogress.ProgressWheel;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleMapFragment extends BaseGoogleMapFragment implements MapHelperLayout.OnSwipeListener,
        GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener,
        MapTileFilterListener, GoogleMap.OnMarkerDragListener, OpenSubscriptionActivity {

    /**
     * Bundle key under which the location-lock flag is saved in onSaveInstanceState and read back
     * in onViewCreated.
     */
    private static final String SAVED_STATE_LOCATION_LOCKED = "location_locked";
    /**
     * Delay in milliseconds before setMapClickListener attaches camera, click and marker listeners
     * and notifies onMapReadyListener.
     */
    public static final long MAP_CALLBACK_DELAY = 1000;
    /**
     * Default-preferences key under which setMapType stores the last map type it applied.
     */
    public static final String PREF_MAP_TYPE = "map_type";

    protected MapHelperLayout mapHelper;
    protected ViewStub headerStub;
    protected ViewStub footerStub;
    protected View headerView;
    protected View footerView;
    protected View subscriptionViewFragment;
    protected View btnGpsStatus;
    protected ViewAnimator btnGpsStatusIconAnimator;
    protected TextView btnGpsStatusText;
    protected TextView btnGpsStatusProviderText;

    protected FrameLayout flCojailView;
    protected ConstraintLayout btnCojailShareData;
    protected TextView tvCojailShare;
    protected TextView tvCojailLabel;
    protected ImageView ivCojailIcon;
    protected ProgressWheel pwCojailProgress;
    protected LinearLayout llCojailRootView;
    protected ImageView ivCojailSynced;

    protected FloatingActionButton fabLocation;
    protected RelativeLayout overlayContent;

    /**
     * Map objects created by addPois, kept so removeMarkers can take them off the map; null until
     * addPois first runs.
     */
    protected List<Marker> markers;
    protected List<Circle> markerCircleList;
    protected List<MultiPolygonOverlay> poiPolygonOverlay;

    /**
     * Area that centerOnSelection fits the camera to; when it is null, centerOnSelection does
     * nothing.
     */
    protected LatLngBounds selectionBounds;
    protected Location currentLocation;
    /**
     * True while the camera follows each new shown location; cleared by a swipe, by static mode,
     * or when the location service is not ready.
     */
    protected boolean locationLocked;
    protected boolean staticMode;
    /**
     * Read only when the options menu is created, so changing it affects the menu the next time it
     * is built.
     */
    private boolean hideMenuLayers;
    /**
     * Time of the last accepted layers-menu click, used with CLICK_INTERVAL to ignore repeated
     * taps.
     */
    private long lastClickTime;
    private MenuItem menuLayers;
    /**
     * Whether the map starts tilted; loaded from preferences in onCreate and applied in
     * setMapClickListener.
     */
    private boolean is3D;
    /**
     * Holds the tilt dialog that is open; the dialog's callback sets it back to null so that a
     * later IMU report can show it again.
     */
    private TiltSensorNotFoundDialogFragment tiltDialog;
    private GpsStatusViewModel gpsStatusViewModel;
    /**
     * Margin top to FloatingActionButton. This should be set from outside.
     */
    private int controlMarginTop = 0;
    /**
     * Mirrors the sync-mode setting and is refreshed on every resume; when false the sync panel
     * stays hidden whatever cojailViewVisible says.
     */
    protected boolean showCojailView = false;
    /**
     * The panel is shown in onResume only when this and showCojailView are both true.
     */
    protected boolean cojailViewVisible = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu to be called, so the layers item can appear.
        setHasOptionsMenu(true);
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
        // Defaults to 2D (false) when the setting has never been saved.
        is3D = mPrefs.getBoolean(MapAdvancedSettingsPopup.KEY_MAP_2D3D, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment manager attaches the
        // returned root itself.
        ViewGroup root = (ViewGroup)inflater.inflate(R.layout.google_map_fragment, container, false);
        final View child = super.onCreateView(inflater, container, savedInstanceState);
        // Index 0 puts the base map view first among the children, so it is drawn beneath the
        // overlays declared in the layout.
        root.addView(child, 0);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Defaults to false, so the sync panel stays hidden unless the sync-mode setting was
        // turned on.
        showCojailView = lanviLinSettings.getPref(lanviLinSettings.COJAIL_SYNC_MODE, false);
        // On a resume after the map already exists, listeners are attached again and
        // onMapReadyListener fires again after the delay, so that listener may run more than once
        // per map.
        if (getMap()!= null){
            setMapClickListener(getMap());
        }
        // Relies on onViewCreated having created gpsStatusViewModel; the provider-name calls that
        // follow refresh the text the observers show.
        gpsStatusViewModel.reconnectLocationListener(requireActivity(), this);
        gpsStatusViewModel.updateProviderName();
        gpsStatusViewModel.updateShortProviderName();
        if (showCojailView){
            flCojailView.setVisibility(cojailViewVisible ? View.VISIBLE : View.GONE);
        }else {
            flCojailView.setVisibility(View.GONE);
        }
        Log.i("setCojailViewVisible","onResume $isShow");
    }

    /**
     * Redraws every point of interest that passes the stored filter: the previous overlays are
     * removed from the map first, then the same lists are reused and cleared so they hold only the
     * new set.
     */
    protected void addPois(GoogleMap map) {
        if (map == null) {
            return;
        }
        // Must run before the lists are cleared below, or the old map objects would no longer be
        // reachable and would stay on the map.
        removeMarkers();

        List<PointOfInterest> pois = DBHelper.POI_DB_HELPER.getPoiByFilter(getActivity());
        markers = (markers == null) ? new ArrayList<>() : markers;
        markerCircleList = (markerCircleList == null) ? new ArrayList<>() : markerCircleList;
        poiPolygonOverlay = (poiPolygonOverlay == null) ? new ArrayList<>() : poiPolygonOverlay;

        markers.clear();
        markerCircleList.clear();
        poiPolygonOverlay.clear();

        // draw pois, circles, polygons
        for (PointOfInterest pointOfInterest : pois) {
            // A point of interest without a point is skipped entirely, so it gets neither a
            // marker, a circle nor a polygon, even if it has a geometry.
            if (pointOfInterest.getPoint() == null) {
                continue;
            }

            // The coordinate's y is used as latitude and x as longitude; for example y = 48.1, x =
            // 11.5 gives LatLng(48.1, 11.5).
            LatLng poiLatLng = new LatLng(pointOfInterest.getPoint().getCoordinate().y,
                    pointOfInterest.getPoint().getCoordinate().x);

            // add markers
            Marker marker = map.addMarker(new MarkerOptions()
                            .position(poiLatLng)
                            .icon(PointOfInterest.getPinByEntityType(getActivity(), pointOfInterest.getEntityTypeId()))
                            .draggable(false)
                            .title(pointOfInterest.getName())
            );
            markers.add(marker);

            // add circles
            if (pointOfInterest.getRadius() != 0) {
                CircleOptions circle = new CircleOptions()
                                .center(poiLatLng)
                                .radius(pointOfInterest.getRadius())
                                .strokeColor(getResources().getColor(R.color.drawing_field_stroke))
                                .strokeWidth(2.5f)
                                .fillColor(getResources().getColor(R.color.edit_text_color));

                markerCircleList.add(map.addCircle(circle));
            }

            // add polygons
            if (pointOfInterest.getGeometry() != null) {
                // Polygons get z-index 10 so they are drawn above map shapes that use the default
                // z-index of 0.
                MultiPolygonOverlay pointOfInterestOverlay = new MultiPolygonOverlay(MapOptionsFactory.newDrawingFieldPolygonOptions(getActivity()).zIndex(10), pointOfInterest.getGeometry());
                poiPolygonOverlay.add(pointOfInterestOverlay);
                pointOfInterestOverlay.add(map);
            }
        }
    }

    /**
     * Minimum gap in milliseconds between accepted layers-menu clicks; with a last click at 1000
     * ms, a click at 1500 ms (gap 500) is ignored and one at 1700 ms (gap 700) is accepted.
     */
    private static final long CLICK_INTERVAL = 600;

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Scoped to the activity, so other screens of the same activity share this view model and
        // its status data.
        gpsStatusViewModel = new ViewModelProvider(requireActivity()).get(GpsStatusViewModel.class);

        mapHelper = rootView.findViewById(R.id.map_helper_layout);
        mapHelper.setOnSwipeListener(this);

        headerStub = rootView.findViewById(R.id.header);
        footerStub = rootView.findViewById(R.id.footer);
        subscriptionViewFragment = rootView.findViewById(R.id.cl_subscription);

        // One listener serves both stubs and stores whichever view was inflated in headerView or
        // footerView; these stay null until the matching stub is inflated.
        ViewStub.OnInflateListener listener = (viewStub, inflatedView) -> {
            if (viewStub == headerStub) {
                headerView = inflatedView;
            } else if (viewStub == footerStub) {
                footerView = inflatedView;
            }
        };
        headerStub.setOnInflateListener(listener);
        footerStub.setOnInflateListener(listener);
        overlayContent = rootView.findViewById(R.id.overlay_content);

        fabLocation = rootView.findViewById(R.id.fab_location);
        // Does nothing if location permission is not granted. Otherwise it locks the camera on the
        // location when the service is ready, or unlocks it and waits to explain why the location
        // is not available.
        fabLocation.setOnClickListener(v -> {
            if (((BaseActivity) getActivity()).isLocationPermissionGranted()) {
                if (LocationService.isReady()) {
                    setLocationLocked(true);
                } else {
                    setLocationLocked(false);

                    // statuses for which a snackbar is shown
                    Map<Class<?>, List<StatusCode>> filterForIgnoredStatuses = new HashMap<>();
                    // GPS disabled
                    filterForIgnoredStatuses.put(CheckGpsOn.class, Collections.singletonList(StatusCode.ERROR));
                    // BT disabled
                    filterForIgnoredStatuses.put(CheckBtOn.class, Collections.singletonList(StatusCode.ERROR));
                    // device connection in progress or failed
                    filterForIgnoredStatuses.put(CheckDeviceConnection.class, Arrays.asList(StatusCode.IN_PROGRESS, StatusCode.ERROR));
                    // WaitForFix status
                    filterForIgnoredStatuses.put(CheckWaitForFix.class, Collections.singletonList(StatusCode.IN_PROGRESS));

                    // Shows at most one snackbar: take(1) ends the stream after the first matching
                    // event that has a non-null description, and bindToLifecycle ties the
                    // subscription to the fragment's lifecycle.
                    LocationService.getProviderStatusCheckManager()
                            .getStatusChangedEventObserver()
                            .filter(event -> filterForIgnoredStatuses.containsKey(event.check.getClass()) && filterForIgnoredStatuses.get(event.check.getClass()).contains(event.statusCode))
                            .filter(event -> event.statusDescription != null)
                            .filter(event -> event.statusDescription.getDescription(getActivity()) != null)
                            .take(1)
                            .compose(bindToLifecycle())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(event -> {
                                        Snackbar snackbar = SnackbarHelper.makeGpsStatusSnackbar(getActivity(), event);
                                        snackbar.show();
                                    },
                                    CrashlyticsUtils::logThrowable
                            );
                }
            }
        });
        // Restores the lock after recreation; setLocationLocked moves the camera only if a
        // location has already been shown.
        if (savedInstanceState != null) {
            locationLocked = savedInstanceState.getBoolean(SAVED_STATE_LOCATION_LOCKED);
            setLocationLocked(locationLocked);
        }
        btnGpsStatus = rootView.findViewById(R.id.btn_gps_status);
        // Must run before onResume, which uses flCojailView.
        initCojailView(rootView);
        btnGpsStatus.setOnClickListener(v -> new GpsStatusDialogFragment().show(getActivity().getSupportFragmentManager(), null));
        btnGpsStatusIconAnimator = rootView.findViewById(R.id.btn_gps_status_icon);
        btnGpsStatusText = rootView.findViewById(R.id.btn_gps_status_text);
        btnGpsStatusProviderText = rootView.findViewById(R.id.btn_gps_provider_text);
        gpsStatusViewModel
                .getFixQualityLiveData()
                .observe(getViewLifecycleOwner(), fixQuality -> {
                    // The ViewAnimator's children follow StatusCode order, so the child at READY's
                    // ordinal is the fix-quality icon whose image level is set here; the layout
                    // must keep that order.
                    ImageView imageView = ((ImageView) btnGpsStatusIconAnimator.getChildAt(StatusCode.READY.ordinal()));
                    imageView.setImageLevel(Utils.getFixQualityLevel(fixQuality));

                });

        gpsStatusViewModel.getStatusIcon()
                .observe(getViewLifecycleOwner(), statusCode -> {
                    // The emitted value is a StatusCode ordinal used directly as the child index,
                    // so the displayed icon matches the status.
                    btnGpsStatusIconAnimator.setDisplayedChild(statusCode);
                    // The in-progress status greys out both texts; every other status uses the
                    // normal dark text colors.
                    if (statusCode == StatusCode.IN_PROGRESS.ordinal()) {
                        btnGpsStatusText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorSelriVelInactive));
                        btnGpsStatusProviderText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorSelriVelInactive));
                    } else {
                        btnGpsStatusText.setTextColor(ContextCompat.getColor(getContext(), R.color.black_87));
                        btnGpsStatusProviderText.setTextColor(ContextCompat.getColor(getContext(), R.color.black_52));
                    }

                });

        gpsStatusViewModel
                .getStatusDetail()
                .observe(getViewLifecycleOwner(), statusString -> {
                    btnGpsStatusText.setText(statusString);

                });

        gpsStatusViewModel
                .getImuStatusLiveData()
                .observe(getViewLifecycleOwner(), imuStatus -> {
                    // Shown only when the IMU status is explicitly false (null is ignored), no
                    // tilt dialog is already open, and the provider is one of the types in
                    // isAsbProvider.
                    if (imuStatus != null && !imuStatus && tiltDialog == null && isAsbProvider()) {
                        tiltDialog = new TiltSensorNotFoundDialogFragment(() -> {
                            tiltDialog = null;
                        });
                        tiltDialog.show(requireActivity().getSupportFragmentManager(), "TiltSensorNotFoundDialogFragment");
                    }
                });

        gpsStatusViewModel
                .getProviderName()
                .observe(getViewLifecycleOwner(), providerName -> {
                    // A null provider name hides the provider line instead of showing empty text.
                    if (providerName != null) {
                        btnGpsStatusProviderText.setText(providerName);
                        btnGpsStatusProviderText.setVisibility(View.VISIBLE);
                    } else {
                        btnGpsStatusProviderText.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * Finds the sync panel's views and starts with the share button enabled; tapping the label
     * opens the sync dialog in the parent fragment manager.
     */
    private void initCojailView(View rootView) {
        flCojailView = rootView.findViewById(R.id.fl_cojail_view);
        btnCojailShareData = rootView.findViewById(R.id.btn_cojail_share_data);
        tvCojailShare = rootView.findViewById(R.id.tv_cojail_share);
        tvCojailLabel = rootView.findViewById(R.id.tv_cojail_label);
        ivCojailIcon = rootView.findViewById(R.id.iv_cojail_icon);
        pwCojailProgress = rootView.findViewById(R.id.pw_cojail_progress);
        llCojailRootView = rootView.findViewById(R.id.ll_cojail_root_view);
        ivCojailSynced = rootView.findViewById(R.id.iv_cojail_synced);

        setCojailButtonEnabled(true);

        tvCojailLabel.setOnClickListener(v -> {
            CojailDialogFragment.newInstance(false)
                    .show(getParentFragmentManager(), null);
        });
    }

    /**
     * Enabled shows white share text; disabled uses the theme's colorPrimaryInverse, or gray when
     * that attribute cannot be resolved.
     */
    protected void setCojailButtonEnabled(boolean enabled) {
        btnCojailShareData.setEnabled(enabled);
        if (enabled) {
            tvCojailShare.setTextColor(getResources().getColor(R.color.white));
        } else {
            tvCojailShare.setTextColor(MaterialColors.getColor(tvCojailShare, R.attr.colorPrimaryInverse, Color.GRAY));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SAVED_STATE_LOCATION_LOCKED, locationLocked);
    }

    @Override
    public void onSwipe(MotionEvent e1, MotionEvent e2) {
        setLocationLocked(false);
    }

    public boolean isLocationLocked() {
        return locationLocked;
    }

    /**
     * Stores the flag, tints the button while locked (filter 0 clears the tint), and when locking
     * jumps straight to the last shown location instead of waiting for the next update.
     */
    public void setLocationLocked(boolean locked) {
        locationLocked = locked;
        if (fabLocation != null) {
            fabLocation.setColorFilter(locked ? getResources().getColor(R.color.map_controls_locked) : 0);
        }

        if (locked && lastShownLocation != null) {
            getMapAsync(googleMap -> {
                // Zoom is three quarters of the map's maximum; for example a maximum of 21 gives
                // 15.75.
                float zoom = googleMap.getMaxZoomLevel() * .75f;
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(Utils.toLatLng(lastShownLocation), zoom));
            });
        }
    }

    @Override
    public void onShownLocationChanged(Location location) {
        if (locationLocked && isMapReady()) {
            float zoom = getMap().getMaxZoomLevel() * .75f;
            getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(Utils.toLatLng(location), zoom));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_map_layers, menu);
        menuLayers = menu.findItem(R.id.menu_layers);
        // Applies the value set by hideMenuLayers when the menu is created; setMenuLayersVisible
        // changes the item after that.
        menuLayers.setVisible(!hideMenuLayers);
        ActivityUtils.translateMenu(menu);
    }

    public void hideMenuLayers(boolean hide) {
        hideMenuLayers = hide;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Debounces clicks on any item, but only the layers item sets lastClickTime; the base
        // handler is always called afterwards.
        if (System.currentTimeMillis() - lastClickTime > CLICK_INTERVAL) {
            switch (item.getItemId()) {
                case R.id.menu_layers:
                    // In landscape the settings open as a dropdown anchored to the toolbar item,
                    // shifted up by the action bar height; otherwise a bottom sheet is shown
                    // unless one with the same tag is already present.
                    if (ContextExtKt.isLandscape(requireContext())) {
                        MapAdvancedSettingsPopup mapAdvancedSettingsPopup = new MapAdvancedSettingsPopup(getActivity().findViewById(R.id.menu_layers), getActivity());
                        mapAdvancedSettingsPopup.setMapTileFilterListener(this);
                        mapAdvancedSettingsPopup.showDropDown(0, -(int) getActivity().getResources().getDimension(R.dimen.actionbar_height));
                    } else {
                        MapAdvancedSettingsBottomSheetDialog dialog = new MapAdvancedSettingsBottomSheetDialog();
                        FragmentExtKt.showIfNotPresent(dialog, getChildFragmentManager(), MapAdvancedSettingsBottomSheetDialog.TAG);
                        dialog.setMapTileFilterListener(this);
                    }
                    lastClickTime = System.currentTimeMillis();
                    break;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * If the map is not ready the call is ignored completely, so the type is neither applied nor
     * saved.
     */
    public void setMapType(int type) {
        if (isMapReady()) {
            getMap().setMapType(type);
            SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            mPrefs.edit().putInt(PREF_MAP_TYPE, type).apply();
        }
    }

    public void setGpsStatusButtonVisible(boolean visible) {
        if (btnGpsStatus == null) {
            return;
        }
        btnGpsStatus.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The staticMode flag and the unlock change only while resumed, but scroll and zoom gestures
     * are switched on every call once the map is available.
     */
    public void setStaticModeEnabled(boolean staticEnabled) {
        if (isResumed()) {
            staticMode = staticEnabled;
            if (staticEnabled) {
                setLocationLocked(false);
            }
        }
        getMapAsync(googleMap -> {
            UiSettings uiSettings = googleMap.getUiSettings();

            uiSettings.setScrollGesturesEnabled(!staticEnabled);
            uiSettings.setZoomGesturesEnabled(!staticEnabled);
        });
    }

    /**
     * Only top and bottom padding are set; left and right are reset to 0. Ignored unless resumed
     * and the map is ready.
     */
    public void setMapPadding(int top, int bottom) {
        if (isResumed() && isMapReady()) {
            getMap().setPadding(0, top, 0, bottom);
        }
    }

    /**
     * Fits selectionBounds with a dp16_24 pixel margin, either animated or instantly; it does
     * nothing until resumed, the map is ready and bounds are set.
     */
    public void centerOnSelection(boolean animate) {
        if (isResumed() && isMapReady() && selectionBounds != null) {
            int padding = getResources().getDimensionPixelSize(R.dimen.dp16_24);
            if (animate) {
                getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(selectionBounds, padding));
            } else {
                getMap().moveCamera(CameraUpdateFactory.newLatLngBounds(selectionBounds, padding));
            }
        }
    }

    /**
     * The location button uses the FAB show and hide animations, and the status button uses the
     * shared round in and out animations.
     */
    public void setMapControlsVisible(boolean visible) {
        if (fabLocation != null) {
            if (visible) {
                fabLocation.show();
            } else {
                fabLocation.hide();
            }
        }
        if (btnGpsStatus != null) {
            if (visible) {
                AnimUtilsKt.animBtnRoundIn(getActivity(), btnGpsStatus);
            } else {
                AnimUtilsKt.animBtnRoundOut(getActivity(), btnGpsStatus);
            }
        }
    }

    /**
     * Set margin top for control buttons
     *
     * @param margin in px
     */
    public void setMapControlsPaddingTop(int margin) {
        controlMarginTop = margin;
        setControlMarginTop();
    }

    /**
     * Applies controlMarginTop as the top margin of both the location button and the status
     * button; it relies on both having RelativeLayout parameters and does nothing until
     * fabLocation is found.
     */
    public void setControlMarginTop() {
        if (fabLocation != null) {
            RelativeLayout.LayoutParams fabLayoutParams = (RelativeLayout.LayoutParams) fabLocation.getLayoutParams();
            RelativeLayout.LayoutParams btnLayoutParams = (RelativeLayout.LayoutParams) btnGpsStatus.getLayoutParams();

            fabLayoutParams.topMargin = controlMarginTop;
            btnLayoutParams.topMargin = controlMarginTop;

            fabLocation.setLayoutParams(fabLayoutParams);
            btnGpsStatus.setLayoutParams(btnLayoutParams);

            fabLocation.refreshDrawableState();
        }
    }

    /**
     * Overlayed means the toolbar covers the content: the overlays get top padding of one action
     * bar height and the map gets the same padding at top and bottom; otherwise all of it is 0.
     */
    public void setToolbarOverlayed(boolean overlayed) {
        int padding = !overlayed ? 0 : BaseActivity.getActionBarHeight(getActivity());
        overlayContent.setPadding(0, padding, 0, 0);

        getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                googleMap.setPadding(0, padding, 0, padding);

                // Control margins are applied again only when one was set through
                // setMapControlsPaddingTop; onMapClick is then called with coordinate (0, 0),
                // which does nothing in this class.
                if (controlMarginTop != 0) {
                    setControlMarginTop();

                    GoogleMapFragment.this.onMapClick(new LatLng(0, 0));
                }
            }
        });
    }

    @Override
    protected void onMapReady(GoogleMap googleMap) {
        // The base class finishes its own map setup before the listeners and tilt are scheduled
        // here.
        super.onMapReady(googleMap);
        setMapClickListener(googleMap);
    }

    /**
     * Attaches this fragment as camera-idle, map-click and marker-click listener after
     * MAP_CALLBACK_DELAY and then notifies onMapReadyListener; the tilt animation runs at once, to
     * 90 degrees in 3D or 0 in 2D.
     */
    private void setMapClickListener(GoogleMap googleMap) {
        // Handler() binds to the current thread's looper, so the delayed block runs on the thread
        // that called this method.
        new Handler().postDelayed(() -> {
            googleMap.setOnCameraIdleListener(this);
            googleMap.setOnMapClickListener(this);
            googleMap.setOnMarkerClickListener(this);
            if (onMapReadyListener != null) {
                onMapReadyListener.onMapReady(googleMap);
            }
        }, MAP_CALLBACK_DELAY);

        Utils.animateCameraTilt(googleMap, is3D ? 90 : 0);
    }

    @Override
    public void onMapClick(LatLng latLng) {
    }

    @Override
    public void onCameraIdle() {
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the map's default marker click behaviour in place.
        return false;
    }

    @Override
    public void onMarkerDrag(Marker marker) {
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
    }


    @Override
    public void onMarkerDragStart(Marker marker) {
    }

    @Override
    public void onTileTypeChange(int tileType) {
        setMapType(tileType);
    }

    @Override
    public void onExtraTileChange(MapTileExtraType type, boolean show) {
        if (type.equals(MapTileExtraType.POI)) {
            if (show) {
                getMapAsync(this::addPois);
            } else {
                removeMarkers();
            }
        }
        if (getActivity() instanceof MapTileFilterListener) {
            ((MapTileFilterListener) getActivity()).onExtraTileChange(type, show);
        }
    }

    @Override
    public void onPerspectiveChange(boolean perspective3D) {
        // Uses 90 degrees for 3D and 0 for 2D, the same values setMapClickListener uses at
        // startup.
        Utils.animateCameraTilt(getMap(), perspective3D ? 90 : 0);
    }

    /**
     * Takes each tracked overlay off the map but leaves the lists filled; addPois clears them when
     * it redraws.
     */
    protected void removeMarkers() {
        if (markers != null) {
            for (Marker marker : markers) {
                marker.remove();
            }
        }
        if (markerCircleList != null) {
            for (Circle circle : markerCircleList) {
                circle.remove();
            }
        }
        if (poiPolygonOverlay != null) {
            for (MultiPolygonOverlay polygon : poiPolygonOverlay) {
                polygon.remove();
            }
        }
    }

    /**
     * True for the ASB, moving-rover and steer-ready provider types; the tilt dialog is shown only
     * for these.
     */
    public boolean isAsbProvider() {
        return lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB
                || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.MOVING_ROVER
                || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.STEER_READY;
    }

    public void setMenuLayersVisible(boolean visible) {
        menuLayers.setVisible(visible);
    }

    /**
     * Empty here; it does nothing unless a subclass overrides it.
     */
    public void onBottomSheetSlide(float offset) {

    }

    /**
     * Notified from setMapClickListener after the delay, each time that method runs; stays null
     * unless setOnMapReadyListener is called.
     */
    private OnMapReadyListener onMapReadyListener;

    public void setOnMapReadyListener(OnMapReadyListener listener) {
        onMapReadyListener = listener;
    }

    @Override
    public void openSubscriptionActivity() {
        // Opens the subscription screen for the current activity, passing true to the shared
        // features manager.
        ActiveFeaturesManagerBase.openSubscriptionActivity(getActivity(), true);
    }

}
