/*
 * Builds turn lines that join the ends of parallel field passes, and returns them with edited
 * copies of the passes. Each automatic turn is two quarter arcs of the vehicle turn radius: one
 * leaves an out pass and one enters an in pass skipPasses+1 indexes away. When the turn happens on
 * the field, the pass endpoints are moved. A CurrentDirectionRunState shared by all methods holds
 * the out and in arc states, the run side and the processed indexes. doOneDirectionRun advances
 * that state until it reports no further turn is possible. Then switchRunDirection links the out
 * pass to the nearest unprocessed pass, using an arc turn or, when the two are too close, a
 * three-point manual turn.
 */
package com.lanvilin.passbuilder.u_turn.builder

import com.lanvilin.passbuilder.extention.getFirstCoordinate
import com.lanvilin.passbuilder.extention.getFirstCoordinateIndex
import com.lanvilin.passbuilder.extention.getLastCoordinate
import com.lanvilin.passbuilder.extention.getLastCoordinateIndex
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pass_builder.PassType.INNER
import com.lanvilin.passbuilder.pass_builder.PassType.U_TURN
import com.lanvilin.passbuilder.pass_builder.PassType.U_TURN_MANUAL
import com.lanvilin.passbuilder.u_turn.ArcState
import com.lanvilin.passbuilder.u_turn.CurrentDirectionRunState
import com.lanvilin.passbuilder.u_turn.UTurnBuilderParameters
import com.lanvilin.passbuilder.u_turn.common.PassDirection
import com.lanvilin.passbuilder.u_turn.common.PassDirection.AB
import com.lanvilin.passbuilder.u_turn.common.PassDirection.BA
import com.lanvilin.passbuilder.u_turn.common.TurnArcType
import com.lanvilin.passbuilder.u_turn.common.TurnArcType.INTO_PASS
import com.lanvilin.passbuilder.u_turn.common.TurnArcType.OUT_OF_PASS
import com.lanvilin.passbuilder.u_turn.common.TurnSide
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.GeometryFactory
import com.vividsolutions.jts.geom.LineString
import java.util.TreeMap
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.floor
import kotlin.math.roundToInt

/**
 * parameters supplies the INNER passes keyed by index, the turn radius, skipPasses, the initial
 * pass and turn side, and isUTurnOnField; the builder only reads it.
 */
class SimpleUTurnBuilder(val parameters: UTurnBuilderParameters) : UTurnBuilder {

    companion object {
        /**
         * Each half turn sweeps this many degrees, so an out arc plus an in arc make a 180° turn.
         */
        const val ARC_ANGLE = 90.0
        const val MAX_TURN_ANGLE_STEP = 30.0
    }

    /**
     * Set only by calculateTurnAngleStep, so that turnArchSteps × uTurnAngleStep equals ARC_ANGLE
     * up to floating-point error.
     */
    private var uTurnAngleStep: Double = 0.0
    private var turnArchSteps: Int = 0

    /**
     * Returned by buildTurns; its three values are the same TreeMap instances declared below,
     * linked in init, so writing to those maps fills the result.
     */
    private val resultPasses: HashMap<PassType, TreeMap<Int, LineString>> = hashMapOf()
    /**
     * Copies of the INNER passes by index whose endpoints are replaced as turns attach; its size
     * also caps the main loop and sets the unprocessed count.
     */
    private val resultInnerPasses: TreeMap<Int, LineString> = TreeMap()
    /**
     * Arc turns keyed by the index of the pass they leave, so a later turn from the same index
     * overwrites an earlier one.
     */
    private val resultTurnPasses: TreeMap<Int, LineString> = TreeMap()
    private val resultManualTurnPasses: TreeMap<Int, LineString> = TreeMap()

    private val currentDirectionRunState: CurrentDirectionRunState
    private val factory: GeometryFactory

