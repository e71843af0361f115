/*
 * Provides NO_STATISTICS, a shared placeholder event of type NoEvent with every default.
 */
@file:JvmName("StatisticsDataKt")

package com.lanvilin.statistics

val NO_STATISTICS = StatisticsData(EventType.NoEvent)
