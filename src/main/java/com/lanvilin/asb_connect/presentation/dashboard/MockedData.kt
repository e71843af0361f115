/*
 * Builds a fixed dual-kit receiver from two mocked Wi-Fi controllers, a base and a rover, and
 * saves it through the devices repository in a background coroutine started from the calling
 * fragment.
 */
package com.lanvilin.asb_connect.presentation.dashboard

import androidx.fragment.app.Fragment
import com.lanvilin.domain.entity.Endpoint
import com.lanvilin.domain.entity.device.ConnectionType
import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.selrivel.model.ActuatorType
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoinScope

fun Fragment.createMockDualKit() {
    // The function returns at once, and the lookup and save run later on GlobalScope's default
    // dispatcher, apart from the fragment's lifecycle.
    GlobalScope.launch {
        // The repository is resolved from the fragment's Koin scope.
        val selrivelDevowerRepo: SelrivelDevicesRepository = getKoinScope().get()
        // The two controllers point at each other: each one's kitSerialNumber is the other one's
        // serialNumber, and both use the MOCKED actuator type.
        val mockReceiverDeviceEntity: DeviceEntity.Receiver =
            DeviceEntity.Receiver.DualKitReceiver(
                false,
                ControllerEntity(
                    endpoint = Endpoint("192.168.43.101"),
                    serialNumber = "FBA02003",
                    kitSerialNumber = "FBC01056",
                    providerType = EquipmentProviderType.MOVING_BASE,
                    connectionType = ConnectionType.WIFI,
                    actuatorType = ActuatorType.MOCKED,
                ),
                ControllerEntity(
                    endpoint = Endpoint("192.168.43.104"),
                    serialNumber = "FBC01056",
                    kitSerialNumber = "FBA02003",
                    providerType = EquipmentProviderType.MOVING_ROVER,
                    connectionType = ConnectionType.WIFI,
                    actuatorType = ActuatorType.MOCKED,
                )
            )
        // The receiver is passed with isRecreateLocationProvider set to false.
        selrivelDevowerRepo.upsert(mockReceiverDeviceEntity, isRecreateLocationProvider = false)

    }
}
