/*
 * Contract for the GPS source list: getProvider fills the list, each selection callback routes a
 * tapped source, and the internal source and the store link are handled directly.
 */
package com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter

import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.lanvilin.gps_guidance.ui.device_connection.select_source.SelectGpsSourceView

/**
 * Presenter contract for the GPS source list shown by SelectGpsSourceFragment.
 */
interface SelectGpsSourcePresenter : MVPPresenter<SelectGpsSourceView> {

    fun getProvider()

    fun onSelriVelL1ProviderSelected()

    fun onSelriVelL2ProviderSelected()

    fun onASBProviderSelected()

    fun onAutosteerProviderSelected()

    fun onOtherDeviceProviderSelected()

    fun saveInternalProvider()

    fun goToStore()
}
