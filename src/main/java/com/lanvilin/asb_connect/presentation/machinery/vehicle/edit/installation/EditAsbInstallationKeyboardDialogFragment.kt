/*
 * Keyboard dialog for entering one measurement value on the installation edit screen, built on
 * BaseKeyboardDialogFragment. It holds no state of its own. It resolves the same
 * EditAsbInstallationViewModel as its parent state owner, reads that model's state to fill the
 * keyboard, and sends each confirmed value back as an UpdateValue event.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation

import android.view.View
import androidx.fragment.app.FragmentManager
import com.lanvilin.asb_connect.databinding.DialogAsbVehicleCustomKeyboardBinding
import com.lanvilin.asb_connect.presentation.machinery.base.BaseKeyboardDialogFragment
import com.lanvilin.ui.android_components.StateOwner
import com.lanvilin.ui.extensions.showIfNotPresent
import kotlinx.coroutines.flow.StateFlow
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
class EditAsbInstallationKeyboardDialogFragment : BaseKeyboardDialogFragment<EditAsbInstallationState>() {
    companion object {
        const val TAG: String = "EditAsbInstallationKeyboardDialogFragment"

        fun show(fragmentManager: FragmentManager) {
            // TAG is the key passed to showIfNotPresent, so showing again through this method is
            // checked against a fragment already under that tag.
            EditAsbInstallationKeyboardDialogFragment().showIfNotPresent(fragmentManager, TAG)
        }
    }

    // Shares the view model held by the parent state owner
    private val viewModel: EditAsbInstallationViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val stateOwner: StateOwner = with(EditAsbInstallationStateOwner) { findParentAsEditAsbInstallationStateOwner() }
        // With the parent's ViewModelStore, Koin returns the instance already held there, so the
        // dialog and the parent share one state. Creation extras fall back to the dialog's
        // defaults when the owner supplies none.
        resolveViewModel(
            vmClass = EditAsbInstallationViewModel::class,
            viewModelStore = stateOwner.stateViewModelStoreOwner.viewModelStore,
            extras = stateOwner.creationExtras ?: defaultViewModelCreationExtras,
            qualifier = null,
            scope = getKoinScope()
        )
    }

    /**
     * Each read goes through the lazy viewModel, so the first read of state performs the
     * resolution. Because the lazy uses NONE, that first read must happen on one thread.
     */
    override val state: StateFlow<EditAsbInstallationState> get() = viewModel.state

    override fun onSetValuesClick(value: Double) {
        // The value only reaches the view model. Any display change comes back through state and
        // render.
        viewModel.sendEvent(EditAsbInstallationEvent.Measurements.UpdateValue(value))
    }

    override fun render(state: EditAsbInstallationState) {
        // States other than Loaded are ignored, so the views keep whatever they last showed.
        if (state is EditAsbInstallationState.Loaded) {
            updateViews(
                titleId = state.selectedNameId,
                value = state.selectedValue,
                lengthUnits = state.asbInstallationEntity.lengthUnits,
                showDefaultValue = state.showDefaultValue
            )
        }
    }

    override fun bind(view: View): DialogAsbVehicleCustomKeyboardBinding =
        DialogAsbVehicleCustomKeyboardBinding.bind(view)
}
