/*
 * Loads steer-ready tractor models as a flat list of items; the declared failures are ApiException
 * and IOException.
 */
package com.selrivel.selrivel_domain.usecases

import com.selrivel.selrivel_domain.models.ApiException
import com.selrivel.selrivel_domain.models.SteerReadyTractorsGroup
import java.io.IOException

interface GetSteerReadyTractorsUseCase {
    @Throws(ApiException::class, IOException::class)
    suspend operator fun invoke():List<SteerReadyTractorsGroup.TractorsItem>
}
