/*
 * Shows the connected L1 receiver and links to its toolbox app. The view binding is created in
 * onCreateView, filled in onViewCreated and released in onDestroyView. The link launches the
 * installed app when there is one and otherwise opens its store page.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.l1_device.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lanvilin.gps_guidance.ui.device_connection.BaseDeviceConnectionFragment
import com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter.GpsSourceItems
import com.lanvilin.ui.common.Constants
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.FragmentSettingsL1DeviceBinding
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.utils.CrashlyticsUtils

/**
 * Details of the connected SelriVel L1 receiver. Its settings live in the separate toolbox app,
 * which the link opens (or its store page when it is not installed).
 */
class SettingsL1DeviceFragment : BaseDeviceConnectionFragment() {

    private var _binding: FragmentSettingsL1DeviceBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSettingsL1DeviceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The source icon is for display only: it is not clickable and is checked, showing
        // FIELD_BEE's active icon as the selected source.
        binding.ivGpsSourceImage.isClickable = false
        binding.ivGpsSourceImage.isChecked = true
        binding.ivGpsSourceImage.setImageResource(GpsSourceItems.FIELD_BEE.activeIcon)
        binding.tvGpsDeviceName.text = lanviLinSettings.getGpsBtName()
        binding.tvOpenToolbox.setOnClickListener { openToolbox() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released because the fragment can outlive its view, and it would otherwise keep holding
        // the destroyed view tree.
        _binding = null
    }

    override fun getTitle(): String = getString(R.string.device_details)

    private fun openToolbox() {
        val packageName = Constants.SELRIVEL_TOOLBOX_PACKAGE_NAME
        // When no launch intent is returned, a store URI for the same package is used instead.
        val intent = requireContext().packageManager.getLaunchIntentForPackage(packageName)
            ?: Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        // If no activity can handle the intent, for example when there is no store app, the
        // exception is logged and nothing opens.
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            CrashlyticsUtils.logThrowable(e)
        }
    }
}
