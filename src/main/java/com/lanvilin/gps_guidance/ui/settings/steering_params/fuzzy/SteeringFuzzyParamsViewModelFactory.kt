/*
 * Builds the fuzzy-params model for the device IP read from lanviLinSettings when it is created;
 * asking for any other class throws IllegalArgumentException.
 */
package com.lanvilin.gps_guidance.ui.settings.steering_params.fuzzy

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.alvorix.lanvilin.lanviLinSettings

class SteeringFuzzyParamsViewModelFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass != SteeringFuzzyParamsViewModel::class.java) {
            throw IllegalArgumentException()
        }
        val deviceIp = lanviLinSettings.getWifiDeviceIpAddress()
        return SteeringFuzzyParamsViewModel(deviceIp) as T
    }
}
