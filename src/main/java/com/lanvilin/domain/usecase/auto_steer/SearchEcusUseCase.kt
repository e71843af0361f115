/*
 * Turns the repository's ECU scan results into autosteer controller entities for the chosen
 * connection type. Each emission of the search flow is mapped one to one: an empty list becomes an
 * EcuSearchException failure, a failure passes through unchanged, and a non-empty list becomes one
 * ControllerEntity per ECU in the same order. The params value supplies the default IP and
 * connection type shared by every built controller. stopScan asks the repository to end the
 * search, apart from the flow itself.
 */
package com.lanvilin.domain.usecase.auto_steer

import com.lanvilin.domain.entity.Endpoint
import com.lanvilin.domain.entity.device.AutosteerConnectionType
import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.repository.scan.EcusSearchRepository
import com.lanvilin.domain.usecase.base.FlowUseCase
import com.selrivel.model.ActuatorType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class SearchEcusUseCase(
    private val ecusSearchRepository: EcusSearchRepository,
) : FlowUseCase<List<ControllerEntity>, AutosteerConnectionType>() {

    fun stopScan() {
        ecusSearchRepository.stopSearch()
    }

    override fun createFlow(params: AutosteerConnectionType): Flow<Result<List<ControllerEntity>>> {
        val flow = ecusSearchRepository.search().map { result ->
            result.fold(
                onSuccess = {
                    if (it.isEmpty()) {
                        // An empty scan is reported as a failure rather than an empty success, so
                        // a successful Result from this flow always holds at least one controller.
                        Result.failure(EcuSearchException())
                    } else {
                        val controllersList = List(it.size) { index ->
                            val ecu = it[index]

                            // One controller per ECU. Only ssid comes from the ECU; endpoint and
                            // connection come from params, and the serial number stays empty.
                            ControllerEntity(
                                serialNumber = "",
                                endpoint = Endpoint(params.defaultIp),
                                providerType = EquipmentProviderType.AUTOSTEER,
                                connectionType = params.toConnectionType(),
                                ssid = ecu.ssid,
                                actuatorType = ActuatorType.MOCKED,
                            )
                        }

                        Result.success(controllersList)
                    }
                },
                onFailure = {
                    Result.failure(it)
                }
            )
        }

        return flow
    }
}
