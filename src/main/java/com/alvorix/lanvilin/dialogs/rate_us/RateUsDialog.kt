/*
 * Shows a dialog asking the user to rate the app and passes both buttons to a presenter that it
 * creates once the view exists. "No thanks" tells the presenter to postpone the next prompt and
 * closes the dialog at once. "Rate" lets the presenter postpone the prompt for good and return a
 * store Intent through goToMarket, which opens the Intent and then closes the dialog.
 * onViewCreated must run before any click, since onClick uses the presenter it sets.
 */
package com.alvorix.lanvilin.dialogs.rate_us

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.View
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.ui.android_components.BaseBindingDialogFragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.RateUsDialogBinding
import com.alvorix.lanvilin.dialogs.rate_us.presenter.RateUsPresenterImpl

class RateUsDialog : BaseBindingDialogFragment<RateUsDialogBinding>(R.layout.rate_us_dialog), View.OnClickListener,
    RateUsView {

    /**
     * Set in onViewCreated, and only when the fragment has a context.
     */
    private lateinit var presenter: RateUsPresenterImpl

    override fun bind(view: View):RateUsDialogBinding{
        return RateUsDialogBinding.bind(view)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(requireBinding()){
            btnRate.setOnClickListener(this@RateUsDialog)
            btnNoThanks.setOnClickListener(this@RateUsDialog)
            context?.let { presenter = RateUsPresenterImpl(it).apply { onAttachView(this@RateUsDialog) } }
            // The message is translated first and then parsed as HTML, so markup in the string
            // shows as styling.
            tvRateUsDialogMessage.text = Html.fromHtml(getString(R.string.rate_us_dialog_message).translate())
        }
    }

    override fun onClick(v: View) {
        with(v) {
            if (id == R.id.btn_no_thanks) {
                presenter.noThanksRate()
                dismiss()
            } else if (id == R.id.btn_rate) {
                presenter.rate()
            }
        }
    }

    override fun goToMarket(intent: Intent) {
        try {
            if (isAdded) {
                startActivity(intent)
            }
        } catch (e: ActivityNotFoundException) {
            activity?.let {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + it.packageName)
                    )
                )
            }
        }
        dismiss()
    }
}
