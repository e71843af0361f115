/*
 * Runs in one of two modes, chosen in readExtras and fixed for the activity's life. In list mode
 * it builds a ListView, fills it from MaterialsDBHelper and narrows it with the sidebar search.
 * Every way of opening a material (a row tap, a floating-menu type, onSelect) starts a new
 * instance of this same activity for a result with an id and a type. In detail mode that instance
 * hosts MaterialDetailFragment. A RESULT_OK coming back makes the list reload.
 */
package com.lanvilin.task_manager.materials

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuClickListener
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuData
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuLoader
import com.lanvilin.task_manager.core.floating_menu.FloatingTypes
import com.lanvilin.task_manager.materials.material_detail.MaterialDetailFragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.BaseSidebarActivity
import com.alvorix.lanvilin.databinding.ActivityMaterialDetailBinding
import com.alvorix.lanvilin.db.entity.property.EntityType
import com.alvorix.lanvilin.db.helper.MaterialsDBHelper
import com.alvorix.lanvilin.objects.response.CommonMaterialEntity

/**
 * The materials list, with an add menu by material type. Started with [EXTRA_MATERIAL_ID] it is
 * the material's detail form instead, which finishes with RESULT_OK once saved.
 */
class MaterialsActivity : BaseSidebarActivity(), FloatingMenuClickListener {

    /**
     * Holds the view that both modes use; its container receives either the list or the detail
     * fragment.
     */
    private lateinit var binding: ActivityMaterialDetailBinding
    private var listView: ListView? = null
    private var materials: List<CommonMaterialEntity> = emptyList()
    /**
     * NO_MATERIAL (Int.MIN_VALUE) marks list mode; -1 is a real value here, meaning a new material
     * of materialType.
     */
    private var materialId = NO_MATERIAL
    private var materialType = -1

    override fun readExtras(extras: Bundle?): Boolean {
        // A missing bundle or a missing key both fall back to list mode.
        materialId = extras?.getInt(EXTRA_MATERIAL_ID, NO_MATERIAL) ?: NO_MATERIAL
        materialType = extras?.getInt(EXTRA_MATERIAL_TYPE, -1) ?: -1
        return true
    }

    override fun initControls(savedInstanceState: Bundle?) {
        setTitle(R.string.materials)
        binding = ActivityMaterialDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (materialId != NO_MATERIAL) {
            hideFloatingActions()
            // On recreation the fragment manager restores the fragment itself, so adding it again
            // here would stack a second copy.
            if (savedInstanceState == null) {
                supportFragmentManager.beginTransaction()
                    .add(R.id.fl_container, MaterialDetailFragment.newInstance(materialId, materialType), MaterialDetailFragment.TAG)
                    .commit()
            }
            // Returning here leaves listView null, which makes loadMaterials a no-op in detail
            // mode.
            return
        }
        listView = ListView(this).also { list ->
            list.setOnItemClickListener { _, _, position, _ ->
                openMaterial(materials[position].foId, -1)
            }
            binding.flContainer.addView(list)
        }
        createMenu(FloatingMenuLoader.createFloatingMenuLoader(this, FloatingTypes.MATERIALS))
        loadMaterials()
    }

    private fun loadMaterials(query: String = "") {
        // The whole list is reread from the database on each call and then filtered in memory.
        val list = listView ?: return
        materials = MaterialsDBHelper.getMaterials(contentResolver)
            .filter { query.isEmpty() || (it.name ?: "").lowercase().contains(query.lowercase()) }
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, materials.map { it.name ?: "" })
    }

    /**
     * A menu entry is a material type; it opens an empty form of that type.
     */
    override fun onFloatingMenuClick(floatingMenuData: FloatingMenuData) {
        collapseFloatingMenu()
        // Menu entries whose tag is not an EntityType only collapse the menu.
        val type = floatingMenuData.tag as? EntityType ?: return
        openMaterial(-1, type.foId)
    }

    override fun onFloatingMenuReload() {
    }

    private fun openMaterial(id: Int, type: Int) {
        val intent = Intent(this, MaterialsActivity::class.java)
            .putExtra(EXTRA_MATERIAL_ID, id)
            .putExtra(EXTRA_MATERIAL_TYPE, type)
        // The new instance's RESULT_OK is picked up in onActivityResult under
        // EDIT_MATERIAL_REQUEST.
        startActivityForResult(intent, EDIT_MATERIAL_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == EDIT_MATERIAL_REQUEST && resultCode == RESULT_OK) {
            // The reload passes no query, so the list comes back unfiltered.
            loadMaterials()
        }
    }

    override fun search(searchString: String) {
        super.search(searchString)
        loadMaterials(searchString)
    }

    override fun onSelect(id: Int) {
        // Opens an existing material, so the type is left as -1.
        openMaterial(id, -1)
    }

    companion object {
        const val EXTRA_MATERIAL_ID = "EXTRA_MATERIAL_ID"
        const val EXTRA_MATERIAL_TYPE = "EXTRA_MATERIAL_TYPE"
        private const val NO_MATERIAL = Int.MIN_VALUE
        private const val EDIT_MATERIAL_REQUEST = 8
    }
}