    init {
        val outPassIndex = parameters.initialPassIndex
        // The in pass lies skipPasses+1 indexes from the out pass, on the side given by the sign
        // of initialTurnSide's value.
        val inPassIndex = calculateInPassIndex(outPassIndex, parameters.initialTurnSide, parameters.skipPasses)
        // The !! assertions throw if the INNER entry or a requested pass index is absent.
        val passes = parameters.passes[INNER]!!

        val passCount = parameters.passes[INNER]!!.size
        val turnSide = parameters.initialTurnSide

        // The first out pass is driven A to B, so its exit is the last coordinate; the in pass is
        // driven B to A, so its entry is also its last coordinate.
        val outPassDirection = PassDirection.AB
        val outPass = passes[outPassIndex]!!
        val outPassBearing = calculatePassBearing(outPass, outPassDirection)
        val outCoordinate = outPass.getLastCoordinate()

        val outArcState = ArcState(
            arcType = TurnArcType.OUT_OF_PASS,
            passIndex = outPassIndex,
            passCoordinate = outCoordinate,
            passDirection = outPassDirection,
            passBearing = outPassBearing,
            turnSide = parameters.initialTurnSide
        )

        val inPassDirection = PassDirection.BA
        val inPass = passes[inPassIndex]!!
        val inPassBearing = calculatePassBearing(inPass, inPassDirection)
        val inCoordinate = inPass.getLastCoordinate()

        val inArcState = ArcState(
            arcType = TurnArcType.INTO_PASS,
            passIndex = inPassIndex,
            passCoordinate = inCoordinate,
            passDirection = inPassDirection,
            passBearing = inPassBearing,
            turnSide = parameters.initialTurnSide
        )

        currentDirectionRunState = CurrentDirectionRunState(
            passesAmount = passCount,
            currentDirectionRunSide = turnSide,
            outArcState = outArcState,
            inArcState = inArcState
        )

        resultPasses[INNER] = resultInnerPasses
        resultPasses[U_TURN] = resultTurnPasses
        resultPasses[U_TURN_MANUAL] = resultManualTurnPasses

        // Requires a pass with key 0.
        factory = passes[0]!!.factory

        // Must run in init, because every arc built later reads the step count and angle step it
        // sets.
        calculateTurnAngleStep()
    }


    override fun buildTurns(): HashMap<PassType, TreeMap<Int, LineString>> {
        // Fills resultInnerPasses before the loop, because isPossible and every turn read and
        // replace passes there.
        prefillResultPasses()

        var count = 0
        while (!currentDirectionRunState.isComplete()) {
            doOneDirectionRun()

            // If the next in index would land back on the out pass and it is the only unprocessed
            // pass, that pass is marked processed instead of reversing direction.
            val lastPhasedUnprocessed = isLastPassUnprocessed()
            if (lastPhasedUnprocessed) {
                currentDirectionRunState.processedIndexes.add(currentDirectionRunState.outArcState.passIndex)
            } else {
                switchRunDirection()
            }
            // With the guard, the loop body runs at most one more time than there are passes.
            count++

            // guard against an endless loop
            if (count > resultInnerPasses.size) break
        }

        return resultPasses
    }

    override fun getRelations(): Map<PassType, Map<Int, Map<PassType, List<Int>>>> {
        // No relations are tracked, so this is always an empty map.
        return LinkedHashMap()
    }

    private fun isLastPassUnprocessed(): Boolean {
        val nextInPassIndex = calculateInPassIndex(
            currentDirectionRunState.inArcState.passIndex,
            currentDirectionRunState.currentDirectionRunSide,
            parameters.skipPasses
        )
        val isNextPassIsLast = nextInPassIndex == currentDirectionRunState.outArcState.passIndex

        if (isNextPassIsLast) {
            // Counts passes not yet in processedIndexes; exactly one left means the current out
            // pass is the last one.
            val unprocessedCount = resultInnerPasses.size - currentDirectionRunState.processedIndexes.size
            if (unprocessedCount == 1) {
                return true
            }
        }

        return false
    }

