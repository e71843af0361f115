/*
 * Edits one machinery record, either a vehicle or a trailer, by passing field values to a
 * presenter and showing what the presenter sends back. newInstance stores the type and id as
 * arguments. onViewCreated reads them, sets up the fields, then attaches the presenter and asks it
 * for the initial data. The presenter answers through the view methods: updateMachinery, the
 * warnings, the saved and deleted results, and close. Saving sends every field to the presenter
 * through updateMachineryData, then calls saveMachinery. The presenter is created in onCreate and
 * the callback is set in onAttach, so both must exist before the view methods use them.
 */
package com.lanvilin.task_manager.machinery.machinery_detail

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.lanvilin.task_manager.machinery.machinery_detail.presenter.MachineryDetailFragmentPresenter
import com.lanvilin.task_manager.machinery.machinery_detail.presenter.MachineryDetailMvpPresenter
import com.lanvilin.task_manager.machinery.machinery_detail.view.MachineryDetailView
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.MachineryDetailFragmentBinding
import com.alvorix.lanvilin.enums.CategoryTypeHelper
import com.alvorix.lanvilin.enums.CategoryTypeHelper.CategoryTypeEnum.TRAILER
import com.alvorix.lanvilin.enums.CategoryTypeHelper.CategoryTypeEnum.VEHICLE
import com.alvorix.lanvilin.text.EfTextUtils
import com.alvorix.lanvilin.text.UnicodeBmpInputFilter

class MachineryDetailFragment : BaseBindingFragment<MachineryDetailFragmentBinding>(R.layout.machinery_detail_fragment), MachineryDetailView, TextView.OnEditorActionListener {

    /**
     * Assigned only when the host context implements MachineryDetailCallback; otherwise this
     * lateinit stays unset, and close or setMachineryType would throw.
     */
    private lateinit var callback: MachineryDetailCallback
    /**
     * Created in onCreate; it must exist before onViewCreated attaches it and before save or
     * delete run.
     */
    private lateinit var presenter: MachineryDetailMvpPresenter
    /**
     * Starts as VEHICLE; the arguments in onViewCreated and later presenter updates through
     * updateMachinery overwrite it.
     */
    private var machineryType: CategoryTypeHelper.CategoryTypeEnum = CategoryTypeHelper.CategoryTypeEnum.VEHICLE

