/*
 * Fragment extension functions that each build, show and return a modal AlertDialog. Each one
 * inflates a view-binding layout with the fragment's layoutInflater and builds the dialog on
 * requireContext(), so the fragment must be attached. Each dialog starts non-cancelable. Text,
 * icons and button labels are then filled in, and each button runs its callback before dismissing.
 * Several functions share the same layouts and differ only in which views they fill or hide. The
 * returned dialog lets the caller dismiss it early or keep a reference to it.
 */
package com.lanvilin.asb_connect.presentation.machinery.extention

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.DialogAsbLostConnectionWithPowersteerBinding
import com.lanvilin.asb_connect.databinding.DialogAsbLostConnectionWithPowersteerWhileSteeringBinding
import com.lanvilin.asb_connect.databinding.DialogAsbSetUpAlgorithmBinding
import com.lanvilin.asb_connect.databinding.DialogCalibrationAccuracyCalibrationBinding
import com.lanvilin.asb_connect.databinding.DialogCalibrationAreYouSureExitBinding
import com.lanvilin.asb_connect.databinding.DialogTurnAngleCalibrationRequiresBinding
import com.lanvilin.domain.entity.vehicle.LengthUnits

/**
 * Shows a title, subtitle and icon with Yes and No buttons. The Yes label is only replaced when
 * yesBtnTxt has visible characters.
 */
fun Fragment.showInfoDialogWithImage(
    title: CharSequence,
    subTitle: CharSequence,
    @DrawableRes
    drawableRes: Int,
    onYesClick: () -> Unit,
    onNoClick: () -> Unit = {},
    yesBtnTxt: CharSequence =""
): AlertDialog {
    // The binding root becomes the dialog's whole content view, so the layout's buttons stand in
    // for the built-in AlertDialog buttons.
    val dialogViewBind = DialogCalibrationAreYouSureExitBinding.inflate(layoutInflater)
    val dialog = AlertDialog.Builder(requireContext())
        .setView(dialogViewBind.root)
        .setCancelable(false)
        .create()
    dialogViewBind.tvTitle.text = title
    dialogViewBind.tvSubtitle.text = subTitle
    dialogViewBind.ivDialogIcon.setImageResource(drawableRes)
    // The default "" and any whitespace-only text both fail this check, so the label defined in
    // the layout is kept.
    if (yesBtnTxt.isNotBlank()){
        dialogViewBind.btnYes.text = yesBtnTxt
    }
    // Each listener calls the callback first and dismisses afterwards. If the callback throws, the
    // dialog stays open.
    dialogViewBind.btnNo.setOnClickListener {
        onNoClick()
        dialog.dismiss()
    }
    dialogViewBind.btnYes.setOnClickListener {
        onYesClick()
        dialog.dismiss()
    }
    dialog.show()
    return dialog
}


fun Fragment.showLostConnectionWithPowerSteerDialog(
    onYesClick: () -> Unit,
    onNoClick: () -> Unit = {},
    isCloseBtnVisible: Boolean = true,
): AlertDialog {
    val dialogViewBind = DialogAsbLostConnectionWithPowersteerBinding.inflate(layoutInflater)
    val dialog = AlertDialog.Builder(requireContext())
        .setView(dialogViewBind.root)
        .setCancelable(false)
        .create()
    // GONE takes the close button out of the layout entirely, so the user can leave only through
    // the equipment button.
    dialogViewBind.btnClose.visibility = if (isCloseBtnVisible) View.VISIBLE else View.GONE
    dialogViewBind.btnClose.setOnClickListener {
        onNoClick()
        dialog.dismiss()
    }
    dialogViewBind.btnGoToMyEquipment.setOnClickListener {
        onYesClick()
        dialog.dismiss()
    }
    dialog.show()
    return dialog
}
/**
 * Offers a single equipment button. Because the dialog is non-cancelable, that button is the only
 * way to close it.
 */
fun Fragment.showLostConnectionWithPowerSteerDialogWhileSteering(
    onYesClick: () -> Unit
): AlertDialog {
    val dialogViewBind = DialogAsbLostConnectionWithPowersteerWhileSteeringBinding.inflate(layoutInflater)
    val dialog = AlertDialog.Builder(requireContext())
        .setView(dialogViewBind.root)
        .setCancelable(false)
        .create()
    dialogViewBind.btnGoToMyEquipment.setOnClickListener {
        onYesClick()
        dialog.dismiss()
    }
    dialog.show()
    return dialog
}

/**
 * Uses the same layout as showInfoDialogWithImage, but the Yes label always comes from
 * nameOfYesBtn and the No label is always the common_my_equipment string.
 */
