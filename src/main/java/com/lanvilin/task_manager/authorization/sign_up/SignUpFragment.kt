/*
 * Runs the email sign-up screen as a passive view. The email, password and name fields report each
 * change to the presenter, and the presenter answers through the SignUpView methods to set field
 * errors, enable the button, show progress and show error messages. A sign-up click logs a begin
 * event, checks the network and then hands the entered values to the presenter. The presenter's
 * completion callback is passed on to the hosting activity's registration listener. The presenter
 * is attached in onViewCreated and detached in onDestroyView, and the presenter-driven setters
 * reach the views through the nullable binding.
 */
package com.lanvilin.task_manager.authorization.sign_up

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.lanvilin.task_manager.authorization.AfterTextChangedWatcher
import com.lanvilin.task_manager.authorization.AuthTroubleshootingCallback
import com.lanvilin.task_manager.authorization.BaseAuthorizationActivity
import com.lanvilin.task_manager.authorization.PasswordInputFilter
import com.lanvilin.task_manager.authorization.PolicyCallback
import com.lanvilin.task_manager.authorization.checkNetworkAndPerform
import com.lanvilin.task_manager.authorization.emailPattern
import com.lanvilin.task_manager.authorization.getString
import com.lanvilin.task_manager.authorization.setPolicyTextAndCallbacks
import com.lanvilin.task_manager.authorization.setTroubleshootingCallback
import com.lanvilin.task_manager.authorization.sign_in.BaseSignInFragment
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.alvorix.lanvilin.FeedbackMaker
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.databinding.FragmentSignUpBinding
import com.alvorix.lanvilin.utils.ActivityUtils
import kotlin.text.trim

class SignUpFragment :
    BaseBindingFragment<FragmentSignUpBinding>(R.layout.fragment_sign_up), SignUpView, PolicyCallback,
    AuthTroubleshootingCallback {
    /**
     * Created once with the fragment instance, so it outlives view recreation and is attached
     * again on each onViewCreated.
     */
    val presenter: SignUpPresenter = SignUpPresenterImpl()
    private lateinit var progressDialog: ProgressDialog
    /**
     * Assigned in onAttach only when the hosting activity implements the listener; the completion
     * lambda in startRegistration calls it.
     */
    private lateinit var registrationCompleteListener: BaseSignInFragment.OnRegistrationCompleteListener
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (activity is BaseSignInFragment.OnRegistrationCompleteListener) {
            registrationCompleteListener = activity as BaseSignInFragment.OnRegistrationCompleteListener
        }
    }

    override fun bind(view: View) = FragmentSignUpBinding.bind(view)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setActionBar()
        presenter.onAttachView(this)
        // Built from the fragment context for each new view; showProgressDialog needs this to have
        // run first.
        progressDialog = ProgressDialog(context)
        setTextWatchers()
        // The ?. calls skip these views when the binding types them as nullable, meaning they are
        // absent from some layout variants.
        requireBinding().tvPolicyTerms?.setPolicyTextAndCallbacks(this)
        requireBinding().tvCantSignUp?.setTroubleshootingCallback(this, R.string.cant_sign_up)
        requireBinding().btnSignUp.setOnClickListener { startRegistration() }
    }

    private fun setActionBar() {
        (activity as? AppCompatActivity)?.apply {
            setSupportActionBar(requireBinding().toolbarSignUp)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(true)
        }
    }

    private fun setTextWatchers() {
        val binding = requireBinding()
        // Assigning the array replaces every filter already on the field, so only
        // PasswordInputFilter remains.
        binding.tietPassword.filters = arrayOf<InputFilter>(PasswordInputFilter())
        binding.tietEmail.addTextChangedListener(AfterTextChangedWatcher { presenter.onEmailTextChanged(it) })
        binding.tietPassword.addTextChangedListener(AfterTextChangedWatcher { presenter.onPasswordTextChanged(it) })
        binding.tietName.addTextChangedListener(AfterTextChangedWatcher { presenter.onNameTextChanged(it) })
    }

    /**
     * A null error clears the message shown on the text input layout.
     */
    override fun setEmailValid(isValid: Boolean) {
        binding?.tilEmail?.error =
            if (isValid) null else getString(R.string.email_not_valid)
    }

    override fun setNameBlank(isBlank: Boolean) {
        binding?.tilName?.error = if (isBlank) getString(R.string.fragment_sign_up_name_blank) else null
    }

    override fun setPasswordLengthOk(isLengthOk: Boolean) {
        binding?.tilPassword?.error =
            if (isLengthOk) null else getString(R.string.password_length)
    }

    override fun setButtonEnabled(isEnabled: Boolean) {
        binding?.btnSignUp?.isEnabled = isEnabled
    }

    /**
     * The analytics event is logged before the network check, so attempts made without a
     * connection are still recorded, with the email as typed.
     */
    override fun startRegistration() {
        val context = requireContext()
        AppboyHelper.logParamEventsWithFirebase(
            context,
            "Sign up",
            context.getString(R.string.platform) to context.getString(R.string.android),
            "Method" to "email",
            "Email" to requireBinding().tietEmail.getString(),
            "Status" to "Begin sign up"
        )

        requireContext().checkNetworkAndPerform {
            // Only the email is trimmed; the password and name go to the presenter exactly as
            // typed, and the presenter's callback passes its email and password on to the activity
            // listener.
            presenter.onSignUpClick(
                context = requireContext().applicationContext,
                email = requireBinding().tietEmail.getString().trim(),
                password = requireBinding().tietPassword.getString(),
                userName = requireBinding().tietName.getString(),
                onRegistrationComplete = { email, password ->
                    registrationCompleteListener.onRegistrationComplete(email, password)
                }
            )
        }
    }

    override fun showProgressDialog(show: Boolean) {
        if (show) progressDialog.show() else progressDialog.dismiss()
    }

    /**
     * A null message is silently ignored rather than shown as an empty toast.
     */
    override fun showErrorMessage(message: String?) {
        if (message != null) {
            MessageToast.showToastInfo(
                activity,
                message,
                1
            )
        }
    }

    /**
     * Opens the privacy link in a custom tab with the black_t colour, resolved against the
     * fragment's context.
     */
    override fun openPolicyLink() {
        ActivityUtils.openLinkInCustomTab(
            activity,
            getString(R.string.privacy_link),
            ContextCompat.getColor(requireContext(), R.color.black_t)
        )
    }

    override fun openTermsLink() {
        ActivityUtils.openLinkInCustomTab(
            activity,
            getString(R.string.terms_link),
            ContextCompat.getColor(requireContext(), R.color.black_t)
        )
    }

    /**
     * Detaching here stops the presenter from pushing updates to a view whose binding is going
     * away.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onDetachView()
    }

    /**
     * Policy and terms clicks go to the presenter instead of opening a link here.
     */
    override fun onPrivacyClick() = presenter.onPrivacyPolicyClick()
    override fun onTermsClick() = presenter.onTermsPolicyClick()

    override fun onReportProblemClick() {
        val email = requireBinding().tietEmail.text.toString()
        if (email.isNotEmpty() && emailPattern.matcher(email.trim()).matches()) {
            FeedbackMaker(activity).makeLoginEmail(
                activity,
                requireActivity().getString(com.onesignal.R.string.app_name),
                email,
                R.string.fragment_sign_up_title,
                BaseAuthorizationActivity.LAST_SIGN_IN_UP_EXCEPTION
            )
        } else {
            // Without a valid email no feedback email is built; only the error toast appears.
            MessageToast.showToastError(requireContext(), getString(R.string.email_not_valid))
        }
    }
}
