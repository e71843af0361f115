/*
 * Declares the actions the autosteer settings screen sends to its presenter: host edits, opening
 * settings, the autosteer and seat-switch toggles, two- or four-wheel steering and log downloads.
 */
package com.lanvilin.gps_guidance.ui.device_connection.autosteer.settings.presenter

import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.lanvilin.gps_guidance.ui.device_connection.autosteer.settings.view.SettingsAutosteerView

interface SettingsAutosteerMvpPresenter : MVPPresenter<SettingsAutosteerView> {
    fun onIpChanged(ip: String)
    fun onOpenSettingsPage()
    fun onAutosteerEnabled(isEnabled: Boolean)
    fun onSeatSwitchEnabled(isEnabled: Boolean)
    fun on2WsClicked()
    fun on4WsClicked()
    fun download10MinutesLogs()
    fun downloadAllLogs()
}
