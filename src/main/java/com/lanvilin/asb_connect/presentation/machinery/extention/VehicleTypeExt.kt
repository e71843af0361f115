/*
 * Lists manufacturing years as strings, newest first, from the device's current calendar year down
 * to MIN_YEAR.
 */
package com.lanvilin.asb_connect.presentation.machinery.extention

import java.util.Calendar

fun getManufacturingYears(): List<String> {
    //  [MIN_YEAR; THIS_YEAR]
    val newestItem = Calendar.getInstance()[Calendar.YEAR]
    val list: MutableList<String> = mutableListOf()
    // downTo includes both ends, so MIN_YEAR is always the last item.
    for (i in newestItem downTo MIN_YEAR) {
        list.add(i.toString())
    }
    return list
}

const val MIN_YEAR = 1960
