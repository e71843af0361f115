/*
 * Lets the user choose how the autosteer device is connected: Wi-Fi, Wi-Fi router or Ethernet.
 * Each choice is a card in the layout, and a tap opens the device selection screen for that
 * connection type through SelectAutosteerRouter. The router is taken from the host context in
 * onAttach. The card listeners are set in onViewCreated because the view getters need an existing
 * view. The screen keeps no state of its own; everything after the tap is left to the router.
 */
package com.lanvilin.gps_guidance.ui.device_connection.autosteer.select

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lanvilin.gps_guidance.ui.device_connection.BaseDeviceConnectionFragment
import com.lanvilin.gps_guidance.utils.translate
import com.alvorix.lanvilin.R

class SelectConnectionTypeFragment : BaseDeviceConnectionFragment() {

    private lateinit var router: SelectAutosteerRouter

    // Cards of fragment_select_autosteer_connection, looked up in this fragment's view.
    private val cv_wifi: View get() = requireView().findViewById(R.id.cv_wifi)
    private val cv_router: View get() = requireView().findViewById(R.id.cv_router)
    private val cv_ethernet: View get() = requireView().findViewById(R.id.cv_ethernet)

    override fun getTitle() = translate(getString(R.string.autosteer_connections))

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The router is assigned only when the host implements SelectAutosteerRouter, and the card
        // listeners below read it on each tap.
        if (context is SelectAutosteerRouter) {
            router = context
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_select_autosteer_connection, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each card maps to exactly one AutosteerDeviceConnectionType, which the router passes on
        // to the selection screen.
        cv_wifi.setOnClickListener {
            router.openSelectAutosteerFragment(AutosteerDeviceConnectionType.WI_FI)
        }
        cv_router.setOnClickListener {
            router.openSelectAutosteerFragment(AutosteerDeviceConnectionType.WI_FI_ROUTER)
        }
        cv_ethernet.setOnClickListener {
            router.openSelectAutosteerFragment(AutosteerDeviceConnectionType.ETHERNET)
        }
    }
}
