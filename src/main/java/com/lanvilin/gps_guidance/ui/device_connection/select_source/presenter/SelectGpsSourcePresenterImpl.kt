package com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter

import android.content.Context
import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.gps_guidance.ui.device_connection.select_source.SelectGpsSourceView
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.billing.ActiveFeaturesManager
import com.alvorix.lanvilin.lanviLinApplication
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.alvorix.lanvilin.location.LocationService
import com.alvorix.lanvilin.user_flow.DemoMode

class SelectGpsSourcePresenterImpl(
    private val context: Context,
) : BasePresenter<SelectGpsSourceView>(), SelectGpsSourcePresenter {

    /**
     * Shows the list with the source in use marked, the Bluetooth name of the connected device and
     * whether an external Bluetooth receiver may be chosen.
     */
    override fun getProvider() {
        val selected = GpsSourceItems.valueOf(lanviLinSettings.getGpsSourceNameByProviderType())
        val isPurchased = ActiveFeaturesManager.canSelectProvider(LocationProvider.ProviderType.EXTERNAL_BT)
        mvpView?.updateSourceList(selected, lanviLinSettings.getGpsBtName(), isPurchased)
    }

    override fun onSelriVelL1ProviderSelected() {
        mvpView?.openSelriVelL1SelectFragment()
    }

    override fun onSelriVelL2ProviderSelected() {
        mvpView?.openSelriVelL2SelectFragment()
    }

    override fun onASBProviderSelected() {
        mvpView?.openASBSelectFragment()
    }

    /**
     * The autosteer ECU is not offered in this list (see GpsSourceItems.isVisibleForASBVersion),
     * so there is no screen to open for it.
     */
    override fun onAutosteerProviderSelected() {
    }

    override fun onOtherDeviceProviderSelected() {
        mvpView?.openOtheDevicesSelectFragment()
    }

    /**
     * Switches to the phone's own GPS: in demo mode through exitDemo, otherwise by storing the
     * provider type. Autosteer is turned off and the location provider rebuilt before the view is
     * told.
     */
    override fun saveInternalProvider() {
        val type = LocationProvider.ProviderType.INTERNAL
        if (DemoMode.isEnabled()) {
            DemoMode.exitDemo(lanviLinApplication.getInstance(), type)
        } else {
            lanviLinSettings.setProviderType(type)
        }
        lanviLinSettings.setPref(lanviLinSettings.GPS_SOURCE_ITEM_TYPE, GpsSourceItems.INTERNAL.name)
        lanviLinSettings.setAutosteerEnabled(false)
        LocationService.recreateLocationProvider()
        mvpView?.onInternalSaved()
    }

    override fun goToStore() {
        mvpView?.openBuyLink(context.getString(R.string.new_products_link))
    }
}
