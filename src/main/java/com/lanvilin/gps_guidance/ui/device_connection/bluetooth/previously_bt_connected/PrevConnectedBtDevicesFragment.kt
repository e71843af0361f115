/*
 * Shows the Bluetooth devices already paired with the phone so the user can pick one as a GPS
 * source. The host activity must implement PrevConnectedBtDevicesRouter, and the arguments set by
 * newInstance must hold the source name. onAttach builds the presenter from those arguments.
 * onViewCreated wires the list to the Epoxy controller and asks the presenter for devices, which
 * come back through onDeviceUpdate into controller.setData. A tap goes through the controller's
 * listener to presenter.saveBluetoothDevice, and a successful save calls onBtDeviceSaved, which
 * hands control to the router.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.previously_bt_connected

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanvilin.gps_guidance.ui.device_connection.BaseDeviceConnectionFragment
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.adapter.BtDeviceSelectedListener
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.previously_bt_connected.adapter.PrevConnectedBtDeviceController
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.previously_bt_connected.presenter.PrevConnectedBtDevicesPresenter
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.previously_bt_connected.presenter.PrevConnectedBtDevicesPresenterImpl
import com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter.GpsSourceItems
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.FragmentPrevConnectedDevicesBinding

class PrevConnectedBtDevicesFragment : BaseDeviceConnectionFragment(),
    PrevConnectedBtDevicesView {

    /**
     * Set only between onCreateView and onDestroyView; reading binding outside that window throws
     * a NullPointerException.
     */
    private var _binding: FragmentPrevConnectedDevicesBinding? = null
    private val binding get() = _binding!!
    /**
     * Created with the fragment, not the view, so it outlives onDestroyView; initView attaches its
     * adapter to each new RecyclerView.
     */
    private val controller = PrevConnectedBtDeviceController()
    private lateinit var router: PrevConnectedBtDevicesRouter
    private lateinit var presenter: PrevConnectedBtDevicesPresenter

    override fun getTitle(): String = getString(R.string.previously_connected_devices)

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Throws IllegalArgumentException when the host does not implement the router, because
        // onBtDeviceSaved has no other way to report back.
        router = if (context is PrevConnectedBtDevicesRouter) {
            context
        } else {
            throw IllegalArgumentException(
                "${context.javaClass.simpleName} doesn't " +
                        "implement ${PrevConnectedBtDevicesRouter::class.java}"
            )
        }

        val gpsSourceNameValue = arguments?.getString(GPS_SOURCE_NAME_KEY)
        val gpsSourceName = if (gpsSourceNameValue != null) {
            // valueOf throws IllegalArgumentException for a string that is not a GpsSourceItems
            // name; newInstance stores gpsSource.name, so the round trip matches.
            GpsSourceItems.valueOf(gpsSourceNameValue)
        } else {
            throw IllegalArgumentException("gpsSourceName is null")
        }
        // Null only when there are no arguments at all; a bundle without this key gives 0 from
        // getInt.
        val idForBtConnection = arguments?.getInt(ID_FOR_BT_CONNECTION_KEY)

        // Built here, before onViewCreated, so the presenter already exists when the view attaches
        // to it.
        presenter =
            PrevConnectedBtDevicesPresenterImpl(context, gpsSourceName, idForBtConnection)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPrevConnectedDevicesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener and adapter are set before the presenter is attached and told to load, so
        // the first onDeviceUpdate has a list to fill.
        initView()
        presenter.onAttachView(this)
        presenter.loadBtDevices()
    }

    private fun initView() {
        controller.btDeviceSelectedListener = object : BtDeviceSelectedListener {
            override fun onBtDeviceSelect(device: BluetoothDevice, gpsSource: GpsSourceItems) {
                presenter.saveBluetoothDevice(device, gpsSource)
            }
        }
        binding.rvDeviceList.layoutManager = LinearLayoutManager(context)
        binding.rvDeviceList.adapter = controller.adapter
    }

    override fun onDeviceUpdate(
        btDevices: List<BluetoothDevice>,
        gpsSourceItem: GpsSourceItems,
        savedBtAddress: String?
    ) {
        // setData makes the controller rebuild its rows from these three values.
        controller.setData(
            btDevices, gpsSourceItem, savedBtAddress
        )
    }

    override fun onBtDeviceSaved() {
        // Reached only after a successful save; when a save fails the presenter just logs the
        // error and this screen stays open.
        router.finishActivity()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        private const val GPS_SOURCE_NAME_KEY = "gps_source_name_key"
        private const val ID_FOR_BT_CONNECTION_KEY = "id_for_bt_connection_key"

        fun newInstance(
            gpsSource: GpsSourceItems,
            idForBtConnection: Int
        ): PrevConnectedBtDevicesFragment =
            PrevConnectedBtDevicesFragment().apply {
                arguments = Bundle().apply {
                    putString(GPS_SOURCE_NAME_KEY, gpsSource.name)
                    putInt(ID_FOR_BT_CONNECTION_KEY, idForBtConnection)
                }
            }
    }
}
