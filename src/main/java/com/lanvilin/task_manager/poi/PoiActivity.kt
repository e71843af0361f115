/*
 * Hosts a map fragment and a list fragment of points of interest and routes events between them
 * and the edit screen. The add button opens a type picker, the picked type switches the map into
 * placing mode, and coordinates reported back place the point. Tapping a marker opens
 * PoiEditActivity. A successful result, a document sync or a search refreshes the map, the list or
 * both through the stored fragment references, whose calls do nothing while a reference is null.
 */
package com.lanvilin.task_manager.poi

import android.content.Intent
import android.os.Bundle
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuData
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuLoader
import com.lanvilin.task_manager.dialogs.types_selector.TypesSelectorDialog
import com.lanvilin.task_manager.dialogs.types_selector.TypesSelectorListener
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.BaseSidebarActivity
import com.alvorix.lanvilin.databinding.PoiEditActivityBinding
import com.alvorix.lanvilin.db.entity.poi.PointOfInterest
import com.alvorix.lanvilin.db.entity.property.EntityType
import com.alvorix.lanvilin.db.entity.property.EntityTypeCode
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper
import com.alvorix.lanvilin.synchronize.document_sync.SyncCase

/**
 * Notes (points of interest): all points on the map with their list below. Adding asks for the
 * point type, then the point is placed on the map and described on the edit screen.
 */
class PoiActivity : BaseSidebarActivity(), PoiListener, TypesSelectorListener {

    private lateinit var binding: PoiEditActivityBinding
    private var mapFragment: PoiMapFragment? = null
    private var listFragment: PoiListFragment? = null
    private var typesDialog: AlertDialog? = null

    override fun initControls(savedInstanceState: Bundle?) {
        setTitle(R.string.notes)
        binding = PoiEditActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setAddSingleBtn()

        // Looks fragments up by tag first so that, after recreation, the references point at the
        // instances the fragment manager restored.
        mapFragment = supportFragmentManager.findFragmentByTag(MAP_TAG) as? PoiMapFragment
        listFragment = supportFragmentManager.findFragmentByTag(LIST_TAG) as? PoiListFragment
        // New fragments are added only on a first start, since adding them again after a restore
        // would stack duplicates in the same containers.
        if (savedInstanceState == null) {
            mapFragment = PoiMapFragment().also {
                supportFragmentManager.beginTransaction().add(R.id.content, it, MAP_TAG).commit()
            }
            listFragment = PoiListFragment().also {
                // The flag is set before the add transaction is committed.
                it.setShowAddFragment(true)
                supportFragmentManager.beginTransaction().add(R.id.bottom_sheet, it, LIST_TAG).commit()
            }
        }
    }

    override fun onAddClick() {
        // Only types in the POI group are offered in the picker.
        val types = EntityTypesDBHelper.getEntityTypeByGroup(contentResolver, EntityTypeCode.POI.name)
        val dialog = TypesSelectorDialog(
            this,
            FloatingMenuLoader.createPoisMenuLoader(this, types),
            translate(getString(R.string.common_type))
        )
        dialog.create()
        // The shown dialog is kept so onTypesSelect can dismiss it.
        typesDialog = dialog.show()
    }

    /**
     * The chosen type puts the map into placing mode for a point of that type.
     */
    override fun onTypesSelect(data: FloatingMenuData) {
        // The picker closes even when the choice carries no EntityType tag, and in that case the
        // map stays as it was.
        typesDialog?.dismiss()
        val type = data.tag as? EntityType ?: return
        mapFragment?.setEntityType(type.foId)
        mapFragment?.setEditMode()
    }

    override fun onMarkerClick(pointOfInterest: PointOfInterest) {
        val intent = Intent(this, PoiEditActivity::class.java)
        // The point's foId is sent as a Long extra.
        intent.putExtra(PoiEditActivity.EXTRA_POI_ID, pointOfInterest.foId.toLong())
        startActivityForResult(intent, EDIT_POI_REQUEST)
    }

    override fun onLatLonAdd(lat: Double, lon: Double) {
        mapFragment?.setPoi(LatLng(lat, lon))
    }

    override fun onCategorySave(categoryName: String) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // requestCode is not checked, so any child activity ending with RESULT_OK reloads both
        // views.
        if (resultCode == RESULT_OK) {
            mapFragment?.contentChanged()
            listFragment?.refreshListAdapter()
        }
    }

    override fun search(searchString: String) {
        super.search(searchString)
        listFragment?.search(searchString)
    }

    override fun onDocumentsUpdate(syncCase: SyncCase, isNeedUpdate: Boolean) {
        // Both views reload after every sync update, whatever isNeedUpdate says.
        super.onDocumentsUpdate(syncCase, isNeedUpdate)
        mapFragment?.contentChanged()
        listFragment?.refreshListAdapter()
    }

    companion object {
        /**
         * These tags must match the ones used when adding, or the lookups in initControls miss
         * after recreation.
         */
        private const val MAP_TAG = "PoiMapFragment"
        private const val LIST_TAG = "PoiListFragment"
        private const val EDIT_POI_REQUEST = 0
    }
}
