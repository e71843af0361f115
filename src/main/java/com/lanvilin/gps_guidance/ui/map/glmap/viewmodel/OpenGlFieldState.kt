/*
 * Gathers everything the OpenGL field map draws into one immutable value, along with the rules
 * that decide which controls appear. Every property has a default, so the state can start empty
 * and be changed with copy. The extension functions on PassType decide whether a pass gets route
 * markers and which theme color draws it. The member functions recompute from the current fields
 * on each call and cache nothing. Most of them read the nav pattern in bottomBarState, the pass
 * types in routePasses, the recording flag and the current manual point.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import androidx.compose.runtime.Composable

import com.lanvilin.domain.entity.layer.FieldLayerData
import com.lanvilin.domain.entity.layer.FieldMapLayerEntity
import com.lanvilin.passbuilder.pass_builder.PassType
import com.selrivel.core.ui.compose.theme.localGLColors
import com.lanvilin.domain.entity.steer_ajustment.AlgorithmType
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.ui.map.glmap.view.DeviationBarState
import com.lanvilin.gps_guidance.ui.route_planning.SelectedHeadland
import com.lanvilin.gps_guidance.ui.widget.SteerButton
import com.lanvilin.passbuilder.util.GeodeticUtils
import com.lanvilin.task_manager.routes.model.SavedRoute
import com.dorbetec.core.FieldCoordinates
import com.dorbetec.core.SurfaceSettings
import com.alvorix.lanvilin.db.entity.TrackEntity

/**
 * A fixed layer named Mocked with a remote image and an empty list as its second argument.
 */
val mockedFieldData: FieldLayerData =
	FieldLayerData(
		FieldMapLayerEntity(
			name = "Mocked",
			layerImageURL = "https://random.imagecdn.app/500/150",
		),
		emptyList(),
	)

/**
 * Returns true only for INNER and HEADLAND passes, which fall to the else branch. Additional, both
 * U-turn kinds and single-navigation passes return false.
 */
fun PassType.isNeedToShowRouteMarkers(): Boolean =
	when (this) {
		PassType.ADDITIONAL,
		PassType.U_TURN,
		PassType.U_TURN_MANUAL,
		PassType.SINGLE_NAVIGATION,
		-> false

		else -> true
	}

/**
 * Reads localGLColors.current, so it can only run during composition. There is no else branch, so
 * a new PassType value will not compile until it is given a color here.
 */
@Composable
fun PassType.getPassColor() =
	when (this) {
		PassType.INNER -> localGLColors.current.inactiveGuideLine
		PassType.HEADLAND -> localGLColors.current.inactiveGuideLine
		PassType.ADDITIONAL -> localGLColors.current.inactiveGuideLine
		PassType.U_TURN_MANUAL -> localGLColors.current.uturn
		PassType.U_TURN -> localGLColors.current.uturn
		PassType.SINGLE_NAVIGATION -> localGLColors.current.boundaries
	}

/**
 * Every field has a default, and isRecording starts as true while the others start empty, off or
 * null.
 */