    private fun prefillResultPasses() {
        val passes = parameters.passes[INNER]!!
        for (entry in passes.entries) {
            // Input keys are kept, so result indexes match input indexes.
            resultInnerPasses[entry.key] = factory.createLineString(entry.value.coordinates.copyOf())
        }
    }

    private fun calculateTurnAngleStep() {
        val turnRadius = parameters.vehicleTurnRadius
        // Step is the angle between arc points 0.5 apart on the turn circle. Example: radius 5
        // gives about 5.73°, then 15 steps, then an even step of 90 / 15 = 6°, so 15 × 6 = 90°.
        uTurnAngleStep = 2 * Math.toDegrees(asin((0.5 / (2 * turnRadius))))
        // floor already yields a whole number, so roundToInt only converts it to Int.
        turnArchSteps = floor(ARC_ANGLE / uTurnAngleStep).roundToInt()
        uTurnAngleStep = ARC_ANGLE / turnArchSteps
    }

    private fun doOneDirectionRun() {
        // Each iteration stores one turn under the current out index, then hands update the in
        // index skipPasses+1 further along the run side.
        while (currentDirectionRunState.isPossible(passes = resultInnerPasses)) {
            val fullTurnCoordinates = mutableListOf<Coordinate>()
            // The out arc goes first so the line runs from the out pass exit to the in pass entry.
            doHalfTurn(fullTurnCoordinates, currentDirectionRunState.outArcState)
            doHalfTurn(fullTurnCoordinates, currentDirectionRunState.inArcState)

            var fullTurnPass = factory.createLineString(fullTurnCoordinates.toTypedArray())

            // simplify
            fullTurnPass = GeometryUtils.simplify(fullTurnPass) as LineString

            resultTurnPasses[currentDirectionRunState.outArcState.passIndex] = fullTurnPass

            val nextInPassIndex = calculateInPassIndex(
                currentDirectionRunState.inArcState.passIndex,
                currentDirectionRunState.currentDirectionRunSide,
                parameters.skipPasses
            )

            currentDirectionRunState.update(newInPassIndex = nextInPassIndex)
        }
    }

    private fun doHalfTurn(uTurnCoordinates: MutableList<Coordinate>, arcState: ArcState) {
        // Must precede makePivotPoint, because the pivot uses the endpoint and bearing this call
        // refreshes.
        updateInnerPass(arcState)

        val archCenter = makePivotPoint(arcState, parameters.vehicleTurnRadius)
        val halfTurnCoordinates = makeTurnArcCoordinates(archCenter, arcState, parameters.vehicleTurnRadius)

        uTurnCoordinates.addAll(halfTurnCoordinates)
    }

    private fun updateInnerPass(arcState: ArcState) {
        val pass = resultInnerPasses[arcState.passIndex]!!
        // The bearing is taken from the current result pass, so it reflects any earlier endpoint
        // edits.
        arcState.passBearing = calculatePassBearing(pass, arcState.passDirection)

        val (prepareInPass, intoPassTurnCoordinate) = updatePass(
            arcState.arcType,
            arcState.passDirection,
            pass,
            arcState.passBearing,
            parameters.vehicleTurnRadius
        )
        // Both the pass map and the arc state get the moved endpoint, so the arc starts exactly
        // where the pass now ends.
        resultInnerPasses[arcState.passIndex] = prepareInPass
        arcState.passCoordinate = intoPassTurnCoordinate
    }

