/*
 * Combines six DataHub Rx streams into one flow of recording-screen snapshots. Each stream's
 * onEach step saves its latest value into a local variable. The map step then builds a full
 * snapshot from all saved values, so an emission from any one stream republishes everything else
 * unchanged. It also turns the raw pass deviation into a whole number, a unit label, a zone and a
 * side. The variables belong to one createFlow call, so each collector has its own cache.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import android.content.Context
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.FlowUseCase
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.recorder.TrackRecordingState
import com.lanvilin.passbuilder.pass_builder.PassType
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.vividsolutions.jts.geom.Coordinate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.rx2.asFlow
import java.util.Locale

class ObserveCurrentRecordingStateUseCase(private val context: Context) :
    FlowUseCase<ObserveCurrentRecordingStateUseCase.CurrentRecordingTrackState, Unit>() {
    companion object {
        /**
         * Deviations below this value are shown multiplied by 100 with the very short unit. At or
         * above it, they are truncated with the short unit.
         */
        private const val SHORT_LONG_METRIC_BORDER = 9
    }

    override fun createFlow(params: Unit): Flow<Result<CurrentRecordingTrackState>> {
        // These caches are written by the onEach steps and read in map. They keep their last value
        // when another stream emits.
        var lastRecordingTrackState: TrackRecordingState? = null
        var lastDeviation: Float? = null
        var lastPassIndex: Int? = null

        // INNER is used until the first pass data arrives.
        var lastPassType: PassType = PassType.INNER

        // The Int is the hash of the list's last point, or 0 for an empty list. It is kept next to
        // the points themselves.
        var lastCoveragePoints: Pair<Int, List<Coordinate>> = Pair(0, listOf())
        var lastTrackLine: Pair<Int, List<Coordinate>> = Pair(0, listOf())
        var lastTrackSectionsPoints: Map<Int, Pair<Int, List<Coordinate>>> = mapOf()

        val recordingStateFlow =
            DataHub.observeTrackRecordingState().asFlow().filterNotNull().onEach {
                lastRecordingTrackState = it
            }.distinctUntilChanged()
        val deviationFlow =
            DataHub.observeCurrentPassDeviation().asFlow().filterNotNull().onEach { lastDeviation = it }
                .distinctUntilChanged()
        val passIndexFlow = DataHub.observeCurrentPassData().asFlow().filterNotNull().onEach {
            lastPassIndex = it.passIndex
            lastPassType = it.passType
        }.distinctUntilChanged()

        val coveragePointsFlow =
            DataHub.observeTrackCoveragePointList().asFlow().filterNotNull().onEach { points ->
                val pointsSignature = if (points.isEmpty()) 0 else points.last().hashCode()
                lastCoveragePoints = Pair(pointsSignature, points)
            }.distinctUntilChanged()

        val trackLineFlow =
            DataHub.observeTrackPointsList().asFlow().filterNotNull().onEach { points ->
                lastTrackLine = if (points.isEmpty() || points.last() == null) {
                    Pair(0, points)
                } else {
                    Pair(points.last().hashCode(), points)
                }
            }.distinctUntilChanged()

        val trackSectionLineFlow =
            DataHub.observeSectionControlState().asFlow().filterNotNull().onEach { points ->
                lastTrackSectionsPoints = if (points.isEmpty()) {
                    mapOf()
                } else {
                    points.mapValues {
                        if (it.value.isEmpty()) {
                            Pair(0, it.value)
                        } else {
                            Pair(it.value.last().hashCode(), it.value)
                        }
                    }
                }
            }.distinctUntilChanged()

        return merge(
            recordingStateFlow,
            deviationFlow,
            passIndexFlow,
            coveragePointsFlow,
            trackLineFlow,
            trackSectionLineFlow
        )
            .map {
                // Copying into vals lets the null checks below smart-cast the values.
                val lastDeviationValue = lastDeviation
                val lastPassIndexValue = lastPassIndex
                val deviationData = if (lastDeviationValue != null && lastPassIndexValue != null) {
                    val floatLength = Math.abs(lastDeviationValue)
                    val intLength: Int = if (floatLength < SHORT_LONG_METRIC_BORDER) {
                        // For example, 0.1234 becomes 12.34, then "12.34", then 12. Formatting to
                        // two decimals rounds before the cut to Int.
                        String.format(Locale.ENGLISH, "%.2f", floatLength * 100).toFloat().toInt()
                    } else {
                        floatLength.toInt()
                    }

                    // For example, 12.7 uses the short unit and becomes 12 above.
                    val metricUnit = if (floatLength >= SHORT_LONG_METRIC_BORDER) {
                        MetricConverter.getShortLength(context)
                    } else {
                        MetricConverter.getVeryShortLength(context)
                    }

                    val deviationNumber = Math.abs(floatLength)
                    // Zones use the raw absolute value in every unit. For example, 2.5 gives 0, 4
                    // gives 1 and 7 gives 2. Exactly 3 matches the first branch, so it gives 0.
                    val deviationZone: Int =
                        if (0 <= deviationNumber && deviationNumber <= 3) 0
                        else if (3 <= deviationNumber && deviationNumber <= 6) 1
                        else 2

                    DeviationData(
                        lastPassIndexValue,
                        deviationZone,
                        intLength,
                        metricUnit.unit,
                        if (floatLength > 0.01) lastDeviationValue >= 0f else null,
                        lastPassType
                    )
                } else null

                // Each snapshot is wrapped as a success. The final distinctUntilChanged then drops
                // snapshots equal to the previous one under data-class equality.
                return@map success(
                    CurrentRecordingTrackState(
                        lastRecordingTrackState,
                        lastCoveragePoints,
                        lastTrackSectionsPoints,
                        lastTrackLine,
                        deviationData
                    )
                )
            }.distinctUntilChanged()
    }

    /**
     * deviationLevel is the 0–2 zone. positive is null when the deviation is within 0.01 of zero.
     */
    data class DeviationData(
        val passIndex: Int,
        val deviationLevel: Int,
        val deviationAmount: Int,
        val unitPostfix: String = "m",
        val positive: Boolean? = null,
        val passType: PassType = PassType.INNER
    )

    /**
     * Each coordinate Pair carries the last-point hash signature in front of its point list.
     */
    data class CurrentRecordingTrackState(
        val currentRecordingTrackState: TrackRecordingState?,
        val implementCoordinates: Pair<Int, List<Coordinate>>,
        val implementSectionsCoordinates: Map<Int, Pair<Int, List<Coordinate>>>,
        val trackLineCoordinates: Pair<Int, List<Coordinate>>,
        val deviationData: DeviationData?
    )
}
