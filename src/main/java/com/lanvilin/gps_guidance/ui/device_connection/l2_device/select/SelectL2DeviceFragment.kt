/*
 * Lists UDP-discovered L2 devices and forwards every list action to a presenter. onAttach creates
 * the presenter and takes the host activity as the router. onViewCreated attaches the view,
 * registers the receiver, wires the controller's callbacks, and then starts a search.
 * onDestroyView undoes those steps in matching order. The presenter sends results back through the
 * SelectL2DeviceView methods.
 */
package com.lanvilin.gps_guidance.ui.device_connection.l2_device.select

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.lanvilin.gps_guidance.ui.device_connection.BaseDeviceProviderFragment
import com.lanvilin.gps_guidance.ui.device_connection.common.ScanData
import com.lanvilin.gps_guidance.ui.device_connection.l2_device.add_new_l2_receiver.AddNewL2ReceiverDialog
import com.lanvilin.gps_guidance.ui.device_connection.l2_device.select.adapter.SelectL2DeviceController
import com.lanvilin.gps_guidance.ui.device_connection.l2_device.select.adapter.SelectL2DeviceListener
import com.lanvilin.gps_guidance.ui.device_connection.l2_device.select.presenter.SelectL2DeviceFragmentPresenter
import com.lanvilin.gps_guidance.ui.device_connection.l2_device.select.presenter.SelectL2DevicePresenter
import com.lanvilin.gps_guidance.ui.dialog.gps_status.ProviderWidget
import com.lanvilin.udp_sniffer.entity.Device
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.FragmentSelectL2DeviceBinding
import com.alvorix.lanvilin.utils.ActivityUtils

class SelectL2DeviceFragment : BaseDeviceProviderFragment(), SelectL2DeviceView {

    private var _binding: FragmentSelectL2DeviceBinding? = null
    /**
     * The getter throws if it is read before onCreateView or after onDestroyView, because _binding
     * is null outside that window.
     */
    private val binding: FragmentSelectL2DeviceBinding get() = _binding!!
    /**
     * The widget comes from the binding, so it is valid only while the view exists.
     */
    override fun getGpsProviderWidget(): ProviderWidget = binding.providerStatus

    private lateinit var router: SelectL2DeviceRouter

    private lateinit var presenter: SelectL2DevicePresenter
    /**
     * This is assigned only inside the context?.let block in onViewCreated, and setData depends on
     * it having been set.
     */
    private lateinit var controller: SelectL2DeviceController

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        _binding = FragmentSelectL2DeviceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The presenter is created here, before any view exists, so onViewCreated can attach to it
        // right away.
        presenter = SelectL2DeviceFragmentPresenter()

        // The host must implement SelectL2DeviceRouter. Otherwise attaching fails at once with the
        // host's class name in the message.
        if (context is SelectL2DeviceRouter) {
            router = context
        } else {
            throw IllegalStateException(
                context.javaClass.name + " should implement " + SelectL2DeviceRouter::class.java
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view is attached and the receiver registered here. onDestroyView reverses both, so
        // the two must stay paired.
        presenter.onAttachView(this)
        presenter.registerReceiver()

        context?.let {
            controller = SelectL2DeviceController(it)
            controller.selectDeviceListener = object : SelectL2DeviceListener {
                override fun onDeviceSelect(l2Device: Device) {
                    presenter.saveL2Device(l2Device)
                }
            }
            // Retry clears the presenter's data before searching again.
            controller.onRetryClickListener = View.OnClickListener {
                presenter.clearData()
                presenter.searchDevices()
            }
            controller.onSettingsClickListener = View.OnClickListener {
                presenter.onSettingsClick()
            }
            controller.onSelriVelClickListener = View.OnClickListener {
                presenter.onSelriVelStoreClick()
            }
            controller.onAddNewClick = View.OnClickListener {
                presenter.onAddNewClick()
            }

            // The adapter belongs to the controller. The RecyclerView only displays it, and
            // setData updates it through the controller.
            binding.rvDeviceList.layoutManager = LinearLayoutManager(it)
            binding.rvDeviceList.adapter = controller.adapter
        }

        // The search starts only after the controller's listeners and adapter are in place.
        presenter.searchDevices()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onDetachView()
        // The binding is released last, after the presenter has been detached and the receiver
        // unregistered.
        presenter.unRegisterReceiver()
        _binding = null
    }

    override fun setData(list: List<Device>?, scanData: ScanData) {
        // The list may be null. It is passed through unchanged, together with the scan state.
        controller.setData(list, scanData)
    }

    override fun udpDeviceException(exception: String?) {
        // requireContext throws if this runs while the fragment is not attached.
        Toast.makeText(requireContext(), exception, Toast.LENGTH_LONG).show()
    }

    override fun openWirelessSettings() {
        startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
    }

    override fun openBuyLink(link: String) {
        activity?.let {
            // The link opens in a custom tab colored with the app's black theme color, but only
            // when an activity is available.
            ActivityUtils.openLinkInCustomTab(
                it,
                link,
                it.resources.getColor(R.color.colorSelriVelBlack)
            )
        }
    }

    override fun showProviderStatus(providerVisible: Boolean) {
        // The status widget and its divider always share the same visibility.
        binding.providerStatus.visibility = if (providerVisible) View.VISIBLE else View.GONE
        binding.providerDivider.visibility = if (providerVisible) View.VISIBLE else View.GONE
    }

    override fun finishActivity() {
        router.finishActivity()
    }

    override fun showAddNewDialog() {
        // The dialog uses the child fragment manager, so it is scoped to this fragment.
        AddNewL2ReceiverDialog().show(childFragmentManager, "AddNewL2ReceiverDialog")
    }

    override fun getTitle(): String {
        return getString(R.string.gps_source_field_bee_l2)
    }


}
