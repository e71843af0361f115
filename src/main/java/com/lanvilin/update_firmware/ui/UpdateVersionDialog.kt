/*
 * Shows a dialog that compares a device's current and new ESP and IMU firmware versions, and lets
 * the user start an update or put it off. Arguments written by newInstance carry the version
 * entity and a calibration flag. initialUISetup reads them once, builds the styled version lines
 * and wires both buttons. In calibration mode the dialog cannot be cancelled, its texts change,
 * and button presses go to the nearest UpdateVersionCalibrationDialogOwner. Otherwise, putting off
 * the update goes to the nearest SaveReminderForSevenDaysOwner.
 */
package com.lanvilin.update_firmware.ui

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import com.lanvilin.domain.entity.firmware.PowerSteerVersionEntity
import com.lanvilin.ui.android_components.BaseBindingDialogFragment
import com.lanvilin.ui.extensions.showIfNotPresent
import com.lanvilin.ui.extensions.startToolboxSettingUpdate
import com.lanvilin.update_firmware.R
import com.lanvilin.update_firmware.databinding.DialogAsbUpdateVersionsBinding
import com.lanvilin.update_firmware.ui.SaveReminderForSevenDaysOwner.Companion.findParensAsSaveReminderOwner
import com.lanvilin.update_firmware.ui.UpdateVersionCalibrationDialogOwner.Companion.findParentAsCalibrationStateOwner

