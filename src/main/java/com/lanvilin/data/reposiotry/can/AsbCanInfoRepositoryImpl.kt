/*
 * Forwards domain CAN updates to the SDK's steering parameter repository. Each setter logs its
 * input, then writes either task parameters (mapped by toApiData) or a CanRoute built from the
 * pass index and xte. The repository is fetched through SelrivelApiFactory on each call.
 */
package com.lanvilin.data.reposiotry.can

import android.util.Log
import com.lanvilin.data.api.SelrivelApiFactory
import com.lanvilin.data.reposiotry.mapper.toApiData
import com.lanvilin.domain.entity.can.CanRouteParams
import com.lanvilin.domain.entity.can.CanTrackProgress
import com.lanvilin.domain.repository.can.AsbCanInfoRepository
import com.selrivel.selrivel_sdk.data.repository.AsbCanParamRepository
import com.selrivel.selrivel_sdk.model.CanRoute

class AsbCanInfoRepositoryImpl(
    private val selrivelApiFactory: SelrivelApiFactory
) : AsbCanInfoRepository {

    override suspend fun setAreaSpeedDurationToCan(canTrackProgress: CanTrackProgress) {
        Log.d("updateCanInfoState_Track", canTrackProgress.toString())
        getSteeringRepository().setTaskParams(canTrackProgress.toApiData())
    }

    override suspend fun setPassToCan(passParams: CanRouteParams) {
        Log.d("updateCanInfoState_Route", passParams.toString())
        getSteeringRepository().setRuteParams(
            CanRoute(passParams.passIndex, passParams.xte)
        )
    }

    /**
     * The repository is resolved again on every call rather than cached, so each write uses
     * whatever instance provideApi returns at that moment.
     */
    private suspend fun getSteeringRepository(): AsbCanParamRepository {
        return selrivelApiFactory.provideApi(AsbCanParamRepository::class.java)
    }
}
