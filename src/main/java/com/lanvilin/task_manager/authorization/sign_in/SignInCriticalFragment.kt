/*
 * Reduced sign-in screen with Facebook, Google and email buttons. It has no sign-up button and no
 * policy text, and the base fragment handles everything after a click.
 */
package com.lanvilin.task_manager.authorization.sign_in

import android.os.Bundle
import android.view.View
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.FragmentCriticalSignInBinding

class SignInCriticalFragment : BaseSignInFragment<FragmentCriticalSignInBinding>(R.layout.fragment_critical_sign_in) {

    override fun bind(view: View) = FragmentCriticalSignInBinding.bind(view)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding is read after super.onViewCreated, which has already attached the presenter
        // that the click handlers call.
        val binding = requireBinding()
        binding.btnSignInFacebook.setOnClickListener { presenter.onFacebookSignInClick() }
        binding.btnSignInGoogle.setOnClickListener { presenter.onGoogleSignInClick() }
        // The email button leads to log-in, not to sign-up.
        binding.btnSignInEmail.setOnClickListener { presenter.onLoginClick() }
    }
}
