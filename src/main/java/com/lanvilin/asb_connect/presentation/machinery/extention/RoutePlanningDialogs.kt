/*
 * Builds, shows and returns a one-button info dialog whose text and button label come from the
 * caller.
 */
package com.lanvilin.asb_connect.presentation.machinery.extention

import android.app.AlertDialog
import androidx.fragment.app.Fragment
import com.lanvilin.asb_connect.databinding.DialogInfoRoutePlanningBinding

fun Fragment.showInfoRoutePlanningDialog(
    title: CharSequence,
    onYesClick: () -> Unit,
    nameOfYesBtn: CharSequence
): AlertDialog {

    val binding: DialogInfoRoutePlanningBinding =
        DialogInfoRoutePlanningBinding.inflate(layoutInflater)
    val dialog = AlertDialog.Builder(requireContext())
        .setView(binding.root)
        .create()

    binding.tvUnavailableMsg.text = title

    // Runs the callback before dismissing. The dialog stays cancelable, so back or an outside tap
    // closes it without calling onYesClick.
    binding.btnResolve.setOnClickListener {
        onYesClick()
        dialog.dismiss()
    }

    binding.btnResolve.text = nameOfYesBtn
    dialog.show()
    return dialog
}
