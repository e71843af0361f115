/*
 * A keyboard dialog for entering an implement measurement, tied to the add-implement flow. It
 * resolves the same MainAddImplementViewModel instance as the parent state owner, so its view
 * model store is shared. It renders that view model's state and sends a confirmed value back as a
 * measurement update event.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.measurements

import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.viewmodel.CreationExtras
import com.lanvilin.asb_connect.databinding.DialogAsbVehicleCustomKeyboardBinding
import com.lanvilin.asb_connect.presentation.machinery.base.BaseKeyboardDialogFragment
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementEvent
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementState
import com.lanvilin.asb_connect.presentation.machinery.implement.MainAddImplementStateOwner
import com.lanvilin.asb_connect.presentation.machinery.implement.MainAddImplementViewModel
import com.lanvilin.ui.android_components.StateOwner
import com.lanvilin.ui.extensions.showIfNotPresent
import kotlinx.coroutines.flow.StateFlow
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import kotlin.LazyThreadSafetyMode

class ImplementKeyboardDialogFragment : BaseKeyboardDialogFragment<AddImplementState>() {

    /**
     * Views are only updated while currentValue is non-null, so a null value leaves the keyboard
     * showing whatever it displayed last.
     */
    override fun render(state: AddImplementState) {
        state.currentValue?.let {
            updateViews(
                titleId = state.implementStep.titleId,
                value = it,
                lengthUnits = state.vehicleDetailsEntity.lengthUnits,
                showDefaultValue = true
            )
        }
    }

    // View model shared with the parent implement state owner
    private val viewModel: MainAddImplementViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // The parent owner's view model store is used, so this lookup returns the parent's
        // existing instance instead of creating a new one.
        val stateOwner: StateOwner = with(MainAddImplementStateOwner) { findParentAsImplementStateOwner() }
        val viewModelStore = stateOwner.stateViewModelStoreOwner.viewModelStore
        // Fall back to this fragment's extras when the owner provides none
        val extras: CreationExtras = stateOwner.creationExtras ?: defaultViewModelCreationExtras
        resolveViewModel(
            MainAddImplementViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = null,
            scope = getKoinScope(),
            parameters = null
        )
    }

    /**
     * The first read of state triggers the lazy, unsynchronized view model resolution above.
     */
    override val state: StateFlow<AddImplementState>
        get() = viewModel.state

    override fun bind(view: View): DialogAsbVehicleCustomKeyboardBinding {
        return DialogAsbVehicleCustomKeyboardBinding.bind(view)
    }

    /**
     * The entered number is wrapped as an AddImplementEvent.Update.Measurements; the view model
     * decides what it updates.
     */
    override fun onSetValuesClick(value: Double) {
        viewModel.sendEvent(AddImplementEvent.Update.Measurements(value))
    }

    companion object {
        const val TAG = "ImplementKeyboardDialogFragment"
        fun show(fragmentManager: FragmentManager) {
            // TAG is passed as the fragment tag that showIfNotPresent checks against.
            ImplementKeyboardDialogFragment().showIfNotPresent(fragmentManager, TAG)
        }
    }
}
