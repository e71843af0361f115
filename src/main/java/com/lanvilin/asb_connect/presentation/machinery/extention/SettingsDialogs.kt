/*
 * Shows a two-button quick start dialog with a title, message, two images and caller-supplied
 * button texts, then returns it already visible. Cancelling is off, so it closes only through one
 * of its buttons. Each button runs its callback and then dismisses.
 */
package com.lanvilin.asb_connect.presentation.machinery.extention

import android.app.AlertDialog
import android.view.View
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import com.lanvilin.asb_connect.databinding.DialogQuickStartModeBinding

fun Fragment.showQuickStartDialog(
    title: CharSequence,
    subTitle: CharSequence = "",
    @DrawableRes drawableResIcon: Int,
    @DrawableRes drawableResImageView: Int,
    btnYesTxt: CharSequence,
    btnNoText: CharSequence,
    onYesClick: () -> Unit,
    onNoClick: () -> Unit = {}
): AlertDialog {

    val binding: DialogQuickStartModeBinding =
        DialogQuickStartModeBinding.inflate(layoutInflater)
    val dialog = AlertDialog.Builder(requireContext())
        .setView(binding.root)
        .setCancelable(false)
        .create()

    binding.tvTitle.text = title
    binding.tvMessage.text = subTitle
    binding.btnActivate.text = btnYesTxt
    // drawableResImageView goes to ivIcon and drawableResIcon goes to ivThunder, so callers must
    // pass them in that order.
    binding.ivIcon.setImageResource(drawableResImageView)
    binding.ivThunder.setImageResource(drawableResIcon)

    binding.btnClose.apply {
        // The close button is made visible here whatever btnNoText holds, including an empty
        // string.
        visibility = View.VISIBLE
        text = btnNoText
        setOnClickListener {
            onNoClick()
            dialog.dismiss()
        }
    }


    binding.btnActivate.setOnClickListener {
        onYesClick()
        dialog.dismiss()
    }
    dialog.show()
    return dialog
}
