/*
 * Adapts the base map fragment for route details: fields start revealed, the location button is
 * the only map control left visible, and that button is moved to the bottom-start corner. Clicking
 * it runs the optional onCenterMap callback, then locks the location and tints the button.
 */
package com.alvorix.lanvilin.fragments

import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import com.alvorix.lanvilin.R

class RouteDetailsMapFragment : FieldsGoogleMapFragment() {
    /**
     * Optional host callback run on each location-button click, before setLocationLocked(true).
     */
    var onCenterMap: (() -> Unit)? = null

    init {
        fieldsRevealed = true
    }

    override fun setMapControlsVisible(visible : Boolean) {
        if (visible) fabLocation?.show() else fabLocation?.hide()
        // The GPS status and subscription views are hidden whatever the value of visible.
        btnGpsStatus?.visibility      = View.GONE
        subscriptionViewFragment?.visibility = View.GONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fabLocation?.apply {
            // move the location button to the bottom start corner
            val params = layoutParams as RelativeLayout.LayoutParams
            params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            params.addRule(RelativeLayout.ALIGN_PARENT_START)
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            layoutParams = params
            setOnClickListener {
                onCenterMap?.invoke()
                setLocationLocked(true)
            }
        }
    }

    override fun setLocationLocked(locked : Boolean) {
        locationLocked = locked
        // When locked, the button gets the map_controls_locked tint; when unlocked, a transparent
        // colour clears the filter.
        fabLocation?.setColorFilter(if (locationLocked) resources.getColor(R.color.map_controls_locked) else Color.TRANSPARENT)
    }

    override fun onShownLocationChanged(location : Location) {
        // intentionally do nothing
    }
}
