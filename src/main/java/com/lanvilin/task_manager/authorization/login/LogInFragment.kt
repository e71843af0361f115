/*
 * Runs the email-and-password login screen as the view side of a presenter pair. onViewCreated
 * attaches the fragment to LoginPresenter, wires the text watchers and buttons, and forwards field
 * edits and the login and forgot-password clicks to the presenter. The LogInView methods called
 * back on this fragment set field errors, enable the login button, open the reset-password or GDPR
 * dialogs, or hand credentials to the host activity's SignInBeginner. The reset dialog is kept in
 * alertDialog so later validation callbacks can reach its field and buttons. The presenter is
 * detached in onDestroyView, and the view callbacks use binding?. so they do nothing once the view
 * is gone.
 */
package com.lanvilin.task_manager.authorization.login

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.lanvilin.gps_guidance.ui.dialog.gdpr.GdprClickListener
import com.lanvilin.gps_guidance.ui.dialog.gdpr.GdprDilaog
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.task_manager.authorization.AfterTextChangedWatcher
import com.lanvilin.task_manager.authorization.AuthTroubleshootingCallback
import com.lanvilin.task_manager.authorization.BaseAuthorizationActivity
import com.lanvilin.task_manager.authorization.CriticalAuthorizationActivity
import com.lanvilin.task_manager.authorization.PasswordInputFilter
import com.lanvilin.task_manager.authorization.emailPattern
import com.lanvilin.task_manager.authorization.getString
import com.lanvilin.task_manager.authorization.setSpannableStringClickEvent
import com.lanvilin.task_manager.authorization.setTroubleshootingCallback
import com.lanvilin.task_manager.authorization.sign_in.BaseSignInFragment
import com.lanvilin.task_manager.authorization.sign_in.LogiInType
import com.lanvilin.task_manager.core.extension.isValid
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.google.android.material.textfield.TextInputLayout
import com.alvorix.lanvilin.FeedbackMaker
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.core.loaders.BaseThreadLoader
import com.alvorix.lanvilin.databinding.FragmentLogInBinding
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.utils.ActivityUtils

