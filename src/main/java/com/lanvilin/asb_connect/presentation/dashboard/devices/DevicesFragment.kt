/*
 * Shows the dashboard's device list or an empty-state label, depending on state pushed from a view
 * model shared with a parent state owner. A DevicesLoaded state is handed whole to an Epoxy
 * controller that renders the rows. Tapping a row sends a SelectDevice event back to the view
 * model, while the other device actions go to a listener obtained through
 * DevicesDashboardStateOwner. UI setup registers an adapter observer that scrolls to newly
 * inserted rows, and onDestroyView removes it. The add-equipment button navigates with the
 * activity-level nav controller.
 */
package com.lanvilin.asb_connect.presentation.dashboard.devices

import android.os.Bundle
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbDashboardDeviceListBinding
import com.lanvilin.asb_connect.presentation.common.extention.navigateSafely
import com.lanvilin.asb_connect.presentation.common.extention.view.scrollToPositionIfExists
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardEvent
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardFragmentDirections
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardSingleAction
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardState
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardStateOwner
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardViewModel
import com.lanvilin.asb_connect.presentation.dashboard.devices.epoxy.DevicesEpoxyController
import com.lanvilin.asb_connect.presentation.dashboard.devices.epoxy.EpoxyDeviceConnectionModel
import com.lanvilin.asb_connect.presentation.dashboard.model.DeviceDashboardModel
import com.lanvilin.ui.android_components.StateOwner
import com.lanvilin.ui.android_components.mvi.BaseMviStateFragment
import com.lanvilin.ui.extensions.isPortrait
import com.lanvilin.ui.extensions.setInvisible
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel

class DevicesFragment : BaseMviStateFragment<
    FragmentAsbDashboardDeviceListBinding,
    DevicesDashboardState,
    DevicesDashboardEvent,
    DevicesDashboardSingleAction,
    DevicesDashboardViewModel>(
    R.layout.fragment_asb_dashboard_device_list
) {

    // The view model is shared with the parent state owner and resolved through its store and extras
    override val sharedViewModel: DevicesDashboardViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val stateOwner: StateOwner = with(DevicesDashboardStateOwner) { findParentAsMyEquipmentStateOwner() }
        // Using the parent owner's ViewModelStore instead of this fragment's own is what lets
        // every fragment under that owner get the same view model instance.
        val viewModelStore = stateOwner.stateViewModelStoreOwner.viewModelStore
        // When the owner supplies no extras, this fragment's default creation extras are used
        // instead.
        val extras = stateOwner.creationExtras ?: defaultViewModelCreationExtras
        resolveViewModel(
            DevicesDashboardViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = null,
            scope = getKoinScope()
        )
    }

    /**
     * This is bound to the activity's host view rather than to this fragment's own controller.
     * Being lazy, the lookup runs only on the first navigation.
     */
    private val mainNavController: NavController by lazy {
        Navigation.findNavController(
            requireActivity(),
            R.id.fcv_parent_host_fragment
        )
    }

    /**
     * This is created once per fragment instance and survives view recreation. The orientation at
     * first access fixes the row mode: portrait gives PHONE_LIST and anything else gives
     * TABLET_LIST.
     */
    private val devicesEpoxyController: DevicesEpoxyController by lazy {
        DevicesEpoxyController(
            if (requireContext().isPortrait()) EpoxyDeviceConnectionModel.Mode.PHONE_LIST else EpoxyDeviceConnectionModel.Mode.TABLET_LIST,
            { deviceDetails: DeviceDashboardModel -> sendEvent(DevicesDashboardEvent.SelectDevice(deviceDetails)) },
            with(DevicesDashboardStateOwner) { findParentAsSelectedDeviceClickListener() }
        )
    }

    /**
     * This is kept so onDestroyView can unregister the exact observer that was added. It is null
     * while no view exists.
     */
    private var scrollObserver: RecyclerView.AdapterDataObserver? = null

    override fun bind(view: View) = FragmentAsbDashboardDeviceListBinding.bind(view)

    override fun onSharedStateChanged(state: DevicesDashboardState) {
        // NoDevices clears the controller with null rather than an empty list.
        when (state) {
            is DevicesDashboardState.DevicesLoaded -> {
                updateViewsVisibility(true)
                devicesEpoxyController.setData(state)
            }
            is DevicesDashboardState.NoDevices -> {
                updateViewsVisibility(false)
                devicesEpoxyController.setData(null)
            }
        }
    }

    private fun updateViewsVisibility(showDevices: Boolean) {
        requireBinding().apply {
            // The label and the list always get opposite flags, so exactly one of them is hidden
            // at any time.
            tvNoEquipment.setInvisible(showDevices)
            ervRecyclerView.setInvisible(!showDevices)
        }
    }

    override fun initialUISetup(binding: FragmentAsbDashboardDeviceListBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        // The layout manager is attached before the controller so the first data set has a layout
        // to render into.
        binding.ervRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.ervRecyclerView.setController(devicesEpoxyController)

        // The binding field is nullable, so the button exists only in some layout variants; where
        // it is missing, no listener is set.
        binding.btnAddEquipment?.setOnClickListener {
            navToConnectionFragment()
        }

        // Scroll to newly inserted items
        val observer = object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                // For example, inserting three rows at position 4 scrolls to position 4, the first
                // new row. The observer captures this view's binding, so it must not outlive the
                // view.
                binding.ervRecyclerView.scrollToPositionIfExists(positionStart)
            }
        }
        scrollObserver = observer
        devicesEpoxyController.adapter.registerAdapterDataObserver(observer)
    }

    override fun onDestroyView() {
        // The controller outlives the view, so leaving the observer registered would keep a stale
        // binding alive and scroll a destroyed list.
        scrollObserver?.let { devicesEpoxyController.adapter.unregisterAdapterDataObserver(it) }
        scrollObserver = null
        super.onDestroyView()
    }

    private fun navToConnectionFragment() {
        // This uses the dashboard's action to the connection screen, fired on the outer
        // controller.
        mainNavController.navigateSafely(
            DevicesDashboardFragmentDirections.actionDevicesDashboardFragmentToConnectionFragment()
        )
    }
}