fun Fragment.showImuDialog(
    title: CharSequence,
    subTitle: CharSequence,
    @DrawableRes
    drawableRes: Int,
    onYesClick: () -> Unit,
    onNoClick: () -> Unit = {},
    nameOfYesBtn: CharSequence
): AlertDialog {
    val dialogViewBind = DialogCalibrationAreYouSureExitBinding.inflate(layoutInflater)
    val dialog = AlertDialog.Builder(requireContext())
        .setView(dialogViewBind.root)
        .setCancelable(false)
        .create()
    dialogViewBind.tvTitle.text = title
    dialogViewBind.tvSubtitle.text = subTitle
    dialogViewBind.ivDialogIcon.setImageResource(drawableRes)
    dialogViewBind.btnNo.setOnClickListener {
        onNoClick()
        dialog.dismiss()
    }
    dialogViewBind.btnYes.setOnClickListener {
        onYesClick()
        dialog.dismiss()
    }
    // Setting the labels after the listeners are attached has no effect on the click handling.
    dialogViewBind.btnYes.text = nameOfYesBtn
    dialogViewBind.btnNo.text = getString(R.string.common_my_equipment)
    dialog.show()
    return dialog
}
/**
 * The No button appears only when btnNoText is non-null. When it is null, the button is hidden and
 * onNoClick is never reachable.
 */
fun Fragment.showInfoDialogConstructorWithImage(
    title: CharSequence,
    subTitle: CharSequence = "",
    @DrawableRes
    drawableRes: Int,
    btnYesTxt:CharSequence,
    btnNoText: CharSequence? = null,
    onYesClick: () -> Unit,
    onNoClick: () -> Unit = {},
): AlertDialog {
    val dialogViewBind = DialogCalibrationAccuracyCalibrationBinding.inflate(layoutInflater)
    val dialog = AlertDialog.Builder(requireContext())
        .setView(dialogViewBind.root)
        .setCancelable(false)
        .create()
    dialogViewBind.tvTitle.text = title
    // A blank subtitle hides the view. For example, the default "" leaves only the title, the icon
    // and the buttons.
    dialogViewBind.tvSubtitle.isVisible= subTitle.isNotBlank()
    dialogViewBind.tvSubtitle.text = subTitle
    dialogViewBind.btnYes.text = btnYesTxt
    dialogViewBind.ivDialogIcon.setImageResource(drawableRes)
    // An empty string is still non-null, so passing "" shows a No button with no text.
    if (btnNoText != null){
        dialogViewBind.btnNo.isVisible = (true)
        dialogViewBind.btnNo.text = btnNoText
        dialogViewBind.btnNo.setOnClickListener {
            onNoClick()
            dialog.dismiss()
        }
    }else{
        dialogViewBind.btnNo.isVisible = false
    }
    dialogViewBind.btnYes.setOnClickListener {
        onYesClick()
        dialog.dismiss()
    }
    dialog.show()
    return dialog
}

/**
 * Builds a dialog whose dismissibility depends on dialogType. Only NOT_MANDATORY_CALIBRATION lets
 * the user decline or back out.
 */
fun Fragment.showAlertCalibrationDialog(
    dialogType: CalibrationMandatoryType,
    title: CharSequence,
    subTitle: CharSequence = "",
    @DrawableRes
    drawableRes: Int,
    btnYesTxt: CharSequence,
    btnNoText: CharSequence ,
    onYesClick: () -> Unit,
    onNoClick: () -> Unit = {},
): AlertDialog {
    val dialogViewBind = DialogCalibrationAreYouSureExitBinding.inflate(layoutInflater)
    val dialog = AlertDialog.Builder(requireContext())
        .setView(dialogViewBind.root)
        .setCancelable(false)
        .create()
    // This overrides the builder's setCancelable(false). With NOT_MANDATORY_CALIBRATION the back
    // key can close the dialog, and closing it that way skips onNoClick because no button listener
    // runs. Any other type leaves Yes as the only exit.
    dialog.setCancelable(dialogType == CalibrationMandatoryType.NOT_MANDATORY_CALIBRATION)
    // The No label and listener are still set below, even when the button is hidden.
    dialogViewBind.btnNo.isVisible =
        dialogType == CalibrationMandatoryType.NOT_MANDATORY_CALIBRATION
    dialogViewBind.tvTitle.text = title
    dialogViewBind.tvSubtitle.isVisible = subTitle.isNotBlank()
    dialogViewBind.tvSubtitle.text = subTitle
    dialogViewBind.btnYes.text = btnYesTxt
    dialogViewBind.btnNo.text = btnNoText
    dialogViewBind.ivDialogIcon.setImageResource(drawableRes)
    dialogViewBind.btnNo.setOnClickListener {
        onNoClick()
        dialog.dismiss()
    }
    dialogViewBind.btnYes.setOnClickListener {
        onYesClick()
        dialog.dismiss()
    }
    dialog.show()
    return dialog
}

