/*
 * Pairs a screen name with an error message; EMPTY represents the no-error case.
 */
package com.lanvilin.statistics.error

data class StatisticErrorData(val screenName: String, val errorMessage: String)
