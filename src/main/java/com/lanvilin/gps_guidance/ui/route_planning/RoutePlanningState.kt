/*
 * Holds the immutable view state of the route planning screen and derives from it which sections
 * (U-turn, headland, pattern) can be used, why one is blocked, and which label its resolving
 * button shows. The headland getters branch on the SelectedHeadland variant to produce merged
 * lines, a headland type, a ring line or a preview area. U-turn availability combines the chosen
 * field, the device or algorithm result, the premium flag and the implement shape, and the reason
 * and button getters test causes in a fixed order so the first match wins.
 */
package com.lanvilin.gps_guidance.ui.route_planning

import androidx.annotation.StringRes
import com.lanvilin.datastore.model.subscription.PackageFeature
import com.lanvilin.domain.converter.LengthConverter
import com.lanvilin.domain.entity.headland.FieldData
import com.lanvilin.domain.entity.headland.FieldHeadLand
import com.lanvilin.domain.entity.headland.HeadLandType
import com.lanvilin.domain.usecase.multi_headland.MultiHeadlandAvailabilityResult
import com.lanvilin.domain.usecase.u_turn.UTurnAvailabilityResult
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.passbuilder.util.merge
import com.lanvilin.ui.android_components.mvi.IViewState
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.vividsolutions.jts.geom.LineString

/**
 * The premium defaults are evaluated when an instance is built without them, so copy() carries
 * over the earlier values instead of querying ActiveFeaturesManagerBase again.
 */
