/*
 * Keeps the GoogleMap handed in through attachMap so subclasses can draw on it, and drops it in
 * onDetach, so subclasses must null-check gMap.
 */
package com.lanvilin.gps_guidance.ui.map

import androidx.annotation.LayoutRes
import androidx.viewbinding.ViewBinding

import com.lanvilin.ui.android_components.BaseBindingFragment
import com.google.android.gms.maps.GoogleMap

abstract class MapManageFragment1<Binding : ViewBinding>(
    @LayoutRes contentLayoutId: Int = 0
) : BaseBindingFragment<Binding>(contentLayoutId) {
    protected var gMap: GoogleMap? = null

    open fun attachMap(gMap: GoogleMap) {
        this.gMap = gMap
    }

    override fun onDetach() {
        super.onDetach()
        gMap = null
    }
}
