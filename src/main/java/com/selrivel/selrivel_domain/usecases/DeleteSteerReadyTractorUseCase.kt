/*
 * Deletes a tractor model by id; failures arrive as ApiException or IOException.
 */
package com.selrivel.selrivel_domain.usecases

import com.selrivel.selrivel_domain.models.ApiException
import java.io.IOException

interface DeleteSteerReadyTractorUseCase {
    @Throws(ApiException::class, IOException::class)
    suspend operator fun invoke(id:Long)
}
