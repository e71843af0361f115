/*
 * Shows a full-screen dialog that hosts a nested navigation flow for adding or editing an NTRIP
 * provider, and returns the result to callers through fragment results. The start screen depends
 * on the arguments written by newInstance: with a provider it opens the manual editor, and without
 * one it opens source selection. The dialog and its child screens talk only through
 * NavigationActionsViewModel. Button clicks go down as child actions, and the children send back
 * Dismiss or UpdateUi parent actions, which set the toolbar title and buttons.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.main

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbMainConfigureProviderBinding
import com.lanvilin.asb_connect.presentation.connection.NeedHelpDialog
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.local.ManualConfigureNtripProviderFragmentArgs
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.source.ChooseProviderSourceFragmentArgs
import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.ui.android_components.BaseBindingDialogFragment
import com.lanvilin.ui.extensions.showIfNotPresent
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class MainConfigureProviderFragment :
    BaseBindingDialogFragment<FragmentAsbMainConfigureProviderBinding>(
        R.layout.fragment_asb_main_configure_provider,
    ),
    ProviderFlowOwner {
    /**
     * Resolved on first use. It must not be read before the view holding the container exists, or
     * the lookup fails. The cast fails if that container does not hold a NavHostFragment.
     */
    private val providerFlowNavController: NavController by lazy {
        (childFragmentManager.findFragmentById(R.id.fcv_provider_flow_fragment_container) as NavHostFragment).navController
    }

    private val sharedActionsViewModel: NavigationActionsViewModel by viewModel()

    /**
     * Both delegates parse the same arguments bundle. provider is null on the add path, where
     * newInstance writes ChooseProviderSourceFragmentArgs instead.
     */
    private val localProviderArgs: ManualConfigureNtripProviderFragmentArgs by navArgs()
    private val sourceProviderArgs: ChooseProviderSourceFragmentArgs by navArgs()

    /**
     * Gives ProviderFlowOwner this dialog fragment as its ViewModelStoreOwner.
     */
    override val viewModelStoreOwner: ViewModelStoreOwner get() = this

    override fun bind(view: View) = FragmentAsbMainConfigureProviderBinding.bind(view)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // window can be null, in which case no animation is applied.
            window?.setWindowAnimations(R.style.DialogAnimation)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate because the style must be set before the dialog is created.
        setStyle(STYLE_NO_FRAME, R.style.FullScreenDialogStyle)
    }

    override fun initialUISetup(binding: FragmentAsbMainConfigureProviderBinding, savedInstanceState: Bundle?) {
        // The graph is set on every creation: after recreation the NavController brings back its
        // own back stack only once the graph is set again.
        val provider = localProviderArgs.provider
        val isRadioModeAvailable = sourceProviderArgs.isRadioModeAvailable
        val navInflater = providerFlowNavController.navInflater
        val graph: NavGraph
        var fragmentArgs: Bundle?
        if (provider != null) {
            graph = navInflater.inflate(R.navigation.ntrip_provider_graph).apply {
                setStartDestination(R.id.localNtripProviderFragment)
            }
            // Merges the graph's default argument values with this bundle, so the start
            // destination receives a complete set of arguments.
            fragmentArgs = graph.addInDefaultArgs(ManualConfigureNtripProviderFragmentArgs(provider).toBundle())
        } else {
            graph = navInflater.inflate(R.navigation.ntrip_provider_graph).apply {
                setStartDestination(R.id.chooseProviderSourceFragment)
            }
            fragmentArgs = graph.addInDefaultArgs(ChooseProviderSourceFragmentArgs(isRadioModeAvailable).toBundle())
        }
        providerFlowNavController.setGraph(graph, fragmentArgs)
        binding.btnPositive.setOnClickListener {
            // The button does nothing here. It only forwards PositiveAction to whichever child
            // screen handles it.
            sharedActionsViewModel.submitChildAction(NavigationActionsViewModel.ChildAction.PositiveAction)
        }
        binding.toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.item_close) {
                dismiss()
            }
            // Every menu click is reported as handled, including ids other than item_close.
            true
        }
        binding.toolbar.setNavigationOnClickListener {
            onBackClick()
        }
        binding.btnGetHelp.setOnClickListener {
            NeedHelpDialog
                .showIfNotPresent(childFragmentManager)
        }
        // btnNegative is nullable, so it may be absent from some layouts. updateUi safe-calls it
        // for the same reason.
        binding.btnNegative?.setOnClickListener {
            onBackClick()
        }
        // Collected in the view lifecycle scope, so parent actions stop being handled once the
        // view is destroyed.
        sharedActionsViewModel.parentActionsFlow.onEach {
            handleParentAction(it)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun onBackClick() {
        // navigateUp returns false at the start destination, so Back there closes the whole dialog
        // instead of leaving an empty host.
        val canGoBack = providerFlowNavController.navigateUp()
        if (!canGoBack) {
            dismiss()
        }
    }

    private fun handleParentAction(action: NavigationActionsViewModel.ParentAction) {
        when (action) {
            is NavigationActionsViewModel.ParentAction.Dismiss -> {
                dismiss()
            }

            is NavigationActionsViewModel.ParentAction.UpdateUi -> {
                updateUi(action.uiData)
            }
        }
    }

    private fun updateUi(data: UiData) {
        // If the view is already gone, binding is null and the update is skipped.
        binding?.apply {
            toolbar.setTitle(data.titleId)
            btnNegative?.isVisible = data.negativeVisible
            btnPositive.isVisible = data.positiveVisible
            btnPositive.setText(data.positiveTextId)
        }
    }

    companion object {
        private const val TAG = "MainConfigureProviderFragment"

        private const val CONFIGURE_PROVIDER_REQUEST = "configure_provider"
        private const val CONFIGURE_PROVIDER_RESULT_KEY = "configure_provider_result"

        /**
         * Listens on the activity's fragment manager, which is the same one
         * setProviderConfiguredResult writes to, however deeply either fragment is nested. The
         * listener is tied to the caller's view lifecycle. A missing value, or one that is not an
         * NtripProviderEntity, is ignored.
         */
        fun listenForProviderUpdate(fragment: Fragment, action: (NtripProviderEntity) -> Unit) {
            fragment.requireActivity().supportFragmentManager.setFragmentResultListener(
                CONFIGURE_PROVIDER_REQUEST,
                fragment.viewLifecycleOwner,
            ) { _, result ->
                val providerUpdateResult = result.getSerializable(CONFIGURE_PROVIDER_RESULT_KEY) as? NtripProviderEntity
                if (providerUpdateResult != null) {
                    action(providerUpdateResult)
                }
            }
        }

        fun setProviderConfiguredResult(fragment: Fragment, provider: NtripProviderEntity) {
            // Delivered under the fixed request key. If no listener is started yet, the fragment
            // manager keeps this result until a listener for the key becomes active.
            fragment.requireActivity().supportFragmentManager.setFragmentResult(
                CONFIGURE_PROVIDER_REQUEST,
                bundleOf(
                    CONFIGURE_PROVIDER_RESULT_KEY to provider,
                ),
            )
        }

        private fun newInstance(provider: NtripProviderEntity? = null, isRadioAvailable: Boolean = false) =
            MainConfigureProviderFragment().apply {
                // An existing provider selects the manual-edit arguments. Otherwise only the radio
                // flag is stored, for source selection.
                arguments =
                    provider?.let {
                        ManualConfigureNtripProviderFragmentArgs(
                            it,
                            isRadioAvailable,
                        ).toBundle()
                    } ?: ChooseProviderSourceFragmentArgs(isRadioAvailable).toBundle()
            }

        /**
         * Add and edit share TAG, so they are both shown through showIfNotPresent under the same
         * tag.
         */
        fun addNewProvider(fragmentManager: FragmentManager, isRadioAvailable: Boolean) = newInstance(isRadioAvailable = isRadioAvailable).showIfNotPresent(fragmentManager, TAG)

        fun editProvider(fragmentManager: FragmentManager, provider: NtripProviderEntity) = newInstance(provider).showIfNotPresent(fragmentManager, TAG)
    }
}
