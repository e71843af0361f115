/*
 * Puts every sign-in action behind a saved GDPR consent flag. A click records its LogiInType; if
 * consent is missing, the presenter asks the view for the dialog instead of going on. Acceptance
 * saves the flag and replays the recorded click.
 */
package com.lanvilin.task_manager.authorization.sign_in

import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.alvorix.lanvilin.lanviLinSettings

class SignInPresenterImpl : BasePresenter<SignInView>(), SignInPresenter {

    private var isGdprAccept = false
    /**
     * Each click handler sets this before checkGdprAccept reads it, and that order must be kept.
     */
    private lateinit var loginType: LogiInType

    override fun onAttachView(view: SignInView) {
        super.onAttachView(view)
        // Read on each attach, so consent saved earlier skips the dialog.
        isGdprAccept = lanviLinSettings.getPref("GDPR_ACCEPT", false)
    }

    override fun onPrivacyPolicyClick() {
        mvpView?.openPolicyLink()
    }

    override fun onTermsPolicyClick() {
        mvpView?.openTermsLink()
    }

    override fun onGoogleSignInClick() {
        loginType = LogiInType.GOOGLE
        if (checkGdprAccept()) mvpView?.startGoogleSignIn()
    }

    override fun onFacebookSignInClick() {
        loginType = LogiInType.FACEBOOK
        if (checkGdprAccept()) mvpView?.startFbSignIn()
    }

    override fun onEmailSignUpClick() {
        loginType = LogiInType.EMAIL
        if (checkGdprAccept()) mvpView?.startSignUpFragment()
    }

    override fun onLoginClick() {
        loginType = LogiInType.SIGN_IN
        if (checkGdprAccept()) mvpView?.startLogInFragment()
    }

    /**
     * Returns false and requests the dialog while consent is missing.
     */
    private fun checkGdprAccept(): Boolean {
        if (!isGdprAccept) mvpView?.showGdprDialog(loginType)
        return isGdprAccept
    }

    override fun acceptGdpr(loginTypeName: String) {
        isGdprAccept = true
        lanviLinSettings.setPref("GDPR_ACCEPT", true)
        // An unknown name makes valueOf throw IllegalArgumentException. Because the flag is now
        // true, the replayed click goes ahead; for example, "GOOGLE" ends in startGoogleSignIn.
        loginType = LogiInType.valueOf(loginTypeName)

        when (loginType) {
            LogiInType.FACEBOOK -> onFacebookSignInClick()
            LogiInType.GOOGLE -> onGoogleSignInClick()
            LogiInType.EMAIL -> onEmailSignUpClick()
            LogiInType.SIGN_IN -> onLoginClick()
        }
    }

    override fun saveTestEndpoint(endpointUrl: String) {
        // Stores the URL under the key SYNC_DEV_ENDPOINT.
        lanviLinSettings.setPref("SYNC_DEV_ENDPOINT", endpointUrl)
    }


}
