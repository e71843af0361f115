/*
 * Collects a name and phone number on a first profile step and, once they pass validation, saves
 * them and moves on to RecordTrackActivity. showData fills both fields and logs a start event with
 * the email. The save button and the back press run the same check-and-save routine. Only when
 * that routine returns true is the current activity finished and the next one started.
 */
package com.lanvilin.task_manager.profile.screen

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.databinding.StartProfileParamBinding
import com.alvorix.lanvilin.db.entity.UserEntity
import com.alvorix.lanvilin.utils.PhoneNumberUtils

class StartProfileFragment : BaseProfileFragment<StartProfileParamBinding>(R.layout.start_profile_param),
    View.OnClickListener {

    override fun bind(view: View): StartProfileParamBinding = StartProfileParamBinding.bind(view)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding().run {
            // The trailing asterisk marks the phone as required.
            etProfilePhone.hint = "${getString(R.string.common_phone)} *"
            etProfilePhone.hint = "${getString(R.string.common_phone)} *"
            btnSaveProfileInfo.setOnClickListener(this@StartProfileFragment)
        }
    }

    override fun showData(data: UserEntity) {
        requireBinding().run {
            etProfileName.setText("${data.firstName} ${data.lastName}")
            etProfilePhone.setText(data.phoneNumber)
        }
        AppboyHelper.logParamEventsWithFirebase(
            requireContext(),
            "Profile",
            "Phone Info" to "Start",
            "Email" to data.email,
        )
    }

    override fun showNewPhoto(bitmap: Bitmap) {
        // Glide loads this bitmap, while showCameraPhoto sets its bitmap on the view directly.
        Glide.with(this).load(bitmap).into(requireBinding().ivProfilePhoto)
    }

    override fun onClick(v: View?) {
        if (onSaveProfile()) {
            activity?.finish()
            startActivity(Intent(activity, RecordTrackActivity::class.java))
        }
    }

    /**
     * Checks stop at the first failure, in this order: trimmed name not blank, phone not blank,
     * raw length at least MIN_PHONE_NUMBER_LENGTH, then the international format check. For
     * example, "+1234" (5 characters) fails the length step, while "123456" passes it and goes on
     * to PhoneNumberUtils.
     */
    private fun onSaveProfile() = requireBinding().let { binding ->
        val phoneNumber = binding.etProfilePhone.text.toString()
        when {
            binding.etProfileName.text.toString().trim().isBlank() -> {
                // The name error is shown on etProfileHint.
                binding.etProfileHint.error = getString(R.string.name_is_empty)
                MessageToast.showToastWarning(requireContext(), getString(R.string.name_is_empty), 1)
                false
            }
            phoneNumber.isBlank() -> {
                binding.etProfilePhone.error = getString(R.string.phone_number_cant_be_empty)
                MessageToast.showToastWarning(requireContext(), getString(R.string.phone_number_cant_be_empty), 1)
                false
            }
            // Length counts every character as typed, including spaces and a plus sign.
            phoneNumber.length < MIN_PHONE_NUMBER_LENGTH -> {
                binding.etProfilePhone.error = getString(R.string.phone_number_length_invalid)
                MessageToast.showToastWarning(requireContext(), getString(R.string.phone_number_length_invalid), 1)
                false
            }

            !PhoneNumberUtils.isValidInternationalPhoneNumber(phoneNumber) -> {
                showInvalidPhoneMessageError()
                false
            }
            else -> {
                // Name and phone reach the presenter only after every check passes, and are then
                // saved together; the name is passed untrimmed.
                presenter.updateProfileName(binding.etProfileName.text.toString())
                presenter.updateProfilePhone(binding.etProfilePhone.text.toString())
                presenter.saveChanges(requireContext().contentResolver)
                AppboyHelper.logParamEventsWithFirebase(
                    requireContext(),
                    "Profile",
                    "Phone Info" to "Done",
                    "\$phone" to phoneNumber,
                )
                true
            }
        }
    }

    private fun showInvalidPhoneMessageError() {
        requireBinding().etProfilePhone.run {
            error = getString(R.string.common_invalid)
            MessageToast.showToastWarning(
                this@StartProfileFragment.context,
                getString(R.string.dialog_need_help_invalid_phone_number_message_error),
                1
            )
        }
    }

    /**
     * Returns true only after a successful save, once the activity is finished and
     * RecordTrackActivity is started; false means a check failed and its error is showing.
     */
    fun onBackPressed(): Boolean {
        val isPressed = onSaveProfile()
        if (isPressed) {
            activity?.finish()
            startActivity(Intent(activity, RecordTrackActivity::class.java))
        }
        return isPressed
    }

    override fun showCameraPhoto(bitmap: Bitmap) {
        requireBinding().ivProfilePhoto.setImageBitmap(bitmap)
    }

    companion object {
        private const val MIN_PHONE_NUMBER_LENGTH = 6
    }
}