    private fun switchRunDirection() {
        // --- switch direction ---
        currentDirectionRunState.switchRunThroughSide()
        // after direction switching needed to switch turns directions
        currentDirectionRunState.switchTurnSides()

        // direction shift
        var tmpPassIndex = if (currentDirectionRunState.outArcState.passIndex < currentDirectionRunState.inArcState.passIndex)
            resultInnerPasses.lastKey()
        else
            resultInnerPasses.firstKey()

        val direction = when (currentDirectionRunState.currentDirectionRunSide) {
            TurnSide.LEFT -> -1
            TurnSide.RIGHT -> 1
            TurnSide.UNDEFINED -> if (currentDirectionRunState.outArcState.passIndex < currentDirectionRunState.inArcState.passIndex) -1 else 1
        }

        while (tmpPassIndex in currentDirectionRunState.processedIndexes || tmpPassIndex == currentDirectionRunState.outArcState.passIndex) {
            tmpPassIndex += direction
        }

        // If the walk leaves the map's keys, no turn is built and only the side switches above
        // remain.
        if (tmpPassIndex !in currentDirectionRunState.processedIndexes && resultInnerPasses.containsKey(tmpPassIndex)) {
            val tmpInPass = resultInnerPasses[tmpPassIndex]!!

            // Index distance decides the turn kind; e.g. out 2, candidate 3: with skipPasses 1 the
            // distance 1 gives an arc turn, with skipPasses 2 a manual one.
            val skipPasses = abs(currentDirectionRunState.outArcState.passIndex - tmpPassIndex)
            val tmpInArcState: ArcState = buildTmpInArcState(tmpPassIndex, tmpInPass)

            if (skipPasses >= parameters.skipPasses) {
                buildSwitchedDirectionAutoTurn(tmpInArcState)
            } else {
                buildSwitchedDirectionManualTurn(tmpInArcState)
            }

            // After the link, the out pass is processed, the state is rebuilt from the current
            // passes, and the in index is recomputed from the new out index and run side.
            currentDirectionRunState.addToProcessedIndexes(currentDirectionRunState.outArcState.passIndex)
            currentDirectionRunState.reInitiate(resultInnerPasses)
            currentDirectionRunState.inArcState.passIndex = calculateInPassIndex(
                currentDirectionRunState.outArcState.passIndex,
                currentDirectionRunState.currentDirectionRunSide,
                parameters.skipPasses
            )
        }

    }

    private fun buildSwitchedDirectionManualTurn(tmpInArcState: ArcState) {
        // Moves both endpoints first, so the corner point and the three-point line use the updated
        // coordinates.
        updateInnerPass(currentDirectionRunState.outArcState) // todo do we need this?
        updateInnerPass(tmpInArcState)

        // Flips the candidate's side when it lies against the run side: below the out index on a
        // RIGHT run or above it on a LEFT run.
        if ((currentDirectionRunState.currentDirectionRunSide == TurnSide.RIGHT
                        && tmpInArcState.passIndex < currentDirectionRunState.outArcState.passIndex)
                || (currentDirectionRunState.currentDirectionRunSide == TurnSide.LEFT
                        && tmpInArcState.passIndex > currentDirectionRunState.outArcState.passIndex)
        ) {
            val turnSide = when (tmpInArcState.turnSide) {
                TurnSide.LEFT -> TurnSide.RIGHT
                TurnSide.RIGHT -> TurnSide.LEFT
                TurnSide.UNDEFINED -> TurnSide.UNDEFINED
            }
            tmpInArcState.turnSide = turnSide
        }

        val crossCoordinate = findManualTurnCoordinate(currentDirectionRunState.outArcState, tmpInArcState) // todo calculation of cross points based on section edges may be better

        // simplify
        val manualTurnLineString = GeometryUtils.simplify(
            factory.createLineString(
                arrayOf(
                    currentDirectionRunState.outArcState.passCoordinate,
                    crossCoordinate,
                    tmpInArcState.passCoordinate
                )
            )
        ) as LineString

        // Stored in the manual map, keyed by the out pass index.
        resultManualTurnPasses[currentDirectionRunState.outArcState.passIndex] = manualTurnLineString

        // invert the turn direction again
        currentDirectionRunState.switchTurnSides()
    }

