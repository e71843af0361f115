/*
 * Shows the live RTK correction status of the connected device and lets the user open FAQ help and
 * an error dialog. States from the hint view model are drawn into a quality badge, a status
 * indicator and an RSSI badge. The fragment also reads the shared providers view model to decide
 * whether the source is labelled as a radio base station or as NTRIP. Single actions either open
 * an error dialog, whose credentials button sends EditCurrentProvider to the providers view model,
 * or refresh those source labels.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.hint

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.DialogNtripProvidersErrorBinding
import com.lanvilin.asb_connect.databinding.FragmentAsbNtripProvidersHintBinding
import com.lanvilin.asb_connect.presentation.common.model.ConnectionResultUIModel
import com.lanvilin.asb_connect.presentation.connection.hint.FaqAndTipsListDialogFragment
import com.lanvilin.asb_connect.presentation.connection.hint.FaqItem
import com.lanvilin.asb_connect.presentation.connection.hint.inflateFaqItems
import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionState
import com.lanvilin.asb_connect.presentation.ntrip_providers.NtripProvidersEvent
import com.lanvilin.asb_connect.presentation.ntrip_providers.NtripProvidersState
import com.lanvilin.asb_connect.presentation.ntrip_providers.NtripProvidersViewModel
import com.lanvilin.ui.android_components.mvi.BaseMviFragment
import com.lanvilin.ui.extensions.setStartDrawable
import com.lanvilin.ui.extensions.showIfNotPresent
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class NtripProvidersHintFragment : BaseMviFragment<
    FragmentAsbNtripProvidersHintBinding,
    NtripProvidersHintState,
    NtripProvidersHintEvent,
    NtripProvidersHintSingleAction,
    NtripProvidersHintViewModel
    >(
    contentLayoutId = R.layout.fragment_asb_ntrip_providers_hint,
) {
    // Koin's activityViewModel scopes this to the host activity, so other fragments in that
    // activity get the same instance and state.
    override val viewModel: NtripProvidersHintViewModel by activityViewModel()

    // Read for its current state in isProviderInRadioMode and used to send EditCurrentProvider
    // from the error dialog.
    private val providersViewModel: NtripProvidersViewModel by activityViewModel()

    // Inflated only once, on first use. Its click listeners refer to errorProviderDialog only when
    // clicked, so building the dialog from this binding's root does not loop.
    private val errorDialogBinding by lazy {
        DialogNtripProvidersErrorBinding.inflate(layoutInflater).apply {
            btnDismiss.setOnClickListener { errorProviderDialog.dismiss() }
            btnChangeCredentials.setOnClickListener {
                providersViewModel.sendEvent(NtripProvidersEvent.EditCurrentProvider)
                errorProviderDialog.dismiss()
            }
        }
    }
    // Kept as a separate Lazy so onDestroy can check isInitialized without creating a dialog just
    // to dismiss it.
    private val errorProviderDialogDelegate = lazy {
        AlertDialog.Builder(requireContext())
            .setView(errorDialogBinding.root)
            .setCancelable(false)
            .create()
    }
    // Not cancelable, so the dialog can only be closed with one of its two buttons.
    private val errorProviderDialog: AlertDialog by errorProviderDialogDelegate

    override fun onDestroy() {
        // Dismisses the dialog only if it was ever built, so its window does not outlive the
        // fragment.
        if (errorProviderDialogDelegate.isInitialized()) errorProviderDialog.dismiss()
        super.onDestroy()
    }

    override fun bind(view: View) = FragmentAsbNtripProvidersHintBinding.bind(view)

    override fun initialUISetup(binding: FragmentAsbNtripProvidersHintBinding, savedInstanceState: Bundle?) {
        binding.llNtripStatus.setOnClickListener { sendEvent(NtripProvidersHintEvent.OnNtripErrorClick) }
        // The FAQ container and learn-more button are nullable bindings, so they exist only in
        // some layout variants and are skipped when absent.
        binding.llFaqContainer?.let { inflateFaqItems(faqItems, it) }

        binding.btnLearnMore?.setOnClickListener {
            FaqAndTipsListDialogFragment.showDialog(
                fragmentManager = childFragmentManager,
                title = requireContext().getString(R.string.connect_rtk),
                faqItems = faqItems,
            )
        }

        // Starts with the spinner and CONNECTING status until the first PositionData or Error
        // state replaces them.
        binding.setRefreshingState()
    }

    override fun render(state: NtripProvidersHintState) {
        when (state) {
            NtripProvidersHintState.Idle -> {
                // Rendering Idle sends ObserveDeviceConnection, and it is sent again each time
                // Idle is rendered.
                sendEvent(NtripProvidersHintEvent.ObserveDeviceConnection)
            }
            // The binding is null-safe here because render can run while the view is not attached.
            NtripProvidersHintState.Refreshing -> binding?.setRefreshingState()
            is NtripProvidersHintState.PositionData -> binding?.apply {
                // Source labels are refreshed on every position update, so a provider change also
                // shows up here, not only through UpdateItemSource.
                updateSourceItems()

                tvConnectionQuality.visibility = View.VISIBLE
                pbGpsQualityProgress.visibility = View.GONE
                tvConnectionQuality.backgroundTintList =
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            requireContext(),
                            state.connectionResult.backgroundColor,
                        )
                    )
                tvConnectionQuality.setTextColor(requireContext().getColor(state.connectionResult.textColor))
                tvConnectionQuality.text = state.connectionResult.title

                // A null ntripStatus gives CONNECTING, a non-null status where isConnected() is
                // true gives CONNECTED, and any other status gives NEED_ATTENTION. In radio mode
                // this indicator is hidden by updateSourceItems.
                tvStatus.connectionState = if (state.ntripStatus == null) {
                        ConnectionState.CONNECTING
                    } else if (state.isConnected()) {
                        ConnectionState.CONNECTED
                    } else {
                        ConnectionState.NEED_ATTENTION
                    }

                // The RSSI badge is updated only when a model is present. Otherwise it keeps its
                // previous text and colours.
                state.rssiResultUIModel?.also { rssiResultUIModel ->
                    tvRssiQuality.text = rssiResultUIModel.title
                    tvRssiQuality.backgroundTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(
                            requireContext(),
                            rssiResultUIModel.backgroundColor,
                        )
                    )
                    tvRssiQuality.setTextColor(requireContext().getColor(rssiResultUIModel.textColor))
                }
            }
            // Error uses the fixed colours and text from ConnectionResultUIModel and leaves the
            // status indicator and RSSI badge as they were.
            NtripProvidersHintState.Error -> binding?.apply {
                tvConnectionQuality.visibility = View.VISIBLE
                pbGpsQualityProgress.visibility = View.GONE
                tvConnectionQuality.backgroundTintList =
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            requireContext(),
                            ConnectionResultUIModel.errorBackgroundColor,
                        )
                    )
                tvConnectionQuality.setTextColor(requireContext().getColor(ConnectionResultUIModel.errorTextColor))
                tvConnectionQuality.setText(ConnectionResultUIModel.errorText)
            }
        }
    }

    private fun FragmentAsbNtripProvidersHintBinding.setRefreshingState() {
        tvConnectionQuality.visibility = View.GONE
        pbGpsQualityProgress.visibility = View.VISIBLE
        // Sets the same CONNECTING indicator that PositionData shows when ntripStatus is null.
        tvStatus.connectionState = ConnectionState.CONNECTING
    }

    private fun updateSourceItems() {
        requireBinding().run {
            // requireBinding assumes the view exists. Radio mode hides the status indicator and
            // shows the RSSI badge, and NTRIP mode does the reverse.
            tvStatus.isGone = isProviderInRadioMode()
            tvRssiQuality.isVisible = isProviderInRadioMode()
            // Both name fields get the same label and icon. Either one may be missing from the
            // current layout, so the calls are null-safe.
            tvNtrip?.text = if (isProviderInRadioMode()) {
                getString(R.string.asb_my_equipment_base_station)
            } else {
                getString(R.string.common_ntrip)
            }
            tvNtripName?.text = if (isProviderInRadioMode()) {
                getString(R.string.asb_my_equipment_base_station)
            } else {
                getString(R.string.common_ntrip)
            }
            tvNtrip?.setStartDrawable(
                if (isProviderInRadioMode()) {
                    R.drawable.ic_asb_radio_mode_icon
                } else {
                    R.drawable.ic_asb_ntrip_32
                }
            )
            imNtripName?.setImageResource(
                if (isProviderInRadioMode()) {
                    R.drawable.ic_asb_radio_mode_icon
                } else {
                    R.drawable.ic_asb_ntrip_32
                }
            )
        }
    }

    // The when covers both single-action types, so each action is handled here.
    override fun handleSingleAction(action: NtripProvidersHintSingleAction) = when (action) {
        is NtripProvidersHintSingleAction.ShowNtripError -> {
            // The message is written into the lazily built binding before the dialog is shown
            // through showIfNotPresent.
            errorDialogBinding.tvMessage.text = action.ntripStatus.getErrorString(requireContext())
            errorProviderDialog.showIfNotPresent()
        }
        is NtripProvidersHintSingleAction.UpdateItemSource -> {
            updateSourceItems()
        }
    }

    private fun isProviderInRadioMode(): Boolean {
        // Returns false when the providers state is not Loaded, when no provider is selected, or
        // when isRadioMode is not true, because the safe-call chain yields null in those cases.
        return (providersViewModel.currentState as? NtripProvidersState.Loaded)?.selectedProvider?.isRadioMode == true
    }


    companion object {
        /**
         * These three entries feed both the inline FAQ list and the learn-more dialog. The first
         * shows a plain message string, and the other two show custom layouts.
         */
        val faqItems: List<FaqItem> = listOf(
            FaqItem.SimpleFaqItem(
                faqItemTitleRes = R.string.asb_ntrip_what_description_faq,
                dialogIconRes = R.drawable.im_what_is_ntrip_dialog,
                dialogTitleRes = R.string.asb_ntrip_what_description_faq,
                dialogMessageRes = R.string.asb_what_is_ntrip_dialog_message,
            ),
            FaqItem.CustomLayoutFaqItem(
                faqItemTitleRes = R.string.asb_ntrip_how_works_description_faq,
                iconRes = R.drawable.im_how_does_the_ntrip_providers_work,
                titleRes = R.string.asb_ntrip_how_works_description_faq,
                layoutRes = R.layout.include_how_does_the_ntrip_providers_work_dialog_message,
            ),
            FaqItem.CustomLayoutFaqItem(
                faqItemTitleRes = R.string.asb_ntrip_rtk_frtk_difference_faq,
                iconRes = R.drawable.ic_signal_quality_difference,
                titleRes = R.string.asb_what_does_it_mean_rtk_frtk_dialog_title,
                layoutRes = R.layout.include_what_does_it_mean_rtk_frtk_dialog_message,
            ),
        )
    }

}
