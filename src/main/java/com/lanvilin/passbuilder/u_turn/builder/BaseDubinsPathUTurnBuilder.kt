/*
 * Joins a field's inner passes into a driving order by linking each pass to the next with a
 * Dubins-path U-turn, and returns the passes grouped by type with index maps. buildTurns walks
 * passes on one side, stepping by skipPasses + 1. When a side runs out it flips the side and jumps
 * to the nearest unprocessed pass from the far end. Accepted turns and the passes around them are
 * merged into one continuous single-navigation line. A rejected turn ends that line and is stored
 * as a manual turn. All state lives in mutable fields shared across the private steps, and
 * subclasses supply the Dubins start and goal poses from the current indexes and directions.
 */
package com.lanvilin.passbuilder.u_turn.builder

import com.lanvilin.passbuilder.extention.isWithin
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pass_builder.PassType.INNER
import com.lanvilin.passbuilder.pass_builder.PassType.SINGLE_NAVIGATION
import com.lanvilin.passbuilder.pass_builder.PassType.U_TURN
import com.lanvilin.passbuilder.pass_builder.PassType.U_TURN_MANUAL
import com.lanvilin.passbuilder.u_turn.UTurnBuilderParameters
import com.lanvilin.passbuilder.u_turn.common.PassDirection
import com.lanvilin.passbuilder.u_turn.common.PassDirection.AB
import com.lanvilin.passbuilder.u_turn.common.PassDirection.BA
import com.lanvilin.passbuilder.u_turn.common.TurnSide
import com.lanvilin.passbuilder.u_turn.common.TurnSide.RIGHT
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.DubinsPathParameters
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.DubinsPathSolution
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.factory.DubinsPathSolutionFactory
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.factory.GeneralDubinsPathSolutionFactory
import com.lanvilin.passbuilder.u_turn.exceptions.UTurnBuilderExceptions
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.GeometryFactory
import com.vividsolutions.jts.geom.LineString
import java.util.TreeMap

/**
 * Subclasses only implement prepareCurrentDubinsPathParameters, reading currentOutPassIndex,
 * currentInPassIndex and the two directions, which the base class updates before each call.
 */
