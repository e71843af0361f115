/*
 * Defines the sink that receives each StatisticsData record; implementations decide where it goes.
 */
package com.lanvilin.statistics

interface StatisticsLogger {
    fun log(statisticsData: StatisticsData)
}
