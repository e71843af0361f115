/*
 * Shows a paged "what's new" dialog in an MVI loop. Button clicks and link taps go to the view
 * model as events, and it answers with states for render and one-off actions for
 * handleSingleAction. initialUISetup wires the buttons, sizes the page indicator and shows the app
 * version once. After that, render fills the image, texts, type badge and indicator for the
 * current step on each state. A tapped link comes back as an OpenKnowledgeBase action, which opens
 * the page in a custom tab only when the device is online.
 */
package com.lanvilin.gps_guidance.ui.dialog.whats_new_dialog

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
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lanvilin.ui.android_components.mvi.BaseMviDialogFragment
import com.lanvilin.ui.extensions.showIfNotPresent
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.DialogFragmentWhatsNewBinding
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.helper.NetworkHelper
import com.alvorix.lanvilin.utils.ActivityUtils
import org.oshkimaadziig.george.androidutils.SpanFormatter

class WhatsNewDialogFragment :
    BaseMviDialogFragment<DialogFragmentWhatsNewBinding,
            WhatsNewDialogState,
            WhatsNewDialogEvent,
            WhatsNewDialogAction,
            WhatsNewDialogViewModel>(R.layout.dialog_fragment_whats_new),
    DialogInterface.OnDismissListener {

    companion object {
        const val TAG = "WhatsNewDialogFragment"

        /**
         * Goes through showIfNotPresent keyed by TAG, the same tag the fragment is registered
         * under.
         */
        fun show(fm: FragmentManager) {
            WhatsNewDialogFragment().showIfNotPresent(fm, TAG)
        }
    }

    override fun bind(view: View) = DialogFragmentWhatsNewBinding.bind(view)

    override val viewModel: WhatsNewDialogViewModel by viewModels()
    override fun handleSingleAction(action: WhatsNewDialogAction) = when (action) {
        is WhatsNewDialogAction.Dismiss -> {
            // The preference is written before dismiss, so it is stored even though the fragment
            // goes away right after.
            lanviLinSettings.setPref("WHATS_NEW_APP_VERSION", 4876)
            dismiss()
        }
        is WhatsNewDialogAction.OpenKnowledgeBase -> openKBLink(action.linkRes)
    }

    override fun initialUISetup(binding: DialogFragmentWhatsNewBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        // Clears the window's own background so that only the layout's drawing shows behind the
        // content.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding.btnNext.setOnClickListener {
            sendEvent(WhatsNewDialogEvent.GoNextStep)
        }
        binding.btnPrev.setOnClickListener {
            sendEvent(WhatsNewDialogEvent.GoPrevStep)
        }
        // Sized once from whatsNewUpdates; render later only moves the selection within this
        // count.
        binding.indicator.setItems(whatsNewUpdates.size)

        // Joins the label string and the installed versionName with one space.
        val str = SpanFormatter.format(
            "%s %s",
            getString(R.string.asb_selrivel_app),
            requireContext()
                .packageManager
                .getPackageInfo(requireContext().packageName, 0)
                .versionName
        )

        binding.tvVersionName.text = str
    }

    override fun render(state: WhatsNewDialogState) {
        with(requireBinding()) {
            state.currentStep?.let { item: WhatsNewEntity ->
                val imgUrl = getString(item.imgUrl)
                Glide.with(this@WhatsNewDialogFragment)
                    .load(imgUrl)
                    .apply(
                        RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.ic_whats_new_general)
                            .skipMemoryCache(false)
                    )
                    .error(R.drawable.ic_whats_new_general)
                    .into(ivMainImage)
                tvTitle.text = getString(item.title)
                tvSubtitle.text = getString(item.body)
                // Passes a one-based position, so the step at index 2 selects item 3. A step
                // missing from updates gives indexOf -1 and passes 0.
                indicator.updateSelectedItems(state.updates.indexOf(state.currentStep) + 1)
                mcvUpdateType.setCardBackgroundColor(requireContext().getColor(state.getTypeColor()))

                tvUpdateType.text = getString(state.getTypeName())

                // A null link and a link resource that resolves to empty text both hide the view.
                tvKbLink.isVisible = item.moreInfoLink.link?.let { getString(it).isNotEmpty() } ?: false
                tvTitleHowToUse.isVisible = item.howToUseBody?.let { getString(it).isNotEmpty() } ?: false
                tvSubtitleHowToUse.isVisible = item.howToUseBody?.let { getString(it).isNotEmpty() } ?: false

                item.howToUseBody?.let { tvSubtitleHowToUse.text = getString(it) }
            }
            btnNext.text = getString(state.nextBtnTitle)
            btnPrev.text = getString(state.prevBtnTitle)

            // Runs on every render, even with no current step. The null-safe check then yields
            // false and the website wording is used.
            setSpannableLink(state.currentStep?.moreInfoLink?.isLinkToKb == true)
        }
    }

    /**
     * When offline it only shows a warning toast. When the fragment has no activity, nothing
     * opens.
     */
    private fun openKBLink(linkRes: Int) {
        val url = getString(linkRes)
        if (!NetworkHelper.isNetworkConnected(requireContext())) {
            MessageToast.showToastWarning(
                requireContext(),
                getString(R.string.no_internet_connection),
                Toast.LENGTH_LONG
            )
        } else {
            activity?.let { activity ->
                ActivityUtils.openLinkInCustomTab(
                    activity,
                    url,
                    ContextCompat.getColor(activity, R.color.colorSelriVelBlack)
                )
            }
        }
    }

    /**
     * Builds the "learn more" line with the link word as the only clickable part. A tap is sent as
     * an event rather than opening the URL directly.
     */
    fun setSpannableLink(isLinkToKB: Boolean) {
        val linkString = if (isLinkToKB) SpannableString(requireContext().getText(R.string.common_knowledge_base))
        else SpannableString(requireContext().getText(R.string.website))
        val clickable = object : ClickableSpan() {
            override fun onClick(widget: View) {
                sendEvent(WhatsNewDialogEvent.OnOpenKnowledgeBaseLinkClick)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(requireContext(), R.color.color_blue)
                ds.isUnderlineText = true
            }
        }
        // The span covers just the link word. SpanFormatter then carries it into the formatted
        // sentence.
        linkString.setSpan(clickable, 0, linkString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val tempFormat = if (isLinkToKB) SpanFormatter.format(
            "%s %s ",
            this.getString(R.string.whats_new_learn_more_in),
            linkString
        )
        else SpanFormatter.format(
            "%s %s ",
            this.getString(R.string.for_more_info_visit_website),
            linkString
        )
        requireBinding().tvKbLink.setText(tempFormat, TextView.BufferType.SPANNABLE)
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
        requireBinding().tvKbLink.movementMethod = LinkMovementMethod.getInstance()
    }
}
