/*
 * Draws route passes on a GoogleMap and tracks which pass is current, acting as a
 * RouteMapBuilderListener so a map builder can push passes as they are built. Each pass becomes a
 * RouteMapOverlayItem stored in a per-PassType SparseArray keyed by pass index; addRouteMap
 * creates and styles items, setCurrentPass and setCurrentPassInternal restyle the old and new
 * current pass, and the two update overloads bulk-add passes not yet drawn. The current pass is
 * identified by the pair currentPassType and currentPassIndex, since indexes repeat across types.
 * Camera zoom decides whether markers show on every pass of the current type or only on the
 * current pass.
 */
package com.lanvilin.gps_guidance.maps.model;

import android.content.Context;
import android.util.SparseArray;

import com.lanvilin.gps_guidance.nav.map_builder.AbstractRouteMapBuilder;
import com.lanvilin.gps_guidance.nav.map_builder.RouteMapBuilderListener;
import com.lanvilin.passbuilder.pass_builder.PassType;
import com.google.android.gms.maps.GoogleMap;
import com.google.maps.android.ui.IconGenerator;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity;
import com.alvorix.lanvilin.lanviLinSettings;

import java.util.HashMap;
import java.util.TreeMap;

public class RouteMapOverlay implements RouteMapBuilderListener {

    public static final double START_SEGMENT_FRACTION = 0.01;
    public static final double END_SEGMENT_FRACTION = 0.99;
    /**
     * Threshold compared against implementWidth: below it, markers are created on the newly
     * highlighted pass and removed from the previous one; above it, existing markers are only
     * shown or hidden.
     */
    public static final double MAX_DISTANCE_BETWEEN_PASS_MARKER = 2.5;

    /**
     * At or above this camera zoom, markers show on all passes of the current type instead of only
     * the current pass.
     */
    private static final float ZOOM_TO_SHOW_ALL_PASSES = 17.5f;

    private final Context context;
    private final GoogleMap gMap;

    /**
     * One SparseArray per pass type, keyed by the entity's pass index, so index 0 can exist under
     * INNER and HEADLAND at once.
     */
    private final HashMap<PassType, SparseArray<RouteMapOverlayItem>> passes = new HashMap<>();

    private final int passColor;
    private final int passColorCurrent;
    private final int passColorInactive;
    private final int passColorUTurn;
    private final int passColorSingleLine;
    private final int passWidth;
    private final int passWidthCurrent;
    private final boolean hasMarkers;

    private final Double implementWidth;

    private final IconGenerator iconGenerator;

    /**
     * Nothing in this class sets it back to false; it only picks between REQUESTED and CURRENT
     * styling in setCurrentPass.
     */
    private boolean hasSingleNavigationLines = false;

    // as we have different types of passes (inner, headland, additional, etc) it is possible to have ambiguous pass
    // index for the different types of passes (inner pass with index 0 and headland pass with index 0). to deal with
    // this we memorize type of current passes along with it index
    private int requestedPassIndex = Integer.MIN_VALUE;
    /**
     * Integer.MIN_VALUE means no pass is current, so no SparseArray lookup with it finds an item.
     */
    private int currentPassIndex = Integer.MIN_VALUE;
    PassType currentPassType = PassType.INNER;

    /**
     * Mirrors whether the last seen zoom was at or above ZOOM_TO_SHOW_ALL_PASSES; only
     * onCameraZoomChanged changes it.
     */
    private boolean markersVisibleForAllPasses;

    public RouteMapOverlay(Context context,
                           GoogleMap gMap,
                           int passColor,
                           int passColorCurrent,
                           int passColorInactive,
                           int passColorUTurn,
                           int passColorSingleLine,
                           int passWidth,
                           int passWidthCurrent,
                           boolean hasMarkers,
                           double implementWidth) {
        this.context = context;
        this.gMap = gMap;
        this.passColor = passColor;
        this.passColorCurrent = passColorCurrent;
        this.passColorInactive = passColorInactive;
        this.passColorUTurn = passColorUTurn;
        this.passColorSingleLine = passColorSingleLine;
        this.passWidth = passWidth;
        this.passWidthCurrent = passWidthCurrent;
        this.hasMarkers = hasMarkers;
        this.implementWidth = implementWidth;

        // The direct call syncs the flag with the starting zoom; passes is still empty here, so it
        // only sets markersVisibleForAllPasses.
        gMap.setOnCameraMoveListener(() -> onCameraZoomChanged(gMap.getCameraPosition().zoom));
        onCameraZoomChanged(gMap.getCameraPosition().zoom);

        // One generator is shared by every item this overlay creates.
        iconGenerator = new IconGenerator(context);
        iconGenerator.setTextAppearance(context, R.style.PassMarkerText);
    }

