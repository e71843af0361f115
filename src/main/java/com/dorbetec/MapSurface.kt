package com.dorbetec

import com.dorbetec.core.FieldCoordinates

interface MapSurface {
    /**
     * Omitting requestRender means true, which every SelrivelMapScope call relies on.
     */
    fun performRendererAction(
        requestRender: Boolean = true, action: (FieldCoordinates, FieldRenderer) -> Unit
    )
}
