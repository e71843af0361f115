/*
 * Builds the list of selectable manufacturing years as strings, newest first.
 */
package com.lanvilin.domain.usecase.vehicle

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import java.util.Calendar

class GetManufacturingYearsUseCase : UseCase<List<String>, Unit>() {

    override suspend fun run(params: Unit): Result<List<String>> {
        var currentYear = Calendar.getInstance().get(Calendar.YEAR)
        val yearList = mutableListOf<String>()
        // Counts down from the current calendar year to MIN_YEAR inclusive; if the current year
        // were MIN_YEAR, the list would hold that single year.
        while (currentYear > MIN_YEAR - 1) {
            yearList.add(currentYear.toString())
            currentYear--
        }
        return yearList.success()
    }

    companion object {
        const val MIN_YEAR = 1960
    }
}