    /**
     * Last item highlighted by setCurrentPassInternal, reused by clearCurrentPass and for removing
     * markers on narrow implements.
     */
    private RouteMapOverlayItem prevPass;

    @Override
    public void addRouteMap(PassType passType, RouteMapEntity routeMap) {
        // Single navigation lines are not drawn; they only influence styling through
        // hasSingleNavigationLines.
        if (passType == PassType.SINGLE_NAVIGATION)
            return;

        // Markers are enabled on the item only when hasMarkers is set and the type is neither
        // ADDITIONAL nor U_TURN.
        RouteMapOverlayItem item = new RouteMapOverlayItem(context, routeMap, passColor, passColorCurrent,
                passColorInactive, passColorUTurn, passColorSingleLine, passWidth, passWidthCurrent, hasMarkers
                && passType != PassType.ADDITIONAL && passType != PassType.U_TURN, iconGenerator, implementWidth);
        item.add(gMap);

        // ADDITIONAL passes count as current while HEADLAND is current. Example: current type
        // HEADLAND, new ADDITIONAL pass gives PassStyle.ADDITIONAL, a new INNER pass gives
        // PassStyle.INACTIVE.
        boolean isCurrentPass = passType == currentPassType || currentPassType == PassType.HEADLAND && passType == PassType.ADDITIONAL;
        PassStyle passStyle = PassStyle.DEFAULT;
        if (isCurrentPass) {
            if (passType == PassType.ADDITIONAL) {
                passStyle = PassStyle.ADDITIONAL;
            } else if (passType == PassType.U_TURN) {
                passStyle = PassStyle.U_TURN;
            } else if (passType == PassType.U_TURN_MANUAL) {
                passStyle = PassStyle.U_TURN_MANUAL;
            }

        } else {
            passStyle = (passType == PassType.ADDITIONAL) ? PassStyle.INACTIVE_ADDITIONAL :
                    (passType == PassType.U_TURN) ? PassStyle.INACTIVE_U_TURN :
                            (passType == PassType.U_TURN_MANUAL) ? PassStyle.INACTIVE_U_TURN_MANUAL :
                                    PassStyle.INACTIVE;
        }
        item.setPassStyle(passType == PassType.SINGLE_NAVIGATION ? PassStyle.SINGLE_LINE : passStyle);

        // Markers start visible only when zoomed in, the pass belongs to the current group or is
        // INNER while a U_TURN is current, and the type carries markers.
        item.setMarkersVisible(markersVisibleForAllPasses &&
                (isCurrentPass || currentPassType == PassType.U_TURN && passType == PassType.INNER) &&
                passType != PassType.ADDITIONAL && passType != PassType.U_TURN);

        if (!passes.containsKey(passType) || passes.get(passType) == null) {
            passes.put(passType, new SparseArray<>());
        }
        // Keyed by the entity's own index, so a later add with the same type and index replaces
        // the array entry.
        passes.get(passType).put(routeMap.getPassIndex(), item);
        updateIfHasSingleNavigationLines();
    }

    private void updateIfHasSingleNavigationLines() {
        // Sticky OR: once true it stays true across later calls.
        hasSingleNavigationLines = hasSingleNavigationLines || passes.containsKey(PassType.SINGLE_NAVIGATION) &&
                passes.get(PassType.SINGLE_NAVIGATION) != null &&
                passes.get(PassType.SINGLE_NAVIGATION).size() > 0;
    }

    @Override
    public void updateRouteMap(PassType passType, int passIndex, RouteMapEntity routeMap) {
        if (!passes.containsKey(passType) || passes.get(passType) == null) {
            return;
        }
        SparseArray<RouteMapOverlayItem> passesList = passes.get(passType);

        if (passesList == null) {
            return;
        }

        // Only types already present are handled; an unknown index is added with full styling, a
        // known one is refreshed through updatePass.
        if (passesList.indexOfKey(routeMap.getPassIndex()) < 0) {
            addRouteMap(passType, routeMap);
        } else {
            passesList.get(routeMap.getPassIndex()).updatePass();
        }
    }

    /**
     * Returns the last highlighted item, or failing that the item at current type and index, to
     * DEFAULT and marks no pass as current; prevPass itself is kept.
     */
    @Override
    public void clearCurrentPass() {
        RouteMapOverlayItem prevPass = this.prevPass;
        if (prevPass == null) {
            if (passes.get(currentPassType) == null ||
                    passes.get(currentPassType).get(currentPassIndex) == null) {
                return;
            }
            prevPass = passes.get(currentPassType).get(currentPassIndex);
        }
        prevPass.setPassStyle(PassStyle.DEFAULT);
        currentPassIndex = Integer.MIN_VALUE;
    }

