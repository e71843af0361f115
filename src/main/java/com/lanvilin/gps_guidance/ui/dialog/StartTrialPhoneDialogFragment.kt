/*
 * Collects a phone number in a dialog and, once the button press finds it a valid international
 * number, hands it and a farmer flag to the Callback and dismisses. The view binding exists only
 * between onCreateView and onDestroyView. On view creation the field is prefilled with the phone
 * code of the locale matching the app localization. The input layout's error is cleared before
 * each validation, on done or next, and whenever the field loses focus.
 */
package com.lanvilin.gps_guidance.ui.dialog

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.lanvilin.gps_guidance.utils.clearFocusOnInputLayout
import com.lanvilin.gps_guidance.utils.hideKeyboard
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.StartTrialPhoneDialogBinding
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.enums.KmSupportLocale
import com.alvorix.lanvilin.utils.PhoneNumberUtils

class StartTrialPhoneDialogFragment : DialogFragment(), OnEditorActionListener,
    View.OnFocusChangeListener {


    //region Fields
    private var _binding: StartTrialPhoneDialogBinding? = null
    /**
     * The !! throws if this is read before onCreateView or after onDestroyView, so every use must
     * stay inside the view lifecycle.
     */
    private val binding: StartTrialPhoneDialogBinding
        get() = _binding!!

    /**
     * Stays empty when no supported locale matches the app localization, so the field then starts
     * blank.
     */
    private var countryPhoneCode = ""
    /**
     * Set by the caller; if it is null, a valid number still dismisses the dialog but is delivered
     * nowhere.
     */
    var callback: Callback? = null
    //endregion

    interface Callback {
        /**
         * isFarmer is the inverse of the "not a farmer" checkbox: checked gives false.
         */
        fun onPhoneData(phoneNumber: String, isFarmer: Boolean)
    }

    //region Fragment lifecycle
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = StartTrialPhoneDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //region editor action
        binding.etPhoneStartTrialPhone.setOnEditorActionListener(this)

        binding.etPhoneStartTrialPhone.setOnFocusChangeListener(this)
        //endregion

        binding.btnStartTrialStartTrialPhone.setOnClickListener {
            // Clears any earlier error first, so a valid retry leaves no stale error on the
            // layout.
            clearInvalidPhoneMessageError()
            val phoneNumber = binding.etPhoneStartTrialPhone.text.toString()
            if (!PhoneNumberUtils.isValidInternationalPhoneNumber(phoneNumber)) {
                showInvalidPhoneMessageError()
                return@setOnClickListener
            }

            callback?.onPhoneData(phoneNumber, !binding.cbNotAFarmerStartTrialPhone.isChecked)
            dismiss()
        }


        //region set default country code
        val locales = KmSupportLocale.values()
        // Each match overwrites the previous one, so if two locales share a code the later one's
        // phone code is used.
        for (locale in locales) {
            if (locale.localeCode == lanviLinSettings.getAppLocalization()) {
                countryPhoneCode = locale.phoneCode
                binding.etPhoneStartTrialPhone.setText(countryPhoneCode)
            }
        }
        //endregion
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment keeps no reference to the destroyed view hierarchy.
        _binding = null
    }
    //endregion

    //region OnEditorActionListener Implements

    /**
     * On "done" or "next" clears the error, hides the keyboard and clears focus from the phone field.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Any other action id also returns true, reporting the action as handled without touching
        // the error or focus.
        if (actionId !in listOf(EditorInfo.IME_ACTION_DONE, EditorInfo.IME_ACTION_NEXT)) {
            return true
        }

        clearInvalidPhoneMessageError()
        hideKeyboard()

        clearFocusOnInputLayout(
            inputLayout = binding.tiPhoneStartTrialPhone,
            editText = binding.etPhoneStartTrialPhone
        )
        return true
    }

    //endregion

    //region View.OnFocusChangeListener Implement
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Only losing focus clears the error; gaining focus leaves it as it is.
        if (!hasFocus)
            clearInvalidPhoneMessageError()
    }
    //endregion

    //region Private methods

    private fun showInvalidPhoneMessageError() {
        // The error is shown in two places: on the input layout and in a long warning toast.
        binding.tiPhoneStartTrialPhone.error = getString(R.string.common_invalid)
        MessageToast.showToastWarning(
            this.context,
            getString(R.string.dialog_need_help_invalid_phone_number_message_error),
            Toast.LENGTH_LONG
        )
    }

    private fun clearInvalidPhoneMessageError() {
        val error = binding.tiPhoneStartTrialPhone.error
        // Writes only when an error is set. The empty string it writes counts as no error on later
        // checks, because isNullOrBlank treats it as blank.
        if (!error.isNullOrBlank()) {
            binding.tiPhoneStartTrialPhone.error = ""
        }
    }

    //endregion
}
