/*
 * Shows an informational dialog about Cojail sync. From it the user can turn sync mode on, open a
 * product download page, or open a tutorial link. A caller creates it through newInstance, whose
 * flag decides whether the turn-on button is shown, and onViewCreated reads that flag, wires the
 * buttons and builds the tutorial text. Both link actions go through openKBLink, which checks
 * connectivity before opening a custom tab. Turning sync on writes true to the COJAIL_SYNC_MODE
 * preference and then closes the dialog.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.cojail.view

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lanvilin.ui.android_components.BaseBindingDialogFragment
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.CojailInfoDialogFragmentBinding
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.helper.NetworkHelper
import com.alvorix.lanvilin.utils.ActivityUtils
import org.oshkimaadziig.george.androidutils.SpanFormatter

class CojailDialogFragment : BaseBindingDialogFragment<CojailInfoDialogFragmentBinding>(
    R.layout.cojail_info_dialog_fragment
), DialogInterface.OnDismissListener {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Defaults to true when the key is absent; if the fragment has no arguments at all this is
        // null and the button keeps its layout visibility.
        val showTurnOn = arguments?.getBoolean(SHOW_TURN_ON, true)

        binding?.run {
            showTurnOn?.let {
                if (it) btnTurnOn.visibility = View.VISIBLE else btnTurnOn.visibility = View.GONE
            }

            btnTurnOn.setOnClickListener {
                lanviLinSettings.setPref("COJAIL_SYNC_MODE", true)
                dismiss()
            }

            btnClose.setOnClickListener {
                dismiss()
            }

            ivDownloadCojailApp.setOnClickListener {
                openKBLink(R.string.new_products_link)
            }

            setSpannableLink()
        }
    }

    fun setSpannableLink() {

        // Styling the span in updateDrawState makes the whole tutorial phrase render as a blue
        // underlined link.
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                openKBLink(R.string.knowledge_cojail_url)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(requireContext(), R.color.color_blue)
                ds.isUnderlineText = true
            }
        }
        val clickableSpannable = SpannableString(requireContext().getText(R.string.cojail_tutorial))
        clickableSpannable.setSpan(clickableSpan, 0, clickableSpannable.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // SpanFormatter keeps the span of its argument, giving the tutorial label, a space, the
        // clickable phrase and a trailing space.
        val spannedString = SpanFormatter.format("%s %s ",
            getString(R.string.common_tutorial), clickableSpannable)

        with(requireBinding().tvStepTutorial) {
            setText(spannedString, TextView.BufferType.SPANNABLE)
            // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan,
            // so the link would not open.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    private fun openKBLink(linkRes: Int) {
        val url = getString(linkRes)

        // When offline, a warning toast is shown and no tab is opened.
        if (!NetworkHelper.isNetworkConnected(requireContext())) {
            MessageToast.showToastWarning(
                requireContext(),
                getString(R.string.no_internet_connection),
                1
            )
            return
        }
        activity?.let {
            ActivityUtils.openLinkInCustomTab(it, url, ContextCompat.getColor(it, R.color.colorSelriVelBlack))
        }
    }

    override fun bind(view: View): CojailInfoDialogFragmentBinding {
        return CojailInfoDialogFragmentBinding.bind(view)
    }

    companion object {
        /**
         * Argument key shared by newInstance and onViewCreated.
         */
        const val SHOW_TURN_ON = "SHOW_TURN_ON"
        @JvmStatic
        fun newInstance(
            showTurnOn: Boolean
        ) = CojailDialogFragment().apply {
            arguments = Bundle().apply {
                putBoolean(SHOW_TURN_ON, showTurnOn)
            }
        }
    }
}
