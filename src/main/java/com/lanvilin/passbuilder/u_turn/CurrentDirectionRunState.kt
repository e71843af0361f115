/*
 * Tracks a run over numbered passes that alternate direction, held as an outgoing and an incoming
 * ArcState plus the set of finished pass indexes. Each update slides the pair forward one pass,
 * marks the old outgoing pass done, and flips sides and directions. reInitiate restarts the
 * outgoing end from the far end of the pass map. isPossible and isComplete tell the caller whether
 * the next step can be taken and whether every pass is done.
 */
package com.lanvilin.passbuilder.u_turn

import com.lanvilin.passbuilder.u_turn.common.PassDirection
import com.lanvilin.passbuilder.u_turn.common.TurnSide
import com.lanvilin.passbuilder.u_turn.common.TurnSide.LEFT
import com.lanvilin.passbuilder.u_turn.common.TurnSide.RIGHT
import com.lanvilin.passbuilder.u_turn.common.TurnSide.UNDEFINED
import com.vividsolutions.jts.geom.LineString
import java.util.TreeMap

class CurrentDirectionRunState(
        val passesAmount: Int,
        var currentDirectionRunSide: TurnSide,
        var outArcState: ArcState,
        var inArcState: ArcState) {

    /**
     * Grows only through addToProcessedIndexes. Because it is a set, a repeated index counts once,
     * which isComplete relies on.
     */
    val processedIndexes = mutableSetOf<Int>()

    override fun toString(): String {
        return "[passesAmount: $passesAmount; " +
                "outArcState: $outArcState; " +
                "inArcState: $inArcState; " +
                "processedIndexes: $processedIndexes]"
    }

    fun reInitiate(passes: TreeMap<Int, LineString>) {
        var startOutArcPassIndex: Int = passes.firstKey()
        var checkedOutArcPassIndexStep: Int = +1
        // If the run was ascending (out index below in index), restart from the highest key and
        // step down; otherwise start from the lowest key and step up.
        if (outArcState.passIndex < inArcState.passIndex) {
            startOutArcPassIndex = passes.lastKey()
            checkedOutArcPassIndexStep = -1
        }

        // skip passes that were already processed
        var checkedOutArcPassIndex = startOutArcPassIndex
        // Stops at the first unprocessed index or at a key missing from passes. Example: with keys
        // 1..5, processed {5, 4} and step -1, the loop ends at 3.
        while (processedIndexes.contains(checkedOutArcPassIndex) && passes.containsKey(checkedOutArcPassIndex)) {
            checkedOutArcPassIndex += checkedOutArcPassIndexStep
        }
        outArcState.passIndex = checkedOutArcPassIndex

        switchPassDirections()
    }

    /**
     * Example: with out 2 and in 3, update(4) marks 2 processed and leaves out 3 and in 4, with
     * sides and directions flipped.
     */
    fun update(newInPassIndex: Int) {
        addToProcessedIndexes(outArcState.passIndex)
        outArcState.passIndex = inArcState.passIndex
        inArcState.passIndex = newInPassIndex

        switchTurnSides()
        switchPassDirections()
    }

    fun addToProcessedIndexes(processedIndex: Int) {
        processedIndexes.add(processedIndex)
    }

    fun switchPassDirections() {
        outArcState.passDirection = when (outArcState.passDirection) {
            PassDirection.AB -> PassDirection.BA
            PassDirection.BA -> PassDirection.AB
        }

        inArcState.passDirection = when (inArcState.passDirection) {
            PassDirection.AB -> PassDirection.BA
            PassDirection.BA -> PassDirection.AB
        }
    }

    fun switchTurnSides() {
        outArcState.turnSide = when (outArcState.turnSide) {
            LEFT -> RIGHT
            RIGHT -> LEFT
            UNDEFINED -> UNDEFINED
        }

        inArcState.turnSide = when (inArcState.turnSide) {
            LEFT -> RIGHT
            RIGHT -> LEFT
            UNDEFINED -> UNDEFINED
        }
    }

    fun switchRunThroughSide() {
        currentDirectionRunSide = when (currentDirectionRunSide) {
            LEFT -> RIGHT
            RIGHT -> LEFT
            UNDEFINED -> UNDEFINED
        }
    }

    /**
     * The next step needs an incoming pass that exists in passes and has not been processed yet.
     */
    fun isPossible(passes: TreeMap<Int, LineString>): Boolean {
        return passes.containsKey(inArcState.passIndex) &&
                !processedIndexes.contains(inArcState.passIndex)
    }

    fun isComplete(): Boolean {
        return processedIndexes.size == passesAmount
    }

}
