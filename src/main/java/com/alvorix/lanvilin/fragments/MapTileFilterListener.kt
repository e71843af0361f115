/*
 * Callback contract for reporting perspective, tile type and extra-layer visibility changes to a
 * listener.
 */
package com.alvorix.lanvilin.fragments

import com.alvorix.lanvilin.enums.MapTileExtraType

interface MapTileFilterListener {
    fun onPerspectiveChange(is3D: Boolean)

    fun onTileTypeChange(tileType: Int)

    fun onExtraTileChange(mapTileExtraType: MapTileExtraType, isShow: Boolean)
}
