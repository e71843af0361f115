/*
 * Builds a dialog from the subscription layout and fills its message, two button labels and icon.
 * It shows the dialog and then returns it, so callers receive an already visible dialog they can
 * still dismiss.
 */
package com.lanvilin.subscription.ui.extensions

import android.app.AlertDialog
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import com.lanvilin.subscription.databinding.DialogSubscriptionBinding

fun Fragment.showInfoDialogWithImage(
    title: CharSequence,
    tvBtnYes: CharSequence,
    tvBtnNo: CharSequence,
    @DrawableRes drawableRes: Int,
    onYesClick: () -> Unit,
    onNoClick: () -> Unit = {}
): AlertDialog {

    val binding = DialogSubscriptionBinding.inflate(layoutInflater)

    // Because it is not cancelable, back presses and outside taps leave it open, so it closes only
    // through the two buttons or the returned reference.
    val dialog = AlertDialog.Builder(requireContext())
        .setView(binding.root)
        .setCancelable(false)
        .create()

    binding.apply {
        tvMessage.text = title
        btnYes.text = tvBtnYes
        btnNo.text = tvBtnNo
        ivDialogIcon.setImageResource(drawableRes)

        // No dismisses before running its callback, while Yes runs its callback first and
        // dismisses afterwards.
        btnNo.setOnClickListener {
            dialog.dismiss()
            onNoClick()
        }
        btnYes.setOnClickListener {
            onYesClick()
            dialog.dismiss()
        }
    }

    dialog.show()

    return dialog
}
