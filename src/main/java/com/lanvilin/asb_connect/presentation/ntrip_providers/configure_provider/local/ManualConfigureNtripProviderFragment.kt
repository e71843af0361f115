/*
 * A form screen for entering an NTRIP provider by hand, either from scratch, from a chosen preset,
 * or by editing a provider passed in through navigation arguments. Typing in the IP, URL and port
 * fields is debounced and forwarded to the view model as events. The view model's states feed the
 * preset list, the country, preset and URL dropdowns, and an error statistic. Its single actions
 * save the result, show a toast or fill the form. Saving begins when the parent's positive button
 * calls back: the fields are checked, a NtripProviderEntity is built and sent as a SaveProvider
 * event, and a later ProviderUpdated action hands the result to the parent and dismisses it.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.local

import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbManualConfigureNtripProviderBinding
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.local.epoxy.NtripProviderPresetsController
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.main.ChildConfigureProviderFragment
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.main.MainConfigureProviderFragment
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.main.NavigationActionsViewModel
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.main.UiData
import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.domain.entity.NtripProvidersSource
import com.lanvilin.statistics.error.ErrorState
import com.lanvilin.ui.extensions.hasText
import com.lanvilin.ui.extensions.isPortrait
import com.lanvilin.ui.extensions.setTextIfNotEquals
import com.lanvilin.ui.extensions.textChanges
import com.lanvilin.ui.extensions.textTrimOrEmpty
import com.lanvilin.ui.extensions.toast
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ManualConfigureNtripProviderFragment :
    ChildConfigureProviderFragment<FragmentAsbManualConfigureNtripProviderBinding, NtripProviderState, NtripProviderEvent, NtripProviderSingleAction, ManualConfigureNtripProviderViewModel>(
        R.layout.fragment_asb_manual_configure_ntrip_provider
    ) {

    /**
     * Resolved through Koin; the base class uses it for sendEvent, render and handleSingleAction.
     */
    override val viewModel: ManualConfigureNtripProviderViewModel by viewModel()
    /**
     * Receives one statistic entry per render, holding either the preset loading error or "No
     * error".
     */
    val errorState: ErrorState by inject()

    /**
     * When navArgs.provider is non-null, the form opens filled from it, and saving copies it
     * instead of creating a new entity.
     */
    private val navArgs by navArgs<ManualConfigureNtripProviderFragmentArgs>()

    override fun bind(view: View): FragmentAsbManualConfigureNtripProviderBinding {
        return FragmentAsbManualConfigureNtripProviderBinding.bind(view)
    }

    /**
     * Pairs each editable field with the layout that shows its error. Returns an empty list once
     * the binding is gone, so clearing, resetting and watcher setup then do nothing.
     */
    private fun getAvailableInputs(): List<Pair<EditText, TextInputLayout>> {
        return binding?.run {
            listOf(
                tvName to tilName,
                tvPort to tilPort,
                tvUrl to tilUrl,
                tvIpAddress to tilIpAddress,
                tvMountPoint to tilMountPoint,
                tvUsername to tilUsername,
                tvPassword to tilPassword,
            )
        } ?: emptyList()
    }

    override fun initialUISetup(
        binding: FragmentAsbManualConfigureNtripProviderBinding,
        savedInstanceState: Bundle?
    ) {
        // Runs before the text flows below are collected, so the default radio choice is set
        // before any prefilled text can change it.
        setupRadioButtons()
        binding.tvMountPoint.setDropDownBackgroundResource(R.color.color_white)
        binding.tvUrl.setDropDownBackgroundResource(R.color.color_white)

        // The first onEach runs on every change, so the radio button switches at once, while
        // debounce(200) sends only the value left after a 200 ms pause. A blank or null IP sends
        // an empty string.
        binding.tvIpAddress.textChanges()
            .onEach { ipInput ->
                if (!ipInput.isNullOrBlank()) {
                    binding.rbIp.isChecked = true
                }
            }
            .debounce(200)
            .onEach { ipInput ->
                sendEvent(NtripProviderEvent.IpInfoUpdated(ipInput?.toString() ?: ""))
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Same pattern as the IP field, except a null URL is passed on as null rather than
        // replaced with an empty string.
        binding.tvUrl.textChanges()
            .onEach { urlInput ->
                if (!urlInput.isNullOrBlank()) {
                    binding.rbUrl.isChecked = true
                }
            }
            .debounce(200)
            .onEach { urlInput ->
                sendEvent(NtripProviderEvent.UrlInfoUpdated(urlInput?.toString()))
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Text that is not an integer, including empty text, is sent as a null port.
        binding.tvPort.textChanges()
            .debounce(200)
            .onEach { portInput ->
                sendEvent(NtripProviderEvent.PortInfoUpdated(portInput.toString().toIntOrNull()))
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // The mount point dropdown's end icon is shown only when there is at least one suggestion.
        viewModel.getSuggestedMountPoints().onEach { suggestedMountPoints ->
            setupAutocompleteTextView(binding.tvMountPoint, suggestedMountPoints.toTypedArray())
            binding.tilMountPoint.isEndIconVisible = suggestedMountPoints.isNotEmpty()
        }.launchIn(viewLifecycleOwner.lifecycleScope)


        // rvPresets and tvPresetProviderDropdown are nullable binding views, so they may be
        // missing from the inflated layout, and every call on them is guarded.
        binding.rvPresets?.setController(presetsController)

        binding.tvCountryDropdown.setDropDownBackgroundResource(R.color.color_white)
        // The adapter is built from a String array, so the cast holds. The localized default
        // country label is turned back into an empty string before it reaches the view model.
        binding.tvCountryDropdown.setOnItemClickListener { adapterView, view, i, l ->
            val itemText = adapterView.adapter.getItem(i) as String
            val targetCountry = if (itemText == getString(R.string.asb_default_country)) "" else itemText
            viewModel.sendEvent(NtripProviderEvent.ShowPresetsForCountry(targetCountry))
        }

        binding.tvPresetProviderDropdown?.setDropDownBackgroundResource(R.color.color_white)
        binding.tvPresetProviderDropdown?.setOnItemClickListener { adapterView, view, i, l ->
            val itemText = adapterView.adapter.getItem(i) as String
            viewModel.sendEvent(NtripProviderEvent.SelectPresetName(itemText))
        }

        binding.btnClearInput.setOnClickListener {
            clearInput()
        }

        //Set links to be clickable
        binding.tvHintMain.movementMethod = LinkMovementMethod.getInstance()

        // Watchers are added before the form is prefilled, so text set from navArgs also clears
        // errors.
        setupClearErrorTextObservers()
        navArgs.provider?.let { provideForEdition ->
            fillOutFormFromPreset(provideForEdition)
        }
    }

    /**
     * Keeps rbIp and rbUrl mutually exclusive. Checking one unchecks the other, whose listener
     * then sets the first to a value it already has, so the callbacks stop there. The newly
     * checked option resends its field's current text.
     */
    private fun setupRadioButtons() {
        val binding = binding ?: return

        binding.rbIp.setOnCheckedChangeListener { button, checked ->
            binding.rbUrl.isChecked = !checked
            if (checked) {
                viewModel.sendEvent(NtripProviderEvent.IpInfoUpdated(binding.tvIpAddress.text?.toString() ?: ""))
            }
        }

        binding.rbUrl.setOnCheckedChangeListener { button, checked ->
            binding.rbIp.isChecked = !checked
            if (checked) {
                viewModel.sendEvent(NtripProviderEvent.UrlInfoUpdated((binding.tvUrl.text?.toString())))
            }
        }

        // URL text wins over IP text. When both fields are empty, URL is the default.
        with(binding) {
            if (tvUrl.hasText()) {
                rbUrl.isChecked = true
            } else if (tvIpAddress.hasText()) {
                rbIp.isChecked = true
            } else {
                rbUrl.isChecked = true
            }
        }

    }

    /**
     * Created lazily on first use in initialUISetup. A click only sends SelectPreset, and what
     * happens next is up to the view model.
     */
    private val presetsController: NtripProviderPresetsController by lazy {
        NtripProviderPresetsController(
            onPresetClick = { preset ->
                viewModel.sendEvent(NtripProviderEvent.SelectPreset(preset))
            }
        )
    }

    /**
     * Every text change, typed or set in code, clears that field's error, so a message stays only
     * until its field is edited.
     */
    private fun setupClearErrorTextObservers() {
        getAvailableInputs().forEach { (editText, textInputLayout) ->
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    textInputLayout.error = null
                }

            })
        }
    }

    /**
     * Replaces the whole adapter on each call. A null target is ignored.
     */
    private fun setupAutocompleteTextView(
        target: MaterialAutoCompleteTextView?,
        suggestions: Array<String>
    ) {
        target?.setAdapter(
            ArrayAdapter(
                requireContext(),
                com.lanvilin.core.ui.R.layout.core_item_simple_dropdown,
                suggestions
            )
        )
    }

    /**
     * An Idle state asks the view model to load presets. Every other state only updates the views.
     */
    override fun render(state: NtripProviderState) {
        when (state) {
            is NtripProviderState.Idle -> viewModel.sendEvent(NtripProviderEvent.LoadPresetsInfo)
            else -> Unit
        }
        presetsController.setData(state)

        binding?.let { binding ->
            if (requireContext().isPortrait()) {
                setupAutocompleteTextView(
                    binding.tvPresetProviderDropdown,
                    state.getNripPresetDropdown(requireContext()).toTypedArray()
                )
            }
            setupUrlDropdown(state.getUrlsDropdown())

            // The country field is visible only once presets are ready.
            val isPresetsReady = state is NtripProviderState.PresetsReady
            binding.tilCountry.isVisible = isPresetsReady
            if (state is NtripProviderState.PresetsReady) {
                // Countries are sorted before blank or null ones are replaced with the default
                // label. toSet keeps the first occurrence of each value, so for countries [null,
                // "DE", "DE", "FR"] the dropdown shows the default label, "DE" and "FR", in that
                // order.
                val countryMap: List<String> =
                    state.availablePresets
                        .sortedBy { it.country }
                        .map {
                            if (it.country.isNullOrBlank()) {
                                getString(R.string.asb_default_country)
                            } else {
                                it.country
                            }
                        }
                setupAutocompleteTextView(
                    binding.tvCountryDropdown,
                    countryMap.toSet().toTypedArray()
                )
            }
        }

        if (state is NtripProviderState.ErrorLoadingPresets) {
            errorState.registerAsbStatisticData(this::class.java.simpleName, state.error.toString())
        } else {
            errorState.registerAsbStatisticData(this::class.java.simpleName, "No error")
        }
    }

    /**
     * The URL dropdown's end icon is hidden when no URLs are offered.
     */
    private fun setupUrlDropdown(availableUrls: Set<String>) {
        val binding = binding ?: return
        binding.tilUrl.isEndIconVisible = availableUrls.isNotEmpty()
        setupAutocompleteTextView(binding.tvUrl, availableUrls.toTypedArray())
    }

    override fun handleSingleAction(action: NtripProviderSingleAction) {
        when (action) {
            is NtripProviderSingleAction.ProviderUpdated -> {
                // The result is stored for the parent before the dismiss is requested.
                MainConfigureProviderFragment.setProviderConfiguredResult(this, action.provider)
                sharedActionsViewModel.submitParentAction(NavigationActionsViewModel.ParentAction.Dismiss)
            }
            is NtripProviderSingleAction.ErrorSavingProvider -> {
                requireContext().toast(R.string.asb_error_saving_ntrip_provider)
            }
            is NtripProviderSingleAction.FillOutFormFromPreset -> {
                fillOutFormFromPreset(action.preset)
            }
        }
    }

    /**
     * resetErrors is not needed here, because setText triggers the watchers that clear each error.
     */
    private fun clearInput() {
        getAvailableInputs().forEach { (editText, _) ->
            editText.setText(null)
        }

        resetHint()
    }

    private fun resetErrors() {
        getAvailableInputs().forEach { (_, tilInput) -> tilInput.error = null }
    }

    /**
     * Clears focus first, then writes each field. Each write goes through the field's text
     * watchers and debounced flows, so the radio buttons and view model follow the preset's
     * values.
     */
    private fun fillOutFormFromPreset(preset: NtripProviderEntity) {
        binding?.apply {
            root.clearFocus()
            tvName.setTextIfNotEquals(preset.name)
            tvIpAddress.setTextIfNotEquals(preset.serverIp)
            tvUrl.setTextIfNotEquals(preset.serverUrl)
            tvPort.setTextIfNotEquals(preset.port)
            tvMountPoint.setTextIfNotEquals(preset.mountPoint)

            // The stored authorization is "username:password", so split on the first ":" only and
            // take the two pieces, e.g. "john:secret" gives ("john", "secret"). Splitting an empty string
            // yields one empty piece, so both fields end up empty.
            val (username, password) = preset.authorization.split(":", limit = 2).let {
                val username = if (it.size > 0) {
                    it[0]
                } else {
                    ""
                }

                val password = if (1 < it.size) {
                    it[1]
                } else {
                    ""
                }

                Pair(username, password)
            }

            tvUsername.setTextIfNotEquals(username)
            tvPassword.setTextIfNotEquals(password)

            // A non-blank registration link replaces the main hint with a clickable link.
            // Otherwise the initial hint comes back.
            if (preset.registrationLink.isNotBlank()) {
                //Show link to register for this provider
                SpannableStringBuilder().apply {
                    append(getString(R.string.asb_add_ntrip_provider_link_hint))
                    append(" ")
                    // The URLSpan starts after the hint text and its space and runs to the end.
                    // For example, if the hint plus space is 20 characters, the span covers index
                    // 20 up to the full length. The span works because tvHintMain was given
                    // LinkMovementMethod in initialUISetup.
                    val linkStart = length
                    append(preset.registrationLink)
                    setSpan(
                        URLSpan(preset.registrationLink),
                        linkStart,
                        length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }.let { spannable ->
                    tvHintMain.text = SpannedString(spannable)
                }

                tvHintSecondary.isVisible = true
            } else {
                resetHint()
            }
        }
    }

    private fun resetHint() {
        binding?.apply {
            tvHintMain.text = getString(R.string.asb_add_ntrip_provider_initial_hint)
            tvHintSecondary.isVisible = false
        }
    }

    /**
     * Errors from the last attempt are cleared first. Every check then runs without returning
     * early, so all empty fields are marked in one pass.
     */
    private fun trySaveProvider() {
        resetErrors()
        val emptyFieldError = getString(R.string.asb_ntrip_empty_field_error)

        binding?.apply {
            val port = tvPort.textTrimOrEmpty()
            val url = tvUrl.textTrimOrEmpty()
            val ip = tvIpAddress.textTrimOrEmpty()
            val mountPoint = tvMountPoint.textTrimOrEmpty()
            // An empty name falls back to the mount point, so the name error appears only when
            // both are empty.
            val providerName = tvName.textTrimOrEmpty().ifEmpty {
                mountPoint
            }
            val username = tvUsername.textTrimOrEmpty()
            val password = tvPassword.textTrimOrEmpty()

            var hasEmptyFields = false
            if (providerName.isEmpty()) {
                tilName.error = emptyFieldError
                hasEmptyFields = true
            }


            // Only the address type picked by the radio buttons is required.
            if (rbUrl.isChecked) {
                if (url.isEmpty()) {
                    tilUrl.error = emptyFieldError
                    hasEmptyFields = true
                }
            } else if (rbIp.isChecked) {
                if (ip.isEmpty()) {
                    tilIpAddress.error = emptyFieldError
                    hasEmptyFields = true
                }
            }

            if (port.isEmpty()) {
                tilPort.error = emptyFieldError
                hasEmptyFields = true
            }

            if (mountPoint.isEmpty()) {
                tilMountPoint.error = emptyFieldError
                hasEmptyFields = true
            }

            if (username.isEmpty()) {
                tilUsername.error = emptyFieldError
                hasEmptyFields = true
            }

            if (password.isEmpty()) {
                tilPassword.error = emptyFieldError
                hasEmptyFields = true
            }

            if (!hasEmptyFields) {
                // The address that was not chosen is saved as an empty string, even if its field
                // still holds text.
                val url = if (rbUrl.isChecked) {
                    url
                } else {
                    ""
                }
                val ip = if (rbIp.isChecked) {
                    ip
                } else {
                    ""
                }
                // When editing, copy keeps the original id, source and other fields. A new
                // provider gets id 0 and a Local(false) source. The authorization is joined as
                // "username:password". Because fillOutFormFromPreset splits only on the first
                // colon, a colon inside the password survives being saved and loaded again.
                val editedProvider = navArgs.provider?.copy(
                    name = providerName,
                    mountPoint = mountPoint,
                    serverIp = ip,
                    serverUrl = url,
                    port = port,
                    authorization = "$username:$password"
                ) ?: NtripProviderEntity(
                    id = 0,
                    name = providerName,
                    mountPoint = mountPoint,
                    serverIp = ip,
                    serverUrl = url,
                    port = port,
                    authorization= "$username:$password",
                    source = NtripProvidersSource.Local(false)
                )
                viewModel.sendEvent(NtripProviderEvent.SaveProvider(editedProvider))
            }
        }
    }

    /**
     * Nothing is saved directly. The save event goes to the view model, and its outcome comes back
     * through handleSingleAction.
     */
    override fun onPositiveButtonClick() {
        trySaveProvider()
    }

    /**
     * Tells the parent which title and positive button text to show for this child.
     */
    override val initialParentUIData: UiData
        get() {
        return UiData(
            titleId = R.string.add_ntrip_provider_title,
            positiveTextId = R.string.asb_set_ntrip_provider
        )
    }
}
