/*
 * Shows the screen where the user picks how an NTRIP provider will be sourced, as one step of the
 * flow run by ChildConfigureProviderFragment. initialUISetup wires an Epoxy list whose clicks
 * become SelectProviderSource events, asks for the sources once, and fills the FAQ area. render
 * maps each ProviderSourceState to the loading or list views and hands data states to the
 * controller. handleSingleAction reacts to one-off actions by showing a toast, a lost-connection
 * dialog, or a new screen. The parent's positive button sends Proceed, and a
 * ProceedToProviderCreation action routes by the chosen ProviderSource, with radio mode gated
 * behind a warning dialog.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.source

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.airbnb.epoxy.EpoxyItemSpacingDecorator
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbChooseProviderSourceBinding
import com.lanvilin.asb_connect.presentation.common.extention.navigateSafely
import com.lanvilin.asb_connect.presentation.connection.hint.FaqAndTipsListDialogFragment
import com.lanvilin.asb_connect.presentation.connection.hint.FaqItem
import com.lanvilin.asb_connect.presentation.connection.hint.inflateFaqItems
import com.lanvilin.asb_connect.presentation.ntrip_providers.showAlertAntennaToBaseStationDialog
import com.lanvilin.asb_connect.presentation.ntrip_providers.showLostInternetConnection
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.main.ChildConfigureProviderFragment
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.main.UiData
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.source.epoxy.OnProviderSourceClickListener
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.source.epoxy.ProviderSourceController
import com.lanvilin.domain.entity.BaseStationEntity
import com.lanvilin.domain.entity.ProviderSource
import com.lanvilin.ui.extensions.toast
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChooseProviderSourceFragment : ChildConfigureProviderFragment<FragmentAsbChooseProviderSourceBinding, ProviderSourceState, ProviderSourceEvent, ProviderSourceAction, ChooseProviderSourceViewModel>(R.layout.fragment_asb_choose_provider_source) {
    /**
     * Koin supplies the view model, which is kept in the fragment's ViewModelStore so it outlives
     * view recreation.
     */
    override val viewModel: ChooseProviderSourceViewModel by viewModel()

    override fun bind(view: View): FragmentAsbChooseProviderSourceBinding = FragmentAsbChooseProviderSourceBinding.bind(view)

    /**
     * Read lazily from the fragment arguments; ChooseProviderSourceFragmentArgs falls back to
     * false when the flag is absent.
     */
    private val navArgs: ChooseProviderSourceFragmentArgs by navArgs()

    /**
     * Two entries: an in-app dialog explaining the station ID, and an item that launches another
     * app by its package name.
     */
    private val faqItems: List<FaqItem> = listOf(
        FaqItem.SimpleFaqItem(
            faqItemTitleRes = R.string.asb_provider_source_faq_station_id,
            dialogIconRes = R.drawable.ic_base_station_id_location,
            dialogTitleRes = R.string.asb_provider_source_faq_station_id,
            dialogMessageRes = R.string.asb_provider_source_faq_station_id_message
        ),
        FaqItem.LaunchAppFaqItem(
            faqItemTitleRes = R.string.asb_provider_source_faq_wifi_mode,
            packageName = "mobi.lanvilin.device.toolkit"
        )
    )

    /**
     * Built on first use in initialUISetup; each click on a source row is forwarded unchanged to
     * the view model as SelectProviderSource.
     */
    private val controller by lazy {
        ProviderSourceController(OnProviderSourceClickListener {
            viewModel.sendEvent(ProviderSourceEvent.SelectProviderSource(it))
        })
    }

    override fun initialUISetup(binding: FragmentAsbChooseProviderSourceBinding, savedInstanceState: Bundle?) {
        binding.rvProviderSource.setController(controller)
        // getDimension returns pixels as a float and toInt truncates, so 12.75 px becomes 12 px of
        // spacing between items.
        binding.rvProviderSource.addItemDecoration(
            EpoxyItemSpacingDecorator(requireContext().resources.getDimension(R.dimen.list_item_spacing).toInt())
        )

        // Load only on first creation; after recreation savedInstanceState is non-null and the
        // view model's existing state is rendered instead of loading again.
        if (savedInstanceState == null) {
            viewModel.sendEvent(ProviderSourceEvent.LoadProviderSources(navArgs.isRadioModeAvailable))
        }

        binding.btnLearnMore?.setOnClickListener {
            FaqAndTipsListDialogFragment.showDialog(
                fragmentManager = childFragmentManager,
                faqItems = listOf(),
            )
        }
        // These views are nullable bindings that exist only in some layout variants, so the FAQ
        // list and the Learn more button are set up only where they are present.
        binding.llFaqContainer?.let { inflateFaqItems(faqItems, it, true) }
        binding.btnLearnMore?.setOnClickListener {
            FaqAndTipsListDialogFragment.showDialog(
                fragmentManager = childFragmentManager,
                faqItems = faqItems
            )
        }
    }

    override fun render(state: ProviderSourceState) {
        val binding = requireBinding()
        // Loading and content never show together: the loading group shows only for InitialState,
        // the list only for ProviderSourceDataState, and any other state hides both.
        binding.llLoadingGroup.isVisible = state is ProviderSourceState.InitialState
        binding.mainContainer?.isVisible = state is ProviderSourceState.ProviderSourceDataState
        binding.rvProviderSource.isVisible = state is ProviderSourceState.ProviderSourceDataState
        if (state is ProviderSourceState.ProviderSourceDataState) {
            controller.setData(state)
        }
    }

    override fun handleSingleAction(action: ProviderSourceAction) {
        when (action) {
            is ProviderSourceAction.ExceptionReadingSourceType -> {
                requireContext().toast(action.message)
            }

            is ProviderSourceAction.ProceedToProviderCreation -> {
                // MANUAL and BASE_STATION navigate at once; BASE_STATION_RADIO_MODE first needs
                // the user's consent in the antenna warning dialog.
                when (action.selectedSource) {
                    ProviderSource.MANUAL -> findNavController().navigateSafely(
                        ChooseProviderSourceFragmentDirections.actionChooseProviderSourceFragmentToLocalNtripProviderFragment()
                    )
                    ProviderSource.BASE_STATION -> {
                        findNavController().navigateSafely(
                            ChooseProviderSourceFragmentDirections.actionChooseProviderSourceFragmentToBaseStationIdFragment()
                        )
                    }

                    ProviderSource.BASE_STATION_RADIO_MODE -> {
                        showAlertAntennaDialog()
                    }
                }
            }

            is ProviderSourceAction.ShowLostConnectionDialog -> {
                showLostInternetConnection(action.isRadioAvailable)
            }
        }
    }

    override fun onPositiveButtonClick() {
        viewModel.sendEvent(ProviderSourceEvent.Proceed)
    }

    private fun showAlertAntennaDialog(): AlertDialog {
        return showAlertAntennaToBaseStationDialog(
            title = getString(R.string.asb_important_warning_base_station),
            subTitle = getString(R.string.asb_important_warning_base_station_explanation),
            drawableRes = R.drawable.ic_asb_alert_add_antenna_to_base_station,
            yesBtnTxt = getString(R.string.asb_consent_and_continue),
        ) {
            // Runs from the dialog's callback and passes the fixed radioBaseStation entity to the
            // connection check screen.
            findNavController().navigateSafely(
                ChooseProviderSourceFragmentDirections.actionChooseProviderSourceFragmentToCheckBaseStationConnectionFragment(
                    radioBaseStation
                )
            )
        }
    }

    override val initialParentUIData: UiData
        get() {
        return UiData(
            titleId = R.string.asb_provider_source_toolbar_title,
            positiveTextId = R.string.common_continue,
        )
    }

    companion object {
        /**
         * Fixed entity with isRadioMode set, used as the navigation argument on the radio-mode
         * path.
         */
        val radioBaseStation = BaseStationEntity(
            id = "RADIOMOD",
            isRadioMode = true
        )
    }
}
