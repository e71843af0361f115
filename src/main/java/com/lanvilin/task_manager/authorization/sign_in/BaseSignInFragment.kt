/*
 * Shared base for the sign-in screens. The presenter decides on each button click whether GDPR
 * consent is still needed, and this fragment carries out the view commands that follow: it opens
 * policy links in a custom tab, shows the consent dialog, navigates through the host activity or
 * starts Google sign-in. The presenter is attached when the view is created and detached when it
 * is destroyed, so view callbacks reach it only while a view exists. Google sign-in is a round
 * trip through an activity result: the intent is launched under RC_SIGN_IN, and the returned
 * account's token and email go to the host activity.
 */
package com.lanvilin.task_manager.authorization.sign_in

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.lanvilin.gps_guidance.ui.dialog.gdpr.GdprClickListener
import com.lanvilin.gps_guidance.ui.dialog.gdpr.GdprDilaog
import com.lanvilin.task_manager.authorization.PolicyCallback
import com.lanvilin.task_manager.authorization.checkNetworkAndPerform
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.common.api.GoogleApiClient
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.utils.ActivityUtils
import mobi.lanvilin.client.oauth.SocialType

/**
 * Subclasses supply the layout, the binding and the button wiring to presenter, and the host
 * activity must implement SignInCallbacks.
 */
abstract class BaseSignInFragment<Binding : ViewBinding>(
    @LayoutRes contentLayoutId: Int = 0
) : BaseBindingFragment<Binding>(contentLayoutId), SignInView, GdprClickListener, PolicyCallback {

    companion object {
        /**
         * Request code that matches the launched Google sign-in intent to its result in
         * onActivityResult.
         */
        private const val RC_SIGN_IN = 1002
        /**
         * Tag the consent dialog is shown under, so that onViewCreated can find it again.
         */
        private const val GDPR_DIALOG =  "GDPR_DIALOG"
    }

    protected val presenter: SignInPresenter = SignInPresenterImpl()

    /**
     * Lazy, so the cast runs on first use, when the fragment is attached. A host activity that
     * does not implement SignInCallbacks fails here with ClassCastException.
     */
    private val signInCallbacks: SignInCallbacks by lazy {
        requireActivity() as SignInCallbacks
    }

    interface SignInBeginner {
        fun beginSignIn(email: String, password: String)
    }

    interface OnRegistrationCompleteListener {
        fun onRegistrationComplete(email: String, password: String)
    }

    interface OnAuthorizationActionListener : OnRegistrationCompleteListener, SignInBeginner {
        fun getGoogleApiClient(): GoogleApiClient?
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This attach pairs with the detach in onDestroyView. The lookup that follows re-hooks a
        // consent dialog that already exists under GDPR_DIALOG, such as one the fragment manager
        // re-created, because its listener field is not restored with it.
        presenter.onAttachView(this)
        (fragmentManager?.findFragmentByTag(GDPR_DIALOG) as? GdprDilaog)?.gdprClickListener = this
    }

    override fun startGoogleSignIn() {
        // The sign-in work is passed as a lambda to checkNetworkAndPerform rather than run
        // directly.
        requireContext().checkNetworkAndPerform {
            AppboyHelper.logParamEventsWithFirebase(
                requireContext(),
                "Sign in",
                Pair(context?.getString(R.string.platform), context?.getString(R.string.android)),
                Pair("Method", "google"),
                Pair("Status", "Begin sign in")
            )
            // If the host returns no Google API client, nothing is launched. Otherwise the result
            // comes back through onActivityResult with RC_SIGN_IN.
            signInCallbacks.getGoogleApiClient()?.let { googleApiClient ->
                val signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient)
                startActivityForResult(signInIntent, RC_SIGN_IN)
            }
        }
    }

    override fun startFbSignIn() {
        requireContext().checkNetworkAndPerform {
            // Only an analytics event with method facebook and status begin is logged here.
            AppboyHelper.logParamEventsWithFirebase(
                requireContext(),
                "Sign in",
                Pair(context?.getString(R.string.platform), context?.getString(R.string.android)),
                Pair("Method", "facebook"),
                Pair("Status", "Begin sign in")
            )
        }
    }

    override fun showErrorMessage(message: String?) {
        // A null message shows nothing.
        message?.let {
            MessageToast.showToastInfo(activity, message, Toast.LENGTH_LONG)
        }
    }

    override fun startSignUpFragment() = signInCallbacks.startSignUpFragment()

    override fun startLogInFragment() = signInCallbacks.startLogInFragment()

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

    override fun onPrivacyClick() {
        presenter.onPrivacyPolicyClick()
    }

    override fun onTermsClick() {
        presenter.onTermsPolicyClick()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and a null intent are ignored. resultCode is not checked, so the
        // result is read from the intent alone.
        if (requestCode == RC_SIGN_IN && data != null) {
            handleSignInResult(Auth.GoogleSignInApi.getSignInResultFromIntent(data))
        }
    }

    private fun handleSignInResult(result: GoogleSignInResult?) {
        // The result is forwarded only when the host's client exists and is connected and the
        // result carries an account. Every other case ends without any feedback.
        signInCallbacks.let { actionListener ->
            actionListener.getGoogleApiClient()?.let {
                if (it.isConnected && result != null) {
                    val signInAccount: GoogleSignInAccount? = result.signInAccount
                    if (signInAccount != null) {
                        actionListener.runGoogleSignIn(
                            SocialType.GOOGLE,
                            signInAccount.idToken!!,
                            signInAccount.email!!
                        )
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onDetachView()
    }

    override fun showGdprDialog(loginType: LogiInType) {
        // The type's name passes through the dialog as a String and comes back in onGdprAccept;
        // for example, GOOGLE becomes "GOOGLE".
        GdprDilaog.newInstance(loginType.name).also {
            it.gdprClickListener = this
            // With no fragment manager, the dialog is not shown.
            fragmentManager?.let { manager -> it.show(manager, GDPR_DIALOG) }
        }
    }

    /**
     * The presenter turns the name back into a LogiInType and repeats that click.
     */
    override fun onGdprAccept(loginTypeName: String) {
        presenter.acceptGdpr(loginTypeName)
    }
}