    @Override
    public void setCurrentPass(PassType passType, int currentPassNumber, int requestedPassNumber) {
        if (!passes.containsKey(passType) || passes.get(passType) == null) {
            return;
        }

        SparseArray<RouteMapOverlayItem> passesList = passes.get(passType);

        // With autosteer on, the requested pass gets highlighted before the current pass moves,
        // and the previously requested pass is reset unless it is the current pass of the same
        // type.
        if (lanviLinSettings.isAutosteerEnabled() && passType != PassType.U_TURN) {
            if (requestedPassIndex != currentPassIndex || currentPassType != passType) {
                RouteMapOverlayItem pass = passesList.get(requestedPassIndex);
                if (pass != null) {
                    pass.setPassStyle(PassStyle.DEFAULT);
                    if (hasMarkers && !markersVisibleForAllPasses) {
                        pass.setMarkersVisible(false);
                    }
                }
            }

            // Without single navigation lines the pass is styled REQUESTED and currentPassIndex
            // stays unchanged; with them it is styled CURRENT.
            boolean isManualManuvering = !hasSingleNavigationLines;
            setCurrentPassInternal(passType, requestedPassNumber, isManualManuvering);
            requestedPassIndex = requestedPassNumber;
        }

        // Runs after the autosteer branch so the requested number also becomes the confirmed
        // current pass once it differs from the stored one.
        if (currentPassIndex != requestedPassNumber || currentPassType != passType) {
            setCurrentPassInternal(passType, requestedPassNumber, false);
        }
    }

    /**
     * When requestedPass is true only styling changes; the stored current type and index move only
     * on a confirmed (false) call.
     */
    private void setCurrentPassInternal(PassType passType, int passIndex, boolean requestedPass) {
        if (passes.get(passType) == null) {
            return;
        }
        // unhighlight old current pass
        RouteMapOverlayItem prevPass =
                passes.get(currentPassType) != null &&
                        passes.get(currentPassType).get(currentPassIndex) != null &&
                        (currentPassIndex != passIndex || currentPassType != passType) ?
                        passes.get(currentPassType).get(currentPassIndex) :
                        null;

        if (prevPass != null) {
            prevPass.setPassStyle(PassStyle.DEFAULT);
            if (hasMarkers && !markersVisibleForAllPasses && implementWidth > MAX_DISTANCE_BETWEEN_PASS_MARKER) {
                prevPass.setMarkersVisible(false);
            }
        }

        // Narrow implements get markers built per highlighted pass, so the previous pass's markers
        // are deleted rather than hidden.
        if (implementWidth < MAX_DISTANCE_BETWEEN_PASS_MARKER && this.prevPass != null)
            this.prevPass.removeMarker();

        // highlight new current pass
        RouteMapOverlayItem pass = passes.get(passType) != null ? passes.get(passType).get(passIndex) : null;
        if (pass != null) {
            PassStyle passStyle = PassStyle.CURRENT;
            if (requestedPass) {
                passStyle = PassStyle.REQUESTED;
            } else if (passType == PassType.U_TURN) {
                passStyle = PassStyle.CURRENT_U_TURN;
            }
            pass.setPassStyle(passStyle);

            // Wide implements zoomed out just show existing markers; otherwise narrow implements
            // build markers for this index before showing them.
            if (hasMarkers && !markersVisibleForAllPasses && passType != PassType.ADDITIONAL && implementWidth > MAX_DISTANCE_BETWEEN_PASS_MARKER) {
                pass.setMarkersVisible(true);
            } else {
                if (implementWidth < MAX_DISTANCE_BETWEEN_PASS_MARKER)
                    pass.addMarkers(gMap, passIndex);
                pass.setMarkersVisible(true);
            }
            this.prevPass = pass;
        }

        // On a confirmed switch to another type, markers of the old type are hidden, the new
        // type's markers show only when zoomed in on a wide implement, and the new current pass
        // always shows its markers.
        if (!requestedPass && pass != null) {
            this.currentPassIndex = passIndex;
            if (currentPassType != passType) {
                updateMarkersVisibility(currentPassType, false);
                updateMarkersVisibility(passType, hasMarkers && markersVisibleForAllPasses &&
                        passType != PassType.ADDITIONAL && implementWidth > MAX_DISTANCE_BETWEEN_PASS_MARKER);
                pass.setMarkersVisible(true);
            }
            currentPassType = passType;
        }
    }

    private void updateMarkersVisibility(PassType passType, boolean visible) {
        SparseArray<RouteMapOverlayItem> passesList = passes.get(passType);
        if (passesList == null)
            return;

        for (int i = 0; i < passesList.size(); i++) {
            int passIndex = passesList.keyAt(i);
            passesList.get(passIndex).setMarkersVisible(visible);
        }
    }

