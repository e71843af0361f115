/*
 * Reads the simulation state from the SIM page in one request and writes single settings back,
 * each through its own PUT to the shared config path. Every write is wrapped in SimDto, and the
 * reply comes back typed like the request. All calls are Retrofit suspend functions, so a
 * non-success HTTP status is thrown as an HttpException rather than returned.
 */
package com.selrivel.selrivel_sdk.data.device.api.asb

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSimulationDefaultPositionDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSimulationDriveDistanceDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSimulationResetPositionDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSimulationResetWheelDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSimulationRunDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSimulationSpeedDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSimulationStateDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSimulationUTurnDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSimulationWheelRatioDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.SimDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

/**
 * The steering's driving simulation (page SIM).
 */
interface AsbSimulationApi {

    /**
     * Seven keys come back in one request. Reset wheel and reset position have no matching key in
     * this list, so their state cannot be read back here.
     */
    @GET("SIM/config?run&speed&wheels_ratio&default_lat&default_lon&u_turn&drive_distance")
    suspend fun getSimulationState(): AsbSimulationStateDto

    /**
     * All eight PUTs use the same method and path, so the body inside SimDto is the only
     * difference between them.
     */
    @PUT("config")
    suspend fun putSpeed(@Body speed: SimDto<AsbSimulationSpeedDto>): SimDto<AsbSimulationSpeedDto>

    @PUT("config")
    suspend fun putDefaultPosition(@Body position: SimDto<AsbSimulationDefaultPositionDto>): SimDto<AsbSimulationDefaultPositionDto>

    @PUT("config")
    suspend fun putWheelRatio(@Body wheelRatio: SimDto<AsbSimulationWheelRatioDto>): SimDto<AsbSimulationWheelRatioDto>

    @PUT("config")
    suspend fun putResetWheel(@Body resetWheel: SimDto<AsbSimulationResetWheelDto>): SimDto<AsbSimulationResetWheelDto>

    @PUT("config")
    suspend fun putResetPosition(@Body resetPosition: SimDto<AsbSimulationResetPositionDto>): SimDto<AsbSimulationResetPositionDto>

    @PUT("config")
    suspend fun putDriveDistance(@Body driveDistance: SimDto<AsbSimulationDriveDistanceDto>): SimDto<AsbSimulationDriveDistanceDto>

    /**
     * Sends whatever value the DTO holds; this call does not read the current state itself.
     */
    @PUT("config")
    suspend fun putToggleUTurn(@Body uTurn: SimDto<AsbSimulationUTurnDto>): SimDto<AsbSimulationUTurnDto>

    /**
     * Like the other writes, this suspends the calling coroutine until the reply body has been
     * parsed.
     */
    @PUT("config")
    suspend fun putToggleSimulation(@Body run: SimDto<AsbSimulationRunDto>): SimDto<AsbSimulationRunDto>
}