data class RoutePlanningState(
    val selectedTab: RoutPlanningFragmentKey,
    val uturnParams: UTurnParameters,
    val fieldId: Int? = null,
    val headlands: List<FieldHeadLand> = emptyList(),
    val headlandTypedArea: HeadlandTypedArea = HeadlandTypedArea.WORK_AREA,
    val curveAvailable: Boolean = false,
    val selectedPattern: NavPattern? = null,
    val selectedHeadland: SelectedHeadland? = null,
    val uturnAvailable: UTurnAvailabilityResult = UTurnAvailabilityResult.NotSupportedDevice,
    val multiHeadlandAvailable: MultiHeadlandAvailabilityResult = MultiHeadlandAvailabilityResult.Available,
    val lengthConverter: LengthConverter,
    val isUturnAdvancedParamsExpanded: Boolean = false,
    val fieldData: FieldData? = null,

    val isWheelAngleCalibrated: Boolean = false,
    val isAsymmetricImplement: Boolean = false,
    val isReversibleImplement: Boolean = false,
    val isTramLineUsed: Boolean = false,

    val hasHeadlandPremium: Boolean = ActiveFeaturesManagerBase.hasPremium(PackageFeature.HEADLAND_MNG),
    val hasAutomaticTurnPremium: Boolean = ActiveFeaturesManagerBase.hasPremium(PackageFeature.AUTOMATIC_TURN),
) : IViewState {

    /**
     * True for AlgoV2, for pure pursuit only once the wheel angle is calibrated, or whenever the
     * global settings report a STEER_READY provider, whatever uturnAvailable holds; that last
     * check reads settings on each access rather than this state.
     */
    private val isUTurnResultValidForUsage: Boolean
        get() {
            return uturnAvailable is UTurnAvailabilityResult.AlgoV2
                    || (uturnAvailable is UTurnAvailabilityResult.AlgoPurePursuit && isWheelAngleCalibrated)
                    || (lanviLinSettings.getProviderType() == LocationProvider.ProviderType.STEER_READY)
        }

    /**
     * Only a non-reversible asymmetric implement is rejected: reversible gives true, while
     * non-reversible gives true only when symmetric.
     */
    private val isImplementAcceptableForUTurn: Boolean
        get() {
            return if (!isReversibleImplement) {
                // not applicable for implements that are asymmetric and not reversible
                !isAsymmetricImplement
            } else {
                true
            }
        }

    /**
     * All four conditions must hold; for example fieldId 5, AlgoV2, premium and a symmetric
     * implement give true, and the same state with fieldId null gives false.
     */
    val isUTurnAvailable: Boolean
        get() = (fieldId != null)
                && (isUTurnResultValidForUsage)
                && (hasAutomaticTurnPremium)
                && (isImplementAcceptableForUTurn)

    /**
     * The when is exhaustive over HeadlandTypedArea, so adding an area value will not compile
     * until it gets a title here.
     */
    @StringRes
    fun getRecyclerTitle(): Int {
        return when (headlandTypedArea) {
            HeadlandTypedArea.WORK_AREA -> R.string.worka_area_recycler_title
            HeadlandTypedArea.HEADLANDS_ONLY -> R.string.headland_recycler_title
        }
    }

    /**
     * Each headland line is merged with its perimeter segment into one LineString; no selection or
     * FullWorkArea gives an empty list, and multi-select gives one line per entry in list order.
     */
    fun getListOfHeadlandMergedPolygons(): List<LineString> {
        return when (selectedHeadland) {
            is SelectedHeadland.FullWorkArea, null -> listOf()

            is SelectedHeadland.RoundWorkArea -> listOf(
                selectedHeadland.onlyOneWorkArea.headLandLine.merge(
                    selectedHeadland.onlyOneWorkArea.headLandOnPerimeterSegment
                )
            )

            is SelectedHeadland.SingleSelectHeadland -> listOf(
                selectedHeadland.onlyOneHeadland.headLandLine.merge(
                    selectedHeadland.onlyOneHeadland.headLandOnPerimeterSegment
                )
            )

            is SelectedHeadland.MultiSelectWorkArea -> selectedHeadland
                .multiSelectWorkAreaList
                .map {
                    it.headLandLine.merge(
                        it.headLandOnPerimeterSegment
                    )
                }
        }
    }

    /**
     * Multi-select is always reported as SIDE_LINE, without looking at the types of its entries.
     */
    fun getSelectedHeadlandType(): HeadLandType? {
        return when (selectedHeadland) {
            is SelectedHeadland.FullWorkArea, null -> null
            is SelectedHeadland.RoundWorkArea -> selectedHeadland.onlyOneWorkArea.headLandType
            is SelectedHeadland.SingleSelectHeadland -> selectedHeadland.onlyOneHeadland.headLandType
            is SelectedHeadland.MultiSelectWorkArea -> HeadLandType.SIDE_LINE
        }
    }

    /**
     * The line is returned only when the single headland or round work area is of type RING;
     * multi-select reaches else and yields null.
     */
    fun getSelectedHeadlineRingPolygon(): LineString? {
        fun FieldHeadLand.polygon():LineString?{
            return if (headLandType == HeadLandType.RING) headLandLine else null
        }

        return when (selectedHeadland) {
            is SelectedHeadland.FullWorkArea, null -> null
            is SelectedHeadland.RoundWorkArea -> selectedHeadland.onlyOneWorkArea.polygon()
            is SelectedHeadland.SingleSelectHeadland -> selectedHeadland.onlyOneHeadland.polygon()
            else -> null
        }
    }

    /**
     * Only a single-headland selection previews HEADLANDS_ONLY; every other case, including no
     * selection, previews the work area.
     */
    fun getHeadlandTypePreview(): HeadlandTypedArea {
        return when (selectedHeadland) {
            is SelectedHeadland.RoundWorkArea,
            is SelectedHeadland.MultiSelectWorkArea,
            is SelectedHeadland.FullWorkArea,
            null -> HeadlandTypedArea.WORK_AREA

            is SelectedHeadland.SingleSelectHeadland -> HeadlandTypedArea.HEADLANDS_ONLY
        }
    }

    /**
     * Beyond isUTurnAvailable, the U-turn section is also closed while a single headland is
     * selected or tramlines are used.
     */
    fun isUTurnAvailableScreen(): Boolean {
        return isUTurnAvailable
                && selectedHeadland !is SelectedHeadland.SingleSelectHeadland
                && isTramLineUsed == false
    }

    /**
     * Needs both a chosen field and the headland premium.
     */
    fun isHeadlandScreenAvailable(): Boolean {
        return (fieldId != null) && hasHeadlandPremium
    }

    /**
     * Patterns are blocked only by a single-headland selection, matching the fixed message in
     * getUnavailablePatternReasonResId.
     */
    fun isPatternScreenAvailable(): Boolean {
        return selectedHeadland !is SelectedHeadland.SingleSelectHeadland
    }

    /**
     * Branch order sets priority: device, premium, firmware, calibration, field, headland,
     * tramline, then implement; for example a state without premium and without a field shows the
     * subscription message, not the choose-field one.
     */
    @StringRes
    fun getUnAvailableUTurnReasonResId(): Int {
        return when {
            uturnAvailable is UTurnAvailabilityResult.NotSupportedDevice
                -> R.string.route_planning_exclusive_uturn_functionality
            uturnAvailable is UTurnAvailabilityResult.EcuDevice
                -> R.string.route_planning_uturn_soon_available
            !hasAutomaticTurnPremium
                -> R.string.route_planning_buy_subscription_for_u_turn_functionality
            uturnAvailable is UTurnAvailabilityResult.NotSupportedFirmware
                -> R.string.route_planning_uturn_low_firmware
            uturnAvailable is UTurnAvailabilityResult.AlgoPurePursuit && isWheelAngleCalibrated == false
                -> R.string.route_planning_make_calibration_for_this_functionality
            fieldId == null
                -> R.string.route_planning_choose_field_for_this_functionality
            selectedHeadland is SelectedHeadland.SingleSelectHeadland
                -> R.string.route_planning_single_headland_setted
            isTramLineUsed == true
            -> R.string.route_planning_uturn_tramline_not_allowed
            isAsymmetricImplement == true
                -> R.string.route_planning_uturn_asymetric_implement_not_allowed

            else -> R.string.route_planning_choose_field_for_this_functionality
        }
    }

    /**
     * Follows the first five branches of getUnAvailableUTurnReasonResId so the button matches the
     * shown reason; every later cause falls back to the got-it label.
     */
    @StringRes
    fun getUTurnBtnResolveResId(): Int {
        return when {
            uturnAvailable is UTurnAvailabilityResult.NotSupportedDevice
                -> R.string.go_to_store
            uturnAvailable is UTurnAvailabilityResult.EcuDevice
                -> R.string.got_it
            !hasAutomaticTurnPremium
                -> R.string.subscription_try_now
            uturnAvailable is UTurnAvailabilityResult.NotSupportedFirmware
                -> R.string.common_update
            uturnAvailable is UTurnAvailabilityResult.AlgoPurePursuit && isWheelAngleCalibrated == false
                -> R.string.asb_go_to_my_equipment
            else -> R.string.got_it
        }
    }

    /**
     * Missing premium takes precedence; otherwise the only remaining cause in
     * isHeadlandScreenAvailable is a missing field.
     */
    @StringRes
    fun getUnavailableHeadlandReasonResId(): Int {
        return when {
            hasHeadlandPremium == false -> R.string.route_planning_buy_subscription_for_headland_functionality
            else -> R.string.route_planning_choose_field_for_this_functionality
        }
    }

    /**
     * Paired with getUnavailableHeadlandReasonResId: the subscription message gets a try-now
     * button, the field message a got-it button.
     */
    @StringRes
    fun getHeadlandBtnResolveResId(): Int {
        return when {
            hasHeadlandPremium == false -> R.string.subscription_try_now
            else -> R.string.got_it
        }
    }

    /**
     * Constant because isPatternScreenAvailable has a single blocking cause.
     */
    @StringRes
    fun getUnavailablePatternReasonResId(): Int {
        return R.string.route_planning_single_headland_setted
    }
}
