/*
 * Shows the subscription screen: the current subscription or trial status, four selectable license
 * packages, a license-key field, and links for buying, refunds and the website. User actions
 * become SubscriptionFragmentEvent values sent to the Koin-provided view model. The view model
 * answers in two ways: states, which render maps onto the views, and one-off actions, which
 * handleSingleAction turns into dialogs, toasts, browser tabs or activity switches. initialUISetup
 * wires the listeners and sends a CheckSubscription event, and every handled single action sends
 * another one. The apply button is enabled only while the key text matches one of the digit-group
 * patterns.
 */
package com.lanvilin.task_manager.billing.ui

import android.content.Intent
import android.os.Bundle
import com.lanvilin.task_manager.billing.view.SubscriptionActivity
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.lanvilin.asb_connect.presentation.AsbConnectActivity
import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import com.lanvilin.asb_connect.presentation.machinery.extention.showInfoDialogWithImage
import com.lanvilin.task_manager.billing.ui.contracts.SubscriptionFragmentEvent
import com.lanvilin.task_manager.billing.ui.contracts.SubscriptionFragmentSingleAction
import com.lanvilin.task_manager.billing.ui.contracts.SubscriptionFragmentState
import com.lanvilin.task_manager.billing.ui.extantions.showErrorLicenceKeyDialog
import com.lanvilin.task_manager.core.extension.textColor
import com.lanvilin.ui.android_components.mvi.BaseMviFragment
import com.lanvilin.ui.extensions.isPortrait
import com.lanvilin.ui.extensions.showIfNotPresent
import com.lanvilin.ui.extensions.toast
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.billing.ActivationCodeInputFilter
import com.alvorix.lanvilin.databinding.SubscriptionFragmentNewBinding
import com.alvorix.lanvilin.helper.NetworkHelper
import com.alvorix.lanvilin.utils.ActivityUtils
import java.util.regex.Pattern
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.oshkimaadziig.george.androidutils.SpanFormatter

/**
 * The type arguments fix the binding, state, event, single-action and view-model types that the
 * base MVI fragment works with.
 */