data class OpenGlFieldState(
    val fieldCoordinates: FieldCoordinates = FieldCoordinates.DEFAULT,
    val mapSettings: SurfaceSettings = SurfaceSettings.DEFAULT,
    val originGeoPoint: GeodeticUtils.GeoPoint = GeodeticUtils.GeoPoint(0.0, 0.0),
    val trackInfoState: TrackInfoState = TrackInfoState(),
    val mapOrientationMode: MapOrientationMode = MapOrientationMode.TRACK_UP,
    val currentPoint: RoutePointsState = RoutePointsState(),
    val routePasses: List<RoutePass> = emptyList(),
    val routePassCandidates: List<RoutePass> = emptyList(),
    val isRecording: Boolean = true,
    val fieldInitializationProgress: Boolean = false,
    val deviationBarState: DeviationBarState = DeviationBarState(),
    val bottomBarState: BottomBarState = BottomBarState(),
    val steeringAsbSteeringError: AsbSteeringError? = null,
    val fieldMapLayerData: FieldLayerData? = null,
    val mapRoutePoints: ManualABPointsState = ManualABPointsState(),
    val poiState: PoiState = PoiState(),
    val isImplementReversible: Boolean = false,
    val implementLine: List<Pair<Double, Double>> = emptyList(),
    val implementPosition: ImplementPosition = ImplementPosition(),
    val savedTracks: List<TrackEntity> = emptyList(),
    val sectionUiState: SectionUiState = SectionUiState(),
    val multiHeadlandState: MultiHeadlandState = MultiHeadlandState(),
    val savedBuffer: List<SavedTrackData> = emptyList(),
    val guidanceLines: List<SavedRoute> = emptyList(),
    val selectedHeadland: SelectedHeadland = SelectedHeadland.FullWorkArea,
    val algorithmType: AlgorithmType? = null,
    val vehicleId: Int? = null,
    val workAreaPolygon: WorkAreaPolygonState = WorkAreaPolygonState(),
    val isPictureInPictureMode: Boolean = false,
    val isRealTimeShiftAvailable: Boolean = false,
    val isShiftPressed: Boolean = false,
    val implementId: Int? = null,
    val asbAutoImplement: Boolean = false,
    val implementImpactCoefficient: Int? = null,
    val lastButtonState: SteerButton.State? = null
) {

    // This is the pattern half of the manual point rule. Both AB patterns allow the button, and
    // multi-headland allows it unless its inner pattern is AB_MANUAL.
    private val isManualPointButtonVisibleByPatten: Boolean
        get() = when (bottomBarState.pattern.navPattern) {
            NavPattern.AB_CURVE,
            NavPattern.AB_STRAIGHT -> true

            NavPattern.MULTI_HEADLAND -> multiHeadlandState.multipleHeadlandParam.innerPattern != NavPattern.AB_MANUAL
            else -> false
        }

    // Both halves must hold. For example, AB_STRAIGHT with the point at NONE gives false.
    fun isManualPointButtonVisible() =
        currentPoint.point != ManualPointState.NONE && isManualPointButtonVisibleByPatten


    // Visibility is separate from the enabled check below. On a U_TURN pass the button can be
    // shown but disabled.
    fun isBtnShiftToCurrentPositionVisible() =
        !routePasses.isEmpty() &&
                bottomBarState.pattern.navPattern != NavPattern.HEADLAND_RING &&
                bottomBarState.pattern.navPattern != NavPattern.HEADLAND_SEGMENT

    fun isBtnShiftToCurrentPositionEnabled() =
        deviationBarState.passType == PassType.INNER

    // Needs the bar's own visible flag plus the same three conditions as the steering block.
    fun isDeviationBarVisible() =
        deviationBarState.visible && isRecording &&
                !routePasses.isEmpty() &&
                currentPoint.point == ManualPointState.NONE

    // Uses the deviation bar's conditions without its visible flag, so the steering block can show
    // while the bar is hidden.
    fun getSteeringBlockVisibility() =
        isRecording &&
                !routePasses.isEmpty() &&
                currentPoint.point == ManualPointState.NONE

    // Ignores recording and passes and depends only on the pattern and the manual point.
    fun getSwitchHeadlandToInnerTypeBtnVisibility() =
        bottomBarState.pattern.navPattern == NavPattern.MULTI_HEADLAND &&
                currentPoint.point == ManualPointState.NONE

    // Shifting during a pause needs recording stopped and at least one pass present.
    fun isShiftInPauseAvailable(): Boolean {
        if (!isRecording && !routePasses.isEmpty()) {
            // For example, a route with only headland passes returns false.
            if (routePasses.none { it.passType == PassType.INNER }) {
                return false
            }
            // These are the same two headland patterns that hide the shift-to-current-position
            // button.
            if (bottomBarState.pattern.navPattern == NavPattern.HEADLAND_RING ||
                bottomBarState.pattern.navPattern == NavPattern.HEADLAND_SEGMENT
            ) {
                return false
            }
            return true
        }
        return false
    }

    // Checks run in order: no passes, then any U_TURN pass, then multi-headland off an inner pass,
    // then a list of allowed patterns.
    fun isShiftFromCspAvailable(): Boolean {

        if (routePasses.isEmpty()) {
            return false
        }

        val passTypes = routePasses.map { it.passType }

        // A single U_TURN pass blocks the shift, but U_TURN_MANUAL does not.
        if (passTypes.any { it == PassType.U_TURN }) {
            return false
        }

        // Under multi-headland, the shift is allowed only while the deviation bar reports an inner
        // pass.
        if (bottomBarState.pattern.navPattern == NavPattern.MULTI_HEADLAND &&
            deviationBarState.passType != PassType.INNER
        ) {
            return false
        }

        // AB_CURVE returns false here, even though it allows the manual point button.
        return bottomBarState.pattern.navPattern == NavPattern.AB_STRAIGHT ||
                bottomBarState.pattern.navPattern == NavPattern.AB_MANUAL ||
                bottomBarState.pattern.navPattern == NavPattern.MULTI_HEADLAND
    }
}
