/*
 * Three Fragment extensions that each inflate a dialog layout through its view binding, wrap it in
 * an AlertDialog built on the fragment's context, and fill in text, icon and click handlers. Each
 * one then shows the dialog and returns it, so the caller can dismiss it from outside. Every click
 * listener captures the dialog created just before the binding is set up, runs any callback first
 * and then dismisses. The first two dialogs cannot be cancelled, so their button or the returned
 * handle are the only ways to close them.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.DialogBaseInfoBinding
import com.lanvilin.asb_connect.databinding.DialogCalibrationAreYouSureExitBinding
import com.lanvilin.asb_connect.databinding.DialogLostInternetConnectionNtripBinding

fun Fragment.showAlertAntennaToBaseStationDialog(
    title: CharSequence,
    subTitle: CharSequence,
    @DrawableRes drawableRes: Int,
    yesBtnTxt: CharSequence = "",
    onYesClick: () -> Unit = {},
): AlertDialog {
    val binding = DialogCalibrationAreYouSureExitBinding.inflate(layoutInflater)

    // requireContext throws IllegalStateException when the fragment is not attached, so these
    // functions must be called only while it is attached.
    val dialog = AlertDialog.Builder(requireContext())
        .setView(binding.root)
        .setCancelable(false)
        .create()

    binding.apply {
        tvTitle.text = title
        tvSubtitle.text = subTitle
        ivDialogIcon.setImageResource(drawableRes)

        // With the default empty yesBtnTxt, the layout's own label for btnYes is kept.
        if (yesBtnTxt.isNotBlank()) {
            btnYes.text = yesBtnTxt
        }

        // The No button is always hidden, so this dialog only asks for acknowledgement.
        btnNo.visibility = View.GONE

        // The callback runs before dismissal, so it still sees the dialog as showing.
        btnYes.setOnClickListener {
            onYesClick.invoke()
            dialog.dismiss()
        }
    }

    dialog.show()

    return dialog
}


fun Fragment.showLostInternetConnection(
    isRadioAvailable: Boolean
): AlertDialog{

    val binding = DialogLostInternetConnectionNtripBinding.inflate(layoutInflater)

    val dialog = AlertDialog.Builder(requireContext())
        .setView(binding.root)
        .setCancelable(false)
        .create()

    binding.apply {
        // The same isRadioAvailable flag picks both the subtitle and the icon, so the text and the
        // picture always match.
        tvSubtitle.text = if (isRadioAvailable) {
            getString(R.string.ntrip_lost_internet_connection_switch_to_radio_mode)
        } else {
            getString(R.string.ntrip_lost_internet_connection_check_your_connection)
        }

        ivIcon.setImageResource(
            if (isRadioAvailable){
                R.drawable.ic_asb_ntrip_lost_internet_connection_with_radio
            } else{
                R.drawable.ic_asb_ntrip_lost_internet_connection
            }
        )

        // The OK button only dismisses; no callback reaches the caller.
        btnOk.setOnClickListener {
            dialog.dismiss()
        }

    }

    dialog.show()
    return dialog
}

fun Fragment.showBaseAlertDialog(
    title: String,
    message: String,
    confirmButtonText: CharSequence = "",
    cancelButtonText: CharSequence = "",
    onConfirmClick: () -> Unit = {},
    onCancelClick: () -> Unit = {},
): AlertDialog {
    val binding = DialogBaseInfoBinding.inflate(layoutInflater)
    val dialog = AlertDialog.Builder(requireContext())
        .setView(binding.root)
        .create()

    // A transparent window background lets only the inflated layout's own background show.
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

    binding.apply {
        tvTitle.text = title
        tvMessage.text = message

        btnConfirmed.setOnClickListener {
            onConfirmClick()
            dialog.dismiss()
        }

        // Back or outside-touch cancellation stays enabled here and does not run onCancelClick.
        btnCancel.setOnClickListener {
            onCancelClick()
            dialog.dismiss()
        }

        if (confirmButtonText.isNotBlank()) {
            btnConfirmed.text = confirmButtonText
        }

        if (cancelButtonText.isNotBlank()) {
            btnCancel.text = cancelButtonText
        }


        // A blank label hides its button, so with the default arguments both buttons are gone and
        // the dialog closes only by cancelling or through the returned handle.
        btnConfirmed.visibility = if (confirmButtonText.isBlank()) View.GONE else View.VISIBLE
        btnCancel.visibility = if (cancelButtonText.isBlank()) View.GONE else View.VISIBLE

    }

    dialog.show()
    return dialog
}
