/*
 * Full sign-in screen that adds email sign-up and the policy and terms text to the shared flow.
 * Each button only reports its click to the presenter, which checks consent before the base
 * fragment acts.
 */
package com.lanvilin.task_manager.authorization.sign_in

import android.os.Bundle
import android.view.View
import com.lanvilin.task_manager.authorization.setPolicyTextAndCallbacks
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.FragmentSignInBinding

class SignInFragment : BaseSignInFragment<FragmentSignInBinding>(R.layout.fragment_sign_in) {

    override fun bind(view: View) = FragmentSignInBinding.bind(view)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = requireBinding()
        // The fragment is passed as the PolicyCallback, and its onPrivacyClick and onTermsClick
        // forward to the presenter.
        binding.tvPolicyTerms.setPolicyTextAndCallbacks(this)
        binding.run {
            btnSignUpEmail.setOnClickListener { presenter.onEmailSignUpClick() }
            btnSignInFacebook.setOnClickListener { presenter.onFacebookSignInClick() }
            btnLogIn.setOnClickListener { presenter.onLoginClick() }
            btnSignInGoogle.setOnClickListener { presenter.onGoogleSignInClick() }
            // The background image is set in code on every view creation.
            authBackground.setImageResource(R.drawable.img_background)
        }
    }
}