class SubscriptionFragment :
    BaseMviFragment<SubscriptionFragmentNewBinding, SubscriptionFragmentState, SubscriptionFragmentEvent, SubscriptionFragmentSingleAction, SubscriptionFragmentViewModel>(
        R.layout.subscription_fragment_new
    ) {

    override val viewModel: SubscriptionFragmentViewModel by viewModel()

    /**
     * Receives the static feature list from the companion's ervList during setup.
     */
    private val contentItemController = ContentItemController()

    // Activation codes consist of two, three or four groups of four digits
    private val LICENSE_CODE_MATCHER = Pattern.compile("\\d{4}-\\d{4}")
    private val LICENSE_CODE_MATCHER_3 = Pattern.compile("\\d{4}-\\d{4}-\\d{4}")
    private val LICENSE_CODE_MATCHER_4 = Pattern.compile("\\d{4}-\\d{4}-\\d{4}-\\d{4}")

    override fun initialUISetup(binding: SubscriptionFragmentNewBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        val binding = requireBinding()

        // Asks the view model for the current subscription status right away, so render gets a
        // state before the user does anything.
        sendEvent(SubscriptionFragmentEvent.CheckSubscription)

        contentItemController.setData(ervList)

        binding.clCommercial.setOnClickListener {
            activity?.let { activityNonNull ->
                ActivityUtils.openLinkInCustomTab(
                    activityNonNull,
                    getString(R.string.new_products_link),
                    ContextCompat.getColor(activityNonNull, R.color.colorSelriVelBlack)
                )
            }
        }

        // The field takes numeric raw input and runs each edit through ActivationCodeInputFilter,
        // so the text checked by isLicenseCodeMatchesPattern has already passed that filter.
        binding.etLicenseKey.apply {
            setRawInputType(InputType.TYPE_CLASS_NUMBER)
            setFilters(arrayOf<InputFilter>(ActivationCodeInputFilter()))
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    // Re-evaluated after every edit, so the apply button turns on or off as the
                    // key becomes complete or incomplete.
                    binding.btnApply.isEnabled = isLicenseCodeMatchesPattern()
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            })
            setImeOptions(EditorInfo.IME_ACTION_DONE)
            // Returning false leaves the Done action to the TextView's default handling instead of
            // consuming it.
            setOnEditorActionListener { _, _, _ -> false }
        }

        binding.btnBuyLicense.setOnClickListener {
            sendEvent(SubscriptionFragmentEvent.BuyLicenseKey)
        }

        // Sets the starting enabled state, because the watcher only runs once the text changes.
        binding.btnApply.isEnabled = isLicenseCodeMatchesPattern()

        binding.btnApply.setOnClickListener {
            // Sends the key text as typed, including dashes; a trailing dash accepted by the
            // pattern check is not stripped here.
            sendEvent(SubscriptionFragmentEvent.ActivateSubscriptionLicense(binding.etLicenseKey.text.toString()))
        }

        binding.faqPayment.setOnClickListener {
            val refundLink = getString(R.string.return_policy)
            openBuyLink(refundLink)
        }

        // Tapping the base package selects it and clears the other three, the same pattern as the
        // three listeners below, so at most one of the four views is marked selected after any
        // tap.
        binding.spvBase.setOnClickListener {
            this@SubscriptionFragment.selectBasePackage()
            this@SubscriptionFragment.buyLicense()
        }

        binding.spv1.setOnClickListener {
            binding.spv1.setPackageSelected(true)
            binding.spvBase.setPackageSelected(false)
            binding.spv12.setPackageSelected(false)
            binding.spv60.setPackageSelected(false)
            this@SubscriptionFragment.buyLicense()
        }

        binding.spv12.setOnClickListener {
            binding.spv12.setPackageSelected(true)
            binding.spvBase.setPackageSelected(false)
            binding.spv1.setPackageSelected(false)
            binding.spv60.setPackageSelected(false)
            this@SubscriptionFragment.buyLicense()
        }

        binding.spv60.setOnClickListener {
            binding.spv60.setPackageSelected(true)
            binding.spvBase.setPackageSelected(false)
            binding.spv1.setPackageSelected(false)
            binding.spv12.setPackageSelected(false)
            this@SubscriptionFragment.buyLicense()
        }
        
        // The whole website string becomes one clickable span that sends OpenWebsite and is drawn
        // blue and underlined.
        val clickablePart = SpannableString(requireContext().getText(R.string.website))
        clickablePart.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                sendEvent(SubscriptionFragmentEvent.OpenWebsite)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(requireContext(), R.color.color_blue)
                ds.isUnderlineText = true
            }

        }, 0, clickablePart.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // SpanFormatter.format is used instead of String.format so the ClickableSpan inside
        // clickablePart survives the formatting.
        binding.tvWebsite.setText(SpanFormatter.format(
            "%s %s ", getString(R.string.payment_learn_more), clickablePart
        ), TextView.BufferType.SPANNABLE)

        // Without LinkMovementMethod the TextView does not route taps to the ClickableSpan, and
        // the website link would do nothing.
        binding.tvWebsite.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun bind(view: View): SubscriptionFragmentNewBinding {
        return SubscriptionFragmentNewBinding.bind(view)
    }

    private fun selectBasePackage() {
        val binding = requireBinding()

        binding.spvBase.setPackageSelected(true)
        binding.spv1.setPackageSelected(false)
        binding.spv12.setPackageSelected(false)
        binding.spv60.setPackageSelected(false)
    }

    /**
     * In landscape, tapping a package only marks it selected; the BuyLicenseKey event is sent only
     * in portrait.
     */
    private fun buyLicense() {
        if (requireContext().isPortrait) {
            sendEvent(SubscriptionFragmentEvent.BuyLicenseKey)
        }
    }

    override fun render(state: SubscriptionFragmentState) {
        val binding = requireBinding()

        // Expired and available-trial states show a fixed label, and running states show the day
        // count. For example, SubscriptionInWork with daysLeft 12 formats "12" into
        // subscription_days_left. Any other state clears the text.
        binding.tvDaysLeft.text = when (state) {
            is SubscriptionFragmentState.SubscriptionExpired,
            is SubscriptionFragmentState.TrialExpired -> {
                // Selects the base package only when the state carries no packageLink.
                if (state.packageLink == null) {
                    this@SubscriptionFragment.selectBasePackage()
                }
                getString(R.string.basic)
            }
            is SubscriptionFragmentState.SubscriptionInWork -> {
                getString(R.string.subscription_days_left, state.daysLeft.toString())
            }
            is SubscriptionFragmentState.TrialInWork -> {
                getString(R.string.subscription_days_left, state.daysLeft.toString())
            }
            is SubscriptionFragmentState.TrialAvailable -> {
                if (state.packageLink == null) {
                    selectBasePackage()
                }
                getString(R.string.subscroption_selrivel_free)
            }
            else -> {
                ""
            }
        }

        binding.tvDaysLeft.textColor(state.tvDaysLeftColor)

        binding.progressBar.isVisible = state is SubscriptionFragmentState.Synchronizing

        // The back button is disabled for exactly as long as the progress bar is shown.
        binding.btnGoBack.isEnabled = !(state is SubscriptionFragmentState.Synchronizing)

        binding.btnGoBack.text = getString(state.goBackBtnText)

        binding.tvYourPremiumTitle.text = getString(state.tvTitlePremium)

        binding.ivPremium.setImageResource(state.premiumIconRes)

        // The listener is replaced on each render, so it reacts to the latest rendered state. In
        // TrialAvailable it starts the trial instead of going back.
        binding.btnGoBack.setOnClickListener {
            if (state is SubscriptionFragmentState.TrialAvailable) {
                sendEvent(SubscriptionFragmentEvent.StartTrial)
            } else {
                activity?.onBackPressedDispatcher?.onBackPressed()
            }
        }

        // The trial button and trial info are shown exactly when the cancel-subscription button is
        // hidden, and the other way round. The safe calls do nothing when those binding fields are
        // null.
        if (state is SubscriptionFragmentState.TrialAvailable) {
            binding.btnTryTrial?.clTryFreeTrial?.isVisible = true
            binding.flTrialInfo?.isVisible = true
            binding.btnCancelSubscription.isVisible = false
        } else {
            binding.btnTryTrial?.clTryFreeTrial?.isVisible = false
            binding.flTrialInfo?.isVisible = false
            binding.btnCancelSubscription.isVisible = true
        }

        binding.btnCancelSubscription?.setOnClickListener {
            val refundLink = getString(R.string.return_policy)
            openBuyLink(refundLink)
        }

        binding.btnTryTrial?.clTryFreeTrial?.setOnClickListener {
            // The callback checks the state captured by this render, so a trial start is only sent
            // if that render was for TrialAvailable.
            val dialog = StartTrialDialogFragment(object : TrialClickCallback {
                override fun onStartTrialClick() {
                    if (state is SubscriptionFragmentState.TrialAvailable) {
                        sendEvent(SubscriptionFragmentEvent.StartTrial)
                    }
                }
            })
            // showIfNotPresent with the dialog's tag keeps repeated taps from stacking several
            // copies.
            dialog.showIfNotPresent(childFragmentManager, StartTrialDialogFragment.TAG.toString())
        }
    }

    override fun handleSingleAction(action: SubscriptionFragmentSingleAction) {
        when (action) {
            is SubscriptionFragmentSingleAction.ActivatePackageFinish -> {
                // Reads the view model's state at the moment the action arrives. A running
                // subscription gets the premium message with its day count, and anything else gets
                // the trial message.
                val state = viewModel.currentState
                if (state is SubscriptionFragmentState.SubscriptionInWork) {
                    showTrialStartedDialog(state.daysLeft)
                } else {
                    showTrialStartedDialog()
                }
            }
            is SubscriptionFragmentSingleAction.OpenBuyLink -> {
                openBuyLink(action.link)
            }
            is SubscriptionFragmentSingleAction.ShowError -> {
                requireContext().toast(action.message)
            }
            is SubscriptionFragmentSingleAction.ShowAlreadyActivatedError -> {
                showLicenseKeyAlreadyActivatedDialog()
            }
            is SubscriptionFragmentSingleAction.ShowInternetError -> {
                showNoInternetConnectionDialog()
            }
            is SubscriptionFragmentSingleAction.ShowInvalidKeyError -> {
                showInvalidKeyDialog()
            }
            is SubscriptionFragmentSingleAction.ShowTrialDialogInfo -> {
            }
            is SubscriptionFragmentSingleAction.OpenNavigation -> {
                activity?.startActivity(Intent(activity, RecordTrackActivity::class.java))
                activity?.finish()
            }
            is SubscriptionFragmentSingleAction.OpenSubscriptionDialog -> {
                PackageInfoDialogFragment.newInstance(action.link, action.price)
                    .showIfNotPresent(childFragmentManager, PackageInfoDialogFragment.TAG.toString())
            }
        }
        // Every single action, including errors, is followed by a new status check, so the
        // rendered state catches up with whatever the action changed.
        sendEvent(SubscriptionFragmentEvent.CheckSubscription)
    }

    /**
     * A blank link is handled as "nothing to buy": the fragment opens RecordTrackActivity and
     * finishes its activity. A non-blank link opens in a custom tab only when a network is
     * connected; otherwise a long warning toast is shown and nothing opens.
     */
    fun openBuyLink(link: String) {
        if (link.isNotBlank()) {
            if (!NetworkHelper.isNetworkConnected(requireContext())) {
                MessageToast.showToastWarning(
                    requireContext(),
                    getString(R.string.no_internet_connection),
                    Toast.LENGTH_LONG
                )
                return
            }
            activity?.let { nonNullActivity ->
                ActivityUtils.openLinkInCustomTab(
                    nonNullActivity,
                    link,
                    ContextCompat.getColor(nonNullActivity, R.color.colorSelriVelBlack)
                )
            }
        } else {
            activity?.startActivity(Intent(activity, RecordTrackActivity::class.java))
            activity?.finish()
        }
    }

    /**
     * Returns false for null or empty text. One trailing dash is dropped before matching, so
     * "1234-5678-" is checked as "1234-5678" and passes the first pattern, while "1234-567"
     * matches none. Each matcher must cover the whole string, so extra characters fail all three
     * patterns.
     */
    fun isLicenseCodeMatchesPattern(): Boolean {
        var code = requireBinding().etLicenseKey.text?.toString()

        if (code.isNullOrEmpty()) return false

        if (code.last() == '-') code = code.dropLast(1)

        return LICENSE_CODE_MATCHER.matcher(code).matches() || 
                LICENSE_CODE_MATCHER_3.matcher(code).matches() || 
                LICENSE_CODE_MATCHER_4.matcher(code).matches()
    }

    /**
     * With a day count, for example 30, the title is subscription_congrates_premium_started
     * formatted with "30"; with no argument it is the trial-started text. Closing the dialog opens
     * AsbConnectActivity and finishes the current activity.
     */
    private fun showTrialStartedDialog(daysForSubscription: Int? = null) {
        val daysString = if (daysForSubscription != null) {
            getString(R.string.subscription_congrates_premium_started, daysForSubscription.toString())
        } else {
            getString(R.string.subscription_congrates_trial_started)
        }

        showInfoDialogWithImage(
            title = daysString,
            subTitle = getString(R.string.subsription_connect_equipment),
            yesBtnTxt = getString(R.string.common_close),
            drawableRes = R.drawable.ic_selrivel_diamond,
            onYesClick = { activity?.startActivity(Intent(activity, AsbConnectActivity::class.java)); activity?.finish() },
            onNoClick = {}
        )
    }

    /**
     * The invalid-key, no-internet and already-activated dialogs below differ only in their
     * strings and image; all go through showErrorLicenceKeyDialog.
     */
    private fun showInvalidKeyDialog() = showErrorLicenceKeyDialog(
        getString(R.string.subscription_invalid_key),
        getString(R.string.subscription_invalid_key_error_description),
        drawableRes = R.drawable.ic_subscription_error
    )

    private fun showNoInternetConnectionDialog() = showErrorLicenceKeyDialog(
        getString(R.string.no_internet_connection),
        getString(R.string.network_disable),
        drawableRes = R.drawable.ic_internet_error_common
    )

    private fun showLicenseKeyAlreadyActivatedDialog() = showErrorLicenceKeyDialog(
        getString(R.string.error_license_key_already_activated),
        getString(R.string.subscription_key_already_activated),
        drawableRes = R.drawable.ic_internet_error_common
    )

    companion object {
        const val EXPIRED_DAYS = 0

        /**
         * A fragment whose arguments say whether the screen was opened from navigation
         * (SubscriptionActivity.FROM_NAVIGATION).
         */
        fun newInstance(fromNavigation: Boolean): SubscriptionFragment =
            SubscriptionFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(SubscriptionActivity.FROM_NAVIGATION, fromNavigation)
                }
            }

        // Four feature rows with ids 0 to 3, each made of an icon, a title and a subtitle
        // resource. The same list is passed to the controller and returned by getErvList.
        private val ervList = listOf(
            ContentItem(
                id = 0,
                iconRes = R.drawable.ic_subscription_advanced_settings,
                titleRes = R.string.subscription_advanced_patterns_title,
                subtitleRes = R.string.subscription_advanced_patterns_text
            ),
            ContentItem(
                id = 1,
                iconRes = R.drawable.ic_subscription_continue_track,
                titleRes = R.string.subscription_continue_track_tilte,
                subtitleRes = R.string.subscription_continue_track_text
            ),
            ContentItem(
                id = 2,
                iconRes = R.drawable.ic_subscription_connection_to_external_receivers,
                titleRes = R.string.subscription_connection_to_external_receivers,
                subtitleRes = R.string.subscription_connection_to_external_receivers_text
            ),
            ContentItem(
                id = 3,
                iconRes = R.drawable.ic_subscription_export_data,
                titleRes = R.string.subscription_export_data,
                subtitleRes = R.string.subscription_export_data_text
            )
        )

        // Returns the shared immutable list itself rather than building a new one.
        fun getErvList(): List<ContentItem>  = ervList
    }
}
