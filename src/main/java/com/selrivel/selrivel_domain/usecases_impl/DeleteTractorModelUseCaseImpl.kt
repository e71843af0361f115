/*
 * Deletes a tractor model by id through the repository and translates failures the same way as
 * adding: server error statuses become ApiException and transport failures become a wrapped
 * IOException.
 */
package com.selrivel.selrivel_domain.usecases_impl

import com.selrivel.selrivel_domain.models.ApiException
import com.selrivel.selrivel_domain.repository.SteerReadyTractorsRepository
import com.selrivel.selrivel_domain.usecases.DeleteSteerReadyTractorUseCase
import java.io.IOException
import retrofit2.HttpException

class DeleteTractorModelUseCaseImpl(private val repository: SteerReadyTractorsRepository):
    DeleteSteerReadyTractorUseCase {
    @Throws(ApiException::class, IOException::class)
    override suspend fun invoke(id: Long) {
        try {
            repository.deleteTractorModel(id)
        } catch (httpEx: HttpException) {
            // actual HTTP call was made and server returned an error
            val code = httpEx.code()
            val body = httpEx.response()?.errorBody()?.string() ?: httpEx.message()
            throw ApiException(code, body, httpEx)
        } catch (ioEx: java.io.IOException) {
            // HttpException is unchecked rather than an IOException, so the two catch branches
            // never overlap and their order does not matter.
            throw IOException("Unable to delete tractor", ioEx)
        }
    }
}
