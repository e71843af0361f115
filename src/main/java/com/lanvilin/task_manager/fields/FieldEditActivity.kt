/*
 * Lays a map fragment in content and a form in bottom_sheet, and routes callbacks between them.
 * Fragments are found by tag on every start and added only on a fresh start, so after recreation
 * mapFragment and fieldEditFragment point at the restored ones. Saving goes through the floating
 * save button, which first lets the map save its geometry and otherwise saves the form itself.
 */
package com.lanvilin.task_manager.fields

import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import com.lanvilin.gps_guidance.maps.model.PolygonBuilder
import com.lanvilin.task_manager.core.SelectListener
import com.lanvilin.task_manager.fields.boundary_field.BoundaryRecordingActivity
import com.lanvilin.task_manager.fields.field_info.FieldEditOwner
import com.lanvilin.task_manager.fields.field_info.FieldInfoFragment
import com.lanvilin.task_manager.fields.field_info.view.field_layer.PopupCallListener
import com.lanvilin.task_manager.fields.field_info.view.field_layer.UploadFailedPopup
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.BaseToolBarActivity
import com.alvorix.lanvilin.databinding.FieldEditBinding
import com.alvorix.lanvilin.fragments.FieldEditGoogleMapFragment

/**
 * One field on the map. A new field (no "EXTRA_FIELD_ID") opens with its edit form; a stored
 * field opens with its info tabs, and the save button switches it to the edit form. A saved field
 * finishes the screen with RESULT_OK.
 */
class FieldEditActivity : BaseToolBarActivity(), FieldEditFragment.FieldEditFragmentCallbacks,
    FieldEditGoogleMapFragment.FieldEditGoogleMapFragmentCallbacks, FieldEditOwner, PopupCallListener,
    SelectListener {

    private lateinit var binding: FieldEditBinding
    /**
     * -1 means a new field; readExtras replaces it with the extra when present.
     */
    private var fieldId = -1
    private var mapFragment: FieldEditGoogleMapFragment? = null
    private var fieldEditFragment: FieldEditFragment? = null

    override fun readExtras(extras: Bundle?): Boolean {
        // Missing extras and a missing key both give -1.
        fieldId = extras?.getInt(FieldsActivity.EXTRA_FIELD_ID, -1) ?: -1
        return true
    }

    override fun initControls(savedInstanceState: Bundle?) {
        binding = FieldEditBinding.inflate(layoutInflater)
        setContentView(binding.root)
        hideFloatingActions()
        setTitle(R.string.fields)

        // After recreation these lookups return the restored fragments; on a fresh start both are
        // null until added below.
        mapFragment = supportFragmentManager.findFragmentByTag(MAP_TAG) as? FieldEditGoogleMapFragment
        fieldEditFragment = supportFragmentManager.findFragmentByTag(EDIT_TAG) as? FieldEditFragment
        // The fragment manager restores added fragments itself, so adding them again on recreation
        // would stack duplicates.
        if (savedInstanceState == null) {
            mapFragment = FieldEditGoogleMapFragment.newInstance(fieldId.toLong()).also {
                supportFragmentManager.beginTransaction().add(R.id.content, it, MAP_TAG).commit()
            }
            if (fieldId == -1) {
                showEditForm()
            } else {
                // A stored field first shows its info tabs; showEditForm later replaces them.
                supportFragmentManager.beginTransaction()
                    .add(R.id.bottom_sheet, FieldInfoFragment.newInstance(fieldId), INFO_TAG)
                    .commit()
            }
        }

        binding.fabSave.setOnClickListener {
            val editFragment = fieldEditFragment
            // No edit form yet: the first press only switches to it.
            if (editFragment == null) {
                showEditForm()
            } else if (mapFragment?.tryToSaveFieldGeometry() != true) {
                editFragment.tryToSaveField()
            }
        }
    }

    private fun showEditForm() {
        mapFragment?.setEditMode(true)
        fieldEditFragment = FieldEditFragment.newInstance(fieldId).also {
            // replace swaps out the info tabs in bottom_sheet, or fills an empty one for a new
            // field.
            supportFragmentManager.beginTransaction().replace(R.id.bottom_sheet, it, EDIT_TAG).commit()
        }
    }

    override fun onSaveFieldGeometry(polygonBuilder: PolygonBuilder) {
        fieldEditFragment?.setPolygonBuilder(polygonBuilder)
        fieldEditFragment?.tryToSaveField()
    }

    override fun onFieldSaved(fieldId: Long) {
        // The Long id is narrowed to Int to match readExtras; for example 42L comes back as 42
        // under EXTRA_FIELD_ID.
        setResult(RESULT_OK, Intent().putExtra(FieldsActivity.EXTRA_FIELD_ID, fieldId.toInt()))
        finish()
    }

    /**
     * GPS measuring hands over to the boundary recorder; manual measuring edits on this map.
     */
    override fun onStartEditField(editMeasureMode: FieldEditFragment.EditMeasureMode) {
        when (editMeasureMode) {
            FieldEditFragment.EditMeasureMode.GPS_MEASURE ->
                startActivityForResult(Intent(this, BoundaryRecordingActivity::class.java), BOUNDARY_REQUEST)
            FieldEditFragment.EditMeasureMode.MANUAL_MEASURE -> mapFragment?.setEditMode(true)
        }
    }

    override fun onSetCrop(color: Int) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the boundary recorder counts; a cancelled recording leaves this
        // screen open, and this result carries no field id.
        if (requestCode == BOUNDARY_REQUEST && resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        }
    }

    /**
     * The crop or group picked in the edit form's picker.
     */
    override fun onSelect(id: Int) {
        // Nothing happens unless the edit form has a crop picker.
        val dialog = fieldEditFragment?.chooseCropDialog ?: return
        if (dialog.isCrop) {
            fieldEditFragment?.setCrop(id)
        } else {
            fieldEditFragment?.setGroup(id)
        }
        // Closes the picker through the dialog it stored, if setAlertDialog was called.
        dialog.alertDialog?.dismiss()
    }

    override fun activateSelect() {
    }

    override fun onMapTypeChange(mapType: Int) {
        // The choice is saved under "map_type" in the default preferences before the map applies
        // it.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("map_type", mapType).apply()
        mapFragment?.setMapType(mapType)
    }

    override fun showPopUp(message: String) {
        UploadFailedPopup.show(this, binding.root, message)
    }

    companion object {
        private const val MAP_TAG = "FieldEditGoogleMapFragment"
        private const val EDIT_TAG = "FieldEditFragment"
        private const val INFO_TAG = "FieldInfoFragment"
        /**
         * Request code that marks the boundary recorder's result in onActivityResult.
         */
        private const val BOUNDARY_REQUEST = 7
    }
}
