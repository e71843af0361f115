/*
 * Builds and shows the vehicle and calibration confirmation dialogs from view-binding layouts.
 * Several public helpers only format a title from string resources and pass it to
 * showQuestionDialog. The others inflate their own layouts. Every dialog here is non-cancelable,
 * so the user leaves only through its buttons. Each button runs its callback and then calls
 * dismiss, and each function returns the shown dialog so the caller can close it early.
 */
package com.lanvilin.asb_connect.presentation.machinery.extention

import android.app.AlertDialog
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.DialogAsbAnyChangesWillProceedRecalibrationBinding
import com.lanvilin.asb_connect.databinding.DialogAsbBaseQuestionBinding
import com.lanvilin.asb_connect.databinding.DialogAsbSetUpAlgorithmBinding
import com.lanvilin.asb_connect.databinding.DialogCalibrationAreYouSureExitBinding
import com.lanvilin.asb_connect.presentation.common.extention.withBoldParts

/**
 * Generic yes/no dialog that the delete, calibration and change-profile helpers build on.
 * onNoClick defaults to doing nothing, so No only closes the dialog.
 */
fun Fragment.showQuestionDialog(
    title: CharSequence,
    onYesClick: () -> Unit, onNoClick: () -> Unit = {}
): AlertDialog {

    val binding: DialogAsbBaseQuestionBinding =
        DialogAsbBaseQuestionBinding.inflate(layoutInflater)
    val dialog = AlertDialog.Builder(requireContext())
        .setView(binding.root)
        .setCancelable(false)
        .create()

    binding.tvTitle.text = title

    binding.btnNo.setOnClickListener {
        onNoClick()
        dialog.dismiss()
    }

    binding.btnYes.setOnClickListener {
        onYesClick()
        dialog.dismiss()
    }
    dialog.show()
    return dialog
}

/**
 * The string resource at titleId must take one format argument. name fills it and is then passed
 * with the formatted text to withBoldParts.
 */
fun Fragment.showDeleteDialog(name: String, @StringRes titleId: Int, onYesClick: () -> Unit): AlertDialog =
    showQuestionDialog(getString(titleId, name).withBoldParts(name), onYesClick)

/**
 * Same pattern as the delete dialog, but with a fixed calibration question resource formatted with
 * profileName.
 */
fun Fragment.showCalibrationDialog(profileName: String, onYesClick: () -> Unit): AlertDialog =
    showQuestionDialog(
        getString(R.string.asb_calibration_are_sure_you_want_to_make_calibration_profile, profileName)
            .withBoldParts(profileName),
        onYesClick
    )

/**
 * Unlike the two helpers above, the formatted question is shown as plain text without
 * withBoldParts.
 */
fun Fragment.showChangeProfileDialog(profileName: String, onYesClick: () -> Unit): AlertDialog =
    showQuestionDialog(
        getString(R.string.asb_vehicle_change_profile_question_format, profileName),
        onYesClick
    )


/**
 * Takes no title, because the message comes entirely from the inflated layout. Both callbacks are
 * required.
 */
fun Fragment.showChangesWillLeadRecalibrationDialog(
    onYesClick: () -> Unit,
    onNoClick: () -> Unit
): AlertDialog {

    val binding =
        DialogAsbAnyChangesWillProceedRecalibrationBinding.inflate(layoutInflater)
    val dialog = AlertDialog.Builder(requireContext())
        .setView(binding.root)
        .setCancelable(false)
        .create()

    binding.btnNo.setOnClickListener {
        onNoClick()
        dialog.dismiss()
    }

    binding.btnYes.setOnClickListener {
        onYesClick()
        dialog.dismiss()
    }
    dialog.show()
    return dialog
}

/**
 * Single-button dialog: btnYes is hidden, so btnNo is the only way to close it.
 */
fun Fragment.showDialogWithImageAndLightBtn(
    title: CharSequence,
    subTitle: CharSequence = "",
    @DrawableRes drawableRes: Int,
    btnNoText: CharSequence,
    onNoClick: () -> Unit = {}
): AlertDialog {

    val binding: DialogCalibrationAreYouSureExitBinding =
        DialogCalibrationAreYouSureExitBinding.inflate(layoutInflater)
    val dialog = AlertDialog.Builder(requireContext())
        .setView(binding.root)
        .setCancelable(false)
        .create()

    binding.btnYes.visibility = View.GONE

    with(binding) {
        tvTitle.text = title
        // isNotBlank treats whitespace as empty, so the default "" or a subtitle of "  " hides the
        // subtitle view.
        tvSubtitle.isVisible = subTitle.isNotBlank()
        tvSubtitle.text = subTitle
        btnNo.text = btnNoText
        ivDialogIcon.setImageResource(drawableRes)

        btnNo.setOnClickListener {
            onNoClick()
            dialog.dismiss()
        }
    }
    dialog.show()
    return dialog
}

/**
 * Two-button dialog where the No button depends on btnNoText. The subtitle stays visible even when
 * blank, unlike in showDialogWithImageAndLightBtn.
 */
fun Fragment.showFailedSetUpProfileDialog(
    title: CharSequence,
    subTitle: CharSequence = "",
    @DrawableRes drawableRes: Int,
    btnYesTxt: CharSequence,
    btnNoText: CharSequence = "",
    onYesClick: () -> Unit,
    onNoClick: () -> Unit = {}
): AlertDialog {

    val binding: DialogAsbSetUpAlgorithmBinding =
        DialogAsbSetUpAlgorithmBinding.inflate(layoutInflater)
    val dialog = AlertDialog.Builder(requireContext())
        .setView(binding.root)
        .setCancelable(false)
        .create()

    binding.tvTitle.text = title
    binding.tvSubtitle.text = subTitle
    binding.btnYes.text = btnYesTxt
    binding.btnNo.text = btnNoText
    // With the default btnNoText of "", the No button is hidden and only btnYes can close the
    // dialog.
    binding.btnNo.isVisible = btnNoText.isNotBlank()

    binding.ivDialogIcon.setImageResource(drawableRes)

    binding.btnNo.setOnClickListener {
        onNoClick()
        dialog.dismiss()
    }

    binding.btnYes.setOnClickListener {
        onYesClick()
        dialog.dismiss()
    }
    dialog.show()
    return dialog
}