    private fun findManualTurnCoordinate(outArcState: ArcState, inArcState: ArcState): Coordinate {
        // Takes the first element of distanceAndBearing as the distance and halves it.
        val distance = GeometryUtils.distanceAndBearing(outArcState.passCoordinate, inArcState.passCoordinate)[0] / 2
        // The corner is half the gap sideways from the entry point toward its turn side, then one
        // turn radius along the out pass bearing.
        var bearing = inArcState.passBearing + 90 * inArcState.turnSide.value
        bearing = GeometryUtils.normalizeAngle360(bearing)
        val coordinate = GeometryUtils.displaceCoordinatePrecisely(inArcState.passCoordinate, bearing, distance)
        bearing = outArcState.passBearing
        return GeometryUtils.displaceCoordinatePrecisely(coordinate, bearing, parameters.vehicleTurnRadius)
    }

    private fun buildTmpInArcState(tmpInPassIndex: Int, tmpInPass: LineString): ArcState {
        // Direction and turn side are copied from the current in arc; coordinate and bearing are
        // replaced by updateInnerPass before any turn uses them.
        val tmpInPassDirection = currentDirectionRunState.inArcState.passDirection

        val inPassCoordinate: Coordinate =
                if (tmpInPassDirection == PassDirection.AB)
                    tmpInPass.getFirstCoordinate()
                else
                    tmpInPass.getLastCoordinate()

        val prevInPassCoordinate: Coordinate =
                if (tmpInPassDirection == PassDirection.AB)
                    tmpInPass.getLastCoordinate()
                else
                    tmpInPass.getFirstCoordinate()

        // Unlike calculatePassBearing, this bearing is not normalized to 0–360.
        val tmpInPassBearing = GeometryUtils.calcBearing(inPassCoordinate, prevInPassCoordinate)
        val turnSide = currentDirectionRunState.inArcState.turnSide

        return ArcState(
            arcType = INTO_PASS,
            passIndex = tmpInPassIndex,
            passCoordinate = inPassCoordinate,
            passDirection = tmpInPassDirection,
            passBearing = tmpInPassBearing,
            turnSide = turnSide
        )
    }

    private fun buildSwitchedDirectionAutoTurn(tmpInArcState: ArcState) {
        // Uses the same side test as the manual turn.
        val shouldSwitch = ((currentDirectionRunState.currentDirectionRunSide == TurnSide.RIGHT
                && tmpInArcState.passIndex < currentDirectionRunState.outArcState.passIndex)
                || (currentDirectionRunState.currentDirectionRunSide == TurnSide.LEFT
                && tmpInArcState.passIndex > currentDirectionRunState.outArcState.passIndex))
        // Both branches call switchTurnSides exactly once: before the arcs when the candidate's
        // side flips, after them otherwise.
        if (shouldSwitch) {
            val turnSide = when (tmpInArcState.turnSide) {
                TurnSide.LEFT -> TurnSide.RIGHT
                TurnSide.RIGHT -> TurnSide.LEFT
                TurnSide.UNDEFINED -> TurnSide.UNDEFINED
            }
            tmpInArcState.turnSide = turnSide
            currentDirectionRunState.switchTurnSides()
        }

        val uTurnCoordinates = mutableListOf<Coordinate>()
        doHalfTurn(uTurnCoordinates, currentDirectionRunState.outArcState)
        doHalfTurn(uTurnCoordinates, tmpInArcState)

        // simplify
        val uTurnLineString = GeometryUtils.simplify(factory.createLineString(uTurnCoordinates.toTypedArray())) as LineString

        resultTurnPasses[currentDirectionRunState.outArcState.passIndex] = uTurnLineString

        // invert the turn direction again
        if (!shouldSwitch) {
            currentDirectionRunState.switchTurnSides()
        }
    }

