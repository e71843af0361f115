package com.lanvilin.gps_guidance.ui.map

import android.widget.ImageButton

/**
 * Provides common controls for maps
 */
interface BaseControlsProvider {

    /**
     * @return + button that is responsible for map zooming
     */
    val plusButton: ImageButton?

    val minusButton: ImageButton?

    val locationButton: ImageButton?
}
