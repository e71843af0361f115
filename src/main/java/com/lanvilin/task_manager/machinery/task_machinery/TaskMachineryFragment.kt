/*
 * Shows a full-screen dialog where the user picks a vehicle and an implement and enters a width, a
 * distance and an offset, then posts these to a TrackParamsViewModel shared with the host
 * activity. The vehicle and implement are picked in MachineryActivity, opened with request codes 1
 * and 2, and the returned ids are kept in fields and posted to the view model's temporary values.
 * The fragment observes those temporary values to fill its labels and fields. The save item writes
 * the values both as main and as temporary values, while the back arrow and removal of the dialog
 * reset the temporary data.
 */
package com.lanvilin.task_manager.machinery.task_machinery

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel
import com.lanvilin.gps_guidance.view.custom.EditTextDecimalAdjust
import com.lanvilin.task_manager.machinery.machinery_list.MachineryActivity
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.utils.ActivityUtils

class TaskMachineryFragment : DialogFragment(), View.OnClickListener, MenuItem.OnMenuItemClickListener {

    /**
     * Assigned in onViewCreated from the activity's provider, so it is the same instance the
     * activity holds; the toolbar, onStop, save and state saving all read it and need that
     * assignment first.
     */
    lateinit var vm: TrackParamsViewModel