/**
 * Fills the set-up-algorithm layout with caller-supplied text and shows both buttons. The subtitle
 * stays visible even when it is blank.
 */
fun Fragment.showAlgoSetUpDialog(
    title: CharSequence,
    subTitle: CharSequence = "",
    @DrawableRes
    drawableRes: Int,
    btnYesTxt: CharSequence,
    btnNoText: CharSequence ,
    onYesClick: () -> Unit,
    onNoClick: () -> Unit = {},
): AlertDialog {
    val dialogViewBind = DialogAsbSetUpAlgorithmBinding.inflate(layoutInflater)
    val dialog = AlertDialog.Builder(requireContext())
        .setView(dialogViewBind.root)
        .setCancelable(false)
        .create()
    dialogViewBind.tvTitle.text = title
    dialogViewBind.tvSubtitle.text = subTitle
    dialogViewBind.btnYes.text = btnYesTxt
    dialogViewBind.btnNo.text = btnNoText
    dialogViewBind.ivDialogIcon.setImageResource(drawableRes)
    dialogViewBind.btnNo.setOnClickListener {
        onNoClick()
        dialog.dismiss()
    }
    dialogViewBind.btnYes.setOnClickListener {
        onYesClick()
        dialog.dismiss()
    }
    dialog.show()
    return dialog
}

/**
 * Only the icon is set here. The title, subtitle and button labels are whatever the inflated
 * layout defines.
 */
fun Fragment.showGeneralSkipCalibrationDialog(
    @DrawableRes imageRes: Int = R.drawable.ic_asb_need_to_be_calibrated_info,
    onYesClick: () -> Unit,
    onNoClick: () -> Unit = {},
): AlertDialog {

    val dialogViewBind = DialogCalibrationAreYouSureExitBinding.inflate(layoutInflater)
    val dialog = AlertDialog.Builder(requireContext())
        .setView(dialogViewBind.root)
        .setCancelable(false)
        .create()

    dialogViewBind.ivDialogIcon.setImageResource(imageRes)
    dialogViewBind.btnNo.setOnClickListener {
        onNoClick()
        dialog.dismiss()
    }
    dialogViewBind.btnYes.setOnClickListener {
        onYesClick()
        dialog.dismiss()
    }
    dialog.show()
    return dialog
}

/**
 * Reports an invalid powersteer profile with a single acknowledge button. The title is fixed, and
 * both the message and the icon depend on lengthUnits.
 */
fun Fragment.showErrorASBProfileValidationDataDialog(
    lengthUnits: LengthUnits,
    btnYesText: CharSequence,
    onYesClick: () -> Unit,
): AlertDialog {

    val dialogViewBind = DialogAsbSetUpAlgorithmBinding.inflate(layoutInflater)
    val dialog = AlertDialog.Builder(requireContext())
        .setView(dialogViewBind.root)
        .setCancelable(false)
        .create()
    dialogViewBind.tvTitle.setText(R.string.asb_powersteer_profile_validation_title)
    dialogViewBind.tvSubtitle.setText(
        if (lengthUnits == LengthUnits.CENTIMETERS) {
            R.string.asb_powersteer_profile_validation_message_cm
        } else {
            R.string.asb_powersteer_profile_validation_message_inch
        }
    )
    dialogViewBind.ivDialogIcon.setImageResource(
        if (lengthUnits == LengthUnits.CENTIMETERS) {
            R.drawable.ic_asb_validation_profile_error_cm
        } else {
            R.drawable.ic_asb_validation_profile_error_inch
        }
    )

    // With No gone and the dialog non-cancelable, Yes is the only way to dismiss.
    dialogViewBind.btnNo.isGone = true
    dialogViewBind.btnYes.setOnClickListener {
        onYesClick()
        dialog.dismiss()
    }
    dialogViewBind.btnYes.text = btnYesText
    dialog.show()
    return dialog
}

/**
 * Same structure as the profile variant, but it uses the vehicle validation messages. It shares
 * that variant's title and icons.
 */
fun Fragment.showErrorVehicleProfileValidationDataDialog(
    lengthUnits: LengthUnits,
    btnYesText: CharSequence,
    onYesClick: () -> Unit,
): AlertDialog {

    val dialogViewBind = DialogAsbSetUpAlgorithmBinding.inflate(layoutInflater)
    val dialog = AlertDialog.Builder(requireContext())
        .setView(dialogViewBind.root)
        .setCancelable(false)
        .create()
    dialogViewBind.tvTitle.setText(R.string.asb_powersteer_profile_validation_title)
    dialogViewBind.tvSubtitle.setText(
        if (lengthUnits == LengthUnits.CENTIMETERS) {
            R.string.asb_vehicle_validation_message_cm
        } else {
            R.string.asb_vehicle_validation_message_inch
        }
    )

    dialogViewBind.ivDialogIcon.setImageResource(
        if (lengthUnits == LengthUnits.CENTIMETERS) {
            R.drawable.ic_asb_validation_profile_error_cm
        } else {
            R.drawable.ic_asb_validation_profile_error_inch
        }
    )
    dialogViewBind.btnNo.isGone = true
    dialogViewBind.btnYes.setOnClickListener {
        onYesClick()
        dialog.dismiss()
    }
    dialogViewBind.btnYes.text = btnYesText
    dialog.show()
    return dialog
}

