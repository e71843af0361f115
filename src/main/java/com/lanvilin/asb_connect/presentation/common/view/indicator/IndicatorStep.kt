/*
 * Gives each step a string resource id used as its title.
 */
package com.lanvilin.asb_connect.presentation.common.view.indicator

interface IndicatorStep {
    val titleId: Int
}