    /**
     * -1 means nothing picked yet; these two ids, not the labels, are what the save item posts.
     */
    private var selectedVehicleId: Int = -1
    private var selectedImplementId: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.SelriVelAllBlackNoActionBarTheme)
        // Restores the picks after recreation; on a fresh start both stay -1.
        selectedVehicleId = savedInstanceState?.getInt("SELECTED_VEHICLE_ID", -1) ?: -1
        selectedImplementId = savedInstanceState?.getInt("SELECTED_IMPLEMENT_ID", -1) ?: -1
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val rootView = inflater.inflate(R.layout.task_machinery_fragment, container)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Placeholder texts until the observers below deliver a selection.
        requireView().findViewById<TextView>(R.id.tv_selected_vehicle).text = getString(R.string.select_vehicle)
        requireView().findViewById<TextView>(R.id.tv_selected_implement).text = getString(R.string.select_implement)
        requireView().findViewById<TextView>(R.id.tv_selected_implement).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_selected_vehicle).setOnClickListener(this)

        requireView().findViewById<Toolbar>(R.id.t_machinery).title = getString(R.string.machinery)

        requireView().findViewById<Toolbar>(R.id.t_machinery).apply {
            title = getString(R.string.machinery)
            // The back arrow discards unsaved edits by clearing the temporary data before closing.
            setNavigationOnClickListener {
                vm.resetTemporaryData()
                dismiss()
            }
            inflateMenu(R.menu.menu_save)
            ActivityUtils.translateMenu(menu)
            menu.findItem(R.id.menu_save).setOnMenuItemClickListener(this@TaskMachineryFragment)
        }

        activity?.let {
            vm = ViewModelProviders.of(it).get(TrackParamsViewModel::class.java)

            // Clears only on first creation; after recreation the temporary values posted in
            // onSaveInstanceState are kept so the observers can refill the fields.
            if (savedInstanceState == null)
                vm.resetTemporaryData()

            // A null or non-positive width, e.g. 0, leaves the width field unchanged.
            vm.temporaryVehicleWidth.observe(viewLifecycleOwner, Observer {
                if (it != null && it > 0)
                    requireView().findViewById<EditTextDecimalAdjust>(R.id.et_width).value = it
            })
            // No value yet (nothing committed) leaves the field as it is.
            vm.temporaryDistance.observe(viewLifecycleOwner, Observer { distance ->
                distance?.let { requireView().findViewById<EditTextDecimalAdjust>(R.id.et_distance).value = it }
            })
            vm.temporaryOffset.observe(viewLifecycleOwner, Observer { offset ->
                offset?.let { requireView().findViewById<EditTextDecimalAdjust>(R.id.et_implement_offset).value = it }
            })
            // Falls back to the placeholder when the entry carries no vehicle.
            vm.temporaryVehicle.observe(viewLifecycleOwner, Observer {
                requireView().findViewById<TextView>(R.id.tv_selected_vehicle).text = it.vehicle?.name ?: getString(
                    R.string.select_vehicle)
            })
            vm.temporaryImplement.observe(viewLifecycleOwner, Observer {
                requireView().findViewById<TextView>(R.id.tv_selected_implement).text = it.implement?.name ?: getString(
                    R.string.select_implement)
            })
        }
    }

    /**
     * isRemoving is true only when the dialog is being removed, not when it stops for recreation,
     * so edits survive a rotation but not a dismiss.
     */
    override fun onStop() {
        super.onStop()
        if (isRemoving)
            vm.resetTemporaryData()
    }

    /**
     * Both labels open the same picker in select mode; the type extra chooses the list, and the
     * request code (1 vehicle, 2 implement) tells updateTemporaryMachineryInVm which field the
     * result is for.
     */
    override fun onClick(v: View) {
        val intent = Intent(activity, MachineryActivity::class.java).apply {
            putExtra(MachineryActivity.SELECT_MODE, true)
        }
        when (v.id) {
            R.id.tv_selected_vehicle -> {
                intent.putExtra(MachineryActivity.SELECT_TYPE, MachineryActivity.SELECT_TYPE_VEHICLE)
                startActivityForResult(intent, 1)
            }

            R.id.tv_selected_implement -> {
                intent.putExtra(MachineryActivity.SELECT_TYPE, MachineryActivity.SELECT_TYPE_MACHINERY)
                startActivityForResult(intent, 2)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick keeps the previous selection.
        if (resultCode != RESULT_OK)
            return

        updateTemporaryMachineryInVm(requestCode, data)
    }

    /**
     * Uses only the first id of the returned array; null data, a missing array or any request code
     * other than 1 and 2 changes nothing.
     */
    private fun updateTemporaryMachineryInVm(requestCode: Int, data: Intent?) {
        data?.let {
            val ids = it.getIntArrayExtra(MachineryActivity.SELECTED_MACHINERY)
            ids?.let {
                when (requestCode) {
                    1 -> {
                        selectedVehicleId = ids[0]
                        vm.postTemporaryVehicleId(selectedVehicleId)
                    }
                    2 -> {
                        selectedImplementId = ids[0]
                        vm.postTemporaryImplementId(selectedImplementId)
                    }
                }
            }
        }
    }

    /**
     * A width of 0 or below shows an error toast and returns false, leaving the dialog open with
     * nothing posted.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        if(requireView().findViewById<EditTextDecimalAdjust>(R.id.et_width).value <= 0) {
            MessageToast.showToastError(requireContext(), getString(R.string.enter_vehicle_width))
            return false
        }

        // The same ids and field values are posted twice, first as the main values and then as the
        // temporary values.
        vm.postVehicleId(selectedVehicleId, commit = false)
        vm.postImplementId(selectedImplementId, commit = false)
        vm.postVehicleWidth(requireView().findViewById<EditTextDecimalAdjust>(R.id.et_width).value)
        vm.postDistanceToImplement(requireView().findViewById<EditTextDecimalAdjust>(R.id.et_distance).value)
        vm.postImplementOffset(requireView().findViewById<EditTextDecimalAdjust>(R.id.et_implement_offset).value)

        vm.postTemporaryVehicleId(selectedVehicleId, commit = false)
        vm.postTemporaryImplementId(selectedImplementId, commit = false)
        vm.postTemporaryVehicleWidth(requireView().findViewById<EditTextDecimalAdjust>(R.id.et_width).value)
        vm.postTemporaryDistance(requireView().findViewById<EditTextDecimalAdjust>(R.id.et_distance).value)
        vm.postTemporaryOffset(requireView().findViewById<EditTextDecimalAdjust>(R.id.et_implement_offset).value)

        // Dismissing removes the fragment, so the following onStop sees isRemoving and resets the
        // temporary data.
        this.dismiss()

        return true
    }

    /**
     * The ids go into the bundle, while the field values are posted to the activity-scoped view
     * model, which outlives the recreation; the observers then write them back into the fields.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("SELECTED_VEHICLE_ID", selectedVehicleId)
        outState.putInt("SELECTED_IMPLEMENT_ID", selectedImplementId)
        vm.postTemporaryVehicleWidth(requireView().findViewById<EditTextDecimalAdjust>(R.id.et_width).value)
        vm.postTemporaryDistance(requireView().findViewById<EditTextDecimalAdjust>(R.id.et_distance).value)
        vm.postTemporaryOffset(requireView().findViewById<EditTextDecimalAdjust>(R.id.et_implement_offset).value)
    }
}
