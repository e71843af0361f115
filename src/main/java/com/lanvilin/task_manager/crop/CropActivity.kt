/*
 * Shows the crop list and the crop form in the same container, switching between them with
 * back-stack fragment transactions. showCropDetail puts a CropDetailFragment over the list, hides
 * the floating button and rebuilds the menu so the save item appears; onCropDetailClose undoes
 * each step and reloads the list. The form is always looked up by CropDetailFragment.TAG, and a
 * picked color reaches it through ColorSelectDialog.
 */
package com.lanvilin.task_manager.crop

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ListView
import com.lanvilin.task_manager.crop.crop_detail.CropDetailCallback
import com.lanvilin.task_manager.crop.crop_detail.CropDetailFragment
import com.lanvilin.task_manager.dialogs.colors.ColorDialogListener
import com.lanvilin.task_manager.dialogs.colors.ColorSelectDialog
import androidx.appcompat.app.AlertDialog
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.BaseSidebarActivity
import com.alvorix.lanvilin.databinding.ActivityCropDetailBinding
import com.alvorix.lanvilin.db.helper.entities.CropDBHelper
import com.alvorix.lanvilin.objects.response.CropEntity

/**
 * The crops list. A tap opens the crop on its detail form, the add button opens an empty one;
 * closing the form returns to the refreshed list.
 */
class CropActivity : BaseSidebarActivity(), CropDetailCallback, ColorDialogListener {

    private lateinit var binding: ActivityCropDetailBinding
    private lateinit var listView: ListView
    private var crops: List<CropEntity> = emptyList()
    /**
     * Kept so onColorSelect can dismiss the open color dialog; null before the first pick.
     */
    private var colorDialog: AlertDialog? = null

    override fun initControls(savedInstanceState: Bundle?) {
        setTitle(R.string.crop)
        binding = ActivityCropDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The list is built in code and placed in fl_container, the same container the form
        // replaces.
        listView = ListView(this)
        binding.flContainer.addView(listView)
        setAddSingleBtn()
        loadCrops()
    }

    /**
     * Re-reads all crops and keeps those whose names contain query, ignoring case; the default
     * empty query keeps every crop. Each call sets a new adapter.
     */
    private fun loadCrops(query: String = "") {
        crops = CropDBHelper.getCrops(contentResolver)
            .filter { query.isEmpty() || it.name.lowercase().contains(query.lowercase()) }
        listView.adapter = CropAdapter(this, crops)
    }

    override fun onAddClick() {
        // -1 stands for a crop not yet stored, which opens an empty form.
        showCropDetail(-1)
    }

    override fun onSelect(id: Int) {
        showCropDetail(id)
    }

    private fun showCropDetail(cropId: Int) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_container, CropDetailFragment.newInstance(cropId), CropDetailFragment.TAG)
            .addToBackStack(CropDetailFragment.TAG)
            .commit()
        // Runs the commit now, so the TAG lookup in setupOptionsMenu finds the form when the menu
        // is rebuilt.
        supportFragmentManager.executePendingTransactions()
        invalidateOptionsMenu()
        // The add button stays hidden while the form is shown; onCropDetailClose restores it.
        hideFloatingActions()
    }

    override fun onCropDetailPickColorClick() {
        colorDialog = ColorSelectDialog(this).show()
    }

    override fun onColorSelect(color: Int) {
        // The color goes to the form only if the form is still shown.
        colorDialog?.dismiss()
        (supportFragmentManager.findFragmentByTag(CropDetailFragment.TAG) as? CropDetailFragment)?.updateColor(color)
    }

    /** The crop form saves from the toolbar's save item. */
    override fun setupOptionsMenu(menu: Menu) {
        super.setupOptionsMenu(menu)
        // The save item is added only while the form is on screen.
        if (supportFragmentManager.findFragmentByTag(CropDetailFragment.TAG) != null) addMenu(menu.findItem(R.id.menu_save))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_save) {
            (supportFragmentManager.findFragmentByTag(CropDetailFragment.TAG) as? CropDetailFragment)?.onSaveClick()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCropDetailClose() {
        // Pops synchronously, so the menu rebuilt next no longer finds the form.
        supportFragmentManager.popBackStackImmediate()
        invalidateOptionsMenu()
        setAddSingleBtn()
        // Reloads without a query, so any earlier search filter is dropped and changes made in the
        // form show.
        loadCrops()
    }

    override fun search(searchString: String) {
        super.search(searchString)
        loadCrops(searchString)
    }
}
