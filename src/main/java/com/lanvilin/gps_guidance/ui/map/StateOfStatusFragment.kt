/*
 * Cycles which panel a status area shows. Only Progress consults the legend flag. For example,
 * with the flag true the order is Progress, LayerLegend, Indicators, then back to Progress; with
 * it false, Progress and Indicators alternate.
 */
package com.lanvilin.gps_guidance.ui.map

sealed class StateOfStatusFragment {
    abstract fun getNext(isShowLayerLegend: Boolean): StateOfStatusFragment

    data object Progress : StateOfStatusFragment() {
        override fun getNext(isShowLayerLegend: Boolean): StateOfStatusFragment {
            return if (isShowLayerLegend) LayerLegend
            else Indicators
        }
    }

    data object Indicators : StateOfStatusFragment() {
        override fun getNext(isShowLayerLegend: Boolean): StateOfStatusFragment {
            return Progress
        }
    }

    data object LayerLegend : StateOfStatusFragment() {
        override fun getNext(isShowLayerLegend: Boolean): StateOfStatusFragment {
            return Indicators
        }
    }
}
