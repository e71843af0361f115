/*
 * Hosts a map fragment and a point edit form in the bottom sheet, and keeps the coordinates the
 * point will be saved at. readExtras takes the point id, entity type and coordinates. initControls
 * adds both fragments on the first creation only; after a recreation the fragment manager restores
 * them and the form is found again by its tag. Taps on the map arrive through onLatLonAdd, which
 * stores the coordinates and passes them to the form. onAddClick asks the form to save at those
 * coordinates. Category names and chosen fields are also forwarded to the form.
 */
package com.lanvilin.task_manager.poi

import android.os.Bundle
import com.google.android.gms.maps.model.LatLng
import com.lanvilin.task_manager.core.SelectListener
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.BaseToolBarActivity
import com.alvorix.lanvilin.databinding.PoiEditActivityBinding
import com.alvorix.lanvilin.db.entity.poi.PointOfInterest

/**
 * Creates a point of interest at the given coordinates ("lat", "lon", "entity_type_id") or edits
 * a stored one ([EXTRA_POI_ID]). Saving finishes with RESULT_OK.
 */
class PoiEditActivity : BaseToolBarActivity(), PoiListener, SelectListener {

    private lateinit var binding: PoiEditActivityBinding
    private var poiEditFragment: PoiEditFragment? = null
    /**
     * Each -1 default marks a value the intent did not supply. A poiId of -1 makes the screen
     * create a new point.
     */
    private var poiId = -1L
    private var entityTypeId = -1
    private var lat = -1.0
    private var lon = -1.0

    override fun readExtras(extras: Bundle?): Boolean {
        extras?.let {
            poiId = it.getLong(EXTRA_POI_ID, -1L)
            entityTypeId = it.getInt("entity_type_id", -1)
            lat = it.getDouble("lat", -1.0)
            lon = it.getDouble("lon", -1.0)
        }
        return true
    }

    override fun initControls(savedInstanceState: Bundle?) {
        setTitle(R.string.notes)
        binding = PoiEditActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setAddSingleBtn()

        // The lookup comes before the savedInstanceState check. A recreated activity therefore
        // reuses the restored form, and onAddClick and the other forwards still reach it; without
        // the lookup they would find null and be ignored.
        poiEditFragment = supportFragmentManager.findFragmentByTag(EDIT_TAG) as? PoiEditFragment
        savedInstanceState?.let {
            // Saved coordinates replace those from the extras, because a tap on the map may have
            // moved them since the screen opened.
            lat = it.getDouble(STATE_LAT, lat)
            lon = it.getDouble(STATE_LON, lon)
        }
        if (savedInstanceState == null) {
            // A stored point has its map opened by id. A new point has its map opened at the given
            // coordinates and entity type.
            val mapFragment = if (poiId != -1L) {
                PoiMapFragment.newInstance(poiId)
            } else {
                PoiMapFragment.newInstance(lat, lon, entityTypeId)
            }
            poiEditFragment = PoiEditFragment.newInstance(poiId, entityTypeId, lat, lon)
            supportFragmentManager.beginTransaction()
                .add(R.id.content, mapFragment, MAP_TAG)
                .add(R.id.bottom_sheet, poiEditFragment!!, EDIT_TAG)
                .commit()
        }
    }

    /**
     * Saves the point at the coordinates last placed on the map, or those the screen was opened
     * with; both survive a recreation.
     */
    override fun onAddClick() {
        val fragment = poiEditFragment ?: return
        // When savePoi returns false the screen stays open and no result is set, so the user can
        // correct the form.
        if (fragment.savePoi(LatLng(lat, lon), null)) {
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putDouble(STATE_LAT, lat)
        outState.putDouble(STATE_LON, lon)
    }

    override fun onMarkerClick(pointOfInterest: PointOfInterest) {
    }

    override fun onLatLonAdd(lat: Double, lon: Double) {
        this.lat = lat
        this.lon = lon
        // The form receives the same coordinates that onAddClick will later save.
        poiEditFragment?.onLatLonAdd(lat, lon)
    }

    override fun onCategorySave(categoryName: String) {
        poiEditFragment?.onCategorySave(categoryName)
    }

    override fun activateSelect() {
    }

    /**
     * A field tapped in the form's field chooser.
     */
    override fun onSelect(id: Int) {
        // A field chosen from the chooser is ignored unless the form is in field selection mode at
        // that moment.
        if (poiEditFragment?.isFieldSelectionMode == true) {
            poiEditFragment?.selectField(id)
        }
    }

    companion object {
        const val EXTRA_POI_ID = "poi_id"
        private const val MAP_TAG = "PoiMapFragment"
        private const val EDIT_TAG = "PoiEditFragment"
        private const val STATE_LAT = "state_lat"
        private const val STATE_LON = "state_lon"
    }
}