    /**
     * Skips setCurrentPass's change check and autosteer branch, so the pass is always restyled
     * CURRENT, or CURRENT_U_TURN for U-turns, and stored as current.
     */
    public void setPassConfirmed(PassType passType, int passIndex) {
        setCurrentPassInternal(passType, passIndex, false);
    }

    /**
     * Adds inner passes not drawn yet, then makes the builder's current index the current inner
     * pass through setCurrentPass.
     */
    public void update(AbstractRouteMapBuilder builder) {
        RouteMapEntity map;
        for (int i = 0; i < builder.getRouteMap().size(); i++) {
            map = builder.getRouteMap().get(i);
            // Inner passes not drawn yet are added.
            if (passes.get(PassType.INNER) == null || passes.get(PassType.INNER).indexOfKey(map.getPassIndex()) < 0) {
                addRouteMap(PassType.INNER, map);
            }
        }
        setCurrentPass(PassType.INNER, -1, builder.getCurrentPassIndex());
    }

    /**
     * Only sets the field; no item is restyled until the next add or pass change.
     */
    public void setCurrentPassType(PassType passType) {
        this.currentPassType = passType;
    }

    /**
     * currentPassType is set first so addRouteMap styles new items against it; a null map removes
     * every overlay instead.
     */
    public void update(HashMap<PassType, TreeMap<Integer, RouteMapEntity>> routeMap, PassType currentPassType) {
        this.currentPassType = currentPassType;
        if (routeMap == null) {
            remove();
            return;
        }

        if (implementWidth < MAX_DISTANCE_BETWEEN_PASS_MARKER && this.prevPass != null)
            this.prevPass.removeMarker();

        for (PassType type :
                PassType.getEntries()) {

            if (!routeMap.containsKey(type))
                continue;

            // SINGLE_NAVIGATION entries are not drawn; they only switch setCurrentPass from
            // REQUESTED to CURRENT styling.
            if (type == PassType.SINGLE_NAVIGATION) {
                hasSingleNavigationLines = true;
                continue;
            }

            updateByType(type, routeMap);
        }
    }

    private void updateByType(PassType type, HashMap<PassType, TreeMap<Integer, RouteMapEntity>> routeMap) {
        TreeMap<Integer, RouteMapEntity> passes = routeMap.get(type);
        // A missing or empty type removes every drawn item of that type.
        if (passes == null || passes.isEmpty() || passes.firstEntry() == null || passes.lastEntry() == null) {
            removeByType(type);
            return;
        }

        int firstIndex = passes.firstEntry().getKey();
        int lastIndex = passes.lastEntry().getKey();

        // Walks every integer between the first and last key. Example: keys 2 and 5 visit 2 to 5,
        // skip 3 and 4, and add only indexes not already drawn; drawn ones are not refreshed.
        for (int i = firstIndex; i <= lastIndex; i++) {
            RouteMapEntity pass = passes.get(i);
            if (pass == null) {
                continue;
            }
            if (this.passes.get(type) == null || this.passes.get(type).indexOfKey(i) < 0) {
                addRouteMap(type, pass);
            }
        }
    }

    // remove from map all Overlays
    public void remove() {
        for (PassType type : passes.keySet()) {
            removeByType(type);
        }
    }

    /**
     * Each item is removed from the map before the array is emptied; the type key stays in passes.
     */
    public void removeByType(PassType type) {
        SparseArray<RouteMapOverlayItem> passesList = passes.get(type);
        if (passesList == null)
            return;

        for (int i = 0; i < passesList.size(); i++) {
            passesList.valueAt(i).remove();
        }
        passesList.clear();
    }

    private void onCameraZoomChanged(float zoom) {
        // Acts only when the zoom crosses the threshold. Example: flag false and zoom 18.0 shows
        // markers on every pass of the current type and hides others; going back to 17.0 leaves
        // them only on the current index.
        boolean cameraOverascendingZoomThreshold = zoom >= ZOOM_TO_SHOW_ALL_PASSES;
        boolean zoomThresholdWasChanged = markersVisibleForAllPasses != cameraOverascendingZoomThreshold;
        if (zoomThresholdWasChanged) {
            for (PassType passType : passes.keySet()) {
                SparseArray<RouteMapOverlayItem> passesList = passes.get(passType);
                if (passesList == null)
                    continue;

                for (int i = 0; i < passesList.size(); i++) {
                    int passIndex = passesList.keyAt(i);
                    passesList.get(passIndex).setMarkersVisible(currentPassType == passType &&
                            (cameraOverascendingZoomThreshold || passIndex == currentPassIndex));
                }
            }
            markersVisibleForAllPasses = cameraOverascendingZoomThreshold;
        }
    }
}
