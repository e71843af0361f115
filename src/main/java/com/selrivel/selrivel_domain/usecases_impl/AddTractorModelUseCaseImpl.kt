/*
 * Adds a tractor model through the repository, turning a Retrofit HttpException into ApiException
 * and rewrapping a transport IOException; other exceptions, coroutine cancellation included, pass
 * through.
 */
package com.selrivel.selrivel_domain.usecases_impl

import com.selrivel.selrivel_domain.models.ApiException
import com.selrivel.selrivel_domain.repository.SteerReadyTractorsRepository
import com.selrivel.selrivel_domain.usecases.AddTractorModelUseCase
import java.io.IOException
import retrofit2.HttpException

class AddTractorModelUseCaseImpl(private val repository: SteerReadyTractorsRepository):
    AddTractorModelUseCase {
    @Throws(ApiException::class, IOException::class)
    override suspend fun invoke(
        brand: String,
        model: String,
        handshake: Int?,
        isVerified: Boolean
    ): Long {
        try {
            return repository.addTractorModel(brand, model, handshake, isVerified)
        } catch (httpEx: HttpException) {
            // actual HTTP call was made and server returned an error
            val code = httpEx.code()
            // Uses the error body text, or the status message when there is no body; reading
            // consumes the body, and a read failure here propagates raw.
            val body = httpEx.response()?.errorBody()?.string() ?: httpEx.message()
            throw ApiException(code, body, httpEx)
        } catch (ioEx: java.io.IOException) {
            throw IOException("Unable to add tractor", ioEx)
        }
    }
}