class LogInFragment : BaseBindingFragment<FragmentLogInBinding>(R.layout.fragment_log_in),
    LogInView, AuthTroubleshootingCallback, GdprClickListener {

    val presenter: LoginPresenter = LoginPresenterImpl()
    /**
     * Holds the most recently built reset-password dialog; setResetPasswordEmailValid finds its
     * field and button through this reference.
     */
    var alertDialog: AlertDialog? = null
    /**
     * Assigned in onAttach only when the host activity implements SignInBeginner; startSignIn
     * needs it set, otherwise reading this lateinit field throws.
     */
    private lateinit var signInBeginner: BaseSignInFragment.SignInBeginner

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (activity is BaseSignInFragment.SignInBeginner) {
            signInBeginner = activity as BaseSignInFragment.SignInBeginner
        }
    }

    override fun bind(view: View): FragmentLogInBinding = FragmentLogInBinding.bind(view)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setActionBar()
        presenter.onAttachView(this)
        // Watchers are registered before checkCriticalAuthorization, so the email it prefills
        // reaches onEmailTextChanged just like typed input.
        setTextWatchers()
        checkCriticalAuthorization()

        with(requireBinding()) {
            btnLogIn.setOnClickListener {
                // Field values are read when the button is clicked, not when the listener is set.
                presenter.onLoginClick(requireContext(), tietEmail.getString(), tietPassword.getString())
            }
            tvForgotPassword.setOnClickListener {
                presenter.onResetPasswordClick()
            }
            tvCantSignIn.setTroubleshootingCallback(this@LogInFragment, R.string.cant_sign_in)
            tvDontHaveAccount.setSpannableStringClickEvent(R.string.register_on_website) {
                openSite()
            }
        }
    }

    /**
     * Only an AppCompatActivity host gets the layout toolbar as its support action bar, with up
     * navigation shown; other hosts are left unchanged.
     */
    private fun setActionBar() {
        val activity = activity
        if (activity is AppCompatActivity) {
            activity.setSupportActionBar(requireBinding().toolbarLogIn)
            activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            activity.supportActionBar?.setDisplayShowHomeEnabled(true)
        }
    }

    /**
     * In a CriticalAuthorizationActivity, the email is fixed to the stored account email and the
     * field is disabled, so only the password can be edited.
     */
    private fun checkCriticalAuthorization() {
        if (activity is CriticalAuthorizationActivity) {
            with(requireBinding()) {
                tietEmail.setText(lanviLinSettings.getEmail())
                tietEmail.isEnabled = false
            }
        }
    }

    private fun setTextWatchers() {
        with(requireBinding()) {
            // Assigning filters replaces any filters declared in the layout, leaving
            // PasswordInputFilter as the only one.
            tietPassword.filters = arrayOf<InputFilter>(PasswordInputFilter())
            tietEmail.addTextChangedListener(AfterTextChangedWatcher {
                presenter.onEmailTextChanged(it)
            })
            tietPassword.addTextChangedListener(AfterTextChangedWatcher {
                presenter.onPasswordTextChanged(it)
            })
        }
    }

    override fun setEmailValid(isValid: Boolean) {
        // A null error clears the message; binding?. makes this a no-op after the view is
        // destroyed.
        binding?.tilEmail?.error = if (!isValid) getString(R.string.email_not_valid) else null
    }

    override fun setPasswordLengthOk(isPasswordLengthOk: Boolean) {
        binding?.tilPassword?.error =
            if (!isPasswordLengthOk) getString(R.string.password_length) else null
    }

    override fun setButtonEnabled(isEnabled: Boolean) {
        binding?.btnLogIn?.isEnabled = isEnabled
    }

    override fun startSignIn(email: String, password: String) {
        signInBeginner.beginSignIn(email, password)
    }

    override fun showResetPasswordDialog() {
        val inflater = LayoutInflater.from(context)
        // The view is inflated without a parent because the dialog supplies one through setView.
        val contentView = inflater.inflate(R.layout.tm_authorization_reset_password, null)
        val tietRestorePasswordEmail = contentView.findViewById<EditText?>(R.id.tietRestorePasswordEmail)
        // The lazy delay defers building the task until Reset is tapped, when alertDialog already
        // holds the dialog built below instead of an older one or null.
        val task by lazy { RestorePasswordTask(requireContext(), alertDialog) }

        alertDialog = AlertDialog.Builder(requireContext(), R.style.SelriVelAlertDialog)
            .setTitle(getString(R.string.reset_password).translate())
            .setView(contentView)
            .setPositiveButton(getString(R.string.reset).translate()) { _, _ ->
                tietRestorePasswordEmail?.getString()?.let { email ->
                    if (activity.isValid) {
                        // The trimmed email is sent to the restore task on a BaseThreadLoader, and
                        // the same value is logged with a "Restore password" analytics event.
                        BaseThreadLoader(activity, task).execute(email.trim())
                        AppboyHelper.logParamEventsWithFirebase(activity, "Restore password", "Restore email" to email.trim() )
                    }
                }
            }
            .setCancelable(true).create()

        tietRestorePasswordEmail?.addTextChangedListener(AfterTextChangedWatcher {
            presenter.onResetPasswordEmailTextChanged(it)
        })

        // show() runs before setText because AlertDialog creates its views and buttons only when
        // shown; any validation the watcher triggers can then find them.
        alertDialog?.show()
        tietRestorePasswordEmail?.setText(requireBinding().tietEmail.getString())
        // Puts the cursor after the email copied from the login field, because that text was just
        // set.
        tietRestorePasswordEmail?.setSelection(requireBinding().tietEmail.getString().length)
        // Set after show() so that the window attributes apply to the created window.
        alertDialog?.window?.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Used instead of the in-app reset dialog; Reset opens the same website link as the "don't
     * have an account" text.
     */
    override fun showResetPasswordThruSiteDialog() {
        AlertDialog.Builder(requireContext(), R.style.SelriVelAlertDialog)
            .setTitle(getString(R.string.reset_password))
            .setMessage(R.string.to_reset_password_redirect_to_site)
            .setNegativeButton(getString(R.string.common_cancel), null)
            .setPositiveButton(R.string.reset) { _, _ -> openSite() }
            .show()
    }

    override fun setResetPasswordEmailValid(isValid: Boolean) {
        // For an invalid email, this shows an error, disables the positive button and greys its
        // text with colorTextDisabled; a valid email clears the error and restores violetAccent.
        // It does nothing if no dialog has been built.
        alertDialog?.findViewById<TextInputLayout>(R.id.tilRestorePasswordEmail)?.error =
            if (!isValid) getString(R.string.email_not_valid) else null
        alertDialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled = isValid
        alertDialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(
            if (isValid) ContextCompat.getColor(requireContext(), R.color.violetAccent)
            else ContextCompat.getColor(requireContext(), R.color.colorTextDisabled)
        )
    }

    /**
     * Reads both fields at call time and passes them to the presenter's Firebase login.
     */
    fun loginFirebaseUser() {
        presenter.loginFirebase(requireBinding().tietEmail.getString(), requireBinding().tietPassword.getString())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detached here so that the presenter stops holding the view once its binding is gone.
        presenter.onDetachView()
    }

    override fun onReportProblemClick() {
        val email = binding?.tietEmail?.text.toString()

        // The text is trimmed before matching emailPattern. For example, an empty field or "abc"
        // shows an error toast and no feedback email is built.
        if (email.isEmpty() || !emailPattern.matcher(email.trim()).matches()) {
            MessageToast.showToastError(requireContext(), getString(R.string.email_not_valid))
            return
        }
        // The feedback email carries the app name, the entered email, the login title resource and
        // BaseAuthorizationActivity.LAST_SIGN_IN_UP_EXCEPTION.
        FeedbackMaker(activity).makeLoginEmail(
            activity,
            requireActivity().getString(com.onesignal.R.string.app_name),
            email,
            R.string.fragment_log_in_title,
            BaseAuthorizationActivity.LAST_SIGN_IN_UP_EXCEPTION
        )
    }

    /**
     * Stores GDPR_ACCEPT as true in lanviLinSettings, then repeats the login click with the
     * fields' current text, so the user does not have to tap again.
     */
    override fun onGdprAccept(loginTypeName: String) {
        lanviLinSettings.setPref("GDPR_ACCEPT", true)
        binding {
            presenter.onLoginClick(requireContext(), tietEmail.getString(), tietPassword.getString())
        }
    }

    override fun showGdprDialog(loginType: LogiInType) {
        val dilaog = GdprDilaog.newInstance(loginType.name)
        dilaog.gdprClickListener = this
        // The dialog is tagged GDPR_DIALOG; if the fragment has no FragmentManager, nothing is
        // shown.
        fragmentManager?.let { dilaog.show(it, GDPR_DIALOG) }
    }

    private fun openSite() {
        // Does nothing when the fragment is detached; otherwise it opens register_thru_website in
        // a custom tab using colorSelriVelBlack.
        activity?.let {
            ActivityUtils.openLinkInCustomTab(
                it,
                getString(R.string.register_thru_website),
                ContextCompat.getColor(it, R.color.colorSelriVelBlack)
            )
        }
    }

    companion object {
        private const val GDPR_DIALOG = "GDPR_DIALOG"
    }
}
