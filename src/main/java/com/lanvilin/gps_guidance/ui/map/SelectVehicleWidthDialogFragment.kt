/*
 * Shows a dialog for entering the implement width, prefilled from the activity-scoped
 * TrackParamsViewModel and writing the entered value back to it. The positive button's click
 * handler is attached once the dialog is shown, so a zero width shows a toast and leaves the
 * dialog open.
 */
package com.lanvilin.gps_guidance.ui.map

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.lanvilin.gps_guidance.ui.dialog.BaseSupportDialogFragment
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel
import com.lanvilin.gps_guidance.view.custom.EditTextDecimalAdjust
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R

class SelectVehicleWidthDialogFragment : BaseSupportDialogFragment() {

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = themedLayoutInflater.inflate(R.layout.fragment_select_vehicle_width, null)
        val widthAdjustor: EditTextDecimalAdjust = view.findViewById(R.id.et_width)
        // Scoping to the activity shares this model instance with the other fragments of the same
        // activity.
        val model = ViewModelProviders.of(activity!!)[TrackParamsViewModel::class.java]
        // Only positive widths are copied into the field, so a zero or negative model value leaves
        // the field unchanged.
        model.vehicleWidth.observe(this, Observer { it ->
            if (it > 0) widthAdjustor.value = it
        })
        val dialog = AlertDialog.Builder(context!!)
                .setTitle(translate(R.string.implement_width))
                .setView(view)
                .setPositiveButton(translate(R.string.set), null)
                .create()

        dialog.setOnShowListener {
            (it as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                // Compares for exact 0.0; any other value, such as 0.1, is posted as the width.
                if (widthAdjustor.value == 0.0) {
                    MessageToast.showToastInfo(context, translate(R.string.enter_vehicle_width), Toast.LENGTH_LONG)
                } else {
                    model.postVehicleWidth(widthAdjustor.value)
                    // The dialog closes only after the width is posted, and only on this branch.
                    dismiss()
                }
            }
        }

        return dialog
    }
}
