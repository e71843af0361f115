/*
 * Shows a remote-support screen with one button that opens an external remote-desktop app,
 * identified by its package name, through LaunchAnotherApp.
 */
package com.lanvilin.gps_guidance.ui.settings.remote_support

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.utils.LaunchAnotherApp

class RemoteSupportFragment : Fragment(R.layout.fragment_remote_support) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The title is set on the host activity, so it is reapplied each time this view is
        // created.
        requireActivity().setTitle(R.string.pref_support_remote_support)

        view.findViewById<MaterialButton>(R.id.btn_redirect).setOnClickListener {
            LaunchAnotherApp.launch(requireContext(), PACKAGE_ANY_DESK)
        }
    }

    companion object {

        private const val PACKAGE_ANY_DESK = "com.anydesk.anydeskandroid"

        fun newInstance(): RemoteSupportFragment {
            return RemoteSupportFragment()
        }
    }
}
