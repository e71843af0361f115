/*
 * Supplies a fixed list of five demo tracks and turns a choice into saved device settings and a
 * started demo. A pick from the list and a manually entered ip and port both go through
 * setPrefsAndFinish. That method ends by finishing the view's activity.
 */
package com.lanvilin.gps_guidance.ui.better_accuracy.demonstration

import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.alvorix.lanvilin.lanviLinApplication
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.alvorix.lanvilin.user_flow.DemoMode

class DemonstrationTracksFragmentPresenter : BasePresenter<DemonstrationTracksView>(),
    DemonstrationTracksPresenter {

    /**
     * All entries share one ip and differ only by port, 50000 to 50004.
     */
    private val arrayList: ArrayList<DemonstrationTrack> = arrayListOf(
        DemonstrationTrack("Demo", "AB Straight", "203.0.113.10", "50000"),
        DemonstrationTrack("Demo", "AB Straight 2", "203.0.113.10", "50001"),
        DemonstrationTrack("Demo", "Curve", "203.0.113.10", "50002"),
        DemonstrationTrack("Demo", "HeadLand 1", "203.0.113.10", "50003"),
        DemonstrationTrack("Demo", "HeadLand 2", "203.0.113.10", "50004")
    )

    override fun loadTracks() {
        mvpView?.setData(arrayList)
    }

    override fun onAddedManually(ip: String, port: String) {
        setPrefsAndFinish(ip, port)
    }

    override fun onAddNewClicked() {
        mvpView?.showAddManually()
    }

    override fun onDemoTrackSelected(demoTrack: DemonstrationTrack) {
        setPrefsAndFinish(demoTrack.ip, demoTrack.port)
        // Runs after setPrefsAndFinish, so these two prefs are written after the demo starts and
        // the activity is told to finish. The manual path sets neither of them.
        lanviLinSettings.setProviderType(LocationProvider.ProviderType.DEMO)
        lanviLinSettings.setPref("wifi_device_enable", false)
    }

    private fun setPrefsAndFinish(ip: String, port: String) {
        lanviLinSettings.setPref("wifi_device_ip", ip)
        lanviLinSettings.setPref("wifi_device_port", port)
        lanviLinSettings.setPref("wifi_device_id", ip)
        // Any demo already running is exited to the internal provider before the demo starts
        // again.
        if (DemoMode.isEnabled()) DemoMode.exitDemo(
            lanviLinApplication.getInstance(),
            LocationProvider.ProviderType.INTERNAL
        )
        DemoMode.startDemo()
        mvpView?.finishActivity()
    }
}