abstract class BaseDubinsPathUTurnBuilder(
    val parameters: UTurnBuilderParameters
) : UTurnBuilder {

    companion object {
        /**
         * Turns with fewer coordinates than this skip the boundary and headland checks and are
         * accepted outright.
         */
        const val MIN_U_TURN_LINE_SIZE: Int = 4
        /**
         * Interior turn points no farther than this from the field boundary are trimmed from both
         * ends before the intersection check, so a turn that merely starts or ends on the boundary
         * is not rejected.
         */
        const val DISTANCE_FROM_BOUNDARY_U_TURN_COORDINATES_TO_IGNORE: Double = 0.5
    }

    /**
     * Evaluated during construction, so a null, empty or degenerate INNER map makes the
     * constructor throw, and later `!!` reads of parameters.passes[INNER] rely on that.
     */
    protected val geometryFactory: GeometryFactory = getGeometryFactory(parameters.passes[INNER])

    /**
     * Maps pass type to index to related pass type to related indexes, and is filled in both
     * directions by addUTurnRelation.
     */
    private val uTurnIndexesRelations: HashMap<PassType, HashMap<Int, HashMap<PassType, MutableList<Int>>>> =
        hashMapOf()
    /**
     * Coordinates of the navigation line being assembled, flushed into
     * resultSingleNavigationPasses by buildCurrentSingleLine.
     */
    private val currentSingleLineCoordinates: ArrayList<Coordinate> = arrayListOf()
    /**
     * Indexes per pass type whose coordinates went into the current line; the lists are emptied
     * but kept after each flush.
     */
    private val currentSingleLineRelations: HashMap<PassType, ArrayList<Int>> = hashMapOf()

    /**
     * Aggregate returned by buildTurns; it holds the same four TreeMap objects registered in init,
     * so writes to the typed maps show up here.
     */
    private val resultPasses: HashMap<PassType, TreeMap<Int, LineString>> = hashMapOf()
    private val resultInnerPasses: TreeMap<Int, LineString> = TreeMap()
    private val resultTurnPasses: TreeMap<Int, LineString> = TreeMap()
    private val resultManualTurnPasses: TreeMap<Int, LineString> = TreeMap()
    private val resultSingleNavigationPasses: TreeMap<Int, LineString> = TreeMap()

    private val solutionFactory: DubinsPathSolutionFactory = GeneralDubinsPathSolutionFactory()

    /**
     * Decides the stepping sign through its value and the end from which
     * findNewUnprocessedPassIndex scans; it is flipped after every run along one side.
     */
    private var currentPassesDirectionSide: TurnSide = TurnSide.UNDEFINED
    /**
     * Out and in directions start opposite and are both switched after each turn, so consecutive
     * passes are driven in alternating directions.
     */
    protected var currentOutPassDirection: PassDirection = AB
    protected var currentInPassDirection: PassDirection = BA

    /**
     * The pass being left; an index counts as processed only once it is stored in
     * resultInnerPasses.
     */
    protected var currentOutPassIndex: Int = parameters.initialPassIndex
    protected var currentInPassIndex: Int = 0

    init {
        currentPassesDirectionSide = parameters.initialTurnSide
        resultPasses[INNER] = resultInnerPasses
        resultPasses[U_TURN] = resultTurnPasses
        resultPasses[U_TURN_MANUAL] = resultManualTurnPasses
        resultPasses[SINGLE_NAVIGATION] = resultSingleNavigationPasses
        currentSingleLineCoordinates.clear()
    }

    /**
     * Loop ends when every inner pass is in resultInnerPasses, when a lone pass closes the line,
     * or when no turn can be built after switching sides.
     */
    override fun buildTurns(): HashMap<PassType, TreeMap<Int, LineString>> {
        while (isAnyUnprocessedPassLeft()) {
            buildUTurnsInCurrentDirection()
            currentPassesDirectionSide = currentPassesDirectionSide.switchedSide()
            // Returns currentOutPassIndex itself when no other unprocessed pass is reachable on
            // the new side.
            val newIndex: Int = findNewUnprocessedPassIndex()
            // No other pass to go to, so the current pass is recorded, appended and the single
            // line is closed.
            if (newIndex == currentOutPassIndex) {
                resultInnerPasses[currentOutPassIndex] =
                    parameters.passes[INNER]!![currentOutPassIndex]!!
                addCurrentInnerPassCoordinatesToSingleLineArray()
                addCurrentSingleLineRelation(INNER, currentOutPassIndex)
                buildCurrentSingleLine()
            } else if (buildUTurnOnSwitchDirection(newIndex)) {
                continue
            } else {
                buildCurrentSingleLine()
                break
            }
        }
        return resultPasses
    }

    /**
     * Each iteration sets currentInPassIndex as a side effect of
     * isNextUnprocessedPassInCurrentDirection and builds the turn from out pass to in pass.
     */
    private fun buildUTurnsInCurrentDirection() {
        while (isNextUnprocessedPassInCurrentDirection()) {
            val currentUTurn: LineString = buildCurrentUTurn()
            // An empty turn means the Dubins parameters or line could not be made; the run stops
            // and the out pass stays unprocessed for the caller to handle.
            if (!currentUTurn.isEmpty) {
                addCurrentInnerPassCoordinatesToSingleLineArray()
                addCurrentSingleLineRelation(INNER, currentOutPassIndex)
                // Relations are written both ways between the turn and both of its passes; the out
                // pass was already added to the line above, and the turn follows it.
                if (isUTurnAcceptable(currentUTurn)) {
                    resultTurnPasses[currentOutPassIndex] = currentUTurn
                    addUTurnRelation(U_TURN, currentOutPassIndex, INNER, currentOutPassIndex)
                    addUTurnRelation(INNER, currentOutPassIndex, U_TURN, currentOutPassIndex)
                    addUTurnRelation(U_TURN, currentOutPassIndex, INNER, currentInPassIndex)
                    addUTurnRelation(INNER, currentInPassIndex, U_TURN, currentOutPassIndex)
                    addCurrentUTurnPassCoordinatesToSingleLineArray()
                    addCurrentSingleLineRelation(U_TURN, currentOutPassIndex)
                } else {
                    // A rejected turn breaks continuity, so the line ending with the out pass is
                    // flushed before the turn is stored as manual.
                    buildCurrentSingleLine()
                    resultManualTurnPasses[currentOutPassIndex] = currentUTurn
                }
                resultInnerPasses[currentOutPassIndex] = parameters.passes[INNER]!![currentOutPassIndex]!!
                // The in pass becomes the next out pass and both directions flip, so the next pass
                // is traversed opposite to this one.
                currentOutPassIndex = currentInPassIndex
                currentOutPassDirection = currentOutPassDirection.switchedDirection()
                currentInPassDirection = currentInPassDirection.switchedDirection()
            } else {
                break
            }
        }
    }

    /**
     * Appends the out pass in travel order: reversed when the out direction is BA.
     */
    private fun addCurrentInnerPassCoordinatesToSingleLineArray() {
        val currentInnerPass: LineString = parameters.passes[INNER]!![currentOutPassIndex]!!
        val innerPassCoordinates: Array<Coordinate> = currentInnerPass.coordinates

        if (currentOutPassDirection == BA) {
            innerPassCoordinates.reverse()
        }

        val uniqueInnerPassCoordinates: MutableList<Coordinate> =
            removeCoordinatesWithSmallDistance(innerPassCoordinates)

        // drop trailing coordinates of the single line that lie too close to the start of this pass
        while (currentSingleLineCoordinates.isNotEmpty() && uniqueInnerPassCoordinates.isNotEmpty() &&
            GeometryUtils.distanceAndBearing(
                currentSingleLineCoordinates.last(), uniqueInnerPassCoordinates.first()
            )[0] < 0.13) {
            // Keeps at least one coordinate so the line never becomes empty through this trimming.
            if (currentSingleLineCoordinates.size > 1)
                currentSingleLineCoordinates.removeAt(currentSingleLineCoordinates.lastIndex)
            else
                break
        }

        // A pass whose points are all closer than 0.13 to their neighbours yields an empty list
        // and adds nothing.
        if (uniqueInnerPassCoordinates.isNotEmpty()) {
            currentSingleLineCoordinates.addAll(uniqueInnerPassCoordinates)
        }
    }

    /**
     * Compares each original point only with its successor: point i is kept when it is at least
     * 0.13 from i + 1, and the last point is kept only if the final pair passes. Example A, B, C
     * with AB far and BC close gives [A]. Arrays of zero or one point give an empty list.
     */
    private fun removeCoordinatesWithSmallDistance(coordinates: Array<Coordinate>): MutableList<Coordinate> {
        var coordinate1: Coordinate
        var coordinate2: Coordinate
        val coordinatesSize = coordinates.size

        val uniqueCoordinates: MutableList<Coordinate> = mutableListOf()

        var i = 0
        while (i < coordinatesSize - 1) {
            coordinate1 = coordinates[i]
            coordinate2 = coordinates[i + 1]

            val distance = GeometryUtils.distanceAndBearing(coordinate1, coordinate2)[0]
            if (distance >= 0.13) {
                uniqueCoordinates.add(coordinates[i])

                // The last coordinate has no successor to be compared with, so it is added
                // together with the final far-enough pair.
                if (i + 2 == coordinatesSize) uniqueCoordinates.add(coordinates[i + 1])
            }
            i += 1
        }

        return uniqueCoordinates
    }

    /**
     * Unlike the inner pass filter, this compares each coordinate with the last kept one, so runs
     * of close points collapse onto their first member.
     */
    private fun addCurrentUTurnPassCoordinatesToSingleLineArray() {
        val uTurnPassCoordinates: MutableList<Coordinate> =
            resultTurnPasses[currentOutPassIndex]!!.coordinates.toMutableList()

        // When the line already has points, leading turn coordinates are skipped until one is at
        // least 0.13 from the line's last point; with an empty line the first coordinate is taken
        // unconditionally.
        var first = currentSingleLineCoordinates.isNotEmpty()

        val uniqueUTurnPassCoordinates: MutableList<Coordinate> = mutableListOf()
        for (coordinate in uTurnPassCoordinates) {
            if (first) {
                if (GeometryUtils.distanceAndBearing(currentSingleLineCoordinates.last(), coordinate)[0] >= 0.13) {
                    uniqueUTurnPassCoordinates.add(coordinate)
                    first = false
                }
                continue
            }

            if (uniqueUTurnPassCoordinates.isEmpty()) {
                uniqueUTurnPassCoordinates.add(coordinate)
                continue
            }

            if (GeometryUtils.distanceAndBearing(uniqueUTurnPassCoordinates.last(), coordinate)[0] >= 0.13) {
                uniqueUTurnPassCoordinates.add(coordinate)
                first = false
                continue
            }
        }
        currentSingleLineCoordinates.addAll(uniqueUTurnPassCoordinates)
    }

    /**
     * Records an index once per pass type; duplicates are ignored.
     */
    private fun addCurrentSingleLineRelation(
        passType: PassType, inPassIndex: Int
    ) {
        if (passType !in currentSingleLineRelations)
            currentSingleLineRelations[passType] = arrayListOf()

        val relationsPass: ArrayList<Int> = currentSingleLineRelations[passType]!!
        if (inPassIndex !in relationsPass)
            relationsPass.add(inPassIndex)
    }

    /**
     * Walks from the end down so removing index + 1 does not shift pairs still to be checked; only
     * exactly equal neighbours are merged.
     */
    private fun buildCurrentSingleLine() {
        for (index in currentSingleLineCoordinates.size - 2 downTo  0) {
            if (currentSingleLineCoordinates[index] == currentSingleLineCoordinates[index + 1]) {
                currentSingleLineCoordinates.removeAt(index + 1)
            }
        }
        val currentSingleLine: LineString =
            geometryFactory.createLineString(currentSingleLineCoordinates.toTypedArray())
        // New lines get consecutive indexes 0, 1, 2… because entries are only ever added, never
        // removed.
        val currentSingleNavigationPassIndex: Int = resultSingleNavigationPasses.keys.size
        resultSingleNavigationPasses[currentSingleNavigationPassIndex] = currentSingleLine
        currentSingleLineCoordinates.clear()

        // Links the new line to every pass recorded for it, in both directions.
        for (inPassCheck in currentSingleLineRelations.entries) {
            for (relatedIndex in inPassCheck.value) {
                addUTurnRelation(
                    passType = SINGLE_NAVIGATION,
                    index = currentSingleNavigationPassIndex,
                    relatesToPassType = inPassCheck.key,
                    relatesToIndex = relatedIndex
                )
                addUTurnRelation(
                    passType = inPassCheck.key,
                    index = relatedIndex,
                    relatesToPassType = SINGLE_NAVIGATION,
                    relatesToIndex = currentSingleNavigationPassIndex
                )
            }
        }
        // Lists are emptied rather than removed, so later lines start with no recorded indexes.
        for (passType in currentSingleLineRelations.keys) {
            currentSingleLineRelations[passType]?.clear()
        }
    }

    /**
     * With RIGHT the scan starts at the smallest key, otherwise at the largest, and steps by the
     * side value past processed keys and the current out pass.
     */
    private fun findNewUnprocessedPassIndex(): Int {
        var newIndex: Int

        if (currentPassesDirectionSide == RIGHT)
            newIndex = parameters.passes[INNER]!!.keys.min()
        else
            newIndex = parameters.passes[INNER]!!.keys.max()

        // Stops at the first key that is missing from the INNER map or is unprocessed and not the
        // current pass.
        while (newIndex in parameters.passes[INNER]!! && (newIndex in resultInnerPasses || newIndex == currentOutPassIndex)) {
            newIndex += currentPassesDirectionSide.value
        }

        // Running past the keys yields currentOutPassIndex, which buildTurns reads as nothing left
        // to reach.
        return if (newIndex in parameters.passes[INNER]!!) newIndex else currentOutPassIndex
    }

    /**
     * Returns true when a turn to newIndex was stored, as accepted or manual, and the indexes
     * advanced; false when the turn came out empty.
     */
    private fun buildUTurnOnSwitchDirection(newIndex: Int): Boolean {
        currentInPassIndex = newIndex
        // The out pass is appended before the turn is attempted, so on failure the caller still
        // flushes a line that ends with it.
        addCurrentInnerPassCoordinatesToSingleLineArray()
        addCurrentSingleLineRelation(INNER, currentOutPassIndex)

        val currentUTurn = buildCurrentUTurn()
        if (!currentUTurn.isEmpty) {
            if (isUTurnAcceptable(currentUTurn)) {
                resultTurnPasses[currentOutPassIndex] = currentUTurn
                addCurrentUTurnPassCoordinatesToSingleLineArray()
                addCurrentSingleLineRelation(U_TURN, currentOutPassIndex)
                addUTurnRelation(U_TURN, currentOutPassIndex, INNER, currentOutPassIndex)
                addUTurnRelation(INNER, currentOutPassIndex, U_TURN, currentOutPassIndex)
                addUTurnRelation(U_TURN, currentOutPassIndex, INNER, currentInPassIndex)
                addUTurnRelation(INNER, currentInPassIndex, U_TURN, currentOutPassIndex)
            } else {
                // Flushes the line ending at the out pass before keeping the rejected turn as
                // manual.
                buildCurrentSingleLine()
                resultManualTurnPasses[currentOutPassIndex] = currentUTurn
            }
            resultInnerPasses[currentOutPassIndex] = parameters.passes[INNER]!![currentOutPassIndex]!!
            currentOutPassIndex = currentInPassIndex
            currentOutPassDirection = currentOutPassDirection.switchedDirection()
            currentInPassDirection = currentInPassDirection.switchedDirection()
            return true
        }
        return false
    }

    /**
     * Creates missing map levels on demand and keeps related indexes unique in insertion order.
     */
    private fun addUTurnRelation(
        passType: PassType,
        index: Int,
        relatesToPassType: PassType,
        relatesToIndex: Int
    ) {
        if (passType !in uTurnIndexesRelations) {
            uTurnIndexesRelations[passType] = hashMapOf()
        }
        uTurnIndexesRelations[passType]!!.run {
            if (index !in this) {
                this[index] = hashMapOf()
            }
            this[index]!!.run {
                if (relatesToPassType !in this) {
                    this[relatesToPassType] = mutableListOf()
                }
                if (relatesToIndex !in this[relatesToPassType]!!) {
                    this[relatesToPassType]!!.add(relatesToIndex)
                }
            }
        }
    }

    /**
     * Hands out the live internal map, so it reflects later changes made by this builder.
     */
    override fun getRelations(): Map<PassType, Map<Int, Map<PassType, List<Int>>>> {
        return uTurnIndexesRelations
    }

    /**
     * Accepts when turns on the field are allowed or the line is too short to trim; otherwise
     * checks only the interior stretch whose ends lie more than 0.5 from the boundary. Example
     * with six points where points 1 and 4 hug the boundary and 2 and 3 do not: points 2 to 3 are
     * checked.
     */
    private fun isUTurnAcceptable(uTurn: LineString): Boolean {
        if (parameters.isUTurnOnField) return true
        if (uTurn.coordinates.size < MIN_U_TURN_LINE_SIZE) return true
        var isAcceptable = true

        var coordinatesStartIndex = -1
        for (i in 1..uTurn.coordinates.size - 2) {
            if (GeometryUtils.distanceToLine(
                    point = uTurn.coordinates[i],
                    line = parameters.fieldBoundary
                ) > DISTANCE_FROM_BOUNDARY_U_TURN_COORDINATES_TO_IGNORE) {
                coordinatesStartIndex = i
                break
            }
        }

        var coordinatesEndIndex = -1
        for (i in uTurn.coordinates.size - 2 downTo 1) {
            if (GeometryUtils.distanceToLine(
                    point = uTurn.coordinates[i],
                    line = parameters.fieldBoundary
                ) > DISTANCE_FROM_BOUNDARY_U_TURN_COORDINATES_TO_IGNORE) {
                coordinatesEndIndex = i
                break
            }
        }

        // Rejected when no interior point is far from the boundary, or only one is, so no
        // checkable segment exists.
        if (coordinatesStartIndex == coordinatesEndIndex || coordinatesStartIndex == -1 || coordinatesEndIndex == -1) {
            return false
        }

        // The end index is inclusive. With start 1 and end 4, points 1 to 4 are checked.
        val coordinatesToCheck = uTurn.coordinates.copyOfRange(coordinatesStartIndex, coordinatesEndIndex + 1)
        val uTurnCheck = uTurn.factory.createLineString(coordinatesToCheck)

        // Any crossing or touch of the boundary rejects, and with a non-empty headland the segment
        // must also pass its isWithin check.
        if (uTurnCheck.intersects(parameters.fieldBoundary)) isAcceptable = false
        if (!parameters.headlandGeometry.isEmpty) {
            if (!uTurnCheck.isWithin(parameters.headlandGeometry)) isAcceptable = false
        }
        return isAcceptable
    }

    /**
     * Any failure while preparing parameters or creating the line gives an empty LineString, which
     * callers treat as no turn possible.
     */
    private fun buildCurrentUTurn(): LineString {
        val dubinsPathParameters: DubinsPathParameters = try {
            prepareCurrentDubinsPathParameters()
        } catch (e: Exception) {
            return GeometryUtils.createEmptyLineString()
        }
        val dubinsPathCoordinates: ArrayList<Coordinate> = arrayListOf()

        // With an implement offset the original start and goal poses become the first and last
        // points, and the solved path is inserted between them at index 1.
        if (parameters.distanceToImplement > 0.0) {
            dubinsPathCoordinates.add(dubinsPathParameters.startPose.coordinate)
            dubinsPathCoordinates.add(dubinsPathParameters.goalPose.coordinate)
        }

        val updatedDubinsPathParameters: DubinsPathParameters =
            if (parameters.distanceToImplement > 0.0) updateDubinsPathParameters(
                dubinsPathParameters, parameters.distanceToImplement
            ) else dubinsPathParameters
        val currentDubinsPathSolution: DubinsPathSolution =
            solutionFactory.getSolution(updatedDubinsPathParameters)

        dubinsPathCoordinates.addAll(
            if (parameters.distanceToImplement > 0.0) 1 else 0,
            currentDubinsPathSolution.solve(updatedDubinsPathParameters)
        )
        val dubinsPath: LineString = try {
            geometryFactory.createLineString(dubinsPathCoordinates.toTypedArray())
        } catch (e: Exception) {
            GeometryUtils.createEmptyLineString()
        }
        return dubinsPath
    }

    /**
     * Moves the start forward along its bearing and the goal back against its bearing by
     * distanceToImplement, so the Dubins curve is solved between the shifted poses.
     */
    private fun updateDubinsPathParameters(
        dubinsPathParameters: DubinsPathParameters, distanceToImplement: Double
    ): DubinsPathParameters {
        val updatedStartCoordinate = GeometryUtils.displaceCoordinatePrecisely(
            dubinsPathParameters.startPose.coordinate,
            dubinsPathParameters.startPose.bearing,
            distanceToImplement
        )
        // Reverses the goal bearing: 90 gives 270, and 270 gives 450, normalized to 90.
        val updatedGoalCoordinate = GeometryUtils.displaceCoordinatePrecisely(
            dubinsPathParameters.goalPose.coordinate,
            GeometryUtils.normalizeAngle360(dubinsPathParameters.goalPose.bearing + 180.0),
            distanceToImplement
        )
        // Both parameter kinds are copied the same way, keeping their type and every field except
        // the two pose coordinates.
        return when (dubinsPathParameters) {
            is DubinsPathParameters.AutonomousDubinsPathParameters -> {
                dubinsPathParameters.copy(
                    startPose = dubinsPathParameters.startPose.copy(coordinate = updatedStartCoordinate),
                    goalPose = dubinsPathParameters.goalPose.copy(coordinate = updatedGoalCoordinate)
                )
            }

            is DubinsPathParameters.ManualDubinsPathParameters -> {
                dubinsPathParameters.copy(
                    startPose = dubinsPathParameters.startPose.copy(coordinate = updatedStartCoordinate),
                    goalPose = dubinsPathParameters.goalPose.copy(coordinate = updatedGoalCoordinate)
                )
            }
        }
    }

    private fun isNextUnprocessedPassInCurrentDirection(): Boolean {
        // Example: out index 3, skipPasses 1 and a side value of 1 give in index 5.
        currentInPassIndex =
            currentOutPassIndex + currentPassesDirectionSide.value * (parameters.skipPasses + 1)
        return currentInPassIndex in parameters.passes[INNER]!! && currentInPassIndex !in resultInnerPasses
    }

    /**
     * Counts only, relying on resultInnerPasses holding only keys taken from the INNER map.
     */
    private fun isAnyUnprocessedPassLeft(): Boolean {
        return resultInnerPasses.size < parameters.passes[INNER]!!.size
    }

    /**
     * Called for every turn attempt; any exception it throws makes that attempt produce an empty
     * turn.
     */
    protected abstract fun prepareCurrentDubinsPathParameters(): DubinsPathParameters

    /**
     * Takes the factory of the first inner pass with at least two coordinates, so created lines
     * share its settings, and throws when no such pass exists.
     */
    private fun getGeometryFactory(passes: TreeMap<Int, LineString>?): GeometryFactory {
        if (passes == null) throw UTurnBuilderExceptions.InvalidUTurnBuilderParametersException("Inner passes are null")
        if (passes.isEmpty()) throw UTurnBuilderExceptions.InvalidUTurnBuilderParametersException("Inner passes are empty")
        val firstValue: LineString? =
            passes.values.firstOrNull { !it.isEmpty && it.coordinates.size > 1 }
        if (firstValue == null) throw UTurnBuilderExceptions.InvalidUTurnBuilderParametersException("No valid inner pass")
        return firstValue.factory
    }
}
