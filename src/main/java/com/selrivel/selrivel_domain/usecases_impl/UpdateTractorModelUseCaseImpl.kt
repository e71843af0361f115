/*
 * Forwards a tractor model update to the repository, rethrowing HTTP failures as ApiException with
 * status code and error text, and I/O failures as a wrapped IOException.
 */
package com.selrivel.selrivel_domain.usecases_impl

import com.selrivel.selrivel_domain.models.ApiException
import com.selrivel.selrivel_domain.repository.SteerReadyTractorsRepository
import com.selrivel.selrivel_domain.usecases.UpdateTractorModelUseCase
import java.io.IOException
import retrofit2.HttpException

class UpdateTractorModelUseCaseImpl(
    private val repository: SteerReadyTractorsRepository
) : UpdateTractorModelUseCase {

    /**
     * Returns normally only when the repository call succeeds; exceptions other than the two
     * caught types propagate unchanged.
     */
    override suspend fun invoke(id: Long, brand: String, newModel: String, newHandshake: Int?, isVerified: Boolean) {
        try {
            repository.updateTractorModel(id, brand, newModel, newHandshake, isVerified)
        } catch (e: HttpException) {
            val code = e.code()
            // Prefer the server's error body, fall back to the HTTP status message
            val errorMessage = e.response()?.errorBody()?.string() ?: e.message()
            throw ApiException(code, errorMessage, e)
        } catch (e: IOException) {
            // Keeps the caught exception as the cause, so the underlying network error stays in
            // the stack trace.
            throw IOException("Unable to update tractor", e)
        }
    }
}