    /**
     * @param pass pass line, its first coordinate is the start and its last coordinate is the end
     */
    private fun calculatePassBearing(pass: LineString, passDirection: PassDirection): Double {
        // Only the two end coordinates count, so interior points don't change the bearing; AB
        // starts from the first end and BA from the last.
        val baseCoordinateIndex: Int = when (passDirection) {
            AB -> pass.getFirstCoordinateIndex()
            BA -> pass.getLastCoordinateIndex()
        }

        // The other end is whichever endpoint the base is not.
        val previousCoordinateIndex: Int = if (baseCoordinateIndex == 0)
            pass.getLastCoordinateIndex()
        else
            pass.getFirstCoordinateIndex()

        val baseCoordinate = pass.getCoordinateN(baseCoordinateIndex)
        val previousCoordinate = pass.getCoordinateN(previousCoordinateIndex)

        return GeometryUtils.normalizeAngle360(GeometryUtils.calcBearing(baseCoordinate, previousCoordinate))
    }

    private fun calculateInPassIndex(outPassIndex: Int, turnSide: TurnSide, skipPasses: Int): Int {
        // E.g. out index 3, skipPasses 1, side value 1 gives 3 + 2 × 1 = 5; a value of -1 gives 1.
        return outPassIndex + (skipPasses + 1) * turnSide.value
    }

    private fun makePivotPoint(arcState: ArcState, turnRadius: Double): Coordinate {
        // The pivot sits one turn radius sideways from the pass endpoint, on the side set by the
        // sign of turnSide.value, so it is the arc's center.
        val pivotBearing = arcState.passBearing + 90 * arcState.turnSide.value
        return GeometryUtils.displaceCoordinatePrecisely(arcState.passCoordinate, pivotBearing, turnRadius)
    }

    private fun updatePass(
        turnArcType: TurnArcType,
        passDirection: PassDirection,
        pass: LineString,
        passBearing: Double,
        vehicleTurnRadius: Double
    ): Pair<LineString, Coordinate> {
        val coordinates = pass.coordinates
        // Exits use the end the pass is driven toward and entries the end it starts from: the last
        // index for AB exits and BA entries, index 0 otherwise.
        val coordinateIndex = when (turnArcType) {
            OUT_OF_PASS -> when (passDirection) {
                AB -> coordinates.size - 1
                BA -> 0
            }
            INTO_PASS -> when (passDirection) {
                AB -> 0
                BA -> coordinates.size - 1
            }
        }
        // On field, the endpoint moves one turn radius along passBearing for an entry and opposite
        // it for an exit; e.g. an exit with bearing 30 moves along 210.
        val intoPassTurnCoordinate = if (parameters.isUTurnOnField) {
            val bearing = if (turnArcType == INTO_PASS) {
                passBearing
            } else {
                GeometryUtils.normalizeAngle360(passBearing + 180)
            }
            GeometryUtils.displaceCoordinatePrecisely(coordinates[coordinateIndex], bearing, vehicleTurnRadius)
        } else {
            coordinates[coordinateIndex]
        }
        coordinates[coordinateIndex] = intoPassTurnCoordinate

        // A new LineString carries the corrected endpoint; the caller stores it back into
        // resultInnerPasses.
        val correctedPass = pass.factory.createLineString(coordinates)
        return Pair(correctedPass, intoPassTurnCoordinate)
    }

    private fun makeTurnArcCoordinates(pivot: Coordinate, arcState: ArcState, vehicleTurnRadius: Double): List<Coordinate> {
        // An entry arc starts 90° back against the turn direction, so it ends at the pass entry
        // point; an exit arc starts at the exit point.
        val angleAdjustment = if (arcState.arcType == INTO_PASS) arcState.turnSide.value * -ARC_ANGLE else 0.0
        val archStartAngle = GeometryUtils.calcBearing(pivot, arcState.passCoordinate) + angleAdjustment
        val arc = mutableListOf<Coordinate>()
        // Yields turnArchSteps+1 points including both ends; with radius 5 that is 16 points 6°
        // apart, spanning 90°.
        for (step in 0..turnArchSteps) {
            val arcCoordinate = GeometryUtils.displaceCoordinatePrecisely(
                pivot,
                archStartAngle + (step * uTurnAngleStep * arcState.turnSide.value),
                vehicleTurnRadius
            )
            arc.add(arcCoordinate)
        }
        return arc
    }
}
