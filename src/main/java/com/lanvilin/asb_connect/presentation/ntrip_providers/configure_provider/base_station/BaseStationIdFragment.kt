/*
 * Handles one step of the provider-configuration flow: it collects a base station id and passes it
 * on to the connection-check screen. The parent fragment owns the title and the positive button.
 * It takes their texts from initialParentUIData and sends the button press to
 * onPositiveButtonClick. initialUISetup wires the FAQ entries, the QR scan and the error-clearing
 * listener. onPositiveButtonClick then checks the field, and only a non-empty id leads to
 * navigation, with radio mode taken from the provider source in the navigation arguments.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.base_station

import android.os.Bundle
import android.view.View
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbBaseStationIdBinding
import com.lanvilin.asb_connect.presentation.common.extention.navigateSafely
import com.lanvilin.asb_connect.presentation.connection.hint.FaqAndTipsListDialogFragment
import com.lanvilin.asb_connect.presentation.connection.hint.FaqItem
import com.lanvilin.asb_connect.presentation.connection.hint.inflateFaqItems
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.main.SimpleChildConfigureProviderFragment
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.main.UiData
import com.lanvilin.domain.entity.BaseStationEntity
import com.lanvilin.domain.entity.ProviderSource
import com.lanvilin.ui.common.barcode.BarcodeScanner
import com.lanvilin.ui.extensions.textTrimOrEmpty
import com.lanvilin.ui.extensions.toast
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * The base station's id, typed or scanned from its QR code. The parent's continue button checks
 * the connection to that station.
 */
class BaseStationIdFragment :
    SimpleChildConfigureProviderFragment<FragmentAsbBaseStationIdBinding>(R.layout.fragment_asb_base_station_id) {

    private val navArgs: BaseStationIdFragmentArgs by navArgs()

    /**
     * Resolved lazily on first use, which happens inside the scan click, when requireContext() has
     * an attached context to pass to the scanner.
     */
    private val barcodeScanner: BarcodeScanner by inject { parametersOf(requireContext()) }

    /**
     * The single FAQ entry feeds both the inline list and the learn-more dialog, so both show the
     * same content.
     */
    private val faqItems: List<FaqItem> = listOf(
        FaqItem.SimpleFaqItem(
            faqItemTitleRes = R.string.asb_provider_source_faq_station_id,
            dialogIconRes = R.drawable.ic_base_station_id_location,
            dialogTitleRes = R.string.asb_provider_source_faq_station_id,
            dialogMessageRes = R.string.asb_provider_source_faq_station_id_message
        )
    )

    override fun bind(view: View): FragmentAsbBaseStationIdBinding = FragmentAsbBaseStationIdBinding.bind(view)

    override fun initialUISetup(binding: FragmentAsbBaseStationIdBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        // The binding types the FAQ container and the learn-more button as nullable, so only some
        // layouts have them. Where a view is absent, its setup is skipped.
        binding.llFaqContainer?.let { inflateFaqItems(faqItems, it, true) }
        binding.btnLearnMore?.setOnClickListener {
            FaqAndTipsListDialogFragment.showDialog(
                fragmentManager = childFragmentManager,
                faqItems = faqItems
            )
        }
        // A scanned code fills the field; a failed scan (no camera or no scanner module) only
        // shows a toast.
        binding.btnScanQr.setOnClickListener {
            // Tied to the view's lifecycle, so a scan still running when the view is destroyed is
            // cancelled instead of writing to a binding that no longer has a view.
            viewLifecycleOwner.lifecycleScope.launch {
                barcodeScanner.scan()
                    .onSuccess { binding.tvStationId.setText(it) }
                    .onFailure { requireContext().toast(R.string.common_generic_error) }
            }
        }
        // Any edit clears the field's error.
        binding.tvStationId.doAfterTextChanged { binding.tilStationId.error = null }
    }

    override fun onPositiveButtonClick() {
        // The binding is null when no view exists, and a press then does nothing.
        val binding = binding ?: return
        val stationId = binding.tvStationId.textTrimOrEmpty()
        // An empty id sets the field error and stops here. The edit listener set in initialUISetup
        // clears the error on the next change.
        if (stationId.isEmpty()) {
            binding.tilStationId.error = getString(R.string.asb_ntrip_empty_field_error)
            return
        }
        // isRadioMode is true only for ProviderSource.BASE_STATION_RADIO_MODE. Every other source
        // in the arguments builds a non-radio station with the same id.
        findNavController().navigateSafely(
            BaseStationIdFragmentDirections.actionBaseStationIdFragmentToCheckBaseStationConnectionFragment(
                BaseStationEntity(
                    id = stationId,
                    isRadioMode = navArgs.providerSource == ProviderSource.BASE_STATION_RADIO_MODE
                )
            )
        )
    }

    /**
     * A getter, so a new UiData is built on each read, giving the toolbar title and a continue
     * label for the positive button.
     */
    override val initialParentUIData: UiData
        get() {
        return UiData(
            titleId = R.string.asb_base_station_toolbar_title,
            positiveTextId = R.string.common_continue,
        )
    }
}
