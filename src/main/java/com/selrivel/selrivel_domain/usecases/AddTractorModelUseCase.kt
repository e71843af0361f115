/*
 * Adds a tractor model and returns its id, declaring ApiException and IOException as checked for
 * Java callers.
 */
package com.selrivel.selrivel_domain.usecases

import com.selrivel.selrivel_domain.models.ApiException
import java.io.IOException

interface AddTractorModelUseCase {
    @Throws(ApiException::class, IOException::class)
    suspend operator fun invoke(brand:String, model:String, handshake:Int?, isVerified:Boolean):Long
}