/**
 * Same structure again, using the general validation messages with the shared title and icons.
 */
fun Fragment.showGeneralErrorValidationDataDialog(
    lengthUnits: LengthUnits,
    btnYesText: CharSequence,
    onYesClick: () -> Unit,
): AlertDialog {

    val dialogViewBind = DialogAsbSetUpAlgorithmBinding.inflate(layoutInflater)
    val dialog = AlertDialog.Builder(requireContext())
        .setView(dialogViewBind.root)
        .setCancelable(false)
        .create()
    dialogViewBind.tvTitle.setText(R.string.asb_powersteer_profile_validation_title)
    dialogViewBind.tvSubtitle.setText(
        if (lengthUnits == LengthUnits.CENTIMETERS) {
            R.string.asb_general_validation_message_cm
        } else {
            R.string.asb_general_validation_message_inch
        }
    )
    dialogViewBind.ivDialogIcon.setImageResource(
        if (lengthUnits == LengthUnits.CENTIMETERS) {
            R.drawable.ic_asb_validation_profile_error_cm
        } else {
            R.drawable.ic_asb_validation_profile_error_inch
        }
    )

    dialogViewBind.btnNo.isGone = true
    dialogViewBind.btnYes.setOnClickListener {
        onYesClick()
        dialog.dismiss()
    }
    dialogViewBind.btnYes.text = btnYesText
    dialog.show()
    return dialog
}

/**
 * Shows what an advanced turn-angle calibration improves and requires, plus a line whose last
 * words open a knowledge-base page. The button labels are always taken from string resources.
 */
fun Fragment.showAdvancedTurnAngleCalibrationRequires(
    title: CharSequence,
    improvements: CharSequence = "",
    requirements: CharSequence = "",
    @DrawableRes drawableRes: Int,
    onYesClick: () -> Unit,
    onNoClick: () -> Unit = {},
): AlertDialog {
    val dialogViewBind = DialogTurnAngleCalibrationRequiresBinding.inflate(layoutInflater)
    val dialog = AlertDialog.Builder(requireContext())
        .setView(dialogViewBind.root)
        .setCancelable(false)
        .create()
    dialogViewBind.tvTitle.text = title
    dialogViewBind.tvImprovements.text = improvements
    dialogViewBind.tvRequirements.text = requirements
    dialogViewBind.btnYes.text = getString(R.string.common_procced_to_calibrate)
    dialogViewBind.ivDialogIcon.setImageResource(drawableRes)
    dialogViewBind.btnNo.text = getString(R.string.common_close)
    dialogViewBind.btnNo.setOnClickListener {
        onNoClick()
        dialog.dismiss()
    }
    dialogViewBind.btnYes.setOnClickListener {
        onYesClick()
        dialog.dismiss()
    }

    // Tapping the span starts an ACTION_VIEW intent for the link string resource, which is handed
    // to whichever app handles that URI.
    val clickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            val urlIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(getString(R.string.accuracy_calibration_kb_link))
            )
            startActivity(urlIntent)
        }

        // Calling super first applies the default link styling. The color and underline are then
        // overridden on every draw of the span.
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = ContextCompat.getColor(requireContext(), R.color.color_blue)
            ds.isUnderlineText = true
        }
    }
    // The span covers the whole knowledge-base word, from 0 to its length. The exclusive flags
    // keep text inserted at either edge from joining the span.
    val savedKBText = SpannableString(requireContext().getText(R.string.common_knowledge_base))
        .apply {
            setSpan(clickableSpan, 0, this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

    // Only the appended savedKBText carries the span. The preceding sentence and the separating
    // space stay plain text.
    val textToDisplay = SpannableStringBuilder().apply {
        append(getString(R.string.common_learn_more_in_kb))
        append(" ")
        append(savedKBText)
    }

    // Copies the builder into an immutable Spanned. The copy keeps the ClickableSpan on the
    // knowledge-base word.
    val finalSpannableText = SpannedString(textToDisplay)
    dialogViewBind.tvKbLink.setText(finalSpannableText, TextView.BufferType.SPANNABLE)
    // Without LinkMovementMethod, the TextView would not route taps to the ClickableSpan, and the
    // link would do nothing.
    dialogViewBind.tvKbLink.movementMethod = LinkMovementMethod.getInstance()
    dialog.show()
    return dialog
}
