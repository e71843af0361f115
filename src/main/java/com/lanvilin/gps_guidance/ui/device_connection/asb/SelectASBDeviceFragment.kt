/*
 * Shows devices found by a scan, lets the user pick one, saves that choice and then closes the
 * hosting activity. The view model starts the search when the view is created. It exposes two live
 * values, the device list and the scan result. Both are observed, and each change passes the
 * latest of the two to a controller that feeds the RecyclerView adapter. A pick saves the device
 * through the view model and opens an autosteer safety dialog, whose dismiss callback finishes the
 * activity.
 */
package com.lanvilin.gps_guidance.ui.device_connection.asb

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanvilin.gps_guidance.ui.device_connection.BaseDeviceProviderFragment
import com.lanvilin.gps_guidance.ui.device_connection.l2_device.select.SelectL2DeviceRouter
import com.lanvilin.gps_guidance.ui.dialog.gps_status.ProviderWidget
import com.lanvilin.gps_guidance.ui.dialog.safety.AutosteerSafetyDialog
import com.lanvilin.gps_guidance.ui.dialog.safety.OnAutosteerSafetyDialogDismissListener
import com.selrivel.model.SelrivelDevice
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.FragmentSelectL2DeviceBinding

/**
 * A fragment representing a list of Items.
 */
class SelectASBDeviceFragment : BaseDeviceProviderFragment(), OnAutosteerSafetyDialogDismissListener {

    /**
     * Scoped to this fragment, so the view model and its live data survive view recreation but not
     * the fragment itself.
     */
    private val selectASBViewModel: SelectASBViewModel by viewModels()

    private lateinit var controller: SelectASBDeviceController

    /**
     * Throws if read before onCreateView or after onDestroyView, while the backing field is null.
     */
    private val binding: FragmentSelectL2DeviceBinding
        get() = _binding!!

    private var _binding: FragmentSelectL2DeviceBinding? = null

    private var router: SelectL2DeviceRouter? = null

    override fun getGpsProviderWidget(): ProviderWidget {
        return providerWidget
    }

    /**
     * Read from the current binding, so it must not be read outside the view lifecycle.
     */
    private val providerWidget: ProviderWidget
        get() = binding.providerStatus

    override fun getTitle(): String {
        return getString(R.string.gps_source_field_bee_autosteer)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSelectL2DeviceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding here stops the fragment from holding views after they are
        // destroyed.
        _binding = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement the router interface; any other host fails at attach time.
        router = context as? SelectL2DeviceRouter
            ?: throw IllegalStateException(
                "${context::class.java.name} should implement ${SelectL2DeviceRouter::class.java}"
            )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ctx = context
        if (ctx != null) {
            binding.providerStatus.isVisible = selectASBViewModel.isProviderVisible
            binding.providerDivider.isVisible = selectASBViewModel.isProviderVisible
            // The observers registered below call this controller, so it is built before them.
            controller = SelectASBDeviceController(ctx).apply {
                onRetryClickListener = View.OnClickListener {

                }

                onSettingsClickListener = View.OnClickListener {

                }

                onSelriVelClickListener = View.OnClickListener {

                }

                onAddNewClick = View.OnClickListener {

                }

                selectDeviceListener = SelectASBDeviceListener {
                    deviceSelect(it)
                }
            }
            binding.rvDeviceList.run {
                layoutManager = LinearLayoutManager(ctx)
                adapter = controller.adapter
            }
        }
        selectASBViewModel.asbDeviceScanResult.observe(viewLifecycleOwner) {
            // A scan result keeps the latest device list alongside the scan state.
            controller.setData(selectASBViewModel.asbDeviceLiveData.value, it)
        }

        selectASBViewModel.asbDeviceLiveData.observe(viewLifecycleOwner) {
            // Either observer may pass null for a value the view model has not yet published.
            controller.setData(it, selectASBViewModel.asbDeviceScanResult.value)
        }
        // Runs on every view creation, so coming back to this screen starts a new search.
        selectASBViewModel.searchDevices()
    }

    private fun deviceSelect(device: SelrivelDevice) {
        // The choice is stored before the safety dialog appears.
        selectASBViewModel.saveASBDevice(device)
        AutosteerSafetyDialog().show(childFragmentManager, null)
    }

    override fun onSafetyDialogDismiss(dialog: DialogInterface) {
        // Any dismissal of the safety dialog closes the host activity.
        activity?.finish()
    }

}