class UpdateVersionDialog : BaseBindingDialogFragment<DialogAsbUpdateVersionsBinding>(
    R.layout.dialog_asb_update_versions
) {

    override fun initialUISetup(binding: DialogAsbUpdateVersionsBinding, savedInstanceState: Bundle?) {
        // If the argument is missing or is not a PowerSteerVersionEntity, this returns early,
        // leaving the layout unfilled and no click listeners set.
        val data = requireArguments()
            .getSerializable(POWER_STEER_DATA) as? PowerSteerVersionEntity
            ?: return
        val isCalibrationFlow = requireArguments().getBoolean(IS_CALIBRATION_FLOW)
        // In the calibration flow, back presses and outside taps cannot close the dialog, so the
        // user must choose one of the two buttons.
        isCancelable = !isCalibrationFlow
        val newAsbFirmwareVersionImu = data.newVersionCodeImu
        val newAsbFirmwareVersionEsp = data.newVersionCodeEsp
        val currentAsbFirmwareVersionImu = data.currentVersionCodeImu
        val currentAsbFirmwareVersionEsp = data.currentVersionCodeEsp
        val deviceName = data.deviceId
        val deviceIPAddress = data.deviceIp
        val deviceType = data.deviceType

        if (deviceName != null) binding.tvDeviceName.text = deviceName.makePowerSteerBold()
        // A version line becomes visible only when both its current and new codes are present;
        // otherwise its visibility stays as the layout sets it.
        if (newAsbFirmwareVersionEsp != null && currentAsbFirmwareVersionEsp != null) {
            binding.versionsForUpdateEsp.isVisible = true
            binding.versionsForUpdateEsp.text = requireContext().makeBoldVersionNameAndNewVersion(
                getString(R.string.common_firmware_esp_name),
                currentAsbFirmwareVersionEsp,
                newAsbFirmwareVersionEsp.toString()
            )
        }

        if (newAsbFirmwareVersionImu != null && currentAsbFirmwareVersionImu != null) {
            binding.versionsForUpdateImu.isVisible = true
            binding.versionsForUpdateImu.text = requireContext().makeBoldVersionNameAndNewVersion(
                getString(R.string.common_firmware_imu_name),
                currentAsbFirmwareVersionImu,
                newAsbFirmwareVersionImu.toString()
            )
        }

        // In calibration mode the calibration screen is popped first. The update starts only when
        // IP, name and type are all known, and the dialog is dismissed even if no update started.
        binding.btnUpdate.setOnClickListener {
            if(isCalibrationFlow) {
                popUpFromCalibrationFragment()
            }
            if (deviceIPAddress != null && deviceName != null && deviceType != null) {
                requireContext().startToolboxSettingUpdate(deviceIPAddress,deviceName,deviceType)
            }
            dismiss()
        }
        binding.btnRemindMeLater.setOnClickListener {
            // The same button means skip calibration in calibration mode and save a reminder
            // otherwise. A missing owner throws before dismiss runs.
            if(isCalibrationFlow) {
                onSkipCalibrationClick()
            } else {
                onSaveReminderClick()
            }
            dismiss()
        }

        // This runs after the setup above, so its strings replace the default title, description
        // and button labels, while the device name and version lines stay as set.
        if(isCalibrationFlow) {
            initialUiForCalibration()
        }
    }

    /**
     * Builds the bold power-steer name followed by the receiver in parentheses. For "ABC" the
     * result is the name, a space, then "(ABC)", with only the name in bold.
     */
    private fun String.makePowerSteerBold(): CharSequence {
        val firmwareName = requireContext().getString(R.string.common_power_steer_name)
        val finishCharSequence = SpannableStringBuilder().apply {
            val style = StyleSpan(Typeface.BOLD)
            // The builder is empty here, so the bold span covers exactly the characters of the
            // appended name.
            val startBold = length
            append(firmwareName)
            setSpan(style, startBold, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            append(" ")
            append("(")
            append(this@makePowerSteerBold)
            append(")")
        }
        // SpannedString copies the text and its spans into an immutable result.
        return SpannedString(finishCharSequence)
    }

    private fun onSaveReminderClick() {
        findParensAsSaveReminderOwner().saveReminder()
    }

    private fun popUpFromCalibrationFragment()
    {
        findParentAsCalibrationStateOwner().popBackFromCalibrationFragment()
    }

    private fun onSkipCalibrationClick() {
        findParentAsCalibrationStateOwner().onSkipCalibrationFromDialog()
    }

    /**
     * Lays out versionName in bold, the old version, an arrow image and the new version in bold,
     * separated by single spaces. For old "1.2" and new "1.3" the text is the name, " 1.2 ", the
     * placeholder "1.21" drawn as the arrow, " ", then "1.3" in bold.
     */
    private fun Context.makeBoldVersionNameAndNewVersion(
        versionName: String,
        oldVersion: String, newVersion: String
    ): CharSequence {
        val startVersionString = oldVersion
        val finishVersionString = newVersion
        // ImageSpan draws the drawable within its bounds, so they are set to the drawable's
        // intrinsic size.
        val arrowDrawable = ContextCompat.getDrawable(this, R.drawable.ic_asb_arrow_right)?.apply {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }
        val finishCharSequence = SpannableStringBuilder().apply {
            val style = StyleSpan(Typeface.BOLD)
            val startBold = length
            append(versionName)
            setSpan(style, startBold, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            append(" ")
            append(startVersionString)
            append(" ")
            // The !! throws NullPointerException if the arrow drawable cannot be loaded.
            val spannable = ImageSpan(arrowDrawable!!, ImageSpan.ALIGN_BASELINE)
            val start = length
            // placeholder text that the arrow image is drawn over
            append(startVersionString + "1")
            // The arrow span covers the whole placeholder, whose length is the old version's
            // length plus one; for "1.2" that is four characters.
            setSpan(spannable, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            append(" ")
            val fontStyle = StyleSpan(Typeface.BOLD)
            val startFord = length
            append(finishVersionString)
            setSpan(fontStyle, startFord, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        return SpannedString(finishCharSequence)
    }

    /**
     * Swaps the icon, title, description and button labels for calibration wording. Click
     * behaviour is set separately in initialUISetup.
     */
    private fun initialUiForCalibration(){
        requireBinding().apply {
            iconUpdate.setImageResource(R.drawable.ic_update_in_toolbox)
            btnUpdate.text = getString(R.string.update_in_toolbox)
            btnRemindMeLater.text = getString(R.string.common_skip_calibration)
            titleUpdate.text = getString(R.string.update_for_calibration_title)
            tvDescriptionUpdate.text = getString(R.string.update_for_calibration_message)
        }
    }

    /**
     * Creates the binding for an already inflated view of the layout passed to the base class.
     */
    override fun bind(view: View): DialogAsbUpdateVersionsBinding =
        DialogAsbUpdateVersionsBinding.bind(view)

    companion object {
        const val TAG = "UpdateVersionDialog"
        // These argument keys are written by newInstance and read back by initialUISetup.
        private const val POWER_STEER_DATA = "powerSteerData"
        private const val IS_CALIBRATION_FLOW = "isCalibrationFlow"

        @JvmStatic
        fun showIfNotExists(
            powerSteerVersionEntityData: PowerSteerVersionEntity,
            isCalibration: Boolean,
            fragmentManager: FragmentManager
        ) {
            // Builds a new instance on each call and passes it to showIfNotPresent with TAG as the
            // fragment tag.
            newInstance(powerSteerVersionEntityData, isCalibration).showIfNotPresent(fragmentManager, TAG)
        }

        fun newInstance(
            powerSteerVersionEntityData: PowerSteerVersionEntity,
            isCalibration: Boolean): UpdateVersionDialog {
            val fragment = UpdateVersionDialog()
            val argument = Bundle().also {
                // The entity is stored as a Serializable, so initialUISetup reads it back with the
                // same key and casts it.
                it.putSerializable(POWER_STEER_DATA, powerSteerVersionEntityData)
                it.putBoolean(IS_CALIBRATION_FLOW, isCalibration)
            }
            fragment.arguments = argument
            return fragment
        }

    }
}
