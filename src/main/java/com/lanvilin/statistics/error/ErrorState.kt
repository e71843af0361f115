/*
 * Contract for remembering one ASB screen name and error until it is cleared.
 */
package com.lanvilin.statistics.error

interface ErrorState {
    fun registerAsbStatisticData(screenName: String, error: String)
    fun clearAsbStatisticData()
    fun getState(): StatisticErrorData
}
