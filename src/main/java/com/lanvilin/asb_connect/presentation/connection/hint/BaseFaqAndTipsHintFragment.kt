package com.lanvilin.asb_connect.presentation.connection.hint

import android.os.Bundle
import android.view.View
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbBaseFaqAndTipsHintBinding
import com.lanvilin.ui.android_components.BaseBindingFragment

/**
 * Base hint screen that shows a title, a list of tips and a list of FAQ items.
 * Subclasses provide the content by overriding [tips], [faqItems] and [title];
 * empty content hides the corresponding view.
 *
 * Eg. to change visibility programmatically:
 * ```
 * BaseFaqAndTipsHintFragment.DisplayParams(
 *      showFaq = true,
 *      showTips = true,
 *      showTitle = true,
 * ).also {
 *      baseFaqAndTipsHintFragment.applyDisplayParams(it)
 * }
 * ```
 *
 * @property tips List of tips to display.
 * @property faqItems List of FAQ items to display.
 * @property title Title of the hint; hidden when blank.
 */
abstract class BaseFaqAndTipsHintFragment :
    BaseBindingFragment<FragmentAsbBaseFaqAndTipsHintBinding>(R.layout.fragment_asb_base_faq_and_tips_hint) {

    /**
     * Subclasses override these properties. They are read in initialUISetup, so a value that
     * changes later does not reach the view.
     */
    open val tips: List<Tip> = emptyList()
    open val faqItems: List<FaqItem> = emptyList()
    open val title: CharSequence = ""

    override fun bind(view: View) = FragmentAsbBaseFaqAndTipsHintBinding.bind(view)

    override fun initialUISetup(binding: FragmentAsbBaseFaqAndTipsHintBinding, savedInstanceState: Bundle?) {
        // A title of only whitespace counts as blank and hides the view, although its text is
        // still set below.
        binding.tvHintTitle.visibility =
            if (title.isNotBlank()) View.VISIBLE else View.GONE
        binding.llFaqContainer.visibility =
            if (faqItems.isNotEmpty()) View.VISIBLE else View.GONE
        binding.llTipsContainer.visibility =
            if (tips.isEmpty()) View.GONE else View.VISIBLE

        binding.tvHintTitle.text = title
        inflateTips(tips, binding.llTipsContainer)
        // The first FAQ row gets the bold divider even when there are no tips above it.
        inflateFaqItems(faqItems, binding.llFaqContainer, addInitialMargin = true)
    }

    /**
     * Tells which of the view elements should be displayed or hidden.
     */
    data class DisplayParams(
        val showFaq: Boolean,
        val showTips: Boolean,
        val showTitle: Boolean,
    )

    /**
     * Shows or hides the title, FAQ and tips views according to [displayParams].
     * Does nothing when the view is not bound.
     */
    protected fun applyDisplayParams(displayParams: DisplayParams) {
        /**
         * Does nothing while the view is not bound. It replaces the content-based visibility, so
         * showing a section with an empty list shows an empty container.
         */
        binding?.run {
            tvHintTitle.visibility = if (displayParams.showTitle) View.VISIBLE else View.GONE
            llFaqContainer.visibility = if (displayParams.showFaq) View.VISIBLE else View.GONE
            llTipsContainer.visibility = if (displayParams.showTips) View.VISIBLE else View.GONE
        }
    }
}
