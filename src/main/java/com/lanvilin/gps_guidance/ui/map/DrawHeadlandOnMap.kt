/*
 * Replaces the headland shapes that a NewTrackParamsFragment shows on its map with shapes built
 * for the given selection.
 */
package com.lanvilin.gps_guidance.ui.map

import com.lanvilin.gps_guidance.ui.route_planning.SelectedHeadland

suspend fun NewTrackParamsFragment.drawHeadlandOnMap(headland: SelectedHeadland) {
    // A full work area gives null, so the old shapes are only cleared, and a null single item
    // becomes an empty list.
    val headlandsField = when (headland) {
        is SelectedHeadland.SingleSelectHeadland -> trackParamsViewModel.getHeadlandsField(requireContext(), listOfNotNull(headland.onlyOneHeadland))
        is SelectedHeadland.RoundWorkArea -> trackParamsViewModel.getHeadlandsField(requireContext(), listOfNotNull(headland.onlyOneWorkArea))
        is SelectedHeadland.FullWorkArea -> null
        is SelectedHeadland.MultiSelectWorkArea -> trackParamsViewModel.getHeadlandsField(requireContext(), headland.multiSelectWorkAreaList)
    }

    // The old shapes come off the map before the reference is overwritten, so none are left drawn.
    headlandsMultiPolygon?.remove()
    // Without a map the new shapes are still stored but not added.
    googleMap?.also { gm -> headlandsField?.add(gm) }
    headlandsMultiPolygon = headlandsField
}
