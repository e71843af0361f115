/*
 * Defines the default error text and EMPTY, the cleared error state.
 */
@file:JvmName("StatisticErrorDataKt")

package com.lanvilin.statistics.error

const val NO_ERROR_MESSAGE = "No error"
val EMPTY = StatisticErrorData("", NO_ERROR_MESSAGE)
