/*
 * Base dialog for typing an activation code of four digits, a hyphen and four more digits, and
 * handing it to the target fragment. Subclasses supply the layout and must implement stopLoad; the
 * layout has to contain every view id looked up here. The activate button is enabled only while
 * the text matches the pattern. Tapping it swaps the ViewAnimator to its busy child, starts the
 * wheel and calls the target's onActivityResult with ACTIVATE_REQUEST and the key under
 * LICENSE_KEY. The dialog stays open until the subclass's stopLoad restores the resting child with
 * an error message, or the dialog is dismissed.
 */
package com.lanvilin.task_manager.billing.view

import android.app.Activity.RESULT_OK
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ViewAnimator
import androidx.fragment.app.DialogFragment
import com.lanvilin.gps_guidance.utils.translate
import com.google.android.material.textfield.TextInputLayout
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.billing.ActivationCodeInputFilter
import com.pnikosis.materialishprogress.ProgressWheel
import java.util.regex.Pattern

abstract class BaseSubscriptionDialog : DialogFragment() {
    /**
     * The pattern must match the whole text: "1234-5678" passes, while "12345678" or "1234-567"
     * fail.
     */
    private val LICENSE_CODE_MATCHER: Pattern = Pattern.compile("\\d{4}-\\d{4}")

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A window feature must be requested before content is set, which is why it happens here
        // rather than once the view exists.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextInputLayout>(R.id.ti_license_key).hint =
            getString(R.string.enter_license_key).translate()

        requireView().findViewById<Button>(R.id.btn_cancel_enter_key).setOnClickListener {
            dismiss()
        }

        // Resting state: child 1 is shown and the wheel is stopped; child 0 is the busy state used
        // while activating.
        requireView().findViewById<ViewAnimator>(R.id.animator_details).displayedChild = 1
        requireView().findViewById<ProgressWheel>(R.id.pb_activate).stopSpinning()

        // The dialog is not dismissed on activation, so the target can later call stopLoad to
        // report a failure in place.
        requireView().findViewById<Button>(R.id.btn_active_key).setOnClickListener {
            with(requireView()) {
                findViewById<ViewAnimator>(R.id.animator_details).displayedChild = 0
                findViewById<ProgressWheel>(R.id.pb_activate).spin()
            }
            val intent = Intent().apply {
                putExtra(LICENSE_KEY, requireView().findViewById<EditText>(R.id.et_license_key).text.toString())
            }
            // Delivered by calling the target directly; if no target fragment is set, no result is
            // sent.
            targetFragment?.onActivityResult(ACTIVATE_REQUEST, RESULT_OK, intent)
        }

        with(requireView().findViewById<EditText>(R.id.et_license_key)) {
            // Only the keyboard type changes here, so the hyphen typed into the code is still
            // shown as typed.
            setRawInputType(InputType.TYPE_CLASS_NUMBER)
            filters = arrayOf<InputFilter>(ActivationCodeInputFilter())
        }

        requireView().findViewById<EditText>(R.id.et_license_key).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                //do nothing
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                //do nothing
            }

            // This runs after every edit, so the button follows the current text; until the first
            // edit its state comes from the layout.
            override fun afterTextChanged(s: Editable) {
                if (isLicenseCodeMatchesPattern()) {
                    requireView().findViewById<Button>(R.id.btn_active_key).isEnabled = true
                    requireView().findViewById<Button>(R.id.btn_active_key).setBackgroundResource(R.drawable.yellow_button_background)
                } else {
                    requireView().findViewById<Button>(R.id.btn_active_key).isEnabled = false
                    requireView().findViewById<Button>(R.id.btn_active_key).setBackgroundResource(R.drawable.enabled_button_background)
                }
            }

        })

        requireView().findViewById<EditText>(R.id.et_license_key).imeOptions =
            EditorInfo.IME_ACTION_DONE
        // Returning false leaves the Done action to the default editor handling.
        requireView().findViewById<EditText>(R.id.et_license_key)
            .setOnEditorActionListener { v, actionId, event ->
                return@setOnEditorActionListener false
            }
    }

    fun isLicenseCodeMatchesPattern(): Boolean {
        return LICENSE_CODE_MATCHER.matcher(requireView().findViewById<EditText>(R.id.et_license_key).text).matches()
    }

    /**
     * Implementations should show the message and put the view back into its resting state after a
     * failed activation.
     */
    abstract fun stopLoad(errorMassage: String)

    companion object {
        // This is the extra name under which the typed key is put in the result intent.
        const val LICENSE_KEY = "LICENSE_KEY"
        // This request code is passed to the target fragment for both the activate and the get-key
        // buttons.
        const val ACTIVATE_REQUEST = 1002
    }
}
