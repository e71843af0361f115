/*
 * Lets the user type the IP address and port of a Wi-Fi socket receiver and shows how the
 * connection attempt is going, while an attached presenter holds the values and decides what the
 * dialog shows. The presenter is built in onAttach and attached at the end of onViewCreated, once
 * the binding exists and the connect click handler is set. Attaching makes the presenter call
 * initState, which fills the fields and only then installs the text listeners. Each edit goes to
 * the presenter, which answers through enableSwitch, and the connection callbacks toggle the
 * progress bar and the error text.
 */
package com.lanvilin.gps_guidance.ui.device_connection.l2_device.add_new_l2_receiver

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.DialogFragment

import com.lanvilin.gps_guidance.ui.device_connection.DeviceConnectionActivity
import com.lanvilin.gps_guidance.ui.device_connection.l2_device.add_new_l2_receiver.presenter.AddNewL2ReceiverMvpPresenter
import com.lanvilin.gps_guidance.ui.device_connection.l2_device.add_new_l2_receiver.presenter.AddNewL2ReceiverPresenter
import com.lanvilin.gps_guidance.ui.device_connection.l2_device.add_new_l2_receiver.view.AddNewL2ReceiverView
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.WifiSocketConnectionSettingsBinding

class AddNewL2ReceiverDialog : DialogFragment(), AddNewL2ReceiverView {
    private var _binding: WifiSocketConnectionSettingsBinding? = null
    /**
     * Non-null access to _binding, valid only between onCreateView and onDestroyView; it throws
     * outside that window.
     */
    private val binding: WifiSocketConnectionSettingsBinding get() = _binding!!

    private lateinit var presenter: AddNewL2ReceiverMvpPresenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Created with the attaching context, which the presenter uses to resolve status action
        // descriptions.
        presenter = AddNewL2ReceiverPresenter(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = WifiSocketConnectionSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
            .apply {
                setTitle(getString(R.string.add_manually))
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set once the dialog exists, so this title replaces the one set in onCreateDialog.
        dialog?.setTitle(R.string.wifi_device_connection)
        setupUi()
        // Attached last, because attaching leads to initState and enableSwitch, which both read
        // the binding.
        presenter.onAttachView(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching disposes the presenter's status subscription, so no status callback reaches
        // the binding after it is cleared below.
        presenter.onDetachView()
        _binding = null
    }

    override fun initState(ipAddress: String?, port: String?) = with(binding) {
        etDeviceIp.setText(ipAddress)
        etDevicePort.setText(port)

        // The listeners are added after the initial text is set, so filling the fields does not echo
        // back to the presenter.
        setupListeners()
    }

    override fun enableSwitch(isEnable: Boolean) = with(binding) {
        tvConnect.isEnabled = isEnable
    }

    override fun enableIpAddress(isEnabled: Boolean) = with(binding) {
        etDeviceIp.isEnabled = isEnabled
    }

    override fun close() {
        (activity as DeviceConnectionActivity).finish()
        // Finishing the host activity as well ends the whole connection screen, not just this
        // dialog.
        dismiss()
    }

    override fun onConnectionNone() {
        showConnectionErrorAction(isShow = false)
        showConnectionProgress(isShow = false)
    }

    override fun onConnectionProgress() {
        showConnectionErrorAction(isShow = false)
        showConnectionProgress(isShow = true)
    }

    /**
     * Done and none look the same here: no spinner and no error text.
     */
    override fun onConnectionDone() {
        showConnectionErrorAction(isShow = false)
        showConnectionProgress(isShow = false)
    }

    override fun onConnectionError(actionDescription: String?) {
        // A null description still shows the error row, only with empty text.
        showConnectionErrorAction(isShow = true, action = actionDescription ?: "")
        showConnectionProgress(isShow = false)
    }

    private fun showConnectionProgress(isShow: Boolean) = with(binding) {
        pbConnecting.isVisible = isShow
    }

    private fun showConnectionErrorAction(isShow: Boolean, action: String = "") = with(binding) {
        // The text is replaced on every call, so hiding the row also clears the previous error
        // message.
        tvOnErrorAction.text = action
        tvOnErrorAction.isVisible = isShow
    }

    private fun setupUi() = with(binding) {
        tiDeviceIp.hint = getString(R.string.common_ip_address)

        // A click only notifies the presenter, which already holds the entered values through the
        // text listeners.
        tvConnect.setOnClickListener {
            presenter.onConnectClick()
        }
    }

    private fun setupListeners(): Unit = with(binding) {

        etDeviceIp.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // Only afterTextChanged is used, and it forwards the whole current text rather
                // than the changed range.
                override fun afterTextChanged(editable: Editable?) {
                    if (editable != null) {
                        presenter.setIpAddress(editable.toString())
                    }
                }
            })

        // Forwards every port edit to the presenter, which re-evaluates the connect button.
        etDevicePort.doAfterTextChanged { editable ->
            if (editable != null) {
                presenter.setPort(editable.toString())
            }
        }
    }
}