    override fun bind(view: View): MachineryDetailFragmentBinding {
        return MachineryDetailFragmentBinding.bind(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context?.let { presenter = MachineryDetailFragmentPresenter(it) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MachineryDetailCallback) {
            callback = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        // The cast is to a non-null type, so missing arguments or a missing key throw here; the
        // fragment must be created through newInstance.
        machineryType = arguments?.getSerializable(ARG_MACHINERY_TYPE) as CategoryTypeHelper.CategoryTypeEnum
        // Any type other than VEHICLE or TRAILER falls back to VEHICLE, so the hint and layout
        // only ever see these two cases.
        if (machineryType != CategoryTypeHelper.CategoryTypeEnum.VEHICLE && machineryType != CategoryTypeHelper.CategoryTypeEnum.TRAILER) {
            machineryType = CategoryTypeHelper.CategoryTypeEnum.VEHICLE
        }

        // The fields are prepared before the presenter is attached, because fetchInitialData may
        // call updateMachinery right away.
        initUi()
        attachAndSetupPresenter()
    }

    private fun initUi() {
        updateTypeModelHint()
        requireBinding().apply {
            EfTextUtils.addFilter(etMachineryDetailModelName, UnicodeBmpInputFilter())
            EfTextUtils.addFilter(etMachineryDetailAdditionalInfo, UnicodeBmpInputFilter())
            etMachineryDetailModelName.setOnEditorActionListener(this@MachineryDetailFragment)
            // The height field is visible by default; updateMachinery hides it again for TRAILER.
            vehicleOffsetParamView.etImplementHeight.visibility = View.VISIBLE
        }
    }

    private fun attachAndSetupPresenter() {
        presenter.onAttachView(this)
        // -1 is used only when there are no arguments; a bundle that lacks the key gives getInt's
        // default of 0.
        val machineryId = arguments?.getInt(ARG_MACHINERY_ID) ?: -1
        presenter.fetchInitialData(machineryId, machineryType)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.menu_save) {
            onSaveClick()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Other IME actions also return true, so they are consumed without any handling.
        if (actionId != EditorInfo.IME_ACTION_DONE && actionId != EditorInfo.IME_ACTION_NEXT) {
            return true
        }

        // DONE or NEXT on the model field clears its error. Returning true marks the action as
        // handled, so default handling such as moving focus is skipped.
        if (v?.id == R.id.et_machinery_detail_model_name) {
            binding?.tilMachineryDetailTypeModel?.error = ""
        }

        return true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_apply, menu)
    }

    private fun onSaveClick() {
        val binding = requireBinding()
        // Arguments are positional: width comes third and additional info fourth, so this order
        // must match the presenter's parameter list.
        presenter.updateMachineryData(
            machineryType,
            binding.etMachineryDetailModelName.text.toString(),
            binding.vehicleOffsetParamView.etWidth.value,
            binding.etMachineryDetailAdditionalInfo.text.toString(),
            binding.vehicleOffsetParamView.etDistance.value,
            binding.vehicleOffsetParamView.etImplementOffset.value,
            binding.vehicleOffsetParamView.etImplementHeight.value
        )
        // Called after updateMachineryData so that the presenter saves the values just read;
        // requireContext throws if the fragment is detached.
        presenter.saveMachinery(requireContext())
    }

    // =========================================================================
    // View Interface Implementation
    // =========================================================================

    override fun updateMachinery(
        machineryType: CategoryTypeHelper.CategoryTypeEnum,
        modelOrType: String?,
        width: Double,
        additionalInfo: String,
        distanceToImplement: Double,
        implementOffset: Double,
        implementHeight: Double,
        minimalTurnRadius: Double
    ) {
        // Unlike setMachineryType, this change does not notify the callback.
        this.machineryType = machineryType

        requireBinding().apply {
            // A null modelOrType leaves the field empty.
            etMachineryDetailModelName.setText(modelOrType)
            etMachineryDetailAdditionalInfo.setText(additionalInfo)
            vehicleOffsetParamView.etWidth.value = width
            vehicleOffsetParamView.etDistance.value = distanceToImplement
            vehicleOffsetParamView.etImplementOffset.value = implementOffset
            vehicleOffsetParamView.etImplementHeight.value = implementHeight

            tilMachineryDetailTypeModel.hint = if (machineryType == VEHICLE)
                getString(R.string.machinery_detail_vehicle_model_hint)
            else
                getString(R.string.machinery_detail_implement_type_hint)

            // VEHICLE sets all three preview images and shows the height views. TRAILER replaces
            // only the width image and hides the height views, so the other previews keep the
            // images set before. Any other type changes nothing here.
            when (machineryType) {
                VEHICLE -> {
                    activity?.setTitle(R.string.vehicles)
                    vehicleOffsetParamView.etWidth.setImagePreview(R.drawable.ic_vehicle_width)
                    vehicleOffsetParamView.etDistance.setImagePreview(R.drawable.ic_distance_to_implement)
                    vehicleOffsetParamView.etImplementOffset.setImagePreview(R.drawable.ic_offset_vehicle)
                    // Shown again explicitly because an earlier TRAILER update may have hidden it.
                    vehicleOffsetParamView.etImplementHeight.visibility = View.VISIBLE
                    vehicleOffsetParamView.tvHeightHint.visibility = View.VISIBLE
                }
                TRAILER -> {
                    activity?.setTitle(R.string.implements_)
                    vehicleOffsetParamView.etWidth.setImagePreview(R.drawable.ic_implement_width)
                    vehicleOffsetParamView.tvHeightHint.visibility = View.GONE
                    vehicleOffsetParamView.etImplementHeight.visibility = View.GONE
                }
                else -> {}
            }
        }
    }

    override fun hideErrors() {
        // An empty string clears the error text shown on the model field.
        binding?.tilMachineryDetailTypeModel?.error = ""
    }

    override fun showMachineryNameEmptyWarning() {
        MessageToast.showToastWarning(activity, getString(R.string.enter_vehicle_name), 1)

        // Besides the toast, the error is marked on the model field; hideErrors or the editor
        // action clears it.
        binding?.tilMachineryDetailTypeModel?.error = getString(R.string.machinery_detail_error_is_empty)
    }

    override fun showMachineryWidthEmptyWarning() {
        MessageToast.showToastWarning(activity, getString(R.string.enter_vehicle_width), 1)
    }

    override fun onMachinerySaved() {
        // The host activity reports RESULT_OK to whoever started it, so the caller can refresh.
        activity?.setResult(Activity.RESULT_OK)
    }

    override fun onMachineryDeleted() {
        // Result code 1 differs from RESULT_OK, so the caller can tell a deletion from a save.
        activity?.setResult(1)
    }

    override fun close() {
        // Delegates to the host, which decides how the screen goes away.
        callback.onMachineryDetailClose()
    }

    // =========================================================================
    // Helpers
    // =========================================================================

    /**
     * The model field's hint follows the type: vehicle model for vehicles, implement type for
     * every other type.
     */
    private fun updateTypeModelHint() {
        // Uses the same two hint strings as updateMachinery. Because binding is read null-safely,
        // nothing happens when no view exists.
        binding?.tilMachineryDetailTypeModel?.hint =
            if (machineryType == CategoryTypeHelper.CategoryTypeEnum.VEHICLE)
                getString(R.string.machinery_detail_vehicle_model_hint)
            else
                getString(R.string.machinery_detail_implement_type_hint)
    }

    /**
     * Lets the host start a deletion; the presenter reports the outcome through onMachineryDeleted
     * and close.
     */
    fun deleteMachinery() {
        presenter.deleteMachinery()
    }

    /**
     * Stores the new type, refreshes the hint, and then reports the stored value to the host.
     */
    private fun setMachineryType(machineryType: CategoryTypeHelper.CategoryTypeEnum) {
        this.machineryType = machineryType
        updateTypeModelHint()
        callback.onMachineryTypeChanged(this.machineryType)
    }

    companion object {
        const val TAG = "MachineryDetailFragment"
        /**
         * Bundle keys shared by newInstance and the readers in onViewCreated and
         * attachAndSetupPresenter.
         */
        private const val ARG_MACHINERY_TYPE = "key_machinery_type"
        private const val ARG_MACHINERY_ID = "key_machinery_id"

        fun newInstance(
            machineryType: CategoryTypeHelper.CategoryTypeEnum,
            machineryId: Int
        ): MachineryDetailFragment {
            // The type is stored as Serializable and read back with getSerializable; the id is
            // stored as an int.
            return MachineryDetailFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_MACHINERY_TYPE, machineryType)
                    putInt(ARG_MACHINERY_ID, machineryId)
                }
            }
        }
    }
}
