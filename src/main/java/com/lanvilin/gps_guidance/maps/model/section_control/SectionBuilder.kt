/*
 * Collapses a list of sections into runs of consecutive sections that share a state, for
 * subclasses that keep the previous and current merged lists. Each merged section takes the rate
 * of the last member of its run and the sum of its members' widths.
 */
package com.lanvilin.gps_guidance.maps.model.section_control

import android.util.Log

abstract class SectionBuilder {
    /**
     * getMargetSections does not touch these lists; subclasses store merged results in them.
     */
    protected var prevMargetSections = ArrayList<NavigationSectionControl>()
    protected var currMargetSection: ArrayList<NavigationSectionControl> = ArrayList()

    // Merges neighbouring sections that share the same state into a single section
    protected fun getMargetSections(originalSections: List<NavigationSectionControl>): ArrayList<NavigationSectionControl> {
        val margetSections = arrayListOf<NavigationSectionControl>()
        // An empty list skips the loop and returns one OFF_MANUALLY section with width 0 and rate
        // 0.
        var currState = originalSections.firstOrNull()?.state ?: SectionState.OFF_MANUALLY
        var singleSectionWidth = 0.0
        var twoLineSectionWidth = 0.0
        var rate = 0.0
        var countSection = 1
        originalSections.forEach {
            // ON runs add their widths to singleSectionWidth and other runs to
            // twoLineSectionWidth; on a state change the matching sum is emitted and both sums
            // reset. For example, ON 2, ON 3, OFF 1 gives section 1 as ON with width 5 and section
            // 2 as OFF with width 1.
            if (it.state != currState) {
                if (currState != SectionState.ON) {
                    singleSectionWidth = twoLineSectionWidth
                }
                Log.i("SEC_WIDTH_H", "${countSection} = ${currState} --> singleSectionWidth = ${singleSectionWidth}")
                margetSections.add(
                    NavigationSectionControl(
                    countSection,
                    currState,
                    rate,
                    singleSectionWidth
                ))
                countSection += 1
                twoLineSectionWidth = 0.0
                singleSectionWidth = 0.0
            }
            rate = it.valueRate
            if (it.state == SectionState.ON) {
                singleSectionWidth += it.width
            } else {
                twoLineSectionWidth += it.width
            }
            currState = it.state
        }
        // The final run is emitted from twoLineSectionWidth, so an ON run's sum is copied there
        // first.
        if (currState == SectionState.ON) {
            twoLineSectionWidth = singleSectionWidth
        }
        margetSections.add(
            NavigationSectionControl(
            number = countSection,
            state = currState,
            valueRate = rate,
            width = twoLineSectionWidth
        ))

        Log.d("SEC_WIDTH_LAST1", margetSections.toString())
        return margetSections
    }
}
