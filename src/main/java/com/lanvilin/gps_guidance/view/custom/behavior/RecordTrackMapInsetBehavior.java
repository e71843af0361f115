/*
 * Inset behavior for the map view on the record-track screen. It shrinks the map to sit below
 * visible top widgets and above visible bottom widgets. layoutDependsOn picks the toolbar, bottom
 * toolbar, controls container, overlay content and recent-tracks sheet as dependencies. It also
 * caches the map fragment, the GoogleMap and the inner widgets that the calculations read later.
 * calculateInsets sets the layout area, while calculateMapPadding fills a separate padding rect
 * from the sheet, the overlay and the top navigation.
 */
package com.lanvilin.gps_guidance.view.custom.behavior;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;

import com.lanvilin.gps_guidance.ui.map.RecordTrackMapFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.alvorix.lanvilin.R;

public class RecordTrackMapInsetBehavior extends InsetBehavior<View> {

    private final FragmentActivity activity;
    /**
     * Top and bottom padding filled by calculateMapPadding.
     */
    private final Rect mapPadding = new Rect();
    private int logC = 0;
    /**
     * Pixel size of the map_controls_margin dimension.
     */
    private final int googleLogoMargin;

    /**
     * The fragment is looked up lazily in layoutDependsOn. The GoogleMap arrives later through an
     * async callback, so gMap can be null until then.
     */
    private RecordTrackMapFragment mapFragment;
    private GoogleMap gMap;
    /**
     * Widgets inside the controls container and overlay, cached by layoutDependsOn and read during
     * the calculations. Any of them may be null.
     */
    private View btnLocation;
    private View trackStatus;
    private View topNav;
    private View bottomWidget;
    private View googleLogo;
    private View newTrackParamsContent;



    public RecordTrackMapInsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The context must be an AppCompatActivity, otherwise this cast throws ClassCastException.
        activity = (AppCompatActivity) context;
        googleLogoMargin = context.getResources().getDimensionPixelSize(R.dimen.map_controls_margin);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // The lookup repeats on every call until the fragment is found. After that, the map is
        // requested once.
        if (mapFragment == null) {
            mapFragment = (RecordTrackMapFragment) activity.getSupportFragmentManager().
                    findFragmentById(R.id.mapfragment);

            if (mapFragment != null) {
                mapFragment.getMapAsync(googleMap -> gMap = googleMap);
            }
        }

        if (googleLogo == null) {
            // The watermark is searched by tag inside the map view, again on each call until it is
            // found.
            googleLogo = child.findViewWithTag("GoogleWatermark");
        }

        // The controls container counts as a dependency only if at least one of its four widgets
        // exists. Each call also refreshes the cached references.
        if (dependency.getId() == R.id.controls_container) {
            btnLocation = dependency.findViewById(R.id.btn_location);
            trackStatus = dependency.findViewById(R.id.track_status);
            topNav = dependency.findViewById(R.id.top_nav_widget);
            bottomWidget = dependency.findViewById(R.id.bottom_fragment);

            return btnLocation != null || trackStatus != null || topNav != null || bottomWidget != null;
        } else if (dependency.getId() == R.id.overlay_content) {
            // The overlay counts as a dependency only while it holds a content view.
            newTrackParamsContent = dependency.findViewById(R.id.content);

            return newTrackParamsContent != null;
        } else if (dependency.getId() == R.id.toolbar_container ||
                dependency.getId() == R.id.bottom_toolbar ||
                dependency.getId() == R.id.container_recent_tracks) {
            // These three containers are always dependencies. Their visibility and size are
            // checked later during the calculations.
            return true;
        }

        return false;
    }

    private void calculateMapPadding(CoordinatorLayout parent, View child) {
        // Reset on every call so the padding reflects only this pass. Left and right are never
        // written.
        mapPadding.top = 0;
        mapPadding.bottom = 0;

        for (View view : parent.getDependencies(child)) {
            switch (view.getId()) {
                case R.id.container_recent_tracks:
                    // An empty sheet container adds nothing. A sheet counts only while collapsed
                    // or hidden, using its peek height, so an expanded sheet adds no padding.
                    if (((ViewGroup) view).getChildCount() != 0) {
                        final BottomSheetBehavior behavior = BottomSheetBehavior.from(view);
                        final int sheetState = behavior.getState();

                        if (sheetState == BottomSheetBehavior.STATE_COLLAPSED
                                || sheetState == BottomSheetBehavior.STATE_HIDDEN) {

                            mapPadding.bottom = Math.max(mapPadding.bottom, behavior.getPeekHeight());
                        }
                    }
                    break;
                case R.id.overlay_content:
                    if (newTrackParamsContent.isShown()) {
                        // Max keeps the larger bottom value. A peek height of 120 and an overlay
                        // of 300 give a bottom padding of 300.
                        mapPadding.bottom = Math.max(mapPadding.bottom, newTrackParamsContent.getHeight());
                    }
                    break;
                case R.id.controls_container:
                    if (topNav != null && topNav.isShown()) {
                        mapPadding.top = Math.max(mapPadding.top, topNav.getHeight());
                    }

                    break;
            }
        }
    }

    @Override
    protected void calculateInsets(CoordinatorLayout parent, View child, Rect insets) {
        // Only top and bottom are reset. Left and right are never set and stay 0 from the Rect
        // constructor.
        insets.top = 0;
        insets.bottom = 0;

        for (View view : parent.getDependencies(child)) {
            switch (view.getId()) {
                case R.id.bottom_toolbar:
                    if (view.isShown()) {
                        // Bottom insets take the largest visible widget, not a sum. A toolbar of
                        // 56 px and a bottom widget of 200 px give 200 px.
                        insets.bottom = Math.max(insets.bottom, view.getHeight());
                    }

                    break;
                case R.id.controls_container:
                    // The track status pushes the map down only in portrait. Its bottom edge
                    // within the controls container is added to any toolbar offset.
                    if (activity.getResources().getConfiguration().orientation ==
                            Configuration.ORIENTATION_PORTRAIT) {
                        if (trackStatus != null && trackStatus.isShown()) {
                            insets.top += trackStatus.getBottom();
                        }
                    }

                    if (bottomWidget != null && bottomWidget.isShown()) {
                        insets.bottom = Math.max(insets.bottom, bottomWidget.getHeight());
                    }

                    break;
                case R.id.toolbar_container:
                    if (view.isShown()) {
                        // Top insets add up, unlike bottom ones. A toolbar ending at 80 px plus a
                        // track status ending at 40 px gives a top inset of 120 px.
                        insets.top += view.getBottom();
                    }
                    break;
            }
        }
    }
}
