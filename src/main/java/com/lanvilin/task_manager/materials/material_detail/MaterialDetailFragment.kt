/*
 * Shows one material for editing: its name, additional info and a measure unit spinner whose items
 * come from the presenter. The presenter is created in onCreate. Once the view exists it is
 * attached and asked for initial data by the material id and type from the fragment arguments. It
 * is attached again in onResume and detached in onStop. It calls back through MaterialDetailView
 * to fill the units and the material, to warn about an empty name, or to close. Saving, from
 * either menu route, first hands the form values to the presenter and then asks it to save.
 */
package com.lanvilin.task_manager.materials.material_detail

import android.app.Activity
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.Toast
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.task_manager.materials.material_detail.presenter.MaterialDetailFragmentPresenter
import com.lanvilin.task_manager.materials.material_detail.presenter.MaterialDetailMvpPresenter
import com.lanvilin.task_manager.materials.material_detail.view.MaterialDetailView
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.MaterialDetailFragmentBinding
import com.alvorix.lanvilin.objects.response.MeasureUnit
import com.alvorix.lanvilin.viewcomp.SpinnAdapter
import com.alvorix.lanvilin.viewcomp.SpinnItem

class MaterialDetailFragment : BaseBindingFragment<MaterialDetailFragmentBinding>(R.layout.material_detail_fragment), MaterialDetailView {

    private lateinit var unitsAdapter: SpinnAdapter
    /**
     * Set only when a context exists in onCreate; every later call uses it directly.
     */
    private lateinit var presenter: MaterialDetailMvpPresenter

    override fun bind(view: View): MaterialDetailFragmentBinding {
        return MaterialDetailFragmentBinding.bind(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context?.let {
            presenter = MaterialDetailFragmentPresenter(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Lets this fragment add the save menu built in onCreateOptionsMenu.
        setHasOptionsMenu(true)

        requireBinding().apply {
            tilMaterialDetailMaterialName.hint = getString(R.string.material_name)
            tilMaterialDetailAdditionalInfo.hint = getString(R.string.additional_info)

            val measureUnitsId = R.layout.spinner_single_line
            val idText = R.id.spinner_single_text
            val dropdownLayoutId = R.layout.spinner_selected_view

            // Starts empty; units are appended later by updateUnits.
            unitsAdapter = SpinnAdapter(context, measureUnitsId, idText, ArrayList<SpinnItem>()).apply {
                setDropDownCustomViewId(dropdownLayoutId)
            }

            sMaterialDetailMeasureUnits.adapter = unitsAdapter
        }

        // Comes after the adapter is set, because updateUnits and updateMaterial use it.
        attachAndSetupPresenter()
    }

    override fun onStop() {
        super.onStop()
        presenter.onDetachView()
    }

    fun deleteMaterial() {
        presenter.deleteMaterial()
    }

    /**
     * Only menu_save triggers a save; any other item goes to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.menu_save) {
            onSaveClick()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_save_material, menu)
        // The action view's button, when present, saves directly, because clicks on a custom
        // action view do not reach onOptionsItemSelected.
        menu.findItem(R.id.menu_save_material).actionView?.findViewById<Button>(R.id.btn_save)?.setOnClickListener { onSaveClick() }
    }

    override fun updateUnits(units: List<MeasureUnit>) {
        // Appends without clearing, so each call adds to the items already in the spinner; each
        // item is keyed by foId and labelled with the translated unit code.
        unitsAdapter.addAll(units.map {
            SpinnItem(
                it.foId,
                translate(it.code),
                "${getString(R.string.description)} : ${it.description}"
            )
        })
    }

    override fun updateMaterial(name: String, description: String, unitFoId: Int) {
        // The title changes only for a non-empty name; an empty name keeps the current title.
        when {
            name.isNotEmpty() -> activity?.title = name
        }
        requireBinding().apply {
            etMaterialDetailMaterialName.setText(name)
            etMaterialDetailAdditionalInfo.setText(description)

            // Relies on the units being added first; when unitFoId is not in the adapter, the
            // index is -1 and the spinner keeps its current selection.
            val selectedUnitIndex = unitsAdapter.indexOfUnitById(unitFoId)

            when {
                selectedUnitIndex > -1 -> sMaterialDetailMeasureUnits.setSelection(selectedUnitIndex)
            }
        }
    }


    override fun showEmptyNameWarning() {
        val act = activity
        // act may be null when the fragment is detached; that null is passed on to MessageToast as
        // it is.
        MessageToast.showToastWarning(act, act?.getString(R.string.enter_material_name), Toast.LENGTH_LONG)
    }

    override fun close() {
        // Reports RESULT_OK to the calling activity before finishing; does nothing when the
        // fragment has no activity.
        activity?.let { act ->
            act.setResult(Activity.RESULT_OK)
            act.finish()
        }
    }

    private fun attachAndSetupPresenter() {
        presenter.onAttachView(this)
        // Falls back to -1 only when there are no arguments; Bundle.getInt returns 0 for a missing
        // key.
        val materialId: Int = arguments?.getInt(ARG_MATERIAL_ID) ?: -1
        val materialType: Int= arguments?.getInt(ARG_MATERIAL_TYPE) ?: -1

        presenter.fetchInitialData(materialType, materialId)
    }

    /**
     * With no unit selected, nothing is sent to the presenter and an error toast is shown.
     * Otherwise updateMaterial runs before saveMaterial, so the presenter holds the edited values
     * when asked to save.
     */
    private fun onSaveClick() {
        var spItem: SpinnItem?
        requireBinding().apply {
            spItem = sMaterialDetailMeasureUnits.selectedItem as SpinnItem?
            if (spItem != null) {
                val materialName = etMaterialDetailMaterialName.text.toString()
                val description = etMaterialDetailAdditionalInfo.text.toString()

                presenter.updateMaterial(materialName, description, spItem!!.id)
                presenter.saveMaterial()
            }
        }
        if (spItem == null) {
            MessageToast.showToastError(context, getString(R.string.no_measuare_unit_select), Toast.LENGTH_LONG)
        }

    }

    override fun onResume() {
        super.onResume()
        // Attaches on each resume because onStop detaches; on the first start this repeats the
        // attach made in onViewCreated.
        presenter.onAttachView(this)
    }

    companion object {
        const val TAG = "MaterialDetailFragment"
        const val ARG_MATERIAL_ID = "arg_material_id"
        const val ARG_MATERIAL_TYPE = "arg_material_type"

        /**
         * Stores the id and type under the keys that attachAndSetupPresenter reads.
         */
        fun newInstance(materialId: Int, materialType: Int) = MaterialDetailFragment().apply {
            this.arguments = Bundle().apply {
                putInt(ARG_MATERIAL_ID, materialId)
                putInt(ARG_MATERIAL_TYPE, materialType)
            }
        }
    }
}
