package com.lanvilin.asb_connect.presentation.scan_controllers

import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.ui.android_components.mvi.ISingleAction

/**
 * One-shot actions sent by the controller scan screen, such as navigating on.
 */
sealed class ScanControllersSingleAction : ISingleAction {
    /**
     * Дейчтвие о том, что пора переходить к подключению контроллеров.
     * @param deviceEntity какой контроллр выбрал пользователь
     */
    class GoToConnectControllerScreen(val deviceEntity: DeviceEntity) : ScanControllersSingleAction()
}
