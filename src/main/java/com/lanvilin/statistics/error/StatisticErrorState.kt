/*
 * Stores one ASB error state in memory; it starts as EMPTY and clear resets it to EMPTY.
 */
package com.lanvilin.statistics.error

class StatisticErrorState : ErrorState {

    private var asbStatisticState = EMPTY

    override fun registerAsbStatisticData(screenName: String, error: String) {
        // Both fields are replaced, so only the latest registration survives.
        asbStatisticState = asbStatisticState.copy(screenName, error)
    }

    override fun clearAsbStatisticData() {
        asbStatisticState = EMPTY
    }

    override fun getState(): StatisticErrorData = asbStatisticState
}
