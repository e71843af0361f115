/*
 * Links a sliding-up panel over a map to the host activity's toolbar, an overlay view, an optional
 * FAB and the map fragment. The constructor registers itself as the panel listener and, on each
 * layout pass, measures the preview height and the ratio that turns slide offset into map padding.
 * setMapFragment must be called before any panel callback, since every state handler uses the map
 * fragment. Slide events fade the toolbar, show the overlay, shift the map padding and move the
 * FAB. State events switch the toolbar between its default and overlay modes, then forward to a
 * BehaviourListener and to the activity if it implements PanelSlideListener.
 */
package com.alvorix.lanvilin.core;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.fragments.GoogleMapFragment;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class BottomSheetOverMapBehaviour implements SlidingUpPanelLayout.PanelSlideListener {
    /**
     * Values for mapPaddingRatio, used as divisors of the panel height: HALF makes the preview
     * half the height and TWO_THIRDS makes it a third.
     */
    public static final int HALF = 2;
    public static final int TWO_THIRDS = 3;
    private SlidingUpPanelLayout slidingLayout;
    private CharSequence toolbarTitle;
    private int actionBarHeight;
    private int previewHeight;
    private GoogleMapFragment mapFragment;
    private BehaviourListener listener;
    private BaseSidebarActivity sidebarActivity;
    private FloatingActionButton fab;
    private BaseToolBarActivity activity;
    private float slidingLayoutsRatio;
    private View bottomSheetOverlay;

    /**
     * @param activity activity
     * @param listener listener
     * @param mapPaddingRatio peek height ration. 2 - 1/2; 3 - 1/3;
     */
    public BottomSheetOverMapBehaviour(final BaseToolBarActivity activity, BehaviourListener listener,
            final int mapPaddingRatio) {
        this.activity = activity;
        this.listener = listener;
        slidingLayout = (SlidingUpPanelLayout) activity.findViewById(R.id.sliding_layout);
        bottomSheetOverlay = activity.findViewById(R.id.bottom_sheet_overlay);
        actionBarHeight = BaseActivity.getActionBarHeight(activity);
        if (activity instanceof BaseSidebarActivity) {
            sidebarActivity = (BaseSidebarActivity) activity;
        }
        slidingLayout.setPanelSlideListener(this);
        // Измеряем половину высоты слайдинг паннели для центрирования нетек над центром :
        slidingLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // For example, a height of 1200 with a panel height of 100 and ratio 2
                        // gives previewHeight 600 and slidingLayoutsRatio (1200-100-600)/1200 ≈
                        // 0.417. The listener stays registered, so both values are recomputed on
                        // every layout pass.
                        previewHeight = slidingLayout.getHeight() / mapPaddingRatio;
                        slidingLayoutsRatio = (float) (slidingLayout.getHeight() - slidingLayout.getPanelHeight() - previewHeight)
                                / slidingLayout.getHeight();
                    }
                });
    }

    /**
     * Обязательно вызвать до обращения к BottomSheetBehaviour
     *
     * @param mapFragment
     */
    public void setMapFragment(GoogleMapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    /**
     * Set following view on activity to behave over map
     *
     * @param fab
     */
    public void setFab(FloatingActionButton fab) {
        this.fab = fab;
    }

    public SlidingUpPanelLayout getSlidingUpPanelLayout() {
        return slidingLayout;
    }

    /*
     * invalidate bottom sheet state. Means build it most similar, as it on state before activity was
     * stopped.
     */
    public void invalidate() {
        // Waits for a layout pass in which the ratio is nonzero, then removes the listener. It
        // replays the slide offset and state callback that match the panel's current state. Any
        // other state gets no replay.
        slidingLayout.requestLayout();
        slidingLayout.getRootView().getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (slidingLayoutsRatio != 0) {
                            slidingLayout.getRootView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            switch (slidingLayout.getPanelState()) {
                                case EXPANDED:
                                    onPanelSlide(slidingLayout, 1);
                                    onPanelExpanded(slidingLayout);
                                    break;
                                case COLLAPSED:
                                    onPanelSlide(slidingLayout, 0);
                                    onPanelCollapsed(slidingLayout);
                                    break;
                                case ANCHORED:
                                    onPanelSlide(slidingLayout, slidingLayout.getAnchorPoint());
                                    onPanelAnchored(slidingLayout);
                                    break;
                                case HIDDEN:
                                    onPanelSlide(slidingLayout, 0);
                                    onPanelHidden(slidingLayout);
                                    break;
                            }
                        }
                    }
                });
    }


    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        // Negative offsets are ignored.
        if (slideOffset < 0) {
            return;
        }
        // At offset 0 the menu and map controls are left alone. The collapsed and hidden handlers
        // restore them.
        if (slideOffset != 0) {
            activity.invalidateOptionsMenu();
            mapFragment.setMapControlsVisible(false);
        }
        // Using the example ratio (height 1200, ratio ≈0.417), offset 1 gives 500 px, 0.5 gives
        // 250 px, and 0 gives 0.
        int topPadding = (int) (slidingLayout.getHeight() * slideOffset * slidingLayoutsRatio);
        // mutate() gives the toolbar its own drawable state, so the alpha change does not reach
        // other users of the same drawable. Alpha drops from 255 at offset 0 to 0 at offset 1.
        Drawable d = activity.toolbar.getBackground().mutate();
        d.setAlpha((int) ((1 - slideOffset) * 255));
        bottomSheetOverlay.setAlpha(slideOffset);

        mapFragment.onBottomSheetSlide(slideOffset);
        // The first padding value shrinks from actionBarHeight to 0 as the panel rises.
        // Re-centering gets true only when topPadding is 0.
        mapFragment.setMapPadding((int) (actionBarHeight * (1 - slideOffset)), topPadding);
        mapFragment.centerOnSelection(topPadding == 0);
        if (fab != null) {
            // The FAB moves up by topPadding so it follows the panel's top edge.
            fab.setTranslationY(-topPadding);
        }
        if (listener != null) {
            // The listener gets the three-argument form, because BehaviourListener's two-argument
            // onPanelSlide throws.
            listener.onPanelSlide(panel, slideOffset, topPadding);
        }
        if (activity instanceof SlidingUpPanelLayout.PanelSlideListener) {
            ((SlidingUpPanelLayout.PanelSlideListener) activity).onPanelSlide(panel, slideOffset);
        }
    }

    @Override
    public void onPanelCollapsed(View panel) {
        if (listener != null) {
            listener.onPanelCollapsed(panel);
        }
        enableDefaultToolbar();
        activity.invalidateOptionsMenu();
        activity.floatingActionsMenu.hideMenu(false);
        mapFragment.setStaticModeEnabled(false);
        mapFragment.setMapControlsVisible(true);
    }

    @Override
    public void onPanelExpanded(View panel) {
        if (listener != null) {
            listener.onPanelExpanded(panel);
        }
        enableOverlayToolbar();
        mapFragment.setStaticModeEnabled(true);
        activity.invalidateOptionsMenu();
        View view = activity.findViewById(R.id.scroll_container);
        slidingLayout.setScrollableView(view);
        if (activity instanceof SlidingUpPanelLayout.PanelSlideListener) {
            ((SlidingUpPanelLayout.PanelSlideListener) activity).onPanelExpanded(panel);
        }
    }


    @Override
    public void onPanelAnchored(View panel) {
        if (listener != null) {
            listener.onPanelAnchored(panel);
        }
    }

    @Override
    public void onPanelHidden(View panel) {
        if (listener != null) {
            listener.onPanelHidden(panel);
        }
        enableDefaultToolbar();
        activity.invalidateOptionsMenu();
        activity.floatingActionsMenu.showMenu(false);
        activity.toolbar.getBackground().setAlpha(255);
        bottomSheetOverlay.setAlpha(0);
        mapFragment.setMapPadding(actionBarHeight, 0);
        mapFragment.setStaticModeEnabled(false);
        mapFragment.setMapControlsVisible(true);
        slidingLayout.setScrollableView(null);
        if (fab != null) {
            fab.setVisibility(View.GONE);
        }
    }

    /**
     * Make default action bar(with title, and other configuration) visible or overlay it with action bar
     */
    private void enableDefaultToolbar() {
        // Sidebar activities switch back to sidebar mode only if it is not already shown. Other
        // activities get back the title saved by enableOverlayToolbar, if one was saved.
        if (sidebarActivity != null) {
            if (!sidebarActivity.showSidebar) {
                sidebarActivity.toggleToSidebarMode();
            }
        } else if (!TextUtils.isEmpty(toolbarTitle)) {
            activity.toolbar.setTitle(toolbarTitle);
        }
    }

    /**
     * Clears the toolbar title and saves it in toolbarTitle for enableDefaultToolbar. Sidebar
     * activities switch to back mode instead.
     */
    private void enableOverlayToolbar() {
        if (sidebarActivity != null) {
            if (sidebarActivity.showSidebar) {
                sidebarActivity.toggleToBackMode();
            }
        } else if (!TextUtils.isEmpty(activity.toolbar.getTitle())) {
            toolbarTitle = activity.toolbar.getTitle();
            activity.toolbar.setTitle(null);
        }
    }

    /**
     * Requires setFab to have been called with a non-null button. hideFab and showFab do not
     * null-check, unlike onPanelSlide.
     */
    public void hideFab() {
        fab.hide();
    }

    public void showFab() {
        fab.show();
    }

    /**
     * Subclasses implement only the three-argument onPanelSlide, which receives the computed
     * topPadding. The inherited two-argument version throws to stop it being used by mistake.
     */
    public static abstract class BehaviourListener extends SlidingUpPanelLayout.SimplePanelSlideListener {
        @Override
        public void onPanelSlide(View panel, float slideOffset) {
            throw new RuntimeException("Use onPanelSlide(View panel, float slideOffset, int bottomPadding) instead");
        }

        public abstract void onPanelSlide(View panel, float slideOffset, int bottomPadding);
    }
}
